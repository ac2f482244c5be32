/*
 * Collects a new employee's education history as up to five rows (school, entrance and graduation
 * year-month, study form, first and second degree, academic level), loads rows already saved on
 * the server and posts all rows back. onCreate builds the fixed first row and then queries saved
 * rows. Each extra row comes from addView, which registers its widgets in seven parallel lists, so
 * position i in every list belongs to row i, and the field index counts the rows. The pickers
 * fetch their options with getDatas and show them through selectData, which writes "code name"
 * into the field; save later cuts the code back out. The hardware back key and the page back
 * button both go through warm, which asks before closing.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.EducateInfo;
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

public class InputEducateInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = InputEducateInfoActivity.class.getSimpleName();
    private TextView mTitle;
    private DialogUtil dialogUtil;
    private LinearLayout mContentLayout;
    private LinearLayout mAddEducateInfoLayout;
    private EditText mSchool;
    private TextView mEnterSchool;
    private TextView mGraduateSchool;
    private TextView mLearnType;
    private TextView mFirstDegree;
    private TextView mSecondDegree;
    private TextView mDegree;
    private LinearLayout mEnterSchoolLayout;
    private LinearLayout mGraduateSchoolLayout;
    private LinearLayout mLearnTypeLayout;
    private LinearLayout mFirstDegreeLayout;
    private LinearLayout mSecondDegreeLayout;
    private LinearLayout mDegreeLayout;
    private Button mSaveBtn;
    /**
     * The seven lists below are parallel. Position 0 is the fixed row added in initView and
     * position i is the row built by addView(i), so all seven keep the same size and save reads
     * them with one shared position.
     */
    private List<EditText> mAddSchools = new ArrayList<>();//记录多条学历经历的学校
    private List<TextView> mAddEnterSchools = new ArrayList<>();//记录多条学历经历的入学年月
    private List<TextView> mAddGraduateSchools = new ArrayList<>();//记录多条学历经历的毕业时间
    private List<TextView> mAddLearnTypes = new ArrayList<>();//记录多条学历经历的学习形式
    private List<TextView> mAddFirstDegrees = new ArrayList<>();//记录多条学历经历的第一学位
    private List<TextView> mAddSecondDegrees = new ArrayList<>();//记录多条学历经历的第二学位
    private List<TextView> mAddDegrees = new ArrayList<>();//记录多条学历经历的学历
    private TextView mEmpNo;//员工工号
    /**
     * Request parameters kept for the activity's life; each save overwrites the single data key.
     */
    private Map<String, String> mParam = new HashMap<>();//保存参数
    private String empNo = "";//员工工号
    /**
     * Number of rows currently shown and the bound of save's loop. It starts at 1 because the
     * fixed row is present from the start, and it is also the position handed to addView for the
     * next row.
     */
    private int index = 1;//当前学历经历条数，第一项是固定布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_educade_info);
        // initView must run before getEducateInfo, because the query callback writes into the
        // widgets and the query uses the empNo that initView reads.
        initView();
        getEducateInfo();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("学历资料");

        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mAddEducateInfoLayout = (LinearLayout) findViewById(R.id.add_educate_info_layout);
        mAddEducateInfoLayout.setOnClickListener(this);

        mEmpNo = (TextView) findViewById(R.id.tv_empno);
        // The employee number is read from shared preferences; it is shown on screen and sent with
        // the query and with every saved row.
        empNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        mEmpNo.setText(empNo);
        mSchool = (EditText) findViewById(R.id.et_school);
        mEnterSchool = (TextView) findViewById(R.id.tv_enter_school);
        mGraduateSchool = (TextView) findViewById(R.id.tv_graduate);
        mLearnType = (TextView) findViewById(R.id.tv_learn_type);
        mFirstDegree = (TextView) findViewById(R.id.tv_first_degree);
        mSecondDegree = (TextView) findViewById(R.id.tv_second_degree);
        mDegree = (TextView) findViewById(R.id.tv_degree);

        mEnterSchoolLayout = (LinearLayout) findViewById(R.id.enter_school_layout);
        mGraduateSchoolLayout = (LinearLayout) findViewById(R.id.graduate_layout);
        mLearnTypeLayout = (LinearLayout) findViewById(R.id.learn_type_layout);
        mFirstDegreeLayout = (LinearLayout) findViewById(R.id.first_degree_layout);
        mSecondDegreeLayout = (LinearLayout) findViewById(R.id.second_degree_layout);
        mDegreeLayout = (LinearLayout) findViewById(R.id.degree_layout);
        mEnterSchoolLayout.setOnClickListener(this);
        mGraduateSchoolLayout.setOnClickListener(this);
        mLearnTypeLayout.setOnClickListener(this);
        mFirstDegreeLayout.setOnClickListener(this);
        mSecondDegreeLayout.setOnClickListener(this);
        mDegreeLayout.setOnClickListener(this);

        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        // Seeds each parallel list with the fixed row so that it sits at position 0, which matches
        // index starting at 1.
        mAddSchools.add(mSchool);
        mAddEnterSchools.add(mEnterSchool);
        mAddGraduateSchools.add(mGraduateSchool);
        mAddLearnTypes.add(mLearnType);
        mAddFirstDegrees.add(mFirstDegree);
        mAddSecondDegrees.add(mSecondDegree);
        mAddDegrees.add(mDegree);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_educate_info_layout) {//添加新的学历数据
            // Caps the screen at five rows. While index runs from 1 to 4, addView builds rows 1
            // through 4; for example, after four taps index is 5 and a fifth tap only shows the
            // toast.
            if (index < 5) {
                addView(index);
                index++;
            } else {
                ToastUtils.showShort("只能添加五个选项");
            }
        } else if (id == R.id.enter_school_layout) {//选择入学年月
            // An entrance year-month that already holds text is locked, so the picker opens only
            // while the field is empty and a loaded value cannot be changed from here.
            if (!TextUtils.isEmpty(mEnterSchool.getText().toString().trim())) {
                ToastUtils.showShort("入选(年月)不能修改");
            } else {
                CommonUtil.selectDateTime(InputEducateInfoActivity.this, mEnterSchool, 2);
            }
        } else if (id == R.id.graduate_layout) {//选择毕业年月
            CommonUtil.selectDateTime(InputEducateInfoActivity.this, mGraduateSchool, 2);
        } else if (id == R.id.learn_type_layout) {//选择学习形式
            // The study form, degree and level pickers share one flow: getDatas fetches the
            // options from the given endpoint and the chosen option is written into the passed
            // field. The first and second degree use the same endpoint.
            getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=typePort", mLearnType);
        } else if (id == R.id.first_degree_layout) {//选择第一学位
            getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort", mFirstDegree);
        } else if (id == R.id.second_degree_layout) {//选择第二学位
            getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort", mSecondDegree);
        } else if (id == R.id.degree_layout) {//选择学历
            getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort&_action=educadegree", mDegree);
        } else if (id == R.id.save_btn) {//保存数据
            save();
        }
    }

    /**
     * 查询已经填写的学历资料
     */
    private void getEducateInfo() {
        // The progress dialog opened here is closed again in onFailure, onError and onSuccess.
        dialogUtil.showProgressDialog("正在查询...");
        String url = String.format("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM3Port&empNo=%s", empNo);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }

            @Override
            public void onSuccess(Response response, String data) {
                Log.d("111", "查询：" + data);
                dialogUtil.closeProgressDialog();
                try {
                    String resultStr = "";
                    String mesStr = "";
                    JSONObject object = new JSONObject(data);
                    // A missing or null result or message key falls back to an empty string, so a
                    // reply without result counts as not ok and nothing is filled in.
                    if (!object.isNull("result")) {
                        resultStr = object.getString("result");
                    }
                    if (!object.isNull("message")) {
                        mesStr = object.getString("message");
                    }
                    if ("ok".equalsIgnoreCase(resultStr)) {
                        String s = "";
                        if (!object.isNull("m3List")) {
                            s = object.getString("m3List");
                        }
                        // The m3List value is a JSON string parsed by Gson into EducateInfo
                        // objects; the TypeToken carries the generic list type, which erasure
                        // would otherwise lose.
                        TypeToken<List<EducateInfo>> typeToken = new TypeToken<List<EducateInfo>>() {
                        };
                        Type type = typeToken.getType();
                        Gson gson = new Gson();
                        List<EducateInfo> educateInfoList = gson.fromJson(s, type);
                        // Rows are filled only when the list has entries. Entry 0 goes straight
                        // into the fixed row's widgets.
                        if (educateInfoList != null && educateInfoList.size() != 0) {
                            EducateInfo info = educateInfoList.get(0);
                            mSchool.setText(info.getSchool());
                            mEnterSchool.setText(info.getEntranceYymm());
                            mGraduateSchool.setText(info.getGraduateYymm());
                            mLearnType.setText(info.getType());
                            mFirstDegree.setText(info.getMajFldA());
                            mSecondDegree.setText(info.getMajFldB());
                            mDegree.setText(info.getAcademicDeg());
                            // Each further entry first gets its own row from addView(i), which
                            // appends widgets at position i of every list, so the get(i) calls
                            // below find that row. index is raised once per entry to match the row
                            // count; three entries, for example, end with index 3.
                            for (int i = 1; i < educateInfoList.size(); i++) {
                                addView(i);
                                EducateInfo info1 = educateInfoList.get(i);
                                mAddSchools.get(i).setText(info1.getSchool());
                                mAddEnterSchools.get(i).setText(info1.getEntranceYymm());
                                mAddGraduateSchools.get(i).setText(info1.getGraduateYymm());
                                mAddLearnTypes.get(i).setText(info1.getType());
                                mAddFirstDegrees.get(i).setText(info1.getMajFldA());
                                mAddSecondDegrees.get(i).setText(info1.getMajFldB());
                                mAddDegrees.get(i).setText(info1.getAcademicDeg());
                                index++;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON shows the same failure toast as a network
                    // failure.
                    ToastUtils.showShort("查询失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("查询失败");
            }
        });
    }

    /**
     * 保存数据
     */
    private void save() {
        JSONArray array = new JSONArray();
        try {
            // Builds one JSON object per visible row, rows 0 to index - 1, in display order.
            for (int i = 0; i < index; i++) {
                JSONObject object = new JSONObject();
                String enterSchool = mAddEnterSchools.get(i).getText().toString().trim();
                String school = mAddSchools.get(i).getText().toString().trim();
                String graduateSchool = mAddGraduateSchools.get(i).getText().toString().trim();
                String learnType = mAddLearnTypes.get(i).getText().toString().trim();
                String firstDegree = mAddFirstDegrees.get(i).getText().toString().trim();
                String secondDegree = mAddSecondDegrees.get(i).getText().toString().trim();
                String degree = mAddDegrees.get(i).getText().toString().trim();
                // The entrance year-month is the only required field. If any row lacks it, the
                // whole save stops with a toast and nothing is sent, including the rows already
                // built.
                if (!validate(enterSchool)) {
                    return;
                }

                object.put("empNo", empNo);
                // Dashes are stripped from dates, so a value such as 2015-09 is sent as 201509.
                object.put("entranceYymm", enterSchool.replace("-", ""));
                // The school name is URL-encoded as GBK before it goes into the JSON; an empty
                // name is sent as an empty string.
                object.put("school", school.length() != 0 ? TextUtil.toURLEncodedGBK(school) : "");
                object.put("graduateYymm", graduateSchool.length() != 0 ? graduateSchool.replace("-", "") : "");
                // srlNo is sent empty for every row.
                object.put("srlNo", "");
                // Picker fields hold "code name" as written by selectData, and only the leading
                // code is sent: two characters for study form and level, three for both degrees.
                // For example, a field reading "12 xyz" sends 12. The cut expects the field to
                // have been filled by the picker and to be at least that long.
                object.put("type", learnType.length() != 0 ? learnType.substring(0, 2) : "");
                object.put("majFldA", firstDegree.length() != 0 ? firstDegree.substring(0, 3) : "");
                object.put("majFldB", secondDegree.length() != 0 ? secondDegree.substring(0, 3) : "");
                object.put("academicDeg", degree.length() != 0 ? degree.substring(0, 2) : "");
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array travels as one JSON string under the data parameter.
        mParam.put("data", array.toString());
        Gson gson = new Gson();
        Log.d("111", "保存：" + gson.toJson(array));
        dialogUtil.showProgressDialog("正在保存...");
        // The save reply is read like the query reply: result decides success and message is shown
        // to the user.
        OkHttpHelper.getInstance().post("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM3Port", mParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onSuccess(Response response, String data) {
                dialogUtil.closeProgressDialog();
                try {
                    String resultStr = "";
                    String mesStr = "";
                    JSONObject object = new JSONObject(data);
                    if (!object.isNull("result")) {
                        resultStr = object.getString("result");
                    }
                    if (!object.isNull("message")) {
                        mesStr = object.getString("message");
                    }
                    // The server message is shown whatever the result. The screen closes only when
                    // result is ok, so a refused save leaves the input in place for correction.
                    ToastUtils.showShort(mesStr);
                    if ("ok".equalsIgnoreCase(resultStr)) {
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                ToastUtils.showShort("保存失败");
            }
        });
    }

    private boolean validate(String startTime) {
        // Only null or empty is rejected. The caller has already trimmed the text, so input made
        // only of spaces also counts as empty.
        if (startTime == null || startTime.equals("")) {
            ToastUtils.showShort("请输入必填项");
            return false;
        } else {
            return true;
        }

    }

    /**
     * 添加新的学历经历
     *
     * @param position
     */
    private void addView(int position) {
        // Inflates one educate_item row with no parent and appends it to the content layout.
        View view = LayoutInflater.from(this).inflate(R.layout.educate_item, null);
        mContentLayout.addView(view);
        // The row is fetched back by position, so the new row must sit at child position position.
        // Both callers pass the current row count, index or the loop counter, which keeps rows
        // appended in order after the fixed one.
        LinearLayout linearLayout1 = (LinearLayout) mContentLayout.getChildAt(position);
        // Fields are read from even child positions 0 through 12 of the row's first child, so this
        // depends on the educate_item layout keeping that order.
        LinearLayout child1 = (LinearLayout) linearLayout1.getChildAt(0);
        LinearLayout schoolLayout = (LinearLayout) child1.getChildAt(0);
        LinearLayout enterSchoolLayout = (LinearLayout) child1.getChildAt(2);
        LinearLayout graduateSchoolLayout = (LinearLayout) child1.getChildAt(4);
        LinearLayout learnTypeLayout = (LinearLayout) child1.getChildAt(6);
        LinearLayout firstDegreeLayout = (LinearLayout) child1.getChildAt(8);
        LinearLayout secondDegreeLayout = (LinearLayout) child1.getChildAt(10);
        LinearLayout degreeLayout = (LinearLayout) child1.getChildAt(12);


        // The inflated row reuses the fixed row's view ids, so each lookup is scoped to its own
        // field layout instead of the activity.
        EditText addSchool = (EditText) schoolLayout.findViewById(R.id.et_school);

        final TextView addEnterSchool = (TextView) enterSchoolLayout.findViewById(R.id.tv_enter_school);
        final TextView addGraduateSchool = (TextView) graduateSchoolLayout.findViewById(R.id.tv_graduate);
        final TextView addLearnType = (TextView) learnTypeLayout.findViewById(R.id.tv_learn_type);
        final TextView addFirstDegree = (TextView) firstDegreeLayout.findViewById(R.id.tv_first_degree);
        final TextView addSecondDegree = (TextView) secondDegreeLayout.findViewById(R.id.tv_second_degree);
        final TextView addDegree = (TextView) degreeLayout.findViewById(R.id.tv_degree);


        // Appending here keeps the seven lists aligned, with the new row at the last position,
        // which save and getEducateInfo rely on.
        mAddSchools.add(addSchool);
        mAddEnterSchools.add(addEnterSchool);
        mAddGraduateSchools.add(addGraduateSchool);
        mAddLearnTypes.add(addLearnType);
        mAddFirstDegrees.add(addFirstDegree);
        mAddSecondDegrees.add(addSecondDegree);
        mAddDegrees.add(addDegree);

        //编辑控件
        enterSchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addEnterSchool.getText().toString().trim())) {
                    ToastUtils.showShort("入选(年月)不能修改");
                } else {
                    CommonUtil.selectDateTime(InputEducateInfoActivity.this, addEnterSchool, 2);
                }
            }
        });
        // These anonymous listeners capture this row's own widgets. They mirror onClick for the
        // fixed row, including the lock on a filled entrance year-month, but write into the added
        // fields.
        graduateSchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputEducateInfoActivity.this, addGraduateSchool, 2);
            }
        });
        learnTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=typePort", addLearnType);
            }
        });
        firstDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort", addFirstDegree);
            }
        });
        secondDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort", addSecondDegree);
            }
        });
        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://hr-portal.example:81/erp/hr/do?_pageId=hrjjPort&_action=educadegree", addDegree);
            }
        });

    }

    /**
     * 下拉框
     *
     * @param items
     * @param textView
     */
    private void selectData(List<SelectItem> items, final TextView textView) {
        // Builds a picker dialog from the fetched options; the extra arguments are passed through
        // to CustomDialog unchanged.
        CustomDialog dialog = new CustomDialog(this, items, "请选择",
                "white", "weakBlue", 1);
        dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SelectItem selectItem = items.get(position);
                String name = selectItem.getNAME();
                String datacode = selectItem.getDATACODE();
                // Writes code and name separated by one space. save takes the leading characters
                // of this text as the code, so the code must come first.
                textView.setText(datacode + " " + name);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求下拉框数据
     */
    private void getDatas(String url, final TextView textView) {
        // onFailure and onError do nothing here, so a failed fetch simply shows no picker and no
        // message.
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String data) {
                try {
                    String resultStr = "";
                    String mesStr = "";
                    JSONObject object = new JSONObject(data);
                    if (!object.isNull("result")) {
                        resultStr = object.getString("result");
                    }
                    if (!object.isNull("message")) {
                        mesStr = object.getString("message");
                    }
                    String itemStr = "";
                    // Options come from the batchApproveList key; a missing key leaves an empty
                    // string for Gson to parse.
                    if (!object.isNull("batchApproveList")) {
                        itemStr = object.getString("batchApproveList");
                    }
                    TypeToken<List<SelectItem>> typeToken = new TypeToken<List<SelectItem>>() {
                    };
                    Type type = typeToken.getType();
                    Gson gson = new Gson();
                    // The parsed list goes straight to selectData, so each successful reply opens
                    // a new picker dialog.
                    List<SelectItem> items = gson.fromJson(itemStr, type);
                    selectData(items, textView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 捕获返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to the confirmation dialog, so leaving through
        // it always passes through warm.
        if (keyCode == KeyEvent.KEYCODE_BACK) //如果是返回键,弹出温馨提示
        {
            warm(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面返回键
     *
     * @param view
     */
    @Override
    public void back(View view) {
        // The page's back button takes the same confirmation path as the hardware back key.
        warm(this);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * 温馨提示框
     *
     * @param context
     */
    public void warm(final Activity context) {
        // Confirming finishes the given activity and discards unsaved input; cancelling only
        // dismisses the dialog and keeps the input.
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
}
