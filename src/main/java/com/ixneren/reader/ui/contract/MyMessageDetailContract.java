package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyMessageDetailResult;

/**
 * Pairs a message detail request, which takes the composite string id and a token, with a view
 * callback receiving MyMessageDetailResult.
 */
public interface MyMessageDetailContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * id为"消息id-分组"
         */
        void getMessageDetail(String id, String token);
    }

    interface View extends BaseContract.BaseView {
        void showMessageDetail(MyMessageDetailResult result);
    }
}
