/*
 * Lets the user choose a store code, either by typing it or by picking it from a searchable
 * dialog, and then opens VehicleQueueListActivity with that code and its name. On creation,
 * requestCode fetches every code into `codes` behind a progress dialog, and dealStoring fills the
 * list from the response. A successful startup load with rows sends handler message 0, which makes
 * the container visible. Typed input is matched against `codes`. Each search typed into the dialog
 * goes through requestCode with flag 1 and the dialog's adapter, so its results refill the
 * dialog's own list instead of `codes`.
 */
package com.lannoria.family.activity.home.vanguard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleQueueActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG =VehicleQueueActivity.class.getSimpleName();

    private TextView mBtnQry;
    private EditText mEtQry;
    private ImageView mIvQr;
    private LinearLayout mContainerLl;

    /**
     * STORENO holds the trimmed typed code. STORENONAME is set only when that code matches an
     * entry of `codes`, and it is reset to "" after each jump so a later click cannot reuse a
     * stale name. It starts as null, which TextUtils.isEmpty treats as empty.
     */
    private String STORENO,STORENONAME;
    private int codeIndex = -1;
    /**
     * Counts successful startup loads that returned rows; the handler shows the container once it
     * is above zero.
     */
    private int isShow = 0;// 是否显示
    /**
     * Filled by the startup request: type holds CODENO and name holds CODENAME, and typed input is
     * compared against type.
     */
    private List<SelectItem> codes = new ArrayList<SelectItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_queue);
        initVeiws();
        initActivity();
    }

    private void initVeiws() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mBtnQry = (TextView) findViewById(R.id.btn_qry);
        mEtQry = (EditText) findViewById(R.id.et_qry);
        mIvQr = (ImageView) findViewById(R.id.iv_qr);

        mBtnQry.setOnClickListener(this);
        mIvQr.setOnClickListener(this);
    }

    private void initActivity() {
        // An empty keyword with flag 0 asks for all store codes and routes the result into
        // `codes`.
        requestCode("",0,null);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_qry) {
            STORENO = mEtQry.getText().toString().trim();
            if (TextUtils.isEmpty(STORENO)) {
                CustomToast.showToast(this,"请先输入仓库编号！",1000);
            }else {
                // The loop has no break, so with duplicate codes the last match supplies the name.
                // With no match, STORENONAME stays empty and the error toast below fires.
                for (int i = 0; i<codes.size();i++){
                    if (STORENO.equals(codes.get(i).getType())){
                        STORENONAME = codes.get(i).getName();
                    }
                }
                if (TextUtils.isEmpty(STORENONAME)) {
                    CustomToast.showToast(this,"仓库编号输入有误！",1000);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("STORENO", STORENO);
                    bundle.putString("STORENONAME", STORENONAME);
                    pageJumpResultActivity(this, VehicleQueueListActivity.class, bundle);
                    STORENONAME = "";
                }

            }
        } else if (v.getId() == R.id.iv_qr) {
            // The dialog is built on a copy of `codes`. dealStoring refills that copy in place before
            // it notifies the dialog's adapter, so a search leaves `codes` whole for typed input.
            showDialog(null,new ArrayList<SelectItem>(codes));
        }
    }

    /**
     * 弹出对话框
     */
    private void showDialog(final TextView tv, final List<SelectItem> selectItems) {
        final MyCommonDialog commonDialog = new MyCommonDialog(this,selectItems,"选择车型");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                codeIndex = position;
                // position indexes selectItems, the dialog's copy of `codes`, as last filled by a search.
                mEtQry.setText(selectItems.get(position).getType());
                Bundle bundle = new Bundle();
                bundle.putString("STORENO", selectItems.get(position).getType());
                bundle.putString("STORENONAME", selectItems.get(position).getName());
                pageJumpResultActivity(VehicleQueueActivity.this, VehicleQueueListActivity.class, bundle);
                commonDialog.dismiss();
            }

            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                // Each dialog query runs a search with flag 1 and hands over the dialog adapter,
                // so the results land in the dialog list and `codes` is left unchanged.
                requestCode(keyWord,1,dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * 请求网络，获取数据
     * int flag 0 主动请求 1 动态搜索
     */
    private void requestCode(String key, final int flag, final MyCommonDialog.ListAdapter dialogAdapter) {
        // Both dialogs are built on every call, but only one is shown: flag 1 uses the vertical
        // dialog and any other value uses the progress dialog. Each callback closes that same one.
        final DialogUtil dialogUtil = new DialogUtil(this);
        final VerticalDialog dialogVerticalUtil = new VerticalDialog(this);
        if (1 == flag) {
            dialogVerticalUtil.show();
        }else {
            dialogUtil.showProgressDialog("正在加载...");
        }
        Map<String, String> toolsParams = new HashMap<String, String>();
        // The keyword is URL-encoded and posted as KEYWORD; the startup call sends an empty
        // string.
        toolsParams.put("KEYWORD", TextUtil.toURLEncoded(key));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url","仓库编码：http://api.example:8083/lm/do/lmjjTermInfoM/findStoreInfo?" + toolsParams.toString());
        mHttpHelper.post("http://api.example:8083/lm/do/lmjjTermInfoM/findStoreInfo", toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag) {
                    dialogVerticalUtil.dismiss();
                }else {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(VehicleQueueActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag) {
                    dialogVerticalUtil.dismiss();
                }else {
                    dialogUtil.closeProgressDialog();
                }
                // The dialog is closed before parsing, so a JSONException inside dealStoring
                // cannot leave it on screen.
                dealStoring(resString,flag,dialogAdapter);
                LogUtils.d("111","交通工具："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag) {
                    dialogVerticalUtil.dismiss();
                }else {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(VehicleQueueActivity.this,"请求数据错误",1000);
            }
        });
    }

    /**
     * 处理仓库编码信息
     */
    private void dealStoring(String resString, int flag,MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status ;
            // A missing or JSON-null status becomes "", which fails the "200" check and leads to
            // the msg toast. If msg is also absent, getString throws and the catch only prints the
            // trace.
            if (jsonObject.isNull("status")) {
                status ="";
            }else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)){
                // backMsg is read as a string and then parsed as an array, so it may arrive either
                // as a nested array or as an encoded string.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // Search results go into the adapter's own data list, which is refilled in place
                // and then notified; this is how the dialog updates. Startup results go into
                // `codes`.
                List<SelectItem> list = dialogAdapter != null ? dialogAdapter.getmDatas() : codes;
                // An empty array leaves `codes` as it was. In search mode it clears the dialog
                // list so that earlier results do not linger.
                if (jsonArray.length() != 0) {
                    list.clear();
                    for (int i =0;i< jsonArray.length();i++){
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setType(obj.getString("CODENO").toString().trim());
                        item.setName(obj.getString("CODENAME").toString().trim());
                        list.add(item);
                    }
                    // Only the startup load signals the handler; dialog searches never change the
                    // container.
                    if (flag == 0) {
                        handler.sendEmptyMessage(0);
                    }
                    if (dialogAdapter != null) {
                        dialogAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (dialogAdapter != null) {
                        dialogAdapter.clear();
                        dialogAdapter.notifyDataSetChanged();
                    }
                    CustomToast.showToast(this,"查无数据!",1000);
                }
            }else {
                CustomToast.showToast(this,jsonObject.getString("msg"),1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. Only what == 0 has an effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The first successful load moves isShow from 0 to 1 and shows the container.
                    // Later loads only increment it.
                    isShow++;
                    if (isShow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }

        }
    };


}
