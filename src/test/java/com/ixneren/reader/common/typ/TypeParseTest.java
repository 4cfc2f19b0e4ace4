package com.ixneren.reader.common.typ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.PushBean;
import com.ixneren.reader.support.UpdateEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.FinishedBooksMoreActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.view.CustomWebView;
import com.ixneren.reader.view.webview.LinkSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;

/**
 * 目标地址（kpath://、http(s)://）打开对应的页面；页面里的链接、交给网页页的目标和推送都经过这里
 */
@RunWith(RobolectricTestRunner.class)
public class TypeParseTest {

    private BookServer server;
    private Activity activity;
    /**
     * Number of UpdateEvent posts seen since setUp registered this instance.
     */
    private int updates;

    @Subscribe
    public void onEvent(UpdateEvent event) {
        updates++;
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // A bare Activity is enough as the launching context; its shadow records every intent it
        // starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** 打开target，返回打开的页面（没有时为null） */
    private Intent route(String target) {
        TypeParse.parseTarget(activity, target);
        // Takes the next recorded intent off the shadow, so a later call does not see it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * If the started component is not the named class in com.ixneren.reader.ui.activity, the
     * assertion fails with the target as its message. A null intent fails here with a
     * NullPointerException instead. Returns the intent so its extras can be checked.
     */
    private Intent assertOpens(String target, String screen) {
        Intent intent = route(target);
        assertEquals(target, "com.ixneren.reader.ui.activity." + screen, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachTargetPatternOpensItsScreen() {
        assertEquals("1001", assertOpens("kpath://book/1001", "BookDetailActivity").getStringExtra(BookDetailActivity.INTENT_ID));
        assertOpens("kpath://balance", "RechargeActivity");
        assertOpens("kpath://category", "BookClassifyActivity");
        assertOpens("kpath://rank/list", "RanklistTop3Activity");
        // Query values are percent-decoded before they become extras: the encoded title arrives as
        // the plain text checked below, and site=2 becomes child_id.
        Intent rank = assertOpens("kpath://rank/rankdetail?type=1&site=2&title=%E7%94%B7%E7%94%9F%E6%A6%9C", "RanklistActivity");
        assertEquals("男生榜", rank.getStringExtra("title"));
        assertEquals(2, rank.getIntExtra("child_id", 0));
        Intent pub = assertOpens("kpath://rank/pubhornorrank?navTitle=%E5%87%BA%E7%89%88%E6%A6%9C&isRank=1&time=7&type=3&site=1", "PublishRanklistActivity");
        assertEquals("出版榜", pub.getStringExtra("title"));
        assertEquals(7, pub.getIntExtra("time", 0));
        assertEquals("501", assertOpens("kpath://author/501", "AuthorPageActivity").getStringExtra("authorId"));
        assertOpens("kpath://topic/", "TopicActivity");
        assertOpens("typ://activity/", "ActivityCenterActivity");
        assertOpens("kpath://jump/notice", "NoticeCenterActivity");
        assertOpens("kpath://singlesale", "FinishedBooksActivity");
        Intent more = assertOpens("kpath://singlesale/2", "FinishedBooksMoreActivity");
        assertEquals(2, more.getIntExtra("type", 0));
        // 不带入口名的分类列表选中第一项
        assertTrue(((RadioButton) Robolectric.buildActivity(FinishedBooksMoreActivity.class, more).setup().get().findViewById(R.id.tv_book_sort_film)).isChecked());
        assertEquals(1, assertOpens("kpath://free/1", "TodayFreeActivity").getIntExtra("sex", 0));
        // Only checks that some screen opens; which one is not pinned down.
        assertTrue(route("kpath://baoyuebs") != null);
        assertEquals("http://m.reader.example/a", assertOpens("http://m.reader.example/a", "WebViewActivity").getStringExtra(WebViewActivity.INTENT_ID));
        assertEquals("https://m.reader.example/a", assertOpens("kpath://https://m.reader.example/a", "WebViewActivity").getStringExtra(WebViewActivity.INTENT_ID));
        assertEquals("http://m.reader.example/b?x=1", assertOpens("kpath://h5/http%3A%2F%2Fm.reader.example%2Fb%3Fx%3D1", "WebViewActivity").getStringExtra(WebViewActivity.INTENT_ID));
    }

    @Test
    public void unknownTargetsOpenNothingAndOnlyANoticeAsksForAnUpdate() {
        // A non-numeric book id, the tag pattern and the empty string all open nothing and post no
        // update request.
        assertNull(route("kpath://book/abc"));
        assertNull(route("typ://tag/1?tag=a&official=1"));
        assertNull(route(""));
        assertEquals(0, updates);
        // The four-argument form, with its last flag true, posts one UpdateEvent for an
        // unrecognised target and still opens nothing.
        TypeParse.parseTarget(activity, "kpath://newthing/1", false, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, updates);
    }

    @Test
    public void targetsHandedOnByPagesLinksAndPushesReachTheirScreens() {
        // 交给网页页的kpath目标不是网页
        Intent page = new Intent(activity, WebViewActivity.class).putExtra(WebViewActivity.INTENT_ID, "kpath://book/1002");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web page finishes itself and hands the kpath target on to its screen instead of
        // loading it.
        assertTrue(web.isFinishing());
        assertEquals("1002", shadowOf(web).getNextStartedActivity().getStringExtra(BookDetailActivity.INTENT_ID));

        // 网页里的链接
        web = Robolectric.buildActivity(WebViewActivity.class, page.putExtra(WebViewActivity.INTENT_ID, "http://m.reader.example/a")).setup().get();
        CustomWebView webView = (CustomWebView) web.findViewById(R.id.webview);
        // shouldOverrideUrlLoading returns false for an http link, so the web view loads it
        // itself. It returns true for a kpath link, which is opened as a screen instead.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.reader.example/b"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kpath://topic/"));
        assertEquals("com.ixneren.reader.ui.activity.TopicActivity", shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // 书评里的链接
        TextView comment = new TextView(activity);
        comment.setText(new SpannableString("http://m.reader.example/c"));
        // The span is clicked directly with the URL it was built with; the started intent is
        // recorded on the outer activity.
        new LinkSpan(activity, "http://m.reader.example/c").onClick(comment);
        assertEquals("http://m.reader.example/c", shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.INTENT_ID));

        // 点开的推送
        PushBean push = new PushBean();
        push.content = "kpath://book/1003";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(ReaderApplication.getInstance(), MainActivity.class).putExtra("push", push)).setup().get();
        // The looper is idled so that work MainActivity posts during setup runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1003", shadowOf(main).getNextStartedActivity().getStringExtra(BookDetailActivity.INTENT_ID));
    }
}
