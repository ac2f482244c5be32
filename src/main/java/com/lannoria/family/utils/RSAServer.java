/*
 * Decrypts text that arrives URL-encoded on top of Base64, using an RSA private key given as
 * Base64 of PKCS#8 bytes, and returns the plaintext read as UTF-8.
 */
package com.lannoria.family.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAServer {

    //解密经URL编码、Base64编码的密文
    public static String decrypt(String encryptedData ,String pkey) throws Exception {

        String encode;
        try {
            // URL decoding has to come first, because the Base64 text sits inside the URL
            // encoding.
            encode = URLDecoder.decode(encryptedData, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ex) {
            // Every Java platform must support UTF-8, so this branch only wraps a checked
            // exception.
            throw new RuntimeException("不支持的编码格式", ex);
        }

        byte[] privateKeyBytes = Base64.getDecoder().decode(pkey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // A new KeyFactory and key are built from pkey on every call, so the key string can differ
        // from one call to the next.
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        // 使用RSA解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // With PKCS1 padding, the decoded ciphertext must be at most the key's modulus length, or
        // doFinal throws.
        byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encode));
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}
