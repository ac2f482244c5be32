/*
 * Shows one Requirement passed in the launching Intent as a detail screen, and lets the user
 * change its estimated finish date when the screen allows it. initView fills the text views from
 * the Requirement. Only when flag is 0, the status is "处理中" and an estimated date exists does it
 * show the confirm row and wire the date picker. A picked date overwrites the date text, and
 * confirm sends that text with the serial number in a GET request. On a "true" result, GetDataTask
 * waits two seconds and then posts a push to the owner; postPush and getParam share the mParam map
 * for that push.
 */
package com.lannoria.family.activity.home.requirement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.Requirement;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, but views are registered with it only in the editable
 * branch of initView, so onClick sees only the date text and the confirm row.
 */
public class MyRequireDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyRequireDetailActivity.class.getSimpleName();
    /**
     * Each view shows one Requirement field, with null shown as empty text; contactPhone shows the
     * cell and landline numbers joined by four spaces.
     */
    private TextView strSn, strTitle, strFiled, strSystem,
            strLevel, strNeedFinishDate, strApplyName, strDepartment,
            applyDate, createDateTime, ownerFullName, strContent, strTarget,
            strMemo, strSatisfaction, strEstimateFinishDate, contactMan, contactPhone;
    private LinearLayout confirmLayout;
    private TextView isUpdate;
    /**
     * Read from the "data" extra; initView calls its getters without a null check, so the extra
     * must be present.
     */
    private Requirement requirement;
    /**
     * Same "loginResult" preferences file the list screen reads; this screen only takes "realName"
     * from it, in getParam.
     */
    private SharedPreferences preferences;
    private DialogUtil dialogUtil;
    /**
     * Created only in the editable case; the click that uses it can only arrive in that same case.
     */
    private CustomDatePicker customDatePicker;

    /**
     * Form fields for the push request; getParam writes the same four keys before each post, so a
     * repeated push overwrites the values rather than adding more.
     */
    private Map<String, String> mParam = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_require_detail);

        initView();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        requirement = (Requirement) getIntent().getSerializableExtra("data");
        // Defaults to 0 when the extra is absent; any other value skips the whole edit block below
        // and leaves the screen display-only.
        int flag = getIntent().getIntExtra("flag", 0);

        strSn = (TextView) findViewById(R.id.str_sn);
        strTitle = (TextView) findViewById(R.id.str_title);
        strFiled = (TextView) findViewById(R.id.str_filed);
        strSystem = (TextView) findViewById(R.id.str_system);
        strLevel = (TextView) findViewById(R.id.str_level);
        // Each getter result is turned from null into "" so setText and the later equals calls
        // never receive null.
        strSn.setText(requirement.getStrSn() == null ? "" : requirement.getStrSn());
        strTitle.setText(requirement.getStrTitle() == null ? "" : requirement.getStrTitle());
        strFiled.setText(requirement.getStrFieldZH() == null ? "" : requirement.getStrFieldZH());
        strSystem.setText(requirement.getStrSystemZH() == null ? "" : requirement.getStrSystemZH());
        // Level codes map to labels: "01" to the first label and "02" to the second; every other
        // value, including a null level turned into "", shows "简单需求".
        String level = requirement.getStrLevel() == null ? "" : requirement.getStrLevel();
        if (level.equals("01")) {
            strLevel.setText("重大需求");
        } else if (level.equals("02")) {
            strLevel.setText("一般需求");
        } else {
            strLevel.setText("简单需求");
        }

        strNeedFinishDate = (TextView) findViewById(R.id.str_need_finish_date);
        strApplyName = (TextView) findViewById(R.id.str_apply_name);
        strDepartment = (TextView) findViewById(R.id.str_department);
        contactMan = (TextView) findViewById(R.id.contact_man);
        contactPhone = (TextView) findViewById(R.id.contact_phone);
        applyDate = (TextView) findViewById(R.id.apply_date);
        createDateTime = (TextView) findViewById(R.id.create_date_time);
        ownerFullName = (TextView) findViewById(R.id.owner_full_name);
        strEstimateFinishDate = (TextView) findViewById(R.id.str_estimate_finish_date);
        strContent = (TextView) findViewById(R.id.str_content);
        strNeedFinishDate.setText(requirement.getStrNeedFinishDate() == null ? "" : requirement.getStrNeedFinishDate());
        strApplyName.setText(requirement.getStrApplyUserName() == null ? "" : requirement.getStrApplyUserName());
        strDepartment.setText(requirement.getStrDeptName() == null ? "" : requirement.getStrDeptName());
        contactMan.setText(requirement.getContactMan() == null ? "" : requirement.getContactMan());
        String cellPhone = requirement.getContactCellPhone() == null ? "" : requirement.getContactCellPhone();
        String telePhone = requirement.getContactTelePhone() == null ? "" : requirement.getContactTelePhone();
        // With both numbers missing the view still shows the four-space separator.
        contactPhone.setText(cellPhone + "    " + telePhone);
        applyDate.setText(requirement.getStrApplyDate() == null ? "" : requirement.getStrApplyDate());
        createDateTime.setText(requirement.getCreateDateTime() == null ? "" : requirement.getCreateDateTime());
        ownerFullName.setText(requirement.getOwnerFullName() == null ? "" : requirement.getOwnerFullName());
        strContent.setText(requirement.getStrContent() == null ? "" : requirement.getStrContent());
        strTarget = (TextView) findViewById(R.id.str_target);
        strMemo = (TextView) findViewById(R.id.str_memo);
        strSatisfaction = (TextView) findViewById(R.id.str_satisfaction);
        isUpdate = (TextView) findViewById(R.id.is_update);
        confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        strTarget.setText(requirement.getStrTarget() == null ? "" : requirement.getStrTarget());
        strMemo.setText(requirement.getStrMemo() == null ? "" : requirement.getStrMemo());
        strSatisfaction.setText(requirement.getStrResult() == null ? "" : requirement.getStrResult());
        // Kept in a local variable because the edit condition below also tests whether it is
        // empty.
        String strEstimateFinishDateString = requirement.getStrEstimatedFinishDate() == null ? "" : requirement.getStrEstimatedFinishDate();
        strEstimateFinishDate.setText(strEstimateFinishDateString);

        if (flag == 0) {
            //当前状态为处理中，并且有预估完成时间的可编辑
            if ("处理中".equals(requirement.getStrStatusZH()) && !strEstimateFinishDateString.equals("")) {
                // Listeners are attached only here, so in every other case clicks never reach
                // onClick and the date picker stays null.
                isUpdate.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.VISIBLE);
                confirmLayout.setOnClickListener(this);
                strEstimateFinishDate.setOnClickListener(this);
                initDatePicker();
            } else {
                // In the non-editable case the only change is that the date view can no longer
                // take focus; its text stays as loaded.
                strEstimateFinishDate.setFocusable(false);
            }
        }
    }

    /**
     * The picker accepts dates from 2000-01-01 to 2030-12-30, and its handler writes the picked
     * string straight into the date view, which is the value getUpdateFinishDate later sends.
     */
    private void initDatePicker() {
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                strEstimateFinishDate.setText(time);
            }
        }, "2000-01-01", "2030-12-30", 1);

        //不允许循环滚动
        customDatePicker.setIsLoop(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.str_estimate_finish_date:
                // The picker opens at the currently shown date, so it starts from the saved value
                // or the last pick.
                customDatePicker.show(strEstimateFinishDate.getText().toString());
                break;
            case R.id.confirm_layout:
                // 修改预估完成时间
                getUpdateFinishDate();
                break;
        }
    }

    //修改预估完成时间
    private void getUpdateFinishDate() {
        // The date text and serial number are placed into the query string as they are, with no
        // encoding.
        String url = String.format("http://twp.example/systemMobile/projectReport/updatePrStrEstimatedFinishDate?" +
                        "strEstimatedFinishDate=%s&strSn=%s", strEstimateFinishDate.getText().toString(),
                requirement.getStrSn());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url,
                new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Every outcome closes the progress dialog and shows a toast, so the user
                        // always gets feedback.
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(MyRequireDetailActivity.this, "请求出错", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        dialogUtil.closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(resString);
                            // getString throws JSONException when "result" is missing; the catch
                            // below treats that as a failed update.
                            String result = object.getString("result");
                            if (result.equals("true")) {
                                String msg = "修改成功";
                                // 没有负责人不推送
                                String ownerUserNo = requirement.getOwnerStrSn() == null ? "" : requirement.getOwnerStrSn();
                                // Without an owner the screen closes at once; with an owner it
                                // stays open while the delayed push runs.
                                if (ownerUserNo.equals("")) {
                                    CustomToast.showToast(MyRequireDetailActivity.this, msg + "暂无法通知相关负责人", 1000);
                                    finish();
                                } else {
                                    // The push runs from an AsyncTask, so its two-second sleep
                                    // happens off the main thread.
                                    new GetDataTask().execute(ownerUserNo);
                                    CustomToast.showToast(MyRequireDetailActivity.this, msg, 1000);
                                }
                            } else {
                                CustomToast.showToast(MyRequireDetailActivity.this, "修改失败", 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.showToast(MyRequireDetailActivity.this, "修改失败", 1000);
                        }

                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        dialogUtil.closeProgressDialog();
                        CustomToast.showToast(MyRequireDetailActivity.this, "请求出错", 1000);
                    }
                });
    }

    /**
     * Takes the owner's user number as its only argument; it returns null and does nothing after
     * running.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // 延迟后再推送
                Thread.sleep(2000);
                // An interrupt during the sleep jumps to the catch, so the push is skipped.
                postPush(strings[0]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Fills mParam, then posts it as a form; all four callbacks are empty, so the user is never
     * told whether the push arrived.
     */
    private void postPush(String ownerUserNo) {
        getParam(ownerUserNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://jhjs.example:81/groupPush", mParam,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
    }

    private void getParam(String ownerUserNo) {
        // The sender name defaults to an empty string when no login name is stored.
        String realName = preferences.getString("realName", "");
        JSONArray userNoGroup = new JSONArray();
        userNoGroup.put(ownerUserNo);
        // The receiver field gets the plain owner number string.
        mParam.put("receiveUserNoGroup", ownerUserNo.toString());
        mParam.put("sendUserName", realName);
        mParam.put("info", "修改了预估完成时间！！");
        mParam.put("ModuleName", "requirement");
    }

    @Override
    public String getActivityName() {
        // Returns TAG, the simple class name.
        return TAG;
    }

}
