/*
 * Loads the two sets of data the first horn step needs: the horn style and amount configuration,
 * and the user's list of kits, both requested with the current token. Each request is added
 * through addSubscrebe and its reply is forwarded to the view. The configuration is forwarded only
 * when it carries at least one style entry.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.HornStep1Contract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class HornStep1Presenter extends RxPresenter<HornStep1Contract.View> implements HornStep1Contract.Presenter<HornStep1Contract.View> {
    private BookApi bookApi;
    private final String TAG = HornStep1Presenter.class.getSimpleName();

    @Inject
    public HornStep1Presenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getHornInfo() {//读取小喇叭种类和数额配置信息
        addSubscrebe(bookApi.getHornConfig(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HornData>(mView) {
                    @Override
                    public void onNext(HornData data) {
                        // The view is not called at all when the reply, its data or its style is
                        // null, or when lists is empty, so an empty configuration leaves the
                        // screen unchanged.
                        if (data!=null&&data.data!=null&&data.data.style!=null&&data.data.style.lists.size()>0) {
                            mView.showHornInfo(data);
                        }
                    }
                }));
    }

    @Override
    public void getMyKitsList() {//读取我的马甲列表
        String token = ReaderApplication.getInstance().getToken();
        // TextUtils.isEmpty is also true for null, so a null token is sent as an empty string.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        addSubscrebe(bookApi.getMyKits(token)
                        .compose(RxTransformers.bindView(mView))
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new SampleProgressObserver<MyKitsResult>(mView) {
                            @Override
                            public void onNext(MyKitsResult result) {

                                mView.showMyKitsList(result);
                            }
                        })
        );
    }
}
