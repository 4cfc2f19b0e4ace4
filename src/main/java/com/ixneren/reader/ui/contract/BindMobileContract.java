/*
 * Binding a phone number takes three presenter calls: send an SMS code, commit that code with the
 * number, then reload account info by user id. Each call has its own view callback, which takes
 * that step's result object, so the view can move from one step to the next as results arrive.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BindMobileResult;
import com.ixneren.reader.model.RegistSmsData;

/**
 * 绑定手机号：短信验证码，绑定，刷新账户信息
 */
public interface BindMobileContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * type 2为绑定手机号
         */
        void getVerificationCode(String mobile, String type);

        /**
         * The parameter order is code first, then number, which is the reverse of
         * getVerificationCode.
         */
        void commitBindInfo(String authCode, String mobile);

        void getUserInfo(int uid);
    }

    interface View extends BaseContract.BaseView {
        void showVerficationInfo(RegistSmsData smsData);

        void showBindMobileInfo(BindMobileResult result);

        void showUserInfo(AcountInfoResult account);
    }
}
