package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.HornSearchData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.OrderInfoResult;

/**
 * Second step of sending a horn. match looks up the target by type and source text and returns
 * HornSearchData, and sendHorn posts a HornSendBean. order builds a paid order from platform, horn
 * type, total amount, count, user id and style id; the same bean travels with it, and the outcome
 * arrives as OrderInfoResult.
 */
public interface HornStep2Contract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * style_type 1作品 2作者
         */
        void match(int style_type, String style_source);

        void sendHorn(HornSendBean hornSendBean);

        void order(int platform, int hornType, int totalAmount, int hornNum, long userId, String style_id, HornSendBean bean);
    }

    interface View extends BaseContract.BaseView {
        void showMachInfo(HornSearchData data);

        void sendHornResult(BaseBean data);

        void showOrderResult(OrderInfoResult orderInfoResult);
    }
}
