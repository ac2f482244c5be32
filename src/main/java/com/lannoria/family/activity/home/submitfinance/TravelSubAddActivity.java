/*
 * Collects the header data of a travel expense claim, submits it to the server, and hands the new
 * bill to TravelSubAddTripActivity. On creation it posts for the company list; dealCompanyType
 * fills companys, then sends a Handler message that shows the first company and reveals the form
 * container. Cost center and reference are chosen in TravelSelectListActivity and return through
 * onActivityResult, and the payer comes from PersonDialog. Pressing next runs getInputInfo, which
 * validates the fields in a fixed order before sunbmitData posts them. On status Y the returned
 * billNo and compId go to the next screen and this one finishes.
 */
package com.lannoria.family.activity.home.submitfinance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.ExtendedEditText;
import com.lannoria.family.view.PersonDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出差报销基本信息填写
 */
public class TravelSubAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TravelSubAddActivity.class.getSimpleName();
    /**
     * These request codes tell onActivityResult which of the two TravelSelectListActivity launches
     * is returning.
     */
    private static final int REQUEST_CODE_COSTCENTER = 101;
    private static final int REQUEST_CODE_REFNOD = 102;

    private TextView mCompany_name_tv;
    private ExtendedEditText mTravel_order_et;
    private ExtendedEditText mTravel_abstract_et;
    private TextView mTravel_persom_tv;
    private ExtendedEditText mTravel_bank_et;
    private ExtendedEditText mTravel_phone_et;
    private TextView mTravel_costcenter_tv;
    private ExtendedEditText mTravel_instructions_et;
    private RelativeLayout mTravel_instructions_rl;
    private TextView mTravel_refnod_tv;
    private TextView mTravel_approval_tv;
    private TextView mTravel_add_next_tv;

    private String mCompany_name_str;
    private String mTravel_order_str;
    private String mTravel_abstract_str;
    private String mTravel_bank_str;
    private String mTravel_phone_str;
    private String mTravel_costcenter_str;
    private String mTravel_instructions_str;
    private String mTravel_refnod_str;
    private String mTravel_approval_str;

    private LinearLayout containerLl;
    private ImageView addPersonIv;
    /**
     * Filled only by dealCompanyType, appending to what is already there; each item's name is
     * "DATACODE NAME" and its type is the DATACODE sent as compId.
     */
    private List<SelectItem> companys = new ArrayList<SelectItem>();
    /**
     * Holds the two fixed entries added in initDatas; position 1 is the one that turns on the cbsp
     * flag and the instructions text.
     */
    private List<SelectItem> approvals = new ArrayList<SelectItem>();
    /**
     * Starts at 0, so once companies load, the first company is the one used until the user picks
     * another, matching what the Handler shows.
     */
    private int companyIndex = 0;
    private int approvalIndex = 0;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Set only from the PersonDialog selection; validation checks this field, not the payer
     * TextView's text.
     */
    private String personNo;
    private String costCenter = "";
    /**
     * refnod and refnoe are sent as they are, and stay empty strings if no reference was chosen,
     * since that field is not validated.
     */
    private String refnod = "";
    private String refnoe = "";

    private HashMap<String, String> params;
    private HashMap<String, String> comparams;
    /**
     * Counts Handler messages so that only the first one fills the company name and shows the
     * container.
     */
    private int isShow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_sub_add);
        // initViews must run first because the click handlers, the Handler and the result
        // callbacks all use the views it looks up.
        initViews();
        initActivity();
        initDatas();
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        mCompany_name_tv = (TextView) findViewById(R.id.company_name_tv);
        mTravel_order_et = (ExtendedEditText) findViewById(R.id.travel_order_et);
        mTravel_abstract_et = (ExtendedEditText) findViewById(R.id.travel_abstract_et);
        mTravel_persom_tv = (TextView) findViewById(R.id.travel_persom_tv);
        mTravel_bank_et = (ExtendedEditText) findViewById(R.id.travel_bank_et);
        mTravel_phone_et = (ExtendedEditText) findViewById(R.id.travel_phone_et);
        mTravel_costcenter_tv = (TextView) findViewById(R.id.travel_costCenter_tv);
        mTravel_refnod_tv = (TextView) findViewById(R.id.travel_refnod_tv);
        mTravel_approval_tv = (TextView) findViewById(R.id.travel_approval_tv);
        mTravel_instructions_et = (ExtendedEditText) findViewById(R.id.travel_instructions_et);
        mTravel_add_next_tv = (TextView) findViewById(R.id.travel_add_next_tv);
        mTravel_instructions_rl = (RelativeLayout) findViewById(R.id.travel_instructions_rl);
        addPersonIv = (ImageView) findViewById(R.id.add_person_iv);

        mCompany_name_tv.setOnClickListener(this);
        mTravel_approval_tv.setOnClickListener(this);
        mTravel_costcenter_tv.setOnClickListener(this);
        mTravel_refnod_tv.setOnClickListener(this);
        mTravel_add_next_tv.setOnClickListener(this);
        addPersonIv.setOnClickListener(this);
    }

    private void initActivity() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Null when no "userNo" was stored at login; the value is sent unchanged as processEmpNo.
        userNo = preferences.getString("userNo", null);
        requestCompanyType();
    }

    private void initDatas() {
        // List order matters: showDialog hides the instructions row for position 0, and
        // sunbmitData sends the flags only when approvalIndex is 1.
        SelectItem itemNo = new SelectItem("否", 0);
        SelectItem itemYes = new SelectItem("是", 1);
        approvals.add(itemNo);
        approvals.add(itemYes);
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the previous cost center and reference in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COSTCENTER:
                    // The TextView text, not this field, is what getInputInfo validates and
                    // submits.
                    costCenter = data.getStringExtra("COSTCENTER");
                    mTravel_costcenter_tv.setText(costCenter);
                    break;
                case REQUEST_CODE_REFNOD:
                    refnod = data.getExtras().getString("SINGLECONSTRUCTION");
                    refnoe = data.getExtras().getString("CIMB3NO");
                    // Shown joined with a dash, for example "A1" and "B2" display as "A1-B2",
                    // while the two parts are submitted separately.
                    mTravel_refnod_tv.setText(refnod + "-" + refnoe);
                    break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_person_iv: // 选择人员获取工号
                showDialogPerson();
                break;
            case R.id.company_name_tv: // 公司别
                // An empty list means the company request failed, returned an error status or
                // returned no rows.
                if (companys.size() == 0) {
                    CustomToast.showToast(TravelSubAddActivity.this, "获取公司别失败！", 1000);
                } else {
                    showDialog(mCompany_name_tv, companys, "1");
                }
                break;
            case R.id.travel_approval_tv: //是否预先报销
                showDialog(mTravel_approval_tv, approvals, "2");
                break;
            case R.id.travel_costCenter_tv: //成本中心
                // Uses the company at companyIndex, so after loading, the first company counts as
                // selected even if the dialog was never opened.
                String costCompI = companys.isEmpty() ? "" : companys.get(companyIndex).getType();
                if (TextUtils.isEmpty(costCompI)) {
                    CustomToast.showToast(TravelSubAddActivity.this, "请先选择公司别！", 1000);
                } else {
                    Intent intent = new Intent(TravelSubAddActivity.this, TravelSelectListActivity.class);
                    // The "type" extra separates the cost-center pick ("1") from the reference
                    // pick ("2"), with the company code passed as "compI".
                    intent.putExtra("type", "1");
                    intent.putExtra("compI", costCompI);
                    startActivityForResult(intent, REQUEST_CODE_COSTCENTER);
                }
                break;
            case R.id.travel_refnod_tv:
                String refnodCompI = companys.isEmpty() ? "" : companys.get(companyIndex).getType();
                if (TextUtils.isEmpty(refnodCompI)) {
                    CustomToast.showToast(TravelSubAddActivity.this, "请先选择公司别！", 1000);
                } else {
                    Intent intent = new Intent(TravelSubAddActivity.this, TravelSelectListActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("compI", refnodCompI);
                    startActivityForResult(intent, REQUEST_CODE_REFNOD);
                }
                break;
            case R.id.travel_add_next_tv:
                //检查输入的数据
                getInputInfo();
                break;
            default:
                break;
        }
    }


    /**
     * 获取用户输入的信息
     */
    private void getInputInfo() {
        // Caches the trimmed values in fields because sunbmitData reads these fields, so it
        // depends on this method running first.
        mCompany_name_str = mCompany_name_tv.getText().toString().trim();
        mTravel_order_str = mTravel_order_et.getText().toString().trim();
        mTravel_abstract_str = mTravel_abstract_et.getText().toString().trim();
        mTravel_bank_str = mTravel_bank_et.getText().toString().trim();
        mTravel_phone_str = mTravel_phone_et.getText().toString().trim();
        mTravel_costcenter_str = mTravel_costcenter_tv.getText().toString().trim();
        mTravel_refnod_str = mTravel_refnod_tv.getText().toString().trim();
        mTravel_approval_str = mTravel_approval_tv.getText().toString().trim();
        mTravel_instructions_str = mTravel_instructions_et.getText().toString().trim();
        // The first failing check shows its toast and stops; bank account, reference and
        // instructions are not checked.
        if (TextUtils.isEmpty(mCompany_name_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请选择公司别！", 1000);
        } else if (TextUtils.isEmpty(mTravel_order_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请输入出差申请单号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_abstract_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请输入案由摘要！", 1000);
        } else if (TextUtils.isEmpty(personNo)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请输入垫款人工号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_phone_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请输入手机号！", 1000);
        } else if (!ValidatorUtil.validMobileNumber(mTravel_phone_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请输入正确的手机号！", 1000);
        } else if (TextUtils.isEmpty(mTravel_costcenter_str)) {
            CustomToast.showToast(TravelSubAddActivity.this, "请选择成本中心！", 1000);
        } else {
            sunbmitData();
        }
    }

    /**
     * companys.get(companyIndex) is reached only when the company TextView has text, and that text
     * comes only from companys entries, so the list is not empty here.
     */
    public void sunbmitData() {
        final DialogUtil dialogUtil=new DialogUtil(TravelSubAddActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<String, String>();
        params.put("compId", companys.get(companyIndex).getType());
        params.put("contractNo", mTravel_order_str);
        params.put("processEmpNo", userNo);
        // Only the abstract and the instructions are URL-encoded by TextUtil; the other values are
        // sent as typed.
        params.put("acturalDesc", TextUtil.toURLEncoded(mTravel_abstract_str));
        params.put("advanceId", personNo);
        params.put("mobbile", mTravel_phone_str);
        params.put("bankAcct", mTravel_bank_str);
        params.put("costCenter", mTravel_costcenter_str);
        params.put("refnod", refnod);
        params.put("refnoe", refnoe);
        // With approvalIndex 0 both cbsp and desc are empty, so instructions typed before
        // switching back to the first choice are dropped.
        params.put("cbsp", 1 == approvalIndex ? "Y" : "");
        params.put("desc", 1 == approvalIndex ? TextUtil.toURLEncoded(mTravel_instructions_str) : "");
        LogUtils.d("url","http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=NAPP||"+params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=NAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each callback closes the progress dialog first so it never stays open after a
                // reply or failure.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealDate(resString);
                LogUtils.d("111","报支添加基本资料："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * A missing status becomes an empty string, and any status other than Y or N does nothing.
     * backMsg holds JSON as a string and is parsed again for each key, so a reply like
     * {"status":"Y","backMsg":"{\"billNo\":\"B1\",\"compId\":\"01\"}"} yields billNo B1 and compId
     * 01. A missing key throws JSONException and shows the data-error toast.
     */
    private void dealDate(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) status = "";
            else status = jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                Bundle bundle = new Bundle();
                bundle.putString("billNo", new JSONObject(jsonObject.getString("backMsg")).getString("billNo"));
                bundle.putString("compId", new JSONObject(jsonObject.getString("backMsg")).getString("compId"));
                pageJumpResultActivity(TravelSubAddActivity.this, TravelSubAddTripActivity.class, bundle);
                // Finishing removes this screen, so going back from the trip screen does not
                // return to this form.
                finish();
            } else if ("N".equalsIgnoreCase(status)) {
                CustomToast.showToast(TravelSubAddActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TravelSubAddActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * type "1" marks the company list and type "2" the approval list; the picked item's name is
     * written into tv either way.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(TravelSubAddActivity.this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    // The cost center and reference are tied to the previous company, so both the
                    // displayed text and refnod/refnoe are cleared. The costCenter field keeps its
                    // old value, but submission reads the cleared text, so a new cost center must
                    // be chosen.
                    companyIndex = position;
                    refnod = "";
                    refnoe = "";
                    mTravel_costcenter_tv.setText("");
                    mTravel_refnod_tv.setText("");
                } else if ("2".equals(type)) {
                    approvalIndex = position;
                    // Hides the instructions row for the first approval choice and shows it for
                    // the second.
                    if (position == 0) {
                        mTravel_instructions_rl.setVisibility(View.GONE);
                    } else {
                        mTravel_instructions_rl.setVisibility(View.VISIBLE);
                    }
                }
                tv.setText(datas.get(position).getName());
                tv.setTag(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    public void requestCompanyType() {
        final DialogUtil dialogUtil=new DialogUtil(TravelSubAddActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        // The company list request is posted with an empty parameter map.
        comparams = new HashMap<String, String>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0311A&_action=getCompidInfo", comparams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealCompanyType(resString);
                LogUtils.d("111","公司别："+resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelSubAddActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * backMsg is a JSON array sent as a string; for an entry with DATACODE "01" and NAME "X" the
     * item is named "01 X" with type "01". An empty array, a non-Y status or a parse error sends
     * no Handler message, so the form container stays hidden. Entries added before a parse error
     * stay in the list.
     */
    private void dealCompanyType(String resString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) status = "";
            else status = jsonObject.getString("status");
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("DATACODE") + " " + obj.getString("NAME"));
                        item.setType(obj.getString("DATACODE"));
                        companys.add(item);
                    }
                    // The view updates go through the Handler instead of being made directly in
                    // this callback.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(TravelSubAddActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * messages on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow++;
            // Only the first message acts; later messages just raise the counter.
            if (isShow == 1) {
                if (companys.size() != 0) {
                    mCompany_name_tv.setText(companys.get(0).getName());
                }
                containerLl.setVisibility(View.VISIBLE);
            }
        }
    };

    private void showDialogPerson() {
        final PersonDialog personDialog = new PersonDialog(TravelSubAddActivity.this, "选择人员");
        personDialog.setOnItemclickListener(new PersonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position, PersonBean personBean) {
                // The user number is kept for validation and submission, while the TextView shows
                // "number-name", for example "1001-Li".
                personNo = personBean.getUserNo();
                mTravel_persom_tv.setText(personBean.getUserNo() + "-" + personBean.getUserName());
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }
}
