/*
 * Fetches the ranking top-three data and shows it. getRankListTop3 takes no arguments or token and
 * calls BookApi.getRankingListTop3. It applies the shared schedulers and view binding, registers
 * the subscription with addSubscrebe, and hands RankingListTop3 to showRankingListTop3.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RankingListTop3;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.RankListTop3Contract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class RankListTop3Presenter extends RxPresenter<RankListTop3Contract.View>
        implements RankListTop3Contract.Presenter<RankListTop3Contract.View> {
    private static String TAG = "RankListTop3Presenter";
    private BookApi bookApi;

    @Inject
    public RankListTop3Presenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getRankListTop3() {
        addSubscrebe(bookApi.getRankingListTop3()
                .compose(RxTransformers.<RankingListTop3>applySchedulers())
                .compose(RxTransformers.<RankingListTop3>bindView(mView))
                .subscribe(new SampleProgressObserver<RankingListTop3>(mView) {
                    @Override
                    public void onNext(RankingListTop3 data) {
                        mView.showRankingListTop3(data);
                    }
                })
        );

    }
}
