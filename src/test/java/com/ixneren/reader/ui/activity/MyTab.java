package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.utils.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as a user starts it: MainActivity switched to its 我的 tab, then the screens the taps start.
 */
public final class MyTab {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** MainActivity on its 我的 tab; the account statics an earlier test's app left are cleared first. */
    public static MainActivity open() {
        MainActivity.sAcountInfoResult = null;
        AppConfig.loadCount = 0;
        MainActivity main = build(MainActivity.class, new Intent(ReaderApplication.getInstance(), MainActivity.class));
        main.findViewById(R.id.rb_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 首页弹窗广告（广点通）要的权限请求不在这里处理
        if (shadowOf(main).peekNextStartedActivity() != null && shadowOf(main).peekNextStartedActivity().getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /** Taps the view and builds the screen it started, which must be of the class given. */
    public static <T extends Activity> T tap(Activity on, int id, Class<T> cls) {
        on.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(cls);
    }

    /** Builds the next started screen, which must be of the class given. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(ReaderApplication.getInstance()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return build(cls, next);
    }

    /** Builds a screen that is not reached from the tab. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent);
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Destroys every screen built here (their EventBus subscriptions end with them). */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).destroy();
        }
        OPENED.clear();
    }
}
