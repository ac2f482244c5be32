/*
 * Shows one screen in two modes, chosen by the launching intent's "flag" extra. With flag 0, or no
 * extra at all, it shows a fixed title, the installed app's version name and the about-us string
 * resource. Any other flag hides the version row and shows a title and a string resource that the
 * caller supplies through the "title" and "value" extras.
 */
package com.lannoria.family.activity.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    private static final String TAG = AboutUsActivity.class.getSimpleName();
    private TextView mTitle;
    private TextView mVersion;
    private TextView mContent;
    private LinearLayout mVersionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mVersion = (TextView) findViewById(R.id.version);
        mContent = (TextView) findViewById(R.id.content);
        mVersionLayout = (LinearLayout) findViewById(R.id.version_layout);
        // A missing extra defaults to 0, so a plain launch falls into the about-us branch;
        // SoftSettingActivity.aboutUs passes 0 explicitly.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            mTitle.setText("关于我们");
            mVersion.setText("v" + getNowVersionName());
            mContent.setText(R.string.aboutUs);
        } else {
            String title = getIntent().getStringExtra("title");
            mVersionLayout.setVisibility(View.GONE);
            mTitle.setText(title);
            // "value" is treated as a string resource id, because setText(int) looks the id up in
            // resources rather than printing the number.
            int id = getIntent().getIntExtra("value", 0);
            mContent.setText(id);
        }
    }

    /**
     * Looks up this package's own PackageInfo with flags 0. If the lookup throws
     * NameNotFoundException, the stack trace is printed and null is returned to the caller.
     */
    private String getNowVersionName() {
        PackageManager packageManager = this.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
