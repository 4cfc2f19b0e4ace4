/*
 * Key-value store for the reader's settings, kept in one private SharedPreferences file. The
 * single instance is created lazily under a lock from the application context. Getters for sizes,
 * theme and paging take the default from the caller. Font type, eye protection and volume-key
 * paging use fixed defaults instead. Writes go through apply, which updates memory at once and
 * saves to disk asynchronously.
 */
package com.lordalio.content.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.reader.utils.AppContext;

/**
 * 阅读器的本地设置：字体、字号、行距、主题、翻页方式、亮度等
 */
public class TangYuanSharedPrefUtils {

    /**
     * Every key in this class is stored in this one file.
     */
    private static final String SP_NAME = "tangyuan_reader";
    private static TangYuanSharedPrefUtils instance;
    private SharedPreferences sp;

    /**
     * Private, so getInstance is the only way to get the store.
     */
    private TangYuanSharedPrefUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TangYuanSharedPrefUtils getInstance() {
        if (instance == null) {
            // Uses the application context, so the instance outlives any Activity.
            instance = new TangYuanSharedPrefUtils(AppContext.getAppContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns immediately; a reader in the same process sees the new value at once.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 字体文件名，""为系统字体
     */
    public String getFontType() {
        // An empty string means no font file has been chosen.
        return sp.getString("font_type", "");
    }

    public void setFontType(String fontType) {
        sp.edit().putString("font_type", fontType).apply();
    }

    /**
     * 正文字号（dp）
     */
    public int getFontSize(int defValue) {
        // TangYuanReadConfig passes 20 here as the default.
        return getInt("font_size", defValue);
    }

    public void setFontSize(int fontSize) {
        putInt("font_size", fontSize);
    }

    /**
     * 行距（像素）
     */
    public int getPageLineGap(int defValue) {
        // With no saved value, the caller's default is returned; TangYuanReadConfig derives it
        // from the text size.
        return getInt("page_line_gap", defValue);
    }

    /**
     * 主题：69633灰白、69634夜间、69635羊皮纸、69636护眼绿、69632粉、69631蓝、69630深蓝
     */
    public int getSceneMode(int defValue) {
        // TangYuanReadConfig passes 69633 as the default.
        return getInt("scene_mode", defValue);
    }

    public void putSceneMode(int sceneMode) {
        putInt("scene_mode", sceneMode);
    }

    /**
     * 翻页方向：1上下滚动，2左右翻页
     */
    public int getReaderPageOrientation(int defValue) {
        return getInt("page_orientation", defValue);
    }

    public void saveReaderPageOrientation(int orientation) {
        putInt("page_orientation", orientation);
    }

    /**
     * 左右翻页动画：33无动画、34平移、35覆盖
     */
    public int getReaderPagerAnim(int defValue) {
        return getInt("pager_anim", defValue);
    }

    public void saveReaderPagerAnim(int anim) {
        putInt("pager_anim", anim);
    }

    public boolean isProtectedEyeMode() {
        // Defaults to off when never set.
        return getBoolean("protect_eye_mode", false);
    }

    public void setProtectEyeMode(boolean on) {
        putBoolean("protect_eye_mode", on);
    }

    public int getBrightness(int defValue) {
        return getInt("brightness", defValue);
    }

    public void putBrightness(int brightness) {
        putInt("brightness", brightness);
    }

    /**
     * 阅读器使用自己的亮度，不跟随系统
     */
    public void setAppAloneBrightness(boolean alone) {
        putBoolean("app_alone_brightness", alone);
    }

    /**
     * 音量键翻页
     */
    public boolean isUseVolumeKeyPager() {
        // Defaults to on when never set.
        return getBoolean("volume_key_pager", true);
    }
}
