/*
 * Loads the month-payment book store data through BookApi and hands it to the attached view's
 * showVerticalRecommendList. The one-argument contract method forwards to a two-argument overload
 * with an id of 0.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookStoreMonthPaymentContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BookStoreMonthPaymentPresenter extends RxPresenter<BookStoreMonthPaymentContract.View>
        implements BookStoreMonthPaymentContract.Presenter<BookStoreMonthPaymentContract.View>{

    private BookApi bookApi;

    @Inject
    public BookStoreMonthPaymentPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getVerticalRecommendList(int gender) {
        getVerticalRecommendList(gender,0l);
    }

    /**
     * This public overload also takes an id. The one-argument form reaches it with its int as the
     * first argument and 0L as id, so getVerticalRecommendList(1) requests (1, 0).
     */
    public void getVerticalRecommendList(int likeNum, long id) {
        addSubscrebe(bookApi.getMonthPaymentBookStore(likeNum,id)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<MonthPaymentBookStoreData>(mView) {
                    @Override
                    public void onNext(MonthPaymentBookStoreData data) {
                        mView.showVerticalRecommendList(data);
                    }
                }));
    }

}
