/*
 * Entry screen for receiving incoming material: a document number is typed, scanned by camera or
 * picked from a list, then opened in a detail activity. The type extra picks the target. "1" opens
 * AcceptIncomingDetailActivity, and "2" opens MoveIncomingDetailActivity together with the libcode
 * extra. Only for type 2 does initView call requestNo, whose reply fills noLists through
 * dealNoType; the select icon reads that list to show a pick dialog.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来料接收
 */
public class AcceptIncomingActivity extends BaseActivity {

    //日志Tag
    private static final String TAG = AcceptIncomingActivity.class.getSimpleName();

    private ImageView ivQr, selectIv;
    private TextView btnQry, mClassNameTv;
    private EditText et_qry;
    @SuppressWarnings("FieldCanBeLocal")
    private SharedPreferences preferences;
    /**
     * Read from the login preferences, null if never stored, and sent as userId by requestNo.
     */
    private String userNo;

    /**
     * Set once in initView and read by every launch path to choose the detail screen.
     */
    private String type; // 1 接收入库(生产线到成品库) 2 接收入库（移库）
    private String libcode;
    /**
     * Load numbers offered by the select icon. Only dealNoType fills it, so in the shown code it
     * stays empty for type 1.
     */
    private List<SelectItem> noLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_incoming);
        initView();
    }

    private void initView() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        type = getIntent().getExtras().getString("type");

        mClassNameTv = (TextView) findViewById(R.id.class_name_tv);
        if ("1".equals(type)) {
            mClassNameTv.setText("接收入库(生产线到成品库)");
        } else if ("2".equals(type)) {
            mClassNameTv.setText("接收入库(移库)");
            libcode = getIntent().getExtras().getString("libcode");
            // requestNo is asynchronous; until its reply arrives, noLists is empty and the select
            // icon shows the failure toast.
            requestNo();
        }
        btnQry = (TextView) findViewById(R.id.btn_qry);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        selectIv = (ImageView) findViewById(R.id.select_iv);
        et_qry = (EditText) findViewById(R.id.et_qry);
        TextUtil.toUpperCase(et_qry);
        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrScan();
            }
        });
        selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noLists.size() != 0) {
                    showDialogNo(et_qry, noLists);
                } else {
                    CustomToast.showToast(AcceptIncomingActivity.this, "获取单号失败，请手动输入或者扫码！", 1000);
                }
            }
        });
        btnQry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is not trimmed here, so any surrounding spaces become part of idf.
                String queryCode = et_qry.getText().toString();
                if (TextUtils.isEmpty(queryCode)) {
                    CustomToast.showToast(AcceptIncomingActivity.this, "请选输入单号！", 1000);
                } else {
                    Intent intent = null;
                    // Same type-to-screen mapping as onActivityResult, but the typed text is
                    // passed in full without truncation.
                    if (("1").equals(type)) {
                        intent = new Intent(AcceptIncomingActivity.this, AcceptIncomingDetailActivity.class);
                        intent.putExtra("idf", queryCode);
                    } else if (("2").equals(type)) {
                        intent = new Intent(AcceptIncomingActivity.this, MoveIncomingDetailActivity.class);
                        intent.putExtra("idf", queryCode);
                        intent.putExtra("libcode", libcode);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 扫码
     */
    private void qrScan() {
        //检查是否有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission this only asks for it, with request code 1, and returns; a
            // later tap opens the scanner once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            // 36 is the request code matched in onActivityResult.
            startActivityForResult(new Intent(AcceptIncomingActivity.this, CaptureActivity.class), 36);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 36:
                    String qrCode = data.getStringExtra("codedContent");
                    Intent intent = null;
                    if (("1").equals(type)) {
                        intent = new Intent(AcceptIncomingActivity.this, AcceptIncomingDetailActivity.class);
                    } else if (("2").equals(type)) {
                        intent = new Intent(AcceptIncomingActivity.this, MoveIncomingDetailActivity.class);
                        intent.putExtra("libcode", libcode);
                    }
                    // idf keeps at most the first 13 characters: a 20-character code is cut to 13,
                    // and an 8-character code is passed whole.
                    intent.putExtra("idf", qrCode.substring(0, Math.min(13, qrCode.length())));
                    startActivity(intent);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the scanner also finishes this screen, returning to whatever started it.
            finish();
        }
    }

    private void showDialogNo(final EditText et, final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Choosing an item fills the input and immediately opens the move detail screen
                // with that load number, without pressing query.
                et.setText(datas.get(position).getName());
                Intent intent = new Intent(AcceptIncomingActivity.this, MoveIncomingDetailActivity.class);
                intent.putExtra("idf", datas.get(position).getName());
                intent.putExtra("libcode", libcode);
                startActivity(intent);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    public void requestNo() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        // The user number and the store code from libcode select which pending load numbers are
        // returned.
        toolsParams.put("userId", userNo);
        toolsParams.put("STOREID", libcode);

        LogUtils.d("url", "单号：http://gw.company.example:8083/id/idMoveReceive/queryLoadno||" + toolsParams.toString());
        mHttpHelper.post("http://gw.company.example:8083/id/idMoveReceive/queryLoadno", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(AcceptIncomingActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealNoType(resString);
                LogUtils.d("111", "待移库号：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(AcceptIncomingActivity.this, "请求数据错误", 1000);
            }

        });
    }

    private void dealNoType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // Status Y in any letter case means success; other statuses leave the previous list
            // untouched and show nothing.
            if ("Y".equalsIgnoreCase(status)) {
                noLists.clear();
                // backMsg is read as a string and parsed as an array; each element's LOADNO
                // becomes one item name, so two rows give two choices.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem selectItem = new SelectItem();
                        JSONObject obj = new JSONObject(jsonArray.getString(i));
                        selectItem.setName(obj.getString("LOADNO"));
                        noLists.add(selectItem);
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are only printed; if an element lacks LOADNO, the list keeps the rows
            // added before it.
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

}
