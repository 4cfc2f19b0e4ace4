package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings and About: the auto-buy switch and five taps on the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void aboutShowsTheChannelAfterFiveTapsOnTheLogo() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.cb_auto_subscribe).performClick();
        assertTrue(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, false));
        setting.findViewById(R.id.cb_auto_subscribe).performClick();
        assertFalse(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, true));

        setting.findViewById(R.id.rl_about).performClick();
        Intent next = shadowOf(ReaderApplication.getInstance()).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.iv_17k_face).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(about.findViewById(R.id.snackbar_text));
        about.findViewById(R.id.iv_17k_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("chnl = 1\n name = 17K\n cps = default",
                ((TextView) about.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
