/*
 * Builds the version page. It shows the installed version, asks the server for the latest version
 * and its download address, and routes taps on four rows to a browser, the dialer or the app
 * store. initViews reads the installed version into oldVersion before requestVersion runs, and the
 * reply compares the two and stores apkDownloadUr for the update row. Every row registers this
 * activity as its click listener, so all taps arrive in onClick.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.R;
import com.lannoria.family.data.MeDataSource;
import com.lannoria.family.data.source.RemoteMeDataSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the installed version name and the latest version from the server, and shows the update
 * marker when the server's is higher; the update row opens the server's download address in the browser.
 */
public class MyVersionInfoActivity extends BaseActivity {

    private TextView mVersionTv;
    private TextView mUpdateTv;
    private LinearLayout mCallLl;
    private LinearLayout mGoToBeiAnLl;
    private TextView mPhoneTv;
    /**
     * Installed version name, or null when the package lookup fails; the server version is
     * compared against it.
     */
    private String oldVersion;
    private MeDataSource meDataSource;
    private ImageView mUpdateImg;
    /**
     * Set only by a successful version reply; the update row checks it for null before opening it.
     */
    private String apkDownloadUr;
    private LinearLayout mGoMarket;
    private LinearLayout mGoUpdateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_version_info);
        initViews();
        requestVersion();
    }

    private void initViews() {
        mVersionTv = (TextView) findViewById(R.id.version_tv);
        mUpdateTv = (TextView) findViewById(R.id.update_tv);
        mCallLl = (LinearLayout) findViewById(R.id.call_ll);
        mGoToBeiAnLl = (LinearLayout) findViewById(R.id.go_to_bei_an_ll);
        mGoToBeiAnLl.setOnClickListener(this);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mUpdateImg = (ImageView) findViewById(R.id.update_img);
        mGoMarket = (LinearLayout) findViewById(R.id.go_market);
        mGoMarket.setOnClickListener(this);
        mGoUpdateVersion = (LinearLayout) findViewById(R.id.go_update_version);
        mGoUpdateVersion.setOnClickListener(this);
        mCallLl.setOnClickListener(this);

        // Read before requestVersion is called, so the reply always has an installed version, or
        // null, to compare against.
        oldVersion = getNowVersionName();
        mVersionTv.setText("V" + oldVersion);

    }

    private void requestVersion() {
        meDataSource = new RemoteMeDataSource();
        meDataSource.requestVersion(new InfoCallback<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject json = new JSONObject(value);
                    String code = json.getString("code");
                    // Any other code is ignored silently, leaving the latest-version text and the
                    // update marker as laid out.
                    if ("200".equalsIgnoreCase(code)) {
                        JSONObject data = json.getJSONObject("data");
                        String version = data.getString("version");
                        apkDownloadUr = data.getString("downloadUrl");
                        mUpdateTv.setText("V" + version);
                        // Versions are compared as floats. Server 1.3 against installed 1.2 shows
                        // the marker. Server 1.10 parses as 1.1 and ranks below 1.2. A name with
                        // two dots throws NumberFormatException, which is caught below after the
                        // text and download address are already set.
                        if (oldVersion != null && Float.parseFloat(version) > Float.parseFloat(oldVersion)) {
                            mUpdateImg.setVisibility(View.VISIBLE);
                        } else {
                            mUpdateImg.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    /**
     * 跳转其他浏览器
     */
    private void startOtherBrower(String url) {
        // An implicit VIEW intent with the parsed address lets the system pick the app, normally a
        // browser, that opens it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.go_to_bei_an_ll:
                startOtherBrower("https://beian.miit.gov.cn/");
                break;
            case R.id.call_ll:
                // The number dialled is a fixed prefix followed by the phone text as shown at tap
                // time; ACTION_DIAL only fills in the dialer and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550000" + mPhoneTv.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.go_market:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("market://details?id=" + getPackageName()));
                // resolveActivity returns null when no installed app handles the market scheme, in
                // which case startActivity would throw ActivityNotFoundException.
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent1);
                } else {
                    ToastUtils.showShort("您的系统中没有安装应用市场");
                }
                break;
            case R.id.go_update_version:
                // The download address comes with the server's version; until then the row does nothing.
                if (apkDownloadUr != null) {
                    startOtherBrower(apkDownloadUr);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取版本名
     *
     * @return 返回版本名
     */
    private String getNowVersionName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks for the basic package info, which already includes versionName.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
