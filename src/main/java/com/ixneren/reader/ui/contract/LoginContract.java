/*
 * Covers password login, social login from third-party profile fields, and a union id lookup built
 * from app credentials, an authorization code and extra parameters. Results reach the view as
 * success or failure callbacks; only loginFail carries an ApiException. getQQUnionidSuccess passes
 * back the ids, nickname, avatar and extra properties needed for a later snsLogin call.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.UserLoginModel;

import java.util.Map;

public interface LoginContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void login(String userName, String pwd);

        void snsLogin(String nickName, int gender, String iconURL, String openId, String unionId, String province, String city, String snsType);

        void getUnionid(String appId, String appsecret, String code,Map<String,String> params);
    }

    interface View extends BaseContract.BaseView {
        void loginSuccess(UserLoginModel data);

        void loginFail(ApiException t);

        void snsLoginSuccess(UserLoginModel data);

        void snsLoginCompleted();

        void snsLoginFail();

        void getQQUnionidSuccess(String unionid,String openID, String nickName, String headImg,Map<String, String> otherProperty);

        void getQQUnionidFail();
    }
}
