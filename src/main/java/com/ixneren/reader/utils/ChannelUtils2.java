/*
 * Reads the channel name and channel id from the application's manifest meta-data. Missing entries
 * fall back to "" for the name and 0 for the id.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单meta-data中的渠道信息
 */
public class ChannelUtils2 {

    private static final String CHANNEL_KEY = "CHANNEL";
    private static final String CHANNEL_ID_KEY = "CHANNEL_ID";

    public static String getChannel(Context context) {
        String channel = getMetaValue(context, CHANNEL_KEY);
        return channel == null ? "" : channel;
    }

    public static int getChannelId(Context context) {
        String id = getMetaValue(context, CHANNEL_ID_KEY);
        // The value must be an integer string. Any other text makes Integer.parseInt throw
        // NumberFormatException.
        return id == null ? 0 : Integer.parseInt(id);
    }

    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An integer meta-data value is stored as an Integer, so toString gives its decimal
            // text, for example 12 gives "12".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
