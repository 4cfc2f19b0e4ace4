/*
 * Job-queue job that measures how far the local clock is from the server's, by reading the Date
 * header from the API base URL and storing the difference in ServerTimeSync.offset.
 */
package com.ixneren.reader.utils.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.utils.ServerTimeSync;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步服务器时间：按接口服务器应答的Date头算出与本机时钟相差的秒数
 */
public class StartupListener extends Job {

    public StartupListener() {
        // Priority 1; requireNetwork makes the queue hold the job until a network is available.
        super(new Params(1).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(BookApi.getBaseUrl()).build()).execute();
        Date date = response.headers().getDate("Date");
        // Only the headers are needed, and closing releases the connection.
        response.close();
        if (date != null) {
            // Whole seconds, server minus local: a server time of 1000 s and a local time of 990 s
            // give 10; a response without a Date header leaves the old offset.
            ServerTimeSync.offset = (int) (date.getTime() / 1000 - System.currentTimeMillis() / 1000);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A failed run is not retried, so the offset keeps its previous value.
        return RetryConstraint.CANCEL;
    }
}
