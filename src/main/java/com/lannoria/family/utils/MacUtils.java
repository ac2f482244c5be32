/*
 * Returns the hardware address of the wlan0 interface as upper-case hex pairs joined by colons. It
 * gives an empty string when that interface is absent, has no address, or when interface
 * enumeration throws.
 */
package com.lannoria.family.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 读取设备 wlan0 的 mac 地址
 */
public class MacUtils {

    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two hex digits and a colon, and negative bytes print
                    // unsigned; for example, bytes 0x0A, 0xFF give "0A:FF:", and the trailing
                    // colon is removed below.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
