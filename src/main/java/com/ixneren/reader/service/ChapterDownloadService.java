/*
 * Background service that fetches the given chapters of one book one at a time and writes each
 * into CacheManager's chapter cache, under Free or Vip depending on the chapter's free flag.
 * IntentService runs onHandleIntent on one worker thread, so queued requests run in order and
 * blocking calls are allowed. A failed chapter is skipped and counted. At the end the result is
 * shown on the main thread and RefreshDownloadChapterPrice is posted.
 */
package com.ixneren.reader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.support.RefreshDownloadChapterPrice;
import com.ixneren.reader.utils.MessageUtil;
import com.justwayward.reader.manager.CacheManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 逐章取回章节内容，存到阅读页读取的章节缓存（可读全文存"Free"，试读存"Vip"）
 */
public class ChapterDownloadService extends IntentService {

    public static final String INTENT_BOOK_ID = "bookId";
    public static final String INTENT_CHAPTER_IDS = "chapterIds";

    @Inject
    BookApi bookApi;

    public ChapterDownloadService() {
        super("ChapterDownloadService");
    }

    /**
     * The chapter ids go in as a long array; an empty array downloads nothing but still shows the
     * done message and posts the event.
     */
    public static void startService(Context context, long bookId, long[] chapterIds) {
        context.startService(new Intent(context, ChapterDownloadService.class)
                .putExtra(INTENT_BOOK_ID, bookId)
                .putExtra(INTENT_CHAPTER_IDS, chapterIds));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, before the worker thread calls onHandleIntent, so bookApi
        // is set before it is used.
        ReaderApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long bookId = intent.getLongExtra(INTENT_BOOK_ID, 0);
        Map<String, String> params = new HashMap<>();
        String token = ReaderApplication.getInstance().getToken();
        // The token is added only when it is present, so requests without a login send no
        // access_token.
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
        int failed = 0;
        for (long chapterId : intent.getLongArrayExtra(INTENT_CHAPTER_IDS)) {
            try {
                // toBlocking().single() waits on this worker thread for exactly one response; any
                // network or parse error lands in the catch.
                ChapterContent content = bookApi.getChapterContent(bookId, chapterId, params).toBlocking().single();
                // The book id becomes a string key; a chapter with free equal to 1 goes to "Free",
                // and any other value goes to "Vip".
                CacheManager.getInstance().saveChapterFile(bookId + "", content.data, content.data.free == 1 ? "Free" : "Vip");
            } catch (Exception e) {
                e.printStackTrace();
                failed++;
            }
        }
        // Example: 10 chapters with 3 failures show "3章下载失败"; no failures shows "下载完成".
        final String msg = failed == 0 ? "下载完成" : failed + "章下载失败";
        // A toast needs the main thread, so the message is posted to the main handler instead of
        // being shown from the worker.
        ReaderApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageUtil.showMessage(msg);
            }
        });
        // Posted from the worker thread once per request, whether or not any chapter failed.
        EventBus.getDefault().post(new RefreshDownloadChapterPrice());
    }
}
