/*
 * Builds or starts the intents for screens opened from several places: the monthly-subscription
 * library, the recharge screen, and this app's page in the system settings.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixneren.reader.ui.activity.MonthPaymentActivity;
import com.ixneren.reader.ui.activity.RechargeActivity;

/**
 * 常用页面的Intent
 */
public class IntentUtils {

    /**
     * 包月书库
     */
    public static Intent createMonthlyIntent(Context context) {
        // Returns the intent without starting it, so the caller can add flags or extras first.
        return new Intent(context, MonthPaymentActivity.class);
    }

    /**
     * 充值中心（需登录）
     */
    public static void startChargeActivity(Context context) {
        // Starting is delegated to RechargeActivity, so how its intent is built lives there.
        RechargeActivity.startActivity(context);
    }

    /**
     * 系统中本应用的设置页（通知、权限）
     */
    public static Intent getAppSettingsIntent(Context context) {
        // The action takes a "package:" Uri with the app's own package name, so the settings page
        // opens on this app rather than on a list of apps.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
