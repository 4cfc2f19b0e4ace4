/*
 * Robolectric tests for the ad library's networking and device helpers, run against a local
 * BookServer started for each test. setUp points BookApi's base-URL system property at that server
 * and tearDown stops it, so each test's requests reach only its own server. The run helper drives
 * a NetworkTask and polls the main looper until its listener reports a code.
 */
package com.beldedex.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.beldedex.adlib.device.DeviceInfo;
import com.beldedex.adlib.net.HttpUtil;
import com.beldedex.adlib.net.NetworkTask;
import com.ixneren.reader.api.BookApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import bookserver.BookServer;

/**
 * The ad library's helpers against the stand-in server and Robolectric's device.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs one NetworkTask and waits up to 1000 polls of about 5 ms each for onProgress;
     * progress[0] stays -1 if nothing arrives in time. onLoad copies the result into body[0] and
     * returns 1 for a non-null result, 0 for null.
     */
    private int[] run(int type, Map<String, String> params, final String[] body) throws InterruptedException {
        final int[] progress = {-1};
        new NetworkTask(type, new NetworkTask.TaskListener() {
            @Override
            public int onLoad(int type, String httpResult) {
                body[0] = httpResult;
                return httpResult == null ? 0 : 1;
            }

            @Override
            public void onProgress(int type, int code) {
                progress[0] = code;
            }
        }).execute(params);
        // Idling the main looper runs whatever is queued on the main thread, and the short sleep
        // gives other threads time; the loop stops as soon as a code is set.
        for (int i = 0; i < 1000 && progress[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return progress;
    }

    @Test
    public void networkTaskRequestsAndDownloadsThroughHttpUtil() throws Exception {
        Map<String, String> post = new HashMap<>();
        post.put("link", server.baseUrl() + "getCommonConfig");
        String[] body = new String[1];
        // Expects code 1 from onProgress, then a JSON body whose status.code is 0.
        assertEquals(1, run(0, post, body)[0]);
        assertEquals(0, new JSONObject(body[0]).getJSONObject("status").getInt("code"));

        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad/app.apk");
        Map<String, String> download = new HashMap<>();
        download.put("link", server.baseUrl() + "apk/reader-2.1.0.apk");
        download.put("target_file", apk.getPath());
        // The same body array is reused: the download must report HttpUtil.SUCCESS as its body and
        // leave a 32768-byte file at target_file.
        assertEquals(1, run(NetworkTask.TYPE_DOWNLOAD, download, body)[0]);
        assertEquals(HttpUtil.SUCCESS, body[0]);
        assertEquals(32768, apk.length());
    }

    @Test
    public void failedRequestGivesNull() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "GET");
        assertNull(HttpUtil.request(0, server.baseUrl() + "no-such-route", params));
        assertEquals(0, HttpUtil.ping(server.baseUrl() + "no-such-route"));
        assertEquals(1, HttpUtil.ping(server.baseUrl() + "getCommonConfig"));
    }

    @Test
    public void deviceInfoDescribesThisDevice() throws Exception {
        DeviceInfo info = DeviceInfo.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("本机", info.getCityFromIp());
        JSONObject json = info.toJson();
        assertEquals(Build.MODEL, json.getString("deModel"));
        assertEquals("com.ixneren.reader", json.getString("packageName"));
        assertEquals(info.getAndroidIdMd5(), json.getString("deIdMd5"));
    }
}
