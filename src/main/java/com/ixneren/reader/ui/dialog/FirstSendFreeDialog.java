/*
 * Keeps one shared instance that shows a full-width dialog with two buttons, each throttled so
 * only the first tap in any 500 ms window takes effect. The first button logs a statistics event,
 * opens ForgetPswdPhoneNumActivity through startForgetAndRegist and closes the dialog. The second
 * button only closes the dialog. openDialog inflates a fresh layout and builds a new Dialog each
 * time.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdPhoneNumActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FirstSendFreeDialog {
    private Activity activity;

    private static FirstSendFreeDialog instance = null;

    private Dialog builder;

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static FirstSendFreeDialog getInstance() {
        synchronized (FirstSendFreeDialog.class) {
            if (instance == null) {
                instance = new FirstSendFreeDialog();
            }
            return instance;
        }
    }

    private View rootView;

    /**
     * Must be called before any click handler can run, since the handlers use both activity and
     * builder.
     */
    public void openDialog(Activity activity) {
        this.activity = activity;

        //引入定义弹窗界面
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_newversion_first, null);

        // Handlers are attached before builder is assigned; that is fine because they read builder
        // only when tapped.
        init();

        //定义Dialog布局和参数
        builder = new Dialog(activity, R.style.dialog_noboder);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentView(rootView);

        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // 设置宽度
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        // A transparent window background lets the layout show its own shape.
        window.setAttributes(lp);

        builder.show();


    }

    private void init() {
        final TextView go_to_login = (TextView) rootView.findViewById(R.id.tv_gotologin);
        final ImageView iv_go_to_close = (ImageView) rootView.findViewById(R.id.iv_close);

        // throttleFirst passes the first tap and drops the rest for 500 ms, so a double tap cannot
        // start the activity twice.
        RxView.clicks(go_to_login).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Logs the event with value 1 before leaving the dialog.
                StatisticsManager.getInstance().trackWithValue("NewPersonalDialogClick", 1);
                ForgetPswdPhoneNumActivity.startForgetAndRegist(activity, true);
                builder.dismiss();
            }
        });

        RxView.clicks(iv_go_to_close).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                builder.dismiss();
            }
        });
    }
}
