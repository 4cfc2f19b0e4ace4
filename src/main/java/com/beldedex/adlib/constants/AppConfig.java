/*
 * Holds global SDK settings: a mutable version number, an enabled flag and a log tag.
 */
package com.beldedex.adlib.constants;

/**
 * @class AppConfig
 * @brief App配置信息
 * */
public class AppConfig {
    public static int version = 1;
    public static boolean enabled = true;
    public static final String tag = "ADSDK";
}
