/*
 * Drives a purchase-confirmation query form. It checks a stored login flag, then builds the form,
 * loads the current user and the company list from the server, and fills fixed status and
 * apply-type choices locally. Each picker dialog writes the chosen label into a text view and the
 * chosen code into that view's tag. The query button reads those tags and the two text fields,
 * posts them, and on a "200" reply passes the parsed records plus the same filters in a Bundle to
 * PurchaseConfirmListActivity. initViews must run before initActivity, because the network
 * callbacks write into the views that initViews looks up.
 */
package com.lannoria.family.activity.home.purchase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.PurchaseConfirm;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.VanGuardUserInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.PersonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves all five clickable views and tells them apart by view id.
 */
public class PurchaseConfirmQueryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PurchaseConfirmQueryActivity.class.getSimpleName();
    private LinearLayout mApplytypeLl;
    private TextView mApplytypeTv;
    private ImageView mApplytypeIv;
    private TextView mCompanyNoTv;
    private ImageView mTitleRightIv;
    private EditText mApplyNoEt;
    private EditText mContractNoEt;
    private TextView mRespemplTv;
    private ImageView mRespemplIv;
    private RelativeLayout mStatusRl;
    private TextView mStatusTv;
    private ImageView mStatusIv;
    private TextView mQueryTv;
    private ImageView mCompidIv;
    private LinearLayout mCompidLl;
    /**
     * Read from preferences in initActivity and sent with both the user-info request and the
     * query; it is null if the "userNo" key was never stored.
     */
    private String userNo;
    private SharedPreferences preferences;
    /**
     * Replaced with a new map on every query, so values from an earlier query are never reused.
     */
    private Map<String, String> params;
    /**
     * These six fields hold the values last read by getInputInformation. queryData and its success
     * callback both read them, so the Bundle sent onward carries exactly the filters used in the
     * request.
     */
    private String mApplyTypeStr;
    private String mCompanyNoStr;
    private String mApplyNoStr;
    private String mContractNoStr;
    private String mRespemplStr;
    private String mStatusStr;
    /**
     * Index 0 is a placeholder whose code "NO" is turned into an empty status filter before the
     * query.
     */
    private List<SelectItem> selectStatusList = new ArrayList<>();
    /**
     * Filled only when getCompIdInfo's response arrives, so a company picker opened before then
     * shows an empty or shorter list.
     */
    private List<SelectItem> compIdList = new ArrayList<>();
    private List<SelectItem> applyTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_confirm_query);
        //登录
        isLogin();
    }


    /**
     * isFirstIn defaults to true when the key is missing, so a device with no stored login result
     * is sent to LoginActivity first.
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initViews();
            initActivity();
        }else {
            Intent intent=new Intent();
            intent.setClass(this,LoginActivity.class);
            // Request code 48 is the value onActivityResult matches to build the form once login
            // returns.
            startActivityForResult(intent, 48);
        }
    }

    private void initViews() {
        mApplytypeLl = (LinearLayout) findViewById(R.id.applytype_ll);
        mApplytypeTv = (TextView) findViewById(R.id.applytype_tv);
        mApplytypeIv = (ImageView) findViewById(R.id.applytype_iv);
        mCompanyNoTv = (TextView) findViewById(R.id.company_no_tv);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mApplyNoEt = (EditText) findViewById(R.id.apply_no_et);
        mContractNoEt = (EditText) findViewById(R.id.contract_no_et);
        mRespemplTv = (TextView) findViewById(R.id.respempl_tv);
        mRespemplIv = (ImageView) findViewById(R.id.respempl_iv);
        mStatusRl = (RelativeLayout) findViewById(R.id.status_rl);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mStatusIv = (ImageView) findViewById(R.id.status_iv);
        mQueryTv = (TextView) findViewById(R.id.query_tv);
        mCompidIv = (ImageView) findViewById(R.id.compid_iv);
        mCompidLl = (LinearLayout) findViewById(R.id.compid_ll);
        // For the responsible person, only the icon is clickable and not the text view itself.
        mStatusRl.setOnClickListener(this);
        mCompidLl.setOnClickListener(this);
        mApplytypeLl.setOnClickListener(this);
        mRespemplIv.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
    }

    private void initActivity() {
        // userNo must be read before getUserInfo runs, because getUserInfo puts it into the
        // request parameters.
        userNo = preferences.getString("userNo", null);//用户编号
        //基本数据加载
        getUserInfo();
        getCompIdInfo();

        // Positions are set explicitly so that each item's int matches its list index, and the
        // pickers index datas by the clicked position.
        selectStatusList.add(0, new SelectItem("-请选择-", 0, "NO"));
        selectStatusList.add(1, new SelectItem("Y 已确认", 1, "Y"));
        selectStatusList.add(2, new SelectItem("S 已下发", 2, "S"));

        applyTypeList.add(0, new SelectItem("A 辅材", 0, "A"));
        applyTypeList.add(1, new SelectItem("D 备件", 1, "D"));
        applyTypeList.add(2, new SelectItem("E 设备", 2, "E"));
        applyTypeList.add(3, new SelectItem("N 合金", 3, "N"));
        applyTypeList.add(4, new SelectItem("P 原燃料", 4, "P"));

    }


    /**
     * 获取公司别数据
     */
    private void getCompIdInfo() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // compId is sent empty.
        params.put("compId", "");
        Log.d(TAG, "getCompIdInfo: 查询公司别");
        OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
        String url = "http://gw.example:8083/mpv/do/mpvjCarApplySList/queryForCompId?";
        mOkHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmQueryActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                Log.d(TAG, "onSuccess: 查询公司别返回数据" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Status is compared as a string. A missing or JSON-null status becomes "" and
                    // falls to the else branch, where getString("msg") throws if "msg" is absent;
                    // that exception is caught below and replaced by a generic toast.
                    if (TextUtils.equals("200", status)) {
                        JSONArray backMsgData = jsonObject.getJSONArray("backMsg");
                        for (int i = 0; i < backMsgData.length(); i++) {
                            JSONObject jsonObjectMsg = backMsgData.getJSONObject(i);
                            // Each item's label is code plus name and its type is the bare code.
                            // For example, COMPID "X1" with name "Plant" gives the label "X1
                            // Plant" and the tag value "X1".
                            compIdList.add(new SelectItem(jsonObjectMsg.getString("COMPID") + " " + jsonObjectMsg.getString("COMPIDNAME"), i, jsonObjectMsg.getString("COMPID")));
                        }
                    } else {
                        CustomToast.showToast(PurchaseConfirmQueryActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PurchaseConfirmQueryActivity.this, "服务器数据异常", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmQueryActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Returns the class's simple name.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_tv:
                //查询按钮
                getInputInformation();
                break;
            case R.id.respempl_iv:
                //负责人按钮
                selectPersonDialog(mRespemplTv);
                break;
            case R.id.status_rl:
                //状态选择框
                showStatusDialog(selectStatusList);
                break;
            case R.id.compid_ll:
                //公司别选择框
                showCompIdDialog(compIdList);
                break;
            case R.id.applytype_ll:
                //申请类型选择框
                showApplytypeDialog(applyTypeList);
                break;
            default:
                break;
        }
    }

    /*
    *  展示可供选择的申请类型记录
    * */
    private void showApplytypeDialog(final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择类型", "white", "weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The text gets the readable label and the tag gets the code. getInputInformation
                // tests the text but sends the tag.
                mApplytypeTv.setText(datas.get(position).getName());
                mApplytypeTv.setTag(datas.get(position).getType());
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    /*
   *  展示可供选择的公司别记录
   * */
    private void showCompIdDialog(final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择公司别", "white", "weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same label/code split as the other pickers; mCompanyNoTv's tag becomes the
                // CompId parameter.
                mCompanyNoTv.setText(datas.get(position).getName());
                mCompanyNoTv.setTag(datas.get(position).getType());
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    /*
   *  展示可供选择的状态记录
   * */
    private void showStatusDialog(final List<SelectItem> datas) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择状态", "white", "weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking "Y 已确认" sets this text and the tag "Y", which is later sent as Stus=Y.
                mStatusTv.setText(datas.get(position).getName());
                mStatusTv.setTag(datas.get(position).getType());
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }


    /**
     * 获取用户信息
     */

    public void getUserInfo() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        //显示进度条
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // Sends userNo as read in initActivity, which may be null.
        params.put("userNo", userNo);
        LogUtils.d("url", "新增主档：" + "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=" + "queryUserInfo||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        String url = "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=" + "queryUserInfo";
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmQueryActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d(TAG, "获取用户信息：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if (TextUtils.equals("200", status)) {
                        //返回字符串数据内容，backMsg
                        VanGuardUserInfo vanGuardUserInfo = new Gson().fromJson(jsonObject.getString("backMsg"), VanGuardUserInfo.class);
                        // Number and name are joined with no separator, while the tag keeps only
                        // the employee number.
                        mRespemplTv.setText(vanGuardUserInfo.getCreEmpNo() + vanGuardUserInfo.getCreEmpNoName());
                        mRespemplTv.setTag(vanGuardUserInfo.getCreEmpNo());
                    } else {
                        CustomToast.showToast(PurchaseConfirmQueryActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PurchaseConfirmQueryActivity.this, "服务器数据异常", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmQueryActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /*
      *  展示可供选择的人员
      * */
    private void selectPersonDialog(final TextView userInfoTv) {

        final PersonDialog personDialog = new PersonDialog(this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                // Same pattern as the user-info result: number and name joined in the text, number
                // alone in the tag.
                userInfoTv.setText(personBean.getUserNo() + personBean.getUserName());
                userInfoTv.setTag(personBean.getUserNo());
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /*
    * 如果有输入条件，则获取，否则给予默认值
    * */

    private void getInputInformation() {
        // Apply type and company are required; an empty label stops the query with a toast. The
        // tag is read only after a non-empty label, since the pickers set both together.
        if (TextUtils.isEmpty(mApplytypeTv.getText())) {
            CustomToast.showToast(PurchaseConfirmQueryActivity.this, "请选择类型", 1000);
            return;
        } else {
            mApplyTypeStr = mApplytypeTv.getTag().toString().trim();
        }

        if (TextUtils.isEmpty(mCompanyNoTv.getText())) {
            CustomToast.showToast(PurchaseConfirmQueryActivity.this, "请选择公司别", 1000);
            return;
        } else {
            mCompanyNoStr = mCompanyNoTv.getTag().toString().trim();
        }

        // Optional fields become "" instead of being left out, so every key is always present in
        // the request map.
        if (TextUtils.isEmpty(mApplyNoEt.getText())) {
            mApplyNoStr = "";
        } else {
            mApplyNoStr = mApplyNoEt.getText().toString().trim();
        }

        if (TextUtils.isEmpty(mContractNoEt.getText())) {
            mContractNoStr = "";
        } else {
            mContractNoStr = mContractNoEt.getText().toString().trim();
        }

        if (TextUtils.isEmpty(mStatusTv.getText())) {
            mStatusStr = "";
        } else {
            // For example, a status tag of "NO" (the placeholder) becomes "", meaning no status
            // filter, while "S" is sent unchanged.
            mStatusStr = mStatusTv.getTag().toString().trim();
            if ("NO".equals(mStatusStr)) {
                mStatusStr = "";
            }
        }

        // Reached only after both required choices are present; every m...Str field has been
        // assigned by this point.
        queryData();

    }

    private void queryData() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载");
        params = new HashMap<>();
        // The keys are fixed; the query sends userNo from preferences rather than the
        // responsible-person tag.
        params.put("ApplyType", mApplyTypeStr);
        params.put("ApplyNo", mApplyNoStr);
        params.put("Stus", mStatusStr);
        params.put("CompId", mCompanyNoStr);
        params.put("UserNo", userNo);
        params.put("Pono", mContractNoStr);
        // Paging values are sent as fixed strings.
        params.put("pageNum", "16");
        params.put("numPerPage", "1");
        Log.d(TAG, "queryData: " + "http://gw.example:8083/mpv/do/mpvjCarApplySList/queryForXFAPPDetail?" + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        String url = "http://gw.example:8083/mpv/do/mpvjCarApplySList/queryForXFAPPDetail?";
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PurchaseConfirmQueryActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "采购派车下发查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    // Same status rules as the other requests. On success, backMsg is parsed as a
                    // JSON array of PurchaseConfirm records.
                    if (TextUtils.equals("200", status)) {
                        //返回字符串数据内容，backMsg
                        ArrayList<PurchaseConfirm> datas = new Gson().fromJson(jsonObject.getString("backMsg"), new TypeToken<List<PurchaseConfirm>>() {
                        }.getType());
                        Bundle bundle = new Bundle();
                        // A fixed "1" is passed alongside the filters, so the list screen receives
                        // the same criteria that produced its data.
                        bundle.putString("type", "1");
                        bundle.putString("ApplyType", mApplyTypeStr);
                        bundle.putString("ApplyNo", mApplyNoStr);
                        bundle.putString("Stus", mStatusStr);
                        bundle.putString("CompId", mCompanyNoStr);
                        bundle.putString("UserNo", userNo);
                        bundle.putString("Pono", mContractNoStr);
                        // Stored as a parcelable list, so the PurchaseConfirm records travel
                        // inside the Bundle.
                        bundle.putParcelableArrayList("datas", datas);

                        // pageJumpResultActivity comes from BaseActivity and receives the target
                        // class and this Bundle.
                        pageJumpResultActivity(PurchaseConfirmQueryActivity.this, PurchaseConfirmListActivity.class, bundle);
                    } else {
                        CustomToast.showToast(PurchaseConfirmQueryActivity.this, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(PurchaseConfirmQueryActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // On this path the progress dialog is closed and no message is shown.
                dialogUtil.closeProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with request code 48 builds the form after login. RESULT_CANCELED closes the
        // screen, so it never stays open without views or data. Any other result code leaves it as
        // it is.
        if (resultCode == RESULT_OK) {//重新登录的返回码
            switch (requestCode) {
                case 48:
                    initViews();
                    initActivity();
                    break;
                default:
                    break;
            }
        }else if (resultCode == RESULT_CANCELED){
            finish();
        }
    }
}
