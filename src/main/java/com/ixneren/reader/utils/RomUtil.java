/*
 * Detects OPPO devices by a case-insensitive match on either the manufacturer or the brand.
 */
package com.ixneren.reader.utils;

import android.os.Build;

public class RomUtil {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
