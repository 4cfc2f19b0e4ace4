/*
 * Fetches the horn list from a local BookServer with getDanmakuReslut and turns its first item
 * into a DanmakuEntity, as the reading page does. The entity goes to a DanMuView through
 * DanmakuHelper. The view is laid out in a plain Activity and drawn onto a bitmap canvas, and taps
 * are sent as down/up MotionEvent pairs. A ClickDanmakuEevent received on the default EventBus
 * shows which horn a tap hit.
 */
package com.ixneren.reader.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.danmaku.model.roomModel.DanmakuEntity;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.support.ClickDanmakuEevent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import bookserver.BookServer;

/**
 * The newest horns from getDanmakuReslut fly over the page; a tap on one posts it for the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {

    private BookServer server;
    /**
     * Last click event posted on the EventBus; it stays null until a tap lands on a horn.
     */
    private ClickDanmakuEevent clicked;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onClick(ClickDanmakuEevent event) {
        clicked = event;
    }

    /**
     * A down and an up at the same point, both with zero times, make a tap at view coordinates.
     */
    private void tap(DanMuView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void newestHornFliesInAndATapOnItPostsIt() {
        // toBlocking().single() waits on the test thread for the one response, so no scheduler
        // pumping is needed.
        DanmakuResult result = new BookApi(new BookApiModule().provideOkHttpClient()).getDanmakuReslut().toBlocking().single();
        assertEquals("2", result.doc_id);
        DanmakuResult.DanmakuDataItem item = result.data.get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DanMuView view = new DanMuView(activity);
        activity.setContentView(view);
        // Idling lets the layout pass run, so the view has a width and height before prepare and
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        view.prepare();
        DanmakuHelper helper = new DanmakuHelper(activity);
        helper.addDanMuView(view);
        // 与阅读页setDanmakuData相同
        DanmakuEntity danmaku = new DanmakuEntity();
        danmaku.setHornTarget(item.horn_target);
        danmaku.setBookId(item.book_id);
        danmaku.setAuthorId(item.author_id);
        danmaku.setText(item.horn_content);
        danmaku.setStyle(item.style);
        helper.addDanmaku(danmaku, true);

        // The bitmap takes the laid-out size; a zero width or height would make createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Right after it is added, the horn is not yet at three quarters of the width near the
        // top, so this tap hits nothing.
        tap(view, view.getWidth() * 0.75f, 10);
        assertNull(clicked);
        // After 1.5 s of looper time and a redraw, the horn has moved under the same point, and
        // the tap posts its author and target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        view.draw(canvas);
        tap(view, view.getWidth() * 0.75f, 10);
        assertEquals("501", clicked.danMuModel.author_id);
        assertEquals("2", clicked.danMuModel.horn_target);
    }
}
