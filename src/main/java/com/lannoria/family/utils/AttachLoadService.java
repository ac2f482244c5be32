/*
 * Downloads an attachment named by the starting Intent into external storage, shows its progress
 * in a notification and reports the outcome by broadcast. onStartCommand reads the extras, builds
 * the notification and calls downLoad, which hands the transfer to xUtils HttpUtils. Its callback
 * rewrites the same notification and broadcasts "downLoadOver" with the list position and a
 * status. The fields are shared by every start, so a later start replaces the name, target and
 * notification builder that earlier callbacks still write to. A counter of running downloads
 * decides when the service stops.
 */
package com.lannoria.family.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lannoria.family.R;

import java.io.File;
import java.io.IOException;

/**
 * 下载附件服务
 */
public class AttachLoadService extends Service {

    private String attachName;
    private String url;
    /**
     * Stays -1 when the Intent carries no "position" extra; the value is echoed back in the result
     * broadcast.
     */
    private int pos = -1;
    private int flag = 0;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private Intent updateIntent = null;
    Notification.Builder notificationBuilder;
    RemoteViews contentView;
    private PendingIntent pendingIntent = null;
    private String target;
    /** 在下载的个数和最近一次启动的 startId：最后一个下载结束时才停止服务 */
    private int downloads = 0;
    /**
     * stopSelf(lastStartId) stops the service only if no newer start has arrived since, so a late
     * finishing download cannot end a just-started one.
     */
    private int lastStartId;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        try {
            attachName = intent.getStringExtra("file_name");
            url = intent.getStringExtra("path");
            pos = intent.getIntExtra("position", -1);
            File storageDir = Environment.getExternalStorageDirectory();
            File attachFile = new File(storageDir, attachName);
            String[] commond = new String[]{"chmod", "777", attachFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(commond);
            builder.start();
            target = attachFile.toString();
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new Notification.Builder(this);
            notificationBuilder.setSmallIcon(R.mipmap.app_icon);
            notificationBuilder.setTicker("开始下载");
            notificationBuilder.setContentTitle(attachName);
            notificationBuilder.setContentText("正在下载:");
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setAutoCancel(true);
            Intent intentN = new Intent("openFileUrl");
            intentN.putExtra("attachName", attachName);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intentN, flag++ | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pi);
            notification = notificationBuilder.build();
            // The fixed id 124 means every download shares one notification entry, and each notify
            // call replaces it.
            notificationManager.notify(124, notification);
            // Counted before downLoad so the success and failure callbacks can decrement it. When
            // an IOException jumps to the catch, neither the count nor the download happens.
            downloads++;
            downLoad(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the process is killed, the system restarts the service and delivers this Intent
        // again, so the download runs again from the start.
        return START_REDELIVER_INTENT;
    }

    private void downLoad(String url) {
        // Copied into a final local so this download's callbacks report its own position even
        // after a later start overwrites pos.
        final int position = pos;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Long arithmetic gives a whole percentage; for example current 512 and total 2048
                // gives 512*100/2048 = 25, shown as "正在下载:25/100".
                notificationBuilder.setContentText("正在下载:" + current * 100 / total + "/" + "100");
                // When all bytes are in, the text switches to the finished message, and
                // DEFAULT_ALL adds the default sound, vibration and lights.
                if (current == total) {
                    notificationBuilder.setContentText("下载完成");
                    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                }
                notification = notificationBuilder.build();
                notificationManager.notify(124, notification);
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                Intent itten = new Intent("downLoadOver");
                itten.putExtra("position", position);
                // "1" marks success here and "2" marks failure below; receivers tell the outcome
                // apart by this string.
                itten.putExtra("isDownLoad", "1");
                sendBroadcast(itten);
                // Pre-decrement, so the service stops only when the last running download ends.
                if (--downloads == 0) {
                    stopSelf(lastStartId);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Intent itten = new Intent("downLoadOver");
                itten.putExtra("position", position);
                itten.putExtra("isDownLoad", "2");
                sendBroadcast(itten);
                notificationBuilder.setContentText("下载失败");
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notification = notificationBuilder.build();
                notificationManager.notify(124, notification);
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                if (--downloads == 0) {
                    stopSelf(lastStartId);
                }
            }
        });
    }


}
