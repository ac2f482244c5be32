package com.lannoria.family.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers: an 11-digit mobile number starting with 1, or a fixed-line number with
 * an optional area code (e.g. 0371-12345678).
 */
public class ValidatorUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    public static boolean validMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean validTelNumber(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }
}
