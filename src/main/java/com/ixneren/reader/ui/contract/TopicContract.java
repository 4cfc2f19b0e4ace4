/*
 * A presenter with no arguments loads the topic list, and the view displays it from a
 * TopicListResult.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.TopicListResult;

public interface TopicContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getTopicList();
    }

    interface View extends BaseContract.BaseView {
        void showTopicList(TopicListResult topicListResult);
    }
}
