/*
 * Downloads an APK from the URL in the DOWN_URL extra to a path from FileUtils2.getApkPath and
 * announces the saved file's absolute path with an AppDownloadFinishedEvent. No progress is
 * reported and a failure is only printed, so subscribers hear only of success.
 */
package com.ixneren.reader.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixneren.reader.network.DownloadAPI;
import com.ixneren.reader.network.download.DownloadProgressListener;
import com.ixneren.reader.support.AppDownloadFinishedEvent;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.utils.FileUtils2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class UpdateService extends IntentService {

    public static final String DOWN_URL = "DOWN_URL";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String downUrl = intent.getStringExtra(DOWN_URL);
        download(downUrl);
    }

    private void download(String downUrl) {
        // The URL must be non-null and have a '.' after its last '/', or substring throws. The
        // name keeps the slash, so ".../dl/reader.apk" gives "/reader".
        int start = downUrl.lastIndexOf("/");
        int end = downUrl.lastIndexOf(".");
        String fileName = downUrl.substring(start, end);

        final DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
            }
        };
        // An existing file at the target is deleted before the download writes there.
        final File outputFile = new File(FileUtils2.getApkPath(fileName) + ".apk");
        if(outputFile.exists()) {
            outputFile.delete();
        }

        String key = CacheKeyBuilder.buildKey(downUrl);
        DownloadAPI downloadAPI = new DownloadAPI(key, progressListener);
        downloadAPI.downloadAPK(downUrl, outputFile, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Boolean ret) {
                // Only a true result posts the event.
                if(ret) {
                    EventBus.getDefault().post(new AppDownloadFinishedEvent(outputFile.getAbsolutePath()));
                }
            }
        });
    }



}
