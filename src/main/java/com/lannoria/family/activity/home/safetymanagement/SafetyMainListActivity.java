/*
 * Shows the current user's hazard inspection records in a pull-to-refresh list, and sends the user
 * to the login screen first when the stored login flag shows no login yet. After login, initView
 * wires the list listeners and getSafetyList posts a request keyed by the stored user number.
 * initData then turns the JSON array into DangerousSource rows and rebuilds the adapter. Tapping a
 * row opens a detail screen chosen by check type, and the scan button opens a QR scanner whose
 * result becomes a lookup URL for another detail screen. Request codes 13 and 14 tie
 * onActivityResult to the scanner and to the login screen.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.SafetyListAdapter;
import com.lannoria.family.model.DangerousDetail;
import com.lannoria.family.model.DangerousSource;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SafetyMainListActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView; //下拉刷新
    private DialogUtil dialogUtil;
    private SafetyListAdapter mAdapter;   //隐患列表数据适配器
    /**
     * Rebuilt from scratch on every successful parse; the item click listener indexes into it, so
     * it must stay in step with the adapter's rows.
     */
    private ArrayList<DangerousSource> dangerousSources;  //隐患来源数据填充集合

    private SharedPreferences preferences;
    private Map<String, String> params;

    /**
     * Scratch reference for each row built in initData; every row is a fresh object, so after a
     * load the field holds the last row added.
     */
    private DangerousSource dangerousSource;    //隐患来源实体类

    private static final String TAG = SafetyMainListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_main_list);
        // params, dialogUtil and the list listeners are created only on the logged-in path, so
        // nothing is set up while the login screen is open.
        isLogin();
    }

    /**
     * 判断是否登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install with no saved login goes to the login
        // screen.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initView();
            getSafetyList(0);
        } else {
            Intent intent = new Intent();
            intent.setClass(SafetyMainListActivity.this, LoginActivity.class);
            // Request code 14 is matched in onActivityResult, which runs the same initView and
            // first load when login succeeds.
            startActivityForResult(intent, 14);
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        params = new HashMap<>();
        dialogUtil = new DialogUtil(SafetyMainListActivity.this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_safety);
        // Pull refreshes use flag 1, which skips the blocking progress dialog and relies on
        // onRefreshComplete to stop the refresh indicator.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            @TargetApi(3)
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getSafetyList(1);
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its loading header in the first row, so list
                // positions are one higher than indexes into dangerousSources; the row at position
                // 1 is dangerousSources.get(0).
                String dangerSourceId = dangerousSources.get(position - 1).getId();
                String checkType = dangerousSources.get(position - 1).getCheckType();
                Intent intent = new Intent();
                // Check type B opens the patrol detail and A the routine check detail; any other
                // type ignores the tap. The row must carry a non-null type, which comes from the
                // server's DANGER_TYPE field.
                if (checkType.equals("B")) {
                    intent.setClass(SafetyMainListActivity.this, PatDetailsActivity.class);
                } else if (checkType.equals("A")) {
                    intent.setClass(SafetyMainListActivity.this, RoutineCheckDetailsActivity.class);
                } else {
                    return;
                }
                intent.putExtra("dangerSourceId", dangerSourceId);
                SafetyMainListActivity.this.startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求隐患列表
     *
     * @param flag 区分是否是刷新
     */
    private void getSafetyList(final int flag) {
        params.put("level", "-1");
        // The account number is URL-encoded so characters such as spaces or & cannot break the
        // query string; an unset userNo sends an empty value.
        String url = String.format("http://erp.example/erp/es/do?_pageId=esjjDangerSourceInspect" +
                        "&_action=getInspectRecordByUserAccount&userAccount=%s"
                , encodeParam(preferences.getString("userNo", "")));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // Only the first load (flag 0) shows a progress dialog; refreshes show the pull
                // indicator instead, which is why the failure paths close one or the other.
                if (flag == 0) {
                    dialogUtil.showProgressDialog("正在加载数据...");
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }
                CustomToast.showToast(SafetyMainListActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Closing here runs for both flags; initData then ends any pull refresh through
                // onRefreshComplete.
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }
                CustomToast.showToast(SafetyMainListActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param resString 请求结果
     */
    private void initData(String resString) {
        JSONArray responseArr = null;
        try {
            // Parsing through JSONArray first makes a malformed body raise JSONException, caught
            // below, before Gson maps each object to DangerousDetail.
            responseArr = new JSONArray(resString);
            Type listType = new TypeToken<LinkedList<DangerousDetail>>() {
            }.getType();
            Gson gson = new Gson();
            LinkedList<DangerousDetail> dangerousDetails = gson.fromJson(responseArr.toString(), listType);
            // The new list is assigned only after the array parses, so on a JSONException the
            // adapter below is rebuilt with whatever dangerousSources held before.
            dangerousSources = new ArrayList<>();
            int len = dangerousDetails.size();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    dangerousSource = new DangerousSource();
                    DangerousDetail dangerousDetail = dangerousDetails.get(i);
                    // The server's DANGER_TYPE becomes checkType, the A or B value the click
                    // listener switches on.
                    dangerousSource.setCheckType(dangerousDetail.getDANGER_TYPE());
                    dangerousSource.setDepartment(dangerousDetail.getDEPT_NAME());
                    dangerousSource.setTime(dangerousDetail.getCHECK_DATE_TIME());
                    dangerousSource.setId(dangerousDetail.getID());
                    dangerousSources.add(dangerousSource);//往集合中添加数据
                }
            } else {
                // An empty array still reaches the adapter below, so the list is cleared rather
                // than left showing old rows.
                CustomToast.showToast(this, "暂无数据", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(SafetyMainListActivity.this, "请求出错", 1000);
        }
        mAdapter = new SafetyListAdapter(SafetyMainListActivity.this, dangerousSources);
        mPullToRefreshListView.setAdapter(mAdapter);  //设置适配器
        // Runs after every load, including the first, so on success a pull refresh always ends
        // here.
        mPullToRefreshListView.onRefreshComplete();  //完成刷新
    }

    /**
     * 打开无隐患巡检
     *
     * @param v
     */
    public void onClick_more(View v) {
        startActivity(new Intent(SafetyMainListActivity.this, NoDangerPicCheckActivity.class));
    }

    /**
     * 扫一扫
     *
     * @param v
     */
    public void onClick_qrcode(View v) {
        // Without camera permission the request is made under code 1 and the scanner is not opened
        // in this call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            //未开启相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            // Request code 13 routes the scan result to onActivityResult.
            startActivityForResult(new Intent(SafetyMainListActivity.this
                    , CaptureActivity.class), 13);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled login closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13://扫一扫返回结果
                    // The scanner returns the decoded text under the codedContent extra.
                    String qrCode = data.getStringExtra("codedContent"); //获取二维码值
                    String url = String.format("http://erp.example/erp/es/do?_pageId=esjjDangerSource" +
                            "&_action=getDangerSourceByCode&code=%s", encodeParam(qrCode));  //根据二维码的值获取隐患来源

                    // The lookup URL is passed whole, so the detail screen receives the request
                    // target rather than the raw scanned code.
                    Intent intent = new Intent(SafetyMainListActivity.this, SafetyCheckDetailsActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case 14://登录返回结果
                    // After login this is the path that first creates the views and params, since
                    // onCreate skipped them.
                    initView();
                    getSafetyList(0);//请求数据
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 14) {
            finish();
        }
    }


    /**
     * String.valueOf turns null into the text "null" before encoding. UTF-8 is a charset every
     * Java platform must support, so the catch is not expected to run and rethrows unchecked if it
     * does.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getActivityName() {
        // Returns the class's simple name as this screen's identifier for BaseActivity.
        return TAG;
    }
}
