/*
 * Posts a book comment and loads fan comment backgrounds for a book, both through BookApi, with
 * the user token read from ReaderApplication at call time. Each call hands its subscription to the
 * base presenter. Results come back through commentSuccess or showFansCommentBg on the attached
 * view.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.FansCommentBgResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.CommentBookContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class CommentBookPresenter extends RxPresenter<CommentBookContract.View>
                implements CommentBookContract.Presenter<CommentBookContract.View>{
    private final String TAG = CommentBookPresenter.class.getSimpleName();
    private BookApi bookApi;
    @Inject
    public CommentBookPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void postComment(long id, String authorSay, String content, int isRec) {
        // isRec is sent as its decimal text, so 1 goes out as "1". In the API's argument order,
        // the token sits between authorSay and content.
        addSubscrebe(bookApi.postComment(id,authorSay, ReaderApplication.getInstance().getToken(),content,isRec+"")
        .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The response body is not inspected; any emitted item counts as success.
                        mView.commentSuccess();
                    }
                })
        );
    }

    @Override
    public void getFansCommentBg(long bookId) {
        addSubscrebe(bookApi.getFansCommentBg(bookId,ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<FansCommentBgResult>(mView) {
                    @Override
                    public void onNext(FansCommentBgResult fansCommentBgResult) {
                        // The fetched result is passed to the view as is, without a null check.
                        mView.showFansCommentBg(fansCommentBgResult);
                    }
                }));
    }
}
