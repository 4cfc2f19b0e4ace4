/*
 * Drives the sign-in and lottery presenters against the server world and user inherited from
 * LoggedInTest, checking both the beans the presenters deliver and the user record on the server.
 * One SignView implements both contract views and keeps the last bean or ApiException each
 * callback hands over. Each helper clears the field it waits on, calls the presenter, then polls
 * with waitFor until a callback fills it, so a reply from an earlier call is never taken for a new
 * one. The sign presenter is rebuilt and attached before every test, while cards builds its own
 * lottery presenter on each call.
 */
package com.ixneren.reader.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.model.UserSignBean;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.ui.LoggedInTest;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.SignDetailsActivity;
import com.ixneren.reader.ui.contract.MyLotteryListContract;
import com.ixneren.reader.ui.contract.UserSignContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * 签到中心 (sign, streak awards, make-up sign-in), the shelf's sign-in header and my tickets / fill-in cards,
 * through the presenters the screens use; the header from the 书架 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends LoggedInTest {

    /**
     * Shared by every presenter in a test, so a field set by one call stays until a helper resets
     * it.
     */
    private final SignView view = new SignView();
    private UserSignPresnter presenter;

    /**
     * Stores each callback's payload in a plain field; the helpers null a field before a call and
     * poll it afterwards.
     */
    private static class SignView implements UserSignContract.View, MyLotteryListContract.View {
        UserSignBean data;
        GetSignAwardBean award;
        FillClickData fill;
        /**
         * Filled only by signErrorCodeData; fill waits until either this or fill is set.
         */
        ApiException error;
        MyLotteryListData cards;

        @Override
        public void getSignData(UserSignBean data) {
            this.data = data;
        }

        @Override
        public void getSignAwardData(GetSignAwardBean data) {
            award = data;
        }

        @Override
        public void getFillClickData(FillClickData data) {
            fill = data;
        }

        @Override
        public void signErrorCodeData(ApiException e) {
            error = e;
        }

        @Override
        public void showMyRaffleList(MyLotteryListData data) {
            cards = data;
        }

        @Override
        public void showError(Exception e) {
        }

        @Override
        public void complete() {
        }
    }

    /**
     * Each call builds a new BookApi over a new client from BookApiModule, so the sign and lottery
     * presenters get separate instances.
     */
    private BookApi api() {
        return new BookApi(new BookApiModule().provideOkHttpClient());
    }

    @Before
    public void attach() {
        presenter = new UserSignPresnter(api());
        presenter.attachView(view);
    }

    /**
     * Resetting data first makes waitFor return only on this call's reply; as the first test
     * shows, getSignData also signs today in on the server.
     */
    private UserSignBean signData() throws Exception {
        view.data = null;
        presenter.getSignData();
        waitFor(() -> view.data != null);
        return view.data;
    }

    /**
     * Clears both fill and error because a make-up sign-in ends in either one, and the test then
     * reads whichever is set; the last two arguments are always passed as 0.
     */
    private void fill(String type, int day) throws Exception {
        view.fill = null;
        view.error = null;
        presenter.getFillClick(type, day, 0, 0);
        waitFor(() -> view.fill != null || view.error != null);
    }

    /**
     * Attaches a separate MyLotteryListPresenter to the same view, passes 1 and the card type, and
     * waits for showMyRaffleList.
     */
    private MyLotteryListData cards(String type) throws Exception {
        MyLotteryListPresenter lottery = new MyLotteryListPresenter(api());
        lottery.attachView(view);
        view.cards = null;
        lottery.getMyRaffleList(1, type);
        waitFor(() -> view.cards != null);
        return view.cards;
    }

    @Test
    public void openingTheSignCentreSignsTodayOnlyOnce() throws Exception {
        // Reads the balance on the server-side user record, so the award is checked where it is
        // stored and not only in the reply.
        int coupons = user.couponbalance;
        UserSignBean first = signData();
        assertEquals(1, first.data.sign.day_coupon);
        assertEquals(1, first.data.sign.m_num);
        assertEquals(31, first.data.date.size());
        // Index 19 is the twentieth of the 31 entries; its status 1 marks that day signed.
        assertEquals(1, first.data.date.get(19).status);
        assertEquals(coupons + 5, user.couponbalance);
        // A second open must not sign again: day_coupon drops to 0 and couponbalance stays at
        // coupons + 5.
        UserSignBean second = signData();
        assertEquals(0, second.data.sign.day_coupon);
        assertEquals(1, second.data.sign.z_num);
        assertEquals(coupons + 5, user.couponbalance);
    }

    @Test
    public void fillingADayWithACardUsesTheCardUp() throws Exception {
        // The user starts with one BQK card, counted in bqk_count.
        assertEquals(1, signData().data.bqk_count);
        // Fills day 5 with a card; afterwards date index 4, the fifth entry, reads status 1 and
        // the BQK list is empty.
        fill("card", 5);
        assertEquals("2024-03-05", view.fill.data.date);
        UserSignBean after = signData();
        assertEquals(0, after.data.bqk_count);
        assertEquals(1, after.data.date.get(4).status);
        assertEquals(0, cards("BQK").data.size());
    }

    @Test
    public void fillingWithoutCardOrCoinsIsRefused() throws Exception {
        user.bqk_count = 0;
        // Removes the card from both the user's count and the world's card list, leaving no BQK
        // card at all.
        server.world.cards.removeIf(c -> "BQK".equals(c.type));
        user.balance = 30;
        fill("card", 5);
        // A card fill with no card is refused with 31103; a kb fill with balance 30 is refused
        // with 31104 and deducts nothing.
        assertEquals(31103, view.error.getCode());
        fill("kb", 5);
        assertEquals(31104, view.error.getCode());
        assertEquals(30, user.balance);
        user.balance = 80;
        fill("kb", 5);
        // With balance 80 the kb fill passes and leaves 30, so one fill costs 80 - 30 = 50.
        assertEquals("5", view.fill.data.content);
        assertEquals(30, user.balance);
    }

    @Test
    public void streakAwardIsGivenOnceAMonth() throws Exception {
        Set<String> days = new HashSet<>();
        // Writes days 10 to 16, seven in a row, straight into the world's sign record, so
        // award.month entry 0 reads status "1" without signing in seven times.
        for (int d = 10; d <= 16; d++) {
            days.add("2024-03-" + d);
        }
        server.world.signDays.put(user.uid, days);
        assertEquals("1", signData().data.award.month.get(0).status);
        int coupons = user.couponbalance;
        // The first claim of month_7 returns code 0 and adds 50 coupons; the second returns code
        // 1, adds nothing, and the award's status then reads "2".
        presenter.getSignAward("month_7");
        waitFor(() -> view.award != null);
        assertEquals(0, view.award.data.code);
        assertEquals(coupons + 50, user.couponbalance);
        // Cleared so waitFor sees the second claim's reply rather than the first.
        view.award = null;
        presenter.getSignAward("month_7");
        waitFor(() -> view.award != null);
        assertEquals(1, view.award.data.code);
        assertEquals(coupons + 50, user.couponbalance);
        assertEquals("2", signData().data.award.month.get(0).status);
    }

    @Test
    public void shelfHeaderOpensTheSignCentreAndThenShowsTodaySigned() throws Exception {
        MainActivity main = startMain();
        TextView sign = (TextView) main.findViewById(R.id.tv_sign);
        // Waiting for the day count to read "0 天" ensures the header has loaded before tv_sign is
        // read.
        waitFor(() -> "0 天".equals(((TextView) main.findViewById(R.id.tv_total_sign_day_count)).getText().toString()));
        assertEquals("签到有奖", sign.getText().toString());
        sign.performClick();
        // Idling the main looper runs the click, so the activity start it queues is recorded; next
        // then returns that intent for building SignDetailsActivity.
        shadowOf(Looper.getMainLooper()).idle();
        // Setting up the sign centre signs today in, and the shelf header then updates by itself
        // to "已签到" and "1 天".
        Robolectric.buildActivity(SignDetailsActivity.class, next(main, SignDetailsActivity.class)).setup();
        waitFor(() -> "已签到".equals(sign.getText().toString()));
        assertEquals("已签到", sign.getText().toString());
        assertEquals("1 天", ((TextView) main.findViewById(R.id.tv_total_sign_day_count)).getText().toString());
    }

    @Test
    public void lotteryTicketsAndFillInCardsAreListedApart() throws Exception {
        MyLotteryListData tickets = cards("CJQ");
        assertEquals(1, tickets.data.size());
        assertEquals("http://m.reader.example/lottery?card_id=2", tickets.data.get(0).acurl);
        assertEquals("1", tickets.data.get(0).statusX);
        // The type argument filters the lists apart: CJQ gives one entry with statusX "1", while
        // BQK gives only the card with card_flag_id 101.
        MyLotteryListData fillCards = cards("BQK");
        assertEquals(1, fillCards.data.size());
        assertEquals(101, fillCards.data.get(0).card_flag_id);
    }
}
