/*
 * Handles the reward screen: reading the user's own reward info for a book and placing a reward
 * order. Both requests send the access token from ReaderApplication. Each goes through the shared
 * scheduler and view-binding transformers into a SampleProgressObserver. order also stores the
 * platform in preferences and stamps it on the returned OrderInfoResult before calling
 * showOrderResult.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.RewardInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.RewardContract;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RewardPresenter extends RxPresenter<RewardContract.View> implements RewardContract.Presenter {

    private BookApi bookApi;

    @Inject
    public RewardPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getMyRewardInfo(String bookId) {
        // The token is read when the call is made, so it reflects whatever ReaderApplication holds
        // at that moment; unlike order, this method writes no preference.
        bookApi.getMyRewardInfo(bookId, ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<RewardInfoResult>(mView) {
                    @Override
                    public void onNext(RewardInfoResult rewardInfoResult) {
                        mView.showMyRewardInfo(rewardInfoResult);
                    }
                });
    }

    @Override
    public void order(final int platform, int type, int totalAmount, long rechargeId, int quantity) {
        Map<String, String> map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("access_token", ReaderApplication.getInstance().getToken());
        map.put("platform", platform + "");
        map.put("type", type + "");
        map.put("total_amount", totalAmount + "");
        map.put("book_id", rechargeId + "");
        map.put("count", quantity + "");
        map.put("app_id", "YOUR_APP_ID");

        PreferenceUtils.getInstance().putInt("PAY_TYPE", platform);
        bookApi.order(map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<OrderInfoResult>(mView) {
                    @Override
                    public void onNext(OrderInfoResult result) {
                        // The platform is copied onto the result so that showOrderResult can tell
                        // which payment platform the order was made for without a separate lookup.
                        result.platform = platform;
                        mView.showOrderResult(result);
                    }
                });
    }
}
