/*
 * Accepts only a whole string of 1 followed by exactly ten digits; a null argument throws.
 */
package com.ixneren.reader.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    public static boolean isMobileNO(String phone) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
