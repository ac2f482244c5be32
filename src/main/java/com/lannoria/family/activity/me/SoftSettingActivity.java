/*
 * Settings screen with a cache-size display and a clear action, a push on/off image toggle, an
 * about-us link and an update check. isPush, clearCache, aboutUs and softUpdate take a View
 * argument, as click handlers do; the update row is wired to onClick in initView instead. The
 * update check fetches app info and compares the server's numeric version with the installed
 * version name parsed as a double. If the server version is newer and storage is mounted, it
 * starts UpdateService and disables the update row.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DataCleanManager;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.UpdateService;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SoftSettingActivity.class.getSimpleName();
    private ImageView mOpenPush;
    private ImageView mClosePush;
    private ImageView mImage;
    private TextView mCache;
    private String cacheSize;
    private RelativeLayout mSoftUpdateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_setting);
        initView();
    }

    private void initView() {
        mOpenPush = (ImageView) findViewById(R.id.open_push);
        mClosePush = (ImageView) findViewById(R.id.close_push);
        mCache = (TextView) findViewById(R.id.cache);
        try {
            // getTotalCacheSize may throw; in that case the exception is printed and the cache
            // text keeps its layout value.
            String cacheSize = DataCleanManager.getTotalCacheSize(SoftSettingActivity.this);
            mCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mImage = (ImageView) findViewById(R.id.image);
        mSoftUpdateLayout = (RelativeLayout) findViewById(R.id.soft_update_layout);
        mSoftUpdateLayout.setOnClickListener(this);
    }

    public void isPush(View view) {
        // Swaps which of the two images is visible and changes nothing else. If the visibility is
        // INVISIBLE, neither branch matches and nothing changes.
        if (mOpenPush.getVisibility() == View.GONE) {
            mOpenPush.setVisibility(View.VISIBLE);
            mClosePush.setVisibility(View.GONE);
        } else if (mOpenPush.getVisibility() == View.VISIBLE) {
            mOpenPush.setVisibility(View.GONE);
            mClosePush.setVisibility(View.VISIBLE);
        }
    }

    public void clearCache(View view) {
        // After a successful clean the text is set to "0KB" directly; the size computed again
        // afterwards is stored in cacheSize and is not displayed.
        boolean flag = DataCleanManager.cleanInternalCache(SoftSettingActivity.this);
        if (flag) {
            try {
                cacheSize = DataCleanManager.getTotalCacheSize(SoftSettingActivity.this);
                mCache.setText("0KB");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomToast.showToast(SoftSettingActivity.this, "清除缓存失败", 1000);
        }
    }

    public void aboutUs(View view) {
        Intent intent=new Intent(this,AboutUsActivity.class);
        // flag 0 selects AboutUsActivity's about-us mode, which includes the version row.
        intent.putExtra("flag",0);
        startActivity(intent);
    }

    public void softUpdate(View view) {

    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soft_update_layout:
                getUpdateVersion();
                break;

        }
    }

    private void getUpdateVersion() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Both the failure and the error callback show the same retry toast; only a success body
        // goes on to toUpdate.
        mHttpHelper.JinJiuGet("http://app-server.example:81/appUpdate/appInfo/efamily", new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(SoftSettingActivity.this, "请求出错，请稍后再试...", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                toUpdate(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(SoftSettingActivity.this, "请求出错，请稍后再试...", 1000);
            }
        });
    }

    private void toUpdate(String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            // A code other than 200 produces no toast and no action.
            if (responseObject.getInt("code") == 200) {
                JSONObject dataObject = responseObject.getJSONObject("data");
                // A missing appVersion defaults to 1. The versions are compared as doubles: for
                // example, a server version of 1.3 against an installed "1.2" gives 1.3 > 1.2, so
                // the download starts.
                double updateVersion = dataObject.isNull("appVersion") ? 1 : dataObject.getDouble("appVersion");
                double nowVersion = Double.valueOf(CommonUtil.getNowVersionName(SoftSettingActivity.this)).doubleValue();
                if (updateVersion > nowVersion) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        CustomToast.showToast(SoftSettingActivity.this, "正在下载，请稍后...", 1000);
                        mImage.setImageResource(R.drawable.unpress_soft_update);
                        // Removing the listener stops a second update request while the download
                        // runs, and the image swap shows the row as disabled; nothing in this
                        // class restores the listener.
                        mSoftUpdateLayout.setOnClickListener(null);
                        // UpdateService receives the app name, the download URL and the icon
                        // resource id under these extra keys.
                        Intent intent = new Intent(this, UpdateService.class);
                        intent.putExtra("Key_App_Name", "远航e家");
                        intent.putExtra("Key_Down_Url", "http://app-server.example:81/appUpdate/download/efamily");
                        intent.putExtra("Key_App_Icon", R.mipmap.app_icon);
                        startService(intent);
                    } else {
                        CustomToast.showToast(SoftSettingActivity.this, "SD卡不可用，请插入SD卡", 1000);
                    }
                } else {
                    CustomToast.showToast(SoftSettingActivity.this, "已经是最新版本，无需再更新！", 1000);
                }
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed shows the same retry toast as a network error.
            e.printStackTrace();
            CustomToast.showToast(SoftSettingActivity.this, "请求出错，请稍后再试...", 1000);
        }

    }
}
