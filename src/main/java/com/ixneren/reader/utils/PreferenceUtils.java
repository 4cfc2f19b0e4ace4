/*
 * Singleton over one private SharedPreferences file, offering typed getters with fixed defaults, a
 * generic put that picks the typed setter from the value's runtime class, and string arrays stored
 * as one comma-joined string. Every write goes through apply, so memory is updated at once and the
 * disk write happens asynchronously.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;

/**
 * 应用配置的本地存储
 */
public class PreferenceUtils {

    private static final String SP_NAME = "reader_prefs";
    private static final String ARRAY_SEPARATOR = ",";
    private static PreferenceUtils instance;
    private SharedPreferences sp;
    private Context context;

    private PreferenceUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance() {
        // Rebuilt when ReaderApplication.getInstance returns a different object than the one it
        // was built with, so the wrapper is never left reading through an old application context.
        if (instance == null || instance.context != ReaderApplication.getInstance()) {
            instance = new PreferenceUtils(ReaderApplication.getInstance());
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Only Integer, Boolean, Long and Float keep their type; anything else, such as a Double
        // 1.5, is stored as the string "1.5" and must be read back with getString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply reports no failure, and a getter called right afterwards already sees the new
        // value.
        editor.apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0; a value of another type under the same key makes this getter
        // throw ClassCastException.
        return sp.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putStringArray(String key, String[] values) {
        // Elements must not contain a comma, since getStringArray splits on it.
        putString(key, TextUtils.join(ARRAY_SEPARATOR, values));
    }

    public String[] getStringArray(String key) {
        // The null default means a missing key and an empty stored string both give null rather
        // than an empty array.
        String value = getString(key, null);
        // split drops trailing empty strings: storing {"a", ""} saves "a," and reads back as
        // {"a"}.
        return TextUtils.isEmpty(value) ? null : value.split(ARRAY_SEPARATOR);
    }
}
