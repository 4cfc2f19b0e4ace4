/*
 * Holds the shared constants of the ad layer. These are per-channel identifier strings, required
 * width and height pairs, size and type flags, channel keys, location keys with their display
 * descriptions, and a class name string. ADProxy compares the channel held in its parameters
 * against the CHANNEL_ keys to pick an implementation. Nothing here is computed or changed at
 * runtime; every member is a static final field read directly by callers.
 */
package com.belsara.gluepudding.ad;

/**
 * Has no methods or instance state, so callers use the class only through its static fields.
 */
public class ADConfig {
    // 广告默认请求次数
    public static final int REQUEST_COUNT = 1;
    // 360
    public static final String AppID_360 = "";
    public static final String ID_HOME_CAROUSEL_FIRST_360 = "5FacvLikaB";
    public static final String ID_BOOK_SHELF_360 = "aaPwbVNu5r";
    public static final String ID_READ_CONTENT_360_BIG = "uk5RbLsPaN";
    public static final String ID_READ_CONTENT_360 = "aPkHbVi5up";
    public static final String ID_HOMETAB_DIALOG_360 = "au5758HLJ18";

    // 百度
    public static final String AppID_BAIDU = "";
    public static final String ID_SPLASH_BAIDU = "3281805";
    public static final String ID_HOME_CAROUSEL_FIRST_BAIDU = "";
    public static final String ID_READ_CONTENT_BAIDU = "4105374";
    public static final String ID_READ_CONTENT_BAIDU_BIG = "4151843";

    // 广点通
    public static final String AppID_GUANGDIANTONG = "YOUR_GUANGDIANTONG_APP_ID";
    public static final String ID_SPLASH_GUANGDIANTONG = "6080229808975706";
    public static final String ID_HOME_CAROUSEL_FIRST_GUANGDIANTONG= "2070522818673824";
    public static final String ID_BOOK_SHELF_GUANGDIANTONG= "5040922808375832";
    public static final String ID_READ_CONTENT_GUANGDIANTONG = "8030025878078749";
    public static final String ID_HOMETAB_DIALOG_GUANGDIANTONG = "4080026818574897";

    // AFP
    public static final String AppID_AFP = "";
    public static final String ID_SPLASH_AFP = "166502193";
    public static final String ID_HOME_CAROUSEL_FIRST_AFP = "166500218";
    public static final String ID_BOOK_SHELF_AFP = "180950730";
    public static final String ID_READ_CONTENT_AFP_BIG = "181594159";
    public static final String ID_READ_CONTENT_AFP = "181582164";

    // 头条
    public static final String AppID_TOUTIAO = "YOUR_TOUTIAO_APP_ID";
    public static final String ID_SPLASH_TOUTIAO = "801136111";
    public static final String ID_HOME_CAROUSEL_FIRST_TOUTIAO = "901136821";
    public static final String ID_BOOK_SHELF_TOUTIAO = "901136152";
    public static final String ID_READ_CONTENT_TOUTIAO_BIG = "901136352";
    public static final String ID_READ_CONTENT_TOUTIAO = "901136106";
    public static final String ID_HOMETAB_DIALOG_TOUTIAO = "901136607";

    // MJ
    public static final String AppID_MJ = "YOUR_MJ_APP_ID";
    public static final String ID_SPLASH_MJ = "2";
    public static final String ID_HOME_CAROUSEL_FIRST_MJ= "4";
    public static final String ID_BOOK_SHELF_MJ= "3";
    public static final String ID_READ_CONTENT_MJ = "1";
    
    // 广告要求的宽高
    public static final int[] SIZE_SPLASH = new int[]{640, 960};
    public static final int[] SIZE_READ_CONTENT = new int[]{300, 300};
    public static final int[] SIZE_READ_CONTENT_BIG= new int[]{300, 176};
    public static final int[] SIZE_HOME_CAROUSEL_FIRST= new int[]{1080, 270};
    /**
     * The book shelf size is split by channel, unlike the other locations, which use one pair
     * whatever the channel.
     */
    public static final int[] SIZE_BOOK_SHEFL_TOUTIAO= new int[]{228, 150};
    public static final int[] SIZE_BOOK_SHEFL_360= new int[]{150, 200};
    public static final int[] SIZE_BOOK_SHEFL_GUANGDIANTONG= new int[]{1280, 720};
    public static final int[] SIZE_BOOK_SHEFL_AFP= new int[]{150, 200};

    // 广告大小
    public static final int AD_SIZE_SMALL = 0;
    public static final int AD_SIZE_BIG = 1;

    // 广告位置
    public static final int ID_HOME_CAROUSEL_FIRST_BANNER_INDEX = 1;

    // 广告类型
    public static final String TYPE_SPLASH = "TYPE_SPLASH";
    public static final String TYPE_BANNER = "TYPE_BANNER";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_AUTOSCROLL = "TYPE_AUTOSCROLL";
    public static final String TYPE_INTERSTITIAL = "TYPE_INTERSTITIAL";
    public static final String TYPE_NATIVE = "TYPE_NATIVE";

    // AD渠道
    public static final String CHANNEL_NONE = "CHANNEL_NONE";
    public static final String CHANNEL_AFP = "CHANNEL_AFP";
    public static final String CHANNEL_BAIDU= "CHANNEL_BAIDU";
    public static final String CHANNEL_GUANGDIANTONG = "CHANNEL_GUANGDIANTONG";
    public static final String CHANNEL_360 = "CHANNEL_360";
    public static final String CHANNEL_TOUTIAO = "CHANNEL_TOUTIAO";
    public static final String CHANNEL_MJ = "CHANNEL_MJ";

    // AD广告位标记
    public static final String LOCATION_SPLASH = "location_splash";
    public static final String LOCATION_READ_CONTENT = "location_read_content";
    public static final String LOCATION_HOME_CAROUSEL_FIRST = "location_home_carousel_first";
    public static final String LOCATION_BOOK_SHEFL = "location_book_shelf";
    public static final String LOCATION_HOMETAB_DIALOG = "location_hometab_dialog";
    // AD广告位描述
    public static final String LOCATION_SPLASH_INFO = "开屏";
    public static final String LOCATION_READ_CONTNET_BIG_INFO = "阅读广告-大图";
    public static final String LOCATION_READ_CONTNET_SMALL_INFO = "阅读广告-小图";
    public static final String LOCATION_HOME_CAROUSEL_FIRST_INFO = "首页第1个轮播图";
    public static final String LOCATION_BOOK_SHEFL_INFO = "书架";
    public static final String LOCATION_HOMETAB_DIALOG_INFO = "书首页、书架等弹窗";
    // AD的跳转页面(App自己的)
    public static final String JUMP_ACTIVITY = "com.lordalio.module.discover.campaign.GeneralWebViewActivity";
}
