/*
 * A plain Activity used as the app-update prompt. It reads an UpdateInfoResult and a local package
 * path from the Intent, shows the HTML-formatted update instruction, and offers install and cancel
 * buttons. When is_force is "1", the cancel button is hidden and keys that reach onKeyDown, back
 * included, are consumed. Install opens an ACTION_VIEW intent for the package file, using a
 * content Uri from K17UpdateProvider on API 24 and above and a file Uri below that.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.utils.K17UpdateProvider;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 全局弹窗 用于更新提示
 */
public class OverallDialogActivity extends Activity {

    private TextView tv_updateContent;
    private TextView tv_updateCancel;
    private TextView tv_update;

    private UpdateInfoResult mUpdateInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_overalldialog);
        // The UpdateInfo extra is required: the instruction text and onKeyDown dereference
        // mUpdateInfoResult without a null check.
        mUpdateInfoResult = getIntent().getParcelableExtra("UpdateInfo");
        final String updatePath = getIntent().getStringExtra("UpdatePath");

        init();

        tv_updateContent.setText(Html.fromHtml(mUpdateInfoResult.instruction));
        // throttleFirst passes the first tap and ignores any further taps for 500 ms, so a double
        // tap starts the installer once.
        RxView.clicks(tv_update).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With an empty or missing path, tapping install does nothing and the prompt stays
                // open.
                if (!TextUtils.isEmpty(updatePath)) {
                    installUpdate(updatePath);
                }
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
        if (null != mUpdateInfoResult && "1".equals(mUpdateInfoResult.is_force)) { // 是否强制更新
            tv_updateCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so back does not close a forced-update prompt.
        if ("1".equals(mUpdateInfoResult.is_force)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void installUpdate(String path) {
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        // 适配7.0
        if (Build.VERSION.SDK_INT >= 24) { //Build.VERSION_CODES.N
            Uri contentUri = K17UpdateProvider.getUriForFile(this, "com.ixneren.reader.k17updateprovider", new File(path));
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }
}
