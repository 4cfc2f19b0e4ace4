/*
 * Reader contract with one round trip: the presenter adds a bookmark for a book id and chapter id,
 * and the view receives the resulting BaseBean.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BaseBean;

public interface BookReadContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void addBookmark(long bid, String chapterId);
    }

    interface View extends BaseContract.BaseView {
        void onFinishOnAddBookmark(BaseBean data);
    }
}
