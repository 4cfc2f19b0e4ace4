/*
 * Fetches reward area data for a book from BookApi and shows it on the attached view.
 * getRewardAreaData forwards bookId and lastReplyId unchanged and applies the shared scheduler and
 * view-binding transformers. It then subscribes a SampleProgressObserver whose onNext calls
 * showReward.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RewardAreaData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.RewardAreaContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class RewardAreaPresenter extends RxPresenter<RewardAreaContract.View>
        implements RewardAreaContract.Presenter<RewardAreaContract.View> {

    private BookApi bookApi;
    private final String TAG = RewardAreaPresenter.class.getSimpleName();

    @Inject
    public RewardAreaPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getRewardAreaData(long bookId, long lastReplyId) {
        // Each call starts a new request, and its subscription is registered with the base
        // presenter through addSubscrebe.
        addSubscrebe(bookApi.getRewardAreaData(bookId, lastReplyId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<RewardAreaData>(mView) {
                    @Override
                    public void onNext(RewardAreaData data) {
                        mView.showReward(data);
                    }
                }));
    }
}
