package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyMessageListResult;

/**
 * Message list contract: a paged list request takes a token, and marking a message read takes the
 * same token. Only the list request has a view callback, receiving MyMessageListResult.
 */
public interface MyMessageContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getMessageList(int page, String token);

        /**
         * 标记消息已读，id为"消息id-分组"
         */
        void sendReadMessageDetail(String id, String token);
    }

    interface View extends BaseContract.BaseView {
        void showMessageList(MyMessageListResult result);
    }
}
