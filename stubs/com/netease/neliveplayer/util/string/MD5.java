/*
 * Stand-in for the MD5 helper of the netease live player SDK (com.netease.neliveplayer), which no
 * registry serves: the platform's MessageDigest does the hashing.
 */
package com.netease.neliveplayer.util.string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** 小写十六进制的 MD5 */
    public static String getMD5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
