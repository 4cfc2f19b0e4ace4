/*
 * The number check sends the phone number and the image code together. The result arrives at
 * checkResult, while an ApiException goes to checkLoginOnEer as a separate callback, so the view
 * handles success and failure in different methods.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.PhoneNumCheckResult;

/**
 * 快速注册、忘记密码的第一步：检查手机号
 */
public interface ForgetAndRegistCheckNumContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * type 0为注册，1为找回密码
         */
        void checkRegistNum(String num, String graph_auth_code, int type);
    }

    interface View extends BaseContract.BaseView {
        void checkResult(PhoneNumCheckResult phoneNumCheckResult);

        void checkLoginOnEer(ApiException e);
    }
}
