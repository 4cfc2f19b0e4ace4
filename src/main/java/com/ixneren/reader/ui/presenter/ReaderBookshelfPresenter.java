/*
 * Requests bookshelf data for a book id from BookApi and passes the result to the attached view. A
 * single call builds the whole chain: the API observable, the shared scheduler transformer, the
 * view-binding transformer, then a SampleProgressObserver that forwards each emitted
 * ReaderBookshelfData to showReaderBookshelf.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ReaderBookshelfData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ReaderBookshelfContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ReaderBookshelfPresenter
        extends RxPresenter<ReaderBookshelfContract.View>
        implements ReaderBookshelfContract.Presenter<ReaderBookshelfContract.View>  {
    private BookApi bookApi;
    private final String TAG = ReaderBookshelfPresenter.class.getSimpleName();

    @Inject
    public ReaderBookshelfPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getReaderBookshelf(long bookId) {
        // The observer is built with mView as it stands when this method runs, and the
        // subscription is registered with the base presenter via addSubscrebe.
        addSubscrebe(bookApi.getReaderBookshelf(bookId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<ReaderBookshelfData>(mView){
                    @Override
                    public void onNext(ReaderBookshelfData data) {
                        mView.showReaderBookshelf(data);
                    }
                }));
    }
}
