/*
 * Loads the signed-in user's coupon list, one page at a time. getMyCouponList asks BookApi for the
 * page, using the token held by ReaderApplication. It binds the request to the view and applies
 * the shared schedulers, then hands the parsed MyCouponListData to the view through
 * showMyCouponList.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyCouponListContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class MyCouponListPresenter extends RxPresenter<MyCouponListContract.View>
        implements MyCouponListContract.Presenter<MyCouponListContract.View> {
    private final String TAG = MyCouponListPresenter.class.getSimpleName();
    private BookApi bookApi;

    @Inject
    public MyCouponListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getMyCouponList(int page) {

        // The token is read at call time, so each request uses whichever login is current. The
        // returned Subscription is passed to addSubscrebe on the RxPresenter base.
        addSubscrebe(bookApi.getMyCouponList(ReaderApplication.getInstance().getToken(),page)
                .compose(RxTransformers.<MyCouponListData>bindView(mView))
                .compose(RxTransformers.<MyCouponListData>applySchedulers())
                .subscribe(new SampleProgressObserver<MyCouponListData>(mView) {
                    @Override
                    public void onNext(MyCouponListData data) {
                        mView.showMyCouponList( data);
                    }
                })
        );
    }
}
