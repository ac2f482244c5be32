/*
 * Gates entry to a yearly vote. A stored login flag decides whether the screen builds its views at
 * once or first sends the user to LoginActivity (request 19). Once built, the start button works
 * only while the checkbox is ticked. It then checks the current time against a fixed window and
 * asks the server whether this userNo has already voted; if not, it opens BigTenList201812Activity
 * (request 20). onActivityResult rebuilds the views after a successful login and closes this
 * screen when the vote flow returns OK or any child is cancelled.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BigTenActivity extends BaseActivity {
    private static final String TAG = BigTenActivity.class.getSimpleName();
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox state; while it is false the start button's click handler does nothing.
     */
    private boolean isCheckedSta = false;
    private Button btn_startVote;
    private Context mContext;
    /**
     * Created in initViews, so it is null until the views are built; checkIsVoted can only be
     * reached from the button wired there, so it never sees null.
     */
    private DialogUtil dialogUtil;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_ten);

        // isLogin may call initViews before mContext is set below. That is fine because mContext
        // is only read inside click and network callbacks that fire later.
        isLogin();
        mContext = this;
    }

    //判断用户是否登录
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install always goes to login first.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);

        if (!isFirstIn) {
            initViews();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // The views stay unbound until onActivityResult sees request 19 with RESULT_OK.
            startActivityForResult(intent, 19);
        }
    }

    /**
     * 检查用户是否参与过投票
     *
     * @param url
     */
    private void checkIsVoted(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);

            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                JSONObject jsonRes = null;

                try {
                    jsonRes = new JSONObject(resString);

                    // getString throws JSONException when the key is absent. The catch below only
                    // logs it, so the user sees nothing after the progress dialog closes.
                    String isVoted = jsonRes.getString("isVoted");

                    // Only the exact string "0" counts as not voted; any other value shows the
                    // already-voted toast.
                    if (isVoted.equals("0")) {
                        Intent intent = new Intent(BigTenActivity.this, BigTenList201812Activity.class);
                        // The result of request 20 decides whether this screen closes; see
                        // onActivityResult.
                        startActivityForResult(intent, 20);
                    } else {
                        CustomToast.showToast(mContext, "您已投票！", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    public void initViews() {
        checkBox = findViewById(R.id.cb);
        btn_startVote = findViewById(R.id.btn_startVote);
        dialogUtil = new DialogUtil(this);
        btn_startVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckedSta) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    String beginTime = new String("2019-01-04 08:00:00");
                    String endTime = new String("2019-01-11 14:00:00");
                    String nowTime = sdf.format(date);

                    // The current time and both bounds use the same pattern, so
                    // DateUtils.isDateBigger compares like-formatted strings. Voting is allowed
                    // only when now is bigger than the begin time and not bigger than the end
                    // time.
                    boolean isAfterBegin = DateUtils.isDateBigger(nowTime, beginTime, "yyyy-MM-dd HH:mm:ss");
                    boolean isAfterEnd = DateUtils.isDateBigger(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");

                    if (isAfterBegin && !isAfterEnd) {
                        // The stored userNo is put into the query through the %s placeholder.
                        String url = String.format("http://erp.example:81/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=userisVoted&year=2018&userNo=%s", preferences.getString("userNo", ""));
                        checkIsVoted(url);
                    } else {
                        CustomToast.showToast(mContext, "当前时间无法投票！", 1000);
                    }


                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckedSta = true;
                    // The cast requires the button's background to be a GradientDrawable,
                    // otherwise a ClassCastException is thrown. Checking and unchecking switch
                    // between two fill and text color schemes.
                    GradientDrawable drawable = (GradientDrawable) btn_startVote.getBackground();
                    drawable.setColor(Color.parseColor("#46a5f8"));
                    btn_startVote.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    isCheckedSta = false;
                    GradientDrawable drawable = (GradientDrawable) btn_startVote.getBackground();
                    drawable.setColor(Color.parseColor("#cccccc"));
                    btn_startVote.setTextColor(Color.parseColor("#282828"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without setResult also returns RESULT_CANCELED, and that ends this screen
        // for either request. Other result codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 19:
                    initViews();
                    break;
                case 20:
                    // The list activity sets RESULT_OK only after a completed sort, so the vote
                    // flow ends here too.
                    finish();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
