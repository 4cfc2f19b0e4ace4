/*
 * Static helpers for null-or-empty string checks, permission checks against the calling process or
 * this app, and lowercase hex MD5 digests of UTF-8 text, with an empty string returned when
 * hashing fails.
 */
package com.beldedex.adlib.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 小写十六进制的MD5
     */
    public static String md5(String str) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                // Masking with 0xff turns the signed byte into 0..255 before formatting, so byte
                // -1 becomes 255 and prints as ff, always two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
