/*
 * Dialog-style activity that asks the user to verify a phone number. Confirming opens
 * BindMobileActivity and closes the dialog. Cancelling just closes it.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CommonDialogActivity extends Activity {
    private TextView tv_updateContent;
    private TextView tv_updateCancel;
    private TextView tv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature must be requested before setContentView, so it is done
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_common_dialog);
        // Looks up the views before setText and the click bindings use them.
        init();

        tv_updateContent.setText("为了您的账号安全，\n建议您进行手机号验证");

        // The 500 ms throttle stops a double tap from opening BindMobileActivity twice.
        RxView.clicks(tv_update).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                BindMobileActivity.startActivity(CommonDialogActivity.this);
                finish();
            }
        });
        RxView.clicks(tv_updateCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }



    private void init() {
        tv_updateContent = (TextView) findViewById(R.id.tv_updateContent);
        tv_updateCancel = (TextView) findViewById(R.id.tv_updateCancel);
        tv_update = (TextView) findViewById(R.id.tv_update);
    }
}
