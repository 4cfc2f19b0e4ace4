/*
 * A Valid step: check passes only when the read-page login flag is set and MainActivity has
 * already stored the account info; otherwise doValid opens the no-UI directory progress activity
 * with false.
 */
package com.ixneren.reader.actions;

import android.content.Context;

import com.ixneren.reader.ui.activity.DirectoryGetProgressNoUiActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.utils.PreferenceUtils;
import com.toptechs.libaction.action.Valid;

/**
 * 阅读页登录后，等目录按登录用户加载完、账户信息取到后再继续执行
 */
public class DirectoryProgressAction implements Valid {

    private Context context;

    public DirectoryProgressAction(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        return PreferenceUtils.getInstance().getBoolean("READ_UI_USER_IS_LOGIN") && MainActivity.sAcountInfoResult != null;
    }

    @Override
    public void doValid() {
        DirectoryGetProgressNoUiActivity.startActivity(context, false);
    }
}
