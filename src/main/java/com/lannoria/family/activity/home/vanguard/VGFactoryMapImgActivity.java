/*
 * Shows the bundled factory map image in a PhotoView, which lets the user zoom and pan it, and
 * closes with the fade_in_img and fade_out_img transition instead of the default one.
 */
package com.lannoria.family.activity.home.vanguard;

import android.os.Bundle;

import com.lannoria.family.R;

import uk.co.senab.photoview.PhotoView;

public class VGFactoryMapImgActivity extends VGBaseActivity {

    private static final String TAG = VGFactoryMapImgActivity.class.getSimpleName();
    private PhotoView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgfactory_map_img);
        initView();
    }

    private void initView() {
        pv = (PhotoView)findViewById(R.id.pv);
        pv.setImageResource(R.mipmap.factory_map_img);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that this fade pair replaces the default exit
        // animation for this close.
        overridePendingTransition(R.anim.fade_in_img, R.anim.fade_out_img);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
