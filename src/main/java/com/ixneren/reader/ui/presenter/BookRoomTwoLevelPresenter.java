/*
 * Requests a category's book list with query options the caller supplies, and passes the reply to
 * the view unchanged. The chain is registered with addSubscrebe, bound to mView, and its errors go
 * through SampleProgressObserver.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookRoomTwoLevelContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.Map;

import javax.inject.Inject;

public class BookRoomTwoLevelPresenter extends RxPresenter<BookRoomTwoLevelContract.View> implements BookRoomTwoLevelContract.Presenter<BookRoomTwoLevelContract.View> {

    private static String TAG = "BookRoomTwoLevelPresenter";

    private BookApi bookApi;
    private CategoryBookList mCategoryBookList;

    @Inject
    public BookRoomTwoLevelPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * 获取分类书籍列表
     */
    @Override
    public void getBookList(Map<String,String> options) {
        // The options map is passed to getBookRoomTwoLevelList as it is, so paging or category
        // filters are set by the caller.
        addSubscrebe(bookApi.getBookRoomTwoLevelList(options)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<CategoryBookList>(mView) {
                    @Override
                    public void onNext(CategoryBookList categoryBookList) {
                        mView.showBookList(categoryBookList);
                    }
                })

        );
    }



}
