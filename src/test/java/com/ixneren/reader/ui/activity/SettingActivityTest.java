/*
 * Drives the settings screen reached from the profile tab. It toggles the auto-subscribe checkbox
 * and checks that the stored preference flips each way, then opens About and checks that a channel
 * snackbar appears only on the fifth tap on the logo. setUp points BookApi at a freshly started
 * BookServer through a system property before any screen is built, and tearDown closes the MyTab
 * screens before stopping the server.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;

/**
 * Settings and About: the auto-buy switch and five taps on the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        MyTab.closeAll();
        server.stop();
    }

    @Test
    public void aboutShowsTheChannelAfterFiveTapsOnTheLogo() {
        SettingActivity setting = MyTab.tap(MyTab.open(), R.id.profile_setting, SettingActivity.class);
        setting.findViewById(R.id.cb_auto_subscribe).performClick();
        // Each click inverts the stored value. The second read uses the opposite default (true),
        // so a false result can only come from the stored preference and not from a missing key.
        assertTrue(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, false));
        setting.findViewById(R.id.cb_auto_subscribe).performClick();
        assertFalse(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, true));

        setting.findViewById(R.id.rl_about).performClick();
        AboutActivity about = MyTab.follow(AboutActivity.class);
        // Four taps are one short of the threshold, so after the looper drains there must be no
        // snackbar view anywhere in the About screen.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.iv_17k_face).performClick();
        }
        // Idling the main looper runs any work the taps posted, so a snackbar scheduled by them
        // would already be in the view tree when findViewById looks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(about.findViewById(R.id.snackbar_text));
        about.findViewById(R.id.iv_17k_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("chnl = 1\n name = 17K\n cps = default",
                ((TextView) about.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
