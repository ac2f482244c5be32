/*
 * Gives subclasses callPhone, which opens the dialer with a number filled in.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Intent;
import android.net.Uri;

import com.lannoria.family.activity.base.BaseActivity;

/**
 * 门卫查询详情界面基类：提供拨打电话
 */
public abstract class VGBaseActivity extends BaseActivity {

    /** 打开拨号界面并填入号码 */
    public void callPhone(String phoneNo) {
        // ACTION_DIAL only pre-fills the dialer and places no call, so the user must still press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        startActivity(intent);
    }
}
