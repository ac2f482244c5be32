/*
 * Holds a download URL and a file name. When UpdateInfo is called, it shows a short toast and
 * starts UpdateService with them as the Key_Down_Url and Key_App_Name extras.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 应用下载：把下载地址和保存文件名交给 UpdateService 在后台下载
 */
public class UpdateManger {
    private Context mContext;
    private String mDownloadUrl;
    private String mSaveFileName;

    public UpdateManger(Context context, String downloadUrl, String saveFileName) {
        mContext = context;
        mDownloadUrl = downloadUrl;
        mSaveFileName = saveFileName;
    }

    public void UpdateInfo() {
        Toast.makeText(mContext, "正在下载，请稍等...", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, UpdateService.class);
        // These extra keys must match the ones UpdateService reads.
        intent.putExtra("Key_App_Name", mSaveFileName);
        intent.putExtra("Key_Down_Url", mDownloadUrl);
        mContext.startService(intent);
    }
}
