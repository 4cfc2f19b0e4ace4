/*
 * Fetches one batch of a book's comment list from BookApi and shows it on the attached view.
 * getReaderBookComment runs the API observable through the shared scheduler and view-binding
 * transformers. It then subscribes a SampleProgressObserver whose onNext forwards the data, so
 * error and progress handling come from that observer's own behaviour.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ReaderBookCommentListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ReaderBookCommentContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ReaderBookCommentPresenter extends RxPresenter<ReaderBookCommentContract.View>
        implements ReaderBookCommentContract.Presenter<ReaderBookCommentContract.View> {

    private BookApi bookApi;
    private final String TAG = ReaderBookCommentPresenter.class.getSimpleName();

    @Inject
    public ReaderBookCommentPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getReaderBookComment(long bookId, long lastCommentId) {

        // bookId and lastCommentId reach the API unchanged, and the subscription is handed to the
        // base presenter through addSubscrebe.
        addSubscrebe(bookApi.getReaderBookCommentListData(bookId, lastCommentId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<ReaderBookCommentListData>(mView) {
                    @Override
                    public void onNext(ReaderBookCommentListData data) {
                        mView.showReaderBookComment(data);
                    }
                }));
    }
}
