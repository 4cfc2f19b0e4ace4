/*
 * Fetches the comments for a book and passes them to showCommentList. getCommentList forwards the
 * book id and lastId to the API, subscribing on an io thread and observing on the main thread
 * before bindView.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.CommentAreaData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookCommentAreaContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookCommentAreaPresenter extends RxPresenter<BookCommentAreaContract.View> implements BookCommentAreaContract.Presenter<BookCommentAreaContract.View> {

    private BookApi bookApi;

    @Inject
    public BookCommentAreaPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getCommentList(long book_id, long lastId) {
        // lastId goes to the API as given. Each call starts an independent request, so two calls
        // in a row may complete in either order.
        addSubscrebe(bookApi.getCommentAreaData(book_id, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.<CommentAreaData>bindView(mView))
                .subscribe(new SampleProgressObserver<CommentAreaData>(mView) {
                    @Override
                    public void onNext(CommentAreaData commentAreaData) {
                        mView.showCommentList(commentAreaData);
                    }
                }));
    }
}
