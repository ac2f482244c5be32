/*
 * Loads the category tree when the screen opens and turns its level "1" categories into tabs over
 * a fragment pager. getCategoriesList posts the request and shows a progress dialog. On success,
 * initData parses the reply, hands the categories to the application object, caches the array in
 * shared preferences and builds the pager. Tab titles and page count both come from
 * fragmentLabels, so pager positions follow the order of level "1" entries in the reply. The
 * dialog is closed on failure, on error and at the end of initData.
 */
package com.lannoria.family.activity.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.PartyPlatformFragment;
import com.lannoria.family.model.Category;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CategoryTabStrip;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyPlatformActivity extends BaseActivity {

    private static final String TAG = PartyPlatformActivity.class.getSimpleName();
    private MyPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private CategoryTabStrip tabs;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private DialogUtil dialogUtil;
    private Map<String, String> params;
    private List<Category> fragmentLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_platform);
        initView();
        getCategoriesList();
    }

    private void initView() {
        // The "categoryData" preferences file receives the category array under "categoriesList"
        // after a load whose status is "true".
        preferences = getSharedPreferences("categoryData", Context.MODE_PRIVATE);
        editor = preferences.edit();
        fragmentLabels = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        dialogUtil = new DialogUtil(this);
        params = new HashMap<>();
    }

    /**
     * JSONArray.remove exists only from API 19 (KitKat), which is what this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData(String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject statusObject = responseObject.getJSONObject("STATUS");
            String status;
            if (statusObject.isNull("status")) {
                status = "";
            } else {
                status = statusObject.getString("status");
            }
            if ("true".equalsIgnoreCase(status)) {
                //解析Json数据
                Type listType = new TypeToken<LinkedList<Category>>() {
                }.getType();
                Gson gson = new Gson();
                JSONArray dataArray = responseObject.getJSONArray("DATA");
                // This mutates the array held inside responseObject, so the list given to Gson and
                // the JSON saved to preferences below both lack the element at index 8.
                dataArray.remove(8);
                LinkedList<Category> categories = gson.fromJson(dataArray.toString(), listType);
                LannoriaFamilyApplication.getInstance().setCategoriesList(categories);
                // Only level "1" categories become tabs, while the application object keeps every
                // level. fragmentLabels is appended to and never cleared, and this method runs
                // once per getCategoriesList call.
                for (int i = 0 ;i <categories.size();i++){
                    Category category = categories.get(i);
                    String level = category.getLevel();
                    if ("1".equalsIgnoreCase(level)){
                        fragmentLabels.add(category);
                    }
                }
                editor.putString("categoriesList", responseObject.getJSONArray("DATA").toString());
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(PartyPlatformActivity.this,"请求数据错误",1000);
        }
        // The pager is built even when the status is not "true" or parsing failed; fragmentLabels
        // may then be empty, giving zero pages. The success callback leaves the dialog open, so it
        // is closed here.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        tabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
        dialogUtil.closeProgressDialog();
    }

    private void getCategoriesList() {
        params.put("level","-1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.example/MobileAPI/GetCategoriesList",params,new BaseCallback<String>(){
            @Override
            public void onRequestBefore() {
                // Shown before the request goes out; each completion path closes it.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PartyPlatformActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PartyPlatformActivity.this,"请求数据错误",1000);
            }
        });
    }

    /**
     * Opens LoginActivity; the View parameter lets it serve as a click handler.
     */
    public void login(View view) {
        startActivity(new Intent().setClass(PartyPlatformActivity.this,LoginActivity.class));
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The fragment receives only the position, which is also the index into fragmentLabels
         * used for its tab title.
         */
        @Override
        public Fragment getItem(int position) {

            return PartyPlatformFragment.newInstance(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Titles and count read fragmentLabels when called, so the labels must be filled before
         * the adapter is attached; a position past the list size throws.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return (fragmentLabels.get(position)).getName();
        }

        @Override
        public int getCount() {
            return fragmentLabels.size();
        }
    }


    @Override
    public String getActivityName() {
        return TAG ;
    }
}
