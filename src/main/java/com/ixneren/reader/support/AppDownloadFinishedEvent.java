package com.ixneren.reader.support;

public class AppDownloadFinishedEvent {
    public String mFilePath;

    public AppDownloadFinishedEvent(String filePath) {
        mFilePath = filePath;
    }
}
