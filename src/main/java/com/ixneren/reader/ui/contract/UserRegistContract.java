/*
 * getSms asks for a code for the phone and answers through getSmsSuccess or getSmsFail.
 * getInfoRegist submits phone, code and password, and a success arrives through registSuccess with
 * the resulting login model.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.model.UserLoginModel;

/**
 * 手机号注册（短信验证码 + 注册）
 */
public interface UserRegistContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getSms(String phone);

        void getInfoRegist(String phone, String code, String password);
    }

    interface View extends BaseContract.BaseView {
        void getSmsSuccess(RegistSmsData registSmsData);

        void getSmsFail();

        void registSuccess(UserLoginModel model);
    }
}
