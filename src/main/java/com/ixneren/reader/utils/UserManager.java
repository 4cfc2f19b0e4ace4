/*
 * Reads and writes the signed-in user as Gson JSON in PreferenceUtils under a single key. Every
 * getter parses the stored JSON again, so the next call sees a new saveLoginInfo without any
 * cached copy.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixneren.reader.model.UserLoginModel;

/**
 * 当前登录用户，uid大于0为已登录
 */
public class UserManager {

    private static final String LOGIN_MODEL_KEY = "USER_LOGIN_MODEL";
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserLoginModel getUserLoginModel() {
        String json = PreferenceUtils.getInstance().getString(LOGIN_MODEL_KEY, null);
        UserLoginModel loginModel = json == null ? null : new Gson().fromJson(json, UserLoginModel.class);
        // Never returns null or a null data, so callers may read data fields directly.
        if (loginModel == null || loginModel.data == null) {
            loginModel = new UserLoginModel();
            loginModel.data = new UserLoginModel.DataBean();
        }
        return loginModel;
    }

    public void saveLoginInfo(UserLoginModel model, Context context) {
        // SharedPreferences treats a null string as removal, so saving null clears the login and
        // later reads get the empty model.
        PreferenceUtils.getInstance().putString(LOGIN_MODEL_KEY, model == null ? null : new Gson().toJson(model));
    }

    public boolean isLogined() {
        return getUserLoginModel().data.uid > 0;
    }

    /**
     * 当前登录的是匿名账号（自动登录时服务端创建的账号）
     */
    public boolean isLoggedIn() {
        String userName = getUserLoginModel().data.username;
        // The isEmpty check keeps an empty username from matching the "" default returned when no
        // anonymous name is stored.
        return isLogined() && !TextUtils.isEmpty(userName)
                && userName.equals(PreferenceUtils.getInstance().getString("ANONYMOUS_USER_NAME"));
    }

    /**
     * 区分用户的本地key
     */
    public String getUserKey() {
        // Built from the uid, so it changes when a different account logs in.
        return String.valueOf(getUserLoginModel().data.uid);
    }
}
