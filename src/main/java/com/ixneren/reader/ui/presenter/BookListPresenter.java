/*
 * Loads the book list from the book API and passes the result straight to the view. Errors and
 * progress go through SampleProgressObserver with mView.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BookListResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BookListPresenter extends RxPresenter<BookListContract.View> implements BookListContract.Presenter{
    private BookApi bookApi;

    @Inject
    public BookListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookList() {
        // The call takes no parameters; the result reaches showBookList unchanged, with no null
        // check.
        bookApi.getBookList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<BookListResult>(mView) {
                    @Override
                    public void onNext(BookListResult result) {
                        mView.showBookList(result);
                    }
                });
    }
}
