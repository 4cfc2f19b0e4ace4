/*
 * Loads a ranking list to show as similar books on the attached view. getBookList builds a fixed
 * query map, subscribes on the io scheduler and observes on the Android main thread. It then
 * applies the view-binding transformer and forwards the RankingList to showBookList through a
 * SampleProgressObserver.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.SimilarBookContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SimilarBookPresenter extends RxPresenter<SimilarBookContract.View>
        implements SimilarBookContract.Presenter<SimilarBookContract.View> {

    private BookApi bookApi;
    private static String TAG = "RankListPresenter";
    private int count = 0;

    @Inject
    public SimilarBookPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookList(String bookId) {
        // The query values are constants and bookId is not added to them, so every call sends the
        // same request whatever book is passed.
        Map<String, Integer> map = new HashMap<>();
        map.put("type", 1);
        map.put("site", 2);
        map.put("time", 2);
        map.put("page", 1);

        addSubscrebe(bookApi.getRankingList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<RankingList>(mView) {
                    @Override
                    public void onNext(RankingList listData) {
                        mView.showBookList(listData);
                    }
                }));
    }
}
