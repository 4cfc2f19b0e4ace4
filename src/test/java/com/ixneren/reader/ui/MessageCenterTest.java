/*
 * Checks the message detail, notice centre and activity centre screens against the data served by
 * the BookServer that LoggedInTest starts. The first test opens one message detail, then fetches
 * the list through MyMessagePresenter with a screenless view to see that message turn read. The
 * second test goes from the discover tab's pop-up to the notice centre and then to a notice
 * detail. The third goes from the sign-in page's dialog to the activity centre and then to a web
 * page. Each next screen is built from the intent that next() takes off the previous one.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.ui.activity.ActivityCenterActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.MainDialogActivity;
import com.ixneren.reader.ui.activity.MyMessageDetailActivity;
import com.ixneren.reader.ui.activity.NoticeCenterActivity;
import com.ixneren.reader.ui.activity.NoticeDetailActivity;
import com.ixneren.reader.ui.activity.SignDetailsActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.contract.MyMessageContract;
import com.ixneren.reader.ui.presenter.MyMessagePresenter;
import com.ixneren.reader.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 消息中心, 公告中心 and 活动中心 against the server's messages, notices, horns and campaigns.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends LoggedInTest {

    /**
     * Stubs the base view callbacks as no-ops, so a presenter can be attached without any screen.
     * Subclasses only add the data callback they read.
     */
    private static abstract class QuietView implements BaseContract.BaseView {
        @Override
        public void showError(Exception e) {
        }

        @Override
        public void complete() {
        }
    }

    /**
     * Joins the quiet callbacks to the message contract, so the anonymous subclass below needs
     * only showMessageList.
     */
    private abstract static class MessagesView extends QuietView implements MyMessageContract.View {
    }

    private BookApi api() {
        // Builds a fresh client with the module's OkHttp client, so it reaches the same server as
        // the app.
        return new BookApi(new BookApiModule().provideOkHttpClient());
    }

    @Test
    public void openedMessageIsShownAndReadFromThenOn() throws Exception {
        // The extras id "2" and group "2" choose the message. Opening it is what the list later
        // shows as read.
        Activity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, new Intent(ReaderApplication.getInstance(),
                MyMessageDetailActivity.class).putExtra("id", "2").putExtra("group", "2")).setup().get();
        TextView title = detail.findViewById(R.id.notice_title_tv);
        // The detail loads asynchronously, so a non-empty title means the answer arrived.
        waitFor(() -> title.length() > 0);
        assertEquals("《星河剑歌》更新了", title.getText().toString());
        assertEquals("您书架上的《星河剑歌》更新了第六章。", ((TextView) detail.findViewById(R.id.notice_summary_tv)).getText().toString());

        // A one-element array lets the anonymous view store the result for the wait below.
        final MyMessageListResult[] list = new MyMessageListResult[1];
        MyMessagePresenter presenter = new MyMessagePresenter(api());
        presenter.attachView(new MessagesView() {
            @Override
            public void showMessageList(MyMessageListResult result) {
                list[0] = result;
            }
        });
        // Page 1 is fetched with the token LoggedInTest saved.
        presenter.getMessageList(1, ReaderApplication.getInstance().getToken());
        waitFor(() -> list[0] != null);
        // Four messages in total. Rows 2 and 3 are the two compared below.
        assertEquals(4, list[0].data.others_data.total_num);
        MyMessageListResult.MyMessage read = list[0].data.lists.get(2);
        // Id, group and state are joined into one string, so one assert covers all three. The
        // opened message has state 1, while message 1 of group 1 was never opened and keeps state
        // 0.
        assertEquals("2-2 1", read.id + "-" + read.group + " " + read.state);
        MyMessageListResult.MyMessage unread = list[0].data.lists.get(3);
        assertEquals("1-1 0", unread.id + "-" + unread.group + " " + unread.state);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void newestHornThenNoticesNewestFirstAndATapOpensTheDetail() throws Exception {
        // 发现tab配置的弹框，目标是公告列表
        MainActivity.sCommonConfigData = null;
        // With the config cleared on the line above and the new-user dialog off, the wait below
        // passes only once this MainActivity has loaded fresh config.
        MainActivity.showNewUserDialog = false;
        PreferenceUtils.getInstance().putLong("ShowGiftDialogLogin", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.sCommonConfigData != null);
        main.findViewById(R.id.rb_discover).performClick();
        Intent[] popUp = new Intent[1];
        // The assignment inside the condition keeps the pop-up intent that next() found, skipping
        // other started screens.
        waitFor(() -> (popUp[0] = next(main, MainDialogActivity.class)) != null);
        Activity dialog = Robolectric.buildActivity(MainDialogActivity.class, popUp[0]).setup().get();
        dialog.findViewById(R.id.main_dialog_image_iv).performClick();
        // Tapping the pop-up image starts the notice centre, whose intent builds the next screen.
        Activity centre = Robolectric.buildActivity(NoticeCenterActivity.class, next(dialog, NoticeCenterActivity.class)).setup().visible().get();
        View list = centre.getWindow().getDecorView();
        waitFor(() -> row(list, "系统维护公告") != null);
        // The list is the RecyclerView parent of the found row.
        RecyclerView rows = (RecyclerView) row(list, "系统维护公告").getParent();
        // Five items are shown. getChildAt below reads laid-out rows, which is why the test sets
        // the tall h1000dp screen.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("阅读节活动开始啦", ((TextView) rows.getChildAt(1).findViewById(R.id.item_notice_center_title_tv)).getText().toString());
        // Child 0 is the horn line and child 1 is the newest notice, matching the order in the
        // test's name.
        assertEquals("青山客：新书《星河剑歌》求收藏", ((TextView) rows.getChildAt(0).findViewById(R.id.item_notice_center_title_tv)).getText().toString());
        row(list, "系统维护公告").performClick();
        // The row tap records a start of NoticeDetailActivity, and that intent carries the chosen
        // notice.
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next(centre, NoticeDetailActivity.class)).setup().get();
        assertEquals("系统维护公告", ((TextView) detail.findViewById(R.id.notice_title_tv)).getText().toString());
        // The time is shown as a full date-time string with seconds.
        assertEquals("2024-02-28 10:00:00", ((TextView) detail.findViewById(R.id.notice_time_tv)).getText().toString());
    }

    @Test
    public void activityCentreOpensFromTheSignCentreWithOnlyRunningCampaigns() throws Exception {
        // Setting the user's bqk_count to zero and removing every BQK card on the server sets up
        // the dialog state this flow relies on. Its tv_getCardCount view then leads to the
        // activity centre.
        user.bqk_count = 0;
        server.world.cards.removeIf(c -> "BQK".equals(c.type));
        Activity sign = Robolectric.buildActivity(SignDetailsActivity.class).setup().visible().get();
        waitFor(() -> findText(sign.getWindow().getDecorView(), "补") != null);
        ((View) findText(sign.getWindow().getDecorView(), "补").getParent()).performClick();
        // Idling lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_getCardCount).performClick();
        // Idling again lets the tap inside the dialog record its activity start.
        shadowOf(Looper.getMainLooper()).idle();
        Activity centre = Robolectric.buildActivity(ActivityCenterActivity.class, next(sign, ActivityCenterActivity.class)).setup().visible().get();
        View campaign = centre.getWindow().getDecorView();
        waitFor(() -> row(campaign, "签到抽大奖") != null);
        // Only two campaigns are listed, per the test's name the running ones.
        assertEquals(2, ((RecyclerView) row(campaign, "签到抽大奖").getParent()).getAdapter().getItemCount());
        row(campaign, "签到抽大奖").performClick();
        // The web page is started with a WebShareMode whose share field is "1".
        assertEquals("1", ((WebShareMode) next(centre, WebViewActivity.class).getSerializableExtra(WebViewActivity.SHARE_MODE)).share);
    }
}
