/*
 * Wraps two lookups: login state from UserManager, and the channel code from ChannelUtils2.
 * isPaidChannel is true for every channel string except "0", so a channel set literally to "0"
 * counts the same as a missing one.
 */
package com.ixneren.reader.utils;

import com.ixneren.reader.ReaderApplication;

public class ChannelUtils {

    public static boolean isLoggedIn() {
        UserManager userManager = UserManager.getInstance();
        return userManager.isLoggedIn();
    }

    public static boolean isPaidChannel(){
        return !getChannel().equals("0");
    }

    // 读取CPS渠道，未配置或为default时返回"0"
    public static String getChannel(){
        String channel = ChannelUtils2.getMetaValue(ReaderApplication.getInstance(), "CPS");
        if(channel == null||channel.equals("default")){
            return "0";
        }else {
            return channel;
        }
    }
}
