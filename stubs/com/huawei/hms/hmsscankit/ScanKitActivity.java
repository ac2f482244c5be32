/*
 * Stand-in for HMS Scan Kit's scan screen, which no registry serves. It opens no camera: it is the
 * yzq scanner stand-in's typed-entry screen, returning the typed code to the caller as an HmsScan
 * under ScanUtil.RESULT, as the kit returns a scanned code.
 */
package com.huawei.hms.hmsscankit;

import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.yzq.zxinglibrary.android.CaptureActivity;

public class ScanKitActivity extends CaptureActivity {

    @Override
    protected Intent result(String code) {
        return new Intent().putExtra(ScanUtil.RESULT, new HmsScan(code));
    }
}
