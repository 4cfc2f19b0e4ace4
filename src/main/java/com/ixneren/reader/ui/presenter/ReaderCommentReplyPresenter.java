/*
 * Loads the replies to a comment from BookApi and hands them to the attached view.
 * getReaderCommentReplyList passes replyId and lastReplyId straight to getReaderReplyListData and
 * applies the shared scheduler and view-binding transformers. It then subscribes a
 * SampleProgressObserver whose onNext calls showReaderReplyList.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ReaderReplyListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ReaderCommentReplyContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ReaderCommentReplyPresenter extends RxPresenter<ReaderCommentReplyContract.View>
        implements ReaderCommentReplyContract.Presenter<ReaderCommentReplyContract.View> {

    private BookApi bookApi;

    private final String TAG = ReaderCommentReplyPresenter.class.getSimpleName();

    @Inject
    public ReaderCommentReplyPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getReaderCommentReplyList(long replyId, long lastReplyId) {

        // Only onNext is overridden, so failures go through SampleProgressObserver's own error
        // handling; the subscription is kept through addSubscrebe.
        addSubscrebe(bookApi.getReaderReplyListData(replyId,lastReplyId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<ReaderReplyListData>(mView) {
                    @Override
                    public void onNext(ReaderReplyListData data) {
                        mView.showReaderReplyList(data);
                    }
                }));
    }
}
