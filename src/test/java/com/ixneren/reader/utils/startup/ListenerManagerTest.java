/*
 * Checks that the application's ListenerManager holds back each registered StartupListener until a
 * CanInitThirdSdkEvent is posted on the default EventBus. Each listener records its name in
 * started, so the final list shows which listeners ran and in what order.
 */
package com.ixneren.reader.utils.startup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.support.CanInitThirdSdkEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 第三方SDK等用户同意后才启动
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerManagerTest {

    private final List<String> started = new ArrayList<>();

    private StartupListener listener(final String name) {
        return new StartupListener() {
            @Override
            public void onCanInitThirdSdk(Context context) {
                started.add(name);
            }
        };
    }

    @Test
    public void listenersStartOnlyAfterTheUsersConsent() {
        ListenerManager manager = ReaderApplication.getInstance().getListenerManager();
        manager.register(listener("before"));
        assertEquals(0, started.size());
        EventBus.getDefault().post(new CanInitThirdSdkEvent());
        // A listener registered after the event still runs, and the expected list holds each name
        // once, so the second post does not run "before" again.
        manager.register(listener("after"));
        EventBus.getDefault().post(new CanInitThirdSdkEvent());
        assertEquals(Arrays.asList("before", "after"), started);
    }
}
