/*
 * Exercises recharge, the monthly VIP plan, pay results and the account record screens against
 * BookServer and the payment classes the test build provides. setUp logs in world user 10001,
 * points BookApi at the server, clears MainActivity's cached config and account statics and
 * registers the test on EventBus to collect ChangeTabEvent posts. Screens are reached from the 我的
 * tab through MyTab or built directly with start; waitFor and settle advance the main looper while
 * server replies come in. Payment outcome is chosen through PayTask.user: AlipayPays makes a
 * payment go through, and tearDown puts back PayTask.CANCELS before destroying every screen and
 * stopping the server.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.AlipayPays;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.OrderRecordResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.ui.dialog.OpenVipDialog;
import com.ixneren.reader.ui.jsInterface.JsPaymentPrivilege;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.recyclerview.EasyRecyclerView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * Recharge, monthly VIP, pay results and records against the stand-in server and the pay stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Holds the world whose user, orders and balances the tests read after paying.
     */
    private BookServer server;
    /**
     * The logged-in account (uid 10001); tests assert on its balance, couponbalance, orders and
     * month_end as the server updated them.
     */
    private World.User user;
    /**
     * Screens built by start, destroyed in tearDown; screens reached through MyTab are closed by
     * MyTab.closeAll instead.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Every ChangeTabEvent posted while the test is registered, in posting order.
     */
    private final List<ChangeTabEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // Expected starting values used below: balance 800 and couponbalance 200.
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        // Cleared so withConfig can tell when this test's launch has loaded the config, and so no
        // account left by an earlier test is shown.
        MainActivity.sCommonConfigData = null;
        MainActivity.sAcountInfoResult = null;
        // Must pair with the unregister in tearDown; a registration left behind would keep this
        // instance receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Puts the cancelling behaviour back, which the first test depends on since it sets no
        // PayTask.user of its own.
        PayTask.user = PayTask.CANCELS;
        EventBus.getDefault().unregister(this);
        // pause, stop, destroy in that order ends each screen's lifecycle, including its EventBus
        // subscriptions.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        MyTab.closeAll();
        server.stop();
    }

    @Subscribe
    public void onEvent(ChangeTabEvent event) {
        events.add(event);
    }

    /**
     * Builds the screen with an explicit intent and keeps its controller for tearDown.
     */
    private <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(ReaderApplication.getInstance(), cls)).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Up to 600 rounds of main-looper idle and a 5 ms sleep (about 3 s or more), then asserts the
     * condition.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** Lets the load-more of a short first page finish. */
    private static void settle() throws Exception {
        // Runs 40 fixed rounds (about 200 ms plus idle time) with no condition, for work that has
        // no visible end to wait on.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Returns null while no snackbar is on the screen, so a wait comparing with a message simply
     * keeps polling.
     */
    private static String snackbar(Activity a) {
        TextView text = (TextView) a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Returns the latest dialog only when it is showing and holds the payment-success item,
     * otherwise null, so it serves as a wait condition.
     */
    private static Dialog payResult() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.item_payment_success) != null ? d : null;
    }

    /**
     * Reads the activity's private mAdapter by reflection to count and inspect loaded rows.
     */
    private static <T> BaseRecyclerAdapter<T> list(BaseRVActivity<T> a) {
        return ReflectionHelpers.getField(a, "mAdapter");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 我的 tab -> 我的账户 (behind the login gate; the user is logged in). */
    private static MyAccountActivity account(MainActivity main) {
        return MyTab.tap(main, R.id.profile_account, MyAccountActivity.class);
    }

    /**
     * Waits for MainActivity.sCommonConfigData, which setUp cleared, before any recharge choice is
     * made.
     */
    private static RechargeActivity withConfig(RechargeActivity a) throws Exception {
        waitFor(() -> MainActivity.sCommonConfigData != null);
        return a;
    }

    @Test
    public void customAmountPaidWithCancellingAlipayShowsCancelMessage() throws Exception {
        RechargeActivity a = withConfig(MyTab.tap(MyTab.open(), R.id.profile_charge, RechargeActivity.class));
        TextView custom = (TextView) a.findViewById(R.id.et_custom_recharge);
        // A touch-down on the custom field is delivered before text is set, as a user's tap into
        // the field would.
        custom.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        custom.setText("50");
        a.findViewById(R.id.rb_alipay).performClick();
        a.findViewById(R.id.tv_recharge).performClick();
        // With PayTask.user still CANCELS the payment is cancelled and the screen reports it in a
        // snackbar.
        waitFor(() -> "您已取消支付".equals(snackbar(a)));
        World.Order order = user.orders.get(user.orders.size() - 1);
        // The order was still created: entering 50 gives amount 5000, that is 100 times the typed
        // value.
        assertEquals(5000, order.amount);
        assertFalse(order.paid);
        // Cancelling leaves it unpaid and the balance at its starting 800.
        assertEquals(800, user.balance);
    }

    @Test
    public void customAmountUnderFiveYuanCannotBePaid() throws Exception {
        RechargeActivity a = withConfig(start(RechargeActivity.class));
        TextView custom = (TextView) a.findViewById(R.id.et_custom_recharge);
        TextView pay = (TextView) a.findViewById(R.id.tv_recharge);
        // 4 is below the minimum, so pay stays disabled; 5 is the lowest accepted amount and the
        // button label shows it.
        custom.setText("4");
        assertFalse(pay.isEnabled());
        custom.setText("5");
        assertTrue(pay.isEnabled());
        assertEquals("立即支付：5元", pay.getText().toString());
    }

    @Test
    public void paidRechargeGrowsBalanceGivesVoucherAndGoesToStore() throws Exception {
        // AlipayPays makes the pay task report success, so the server marks the order paid.
        PayTask.user = new AlipayPays();
        MainActivity main = MyTab.open();
        RechargeActivity a = withConfig(MyTab.tap(account(main), R.id.tv_recharge, RechargeActivity.class));
        // The fourth preset together with Alipay; the result dialog below shows 10000 K coins
        // credited.
        a.findViewById(R.id.rb_charge4).performClick();
        a.findViewById(R.id.rb_alipay).performClick();
        a.findViewById(R.id.tv_recharge).performClick();
        waitFor(() -> payResult() != null);
        Dialog d = payResult();
        // The dialog text carries the credited amount.
        assertEquals("成功充值10000K币", ((TextView) d.findViewById(R.id.dialog_kbi_tv)).getText().toString());
        assertEquals(800 + 10000, user.balance);
        // The balance grows from 800 by 10000 and vouchers from 200 by 1000, the voucher given
        // with this preset.
        assertEquals(200 + 1000, user.couponbalance);
        d.findViewById(R.id.dialog_go_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The go button opens MainActivity and posts a ChangeTabEvent with secondIndex 2;
        // MainActivity lands on the store tab.
        assertEquals(2, events.get(0).secondIndex);
        assertEquals(R.id.rb_store, ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
        assertFalse(d.isShowing());
    }

    @Test
    public void cancelledWeChatPayShowsRechargeFailedPopup() throws Exception {
        // Without a choice the default preset and WeChat pay are used.
        RechargeActivity a = withConfig(start(RechargeActivity.class));
        a.findViewById(R.id.tv_recharge).performClick();
        // The pay reply comes back as a start of WXPayEntryActivity, found once the order request
        // finishes.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building that activity from the captured intent delivers the cancelled reply, and the
        // failure popup follows.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("充值失败！客官还可再充一次", ((TextView) d.findViewById(R.id.tv_textContent)).getText().toString());
        // The default preset's order is 3000 and, unpaid, leaves the balance at 800.
        assertEquals(3000, user.orders.get(user.orders.size() - 1).amount);
        assertEquals(800, user.balance);
    }

    @Test
    public void paidMonthlyPlanExtendsVip() throws Exception {
        PayTask.user = new AlipayPays();
        // OpenVipDialog keeps a static instance; clearing it makes the tap below build a dialog
        // for this test's screens.
        ReflectionHelpers.setStaticField(OpenVipDialog.class, "instance", null);
        MainActivity main = MyTab.open();
        MyAccountActivity account = account(main);
        long now = System.currentTimeMillis();
        account.findViewById(R.id.tv_dredgeMonth).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.rb_alipay).performClick();
        // rl_monthNum3 pays for three months at once.
        vip.findViewById(R.id.rl_monthNum3).performClick();
        waitFor(() -> payResult() != null);
        // Three months is counted as 90 days: 90 * 24 * 3600 * 1000 = 7,776,000,000 ms after the
        // time taken before the tap.
        assertTrue(user.month_end >= now + 90L * 24 * 3600 * 1000);
        assertEquals(200 + 300, user.couponbalance);
        // The success title only appears after the looper advances 1500 ms of delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("开通包月成功", ((TextView) payResult().findViewById(R.id.dialog_title_tv)).getText().toString());
        // Both the account screen and the 我的 tab refresh to show VIP after payment.
        waitFor(() -> text(account, R.id.tv_monthVip_content).endsWith("（有效期）") && main.findViewById(R.id.iv_vip).isShown());
    }

    @Test
    public void vipPrivilegePageOffersTheMonthlyPlans() throws Exception {
        ReflectionHelpers.setStaticField(OpenVipDialog.class, "instance", null);
        // The book-by-book row on the 我的 tab opens MyPaymentActivity, a web page.
        MyPaymentActivity a = MyTab.tap(MyTab.open(), R.id.profile_book_la_carte_layout, MyPaymentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) a.findViewById(R.id.webView);
        // The page loaded is the fixed privilege page URL.
        assertEquals("http://zhuanti.novelsite.example/subject/app_wdby/index.html", shadowOf(web).getLastLoadedUrl());
        // 页面上“开通包月”按钮的JS调用
        ((JsPaymentPrivilege) shadowOf(web).getJavascriptInterface("ixneren_monthpayment")).openMonthPayment();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling the JS interface opens the monthly dialog, recognised by its three-month option.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.rl_monthNum3) != null);
    }

    @Test
    public void accountOverviewShowsTheServersAccountAndOpensItsRows() throws Exception {
        MyAccountActivity a = account(MyTab.open());
        // Values come from the server: 800 balance, 200 vouchers and one of each ticket type.
        waitFor(() -> "800".equals(text(a, R.id.tv_balanceNum)));
        assertEquals("200", text(a, R.id.tv_couponbalance));
        assertEquals("1张", text(a, R.id.tv_lottery_balance));
        assertEquals("1张", text(a, R.id.tv_fill_click_balance));
        // rows and screens are paired by index: each row tap must start the screen at the same
        // position.
        int[] rows = {R.id.rl_lottery_ticket, R.id.rl_fill_click, R.id.rl_my_kits};
        Class<?>[] screens = {MyLotteryActivity.class, MyFillCheckActivity.class, MyKitsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void kCoinOrderWithTooLittleBalanceFails() throws Exception {
        // Calls the order API directly with the app's OkHttpClient, bypassing the screens.
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        Map<String, String> order = new HashMap<>();
        // Platform 5 with type 2 orders a K-coin payment, count being the number of units.
        order.put("platform", "5");
        order.put("type", "2");
        order.put("count", "12");
        Throwable error = null;
        try {
            // Twelve units cost more than the 800 balance, so the server answers with an error
            // code that the client throws as ApiCodeException.
            api.order(order).toBlocking().single();
        } catch (ApiCodeException e) {
            error = e;
        }
        // The asserted code is the one the server returns for too little balance.
        assertEquals(31104, ((ApiCodeException) error).getErrorCode());
        // One unit with balance raised to 2000 goes through.
        order.put("count", "1");
        user.balance = 2000;
        OrderInfoResult paid = api.order(order).toBlocking().single();
        // One unit costs 1500, leaving 2000 - 1500 = 500, and the user now has VIP time ahead.
        assertEquals(1500, paid.data.total_fee);
        assertEquals(500, user.balance);
        assertTrue(user.month_end > System.currentTimeMillis());
    }

    @Test
    public void rechargeRecordsPageThroughTheChosenYear() throws Exception {
        // 25 paid recharge orders, one minute apart, with kb values from 1000 up to 1024.
        for (int i = 0; i < 25; i++) {
            World.Order o = new World.Order();
            o.type = 0;
            o.platform = 1;
            o.kb = 1000 + i;
            o.paid = true;
            // All 25 share one time span, so they fall in the year chosen below, not in the
            // default one.
            o.created_at = 1498899600000L + i * 60000L;
            user.orders.add(o);
        }
        OrderRecordActivity a = MyTab.tap(account(MyTab.open()), R.id.rl_rechargeHistory, OrderRecordActivity.class);
        BaseRecyclerAdapter<OrderRecordResult.DataBean> rows = list(a);
        // The default year first lists the two records the server already had.
        waitFor(() -> rows.getCount() == 2);
        assertEquals("微信充值", rows.getItem(0).description);
        // The default page is short and starts a load-more; settle lets it finish before the year
        // switch.
        settle();
        ((ViewGroup) a.findViewById(R.id.childview)).getChildAt(1).performClick();
        // The second year tab shows a first page of 20 records.
        waitFor(() -> rows.getCount() == 20);
        // Newest first: row 0 is the last order added, kb 1000 + 24 = 1024.
        assertEquals(1024, rows.getItem(0).price);
        ((EasyRecyclerView) a.findViewById(R.id.recyclerview)).scrollToPosition(20);
        // Scrolling to row 20 loads the remaining 5, so 25 rows in all.
        waitFor(() -> rows.getCount() == 25);
        // The last row is the oldest order, kb 1000.
        assertEquals(1000, rows.getItem(24).price);
    }

    @Test
    public void consumeRecordsShowTheChosenYear() throws Exception {
        // Consumption records for the default year and then the second year tab.
        ConsumeRecordActivity a = MyTab.tap(account(MyTab.open()), R.id.rl_payHistory, ConsumeRecordActivity.class);
        BaseRecyclerAdapter<ConsumeRecordResult.DataBean> rows = list(a);
        // Each year has one record; product_type tells them apart (23 then 100).
        waitFor(() -> rows.getCount() == 1 && rows.getItem(0).product_type == 23);
        settle();
        ((ViewGroup) a.findViewById(R.id.childview)).getChildAt(1).performClick();
        // The wait waits for the second year's record, which replaces the first year's row.
        waitFor(() -> rows.getCount() == 1 && rows.getItem(0).product_type == 100);
        assertEquals(180, rows.getItem(0).price);
    }

    @Test
    public void vouchersShowUsableBalanceStatusAndRules() throws Exception {
        // The voucher list with its balance header and rules link.
        MyCouponListActivity a = MyTab.tap(account(MyTab.open()), R.id.rl_mycoupon, MyCouponListActivity.class);
        BaseRecyclerAdapter<MyCouponListData.DataBean> rows = list(a);
        // Waits for three rows and the header view, which come from separate parts of the reply.
        waitFor(() -> rows.getCount() == 3 && a.findViewById(R.id.tv_coupon_balance) != null);
        assertEquals("200", text(a, R.id.tv_coupon_balance));
        // Statuses are kept as strings: first row "1", third row "2".
        assertEquals("1", rows.getItem(0).status);
        assertEquals("2", rows.getItem(2).status);
        // The rules text holds a ClickableSpan; its first span opens the rules page in
        // WebViewActivity.
        TextView rules = (TextView) a.findViewById(R.id.tv_clickCheck);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[0].onClick(rules);
        assertEquals("http://topics.example/subject/app_wddjq/index.html",
                shadowOf(a).getNextStartedActivity().getStringExtra(WebViewActivity.INTENT_ID));
    }

    @Test
    public void purchasedBooksAndRecommendationsOpenTheirDetails() throws Exception {
        // Purchased books with recommendations below them, in a single RecyclerView.
        MyPurchasedBooksActivity a = MyTab.tap(account(MyTab.open()), R.id.rl_my_buyBooks, MyPurchasedBooksActivity.class);
        RecyclerView books = (RecyclerView) a.findViewById(R.id.rv_rcView);
        waitFor(() -> books.getAdapter() != null && books.findViewHolderForAdapterPosition(2) != null);
        // Row 0 holds the empty-list notice, hidden because the user owns a book.
        assertEquals(View.GONE, books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_null).getVisibility());
        // Row 1 is the bought book 1002; tapping its cover opens its details by id.
        View bought = books.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(server.world.book(1002).book_name, ((TextView) bought.findViewById(R.id.tv_bookname)).getText().toString());
        bought.findViewById(R.id.iv_item_book_face).performClick();
        assertEquals("1002", shadowOf(a).getNextStartedActivity().getStringExtra(BookDetailActivity.INTENT_ID));
        // Row 2 is a recommendation, book 1001.
        View reco = books.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(server.world.book(1001).book_name, ((TextView) reco.findViewById(R.id.tv_bookname1)).getText().toString());
    }

    @Test
    public void oldPayPageShowsItsTitle() {
        // Built directly; its title is the only thing checked.
        PayActivity a = start(PayActivity.class);
        assertEquals("充值页面", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }
}
