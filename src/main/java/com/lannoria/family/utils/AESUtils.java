/*
 * Encrypts an account string with AES for single sign-on and returns the ciphertext as one Base64
 * line with no breaks.
 */
package com.lannoria.family.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单点登录时账号的 AES 加密（AES/ECB/PKCS5Padding，Base64 输出）。
 * 食堂与人力系统共用的密钥不在源码中：KEY 为占位，接入时换成对方给定的 16 字节密钥。
 */
public class AESUtils {

    private static final String KEY = "0000000000000000";

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are the raw AES key, so there must be 16, 24 or 32 of
            // them, or init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return content;
        }
    }
}
