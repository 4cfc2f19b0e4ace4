/*
 * Drives the recharge screen: it supplies the common config used for present coupons and places
 * payment orders. getRechargePresentCoupon reads a static CommonConfigData cache on MainActivity
 * and calls the API only when that cache is null, filling the cache on success. order builds a
 * form map of strings, records the chosen platform in preferences, posts the order and passes the
 * result to showThirdPayView.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.contract.RechargeContract;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RechargePresenter extends RxPresenter<RechargeContract.View>
        implements RechargeContract.Presenter<RechargeContract.View> {

    private BookApi bookApi;
    private final String TAG = RechargePresenter.class.getSimpleName();


    @Inject
    public RechargePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getRechargePresentCoupon() {

        // The cache is a static field on MainActivity, shared with any other code that reads it. A
        // non-null value is shown synchronously, with no request and no progress observer.
        CommonConfigData commonConfigData = MainActivity.sCommonConfigData;
        if (commonConfigData != null) {
            mView.showRechargePresentCoupon(commonConfigData);
        } else {
            addSubscrebe(bookApi.getCommonConfig()
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.bindView(mView))
                    .subscribe(new SampleProgressObserver<CommonConfigData>(mView) {
                        @Override
                        public void onNext(CommonConfigData configResult) {
                            // The cache is written before the view is updated, so later calls
                            // reuse this result instead of fetching it again.
                            MainActivity.sCommonConfigData = configResult;
                            mView.showRechargePresentCoupon(configResult);
                        }
                    }));
        }

    }

    @Override
    public void order(final int platform, int type, String totalAmount, long rechargeId, int quantity) {
        Map<String, String> map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("access_token", ReaderApplication.getInstance().getToken());
        map.put("platform", platform + "");
        map.put("type", type + "");
        map.put("total_amount", totalAmount + "");
        map.put("book_id", rechargeId + "");
        map.put("count", quantity + "");
        map.put("app_id", "YOUR_APP_ID");


        // PAY_TYPE is written before the request is made, so it holds this platform even if the
        // order call then fails.
        PreferenceUtils.getInstance().putInt("PAY_TYPE",platform);
        addSubscrebe(bookApi.order(map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<OrderInfoResult>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(OrderInfoResult result) {
                        mView.showThirdPayView(result);
                    }
                }));

    }

}
