/*
 * Holds process-wide constants and mutable static settings: chart colours, storage directories,
 * preference and event key strings, and tables that turn Chinese filter labels into string codes.
 * Every path and the key prefix are computed once, when the class is first loaded, from AppContext
 * and UserManager. AppContext.init must therefore run before any field here is first touched, and
 * later changes to the context or user are not reflected. The counters and the index are plain
 * statics with no locking.
 */
package com.ixneren.reader.utils;

import android.graphics.Color;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;

public class AppConfig {
    /**
     * Seven colours parsed once at class load; an index into the array must lie in 0..6, for
     * example by taking it modulo colorPalette.length.
     */
    public static final int[] colorPalette = {
            Color.parseColor("#90C5F0"),//蓝
            Color.parseColor("#91CED5"),//青
            Color.parseColor("#F88F55"),//橙
            Color.parseColor("#C0AFD0"),//紫
            Color.parseColor("#E78F8F"),//粉红
            Color.parseColor("#67CCB7"),//绿色
            Color.parseColor("#F6BC7E"),//黄色
    };
    /**
     * Fixed at class load from whatever user key UserManager holds at that moment; a later login
     * or logout does not change it.
     */
    public static final String appKeyPrefix = "17k_" + UserManager.getInstance().getUserKey();
    /**
     * Starts at -1, which lies outside any valid 0-based position.
     */
    public static int currentIndex = -1;

    /**
     * Unlike the directory paths below, dataPath has no trailing slash, so a file name must be
     * joined with a separator.
     */
    public static String dataPath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/data";

    public static String bookPath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/book/";
    public static String fontPath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/font/";
    public static String imagePath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/img/";
    public static String updatePath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/update/";
    public static String logPath = FileUtils2.createRootPath(AppContext.getAppContext()) + "/log/";
    /**
     * Has no initializer, so it stays null until some code assigns it.
     */
    public static String cacheRoot;
    /**
     * Uses FileUtils2.getExternalRootPath rather than createRootPath, unlike the directories
     * above.
     */
    public static String wifiTransferPath = FileUtils2.getExternalRootPath(AppContext.getAppContext()) + "/wifiTransfer/";
    public static String eventIsLogin = "event_is_login";
    public static String eventForgetIsSafety = "event_forget_is_safety";
    public static String eventIsForget = "event_is_forget";
    public static String kaitiFontFile = "kaiti.ttf";
    public static String heitiFontFile = "heiti.ttf";
    public static String songtiFontFile = "songti.ttf";
    public static String yuantiFontFile = "yuanti.ttf";
    public static String fzlthFontFile = "fzlth.ttf";
    public static String fzysFontFile = "fzys.ttf";
    public static String autoSubscribe = "auto_subscribe";
    public static String autoSubscribeChecked = "auto_subscribe_is_checked";
    public static String bugOutFlag = "BUGOUT";
    public static String accountKey = "acount";
    public static String commonConfig = "COMMON_CONFIG";
    public static String commonAdConfig = "COMMON_AD_CONFIG";
    public static String hobbyIds = "hobby_ids";
    public static String hobbyState = "hobby_state";
    public static String hobbySettingShow = "hobby_setting_show";
    public static String dayTask = "DayTask";
    public static int retryCount = 0;
    public static int pageCount = 0;
    public static int loadCount = 0;
    public static String apiKey = "YOUR_API_KEY";
    /**
     * HashedMap keeps no insertion order, so iterating these maps lists labels in hash order, not
     * the order written here. The double-brace form makes each map an anonymous subclass.
     */
    public static Map<String, String> wordCountRanges = new HashedMap<String, String>() {
        {
            put("30万以下", "1");
            put("30万-50万", "2");
            put("50万-100万", "3");
            put("100万-200万", "4");
            put("200万以上", "5");
        }
    };
    /**
     * Codes run 0, 1, 3 with no 2, so they are opaque values, not positions.
     */
    public static Map<String, String> bookStatusFilters = new HashedMap<String, String>() {
        {
            put("全部", "0");
            put("连载", "1");
            put("完本", "3");
        }
    };
    public static Map<String, String> genderFilters = new HashedMap<String, String>() {
        {
            put("全部", "0");
            put("男生", "2");
            put("女生", "3");
            put("个性化", "4");
        }
    };
    public static Map<String, String> vipFilters = new HashedMap<String, String>() {
        {
            put("VIP", "2");
            put("免费", "1");
        }
    };
    public static Map<String, String> sortOrders = new HashedMap<String, String>() {
        {
            put("最多收藏", "7");
            put("按月收藏", "6");
            put("按周收藏", "5");
            put("按总点击", "4");
            put("按月点击", "3");
            put("按周点击", "2");
            put("按字数", "1");
            put("按综合", "0");
        }
    };

    /**
     * A list keeps the written order. "all" has no entry in categoryNames, so looking it up there
     * returns null, and the "qt" entry of categoryNames does not appear here.
     */
    public static List<String> categoryKeys = new ArrayList<String>() {
        {
            add("all");
            add("xhqh");
            add("wxxx");
            add("dsyn");
            add("lsjs");
            add("yxjj");
            add("khly");
            add("cyjk");
            add("hmzc");
            add("xdyq");
            add("gdyq");
            add("hxyq");
            add("dmtr");
        }
    };

    public static Map<String, String> categoryNames = new HashedMap<String, String>() {
        {
            put("qt", "其他");
            put("xhqh", "玄幻奇幻");
            put("wxxx", "武侠仙侠");
            put("dsyn", "都市异能");
            put("lsjs", "历史军事");
            put("yxjj", "游戏竞技");
            put("khly", "科幻灵异");
            put("cyjk", "穿越架空");
            put("hmzc", "豪门总裁");
            put("xdyq", "现代言情");
            put("gdyq", "古代言情");
            put("hxyq", "幻想言情");
            put("dmtr", "耽美同人");
        }
    };

    /**
     * Resolved from the shared external storage root at class load, unlike the other paths, which
     * go through FileUtils2.
     */
    public static final String imageCacheDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/com.ixneren.reader/imgs/";
}
