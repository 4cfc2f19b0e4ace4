/*
 * Requests one page of a ranking list and shows it. getRankList builds a query map from its
 * arguments and leaves out the optional ones when they hold their sentinel values. It passes the
 * RankingList result to showRankingList.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.RankListContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankListPresenter extends RxPresenter<RankListContract.View>
        implements RankListContract.Presenter<RankListContract.View> {
    private static String TAG = "RankListPresenter";
    private BookApi bookApi;

    @Inject
    public RankListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getRankList(int type, int site, int time, int page, int category) {
        // -1 for site, and -1 or 0 for category, mean the value is not set, and the key is
        // omitted. Example: getRankList(1, -1, 2, 3, 0) sends {type=1, time=2, page=3};
        // getRankList(1, 5, 2, 3, 4) also adds site=5 and category_1=4.
        Map<String, Integer> params = new HashMap();

        params.put("type", type);
        if (site != -1) {
            params.put("site", site);
        }

        params.put("time", time);
        params.put("page", page);

        if (category != -1 && category != 0) {
            params.put("category_1", category);
        }

        // The request runs on Schedulers.io and results are delivered on the Android main thread.
        // These schedulers are set here directly rather than through
        // RxTransformers.applySchedulers.
        addSubscrebe(bookApi.getRankingList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.<RankingList>bindView(mView))
                .subscribe(new SampleProgressObserver<RankingList>(mView) {
                    @Override
                    public void onNext(RankingList data) {
                        mView.showRankingList(data);
                    }
                })
        );
    }
}
