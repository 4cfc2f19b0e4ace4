/*
 * Password recovery has two presenter calls: resending the SMS code, reported to smsSuccData, and
 * submitting the new password with the number and code, reported to changeResultData. Failures of
 * the SMS step reach smsChangeOnError as a plain Throwable.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ForgetPswdResult;
import com.ixneren.reader.model.PhoneNumCheckResult;

/**
 * 找回密码：重发短信验证码，提交新密码
 */
public interface ForgetPswdContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void changePswd(String password, String mobile, String authCode);

        void checkForgetNum(String phoneNum, String authCode, int type);
    }

    interface View extends BaseContract.BaseView {
        void smsSuccData(PhoneNumCheckResult successResultInfoBean);

        void changeResultData(ForgetPswdResult forgetPswdModule);

        void smsChangeOnError(Throwable e);
    }
}
