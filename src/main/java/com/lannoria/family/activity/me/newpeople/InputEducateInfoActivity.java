/*
 * Collects one to five education records for the new employee whose number is read from shared
 * preferences, first filling them from a server query and then posting them back as a JSON array.
 * The layout holds one fixed record, and addView inflates more records into the same container.
 * Each record's views are appended to seven parallel lists, so that position i in every list
 * belongs to record i, and index counts the records shown. Picker rows open a date picker or a
 * code list fetched by getDatas, and selectData writes the chosen "code name" text. save reads
 * only the leading code back out of that text.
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
import com.lannoria.family.model.EducateInfo;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lannoria.family.utils.TextUtil;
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

public class InputEducateInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getActivityName so the base class can identify this screen.
     */
    private static final String TAG = InputEducateInfoActivity.class.getSimpleName();

    private TextView mTitle;
    private LinearLayout mContentLayout,mAddEducateInfoLayout;
    private EditText mSchool;
    private TextView mWarm,mEmpNo,mEnterSchool,mGraduateSchool,mLearnType,mFirstDegree,mSecondDegree,mDegree;
    private LinearLayout mEnterSchoolLayout,mGraduateSchoolLayout,mLearnTypeLayout,mFirstDegreeLayout,mSecondDegreeLayout,mDegreeLayout;

    /**
     * Parallel lists of per-record input views: element 0 is the fixed record wired in initView,
     * and each later element is appended by addView in the same order across all seven lists.
     */
    private List<EditText> mAddSchools = new ArrayList<>();
    private List<TextView> mAddEnterSchools = new ArrayList<>();
    private List<TextView> mAddGraduateSchools = new ArrayList<>();
    private List<TextView> mAddLearnTypes = new ArrayList<>();
    private List<TextView> mAddFirstDegrees = new ArrayList<>();
    private List<TextView> mAddSecondDegrees = new ArrayList<>();
    private List<TextView> mAddDegrees = new ArrayList<>();
    /**
     * Reused request body for save; only the "data" key is written, and each save overwrites it.
     */
    private Map<String,String> mParam = new HashMap<>();

    private Button mSaveBtn;

    private DialogUtil dialogUtil;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String empNo ="";

    /**
     * Number of records currently on screen, including the fixed one, and the number of records
     * save reads; it starts at 1 for the fixed record.
     */
    private int index = 1;

    /**
     * initView must run before getEducateInfo, because the query uses empNo and dialogUtil and
     * fills the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_educade_info);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        initView();

        getEducateInfo();
    }

    /**
     * Binds the fixed record's views, routes every picker row and the add and save buttons to
     * onClick, and seeds the parallel lists with that record.
     */
    private void initView() {
        dialogUtil = new DialogUtil(this);
        mTitle = (TextView) findViewById(R.id.title) ;
        mTitle.setText("学历资料");
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mAddEducateInfoLayout = (LinearLayout) findViewById(R.id.add_educate_info_layout);
        mAddEducateInfoLayout.setOnClickListener(this);
        mEmpNo = (TextView) findViewById(R.id.tv_empno);
        // Used both in the query and in every saved record, so it is read once here rather than on
        // each request.
        empNo = SharedPreferencesUtil.getNewPeopleEmpNo();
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

        // Seeding position 0 here keeps the lists aligned with index, so that addView(i) appends
        // at position i.
        mAddSchools.add(mSchool);
        mAddEnterSchools.add(mEnterSchool);
        mAddGraduateSchools.add(mGraduateSchool);
        mAddLearnTypes.add(mLearnType);
        mAddFirstDegrees.add(mFirstDegree);
        mAddSecondDegrees.add(mSecondDegree);
        mAddDegrees.add(mDegree);
    }


    /**
     * Handles only the fixed record's rows; rows of added records get their own listeners in
     * addView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_school_layout:
                CommonUtil.selectDateTime(this, mEnterSchool, 2);
                break;
            case R.id.graduate_layout:
                CommonUtil.selectDateTime(this, mGraduateSchool, 2);
                break;
            case R.id.first_degree_layout:
                // Both major fields use the same code list, so the two rows differ only in which
                // TextView receives the choice.
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort",mFirstDegree);
                break;
            case R.id.second_degree_layout:
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort",mSecondDegree);
                break;
            case R.id.degree_layout:
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=educadegree",mDegree);
                break;
            case R.id.learn_type_layout:
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=typePort",mLearnType);
                break;
            case R.id.add_educate_info_layout:
                // index counts rows shown, so the check allows rows 0 to 4. For example, at index
                // 4 a tap adds row 4 and sets index to 5, and the next tap only shows the limit
                // toast.
                if (index < 5) {
                    addView(index);
                    index++;
                } else {
                    CustomToast.showToast(this, "只能添加五个选项！", 1000);
                }

                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    /**
     * Loads any records already stored for empNo and shows a progress dialog, which every callback
     * path closes.
     */
    private void getEducateInfo() {
        dialogUtil.showProgressDialog("正在查询...");
        String url = String.format("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=queryM3Port&empNo=%s",empNo);
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        httpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Missing or null keys become empty strings, so the "ok" test below simply
                    // fails instead of throwing.
                    String result = jsonObject.isNull("result")?"":jsonObject.getString("result");
                    String message = jsonObject.isNull("message")?"":jsonObject.getString("message");
                    if ("ok".equalsIgnoreCase(result)) {
                        String m3List = jsonObject.isNull("m3List")?"":jsonObject.getString("m3List");
                        Type type = new TypeToken<List<EducateInfo>>(){}.getType();
                        Gson gson = new Gson();
                        // m3List is a JSON string that Gson turns into EducateInfo objects; an
                        // empty m3List yields no list, so nothing is filled in.
                        List<EducateInfo>  educateInfos = gson.fromJson(m3List,type);

                        if (educateInfos != null && educateInfos.size() != 0) {
                            // The first record always goes into the fixed views, which already
                            // exist, so it needs no addView call.
                            EducateInfo educateInfo = educateInfos.get(0);
                            mSchool.setText(educateInfo.getSchool());
                            mEnterSchool.setText(educateInfo.getEntranceYymm());
                            mGraduateSchool.setText(educateInfo.getGraduateYymm());
                            mLearnType.setText(educateInfo.getType());
                            mFirstDegree.setText(educateInfo.getMajFldA());
                            mSecondDegree.setText(educateInfo.getMajFldB());
                            mDegree.setText(educateInfo.getAcademicDeg());

                            // Each further record gets a new row first, because addView(i) appends
                            // the views that mAddSchools.get(i) and the other lists return below.
                            // With 3 records, the loop calls addView(1) and addView(2) and raises
                            // index from 1 to 3, so save then reads all three rows.
                            for (int i = 1; i < educateInfos.size(); i++) {

                                addView(i);
                                EducateInfo info = educateInfos.get(i);
                                mAddSchools.get(i).setText(info.getSchool());
                                mAddEnterSchools.get(i).setText(info.getEntranceYymm());
                                mAddGraduateSchools.get(i).setText(info.getGraduateYymm());
                                mAddLearnTypes.get(i).setText(info.getType());
                                mAddFirstDegrees.get(i).setText(info.getMajFldA());
                                mAddSecondDegrees.get(i).setText(info.getMajFldB());
                                mAddDegrees.get(i).setText(info.getAcademicDeg());

                                index++;

                            }
                        }
                    } else {
                        // Any result other than "ok" shows the server's message, which may be
                        // empty, and leaves the form blank.
                        CustomToast.showToast(InputEducateInfoActivity.this, message, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
            }
        });
    }

    /**
     * Builds one JSON object per shown row, from row 0 to index - 1, and posts the whole array
     * under the key "data".
     */
    private void save() {

        JSONArray jsonArray = new JSONArray();

        String school,entranceYymm,graduateYymm,type,majFldA,majFldB,academicDeg;

        try {
            for (int i = 0; i < index; i++) {

                JSONObject jsonObject = new JSONObject();
                entranceYymm = mAddEnterSchools.get(i).getText().toString();
                school = mAddSchools.get(i).getText().toString();
                graduateYymm = mAddGraduateSchools.get(i).getText().toString();
                type = mAddLearnTypes.get(i).getText().toString();
                majFldA = mAddFirstDegrees.get(i).getText().toString();
                majFldB = mAddSecondDegrees.get(i).getText().toString();
                academicDeg = mAddDegrees.get(i).getText().toString();

                // A row with an empty entrance date stops the whole save with a toast, so no
                // request is sent and no partial data goes out.
                if (!validate(entranceYymm)) {
                    return;
                }

                jsonObject.put("empNo",empNo);
                // Dashes are stripped from the date text, so a picker value of "2015-09" is sent
                // as "201509".
                jsonObject.put("entranceYymm",entranceYymm.replace("-",""));
                // Non-empty school names go through TextUtil.toURLEncodedGBK before being put into
                // the JSON; empty names are sent as "".
                jsonObject.put("school",(!school.isEmpty())?TextUtil.toURLEncodedGBK(school):"");
                jsonObject.put("graduateYymm", (!graduateYymm.isEmpty())?graduateYymm.replace("-", ""):"");
                // srlNo is always sent empty.
                jsonObject.put("srlNo", "");
                // Only the leading code is kept from the "code name" text written by selectData.
                // For "01 xxx", substring(0,2) sends "01"; the major fields below keep three
                // characters and the degree keeps two.
                jsonObject.put("type", (!type.isEmpty())?type.substring(0,2):"");
                jsonObject.put("majFldA", (!majFldA.isEmpty())?majFldA.substring(0,3):"");
                jsonObject.put("majFldB", (!majFldB.isEmpty())?majFldB.substring(0,3):"");
                jsonObject.put("academicDeg",(!academicDeg.isEmpty())?academicDeg.substring(0,2):"");

                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set after the loop, so it holds every row's object.
        mParam.put("data",jsonArray.toString());

        dialogUtil.showProgressDialog("正在保存...");

        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        httpHelper.post("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=createM3Port", mParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = jsonObject.isNull("result")?"":jsonObject.getString("result");
                    String message = jsonObject.isNull("message")?"":jsonObject.getString("message");
                    // The server message is shown whatever the result, but the screen closes only
                    // when result is "ok"; any other result keeps the input so the user can retry.
                    CustomToast.showToast(InputEducateInfoActivity.this, message, 1000);
                    if ("ok".equalsIgnoreCase(result)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputEducateInfoActivity.this, "保存失败", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(InputEducateInfoActivity.this, "保存失败", 1000);
            }
        });

    }

    /**
     * Only the entrance date is required; every other field is sent as "" when left blank.
     */
    private boolean validate(String entranceYymm) {
        if (entranceYymm == null || entranceYymm.equals("")) {
            CustomToast.showToast(this, "请输入必填项", 1000);
            return false;
        }
        return true;
    }

    /**
     * Appends one educate_item to mContentLayout and expects it to land at child i, which requires
     * the container to hold exactly i children beforehand. After looking up the new item's views,
     * it appends them to the parallel lists and gives them the same picker behaviour as the fixed
     * record.
     */
    private void addView(int i) {

        // Inflating with a null parent returns the item's root, and mContentLayout.addView appends
        // it as the last child.
        mContentLayout.addView(LayoutInflater.from(this).inflate(R.layout.educate_item,null));

        // Rows of the inflated item sit at even positions inside its first child
        LinearLayout mAddSchoolLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(0);
        final LinearLayout mAddEnterSchoolLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(2);
        final LinearLayout mAddGraduateSchoolLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(4);
        final LinearLayout mAddLearnTypeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(6);
        final LinearLayout mAddFirstDegreeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(8);
        final LinearLayout mAddSecondDegreeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(10);
        final LinearLayout mAddDegreeLayout = (LinearLayout) ((LinearLayout)((LinearLayout)mContentLayout.getChildAt(i)).getChildAt(0)).getChildAt(12);

        // Each lookup is scoped to its own row, because every inflated item reuses the fixed
        // record's view ids and an activity-wide findViewById would return the fixed record's
        // view.
        final EditText mAddSchool = (EditText) mAddSchoolLayout.findViewById(R.id.et_school);
        final TextView mAddEnterSchool = (TextView) mAddEnterSchoolLayout.findViewById(R.id.tv_enter_school);
        final TextView mAddGraduateSchool = (TextView) mAddGraduateSchoolLayout.findViewById(R.id.tv_graduate);
        final TextView mAddLearnType = (TextView) mAddLearnTypeLayout.findViewById(R.id.tv_learn_type);
        final TextView mAddFirstDegree = (TextView) mAddFirstDegreeLayout.findViewById(R.id.tv_first_degree);
        final TextView mAddSecondDegree = (TextView) mAddSecondDegreeLayout.findViewById(R.id.tv_second_degree);
        final TextView mAddDegree = (TextView) mAddDegreeLayout.findViewById(R.id.tv_degree);

        // Appending in the same order for every list keeps position i aligned with row i, which
        // save and getEducateInfo rely on.
        mAddSchools.add(mAddSchool);
        mAddEnterSchools.add(mAddEnterSchool);
        mAddGraduateSchools.add(mAddGraduateSchool);
        mAddLearnTypes.add(mAddLearnType);
        mAddFirstDegrees.add(mAddFirstDegree);
        mAddSecondDegrees.add(mAddSecondDegree);
        mAddDegrees.add(mAddDegree);

        // The anonymous listeners capture this row's final TextViews, so each row's pickers write
        // only into that row.
        mAddEnterSchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputEducateInfoActivity.this, mAddEnterSchool, 2);
            }
        });

        mAddGraduateSchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.selectDateTime(InputEducateInfoActivity.this, mAddGraduateSchool, 2);
            }
        });
        mAddLearnTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=typePort",mAddLearnType);
            }
        });
        mAddFirstDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort",mAddFirstDegree);
            }
        });
        mAddSecondDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjOtherPort&_action=majFldAPort",mAddSecondDegree);
            }
        });
        mAddDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=educadegree",mAddDegree);
            }
        });
    }

    /**
     * Shows the fetched items in a CustomDialog and, on a tap, writes the chosen item into
     * textView and closes the dialog.
     */
    private void selectData(final List<SelectItem> items,final TextView textView) {

        final CustomDialog dialog = new CustomDialog(this,items,"请选择","white","weakBlue",1);

        dialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SelectItem selectItem = items.get(position);
                String name = selectItem.getNAME();
                String dataCode = selectItem.getDATACODE();
                // The code comes first and is separated by a space, so save can recover it with a
                // fixed-length substring.
                textView.setText(dataCode + " " + name);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches a selectable code list from url and, if it parses, opens selectData for textView;
     * failures and errors only show a toast.
     */
    private void getDatas(String url,final TextView textView) {
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        httpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = jsonObject.isNull("result")?"":jsonObject.getString("result");
                    String message = jsonObject.isNull("message")?"":jsonObject.getString("message");
                    // The items are read from "batchApproveList", and result is not checked;
                    // whether the list parses alone decides what happens next.
                    String dataList = jsonObject.isNull("batchApproveList")?"":jsonObject.getString("batchApproveList");

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SelectItem>>(){}.getType();
                    List<SelectItem> datas = gson.fromJson(dataList,type);

                    // A missing or null list becomes "", which Gson turns into null, so this
                    // branch shows the server message, or a generic failure text when the message
                    // is empty.
                    if (datas == null) {
                        CustomToast.showToast(InputEducateInfoActivity.this, message.isEmpty() ? "查询失败" : message, 1000);
                        return;
                    }

                    selectData(datas,textView);

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(InputEducateInfoActivity.this, "查询失败", 1000);
            }
        });
    }

    /**
     * Consuming the back key with true stops the default finish, and CommonUtil.warm is called
     * instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.warm(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        CommonUtil.warm(this);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
