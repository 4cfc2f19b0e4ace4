/*
 * Loads the "today free" content for a given sex value and passes it to the view. getTodayFree
 * calls BookApi and applies the shared scheduler and view-binding transformers from
 * RxTransformers. It registers the subscription through addSubscrebe from RxPresenter. Only a
 * successful result is handled here and reaches showTodayFree; other events are left to
 * SampleProgressObserver.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.TodayFreeResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.TodayFreeContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class TodayFreePresenter extends RxPresenter<TodayFreeContract.View> implements TodayFreeContract.Presenter<TodayFreeContract.View> {

    private final String TAG = TodayFreePresenter.class.getSimpleName();
    private BookApi bookApi;


    @Inject
    public TodayFreePresenter(BookApi api) {

        this.bookApi = api;
    }

    @Override
    public void getTodayFree(int sex) {

        addSubscrebe(bookApi.getTodayFree(sex)
                .compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindView(mView)).
                subscribe(new SampleProgressObserver<TodayFreeResult>(mView) {
                    @Override
                    public void onNext(TodayFreeResult todayFreeResult) {
                        mView.showTodayFree(todayFreeResult);
                    }
                }));
    }
}
