/*
 * Subscriber that reports errors and completion to an optional view, then drops the view reference
 * so it reports at most once. onError prints the stack trace in debug builds and passes the error
 * to the view. For three session codes it logs the user out; otherwise it shows the error message
 * as a toast.
 */
package com.ixneren.reader.observer;

import android.os.Looper;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.utils.MessageUtil;

public abstract class SampleProgressObserver<T> extends MyObserver<T> {
    private BaseContract.BaseView mView;

    public SampleProgressObserver(BaseContract.BaseView baseView) {
        mView = baseView;
    }

    /**
     * Without a view, errors still trigger logout for the session codes, but no view callback or
     * toast happens.
     */
    public SampleProgressObserver() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onError(ApiException taskException) {
        if (ReaderApplication.isDebug) {
            taskException.printStackTrace();
        }
        if (mView != null) {
            mView.showError(taskException);
        }
        // Codes 10012, 10003 and 10002 log the user out instead of showing a toast; for example
        // code 10003 calls logout and clears the view.
        if (taskException.getCode() == 10012 || taskException.getCode() == 10003 || taskException.getCode() == 10002) {
            ReaderApplication.getInstance().logout();
            mView = null;
        } else {
            if (mView != null) {
                String msg = taskException.getDisplayMessage();
                // A null message or one containing '#' is not shown to the user.
                if (msg != null && !msg.contains("#")) {
                    showErrorToast(msg);
                }
            }
            mView = null;
        }
    }

    private void showErrorToast(String msg) {
        // Off the main thread the toast is skipped, not posted to the main thread.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            MessageUtil.showMessage(msg);
        }
    }

    @Override
    public void onCompleted() {
        if (mView != null) {
            mView.complete();
        }
        // Cleared after completion so the view is not held by the subscriber and gets no further
        // callbacks.
        mView = null;
    }
}
