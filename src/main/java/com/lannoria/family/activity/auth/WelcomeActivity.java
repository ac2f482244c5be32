/*
 * Shows the cached welcome picture with a three-second skip countdown, then opens the main or
 * login screen, depending on the topage extra. initWebcomeImg reads the picture cached by
 * StartActivity. When there is no picture it navigates at once; otherwise it starts start3sTime,
 * whose runnable counts down on the handler. requestPic can refresh the picture from the server,
 * falling back to the cached one on failure. The skip label, the countdown and the no-picture path
 * all end in goMain or goLogin, which finish this screen.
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

public class WelcomeActivity extends BaseActivity {

    private TextView mJumpTv;
    private ImageView mWelcomeImg;
    private String topage;//去哪个页面
    /**
     * Seconds left on the countdown; start3sTime shows it, and each tick lowers it by one.
     */
    private int num = 3;

    Bitmap bg_bitmap;
    Bitmap newbmp;
    Drawable drawable;
    public static float scalX;
    public static float scalY;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "1" leads to the main screen and "2" to login; StartActivity always passes "1".
        topage = getIntent().getStringExtra("topage");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initWebcomeImg();
    }

    private void initView() {
        handler = new Handler();
        mJumpTv = findViewById(R.id.jump_tv);
        mWelcomeImg = findViewById(R.id.welcome_img);
        // Clicks on the skip label reach the onClick override below.
        mJumpTv.setOnClickListener(this);
    }

    private void initWebcomeImg() {
        // Null when StartActivity found no picture or cleared the cache.
        WelcomePic welcomePic = (WelcomePic) SharedPreferenceUtil.get("picfilename", "pic");
        if (welcomePic != null) {
            String androidCoverUrl = welcomePic.getAndroidCoverUrl();
            final String clickUrl = welcomePic.getAndroidClickUrl();
            if (!TextUtils.isEmpty(androidCoverUrl)) {
                Glide.with(this)
                        .load(androidCoverUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).into(mWelcomeImg);
                // Only when there is a click URL does tapping the picture stop the countdown and
                // open the main screen with that url; this screen is not finished here.
                if (!StringUtils.isEmpty(clickUrl)) {
                    mWelcomeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.removeCallbacks(runnable);
                            Bundle args = new Bundle();
                            args.putString("url", clickUrl);
                            pageJumpResultActivity(WelcomeActivity.this, MainActivity.class, args);
                        }
                    });
                }
            }
            // The countdown starts whenever a picture record exists, even if its cover URL is
            // empty and nothing is loaded.
            start3sTime();
        } else {
            // Without a picture there is nothing to show, so navigation follows topage straight
            // away.
            ignore();
        }
    }

    private void ignore() {
        // A topage other than "1" or "2" navigates nowhere and leaves this screen open.
        if ("1".equals(topage)) {
            goMain();
        } else if ("2".equals(topage)) {
            goLogin();
        }
    }

    /**
     * Fetches the picture from the server, stores it in the cache and shows it the same way
     * initWebcomeImg does. A reply code other than 200 changes nothing and starts no countdown.
     */
    private void requestPic() {
        RemoteLoginDataSource ds = new RemoteLoginDataSource();
        ds.requestPic(new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        if (!"null".equalsIgnoreCase(data)) {
                            JSONObject jsonObject1 = new JSONObject(data);
                            String androidCoverUrl = jsonObject1.getString("androidCoverUrl");
                            final String clickUrl = jsonObject1.getString("androidClickUrl");
                            SharedPreferenceUtil.save("picfilename", "pic", new WelcomePic(androidCoverUrl, clickUrl));

                            Glide.with(WelcomeActivity.this)
                                    .load(androidCoverUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(mWelcomeImg);
                            if (!StringUtils.isEmpty(clickUrl)) {
                                mWelcomeImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handler.removeCallbacks(runnable);
                                        Bundle args = new Bundle();
                                        args.putString("url", clickUrl);
                                        pageJumpResultActivity(WelcomeActivity.this, MainActivity.class, args);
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
                    // A malformed reply falls back to the cached picture.
                    initWebcomeImg();
                }
            }

            @Override
            public void onError(int errorCode, String info) {
                initWebcomeImg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jump_tv:

                // Skipping leaves the tick posted, but goMain and goLogin finish the activity, and
                // onDestroy then removes it.
                if ("1".equals(topage)) {
                    goMain();
                } else if ("2".equals(topage)) {
                    goLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trace with num at 3: the label shows 3, then 2 after one second and 1 after two seconds.
     * After three seconds num reaches 0 and the screen navigates, so the picture stays for about
     * three seconds.
     */
    private void start3sTime() {
        mJumpTv.setText("跳过 " + num);

        runnable = new Runnable() {
            @Override
            public void run() {
                num--;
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
        finish();
    }

    private void goLogin() {
        pageJumpResultActivity(mContext, LoginActivity.class, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) {
            // Removes a pending tick so it cannot navigate after the screen is gone.
            handler.removeCallbacks(runnable);
        }
    }
}
