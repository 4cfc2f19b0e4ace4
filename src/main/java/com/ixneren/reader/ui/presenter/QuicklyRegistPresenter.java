/*
 * Runs quick phone registration in two steps. checkRegistNum sends the phone number with a
 * verification type and an optional graphic code, and reports the check result or the error to the
 * view. getInfoRegist then submits the phone, SMS auth code and password together with device and
 * channel fields. On success it fills in the cps channel data on the returned login model before
 * passing it to registSuccess.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.UserRegistBean;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.QuicklyRegistContract;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.LogUtils;
import com.ixneren.reader.utils.MacAddressUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class QuicklyRegistPresenter extends RxPresenter<QuicklyRegistContract.View>
        implements QuicklyRegistContract.Presenter<QuicklyRegistContract.View> {
    private BookApi bookApi;

    @Inject
    public QuicklyRegistPresenter(BookApi bookApi) {
        this.bookApi = bookApi;

    }

    @Override
    public void checkRegistNum(String phoneNum, String code, int type) {

        // The graphic code is sent only when non-empty, so a null or "" code leaves
        // graph_auth_code out of the map; type is always sent.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            map.put("graph_auth_code", code);
        }
        map.put("type", type);

        addSubscrebe(bookApi.checkPhoneNum(phoneNum, map)
                .compose(RxTransformers.<PhoneNumCheckResult>applySchedulers())
                .compose(RxTransformers.<PhoneNumCheckResult>bindView(mView))
                .subscribe(new SampleProgressObserver<PhoneNumCheckResult>(mView) {
                    // Overriding onCompleted with an empty body replaces any completion handling
                    // in SampleProgressObserver.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view gets the same
                        // Throwable through smsOnError.
                        super.onError(e);
                        mView.smsOnError(e);
                    }

                    @Override
                    public void onNext(PhoneNumCheckResult model) {
                        mView.checkCodeResult(model);
                    }
                })
        );
    }

    @Override
    public void getInfoRegist(String phoneNum, String authCode, String psw) {
        // device_flag comes from MacAddressUtils and merchant from ChannelUtils2, both read from
        // the application context at request time. nick_name_auto and _filter_data are fixed at 1.
        UserRegistBean userRegistBean = new UserRegistBean();
        userRegistBean.app_key = "YOUR_APP_KEY";
        userRegistBean.mobile = phoneNum;
        userRegistBean.nick_name_auto = 1;
        userRegistBean.auth_code = authCode;
        userRegistBean.password = psw;
        userRegistBean.device_flag = MacAddressUtils.getMacAddress(ReaderApplication.getInstance());
        userRegistBean.merchant = ChannelUtils2.getChannel(ReaderApplication.getInstance());
        userRegistBean._filter_data = 1;


        addSubscrebe(bookApi.getUserRegist(userRegistBean)
                .compose(RxTransformers.<UserLoginModel>applySchedulers())
                .compose(RxTransformers.<UserLoginModel>bindView(mView))
                .subscribe(new SampleProgressObserver<UserLoginModel>(mView) {

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the base handling and a log line run; the view gets no
                        // registration-specific callback.
                        super.onError(e);
                        LogUtils.logError("register error---------"+e.toString());
                    }

                    @Override
                    public void onNext(UserLoginModel model) {

                        // model.data must be non-null. cps is created when the server omitted it,
                        // so the two fields below can be set.
                        if(model.data.cps==null){
                            model.data.cps = new UserLoginModel.Cps();
                        }
                        model.data.cps.cps_source=ChannelUtils.getChannel();
                        // cps_source always comes from ChannelUtils. cps_opid is the ChannelUtils2
                        // channel only for a paid channel; otherwise it is the literal "0".
                        if(ChannelUtils.isPaidChannel()){
                            model.data.cps.cps_opid = ChannelUtils2.getChannel(ReaderApplication.getInstance());
                        }else{
                            model.data.cps.cps_opid = "0";
                        }
                        mView.registSuccess(model);
                    }
                })
        );
    }
}
