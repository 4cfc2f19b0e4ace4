/*
 * Extends the directory presenter with the reading screen's requests, keeping its directory and
 * purchase flow. Bookmarks and bookshelf additions both go through bookApi.addBookshelf; a
 * bookmark adds chapter_id. Danmaku data is fetched and passed to the view, with errors ignored.
 * Unlike the parent's directory calls, these requests always put access_token, even when it is
 * empty.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BookReadPresenter extends BookDirectoryPresenter {

    @Inject
    public BookReadPresenter(BookApi bookApi) {
        super(bookApi);
    }

    /**
     * 增加书签
     *
     * @param book_id
     * @param chapter_id        当前加书签的章节的id
     */
    @Override
    public void addBookmark(final long book_id, String chapter_id) {
        // The bookmark uses the bookshelf endpoint with an extra chapter_id, and the reply goes to
        // onFinishOnAddBookmark. This chain has no bindView step.
        Map<String, String> options = new HashMap<>();
        options.put("access_token", ReaderApplication.getInstance().getToken());
        options.put("book_id", book_id + "");
        options.put("app_key", "YOUR_APP_KEY");
        options.put("chapter_id", chapter_id);
        addSubscrebe(bookApi.addBookshelf(options)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean bookReviewList) {
                        mView.onFinishOnAddBookmark(bookReviewList);
                    }

                })

        );
    }
    /**
     * Same request as addBookmark, but onNext is empty, so the view gets no success callback;
     * errors still go to SampleProgressObserver with mView.
     */
    public void addBookmarkNoTips(final long book_id, String chapter_id) {
        Map<String, String> options = new HashMap<>();
        options.put("access_token", ReaderApplication.getInstance().getToken());
        options.put("book_id", book_id + "");
        options.put("app_key", "YOUR_APP_KEY");
        options.put("chapter_id", chapter_id);
        bookApi.addBookshelf(options)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean bookReviewList) {
                    }

                });
    }


    /**
     * isCloseView is passed through to onFinishOnAddBookshelf unchanged; subscribeForSingleBook
     * passes false.
     */
    @Override
    public void addBooshelf(final long bookId, final boolean isCloseView) {
        Map<String, String> options = new HashMap<>();
        options.put("access_token", ReaderApplication.getInstance().getToken());
        options.put("book_id", bookId + "");
        options.put("app_key", "YOUR_APP_KEY");
        addSubscrebe(bookApi.addBookshelf(options)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean bookReviewList) {
                        mView.onFinishOnAddBookshelf(bookReviewList,isCloseView);

                    }
                }));
    }

    @Override
    public void getDanmakuInfo() {
    // Unlike the other requests, the observer is built without mView.
    addSubscrebe(bookApi.getDanmakuReslut()
            .compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.bindView(mView))
            .subscribe(new SampleProgressObserver<DanmakuResult>() {
                @Override
                public void onNext(DanmakuResult danmakuResult) {
                    mView.showDanmakuInfo(danmakuResult);
                }

                // Left empty, so API errors for danmaku produce no callback here.
                @Override
                protected void onError(ApiException e) {
                }
            }));
    }



}
