/*
 * Pushes a weak reference to the activity onto ActivityStack in onCreate and removes that same
 * reference in onDestroy. Also in onDestroy, it emits on a subject exposed through destroyEvent
 * and dismisses the loading dialog. The dialog is created lazily on first use.
 */
package com.ixneren.reader.base.rxlife;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.view.loading.LoadingDialog;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 记录页面栈、销毁事件和加载对话框的Activity基类
 */
public class RxAppCompatActivity extends AppCompatActivity {

    public String TAG = getClass().getName();
    private final PublishSubject<Void> destroySubject = PublishSubject.create();
    /**
     * Kept in a field because removeActivity is given the same object that was pushed; being weak,
     * it does not keep the activity alive through the stack.
     */
    private WeakReference<Activity> stackRef;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stackRef = new WeakReference<Activity>(this);
        ActivityStack.getInstance().pushActivity(stackRef);
    }

    @Override
    protected void onDestroy() {
        // Emits before cleanup and super.onDestroy. A PublishSubject delivers only to current
        // subscribers, so subscribing after this point receives nothing.
        destroySubject.onNext(null);
        ActivityStack.getInstance().removeActivity(stackRef);
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * 页面销毁时发射一次
     */
    public Observable<Void> destroyEvent() {
        return destroySubject;
    }

    public LoadingDialog getDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        return dialog;
    }

    public void showDialog() {
        getDialog().show();
    }

    /**
     * 加载对话框上的进度文字
     */
    public void setProgress(String progress) {
        getDialog().setProgress(progress);
    }

    public void hideDialog() {
        if (dialog != null) {
            // hide keeps the instance for reuse, while dismissDialog drops it so the next
            // getDialog builds a new one.
            dialog.hide();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
