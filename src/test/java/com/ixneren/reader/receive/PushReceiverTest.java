/*
 * Sends broadcasts in the form the Huawei and JPush SDKs use, then checks what the app's receivers
 * do. The checked effects are analytics profile and event records, clearing a notification, the
 * MainActivity launch and the static ids on MainActivity. setUp starts the Sensors Data SDK with a
 * server URL built from BookApi's base URL and turns off its network sending, so records stay
 * queued in its content provider. analyticsWith polls that provider until the expected texts
 * appear.
 */
package com.ixneren.reader.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.PushBean;
import com.ixneren.reader.ui.activity.MainActivity;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push payloads fed to the manifest's receivers as the push SDKs would broadcast them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SensorsDataAPI.startWithConfigOptions(app, new SAConfigOptions(BookApi.getBaseUrl() + "sa"));
        SensorsDataAPI.sharedInstance(app).enableNetworkRequest(false);
    }

    /** The events and profile updates the analytics SDK has queued, waiting up to 4 s for every text to appear. */
    private String analyticsWith(String... texts) throws InterruptedException {
        String all = "";
        // Each round idles the main looper, sleeps 5 ms and rebuilds the text from every row, so
        // records queued after the previous read are included.
        for (int i = 0; i < 800 && !containsAll(all, texts); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            all = "";
            // Try-with-resources closes the cursor; a null cursor adds nothing for that round.
            try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.ixneren.reader.SensorsDataContentProvider/events"), null, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    // Each row's data column holds one record's JSON. Joining the rows is enough
                    // because the tests only search for substrings.
                    all += c.getString(c.getColumnIndex("data"));
                }
            }
        }
        return all;
    }

    /**
     * Returns false as soon as one text is missing; with no texts it returns true.
     */
    private static boolean containsAll(String all, String... texts) {
        for (String text : texts) {
            if (!all.contains(text)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void huaweiTokenGoesIntoTheAnalyticsProfile() throws Exception {
        // A registration broadcast with a device token should end up as a profile_set record
        // carrying hwAndroidId.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hw-token-1").putExtra("belongId", "1"));
        String queued = analyticsWith("hw-token-1");
        assertTrue(queued, queued.contains("\"type\":\"profile_set\"") && queued.contains("\"hwAndroidId\":\"hw-token-1\""));
    }

    @Test
    public void openingAHuaweiNotificationClearsOnlyThatNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification());
        manager.notify(8, new Notification());
        // The click broadcast names notification 7, so only that one is cancelled and 8 stays
        // posted.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").putExtra("pushNotifyId", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(8) != null);
    }

    @Test
    public void jpushOpensMainActivityTracksAndStoresTheRegistrationId() throws Exception {
        // The opened-notification receiver turns this JSON payload into the PushBean that
        // MainActivity receives under the push extra.
        String extra = "{\"id\":12,\"type\":1,\"title\":\"新书上架\",\"msg\":\"星河剑歌更新了\"}";
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("新书上架", ((PushBean) opened.getSerializableExtra("push")).title);

        // Together, the received and registration broadcasts must queue the registration id in the
        // profile, the message id and a JGPUSH_SHOW event. They must also leave the message and
        // registration ids in MainActivity's static fields.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", extra)
                .putExtra("cn.jpush.android.MSG_ID", "m-77").putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新书上架")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "jg-reg-1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "jg-reg-1"));
        String queued = analyticsWith("\"jgAndroidId\":\"jg-reg-1\"", "\"msg_id\":\"m-77\"", "\"event\":\"JGPUSH_SHOW\"");
        assertTrue(queued, queued.contains("\"event\":\"AppReceivedNotification\"") && queued.contains("\"msg_id\":\"m-77\"")
                && queued.contains("\"event\":\"JGPUSH_SHOW\""));
        assertEquals("m-77", MainActivity.taskId);
        assertEquals("jg-reg-1", MainActivity.cid);
    }

    @Test
    public void jpushMessageWithoutPayloadRecordsNoIds() {
        // taskId is static and may hold a value from an earlier test, so it is cleared first. An
        // empty {} extra must leave it null even though a message id is present.
        MainActivity.taskId = null;
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{}")
                .putExtra("cn.jpush.android.MSG_ID", "m-78"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MainActivity.taskId);
    }
}
