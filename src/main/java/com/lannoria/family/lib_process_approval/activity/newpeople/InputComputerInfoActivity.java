/*
 * Edit form for up to five computer-skill records belonging to the employee number stored in
 * preferences. onCreate builds the first record from the layout, then queries the server; that
 * query fills the first record and inflates one computer_item view for each further record. Five
 * parallel lists hold each record's type, rank, degree, date and card-number views in record
 * order, and index counts the records in use. Picker rows load their options from the server into
 * a CustomDialog. Saving turns every record into one JSON array, posts it, and closes the screen
 * on an ok result. Both the back key and the back button ask for confirmation before leaving.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DialogUtil;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.Computer;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.lib_process_approval.view.CustomDialog;
import com.lannoria.family.lib_process_approval.view.NewPeopleDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算机能力
 */

public class InputComputerInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InputComputerInfoActivity.class.getSimpleName();
    private TextView mTitle;

    private Button mSaveBtn;
    private LinearLayout mComputerTypeLayout;
    private LinearLayout mComputerRankLayout;
    private LinearLayout mDegreeLayout;
    private LinearLayout mGetCardDateLayout;
    private LinearLayout mAddComputerInfoLayout;
    private LinearLayout mContentLayout;

    /**
     * Parallel lists, one entry per record. Position 0 is the layout's own form, added in
     * initView, and each addView call appends one more entry to all five lists, which keeps them
     * the same length as index.
     */
    private List<TextView> mAddGetDates = new ArrayList<>();
    private List<TextView> mAddComputerTypes = new ArrayList<>();
    private List<TextView> mAddComputerRanks = new ArrayList<>();
    private List<TextView> mAddDegrees = new ArrayList<>();
    private List<TextView> mAddCardNos = new ArrayList<>();

    private TextView mEmpNo;
    private TextView mComputerType;
    private TextView mComputerRank;
    private TextView mDegree;
    private TextView mGetCardDate;
    private EditText mCardNo;
    private TextView mWarm;

    /**
     * Request body for save. Only the data key is written, and it is replaced on each save.
     */
    private Map<String, String> mParam = new HashMap<>();


    private DialogUtil dialogUtil;
    private String empNo = "";
    /**
     * Number of records on screen, starting at 1 for the built-in form. onClick caps it at 5, and
     * save reads positions 0 to index-1.
     */
    private int index = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_computer_info);
        initView();
        // Must follow initView: the query callback writes into the views and lists that initView
        // creates, and the URL uses the empNo read there.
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
        empNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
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
        mAddComputerTypes.add(mComputerType);
        mAddComputerRanks.add(mComputerRank);
        mAddDegrees.add(mDegree);
        mAddGetDates.add(mGetCardDate);
        mAddCardNos.add(mCardNo);
    }

    private void getComputerInfo() {
        dialogUtil.showProgressDialog("正在查询...");
        // The stored employee number is inserted as the empNo query parameter.
        String url = String.format("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM8Port&empNo=%s", empNo);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }

            @Override
            public void onSuccess(Response response, String s) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    // Only an ok result fills the form; any other result just closes the progress
                    // dialog.
                    if ("ok".equalsIgnoreCase(result)){
                        String list = jsonObject.isNull("m8List") ? "" : jsonObject.getString("m8List");
                        Type type = new TypeToken<List<Computer>>(){}.getType();
                        Gson gson = new Gson();
                        List<Computer> computerList = gson.fromJson(list, type);
                        // The null and size check leaves the form empty when the list is missing
                        // or has no records.
                        if (computerList != null && computerList.size() != 0) {
                            // The first record goes into the layout's own form, which already
                            // exists, so it needs no inflation.
                            Computer computer = computerList.get(0);
                            mComputerType.setText(computer.getType());
                            mComputerRank.setText(computer.getGrade());
                            mDegree.setText(computer.getDegree());
                            mGetCardDate.setText(computer.getGetDate());
                            mCardNo.setText(computer.getCertificateNum());
                            // Each later record first calls addView(i), which appends entry i to
                            // every list, so the get(i) calls below hit the new item's views. For
                            // example, three records inflate items 1 and 2, and index ends at 3.
                            for (int i = 1; i < computerList.size(); i++) {
                                addView(i);
                                Computer computers = computerList.get(i);
                                mAddComputerTypes.get(i).setText(computers.getType());
                                mAddComputerRanks.get(i).setText(computers.getGrade());
                                mAddDegrees.get(i).setText(computers.getDegree());
                                mAddGetDates.get(i).setText(computers.getGetDate());
                                mAddCardNos.get(i).setText(computers.getCertificateNum());
                                index++;
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("查询失败");
                }
            }

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }
        });
    }

    private void save() {
        JSONArray computerArray = new JSONArray();
        try {
            // Walks every record on screen. One empty type makes validate fail and returns from
            // save before any request is built, so nothing is posted.
            for (int i = 0; i < index; i++) {
                JSONObject computerObject = new JSONObject();
                String getDate = mAddGetDates.get(i).getText().toString();
                String grade = mAddComputerRanks.get(i).getText().toString();
                String type = mAddComputerTypes.get(i).getText().toString();
                String degree = mAddDegrees.get(i).getText().toString();
                String certificateNum = mAddCardNos.get(i).getText().toString();
                if (!validate(type)) {
                    return;
                }
                computerObject.put("empNo", empNo);
                // Dashes are stripped from the date, so it is sent as digits only.
                computerObject.put("getDate", !getDate.isEmpty()?getDate.replace("-", ""):"");
                // Grade, type and degree keep only their leading code. selectData writes "code
                // name", so a rank reading "XY name" is sent as "XY", while type and degree keep
                // just their first character.
                computerObject.put("grade", !grade.isEmpty()?grade.substring(0, 2):"");
                computerObject.put("type", !type.isEmpty()? type.substring(0, 1):"");
                computerObject.put("degree", !degree.isEmpty()?degree.substring(0, 1):"");
                computerObject.put("certificateNum", certificateNum);
                computerArray.put(computerObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole array is sent as a single form field named data.
        mParam.put("data", computerArray.toString());

        dialogUtil.showProgressDialog("正在保存...");
        OkHttpHelper.getInstance().post("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM8Port", mParam, new BaseCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onSuccess(Response response, String s) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    // The server message is shown whatever the result. Only ok finishes the
                    // screen; any other result keeps the form open with its input intact.
                    ToastUtils.showShort(message);
                    if ("ok".equalsIgnoreCase(result)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("保存失败");
            }
        });
    }

    /**
     * Only the computer type is checked as required. save returns on the first failure, so the
     * toast appears once per attempt.
     */
    private boolean validate(String text) {
        if (text == null || text.equals("")) {
            ToastUtils.showShort("请输入必填项");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_computer_info_layout) {
            // index already counts the built-in form, so at most four items can be added, giving
            // five records in total.
            if (index >= 5) {
                ToastUtils.showShort("只能添加五项");
            } else {
                addView(index);
                index++;
            }

        } else if (id == R.id.computer_type_layout) {
            // A type that already has text, whether loaded from the server or picked earlier, is
            // locked. Only an empty type opens the picker.
            if (!TextUtils.isEmpty(mComputerType.getText().toString().trim())){
                ToastUtils.showShort("计算机类型不能修改");
            }else{
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type3Port", mComputerType);
            }


        } else if (id == R.id.get_card_date_layout) {
            // The picked date is written straight into the first record's date view.
            CommonUtil.selectDateTime(this, mGetCardDate, 1);

        } else if (id == R.id.degree_layout) {
            getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mDegree);

        } else if (id == R.id.computer_rank_layout) {
            getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade3Port", mComputerRank);

        } else if (id == R.id.save_btn) {
            save();

        }
    }

    /**
     * Inflates one computer_item, appends it to the content layout, registers its five fields in
     * the parallel lists, and wires its pickers. position is used as the new item's child index in
     * mContentLayout. Callers pass the current record count, which matches that index only while
     * the content layout holds one child per record.
     */
    private void addView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.computer_item, null);
        mContentLayout.addView(view);
        // the item's rows sit at even child positions of its inner container
        final LinearLayout typeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(position)).getChildAt(0)).getChildAt(0);
        LinearLayout rankLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(position)).getChildAt(0)).getChildAt(2);
        LinearLayout degreeLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(position)).getChildAt(0)).getChildAt(4);
        LinearLayout cardDateLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(position)).getChildAt(0)).getChildAt(6);
        LinearLayout cardNoLayout = (LinearLayout) ((LinearLayout) ((LinearLayout) mContentLayout.getChildAt(position)).getChildAt(0)).getChildAt(8);
        // The item reuses the built-in form's view ids, so each lookup is scoped to its own row.
        // An activity-wide lookup would return the first record's views instead.
        final TextView mAddComputerType = (TextView) typeLayout.findViewById(R.id.tv_computer_type);
        final TextView mAddComputerRank = (TextView) rankLayout.findViewById(R.id.tv_computer_rank);
        final TextView mAddDegree = (TextView) degreeLayout.findViewById(R.id.tv_degree);
        final TextView mAddGetCardDate = (TextView) cardDateLayout.findViewById(R.id.tv_get_card_date);
        final EditText mAddCardNo = (EditText) cardNoLayout.findViewById(R.id.et_card_no);
        mAddComputerTypes.add(mAddComputerType);
        mAddComputerRanks.add(mAddComputerRank);
        mAddDegrees.add(mAddDegree);
        mAddGetDates.add(mAddGetCardDate);
        mAddCardNos.add(mAddCardNo);
        // The activity's onClick routes by id to the built-in form's fields. Added rows therefore
        // get their own listeners, which capture this item's views. The card-number field is
        // edited directly and gets none.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lock as the built-in type row: once this item's type has text, it cannot be
                // picked again.
                if (!TextUtils.isEmpty(mAddComputerType.getText().toString().trim())){
                    ToastUtils.showShort("计算机类型不能修改");
                }else{
                    getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=type3Port", mAddComputerType);
                }


            }
        });
        cardDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputComputerInfoActivity.this, mAddGetCardDate, 1);
            }
        });
        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=degree2Port", mAddDegree);
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=grade3Port", mAddComputerRank);
            }
        });

    }

    /**
     * Shows the options in a CustomDialog. A tap writes "DATACODE NAME" into the target view and
     * closes the dialog; save later cuts that text back to its leading code.
     */
    private void selectData(final List<SelectItem> items, final TextView textView) {
        final CustomDialog dialog = new CustomDialog(InputComputerInfoActivity.this,
                items, "请选择", "white", "weakBlue", 1);


        dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SelectItem item = items.get(position);
                String name = item.getNAME();
                String dataCode = item.getDATACODE();
                textView.setText(dataCode + " " + name);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads picker options from url and hands them to selectData together with the view to fill.
     * Unlike the record query, these lookups show no progress dialog.
     */
    private void getDatas(String url, final TextView textView) {
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("查询失败");
            }

            @Override
            public void onSuccess(Response response, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    // The options are read from the batchApproveList field and parsed as a list of
                    // SelectItem.
                    String list = jsonObject.isNull("batchApproveList") ? "" : jsonObject.getString("batchApproveList");
                    Type type = new TypeToken<List<SelectItem>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<SelectItem> selectItemList = gson.fromJson(list, type);
                    // If no list can be parsed, the server message is shown, or a generic failure
                    // when it is empty. An empty list still opens the dialog.
                    if (selectItemList == null) {
                        ToastUtils.showShort(message.isEmpty() ? "查询失败" : message);
                        return;
                    }
                    selectData(selectItemList, textView);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("查询失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShort("查询失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the hardware back key goes through the same
        // confirmation as the title bar's back button instead of closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回按键。监听返回键
            warm(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        warm(this);
    }

    /**
     * Confirmation before leaving: agree closes the dialog and finishes the given activity,
     * discarding unsaved input; cancel only closes the dialog and keeps the form as it is.
     */
    public void warm(final Activity context) {
        final NewPeopleDialog dialog = new NewPeopleDialog(context, "温馨提示", R.string.warm_content, "确定");
        dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {
            @Override
            public void agreeBtnClick() {
                dialog.dismiss();
                context.finish();

            }

            @Override
            public void cancelBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public String getActivityName() {
        return TAG;
    }
}
