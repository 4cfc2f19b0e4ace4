/*
 * Event with one long progress value in mProgress, set by the constructor.
 */
package com.ixneren.reader.support;

public class LoadingProgressEvent {
    public long mProgress;

    public LoadingProgressEvent(long progress) {
        mProgress = progress;
    }
}
