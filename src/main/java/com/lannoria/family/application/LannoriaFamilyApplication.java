/*
 * Acts as the process-wide Application. onCreate records the instance that getInstance returns and
 * may initialise the image loader. In memory it keeps the category lists, the id-to-name map, the
 * equipment tree string, a cookie, a dismiss flag and the ranking picks for other code to set and
 * read. Login data lives in the "loginResult" preferences, which setLoginUser rewrites as a whole
 * and getUserNo and setUserNo read or update.
 */
package com.lannoria.family.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.BigTen;
import com.telvebex.module.common.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口，保存全局共享的数据
 */
public class LannoriaFamilyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static LannoriaFamilyApplication mInstance;
    private List<Category> categoriesList;
    private List<Category> moreCategories;
    // 分类id-名称缓存
    private Map<String, String> maps = new HashMap<>();
    private String equipTreeNodeStr = "";
    private String cookie;
    private boolean dismiss;
    // 十大评选排序中的选择
    private ArrayList<BigTen> bigTenRes;

    public static LannoriaFamilyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, so getInstance works for the rest of the process.
        mInstance = this;
        Utils.init(this);
        // 已同意隐私政策时直接初始化，否则由启动页同意后调用
        if (!getSharedPreferences("pricacypolicy", MODE_PRIVATE).getBoolean("privacypolicy", true)) {
            // The default true means a launch with nothing stored skips initialisation here; only
            // a stored false runs it.
            initAllSDKs();
        }
    }

    public void initAllSDKs() {
        // ImageLoader must be initialised once before it is used, and createDefault applies the
        // library's default settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 当前登录的工号 */
    public String getUserNo() {
        // Returns "" when no user number is stored, for example after setLoginUser(null).
        return getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("userNo", "");
    }

    public void setUserNo(String userNo) {
        // commit writes synchronously, so the value is stored when this returns.
        getSharedPreferences("loginResult", Context.MODE_PRIVATE).edit().putString("userNo", userNo).commit();
    }

    /** 登录成功后把用户交给读取"loginResult"的各模块；退出登录时传null清空 */
    public void setLoginUser(User user) {
        // clear() drops every key first, so a new login keeps nothing from the previous user and a
        // null user leaves the file empty.
        SharedPreferences.Editor editor = getSharedPreferences("loginResult", Context.MODE_PRIVATE).edit().clear();
        if (user != null) {
            // userNo is filled from the account, so getUserNo returns that account afterwards.
            editor.putString("userId", user.getUserId()).putString("userNo", user.getAccount())
                    .putString("pwd", user.getPwd()).putString("nickName", user.getNickName())
                    .putString("realName", user.getName()).putString("token", user.getToken())
                    .putBoolean("isFirstIn", false);
        }
        editor.commit();
    }

    public List<Category> getCategoriesList() {
        return categoriesList;
    }

    public void setCategoriesList(List<Category> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public List<Category> getMoreCategories() {
        return moreCategories;
    }

    public void setMoreCategories(List<Category> moreCategories) {
        this.moreCategories = moreCategories;
    }

    public Map<String, String> getMaps() {
        // Returns the map itself rather than a copy, so callers add and read entries directly.
        return maps;
    }

    public String getEquipTreeNodeStr() {
        return equipTreeNodeStr;
    }

    public void setEquipTreeNodeStr(String equipTreeNodeStr) {
        this.equipTreeNodeStr = equipTreeNodeStr;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

    public ArrayList<BigTen> getBigTenRes() {
        return bigTenRes;
    }

    public void setBigTenRes(ArrayList<BigTen> bigTenRes) {
        this.bigTenRes = bigTenRes;
    }

    /**
     * Drops the reference, so getBigTenRes returns null until setBigTenRes is called again.
     */
    public void freeTigTenRes() {
        bigTenRes = null;
    }
}
