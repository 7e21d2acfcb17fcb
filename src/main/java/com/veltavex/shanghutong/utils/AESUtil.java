/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as
 * uppercase hex. The key's UTF-8 bytes are used directly as the raw key, so they must be 16, 24 or
 * 32 bytes long.
 */
package com.veltavex.shanghutong.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：分享链接中的邀请参数 invite
 */
public class AESUtil {

    /**
     * 邀请参数的密钥（16字节，AES-128），服务器用同一密钥解密
     */
    public static final String HMACKEY = "Sho4Fhddbu4012Ey";

    /**
     * AES/ECB/PKCS5Padding 加密，返回大写十六进制密文（可直接拼在链接中）
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key of any other length makes init throw, and the error is rethrown as
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : encrypted) {
                // Each byte becomes two hex digits. A 5-byte input pads to one 16-byte block and
                // yields 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
