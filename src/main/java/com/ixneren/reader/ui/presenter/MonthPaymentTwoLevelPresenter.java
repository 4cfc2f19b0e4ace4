/*
 * Presenter for the monthly subscription book list. It implements the book-room second-level
 * contract, so a view built for that contract can show monthly subscription books. It forwards the
 * view's query options to BookApi and returns the resulting list through showBookList.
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

public class MonthPaymentTwoLevelPresenter extends RxPresenter<BookRoomTwoLevelContract.View> implements BookRoomTwoLevelContract.Presenter<BookRoomTwoLevelContract.View> {

    private BookApi bookApi;

    @Inject
    public MonthPaymentTwoLevelPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * 获取包月书籍列表
     */
    @Override
    public void getBookList(Map<String, String> options) {
        // options are passed through unchanged, so paging and filter keys are whatever the view
        // puts in. bindView drops the result if the view's lifecycle has ended.
        addSubscrebe(bookApi.getMonthPaymentBookList(options)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<CategoryBookList>(mView) {
                    @Override
                    public void onNext(CategoryBookList categoryBookList) {
                        mView.showBookList(categoryBookList);
                    }
                }));
    }
}
