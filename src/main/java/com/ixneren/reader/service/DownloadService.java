/*
 * Downloads a font file named in the starting intent, unless a file already exists at its font
 * path, and shows progress in a notification and over local broadcasts. onHandleIntent picks a
 * display name, posts the first notification and calls download. download writes to a ".tmp" file
 * and hands a progress listener and a result subscriber to DownloadAPI. The callbacks share the
 * service's fields (outputFile, font, the notification builder and manager), so they rely on
 * onHandleIntent having set them. On success the temp file is renamed to the final path, and on
 * failure it is deleted; both paths post a FontDownloadFinishedEvent.
 */
package com.ixneren.reader.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixneren.reader.R;
import com.ixneren.reader.network.DownloadAPI;
import com.ixneren.reader.network.bean.Download;
import com.ixneren.reader.network.download.DownloadProgressListener;
import com.ixneren.reader.support.FontDownloadFinishedEvent;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.FileUtils2;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    /**
     * Intent extra keys: DOWN_URL holds the source URL and FILE_NAME the font file name passed to
     * FileUtils2.getFontFilePath.
     */
    public static final String DOWN_URL = "DOWN_URL";
    public static final String FILE_NAME      = "FILE_NAME";

    private DownloadAPI api;
    private File outputFile;

    /**
     * Compared against the computed percentage in the progress listener; while it is 0, every
     * percentage passes that check and only the 300 ms throttle limits updates.
     */
    int downloadCount = 0;
    /**
     * Display name shown in the notification and carried by the finish event. Because it is a
     * field, a file name that matches none of the branches leaves the value from an earlier
     * intent, which is empty at first.
     */
    private String font = "";

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Time of the last progress notification, used to throttle updates to one per 300 ms.
     */
    private long lastUpdateNotificationTime = 0;
    /**
     * Id of the most recent download's notification, cancelled by onTaskRemoved.
     */
    private int currentNotificationId;

    /**
     * Action of the local broadcast sent by sendIntent, carrying a Download under the extra
     * "download".
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    public static final String FILE_LENGTH = "FILE_LENGTH";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(DOWN_URL);
        String fileName = intent.getStringExtra(FILE_NAME);
        // Nothing happens for a null or empty URL, or when the target font file already exists, so
        // a finished font is not fetched again.
        if(!TextUtils.isEmpty(url)) {
            File oldFile = new File(FileUtils2.getFontFilePath(fileName));
            if(!oldFile.exists()) {
                if (AppConfig.heitiFontFile.equals(fileName)) {
                    font = "黑体";
                }else if (AppConfig.songtiFontFile.equals(fileName)) {
                    font = "宋体";
                }else if (AppConfig.yuantiFontFile.equals(fileName)){
                    font = "圆体";
                }else if (AppConfig.fzysFontFile.equals(fileName)){
                    font = "方正颜宋";
                }else if (AppConfig.kaitiFontFile.equals(fileName)){
                    font = "楷体";
                }else if (AppConfig.fzlthFontFile.equals(fileName)){
                    font = "方正兰亭黑";
                }
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.icon)
                        .setContentTitle("下载")
                        .setContentText(font)
                        .setAutoCancel(true);
                // last six digits of the current time serve as the notification id
                String notifyId = Long.toString(System.currentTimeMillis());
                // If the millisecond string ends in 004321, parseInt gives the id 4321.
                int id = Integer.parseInt(notifyId.substring(notifyId.length() - 6, notifyId.length()));
                currentNotificationId = id;
                notificationManager.notify(id, notificationBuilder.build());
                download(url, fileName, id);
            }
        }
    }

    /**
     * Builds the progress listener and the result subscriber for one download of url into a temp
     * file beside the final font path; id is the notification to update.
     */
    private void download(String url, String fileName, final int id) {
        final DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override public void update(long bytesRead, long contentLength, boolean done) {
                // An unknown or zero length would give no percentage and a long division by zero,
                // so such updates are dropped.
                if (contentLength <= 0) {
                    return;
                }
                // Multiplying before dividing keeps the percentage from truncating to 0: 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25.
                int progress = (int) ((bytesRead * 100) / contentLength);
                if ((downloadCount == 0 || progress > downloadCount)) {
                    // Updates at most every 300 ms, but the final chunk, where bytesRead equals
                    // contentLength, always passes this time check so the bar can reach 100.
                    if ((System.currentTimeMillis() - lastUpdateNotificationTime > 300) || (bytesRead == contentLength)) {
                        Download download = new Download();
                        download.setTotalFileSize(contentLength);
                        download.setCurrentFileSize(bytesRead);
                        download.setProgress(progress);
                        sendNotification(download, id);
                        lastUpdateNotificationTime = System.currentTimeMillis();
                    }
                }
            }
        };

        outputFile = new File(FileUtils2.getFontFilePath(fileName) + ".tmp");
        // A leftover temp file from an earlier attempt is removed before the new download writes
        // to the same path.
        if(outputFile.exists()) {
            outputFile.delete();
        }

        String key = CacheKeyBuilder.buildKey(url);

        api = new DownloadAPI(key, progressListener);
        api.downloadAPK(url, outputFile, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Failure deletes the temp file and switches the notification to the failure text.
                downloadError(font, id);
                Logger.e((Exception) e, "");
            }

            @Override
            public void onNext(Boolean ret) {
                // Only a true result counts as success; false triggers neither completion nor
                // error handling.
                if(ret) {
                    downloadCompleted(font, id);
                }
            }
        });
    }

    private void downloadCompleted(String fontName, int downloadId) {
        Download download = new Download();
        download.setProgress(100);
        // Listeners of MESSAGE_PROGRESS get a final 100 both here and in downloadError.
        sendIntent(download);

        if(outputFile.exists()) {
            // strip the ".tmp" suffix
            String path = outputFile.getAbsolutePath();
            // Drops four characters, the dot and "tmp": "/fonts/a.ttf.tmp" becomes "/fonts/a.ttf",
            // the same path onHandleIntent checks before downloading.
            String newPath = path.substring(0, path.length()-1-3);
            File fontFile = new File(newPath);
            outputFile.renameTo(fontFile);
        }
        // The progress notification is cancelled, then posted again under the same id with the bar
        // removed (0, 0) and the result text.
        notificationManager.cancel(downloadId);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(fontName + " 下载成功");
        notificationManager.notify(downloadId, notificationBuilder.build());
        // Subscribers get the display name of the finished font; downloadError posts null instead.
        EventBus.getDefault().post(new FontDownloadFinishedEvent(fontName));
    }

    private void downloadError(String fontName, int downloadId) {
        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);
        if(outputFile.exists()) {
            String newPath = outputFile.getAbsolutePath();
            outputFile.delete();
        }
        notificationManager.cancel(downloadId);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(fontName + " 下载失败");
        notificationManager.notify(downloadId, notificationBuilder.build());
        EventBus.getDefault().post(new FontDownloadFinishedEvent(null));
    }

    private void sendNotification(Download download, int id) {
        sendIntent(download);

        // Progress uses a fixed 0 to 100 scale; the text shows current and total sizes as
        // formatted by CacheKeyBuilder.formatFileSize.
        notificationBuilder.setProgress(100, download.getProgress(), false);
        notificationBuilder.setContentText(
                CacheKeyBuilder.formatFileSize(download.getCurrentFileSize()) + "/" + CacheKeyBuilder.formatFileSize(download.getTotalFileSize()));
        notificationManager.notify(id, notificationBuilder.build());
    }

    private void sendIntent(Download download) {
        Intent Download = new Intent(MESSAGE_PROGRESS);
        Download.putExtra("download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(Download);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The manager is set only once a download has started, so removing the task before any
        // download skips the cancel.
        if (notificationManager != null) {
            notificationManager.cancel(currentNotificationId);
        }
    }
}
