/*
 * Loads a page of comments for a book and posts replies, each through BookApi, with results
 * delivered to the attached view. Unlike getCommentDetail, replyComment reports failure to the
 * view as well as success.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.CommentDetail;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.CommentDetailContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDetailPresenter extends RxPresenter<CommentDetailContract.View>
        implements CommentDetailContract.Presenter<CommentDetailContract.View>{
    private final String TAG = CommentDetailPresenter.class.getSimpleName();
    private BookApi bookApi;
    @Inject
    public CommentDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getCommentDetail(int page, int size, String orderType, long bookId) {
        // The request runs on the RxJava io scheduler and is observed on the Android main thread,
        // so showCommentDetail runs on the UI thread.
        addSubscrebe(bookApi.getCommentDetail(page, size, orderType, bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<CommentDetail>(mView) {
                    @Override
                    public void onNext(CommentDetail commentDetail) {
                        mView.showCommentDetail(commentDetail);
                    }
                }));
    }

    @Override
    public void replyComment(long bookId, long commentId, String content, String token, String isRec) {
        // The API takes isRec before token, the reverse of this method's parameter order. Callers
        // therefore pass token fourth and isRec fifth.
        addSubscrebe(bookApi.replyComment(bookId,commentId,content,isRec,token)
        .compose(RxTransformers.applySchedulers())
        .compose(RxTransformers.bindView(mView))
        .subscribe(new SampleProgressObserver<BaseBean>(mView) {
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first, and only then is the view told
                // that the reply failed.
                super.onError(e);
                mView.replyFail();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                mView.replySuccess();
            }
        }));
    }

}
