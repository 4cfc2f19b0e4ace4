/*
 * Fetches a list of finished books for a request body built by the caller and shows it via
 * showBookList on the attached view. The subscription is handed to the base presenter.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.FinishedBookList;
import com.ixneren.reader.model.request.FinishedBookListBody;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.FinishedBooksMoreContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class FinishedBooksMorePresenter extends RxPresenter<FinishedBooksMoreContract.View>
              implements FinishedBooksMoreContract.Presenter<FinishedBooksMoreContract.View> {
    private BookApi bookApi;

    @Inject
    public FinishedBooksMorePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBooksList(FinishedBookListBody body) {
        // The body object is sent as given, so any paging or filter values must be set on it
        // before this call. The result reaches the view without a null check.
        addSubscrebe(bookApi.getFinishedBookList(body)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<FinishedBookList>(mView) {
                    @Override
                    public void onNext(FinishedBookList finishedBookList) {
                        mView.showBookList(finishedBookList);
                    }
                }));
    }

}
