package com.lannoria.family.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Text helpers: URL-encoding of request values (UTF-8, or GBK for the servers that read GBK),
 * upper-case input, and the height of two lines of a text view.
 */
public class TextUtil {

    public static String toURLEncoded(String paramString) {
        return encode(paramString, "UTF-8");
    }

    public static String toURLEncodedGBK(String paramString) {
        return encode(paramString, "GBK");
    }

    private static String encode(String paramString, String charset) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, charset);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("TextUtil", "toURLEncoded error:" + paramString);
            return "";
        }
    }

    /**
     * Turns what is typed into the field into upper case, keeping the field's other filters.
     */
    public static void toUpperCase(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = new InputFilter.AllCaps();
        editText.setFilters(newFilters);
    }

    /**
     * The height of two lines of the text view's text, in pixels.
     */
    public static int getShortHeight(Context context, TextView textView) {
        return textView.getLineHeight() * 2;
    }
}
