/*
 * Stateless string helpers: cache keys built by joining parts with hyphens or by MD5 of a URL,
 * colour highlighting of every occurrence of a keyword, and human-readable file sizes.
 */
package com.ixneren.reader.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class CacheKeyBuilder {

    /**
     * DiskCache 的键，如 build("book-toc", 123, "chapters9") 得 "book-toc-123-chapters9"
     */
    public static String build(String type, Object id, String suffix) {
        // A null id or suffix becomes the text "null", for example build("t", null, "s") gives
        // "t-null-s".
        return type + "-" + id + "-" + suffix;
    }

    /**
     * 链接的 MD5（十六进制）
     */
    public static String buildKey(String url) {
        try {
            // The signum 1 makes the 16-byte digest read as a non-negative number, so the hex
            // string has no minus sign.
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * text 中每处 key 用 colorRes 的颜色显示
     */
    public static CharSequence highlight(String text, String key, int colorRes) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            // Empty input returns the plain String with no spans.
            return text;
        }
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(AppContext.getAppContext(), colorRes);
        // Each search resumes after the end of the previous match, so matches never overlap. For
        // example, text "aaaa" with key "aa" gets spans at 0 and 2, and "aaa" gets only one at 0.
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 如 1536 得 "1.50KB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Each threshold is the next unit's size. For example, 5242880 is 1024 * 1024 * 5, so it
        // gives "5.00MB", and 1023 gives "1023B" with no decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        // Anything from 1 GB upward stays in GB, so 2 TB prints as "2048.00GB".
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
