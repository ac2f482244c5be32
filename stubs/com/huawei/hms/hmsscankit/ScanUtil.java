/*
 * Stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit), which no registry serves. The camera
 * scanner is a device service and is not rebuilt: startScan opens ScanKitActivity, where the code is
 * typed in, and its text comes back as an HmsScan under RESULT.
 * buildBitmap gives a plain white bitmap of the asked size with the content written on it, in place
 * of the kit's code image.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return 0;
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption options) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 20f);
        canvas.drawText(content, width / 20f, height / 2f, paint);
        return bitmap;
    }
}
