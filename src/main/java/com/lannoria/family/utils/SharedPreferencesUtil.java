/*
 * Keeps login values and lists of SelectItem in the private preferences file "loginResult". Lists
 * are stored as Gson JSON strings under "items", "urgentItems" and "raceItems". Every method is
 * static and opens the file lazily through a Context that only the constructor sets. An instance
 * must therefore be created before any other call, or mContext is null when the file is first
 * opened.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.model.SelectItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 数据持久化工具类
 */
public class SharedPreferencesUtil {
    private SharedPreferences mSharedPref;
    private static SharedPreferences sp;
    private static Context mContext;

    /**
     * Writes a static field, so the newest instance's Context serves all later static calls.
     */
    public SharedPreferencesUtil(Context context) {
        SharedPreferencesUtil.mContext = context;
    }

    /**
     * Degree items go under the generic key "items", the same key that put and get use.
     */
    public static void putDegreeBean(List<SelectItem> list) {
        put(list);
    }

    public static List<SelectItem> getDegreeBean() {
        return get();
    }


    public static void putUrgentBean(List<SelectItem> list) {
        putList("urgentItems", list);
    }

    public static List<SelectItem> getUrgentBean() {
        return getList("urgentItems");
    }


    public static void putRaceBean(List<SelectItem> list) {
        putList("raceItems", list);
    }

    public static List<SelectItem> getRaceBean() {
        return getList("raceItems");
    }


    public static void putNewPeopleEmpNo(String value) {

        // Opened once and cached in the static sp; every method repeats this check because any of
        // them may be called first.
        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("newPeopleEmpNo", value);
        editor.commit();
    }

    public static String getNewPeopleEmpNo() {

        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        String empNo = sp.getString("newPeopleEmpNo", "");
        return empNo;
    }

    public static void putNewPeopleIsLogin(boolean value) {

        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogin", value);
        editor.commit();
    }

    public static Boolean getNewPeopleIsLogin() {

        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        boolean isLogin = sp.getBoolean("isLogin", false);
        return isLogin;
    }


    //使用回事的键值对进行存储,太不通用了
    public static void put(List<SelectItem> addDegreeBean) {
        putList("items", addDegreeBean);
    }

    private static void putList(String key, List<SelectItem> list) {

        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // commit writes synchronously and replaces the whole list stored under the key.
        String gsonSring = gson.toJson(list);
        editor.putString(key, gsonSring);
        editor.commit();
    }

    public static List<SelectItem> get() {
        return getList("items");
    }

    private static List<SelectItem> getList(String key) {

        if (sp == null) {
            sp = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String gsonString = sp.getString(key, null);
        Type type = new TypeToken<List<SelectItem>>() {
        }.getType();
        // When the key has never been written, getString returns null and Gson returns null, so
        // callers get null rather than an empty list.
        List<SelectItem> list = gson.fromJson(gsonString, type);
        return list;
    }
}
