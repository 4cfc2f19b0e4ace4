/*
 * Estimates server time in seconds as local clock seconds plus a shared offset. It schedules a
 * StartupListener background job when the last sync mark is more than ten minutes old or lies in
 * the future.
 */
package com.ixneren.reader.utils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.utils.jobs.StartupListener;

public class ServerTimeSync {

    public static volatile int offset = 0;
    public static volatile long lastUpdateTime = 0;

    private static long appStartTime = System.currentTimeMillis();

    public static int refreshOffset(long time) {
        // re-sync at most every ten minutes, or when the clock went backwards
        if ((time - lastUpdateTime < 0) || (time - lastUpdateTime > 10 * 60 * 1000)) {
            // Records the local clock, not the passed time. The method returns the current offset
            // at once and does not wait for the job.
            lastUpdateTime = System.currentTimeMillis();
            ReaderApplication.getInstance().getJobManager().addJobInBackground(new StartupListener());
        }
        return offset;
    }

    public static int getServerTimeSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        int currentTimeSeconds = (int) (currentTimeMillis / 1000);
        return currentTimeSeconds + refreshOffset(currentTimeMillis);
    }
}
