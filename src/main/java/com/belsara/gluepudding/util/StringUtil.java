/*
 * Null-safe string checks: isEmpty tests only length, isBlank tests each char for whitespace, and
 * isPunctuation tests the Unicode general category.
 */
package com.belsara.gluepudding.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或全是空白（含全角空格）时为 true
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // An empty string skips the loop and counts as blank; tab and newline also count as
        // whitespace.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 中英文标点，如 ','、'。'、'…'、'“'
     */
    public static boolean isPunctuation(char c) {
        // Only these seven punctuation categories match, so '-' is punctuation but '+' (math
        // symbol) and '$' (currency symbol) are not.
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
