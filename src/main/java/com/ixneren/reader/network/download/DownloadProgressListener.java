/*
 * Callback that ProgressResponseBody in DownloadAPI calls after each read of the body.
 */
package com.ixneren.reader.network.download;

/**
 * 下载进度：已读字节数、总字节数、是否读完
 */
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
