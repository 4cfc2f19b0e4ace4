/*
 * Drives the second horn step: searching for a match by style, sending a free horn, and creating a
 * paid order. Each call fetches the token from ReaderApplication where it needs one, runs the
 * request through the shared RxTransformers steps and forwards the reply to a matching view
 * method. order also stores the chosen platform in preferences under PAY_TYPE.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.HornSearchData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.HornStep2Contract;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class HornStep2Presenter extends RxPresenter<HornStep2Contract.View> implements HornStep2Contract.Presenter<HornStep2Contract.View> {

    private BookApi bookApi;
    private final String TAG = HornStep2Presenter.class.getSimpleName();

    @Inject
    public HornStep2Presenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void match(int style_type, String style_source) {
        addSubscrebe(bookApi.getHornSearch(style_type, style_source)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HornSearchData>(mView) {
                    @Override
                    public void onNext(HornSearchData data) {
                        // Replies without data are dropped, so showMachInfo never receives a null
                        // payload.
                        if (data != null && data.data != null) {
                            mView.showMachInfo(data);
                        }
                    }
                })
        );
    }

    @Override
    public void sendHorn(HornSendBean hornSendBean) {//免费喇叭使用
        String token = ReaderApplication.getInstance().getToken();
        addSubscrebe(bookApi.userFreeHorn(token, hornSendBean)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean response) {
                        mView.sendHornResult(response);
                    }
                })

        );
    }

    /**
     * platform is final because the observer below copies it onto the result.
     */
    @Override
    public void order(final int platform, int hornType, int totalAmount, int hornNum, long userId, String style_id, HornSendBean bean) {

        // Values built with "" + turn a null field of bean into the text null. userId is sent
        // under book_id and hornNum under horn_money, while code carries the style_id argument and
        // style_id carries the bean's own field.
        Map map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("access_token", ReaderApplication.getInstance().getToken());

        map.put("platform", "" + platform);
        map.put("type", "" + hornType);
        map.put("total_amount", "" + totalAmount);

        map.put("book_id", "" + userId);
        map.put("book_name", "" + bean.book_name);
        map.put("code", style_id);
        map.put("app_id", "YOUR_APP_ID");
        map.put("horn_target", "" + bean.horn_target);
        map.put("author_id", "" + bean.author_id);
        map.put("author_name", "" + bean.author_name);
        map.put("horn_user_id", "" + bean.horn_user_id);
        map.put("horn_money", "" + hornNum);
        map.put("style_money", "" + bean.skinPrice);
        map.put("style_id", "" + bean.style_id);
        map.put("horn_content", "" + bean.content);


        // This is stored before the request starts, so PAY_TYPE holds the platform even when the
        // order request then fails.
        PreferenceUtils.getInstance().put("PAY_TYPE", platform);

        addSubscrebe(bookApi.order(map)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<OrderInfoResult>(mView) {
                    @Override
                    public void onNext(OrderInfoResult orderInfoResult) {
                        // Copies the requested platform onto the result so the view receives it
                        // together with the order info.
                        orderInfoResult.platform = platform;
                        mView.showOrderResult(orderInfoResult);
                    }
                }));

    }
}
