/*
 * A Valid step whose check is UserManager's login state; doValid opens the no-UI login activity
 * and passes hasNextAction through. Nothing is cached, so each check asks UserManager again.
 */
package com.ixneren.reader.actions;

import android.content.Context;

import com.ixneren.reader.ui.activity.LoginNoUiActivity;
import com.ixneren.reader.utils.UserManager;
import com.toptechs.libaction.action.Valid;

/**
 * 需要登录：未登录时静默登录（已保存的账号，否则匿名账号），登录后继续执行
 */
public class LoginAction implements Valid {

    private Context context;
    /**
     * 后面还有要检查的Valid，登录页关闭时不加动画
     */
    private boolean hasNextAction;

    public LoginAction(Context context, boolean hasNextAction) {
        this.context = context;
        this.hasNextAction = hasNextAction;
    }

    @Override
    public boolean check() {
        return UserManager.getInstance().isLogined();
    }

    @Override
    public void doValid() {
        LoginNoUiActivity.startActivity(context, hasNextAction);
    }
}
