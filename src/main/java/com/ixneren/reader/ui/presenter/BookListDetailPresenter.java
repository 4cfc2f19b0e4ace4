/*
 * Fetches one book list by id from the book API and hands the result to the view unchanged. The
 * chain is bound to mView, and errors go through SampleProgressObserver's handling.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BookListDetailResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookListDetailContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BookListDetailPresenter extends RxPresenter<BookListDetailContract.View> implements BookListDetailContract.Presenter{

    private BookApi bookApi;

    @Inject
    public BookListDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookListDetail(String id) {
        // bindView is composed before applySchedulers here; the result is passed to
        // showBookListDetail without a null check.
        bookApi.getBookListDetail(id)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BookListDetailResult>(mView){
                    @Override
                    public void onNext(BookListDetailResult result) {
                        mView.showBookListDetail(result);
                    }
                });
    }
}
