/*
 * Covers the app update path and font downloads against a local BookServer. A newer versionCode in
 * the server's release makes MainActivity start UpdateService. download runs that IntentService
 * and waits for its finish event on the EventBus. The test then searches MainActivity's started
 * intents for OverallDialogActivity, whose update button sends an install intent with a content
 * URI from the update provider. dialog builds OverallDialogActivity directly from a Gson-parsed
 * UpdateInfoResult to check the forced and optional variants, and DownloadService is driven with a
 * font URL and file name.
 */
package com.ixneren.reader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.support.AppDownloadFinishedEvent;
import com.ixneren.reader.support.FontDownloadFinishedEvent;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.OverallDialogActivity;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.FileUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bookserver.BookServer;

/**
 * App update (UpdateService -> AppDownloadFinishedEvent -> OverallDialogActivity -> installer) and font
 * downloads (DownloadService) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BookServer server;
    private final Events events = new Events();

    /**
     * Subscriber registered in setUp. got is copy-on-write because events may be posted off the
     * test thread while the test polls the list.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AppDownloadFinishedEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(FontDownloadFinishedEvent e) {
            got.add(e);
        }
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // AppConfig's paths are fixed when the class loads, maybe in an earlier test's app; the provider serves this app's.
        AppConfig.updatePath = FileUtils2.createRootPath(RuntimeEnvironment.getApplication()) + "/update/";
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /**
     * handleIntent runs onHandleIntent on the calling thread. The loop then idles the main looper
     * up to 1000 times, with 5 ms sleeps, until an event arrives, and returns the first one. If no
     * event arrives, get(0) throws IndexOutOfBoundsException.
     */
    private Object download(Class<? extends android.app.IntentService> service, Intent intent) throws InterruptedException {
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        for (int i = 0; i < 1000 && events.got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return events.got.get(0);
    }

    private OverallDialogActivity dialog(String isForce, String path) {
        // The JSON is built by concatenation, so isForce goes in as the is_force string value.
        UpdateInfoResult info = new Gson().fromJson("{\"code\":0,\"versionCode\":\"210\",\"is_force\":\"" + isForce
                + "\",\"instruction\":\"<b>2.1.0</b> 新增听书\"}", UpdateInfoResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverallDialogActivity.class)
                .putExtra("UpdateInfo", info).putExtra("UpdatePath", path);
        // The activity is also made visible so its views can receive key events.
        return Robolectric.buildActivity(OverallDialogActivity.class, intent).setup().visible().get();
    }

    @Test
    public void newerReleaseDownloadsAndPromptsTheInstall() throws Exception {
        // Raising versionCode in the server's release makes MainActivity's startup check start
        // UpdateService.
        server.world.release.addProperty("versionCode", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = null;
        // MainActivity starts the service after setup returns, so its started services are polled
        // for up to about 5 s.
        for (int i = 0; i < 1000 && start == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            start = shadowOf(main).getNextStartedService();
            Thread.sleep(5);
        }
        String path = ((AppDownloadFinishedEvent) download(UpdateService.class, start)).mPath;
        // The file name and the 32768-byte length come from what the server serves for this
        // release.
        assertTrue(path.endsWith("/update/reader-2.1.0.apk"));
        assertEquals(32768, new File(path).length());

        // MainActivity may start other activities first, so intents are popped until the update
        // dialog turns up; if none does, prompt ends as null.
        Intent prompt = shadowOf(main).getNextStartedActivity();
        while (prompt != null && !OverallDialogActivity.class.getName().equals(prompt.getComponent().getClassName())) {
            prompt = shadowOf(main).getNextStartedActivity();
        }
        OverallDialogActivity activity = Robolectric.buildActivity(OverallDialogActivity.class, prompt).setup().get();
        // The dialog shows the instruction text of the server's release.
        assertEquals("修复已知问题", ((android.widget.TextView) activity.findViewById(R.id.tv_updateContent)).getText().toString());
        activity.findViewById(R.id.tv_update).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as the update provider's content URI with read permission
        // granted, not as a file path.
        assertEquals("content://com.ixneren.reader.k17updateprovider/update/reader-2.1.0.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void forcedUpdateBlocksTheDialog() {
        // An optional update shows the cancel button, and back finishes the dialog.
        OverallDialogActivity optional = dialog("0", "");
        assertEquals(View.VISIBLE, optional.findViewById(R.id.tv_updateCancel).getVisibility());
        pressBack(optional);
        assertTrue(optional.isFinishing());

        // With is_force set to 1, cancel is hidden and back leaves the dialog open.
        OverallDialogActivity forced = dialog("1", "");
        assertEquals(View.GONE, forced.findViewById(R.id.tv_updateCancel).getVisibility());
        pressBack(forced);
        assertFalse(forced.isFinishing());
    }

    /**
     * Sends both halves of a back press, then idles so that any finish posted by the handler runs.
     */
    private void pressBack(OverallDialogActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontDownloadsToTheFontFolder() throws Exception {
        // The finish event for kaiti.ttf carries the display name checked below.
        Intent start = new Intent().putExtra(DownloadService.DOWN_URL, "http://fonts.example/cmsimg/reader/font/kaiti.ttf")
                .putExtra(DownloadService.FILE_NAME, "kaiti.ttf");
        assertEquals("楷体", ((FontDownloadFinishedEvent) download(DownloadService.class, start)).mFontName);
        // The saved font must have the same length as the server's DejaVuSansMono.ttf, and no .tmp
        // file may be left next to it.
        assertEquals(new File("stubs/server/bookserver/DejaVuSansMono.ttf").length(), new File(FileUtils2.getFontFilePath("kaiti.ttf")).length());
        assertFalse(new File(FileUtils2.getFontFilePath("kaiti.ttf") + ".tmp").exists());
    }

    @Test
    public void fontMissingOnTheServerReportsFailure() throws Exception {
        Intent start = new Intent().putExtra(DownloadService.DOWN_URL, "http://fonts.example/cmsimg/reader/font/weiruan.ttf")
                .putExtra(DownloadService.FILE_NAME, "weiruan.ttf");
        // A font the server does not have gives a null font name and leaves neither the final file
        // nor a .tmp file.
        assertNull(((FontDownloadFinishedEvent) download(DownloadService.class, start)).mFontName);
        assertFalse(new File(FileUtils2.getFontFilePath("weiruan.ttf")).exists());
        assertFalse(new File(FileUtils2.getFontFilePath("weiruan.ttf") + ".tmp").exists());
    }
}
