/*
 * Loads a reward ranking for a book from BookApi and shows it on the attached view. getRewardRank
 * passes bookId, rankType, page and pageCount unchanged and applies the shared scheduler and
 * view-binding transformers. It then subscribes a SampleProgressObserver whose onNext forwards the
 * RewardRankResult to showRewardRank.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RewardRankResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.RewardRankContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class RewardRankPresenter
        extends RxPresenter<RewardRankContract.View>
        implements RewardRankContract.Presenter<RewardRankContract.View>  {
    private BookApi bookApi;
    private final String TAG = RewardRankPresenter.class.getSimpleName();

    @Inject
    public RewardRankPresenter(BookApi service) {
        this.bookApi = service;
    }

    @Override
    public void getRewardRank(long bookId, int rankType, int page, int pageCount) {
        // The presenter keeps no paging state, so the caller must supply page and pageCount on
        // every call.
        addSubscrebe(bookApi.getRewardRank(bookId,rankType,page,pageCount)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<RewardRankResult>(mView) {
                    @Override
                    public void onNext(RewardRankResult result) {
                        mView.showRewardRank(result);
                    }
                }));
    }
}
