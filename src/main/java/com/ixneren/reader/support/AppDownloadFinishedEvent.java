/*
 * Event carrying the downloaded installer's absolute path in mPath, set once at construction.
 */
package com.ixneren.reader.support;

/**
 * 新版本安装包下载完成，带安装包的绝对路径
 */
public class AppDownloadFinishedEvent {
    public String mPath;

    public AppDownloadFinishedEvent(String path) {
        mPath = path;
    }
}
