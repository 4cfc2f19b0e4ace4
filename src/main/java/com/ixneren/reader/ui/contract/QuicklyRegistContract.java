/*
 * Quick registration has two presenter calls: sending the SMS code for a phone number with an int
 * type, reported to checkCodeResult, and registering with number, code and password, reported to
 * registSuccess as a UserLoginModel. SMS failures reach smsOnError as a Throwable.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.model.UserLoginModel;

/**
 * 快速注册：发送短信验证码，提交注册
 */
public interface QuicklyRegistContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void checkRegistNum(String phoneNum, String code, int type);

        void getInfoRegist(String phoneNum, String authCode, String psw);
    }

    interface View extends BaseContract.BaseView {
        void checkCodeResult(PhoneNumCheckResult successResultInfoBean);

        void registSuccess(UserLoginModel userLoginModel);

        void smsOnError(Throwable e);
    }
}
