/*
 * Encrypts text for the server with an RSA public key given as Base64 X.509 bytes, and returns
 * URL-encoded Base64 text.
 */
package com.lannoria.family.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AndroidRSAClient {

    //用公钥加密，密文经Base64编码、URL编码（RSAServer.decrypt的逆过程）
    public static String encrypt(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 padding takes 11 bytes, so a 1024-bit key encrypts at most 117 bytes of UTF-8
        // data; longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT inserts line breaks and a trailing newline, which URLEncoder turns into
        // %0A.
        return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.DEFAULT), StandardCharsets.UTF_8.name());
    }
}
