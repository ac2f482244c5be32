/*
 * Stores values in private SharedPreferences files named by fileName. Objects are Java-serialized
 * and then Base64-encoded into a string, while strings are stored as they are. Every write uses
 * commit, which writes synchronously before it returns.
 */
package com.telvebex.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象(Serializable)与字符串的持久化，fileName为SharedPreferences文件名
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSp(String fileName) {
        return Utils.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象，obj为null时清除
     */
    public static void save(String fileName, String key, Object obj) throws IOException {
        SharedPreferences.Editor editor = getSp(fileName).edit();
        if (obj == null) {
            editor.remove(key).commit();
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // Throws NotSerializableException, which is an IOException, if obj or anything it
        // references is not Serializable; the editor is then never committed and the old value
        // stays.
        oos.writeObject(obj);
        oos.close();
        editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
    }

    /**
     * 读取对象，没有或读取失败时返回null
     */
    public static Object get(String fileName, String key) {
        String str = getSp(fileName).getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            // Reverses save by Base64-decoding and then deserializing; the caller must cast the
            // result to the type that was saved.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveStr(String fileName, String key, String value) {
        getSp(fileName).edit().putString(key, value).commit();
    }

    public static String getStr(String fileName, String key) {
        // A missing key reads as the empty string, unlike get, which returns null.
        return getSp(fileName).getString(key, "");
    }
}
