/*
 * The presenter loads a book's chapter directory and subscribes chapters, either as described by a
 * ChapterSubscribeBean or for the whole book at once. The view shows the directory and receives
 * the chapter lists reported after successful or failed subscriptions.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.SubscribeResult;

import java.util.List;

public interface BookDirectoryContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookDirectory(long bid);
        //订阅
        void subscribe(long bookId, ChapterSubscribeBean result);
        //订阅单本书模式
        void subscribeForSingleBook(long book_id);
    }

    interface View extends BaseContract.BaseView {
        void showBookDirectory(BookDirectoryList data);
        /**
         * isBatchSubscribe lets the view tell a batch subscription from a single one when updating
         * chapter states.
         */
        void successSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list,boolean isBatchSubscribe);//成功订阅，更新章节订阅状态
        void failSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list);//订阅失败
    }
}
