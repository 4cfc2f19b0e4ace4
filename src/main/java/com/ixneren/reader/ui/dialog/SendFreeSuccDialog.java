/*
 * Shows a centered, full-width success dialog with two controls: a button that posts
 * ChangeTabEvent(2) on the default EventBus, and a close icon. Both close the dialog, and taps
 * within 500 ms of the last accepted tap are ignored. openDialog builds a new view and Dialog on
 * every call and must assign builder before calling init, because init captures that dialog. When
 * the dialog is dismissed, builder and rootView are cleared only if they still belong to it.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.support.ChangeTabEvent;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SendFreeSuccDialog {

    private Dialog builder;
    private View rootView;
    private static SendFreeSuccDialog instance = null;

    /**
     * Lazily creates one shared instance under the class lock.
     */
    public static SendFreeSuccDialog getInstance() {
        synchronized (SendFreeSuccDialog.class) {
            if (instance == null) {
                instance = new SendFreeSuccDialog();
            }
            return instance;
        }
    }

    public void openDialog(Activity mActivity, int money) {
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_newversion_sendfree_suc, null);
        builder = new Dialog(mActivity, R.style.dialog_noboder);
        init();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentView(rootView);
        Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Rect frame = new Rect();
        dialogWindow.getDecorView().getWindowVisibleDisplayFrame(frame);

        Display d = mActivity.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        // A transparent window background means only what rootView draws is visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        builder.show();
    }

    private void init() {
        TextView tv_gotobookstore = rootView.findViewById(R.id.tv_gotobookstore);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        // Captured in a local so that the listeners below act on this dialog even after builder is
        // replaced or cleared.
        final Dialog dialog = builder;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dialog dismissed after a newer one has opened leaves the newer dialog's fields
                // untouched.
                if (builder == dialog) {
                    builder = null;
                    rootView = null;
                }
            }
        });
        //跳转到书城
        RxView.clicks(tv_gotobookstore).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Posts the tab change before closing the dialog.
                EventBus.getDefault().post(new ChangeTabEvent(2));
                dialog.dismiss();
            }
        });

        //关闭按钮
        RxView.clicks(iv_close).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dialog.dismiss();
            }
        });
    }

}
