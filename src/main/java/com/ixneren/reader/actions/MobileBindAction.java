/*
 * A Valid step that passes only when a stored account exists with a positive mobile value;
 * otherwise doValid opens CommonDialogActivity.
 */
package com.ixneren.reader.actions;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.ui.activity.CommonDialogActivity;
import com.toptechs.libaction.action.Valid;

/**
 * 需要绑定手机号：未绑定时弹出手机号验证提示
 */
public class MobileBindAction implements Valid {

    private Context context;

    public MobileBindAction(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        // Reads the locally stored account JSON, not the server, so the stored copy decides; no
        // stored account counts as unbound.
        AcountInfoResult account = ReaderApplication.getInstance().getAccountInfo();
        return account != null && account.data.mobile > 0;
    }

    @Override
    public void doValid() {
        context.startActivity(new Intent(context, CommonDialogActivity.class));
    }
}
