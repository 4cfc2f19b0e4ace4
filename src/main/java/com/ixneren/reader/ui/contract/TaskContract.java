/*
 * Task center contract: the presenter loads the tasks of one category and claims a task's award by
 * task id and key. The view shows either the task list or the claim response.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.TaskResult;

public interface TaskContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * source为任务分类：day 每日，week 每周，achievement 成就
         */
        void getTaskData(String source);

        void getTaskAward(String taskId, String keyId);
    }

    interface View extends BaseContract.BaseView {
        void showTaskData(TaskResult result);

        void showTaskAward(BaseBean result);
    }
}
