/*
 * Lets a user view and edit up to five computer-skill records for the employee number kept in
 * shared preferences, then submit them. On creation the screen wires its fixed first row, then a
 * GET request fills that row and adds a row for each further record the server returns. In every
 * row the type, rank and degree fields open a picker dialog filled from a separate lookup request,
 * and the date field opens a date selector. Five parallel lists hold each row's fields at the same
 * position, and the counter index says how many rows exist. save walks those lists to build one
 * JSON array and posts it as a single form field.
 */
package com.lannoria.family.activity.me.newpeople;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.Computer;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lannoria.family.view.CustomDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so the fixed row's fields, the add control and the save
 * button share one onClick dispatch.
 */
public class InputComputerInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InputComputerInfoActivity.class.getSimpleName();
    private TextView mTitle;
    private LinearLayout mContentLayout;                    //填写计算机能力界面的总布局
    private LinearLayout mAddComputerInfoLayout;            //添加计算机信息布局
    private TextView mEmpNo;                                //工号
    private TextView mComputerType;                         //计算机类型
    private TextView mComputerRank;                         //计算机等级
    private TextView mDegree;                               //掌握程度
    private TextView mGetCardDate;                          //获证时间
    private EditText mCardNo;                               //证书编号
    private LinearLayout mComputerTypeLayout;               //计算机类型布局
    private LinearLayout mGetCardDateLayout;                //获证时间布局
    private LinearLayout mDegreeLayout;                     //掌握程度布局
    private LinearLayout mComputerRankLayout;               //计算机等级布局
    private Button mSaveBtn;                                //计算机能力保存按钮
    private TextView mWarm;                                 //温馨提示

    //为了保存数据，所需要的
    private List<TextView> mAddGetDates = new ArrayList<>();        //存放添加的获证时间
    /**
     * Together with mAddGetDates above, these five lists are parallel: position i in each holds
     * the matching field of row i on screen. Position 0 is the fixed row seeded in initView, and
     * later positions are appended by addView.
     */
    private List<TextView> mAddComputerTypes = new ArrayList<>();   //存放添加的计算机类型
    private List<TextView> mAddComputerRanks = new ArrayList<>();   //存放添加的计算机等级
    private List<TextView> mAddDegrees = new ArrayList<>();         //存放添加的掌握程度
    private List<TextView> mAddCardNos = new ArrayList<>();         //存放添加的证书编号

    private SharedPreferencesUtil sharedPreferencesUtil;
    private DialogUtil dialogUtil;
    /**
     * Carries only the key data, which save sets to the JSON array text and overwrites on every
     * save.
     */
    private Map<String, String> mParam = new HashMap<>();

    private String empNo = "";
    /**
     * Number of rows currently shown, counting the fixed first row, so it starts at 1. It is both
     * the position the next addView fills and the loop bound in save; the add control refuses once
     * it reaches 5.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_computer_info);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // initView must run before getComputerInfo, because it creates dialogUtil, reads the empNo
        // used in the query and seeds position 0 of the row lists that the response handler writes
        // into.
        initView();
        getComputerInfo();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("计算机能力");
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mAddComputerInfoLayout = (LinearLayout) findViewById(R.id.add_computer_info_layout);
        mAddComputerInfoLayout.setOnClickListener(this);
        mEmpNo = (TextView) findViewById(R.id.tv_empno);
        empNo = SharedPreferencesUtil.getNewPeopleEmpNo();
        mEmpNo.setText(empNo);

        mComputerType = (TextView) findViewById(R.id.tv_computer_type);
        mComputerRank = (TextView) findViewById(R.id.tv_computer_rank);
        mDegree = (TextView) findViewById(R.id.tv_degree);
        mGetCardDate = (TextView) findViewById(R.id.tv_get_card_date);
        mCardNo = (EditText) findViewById(R.id.et_card_no);
        mComputerTypeLayout = (LinearLayout) findViewById(R.id.computer_type_layout);
        mGetCardDateLayout = (LinearLayout) findViewById(R.id.get_card_date_layout);
        mDegreeLayout = (LinearLayout) findViewById(R.id.degree_layout);
        mComputerRankLayout = (LinearLayout) findViewById(R.id.computer_rank_layout);
        mComputerTypeLayout.setOnClickListener(this);
        mGetCardDateLayout.setOnClickListener(this);
        mDegreeLayout.setOnClickListener(this);
        mComputerRankLayout.setOnClickListener(this);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        // Seeding row 0 here keeps list positions aligned with row numbers, so addView(index)
        // appends exactly at position index.
        mAddComputerTypes.add(mComputerType);
        mAddComputerRanks.add(mComputerRank);
        mAddDegrees.add(mDegree);
        mAddGetDates.add(mGetCardDate);
        mAddCardNos.add(mCardNo);
    }

    /* 拿到当前员工的计算机能力*/
    private void getComputerInfo() {
        dialogUtil.showProgressDialog("正在查询...");

        // The employee number read in initView is substituted into the query; an empty value still
        // sends the request, with an empty parameter.
        String url = String.format("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM8Port&empNo=%s", empNo);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Each callback closes the progress dialog opened above before it shows its toast.
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {

                dialogUtil.closeProgressDialog();

                try {
                    JSONObject resObject = new JSONObject(resString);

                    // A missing or null result or message becomes an empty string, so a reply
                    // without a result is treated as not ok.
                    String result = resObject.isNull("result") ? "" : resObject.getString("result");
                    String message = resObject.isNull("message") ? "" : resObject.getString("message");

                    if ("ok".equalsIgnoreCase(result)) {
                        // A missing m8List becomes an empty string, which Gson parses to null, so
                        // the check below covers both no data and an empty array.
                        String m8List = resObject.isNull("m8List") ? "" : resObject.getString("m8List");
                        Type type = new TypeToken<List<Computer>>() {
                        }.getType();
                        List<Computer> computers = new Gson().fromJson(m8List, type);
                        if (computers != null && computers.size() != 0) {
                            Computer computer = computers.get(0);
                            //赋值第一项
                            mComputerType.setText(computer.getType());
                            mComputerRank.setText(computer.getGrade());
                            mDegree.setText(computer.getDegree());
                            mGetCardDate.setText(computer.getGetDate());
                            mCardNo.setText(computer.getCertificateNum());

                            //第一项除外
                            for (int i = 1; i < computers.size(); i++) {
                                addView(i);
                                Computer otherComputer = computers.get(i);
                                mAddComputerTypes.get(i).setText(otherComputer.getType());
                                mAddComputerRanks.get(i).setText(otherComputer.getGrade());
                                mAddDegrees.get(i).setText(otherComputer.getDegree());
                                mAddGetDates.get(i).setText(otherComputer.getGetDate());
                                mAddCardNos.get(i).setText(otherComputer.getCertificateNum());
                                index++;
                            }
                        }
                    } else {
                        CustomToast.showToast(InputComputerInfoActivity.this, message, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
            }
        });

    }

    /*计算机能力保存接口调用
     * mParam:empNo=员工号，getDate=获证时间，grade=计算机等级，
     * type=计算机类型，degree=掌握程度，certificateNum=证书编号
     * */
    private void save() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Every row from 0 to index minus 1 is sent, including rows left blank apart from the
            // type check below.
            for (int i = 0; i < index; i++) {
                JSONObject jsonObject = new JSONObject();
                String getDate = mAddGetDates.get(i).getText().toString();
                String grade = mAddComputerRanks.get(i).getText().toString();
                String type = mAddComputerTypes.get(i).getText().toString();
                String degree = mAddDegrees.get(i).getText().toString();
                String certificateNum = mAddCardNos.get(i).getText().toString();

                // A row without a computer type stops the whole save before any request is made,
                // even when the earlier rows were complete.
                if (!validate(type))
                    return;

                jsonObject.put("empNo", empNo);
                // Fields are cut from the display text that selectData writes, with the code
                // first. The date loses every hyphen, so text of the form yyyy-MM-dd is sent as
                // yyyyMMdd. A rank text of 07 Basic is sent as 07, and type and degree keep only
                // their first character, so their codes are taken to be one character long.
                jsonObject.put("getDate", !getDate.isEmpty() ? getDate.replace("-", "") : "");
                jsonObject.put("grade", !grade.isEmpty() ? grade.substring(0, 2) : "");
                jsonObject.put("type", !type.isEmpty() ? type.substring(0, 1) : "");
                jsonObject.put("degree", !degree.isEmpty() ? degree.substring(0, 1) : "");
                // The certificate number is sent exactly as typed.
                jsonObject.put("certificateNum", certificateNum);

                jsonArray.put(jsonObject);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array travels as one string under data, so the posted form has a single field.
        mParam.put("data", jsonArray.toString());
        // The progress dialog opens only after every row has passed validation.
        dialogUtil.showProgressDialog("正在保存...");
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM8Port", mParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputComputerInfoActivity.this, "保存失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject resObject = new JSONObject(resString);

                    String result = resObject.isNull("result") ? "" : resObject.getString("result");
                    String message = resObject.isNull("message") ? "" : resObject.getString("message");
                    // The server message is shown whether or not the save succeeded; only an ok
                    // result closes the screen.
                    CustomToast.showToast(InputComputerInfoActivity.this, message, 1000);
                    if ("ok".equalsIgnoreCase(result)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputComputerInfoActivity.this, "保存失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputComputerInfoActivity.this, "保存失败", 1000);
            }
        });
    }

    /**
     * 保存时，信息校验
     */
    private boolean validate(String type) {
        // Only the type is required. Rank, degree, date and certificate may be empty, and they are
        // then sent as empty strings.
        if (type == null || type.equals("")) {
            CustomToast.showToast(InputComputerInfoActivity.this, "请输入必填项", 1000);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_computer_info_layout:
                // index already counts the fixed row, so at most four extra rows can be added,
                // giving five in total.
                if (index >= 5) {
                    CustomToast.showToast(InputComputerInfoActivity.this, "只能添加五项！", 1000);
                    return;
                }
                addView(index);
                index++;
                break;
            // Only the fixed row's pickers reach this switch; rows added later get their own
            // listeners in addView.
            case R.id.computer_type_layout:
                //计算机类型
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type3Port", mComputerType);
                break;
            case R.id.get_card_date_layout:
                //获证时间
                CommonUtil.selectDateTime(InputComputerInfoActivity.this, mGetCardDate, 1);
                break;
            case R.id.degree_layout:
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mDegree);
                break;
            case R.id.computer_rank_layout:
                //计算机等级
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade3Port", mComputerRank);
                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    private void addView(int index) {
        // The new row is appended last, and the lookups below fetch it back with
        // getChildAt(index). This relies on mContentLayout having exactly index children before
        // the call; any other child in that layout would shift the lookup onto the wrong view.
        mContentLayout.addView(LayoutInflater.from(this).inflate(R.layout.computer_item, null));
        // Inside the row, the first child holds the field containers for type, rank, degree, date
        // and certificate at positions 0, 2, 4, 6 and 8. Reordering the computer_item layout would
        // break these casts.
        final LinearLayout mAddComputerTypeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
        final LinearLayout mAddComputerRankLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(2);
        final LinearLayout mAddDegreeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(4);
        final LinearLayout mAddGetCardDateLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(6);
        final LinearLayout mAddCardNoLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(index)).getChildAt(0)).getChildAt(8);
        // Ids are resolved inside each row's own container, so an added row can reuse the fixed
        // row's ids without matching the activity-level views.
        final TextView mAddComputerType = (TextView) mAddComputerTypeLayout.findViewById(R.id.tv_computer_type);
        final TextView mAddComputerRank = (TextView) mAddComputerRankLayout.findViewById(R.id.tv_computer_rank);
        final TextView mAddDegree = (TextView) mAddDegreeLayout.findViewById(R.id.tv_degree);
        final TextView mAddGetCardDate = (TextView) mAddGetCardDateLayout.findViewById(R.id.tv_get_card_date);
        final EditText mAddCardNo = (EditText) mAddCardNoLayout.findViewById(R.id.et_card_no);
        // Appending after the row is built keeps all five lists the same length as the row count.
        mAddComputerTypes.add(mAddComputerType);
        mAddComputerRanks.add(mAddComputerRank);
        mAddDegrees.add(mAddDegree);
        mAddGetDates.add(mAddGetCardDate);
        mAddCardNos.add(mAddCardNo);

        // Each listener captures this row's own TextView, so a picker result lands in the row that
        // was tapped.
        mAddComputerTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type3Port", mAddComputerType);
            }
        });

        mAddGetCardDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputComputerInfoActivity.this, mAddGetCardDate, 1);
            }
        });

        mAddDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mAddDegree);
            }
        });

        mAddComputerRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade3Port", mAddComputerRank);
            }
        });

    }

    private void selectData(final List<SelectItem> items, final TextView textView) {
        final CustomDialog dialog = new CustomDialog(InputComputerInfoActivity.this, items, "请选择", "white", "weakBlue", 1);
        dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SelectItem item = items.get(position);
                String name = item.getNAME();
                String code = item.getDATACODE();
                // The text is written as code, space, name; save relies on this order when it cuts
                // the code off the front.
                textView.setText(code + " " + name);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void getDatas(final String url, final TextView textView) {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    // The lookup list is read from batchApproveList. A missing key becomes an
                    // empty string, which Gson turns into null; that case shows the server
                    // message, or a generic failure text when the message is empty.
                    String batchApproveList = jsonObject.isNull("batchApproveList") ? "" : jsonObject.getString("batchApproveList");
                    Type type = new TypeToken<List<SelectItem>>() {
                    }.getType();
                    List<SelectItem> datas = new Gson().fromJson(batchApproveList, type);
                    if (datas == null) {
                        CustomToast.showToast(InputComputerInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
                        return;
                    }
                    // A list that is present but empty still opens the picker, which then has no
                    // entries to choose.
                    selectData(datas, textView);

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(InputComputerInfoActivity.this, "查询失败", 1000);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving the screen goes through CommonUtil.warm
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.warm(InputComputerInfoActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // The title-bar back action takes the same path as the hardware back key.
        CommonUtil.warm(this);
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name held once in TAG.
        return TAG;
    }
}
