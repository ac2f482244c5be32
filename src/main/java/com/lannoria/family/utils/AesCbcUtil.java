/*
 * Decrypts and encrypts text with AES/CBC, using the same 16 bytes as both key and IV. Encrypt
 * produces lowercase hex, and Decrypt expects the bytes that strToByte makes from such hex.
 */
package com.lannoria.family.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口返回数据的 AES/CBC 解密：数据为十六进制串，密钥即向量（取密钥前 16 字节）
 */
public class AesCbcUtil {

    public static String Decrypt(byte[] data, String key) throws Exception {
        // The key's UTF-8 bytes are cut or zero-padded to 16; for example, "abc" gives three bytes
        // and then thirteen zeros, so any keys that share their first 16 bytes act alike.
        byte[] raw = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    /** 加密：结果为十六进制串，密钥与向量同上 */
    public static String Encrypt(String data, String key) throws Exception {
        byte[] raw = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x prints a byte as two unsigned hex digits, for example -1 as "ff", so each byte
            // becomes exactly two characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** 十六进制串转字节 */
    public static byte[] strToByte(String hex) {
        // An odd length drops the last digit: "0aff1" gives {10, -1}. A pair that isn't hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
