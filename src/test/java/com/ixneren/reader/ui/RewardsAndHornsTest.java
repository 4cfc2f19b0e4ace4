/*
 * Drives the reward, honour hall, red-packet ranking, horn, kit and benefit-package screens end to
 * end against BookServer. It checks both screen text and the server's records of rewards, orders,
 * horns, kits and coupon balance. Each flow starts from a blank host Activity. started() takes the
 * next started intent of the expected class and builds that activity, adding its controller to
 * opened so closeAll can tear every screen down. Payments go through the static PayTask.user:
 * tests that pay set it to AlipayPays, and closeAll puts it back to CANCELS.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.AlipayPays;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.ui.activity.AuthorPageActivity;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.HonorActivity;
import com.ixneren.reader.ui.activity.HornStep1Activity;
import com.ixneren.reader.ui.activity.HornStep2Activity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.MyKitsActivity;
import com.ixneren.reader.ui.activity.MyKitsHistoryActivity;
import com.ixneren.reader.ui.activity.RewardActivity;
import com.ixneren.reader.ui.activity.RewardRanklistActivity;
import com.ixneren.reader.ui.dialog.RewardBookDialog;
import com.ixneren.reader.ui.dialog.RewardDialog;
import com.ixneren.reader.ui.fragment.RewardRankListFragment;
import com.ixneren.reader.view.recyclerview.EasyRecyclerView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bookserver.World;

/**
 * Rewards, the honour hall, the red-packet ranking, horns, kits and benefit packages against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsAndHornsTest extends LoggedInTest {

    /**
     * started() reads starts from the application's shadow, so it sees screens started by any
     * activity.
     */
    private final ReaderApplication app = ReaderApplication.getInstance();
    /**
     * Every controller built in a test, destroyed in build order after it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The page the user starts from. */
    private Activity host;

    @Before
    public void openHost() {
        // A plain Activity that only launches the screens under test.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        opened.add(c);
        host = c.get();
    }

    @After
    public void closeAll() {
        // Resets the static payer, so a paying test cannot leave payments succeeding for the next
        // one.
        PayTask.user = PayTask.CANCELS;
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Builds the activity the app started last, which must be cls. */
    private <T extends Activity> T started(Class<T> cls) throws Exception {
        final Intent[] next = new Intent[1];
        // 主界面自己打开的页面（弹窗页）跳过
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(cls.getName()));
        assertNotNull(next[0]);
        // After a timeout, next[0] is null or holds another class, and these asserts fail with
        // that class.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
        opened.add(c);
        return c.get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        waitFor(done);
        // Unlike waitFor, this fails the test if the condition is still false after polling.
        assertTrue(done.call());
    }

    private static String snackbar(Activity a) {
        TextView bar = (TextView) a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Gives null when no snackbar is showing, so the callers' equals checks simply stay false.
        return bar == null ? null : bar.getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View easyRecyclerView) {
        // EasyRecyclerView keeps its RecyclerView in the private field mRecycler, which is read by
        // reflection.
        return ReflectionHelpers.getField((EasyRecyclerView) easyRecyclerView, "mRecycler");
    }

    /** Waits for row i of the list and taps it. */
    private static void tapRow(View easyRecyclerView, int i) throws Exception {
        RecyclerView rv = list(easyRecyclerView);
        // A view holder exists only once the row is bound and laid out.
        await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static World.Reward lastReward(World w) {
        // The server appends rewards, so the last one is the newest. The call throws if none
        // exist.
        return w.rewards.get(w.rewards.size() - 1);
    }

    private RewardActivity rewardPage(String bookId) throws Exception {
        RewardActivity.start(host, bookId);
        RewardActivity a = started(RewardActivity.class);
        // A non-empty book name shows the reward page has loaded.
        await(() -> text(a, R.id.book_name_tv).length() > 0);
        return a;
    }

    /** 书籍详情 of the book, as a store or shelf row opens it. */
    private BookDetailActivity detail(String bookId, String name) throws Exception {
        BookDetailActivity.startActivity(host, bookId, name, 1);
        return started(BookDetailActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void giftRewardIsPaidWithKCoins() throws Exception {
        // Puts book 1001 on the user's server shelf, so the bookshelf lists it.
        user.shelf.put(1001L, new World.Shelf());
        MainActivity main = startMain();
        await(() -> row(main.findViewById(R.id.recyclerview), "星河剑歌") != null);
        row(main.findViewById(R.id.recyclerview), "星河剑歌").performLongClick();
        // The long press opens a popup window, and its red-packet entry starts the reward page.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_red_packet).performClick();
        RewardActivity a = started(RewardActivity.class);
        await(() -> text(a, R.id.book_name_tv).length() > 0);
        assertEquals("星河剑歌", text(a, R.id.book_name_tv));
        // The default pick costs 38元. Row 0 with K coins costs 8元.
        assertEquals("立即打赏38元", text(a, R.id.reward_pay_tv));
        tapRow(a.findViewById(R.id.recyclerView), 0);
        a.findViewById(R.id.rb_kb).performClick();
        assertEquals("立即打赏8元", text(a, R.id.reward_pay_tv));
        a.findViewById(R.id.reward_pay_tv).performClick();
        // Amounts are in hundredths: 8元 is 800. That takes the balance from 800 to 0, which is the
        // sign the payment went through.
        await(() -> user.balance == 0);
        World.Reward r = lastReward(server.world);
        assertEquals(1001, r.book_id);
        assertEquals(8, r.gift);
        assertEquals(800, r.amount);
    }

    @Test
    public void multiplierAndCustomAmountAreChecked() throws Exception {
        RewardActivity a = rewardPage("1001");
        TextView multiplier = (TextView) a.findViewById(R.id.reward_double_et);
        // A multiplier of 0 shows a snackbar, sets the total to 0元 and disables paying.
        multiplier.setText("0");
        await(() -> "倍数不能小于1".equals(snackbar(a)));
        assertEquals("立即打赏0元", text(a, R.id.reward_pay_tv));
        assertFalse(a.findViewById(R.id.reward_pay_tv).isEnabled());
        multiplier.setText("3");
        // 3 times the default 38元 gives 114元.
        assertEquals("立即打赏114元", text(a, R.id.reward_pay_tv));
        View custom = a.findViewById(R.id.et_custom);
        custom.requestFocus();
        // Focusing the custom field drops the gift total to 0 until an amount is typed.
        assertEquals("立即打赏0元", text(a, R.id.reward_pay_tv));
        ((TextView) custom).setText("50");
        // The field echoes the typed amount with 元 added after it.
        assertEquals("50元", text(a, R.id.et_custom));
        assertEquals("立即打赏50元", text(a, R.id.reward_pay_tv));
    }

    @Test
    public void kCoinsShortOfTheRewardAreRefused() throws Exception {
        RewardActivity a = rewardPage("1001");
        a.findViewById(R.id.rb_kb).performClick();
        // The default 38元 gift needs 3800, and a balance of 800 is too little.
        a.findViewById(R.id.reward_pay_tv).performClick();
        await(() -> "K币余额不足，请充值".equals(snackbar(a)));
        assertEquals(800, user.balance);
        // The one reward counted is already on the server before the test, so the refusal added
        // nothing.
        assertEquals(1, server.world.rewards.size());
    }

    @Test
    public void alipayRewardOf1000YuanGivesAHorn() throws Exception {
        PayTask.user = new AlipayPays();
        RewardActivity a = rewardPage("1001");
        // Row 4 is the 1000元 option. 1000 times 100 gives the 100000 checked below.
        tapRow(a.findViewById(R.id.recyclerView), 4);
        a.findViewById(R.id.rb_alipay).performClick();
        a.findViewById(R.id.reward_pay_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_benefit_get_tv) != null);
        assertEquals(100000, lastReward(server.world).amount);
        // The user starts with one usable kit, as the kit test sends exactly one, so 2 means this
        // reward added one.
        assertEquals(2, server.world.usableKits(user).size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_benefit_get_tv).performClick();
        HornStep1Activity horn = started(HornStep1Activity.class);
        // iv_style_bg is read as text, and the step-1 config has loaded once it is non-empty.
        await(() -> text(horn, R.id.iv_style_bg).length() > 0);
    }

    @Test
    public void honorHallShowsRedPacketsAndFans() throws Exception {
        rewardPage("1002").findViewById(R.id.book_honor_detail_tv).performClick();
        HonorActivity a = started(HonorActivity.class);
        await(() -> a.findViewById(R.id.honor_book_header_fl).getVisibility() == View.VISIBLE);
        assertEquals("本周收到打赏0元 · 周榜排名 无", text(a, R.id.honor_book_header_week_tv));
        assertEquals("累计收到打赏76元 · 总榜排名 1", text(a, R.id.honor_book_header_total_tv));
        View gift = findText(a.getWindow().getDecorView(), "收到2个");
        assertNotNull(gift);
        a.findViewById(R.id.honor_fans_tv).performClick();
        await(() -> text(a, R.id.fans_title_tv).length() > 0);
        assertEquals("当前称号：长老", text(a, R.id.fans_title_tv));
        assertEquals("我的粉丝值 7600 · 排名 1", text(a, R.id.fans_info_tv));
        await(() -> findText(a.getWindow().getDecorView(), "7600积分") != null);
    }

    @Test
    public void redPacketRankingCountsByPeriod() throws Exception {
        detail("1002", "宫墙柳").findViewById(R.id.tv_reward_rank).performClick();
        RewardRanklistActivity a = started(RewardRanklistActivity.class);
        assertEquals("红包榜", text(a, R.id.tv_title));
        List<Integer> rows = new ArrayList<>();
        // Counts are rebuilt on every poll, and clearing first keeps one entry per ranking
        // fragment.
        await(() -> {
            rows.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof RewardRankListFragment) {
                    // Each RewardRankListFragment keeps its adapter in the private field mAdapter.
                    rows.add(ReflectionHelpers.<BaseRecyclerAdapter<?>>getField(f, "mAdapter").getCount());
                }
            }
            return rows.size() == 3 && rows.get(1) == 1 && rows.get(2) == 1;
        });
        // Three period lists, where the first is empty and the other two hold one row each.
        assertEquals("[0, 1, 1]", rows.toString());
        assertNotNull(findText(a.getWindow().getDecorView(), "76元"));
    }

    @Test
    public void bottomSheetOfTheDetailPageRewardsItsBook() throws Exception {
        PayTask.user = new AlipayPays();
        // Both statics survive between tests, so they are reset to make the sheet build fresh.
        RewardDialog.REWARD_MONEY = 0;
        ReflectionHelpers.setStaticField(RewardBookDialog.class, "instance", null);
        detail("1002", "宫墙柳").findViewById(R.id.tv_reward).performClick();
        // The open dialog that holds tv_7 is taken as the reward bottom sheet.
        Dialog sheet = dialogWith(R.id.tv_7);
        sheet.findViewById(R.id.rb_alipay).performClick();
        // tv_2 pays straight away through the payer. The recorded 800 means 8元.
        sheet.findViewById(R.id.tv_2).performClick();
        await(() -> dialogWith(R.id.tv_textContent) != null);
        assertEquals("打赏成功!", ((TextView) dialogWith(R.id.tv_textContent).findViewById(R.id.tv_textContent)).getText().toString());
        assertEquals(1002, lastReward(server.world).book_id);
        assertEquals(800, lastReward(server.world).amount);
    }

    @Test
    public void bottomSheetShowsACustomAmountTooLongForAnIntAndOrdersNothing() throws Exception {
        ReflectionHelpers.setStaticField(RewardBookDialog.class, "instance", null);
        BookDetailActivity detail = detail("1002", "宫墙柳");
        detail.findViewById(R.id.tv_reward).performClick();
        Dialog sheet = dialogWith(R.id.tv_7);
        int orders = user.orders.size();
        ((TextView) sheet.findViewById(R.id.et_custom)).setText("12345678901");
        assertEquals("12345678901元", ((TextView) sheet.findViewById(R.id.tv_7)).getText().toString());
        sheet.findViewById(R.id.tv_7).performClick();
        await(() -> "下单失败，请重试".equals(snackbar(detail)));
        // The order count is unchanged, so the failed attempt reached no order on the server.
        assertEquals(orders, user.orders.size());
    }

    private static Dialog dialogWith(int id) {
        // Only the latest dialog is checked. It is returned only while showing and holding the
        // view, otherwise null, so await can poll on it.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** From step 1 (config loaded) to a matched step 2 of the given kind and name. */
    private HornStep2Activity matched(int kind, String name) throws Exception {
        HornStep1Activity step1 = started(HornStep1Activity.class);
        await(() -> text(step1, R.id.iv_style_bg).length() > 0);
        assertEquals("这本书太好看了，快来一起追更！", text(step1, R.id.iv_style_bg));
        step1.findViewById(R.id.next_step).performClick();
        HornStep2Activity step2 = started(HornStep2Activity.class);
        // kind is the radio id that picks the horn's target, a book or an author.
        step2.findViewById(kind).performClick();
        ((TextView) step2.findViewById(R.id.et_match_content)).setText(name);
        // Matching is asynchronous, so this waits for the success text.
        await(() -> "匹配成功!".equals(text(step2, R.id.tv_match_result)));
        return step2;
    }

    @Test
    public void kitSendsAHornThatLeadsTheStoreTicker() throws Exception {
        MyKitsActivity.startActivity(host);
        MyKitsActivity kits = started(MyKitsActivity.class);
        // The kit list has loaded once the kit's expiry line appears.
        await(() -> findText(kits.getWindow().getDecorView(), "有效期: 2099-12-31 23:59:59") != null);
        tapRow(kits.findViewById(R.id.recyclerview), 0);
        HornStep1Activity step1 = started(HornStep1Activity.class);
        await(() -> text(step1, R.id.iv_style_bg).length() > 0);
        step1.findViewById(R.id.next_step).performClick();
        HornStep2Activity step2 = started(HornStep2Activity.class);
        TextView name = (TextView) step2.findViewById(R.id.et_match_content);
        name.setText("星河");
        // A partial name finds no book and leaves publishing disabled.
        await(() -> "未找到此书，请再次确认".equals(text(step2, R.id.tv_match_result)));
        assertFalse(step2.findViewById(R.id.tv_commit).isEnabled());
        name.setText("星河剑歌");
        await(() -> "匹配成功!".equals(text(step2, R.id.tv_match_result)));
        assertEquals("立即发布", text(step2, R.id.tv_commit));
        step2.findViewById(R.id.tv_commit).performClick();
        await(() -> dialogWith(R.id.btn_dialog_confirm) != null);
        // Sending the horn used the user's only kit.
        assertTrue(server.world.usableKits(user).isEmpty());
        // Reads the store ticker through a blocking API call. The horn text comes back prefixed
        // with the sender's name.
        BookStoreHornResult ticker = new BookApi(new BookApiModule().provideOkHttpClient()).getBookStoreHorn().toBlocking().single();
        assertEquals("书友小林：这本书太好看了，快来一起追更！", ticker.data.horn_content);
        assertEquals("1001", ticker.data.book_id);
        // Confirming opens the horn's book and finishes the kit and both step screens.
        dialogWith(R.id.btn_dialog_confirm).findViewById(R.id.btn_dialog_confirm).performClick();
        BookDetailActivity detail = started(BookDetailActivity.class);
        assertEquals("1001", detail.getBookId());
        assertTrue(kits.isFinishing() && step1.isFinishing() && step2.isFinishing());

        MyKitsActivity.startActivity(host);
        MyKitsActivity none = started(MyKitsActivity.class);
        // With no kit left, the page offers buying instead of a list.
        await(() -> none.findViewById(R.id.btn_buy).isShown());
        none.findViewById(R.id.tv_history).performClick();
        MyKitsHistoryActivity history = started(MyKitsHistoryActivity.class);
        // The history now lists the horn that was just sent.
        await(() -> findText(history.getWindow().getDecorView(), "全站喇叭") != null);
    }

    @Test
    public void hornBoughtWithAlipayIsSentOncePaid() throws Exception {
        PayTask.user = new AlipayPays();
        // Marks the user's kit used, so the kit page offers the buy button.
        server.world.usableKits(user).get(0).used_at = "2024-03-02 10:00:00";
        MyKitsActivity.startActivity(host);
        MyKitsActivity kits = started(MyKitsActivity.class);
        await(() -> kits.findViewById(R.id.btn_buy).isShown());
        kits.findViewById(R.id.btn_buy).performClick();
        HornStep2Activity step2 = matched(R.id.rb_support_author, "林晚照");
        // The 5元 price matches the order amount of 500 checked below.
        assertEquals("购买并发布（5元）", text(step2, R.id.tv_commit));
        step2.findViewById(R.id.tv_commit).performClick();
        Dialog buy = dialogWith(R.id.btn_pay);
        buy.findViewById(R.id.rb_alipay).performClick();
        buy.findViewById(R.id.btn_pay).performClick();
        await(() -> dialogWith(R.id.btn_dialog_confirm) != null);
        World.Horn horn = server.world.horns.get(server.world.horns.size() - 1);
        // The author target is stored as "2", and the author matched by name has id "502".
        assertEquals("2", horn.horn_target);
        assertEquals("502", horn.author_id);
        World.Order order = user.orders.get(user.orders.size() - 1);
        assertTrue(order.paid);
        assertEquals(500, order.amount);
        dialogWith(R.id.btn_dialog_confirm).findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming opens the matched author's page.
        assertEquals("502", started(AuthorPageActivity.class).getIntent().getStringExtra(AuthorPageActivity.INTENT_ID));
    }

    @Test
    public void editingAMatchedNameDisablesCommitUntilTheNewMatch() throws Exception {
        HornStep1Activity.startActivity(host, null);
        HornStep2Activity step2 = matched(R.id.rb_support_book, "星河剑歌");
        assertTrue(step2.findViewById(R.id.tv_commit).isEnabled());
        ((TextView) step2.findViewById(R.id.et_match_content)).setText("宫墙柳");
        // 新的匹配还没回来：按钮不能拿旧的书发布
        assertFalse(step2.findViewById(R.id.tv_commit).isEnabled());
        // Publishing is allowed again only once the new name has matched.
        await(() -> "匹配成功!".equals(text(step2, R.id.tv_match_result)) && step2.findViewById(R.id.tv_commit).isEnabled());
    }

    /**
     * Set by benefitDialog, so tests can look at the author page after the dialog.
     */
    private AuthorPageActivity author;

    /** The author page of 青山客 with its benefit package opened. */
    private Dialog benefitDialog() throws Exception {
        AuthorPageActivity.startActivity(host, "501", "青山客", 1);
        author = started(AuthorPageActivity.class);
        await(() -> findText(author.getWindow().getDecorView(), "福利包") != null);
        findText(author.getWindow().getDecorView(), "福利包").performClick();
        // Also waits for the server to issue an image code under "fuli:" plus the uid.
        await(() -> dialogWith(R.id.dialog_benefit_get_tv) != null && server.world.imageCode("fuli:10001") != null);
        return dialogWith(R.id.dialog_benefit_get_tv);
    }

    @Test
    public void benefitPackageIsClaimedWithTheImageCode() throws Exception {
        Dialog d = benefitDialog();
        TextView code = (TextView) d.findViewById(R.id.net_edit_input);
        // Adding "1" makes the code wrong.
        code.setText(server.world.imageCode("fuli:10001") + "1");
        d.findViewById(R.id.dialog_benefit_get_tv).performClick();
        // After a wrong code the field clears and the server holds a code again, so the input row
        // stays visible.
        await(() -> server.world.imageCode("fuli:10001") != null && code.getText().length() == 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_benefit_get_ll).getVisibility());
        code.setText(server.world.imageCode("fuli:10001"));
        d.findViewById(R.id.dialog_benefit_get_tv).performClick();
        await(() -> d.findViewById(R.id.dialog_benefit_get_success_ll).isShown());
        assertEquals("恭喜您成功领取用户“书友小林”发放的喇叭福利包，您此次获得100代金券，有效期7天。",
                ((TextView) d.findViewById(R.id.dialog_benefit_get_success_tv)).getText().toString());
        // The coupon balance goes from 200 to 300, which is the 100 coupon from the package.
        assertEquals(300, user.couponbalance);
        // The package entry is gone from the author page after claiming.
        assertNull(findText(author.getWindow().getDecorView(), "福利包"));
        d.findViewById(R.id.dialog_benefit_send_tv).performClick();
        started(HornStep1Activity.class);
    }

    @Test
    public void benefitPackageClaimedElsewhereIsDropped() throws Exception {
        Dialog d = benefitDialog();
        // Marks package 2 as already claimed by this user on the server before submitting.
        server.world.fuli(2).claimed.add(user.uid);
        ((TextView) d.findViewById(R.id.net_edit_input)).setText(server.world.imageCode("fuli:10001"));
        d.findViewById(R.id.dialog_benefit_get_tv).performClick();
        await(() -> !d.isShowing());
        assertNull(findText(author.getWindow().getDecorView(), "福利包"));
        // The dialog closes and the entry is gone, but the balance stays at 200 because no coupon
        // is granted.
        assertEquals(200, user.couponbalance);
    }
}
