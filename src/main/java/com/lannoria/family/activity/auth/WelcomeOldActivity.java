/*
 * Shows a splash screen that, when a welcome picture is cached in shared preferences, loads its
 * cover image and runs a three-step countdown before routing on; with no cached picture it routes
 * at once. The topage intent extra picks the target: "1" opens MainActivity and "2" opens
 * LoginActivity. The skip button, the end of the countdown and a tap on the cover each leave the
 * screen. The handler and runnable fields are shared so that a tap or destruction can cancel the
 * pending tick. A remote request can refresh the cached picture and falls back to the cached one
 * when it fails.
 */
package com.lannoria.family.activity.auth;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.MainActivity;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.WelcomePic;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.json.JSONObject;

public class WelcomeOldActivity extends BaseActivity {

    private Handler handler;
    /**
     * Remaining countdown seconds; each tick decrements it and nothing resets it, so it drives the
     * label from 3 down to 1.
     */
    private int num = 3;
    private Runnable runnable;
    /**
     * Routing code from the launching intent; only "1" and "2" lead anywhere, and any other value
     * leaves the screen open.
     */
    private String topage;
    private TextView mJumpTv;

    private ImageView mWelcomeImg;

    public static float scalX = 0;

    public static float scalY = 0;


    Drawable drawable;
    Bitmap newbmp;
    Bitmap bg_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the value is already set when base-class setup runs.
        topage = getIntent().getStringExtra("topage");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initWebcomeImg();
    }

    private void initView() {
        // Created on the main thread in onCreate, so the countdown runnable posted to it runs on
        // the UI thread and may update the label.
        handler = new Handler();
        mJumpTv = (TextView) findViewById(R.id.jump_tv);
        mWelcomeImg = (ImageView) findViewById(R.id.welcome_img);
        // Routes skip-button taps to this activity's onClick override.
        mJumpTv.setOnClickListener(this);
    }

    private void initWebcomeImg() {
        // Null means no picture is cached, which skips the countdown and routes immediately
        // through ignore.
        WelcomePic pic = (WelcomePic) SharedPreferenceUtil.get("picfilename", "pic");
        if (pic != null) {
            String androidCoverUrl = pic.getAndroidCoverUrl();
            String clickUrl = pic.getAndroidClickUrl();
            if (!TextUtils.isEmpty(androidCoverUrl)) {
                Glide.with(this).load(androidCoverUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(mWelcomeImg);
                if (!StringUtils.isEmpty(clickUrl)) {
                    mWelcomeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancels the pending tick so the countdown cannot also navigate after
                            // this jump.
                            handler.removeCallbacks(runnable);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", clickUrl);
                            pageJumpResultActivity(WelcomeOldActivity.this, MainActivity.class, bundle);
                        }
                    });
                }
            }
            // The countdown starts whenever a cached picture exists, even if its cover URL is
            // empty.
            start3sTime();
        } else {
            ignore();
        }
    }

    private void ignore() {
        if ("1".equals(topage)) {
            goMain();
        } else if ("2".equals(topage)) {
            goLogin();
        }
    }

        private void requestPic() {
        new RemoteLoginDataSource().requestPic(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data1 = object.getString("data");
                        // The server may send the literal text null as data; that case clears the
                        // cached picture and routes at once.
                        if (!"null".equalsIgnoreCase(data1)) {
                            JSONObject jsonObject = new JSONObject(data1);
                            String Cover = jsonObject.getString("androidCoverUrl");
                            String clickUrl = jsonObject.getString("androidClickUrl");

                            // Caches the picture so initWebcomeImg can show it on a later launch
                            // without waiting for the network.
                            SharedPreferenceUtil.save("picfilename", "pic", new WelcomePic(Cover, clickUrl));
                            Glide.with(WelcomeOldActivity.this).load(Cover).diskCacheStrategy(DiskCacheStrategy.DATA).into(mWelcomeImg);
                            if (!StringUtils.isEmpty(clickUrl)) {
                                mWelcomeImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handler.removeCallbacks(runnable);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", clickUrl);
                                        pageJumpResultActivity(WelcomeOldActivity.this, MainActivity.class, bundle);
                                    }
                                });
                            }
                            start3sTime();
                        } else {
                            SharedPreferenceUtil.save("picfilename", "pic", null);
                            ignore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures fall back to whatever picture is already cached, as onError
                    // does.
                    initWebcomeImg();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                initWebcomeImg();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jump_tv:
                if("1".equals(topage)){
                    goMain();
                }else if("2".equals(topage)){
                    goLogin();
                }
                break;
            default:
                break;
        }
    }

    // Counts down once per second on the skip button, then leaves the splash screen
    private void start3sTime() {
        mJumpTv.setText("跳过 " + num);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace with num at 3: the label first shows 3, ticks at 1s and 2s show 2 and 1,
                // and the tick at 3s reaches 0 and navigates without reposting.
                num = num - 1;
                if (num == 0) {
                    if ("1".equals(topage)) {
                        goMain();
                    } else if ("2".equals(topage)) {
                        goLogin();
                    }
                } else {
                    mJumpTv.setText("跳过 " + num);
                    handler.postDelayed(runnable, 1000);
                }

            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    private void goMain() {
        pageJumpResultActivity(mContext, MainActivity.class, null);
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }

    private void goLogin() {
         pageJumpResultActivity(mContext, LoginActivity.class, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so it cannot navigate or touch the label after the activity is
        // gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
