package com.lannoria.family.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the driver data typed on the vehicle forms: a mobile number, and a resident ID card
 * number (IDCardValidate gives "" when valid, else the reason; an impossible birth date throws).
 */
public class TemporaryCarUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean tempCarMobileNumber(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || !Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", idCard)) {
            return "身份证号码长度或格式错误";
        }
        if (idCard.length() == 15) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        format.parse(idCard.substring(6, 14));
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
