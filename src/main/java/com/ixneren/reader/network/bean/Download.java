/*
 * Serializable progress record holding a percent value, the bytes downloaded so far and the total
 * bytes. It only stores what the setters put in; nothing here computes the percent from the two
 * sizes.
 */
package com.ixneren.reader.network.bean;

import java.io.Serializable;

/**
 * 下载进度，随广播发出
 */
public class Download implements Serializable {
    private int progress;
    private long currentFileSize;
    private long totalFileSize;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }
}
