/*
 * Loads the fan ranking list for a book through BookApi and shows it via showFansRankingList. The
 * request runs on the RxJava io scheduler and is observed on the Android main thread before being
 * bound to the view.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.FansRankListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.FansRankListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FansRanListPresenter extends RxPresenter<FansRankListContract.View>
        implements FansRankListContract.Presenter<FansRankListContract.View> {

    private final String TAG = FansRanListPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public FansRanListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getFansRankList(long bookId, int rankSortType) {
        // bookId and rankSortType are forwarded unchanged. Which sort a given rankSortType value
        // selects is decided by the API.
        addSubscrebe(bookApi.getFansRankListData(bookId, rankSortType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<FansRankListData>(mView) {
                    @Override
                    public void onNext(FansRankListData fansRankListData) {
                        mView.showFansRankingList(fansRankListData);
                    }
                }));
    }

}
