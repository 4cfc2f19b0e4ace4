/*
 * Fetches the fans honor data of a book for a given channel, sending the current user's token from
 * ReaderApplication, and hands the reply unchanged to the view's showFansHonor.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.HonorFansResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.HonorFansContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class HonorFansPresenter extends RxPresenter<HonorFansContract.View> implements HonorFansContract.Presenter {

    private BookApi bookApi;

    @Inject
    public HonorFansPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getFansHonor(String bookId, int channel, int page) {
        // The token is fetched again on each call rather than held by the presenter.
        bookApi.getFansHonor(bookId,channel,ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HonorFansResult>(mView) {
                    @Override
                    public void onNext(HonorFansResult data) {
                        mView.showFansHonor(data);
                    }
                });
    }

}
