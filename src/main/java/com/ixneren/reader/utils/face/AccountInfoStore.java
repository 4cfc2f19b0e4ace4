/*
 * Serializes the account result with Gson and stores it under AppConfig.accountKey, replacing
 * whatever was saved there before.
 */
package com.ixneren.reader.utils.face;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

/**
 * 保存最近一次取到的账户信息，ReaderApplication.getAccountInfo()读回
 */
public class AccountInfoStore {

    public static void save(Context context, AcountInfoResult result) {
        PreferenceUtils.getInstance().putString(AppConfig.accountKey, new Gson().toJson(result));
    }
}
