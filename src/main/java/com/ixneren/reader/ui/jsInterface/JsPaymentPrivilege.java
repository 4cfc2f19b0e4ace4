/*
 * Bridge the WebView page's JavaScript calls the monthly subscription page exposes.
 * openMonthPayment hops from the JavaScript thread onto the handler's thread and shows the monthly
 * subscription dialog for the activity given at construction.
 */
package com.ixneren.reader.ui.jsInterface;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.ui.dialog.OpenVipDialog;

/**
 * 包月特权页面的JS接口（ixneren_monthpayment）
 */
public class JsPaymentPrivilege {
    private Activity activity;
    private Handler handler;

    public JsPaymentPrivilege(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 开通包月：JS线程调用，切到handler所在线程弹出包月对话框
     */
    @JavascriptInterface
    public void openMonthPayment() {
        // Methods marked @JavascriptInterface run on a WebView worker thread, not the UI thread,
        // so the dialog work is posted to the handler instead of being run inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the activity passed to the constructor to be an
                // RxAppCompatActivity; any other Activity subclass throws ClassCastException when
                // the posted task runs.
                OpenVipDialog.getInstance().showMedalDialog((RxAppCompatActivity) activity, handler,
                        activity.getClass().getSimpleName());
            }
        });
    }
}
