/*
 * Checks WebViewActivity and TopicActivity against a BookServer. The loaded URL gets channel and
 * merchant parameters appended, plus uid and access_token when logged in, and the chrome client's
 * title becomes the screen title. Calls on the JavaScript interface named chineseallread start app
 * screens, and a sharable page's menu sends a chooser with its title, text and link. setUp logs
 * out and registers for ChangeTabEvent, so each test starts signed out and can read the last tab
 * switch.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.ui.jsInterface.JsReadBook;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.CustomWebView;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import bookserver.BookServer;

/**
 * 网页：给定的地址带上渠道和登录参数载入，标题取网页标题，JS调用回到应用；专题列表打开专题网页
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private BookServer server;
    /**
     * The most recent ChangeTabEvent delivered by the bus. It stays null until one is posted.
     */
    private ChangeTabEvent tabEvent;

    @Subscribe
    public void onEvent(ChangeTabEvent event) {
        tabEvent = event;
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        ReaderApplication.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Depth-first search returning the first RecyclerView at or under the view, children in index
     * order, or null if none exists. This works whether the view with the id is the list itself or
     * a container around it.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static Intent page(String url) {
        // Only the bare page URL is passed under INTENT_ID; the activity appends the query
        // parameters itself.
        return new Intent(ReaderApplication.getInstance(), WebViewActivity.class).putExtra(WebViewActivity.INTENT_ID, url);
    }

    @Test
    public void loadsTheGivenPageAndItsJavascriptGoesBackIntoTheApp() {
        // A saved login with uid 10001 and token t1 turns the loaded URL into the page plus
        // ?channel=1&merchant=17K&uid=10001&access_token=t1.
        UserLoginModel model = new UserLoginModel();
        model.token = "t1";
        model.data = new UserLoginModel.DataBean();
        model.data.uid = 10001;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        WebViewActivity web = open(page("http://m.reader.example/lottery"));
        CustomWebView webView = (CustomWebView) web.findViewById(R.id.webview);
        assertEquals("http://m.reader.example/lottery?channel=1&merchant=17K&uid=10001&access_token=t1", shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView renders nothing, so the title callback is invoked by hand on the
        // registered chrome client.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "幸运抽奖");
        assertEquals("幸运抽奖", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        JsReadBook js = (JsReadBook) shadowOf(webView).getJavascriptInterface("chineseallread");
        // Each interface call reaches the UI through the main looper, so the test idles after each
        // call. goToBookStore posts a ChangeTabEvent with secondIndex 2 and starts MainActivity.
        js.goToBookStore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabEvent.secondIndex);
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        js.openBookDetail("1001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", shadowOf(web).getNextStartedActivity().getStringExtra(BookDetailActivity.INTENT_ID));
        js.goToLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharablePageSharesItsTitleContentAndLink() {
        WebShareMode share = new WebShareMode();
        share.share = "1";
        share.sharetitle = "阅读节";
        share.sharecontent = "一起来读书";
        share.shareUrl = "http://m.reader.example/festival";
        WebViewActivity web = open(page("http://m.reader.example/festival").putExtra(WebViewActivity.SHARE_MODE, share));
        // setUp logged out, so only channel and merchant are appended and no uid or token appears.
        assertEquals("http://m.reader.example/festival?channel=1&merchant=17K",
                shadowOf((CustomWebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A RoboMenuItem with id 0 triggers the share handling. It starts a chooser whose
        // EXTRA_INTENT holds the ACTION_SEND intent.
        web.onOptionsItemSelected(new RoboMenuItem(0));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the share content, one space, then the share URL; the share title goes into
        // the subject.
        assertEquals("一起来读书 http://m.reader.example/festival", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("阅读节", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void topicListComesFromTheServerAndOpensTheTopicPage() throws Exception {
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().visible().get();
        RecyclerView list = recycler(topics.findViewById(R.id.recyclerview));
        Callable<Boolean> loaded = () -> list.getAdapter().getItemCount() == 2;
        // Same polling as elsewhere: at most 1000 rounds of 5 ms with the main looper drained,
        // until both topics from the server are in the adapter.
        for (int i = 0; i < 1000 && !loaded.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(loaded.call());
        // Laying out at the current size binds rows, so a view holder exists for position 1, the
        // second topic.
        list.layout(0, 0, list.getWidth(), list.getHeight());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("宫墙之内", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        assertEquals("http://m.reader.example/topic/2", shadowOf(topics).getNextStartedActivity().getStringExtra(WebViewActivity.INTENT_ID));
    }
}
