/*
 * Drives the reader's page views against a local BookServer in a 320×480 window, with native
 * graphics so that layout and drawing really run. setUp logs in user 10001 and sets the page
 * animation and PaintHelper. show attaches a view, builds the chapter list from the server's
 * directory and loads one chapter. drawUntil keeps idling the main looper and drawing until a
 * condition holds, because drawing is what loads and lays out a chapter.
 */
package com.lordalio.module.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.utils.UserManager;
import com.lordalio.application.config.TangYuanReadConfig;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.reader.Chapter;
import com.lordalio.module.read.util.PaintHelper;
import com.lordalio.module.read.view.PaperView;
import com.lordalio.module.read.view.ReaderView;
import com.lordalio.module.read.view.YViewBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import bookserver.BookServer;
import bookserver.World;

/**
 * The page engine as the reader drives it: chapters fetched by ChapterHelper, laid out into pages
 * (PaperView) or one scroll (YViewBiz), turned through, and a VIP chapter locked until bought.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEngineTest {

    private BookServer server;
    private World.User user;
    private Activity activity;
    /**
     * Set by show and read in the test lambdas; entry i is the i-th chapter of the book's
     * directory, so index 2 is chapter 10013 of book 1001.
     */
    private ArrayList<Chapter> chapters;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TangYuanSharedPrefUtils.getInstance().saveReaderPagerAnim(33);
        PaintHelper.init(ReaderConfig.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As ReaderMainActivity builds them from the directory. */
    private ArrayList<Chapter> chapters(long bookId) {
        ArrayList<Chapter> list = new ArrayList<>();
        for (World.Chapter c : server.world.book(bookId).chapters()) {
            Chapter chapter = new Chapter();
            chapter.setBookId(bookId + "");
            chapter.setChapterId(c.id + "");
            chapter.setChapterName(c.name);
            chapter.setPrice(c.price);
            // A chapter the user cannot read yet is flagged VIP, which is what leads to the lock
            // view later on.
            chapter.setVip(!user.canRead(c));
            // Neighbour ids from the world, -1 for the previous chapter and 1 for the next, let
            // page turns and scrolling cross chapter ends.
            chapter.setPreId(server.world.neighbourId(c, -1));
            chapter.setNextId(server.world.neighbourId(c, 1));
            list.add(chapter);
        }
        return list;
    }

    private <V extends ReaderView> V show(V view, long bookId, String chapterId) {
        // Fixed 320×480 layout params give every page a known height of 480, which the tests use
        // to count pages.
        activity.setContentView(view, new ViewGroup.LayoutParams(320, 480));
        view.setActivity(activity);
        // Idling runs the layout pass, so the view has its size before loadArticle.
        shadowOf(Looper.getMainLooper()).idle();
        chapters = chapters(bookId);
        view.loadArticle((int) bookId, chapterId, chapters, 0);
        return view;
    }

    /** Draws the view (drawing an unloaded chapter loads it) until done. */
    private void drawUntil(ReaderView view, Callable<Boolean> done) throws Exception {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // of 0 would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 1000 rounds of 5 ms, about five seconds, each delivering pending callbacks and
        // then drawing once.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.draw(canvas);
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    @Test
    public void chapterIsLaidIntoPagesTurnedThroughAndLockedUntilBought() throws Exception {
        TangYuanSharedPrefUtils.getInstance().saveReaderPageOrientation(2);
        // 如阅读菜单中放大字体
        TangYuanSharedPrefUtils.getInstance().setFontSize(30);
        // ReaderConfig and PaintHelper are re-read after the font change, so the larger size is
        // used when the chapter is laid out.
        ReaderConfig.init(new TangYuanReadConfig(activity));
        PaintHelper.getInstance().resetConfig(ReaderConfig.getInstance());
        PaperView view = show(new PaperView(activity), 1001, "10011");
        drawUntil(view, () -> chapters.get(0).getStatus() == 2);
        // The chapter height is a whole number of 480-pixel pages, at least two, so pages - 1
        // turns reach the last page.
        int pages = chapters.get(0).getChapterHeight() / 480;
        assertTrue(pages >= 2 && chapters.get(0).getChapterHeight() % 480 == 0);
        for (int i = 1; i < pages; i++) {
            assertTrue(view.trunpage(true));
        }
        // With integer division, 4 pages make the last page read (4 - 1) * 100 / 4 = 75.
        int last = (pages - 1) * 100 / pages;
        drawUntil(view, () -> view.getProgress() == last);
        assertEquals("10011", view.getCurrentChapterID());
        // One more turn from the last page leaves the chapter and opens 10012 at progress 0.
        assertTrue(view.trunpage(true));
        drawUntil(view, () -> "10012".equals(view.getCurrentChapterID()) && view.getProgress() == 0);

        view.loadArticle(1001, "10013", chapters, 0);
        // Waits for status 5 and the lock view's "购买本章" text; the lock view then shows price 20.
        drawUntil(view, () -> chapters.get(2).getStatus() == 5 && "购买本章".equals(view.getLockView().getBuyText()));
        assertEquals(20, view.getLockView().getPrice());
        boolean[] buy = new boolean[1];
        view.getLockView().setOnBuyClickListener(v -> buy[0] = true);
        View button = view.getLockView().findViewById(R.id.btn_lock_buy);
        int[] at = new int[2];
        int[] page = new int[2];
        button.getLocationInWindow(at);
        view.getLocationInWindow(page);
        // The button's centre is turned from window coordinates into the page view's own
        // coordinates, because the touch events go to the page view and not to the button.
        float x = at[0] - page[0] + button.getWidth() / 2f;
        float y = at[1] - page[1] + button.getHeight() / 2f;
        // A down and an up at the same point form a tap, which must reach the listener set just
        // above.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buy[0]);
        // 购买后阅读页把该章标为已购并重新打开
        user.boughtChapters.add(10013L);
        // Clearing the VIP flag and unloading the chapter forces a new fetch, which must bring the
        // chapter to status 2.
        chapters.get(2).setVip(false);
        chapters.get(2).unload(false);
        view.loadArticle(1001, "10013", chapters, 0);
        drawUntil(view, () -> chapters.get(2).getStatus() == 2);
    }

    @Test
    public void scrollingDownALaidOutChapterLoadsTheNext() throws Exception {
        TangYuanSharedPrefUtils.getInstance().saveReaderPageOrientation(1);
        YViewBiz view = show(new YViewBiz(activity), 1003, "10031");
        drawUntil(view, () -> chapters.get(0).getStatus() == 2);
        int height = chapters.get(0).getChapterHeight();
        // In scroll mode chapters are stacked, so the second chapter starts at the first one's
        // height.
        assertEquals(height, chapters.get(1).getChapterTop());
        // 排版后ChapterHelper还会把视图滚到章节开头
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to 100 pixels before the end of chapter one brings the next chapter's top into
        // the 480-pixel window, and drawing then loads it.
        view.scrollTo(0, height - 100);
        drawUntil(view, () -> chapters.get(1).getStatus() == 2);
    }
}
