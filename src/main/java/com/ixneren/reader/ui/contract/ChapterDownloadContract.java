/*
 * Extends the directory contract for chapter downloads. It adds an account-info request with a
 * cache flag, plus view callbacks for that info and for starting the download.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.model.AcountInfoResult;

public interface ChapterDownloadContract {
    interface Presenter<T> extends BookDirectoryContract.Presenter<T> {
        void getUserInfo(int cache);
    }

    interface View extends BookDirectoryContract.View {
        void showUserInfo(AcountInfoResult data);
        void startDownload();
    }
}
