/*
 * Loads the user's task list and claims task awards, with each request carrying the access token
 * from ReaderApplication. Both methods compose the view-binding transformer before the scheduler
 * transformer. Each then checks the response in onNext and sends either the data to the view or a
 * new Exception to showError.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.TaskResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.TaskContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class TaskPresenter extends RxPresenter<TaskContract.View> implements TaskContract.Presenter {

    private BookApi bookApi;

    @Inject
    public TaskPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getTaskData(String source) {
        bookApi.getTaskData(source, ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<TaskResult>(mView) {
                    @Override
                    public void onNext(TaskResult taskResult) {
                        // A result is shown only when it is non-null and has a non-null status.
                        // Otherwise the view gets showError with the message "taskResult error",
                        // so partial responses never reach showTaskData.
                        if (taskResult != null && taskResult.status != null) {
                            mView.showTaskData(taskResult);
                        } else {
                            mView.showError(new Exception("taskResult error"));
                        }
                    }
                });
    }

    @Override
    public void getTaskAward(String taskId, String keyId) {
        bookApi.getTaskAward(taskId, keyId, ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only null counts as a failure here; any non-null BaseBean goes to
                        // showTaskAward without its fields being checked.
                        if (baseBean != null) {
                            mView.showTaskAward(baseBean);
                        } else {
                            mView.showError(new Exception("baseBean error"));
                        }
                    }
                });
    }
}
