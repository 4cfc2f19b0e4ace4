/*
 * Drives phone registration in two calls. getSms requests a verification code for a phone number.
 * getInfoRegist builds a UserRegistBean from the phone, the received code, the password and device
 * and channel data, then posts it. Both requests use the shared scheduler and view-binding
 * transformers and are registered with addSubscrebe. Success is reported through getSmsSuccess or
 * registSuccess, and a failed code request also calls getSmsFail.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.UserRegistBean;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.UserRegistContract;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.MacAddressUtils;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class UserRegistPresenter extends RxPresenter<UserRegistContract.View> implements UserRegistContract.Presenter<UserRegistContract.View> {

    private BookApi bookApi;

    @Inject
    public UserRegistPresenter(BookApi api) {

        this.bookApi=api;
    }


    @Override
    public void getSms(String phone) {

        addSubscrebe(bookApi.getSms(phone)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView)).
                subscribe(new SampleProgressObserver<RegistSmsData>(mView) {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base onError runs first, so its own handling happens before the view
                        // is told that the code request failed.
                        super.onError(throwable);
                        mView.getSmsFail();
                    }

                    @Override
                    public void onNext(RegistSmsData registSmsData) {

                        mView.getSmsSuccess(registSmsData);
                    }
                }));
    }

    @Override
    public void getInfoRegist(String phone, String code, String password) {

        UserRegistBean registBean=new UserRegistBean();
        registBean.app_key="YOUR_APP_KEY";
        registBean.mobile=phone;
        registBean.nick_name_auto=1;
        registBean.auth_code=code;
        registBean.password=password;
        // The device flag is the MAC address read through MacAddressUtils, and the merchant is the
        // channel from ChannelUtils2. Both are resolved from the application instance when this
        // method is called.
        registBean.device_flag= MacAddressUtils.getMacAddress(ReaderApplication.getInstance());
        registBean.merchant= ChannelUtils2.getChannel(ReaderApplication.getInstance());

        registBean._filter_data=1;


        addSubscrebe(bookApi.getUserRegist(registBean).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<UserLoginModel>(mView) {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only the base handling runs here; the view gets no registration-specific
                        // failure callback.
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(UserLoginModel model) {

                        mView.registSuccess(model);
                    }
                }));
    }
}
