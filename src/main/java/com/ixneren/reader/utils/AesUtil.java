/*
 * Symmetric AES helpers. encryptAes turns plaintext bytes into Base64 text bytes, and decryptAes
 * reverses that with the same key string, so decryptAes(encryptAes(d, k), k) gives back d.
 */
package com.ixneren.reader.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * 章节内容加解密：AES/ECB/PKCS5Padding，密钥为key的UTF-8字节，密文以Base64文本存放
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encryptAes(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key string's UTF-8 bytes must be 16, 24 or 32 bytes long. Any other length makes
        // cipher.init throw InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        // The ciphertext is Base64-encoded and then returned as ASCII bytes, so the result is
        // printable text rather than raw cipher bytes.
        return ByteString.of(cipher.doFinal(data)).base64().getBytes(Charset.forName("US-ASCII"));
    }

    /**
     * data为Base64文本的字节；不是Base64时返回null
     */
    public static byte[] decryptAes(byte[] data, String key) throws Exception {
        ByteString encrypted = ByteString.decodeBase64(new String(data, Charset.forName("US-ASCII")));
        if (encrypted == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        // A wrong key or damaged ciphertext usually makes doFinal throw a padding exception rather
        // than return garbage.
        return cipher.doFinal(encrypted.toByteArray());
    }
}
