/*
 * Sign-in center contract with three presenter requests, each answered by a view method with the
 * same stem: sign data, a sign award claimed by key, and a make-up sign for one day. The make-up
 * sign names a card or K coins as payment. signErrorCodeData passes the ApiException itself to the
 * view rather than a plain Exception.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.UserSignBean;

public interface UserSignContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取签到中心数据，今天未签到时同时完成签到
         */
        void getSignData();

        void getSignAward(String key);

        /**
         * type 补签卡:card，K币:kb；day 补签的日期
         */
        void getFillClick(String type, int day, int cardId, int cardFlagId);
    }

    interface View extends BaseContract.BaseView {
        void getSignData(UserSignBean data);

        void getSignAwardData(GetSignAwardBean data);

        void getFillClickData(FillClickData data);

        void signErrorCodeData(ApiException e);
    }
}
