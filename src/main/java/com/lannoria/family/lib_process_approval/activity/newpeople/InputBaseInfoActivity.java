/*
 * Collects a new hire's base information on a form and either creates or updates that record on an
 * HR server through GET requests. On start it reads a stored employee number from shared
 * preferences; when one exists it fetches the record and fills every field, so a later save takes
 * the update path instead of the create path. Picker rows download an option list, show it in a
 * dialog and keep the chosen item's display name in a TextView and its data code in a matching
 * field. Saving builds the request from the form and those codes, stores any employee number the
 * server returns, then registers the user with a second service and closes the screen one second
 * later. Leaving by the back key or the back button goes through a confirmation dialog.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lannoria.family.lib_process_approval.model.NewPeople;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.lib_process_approval.view.CustomDialog;
import com.lannoria.family.lib_process_approval.view.NewPeopleDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private EditText mName;

    private TextView mIdCard;
    private TextView mBirth;

    private TextView mBlood;

    private TextView mGender;

    private TextView mMaritalStatus;

    private EditText mHeight;
    private EditText mWeight;
    private EditText mShoeSize;
    private EditText mProvince;
    private EditText mCountry;
    private EditText mNationality;
    private EditText mRegiAddress;
    private EditText mRegizipCode;
    private EditText mContAddress;
    private EditText mContzipCode;
    private EditText mPhone;
    private EditText mTelNo;
    private EditText mEmail;

    private TextView mEducaDegree;

    private EditText mUrgent;

    private TextView mRelation;

    private EditText mUrgentTelno;

    private TextView mPolitics;

    private TextView mCliqueDate;

    private TextView mRace;

    private Button mSaveBtn;
    private DialogUtil dialogUtil;
    /**
     * Data codes for the picker fields, starting empty. They are set either by selectData, using
     * the flag given in onClick, or by the prefill in queryBaseInfo. getParam sends these codes
     * rather than the text shown in the matching TextView.
     */
    private String bloodCode = "";
    private String genderCode = "";
    private String maritalCode = "";
    private String educaDegreeCode = "";
    private String relationCode = "";
    private String politicCode ="";
    private String raceCode = "";
    private String nowDate = "";
    private ImageView mIdCardImg;
    private LinearLayout mIdCardLayout;
    private LinearLayout mBirthLayout;
    private LinearLayout mBloodLayout;
    private LinearLayout mGenderLayout;
    private LinearLayout mMaritalStatusLayout;
    private LinearLayout mEducaDegreeLayout;
    private LinearLayout mRelationLayout;
    private LinearLayout mPoliticsLayout;
    private LinearLayout mCliqueDateLayout;
    private LinearLayout mRaceLayout;
    /**
     * Employee number read from preferences in initData; getParam and the save callback read
     * preferences again rather than this field.
     */
    private String newPeopleEmoNo = "";
    private static final String TAG = InputBaseInfoActivity.class.getSimpleName();
    private String code = "";
    /**
     * Raw, unencoded copies of the phone, name and ID number. getParam writes them, and the save
     * success callback reads them to build the user-registration URL, so getParam must run before
     * that callback.
     */
    private String phoneStr = "";
    private String realNameStr = "";
    private String idNoStr = "";

    /**
     * initView has to run before initData, because the query started by initData uses dialogUtil
     * and writes into the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_base_info);
        initView();
        initData();
    }

    /**
     * Looks up every form view and registers this activity as click listener on the ID-card image,
     * each picker or date row and the save button; plain text fields get no listener.
     */
    private void initView() {
        dialogUtil = new DialogUtil(this);
        mTitle = findViewById(R.id.title);
        mTitle.setText("基础资料");
        mName = findViewById(R.id.et_name);

        mIdCard = findViewById(R.id.tv_id_card);
        mIdCardLayout = findViewById(R.id.id_card_layout);

        mIdCardImg = findViewById(R.id.id_card_image);
        mIdCardImg.setOnClickListener(this);

        mBirth = findViewById(R.id.tv_birth);
        mBirthLayout = findViewById(R.id.birth_layout);
        mBirthLayout.setOnClickListener(this);

        mBlood = findViewById(R.id.tv_blood);
        mBloodLayout = findViewById(R.id.blood_layout);
        mBloodLayout.setOnClickListener(this);

        mGender = findViewById(R.id.tv_gender);
        mGenderLayout = findViewById(R.id.gender_layout);
        mGenderLayout.setOnClickListener(this);

        mMaritalStatus = findViewById(R.id.tv_marital_status);
        mMaritalStatusLayout = findViewById(R.id.marital_status_layout);
        mMaritalStatusLayout.setOnClickListener(this);

        mHeight = findViewById(R.id.et_height);
        mWeight = findViewById(R.id.et_weight);
        mShoeSize = findViewById(R.id.et_shoe_size);
        mProvince = findViewById(R.id.et_birthplace_province);
        mCountry = findViewById(R.id.et_birthplace_country);
        mNationality = findViewById(R.id.et_nationality);
        mRegiAddress = findViewById(R.id.et_regiaddress);
        mRegizipCode = findViewById(R.id.et_regizipcode);
        mContAddress = findViewById(R.id.et_contaddress);
        mContzipCode = findViewById(R.id.et_contzipcode);
        mPhone = findViewById(R.id.et_phone);
        mTelNo = findViewById(R.id.et_telno);
        mEmail = findViewById(R.id.et_email);

        mEducaDegree = findViewById(R.id.tv_educadegree);
        mEducaDegreeLayout = findViewById(R.id.educadegree_layout);
        mEducaDegreeLayout.setOnClickListener(this);

        mUrgent = findViewById(R.id.et_urgent);

        mRelationLayout = findViewById(R.id.relation_layout);
        mRelationLayout.setOnClickListener(this);
        mRelation = findViewById(R.id.tv_relation);

        mUrgentTelno = findViewById(R.id.et_urgenttelno);

        mPolitics = findViewById(R.id.tv_politics);
        mPoliticsLayout = findViewById(R.id.politics_layout);
        mPoliticsLayout.setOnClickListener(this);

        mCliqueDate = findViewById(R.id.tv_cliquedate);
        mCliqueDateLayout = findViewById(R.id.cliquedate_layout);
        mCliqueDateLayout.setOnClickListener(this);

        mRace = findViewById(R.id.tv_race);
        mRaceLayout = findViewById(R.id.race_layout);
        mRaceLayout.setOnClickListener(this);

        mSaveBtn = findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
    }

    private void initData() {
        // An empty stored value means no record exists yet, so the form stays blank and a later
        // save creates a record; any other value is taken as the employee number to load.
        String str = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        newPeopleEmoNo = str;
        if (!"".equals(str)){
            // The stored number is put into the query URL as it is, without encoding.
            String queryUrl = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=queryPort&empNo=%s",str);
            queryBaseInfo(queryUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker row passes its own flag from 0 to 6; selectData uses the flag to decide
        // which code field receives the selected item's code.
        int id = v.getId();
        if (id == R.id.id_card_image) {
            // no action for the id card image
        } else if (id == R.id.blood_layout) {
            String url = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=bloodtype";
            // Blood type uses flag 0, so the chosen item's code ends up in bloodCode and its name
            // in mBlood.
            getDatas(url,mBlood,0);
        } else if (id == R.id.gender_layout) {
            String url2 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=sextype";
            getDatas(url2,mGender,1);
        } else if (id == R.id.marital_status_layout) {
            String url3 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=marriage";
            getDatas(url3,mMaritalStatus,2);
        } else if (id == R.id.educadegree_layout) {
            String url4 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=educadegree";
            getDatas(url4,mEducaDegree,3);
        } else if (id == R.id.relation_layout) {
            String url5 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=relation";
            getDatas(url5,mRelation,4);
        } else if (id == R.id.politics_layout) {
            String url6 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=politics";
            getDatas(url6,mPolitics,5);
        } else if (id == R.id.race_layout) {
            String url7 = "http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=race";
            getDatas(url7,mRace,6);
        } else if (id == R.id.birth_layout) {
            // Date rows only fill their TextView. getParam strips the hyphens later, so a text of
            // 1990-05-01 is sent as 19900501.
            CommonUtil.selectDateTime(InputBaseInfoActivity.this,mBirth,1);
        } else if (id == R.id.cliquedate_layout) {
            CommonUtil.selectDateTime(InputBaseInfoActivity.this,mCliqueDate,1);
        } else if (id == R.id.save_btn) {
            saveBaseInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no result from another activity is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the downloaded options in a dialog. The click position indexes into the same items
     * list that built the dialog, so the name and the code always come from one item.
     */
    private void selectData(List<SelectItem> items,TextView textView,int flag) {
        CustomDialog customDialog = new CustomDialog(InputBaseInfoActivity.this,items,"请选择","white","weakBlue",1);
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SelectItem selectItem = items.get(position);
                String str = selectItem.getNAME();
                // The visible text is the item's name, while the stored value is its data code;
                // the two can differ.
                textView.setText(str);
                // Maps the flag to a code field, in the same order as in onClick. A flag outside 0
                // to 6 updates only the text.
                switch (flag){
                    case 0:
                        bloodCode = selectItem.getDATACODE();
                        break;
                    case 1:
                        genderCode = selectItem.getDATACODE();
                        break;
                    case 2:
                        maritalCode = selectItem.getDATACODE();
                        break;
                    case 3:
                        educaDegreeCode = selectItem.getDATACODE();
                        break;
                    case 4:
                        relationCode = selectItem.getDATACODE();
                        break;
                    case 5:
                        politicCode = selectItem.getDATACODE();
                        break;
                    case 6:
                        raceCode = selectItem.getDATACODE();
                        break;
                }
                // Closes the dialog only after the text and code are written, so one click always
                // both records and dismisses.
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Loads an existing record and copies it into the form. A transport failure, an error response
     * or unparseable JSON all close the progress dialog and show the same failure toast.
     */
    private void queryBaseInfo(String url) {
        dialogUtil.showProgressDialog("正在查询");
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
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or null "result" becomes an empty string, which fails the "ok"
                    // check and leads to the server message toast.
                    String r = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String m = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    if ("ok".equalsIgnoreCase(r)){
                        // "node" holds a JSON array as a string, and only its first element is
                        // used. An absent node gives an empty string, and that, like an empty
                        // array, throws JSONException, which ends in the failure toast.
                        String node = !jsonObject.isNull("node") ? jsonObject.getString("node") : "";
                        JSONArray jsonArray = new JSONArray(node);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        Type type = new TypeToken<NewPeople>(){}.getType();
                        // Gson maps the element's keys onto NewPeople, so a key the model does not
                        // declare is ignored.
                        NewPeople newPeople = new Gson().fromJson(jsonObject1.toString(),type);
                        mName.setText(newPeople.getChiName());

                        mIdCard.setText(newPeople.getIdNo());
                        mBirth.setText(newPeople.getBirthdate());
                        mBlood.setText(newPeople.getBloodtype());
                        // For prefilled picker fields the server value serves as both the
                        // displayed text and the code. Null becomes an empty string because
                        // String.format in getParam would otherwise write the text "null" into the
                        // URL.
                        bloodCode = newPeople.getBloodtype() == null ? "" : newPeople.getBloodtype();
                        mGender.setText(newPeople.getSextype());
                        genderCode = newPeople.getSextype() == null ? "" : newPeople.getSextype();
                        mMaritalStatus.setText(newPeople.getMarriage());
                        maritalCode = newPeople.getMarriage() == null ? "" : newPeople.getMarriage();
                        mHeight.setText(newPeople.getHeight());
                        mWeight.setText(newPeople.getWeight());
                        mShoeSize.setText(newPeople.getShoesize());
                        mProvince.setText(newPeople.getProvince());
                        mCountry.setText(newPeople.getCounty());
                        mNationality.setText(newPeople.getNationality());
                        mRegiAddress.setText(newPeople.getRegiaddress());
                        mRegizipCode.setText(newPeople.getRegizipcode());
                        mContAddress.setText(newPeople.getContaddress());
                        mContzipCode.setText(newPeople.getContzipcode());
                        mPhone.setText(newPeople.getCellphone());
                        mTelNo.setText(newPeople.getTelno());
                        mEmail.setText(newPeople.getEmail());
                        mEducaDegree.setText(newPeople.getEducadegree());
                        educaDegreeCode = newPeople.getEducadegree() == null ? "" : newPeople.getEducadegree();
                        mUrgent.setText(newPeople.getUrgent());
                        mRelation.setText(newPeople.getRelation());
                        relationCode = newPeople.getRelation() == null ? "" : newPeople.getRelation();
                        mUrgentTelno.setText(newPeople.getUrgenttelno());
                        mPolitics.setText(newPeople.getPolitics());
                        politicCode = newPeople.getPolitics() == null ? "" : newPeople.getPolitics();
                        // The join date and birth date have no code field; getParam reads them
                        // straight from the TextViews.
                        mCliqueDate.setText(newPeople.getCliqueDate());
                        mRace.setText(newPeople.getRace());
                        raceCode = newPeople.getRace() == null ? "" : newPeople.getRace();
                    }else {
                        ToastUtils.showShort(m);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Sends the create or update request built by getParam. On success it may store a new employee
     * number and then hands over to addUserInfo, which closes the screen.
     */
    private void saveBaseInfo() {
        String url = getParam();
        // An empty URL means create-path validation failed and validate has already shown its
        // toast, so no request is sent and no progress dialog is shown.
        if (url == "")
            return;
        dialogUtil.showProgressDialog("正在保存...");
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("保存失败");
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                Log.d("111","保存了："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String r = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String m = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    if ("ok".equalsIgnoreCase(r)){
                        ToastUtils.showShort(m);
                        // The employee number is stored only when the response holds a non-empty
                        // one, so an update response without it keeps the existing number.
                        String empNo = jsonObject.isNull("empNo") ? "" : jsonObject.getString("empNo");
                        if (!"".equals(empNo))
                            SharedPreferenceUtil.saveStr("newpeoplefilekey", "newpeoplekey",empNo);
                        // Reading the key back gives either the number just stored or the one that
                        // was already there, so both the create and update paths register the same
                        // user number.
                        String userNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
                        // Uses the raw name, phone and ID values that getParam saved; the
                        // department, job and post parameters are left empty.
                        String addUserUrl = String.format("http://family.example/mobile/v1/login/addUserInfo?name=%s&phone=%s&deptId=&jobNo=&postName=&userNo=%s&idCard=%s",
                                realNameStr,phoneStr,userNo,idNoStr);
                        addUserInfo(addUserUrl);
                    }else {
                        ToastUtils.showShort(m);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShort("保存失败");
                dialogUtil.closeProgressDialog();
            }
        });
    }

    // Returns "" when a new record fails validation
    private String getParam() {
        // Builds the save URL from the current form state. Free-text fields go through
        // TextUtil.toURLEncodedGBK, while the ID number, zip codes, height, weight, shoe size,
        // dates and picker codes are inserted as they are.
        String url = "";
        String chiName = TextUtil.toURLEncodedGBK(mName.getText().toString());
        String idNo = mIdCard.getText().toString();
        String birth = mBirth.getText().toString().replace("-","");
        String bloodType = bloodCode;
        String sexType = genderCode;
        String marriage = maritalCode;
        String height = mHeight.getText().toString();
        String weight = mWeight.getText().toString();
        String shoesize = mShoeSize.getText().toString();
        String province = TextUtil.toURLEncodedGBK(mProvince.getText().toString());
        String county = TextUtil.toURLEncodedGBK(mCountry.getText().toString());
        String nationality = TextUtil.toURLEncodedGBK(mNationality.getText().toString());
        String regiaddress = TextUtil.toURLEncodedGBK(mRegiAddress.getText().toString());
        String regizipcode = mRegizipCode.getText().toString();
        String contaddress = TextUtil.toURLEncodedGBK(mContAddress.getText().toString());
        String contzipcode = mContzipCode.getText().toString();
        String cellphone = TextUtil.toURLEncodedGBK(mPhone.getText().toString());
        String telno = TextUtil.toURLEncodedGBK(mTelNo.getText().toString());
        String email = TextUtil.toURLEncodedGBK(mEmail.getText().toString());
        String educadegree = educaDegreeCode;
        String urgent = TextUtil.toURLEncodedGBK(mUrgent.getText().toString());
        String relation = relationCode;
        String urgenttelno = TextUtil.toURLEncodedGBK(mUrgentTelno.getText().toString());
        String politics = politicCode;
        String cliqueDate = mCliqueDate.getText().toString().replace("-","");
        String race = raceCode;
        // Besides building the URL, this method records the raw phone, trimmed name and ID number
        // for the registration call that follows a successful save.
        phoneStr = mPhone.getText().toString();
        realNameStr = mName.getText().toString().trim();
        idNoStr = idNo;

        // The same preference key as in initData decides the action. A stored number selects the
        // update action with empNo as first parameter and no validation; an empty value selects
        // the create action, which first needs validate to pass.
        String str = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        if (!"".equals(str)){
            //修改
            url = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=updatePort&empNo=%s&chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s",
                    str,chiName,idNo,birth,bloodType,sexType,marriage,height,weight,shoesize,province,county,nationality,
                    regiaddress,regizipcode,contaddress,contzipcode,cellphone,telno,email,educadegree,urgent,relation,
                    urgenttelno,politics,cliqueDate,race);
        }else {
            //新增
            if (validate(chiName,idNo,birth,sexType,height,weight,shoesize,cellphone,educadegree,race)){
                // Reached only when all ten fields checked by validate are non-empty; blood type,
                // marital status, relation, politics and the addresses stay optional on create.
                url = String.format("http://hr.example:81/erp/hr/do?_pageId=hrjjPort&_action=createPort&chiName=%s&idNo=%s&birthdate=%s&bloodtype=%s&sextype=%s&marriage=%s&height=%s&weight=%s&shoesize=%s&province=%s&county=%s&nationality=%s&regiaddress=%s&regizipcode=%s&contaddress=%s&contzipcode=%s&cellphone=%s&telno=%s&email=%s&educadegree=%s&urgent=%s&relation=%s&urgenttelno=%s&politics=%s&cliqueDate=%s&race=%s",
                        chiName,idNo,birth,bloodType,sexType,marriage,height,weight,shoesize,province,county,nationality,
                        regiaddress,regizipcode,contaddress,contzipcode,cellphone,telno,email,educadegree,urgent,relation,
                        urgenttelno,politics,cliqueDate,race);
            }
        }
        // Returns an empty string only when the create path fails validation; the update path
        // always returns a URL.
        return url;
    }



    /**
     * Logs in with the stored employee number and a password taken from the ID-card text from
     * index 12 onward, both passed through CommonUtil.getEncrypt. Only a success response is
     * processed, by the three-argument initData; failure and error do nothing.
     */
    private void login() {
        String userNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        String pwd = mIdCard.getText().toString().substring(12);
        String params = CommonUtil.getEncrypt(userNo,pwd);
        OkHttpHelper.getInstance().loginPost("http://hr.example:81/" ,params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                initData(result,userNo,pwd);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }



    /**
     * Handles the login response. When "code" is 200 it stores the session under "loginResult" and
     * registers the user. In every case it schedules finish after one second, including when the
     * JSON cannot be parsed, so the screen closes even if login did not succeed.
     */
    private void initData(String result,String userNo,String pwd) {
        Log.d("111","登录");
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (200 == code){
                JSONObject json = jsonObject.getJSONObject("data");
                // Only the first 16 characters of the token are kept; a null token is stored as an
                // empty string.
                String newToken = json.isNull("token") ? "" : json.getString("token").substring(0, 16);
                String userId = json.isNull("_id") ? "" : json.getString("_id");
                String nickName = json.isNull("nickName") ? "" : json.getString("nickName");
                String realName = json.isNull("realName") ? "" : json.getString("realName");
                String idNo = !json.isNull("idNo") ? json.getString("idNo") : "";

                SharedPreferences sharedPreferences = getSharedPreferences(
                        "loginResult", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("userId", userId);
                editor.putString("userNo", userNo);
                editor.putString("pwd", pwd);
                editor.putString("nickName", nickName);
                editor.putString("realName", realName);
                editor.putString("token", newToken);
                editor.putBoolean("isFirstIn", false);
                // commit writes the preferences synchronously before the registration call is
                // started.
                editor.commit();
                String addUserUrl = String.format("http://family.example/mobile/v1/login/addUserInfo?name=%s&phone=%s&deptId=&jobNo=&postName=&userNo=%s&idCard=%s",
                        realName,phoneStr,userNo,idNo);
                // Here the name and ID number come from the login response, while the phone still
                // comes from phoneStr, which only getParam sets.
                addUserInfo(addUserUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The one-second delay leaves time for toasts to show before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1000);

    }

    /**
     * Registers the user with a second service. Success, failure and error each close the activity
     * after one second; the response body is only logged.
     */
    private void addUserInfo(String url) {
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                Log.d("111","注册信息："+result);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }
        });
    }

    /**
     * Returns false and shows the required-fields toast when any argument is null or empty;
     * otherwise returns true. getParam passes the name, phone and codes in the form it sends them,
     * so the name and phone are checked after encoding.
     */
    private boolean validate(String name,String idno,String birth,String sexType,String height,String weight,
                             String shoesize,String cellphone,String educaDegree,String race) {
        if (name == null || name.equals("") || idno == null || idno.equals("")
                || birth == null || birth.equals("") || sexType == null || sexType.equals("")
                || height == null || height.equals("") || weight == null || weight.equals("")
                || shoesize == null || shoesize.equals("") || cellphone == null || cellphone.equals("")
                || educaDegree == null || educaDegree.equals("") || race == null || race.equals("")){
            ToastUtils.showShort("请输入必填项");
            return false;
        }
        return true;
    }

    /**
     * Downloads the options for one picker and opens selectData with the same TextView and flag.
     * Failures show a load-failure toast and leave the field unchanged.
     */
    private void getDatas(String url,final TextView textView,final int flag) {
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("加载失败");
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String r = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String m = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    // An absent list becomes an empty string. Gson returns null for empty input,
                    // which triggers the null check below rather than an exception.
                    String list = jsonObject.isNull("batchApproveList") ? "" : jsonObject.getString("batchApproveList");
                    Type type = new TypeToken<List<SelectItem>>(){}.getType();
                    List<SelectItem> listItems = new Gson().fromJson(list,type);
                    if (listItems == null) {
                        // Shows the server message when there is one, otherwise the generic
                        // load-failure text.
                        ToastUtils.showShort(m.isEmpty() ? "加载失败" : m);
                        return;
                    }
                    selectData(listItems,textView,flag);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("加载失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShort("加载失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the system never finishes the activity
        // directly; only the dialog's agree button does.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            warm(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        warm(this);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Asks before leaving. Agree dismisses the dialog and finishes the given activity, dropping
     * unsaved input; cancel only dismisses and keeps the form as it is.
     */
    public void warm(final Activity context){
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
