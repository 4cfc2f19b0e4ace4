/*
 * Adds account info loading for a book on top of BookDirectoryPresenter, reusing its bookApi and
 * view. The result goes to showUserInfo.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ChapterDownloadPresenter extends BookDirectoryPresenter {
    private final String TAG = ChapterDownloadPresenter.class.getSimpleName();

    @Inject
    public ChapterDownloadPresenter(BookApi bookApi) {
        super(bookApi);
    }

    /**
     * The attached view must also implement BookContract.View. The result is delivered through a
     * cast, and any other view type would throw ClassCastException in onNext.
     */
    @Override
    public void getUserInfo(int bookId) {
        addSubscrebe(bookApi.getAcountInfo(bookId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<AcountInfoResult>(mView){
                    @Override
                    public void onNext(AcountInfoResult accountResult) {
                        ((BookContract.View) mView).showUserInfo(accountResult);
                    }
                }));
    }

}
