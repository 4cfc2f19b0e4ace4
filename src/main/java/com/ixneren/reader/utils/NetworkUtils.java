/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether it is
 * connected, and which kind it is as a string label. Both public methods go through
 * getActiveNetworkInfo, which asks the system service on every call, so each result reflects the
 * state at that moment.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 返回 NETWORK_NO、NETWORK_WIFI、NETWORK_2G/3G/4G/5G 或 NETWORK_UNKNOWN；只有移动网络带 "G"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checks isAvailable rather than isConnected, so a network that is available but still
        // connecting is reported by its type.
        if (info == null || !info.isAvailable()) {
            return "NETWORK_NO";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "NETWORK_WIFI";
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet or Bluetooth, reports
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "NETWORK_UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "NETWORK_2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "NETWORK_4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NETWORK_5G";
            // Every mobile subtype not listed above, such as UMTS or HSPA, reports NETWORK_3G.
            default:
                return "NETWORK_3G";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
