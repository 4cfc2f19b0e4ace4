/*
 * Signs request text by hashing it with the KEY constant appended; signIds builds that text from
 * two numbers.
 */
package com.ixneren.reader.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 请求签名：文本加应用密钥的MD5（小写十六进制）
 */
public class SignUtil {

    private static final String KEY = "YOUR_API_KEY";

    public static String signText(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + KEY).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, e.g. 0x0a gives "0a", so the result is always
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers never get a partial signature.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用户id与数量的签名，如阅读章节数上报
     */
    public static String signIds(int uid, int count) {
        // uid 42 and count 7 sign the text "42_7".
        return signText(uid + "_" + count);
    }
}
