/*
 * Shows a registration checklist for a new employee and uploads photos of each required document
 * to an HR endpoint. On each resume, initData reads the stored employee number from
 * SharedPreferencesUtil. When a number is present, it recolours the upload labels and calls
 * getBasicInfo, whose GET response swaps a row's upload label for its image marker once the server
 * reports a file path. Tapping a document row, when both gate checks pass, runs selectPhoto, which
 * records the row's tag in currentTag and opens the image picker. onActivityResult then compresses
 * the chosen images into selImageList and hands currentTag to uploadPic, whose success reply
 * performs the same swap for that tag, so the tags in onClick and uploadPic and the server names
 * in getBasicInfo must stay in step.
 */
package com.lannoria.family.activity.me.newpeople;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lannoria.family.view.NewPeopleDialog;
import com.lannoria.family.view.SelectDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switch serves the basic-info row, each
 * document row and the confirm button.
 */
public class NewPeopleReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getActivityName.
     */
    private static final String TAG = NewPeopleReportActivity.class.getSimpleName();

    private TextView mTitle, mInputBasicInfo;
    private Button mConfirmBtn;

    /**
     * Tappable row containers; initView registers this activity as the click listener on each of
     * them.
     */
    private RelativeLayout mBasicInfoLayout,mPeoplePhotoLayout, mAcademicCertificateLayout, mStudentStatusCertificateLayout,
            mIdCardLayout, mGraduationCertificateLayout, mDegreeCertificateLayout,
            mComputerRatingCertificateLayout, mEnglishRatingCertificateLayout, mHouseholdLayout, mRegistryLayout,
            mPartyLetterLayout;

    /**
     * Upload labels, one per document row; initData recolours them, and a reported or completed
     * upload hides the matching one.
     */
    private TextView mPeoplePhotoUpload, mAcademicCertificateUpload, mStudentStatusCertificateUpload,
            mIdCardUpload, mGraduationCertificateUpload, mDegreeCertificateUpload,
            mComputerRatingCertificateUpload, mEnglishRatingCertificateUpload, mHouseholdUpload, mRegistryUpload,
            mPartyLetterUpload;

    /**
     * Image markers shown in place of the matching upload label once a file exists for that
     * document.
     */
    private ImageView mPeoplePhotoUploadImg, mAcademicCertificateUploadImg, mStudentStatusCertificateUploadImg,
            mIdCardUploadImg, mGraduationCertificateUploadImg, mDegreeCertificateUploadImg,
            mComputerRatingCertificateUploadImg, mEnglishRatingCertificateUploadImg, mHouseholdUploadImg, mRegistryUploadImg,
            mPartyLetterUploadImg;

    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Images sent by the next uploadPic call; selectPhoto replaces it with a fresh list, so a new
     * pick does not carry images from an earlier row.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Last compressed batch returned from CommonUtil.compressImage in onActivityResult.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Picker cap, passed to CommonUtil.initImagePicker; minus the images already held, it is also
     * the per-pick selection limit, so with an empty list 2 - 0 = 2 images.
     */
    private int maxImgCount = 2;

    private DialogUtil dialogUtil;
    /**
     * Employee number read from preferences on each resume; the empty string means none is stored
     * yet. It is sent as empNo in the status query and as the prefix of the upload type.
     */
    private String newPeopleEmpNo = "";
    /**
     * Tag of the document row whose picker is open, read back in onActivityResult to route the
     * upload.
     */
    private String currentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else: if the activity is recreated while the picker is in
        // front, onActivityResult would otherwise upload with an empty tag, and uploadPic would
        // match no row.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("currentTag", "");
        }
        setContentView(R.layout.activity_new_people_report);
        CommonUtil.fullScreen(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // The picker is configured once here; selectPhoto only narrows the per-pick limit.
        CommonUtil.initImagePicker(maxImgCount);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so currentTag survives recreation.
        outState.putString("currentTag", currentTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so that after returning from
        // BasicInfoActivity a newly stored employee number and the server status are picked up.
        initData();
    }

    /**
     * Binds views and registers click listeners; it must run before initData, which writes to
     * these fields.
     */
    private void initView() {
        dialogUtil = new DialogUtil(this);
        mTitle = (TextView) findViewById(R.id.title);
        // Default title; initData replaces it with one containing the employee number once a
        // number is stored.
        mTitle.setText(R.string.register_info);
        mInputBasicInfo = (TextView) findViewById(R.id.input_basic_info);

        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        mBasicInfoLayout = (RelativeLayout) findViewById(R.id.basic_info_layout);
        mBasicInfoLayout.setOnClickListener(this);
        mPeoplePhotoLayout = (RelativeLayout) findViewById(R.id.people_photo_layout);
        mPeoplePhotoLayout.setOnClickListener(this);
        mAcademicCertificateLayout = (RelativeLayout) findViewById(R.id.academic_certificate_layout);
        mAcademicCertificateLayout.setOnClickListener(this);
        mStudentStatusCertificateLayout = (RelativeLayout) findViewById(R.id.student_status_certificate_layout);
        mStudentStatusCertificateLayout.setOnClickListener(this);
        mIdCardLayout = (RelativeLayout) findViewById(R.id.id_card_layout);
        mIdCardLayout.setOnClickListener(this);
        mGraduationCertificateLayout = (RelativeLayout) findViewById(R.id.graduation_certificate_layout);
        mGraduationCertificateLayout.setOnClickListener(this);
        mDegreeCertificateLayout = (RelativeLayout) findViewById(R.id.degree_certificate_layout);
        mDegreeCertificateLayout.setOnClickListener(this);
        mComputerRatingCertificateLayout = (RelativeLayout) findViewById(R.id.computer_rating_certificate_layout);
        mComputerRatingCertificateLayout.setOnClickListener(this);
        mEnglishRatingCertificateLayout = (RelativeLayout) findViewById(R.id.english_rating_certificate_layout);
        mEnglishRatingCertificateLayout.setOnClickListener(this);
        mHouseholdLayout = (RelativeLayout) findViewById(R.id.household_layout);
        mHouseholdLayout.setOnClickListener(this);
        mRegistryLayout = (RelativeLayout) findViewById(R.id.registry_layout);
        mRegistryLayout.setOnClickListener(this);
        mPartyLetterLayout = (RelativeLayout) findViewById(R.id.party_letter_layout);
        mPartyLetterLayout.setOnClickListener(this);

        mPeoplePhotoUpload = (TextView) findViewById(R.id.people_photo_upload);
        mAcademicCertificateUpload = (TextView) findViewById(R.id.academic_certificate_upload);
        mStudentStatusCertificateUpload = (TextView) findViewById(R.id.student_status_certificate_upload);
        mIdCardUpload = (TextView) findViewById(R.id.id_card_upload);
        mGraduationCertificateUpload = (TextView) findViewById(R.id.graduation_certificate_upload);
        mDegreeCertificateUpload = (TextView) findViewById(R.id.degree_certificate_upload);
        mComputerRatingCertificateUpload = (TextView) findViewById(R.id.computer_rating_certificate_upload);
        mEnglishRatingCertificateUpload = (TextView) findViewById(R.id.english_rating_certificate_upload);
        mHouseholdUpload = (TextView) findViewById(R.id.household_upload);
        mRegistryUpload = (TextView) findViewById(R.id.registry_upload);
        mPartyLetterUpload = (TextView) findViewById(R.id.party_letter_upload);

        mPeoplePhotoUploadImg = (ImageView)findViewById(R.id.people_photo_upload_img);
        mAcademicCertificateUploadImg = (ImageView) findViewById(R.id.academic_certificate_upload_img);
        mStudentStatusCertificateUploadImg = (ImageView) findViewById(R.id.student_status_certificate_upload_img);
        mIdCardUploadImg = (ImageView) findViewById(R.id.id_card_upload_img);
        mGraduationCertificateUploadImg = (ImageView) findViewById(R.id.graduation_certificate_upload_img);
        mDegreeCertificateUploadImg = (ImageView) findViewById(R.id.degree_certificate_upload_img);
        mComputerRatingCertificateUploadImg = (ImageView) findViewById(R.id.computer_rating_certificate_upload_img);
        mEnglishRatingCertificateUploadImg = (ImageView) findViewById(R.id.english_rating_certificate_upload_img);
        mHouseholdUploadImg = (ImageView) findViewById(R.id.household_upload_img);
        mRegistryUploadImg = (ImageView) findViewById(R.id.registry_upload_img);
        mPartyLetterUploadImg = (ImageView) findViewById(R.id.party_letter_upload_img);
    }

    private void initData() {
        // An empty string selects the hint colouring below and skips the server query.
        newPeopleEmpNo = sharedPreferencesUtil.getNewPeopleEmpNo();
        if(!"".equals(newPeopleEmpNo)){
            // The title becomes the label plus the number; for example, number E001 gives a title
            // ending in (员工编号:E001).
            mTitle.setText("注册资料(员工编号:"+newPeopleEmpNo+")");
            // Queries the server for which documents already have files, so the rows can show
            // their image markers.
            getBasicInfo();
            mPeoplePhotoUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mAcademicCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mStudentStatusCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mIdCardUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mGraduationCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mDegreeCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mComputerRatingCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mEnglishRatingCertificateUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mHouseholdUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mRegistryUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mPartyLetterUpload.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
        } else if(!"".equals(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()){
            return;
        } else {
            // Without a number the labels take the hint colour; the rows still receive clicks, and
            // onClick's own checks decide whether the picker opens.
            mPeoplePhotoUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mAcademicCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mStudentStatusCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mIdCardUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mGraduationCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mDegreeCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mComputerRatingCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mEnglishRatingCertificateUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mHouseholdUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mRegistryUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
            mPartyLetterUpload.setTextColor(getResources().getColor(R.color.login_hint_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Document rows share one pattern: if CommonUtil.isAccessPress accepts the employee number
        // and the preferences report the new person as logged in, selectPhoto gets that row's tag.
        // Otherwise a short toast asks for the basic information first.
        switch (v.getId()) {
            case R.id.basic_info_layout:
                // Opens BasicInfoActivity; when the user comes back, onResume reruns initData and
                // reloads the status.
                pageJumpResultActivity(this, BasicInfoActivity.class, null);
                break;
            case R.id.people_photo_layout:
                // Unlike the other rows, this one first shows a notice dialog and opens the picker
                // only from its agree button.
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    final NewPeopleDialog dialog = new NewPeopleDialog(this, "提示", R.string.toast_content, "确认");
                    dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {

                        @Override
                        public void agreeBtnClick() {
                            dialog.dismiss();
                            // The tag passed here is the one uploadPic matches to swap the photo
                            // row's views.
                            selectPhoto("mianguanzhao");
                        }

                        @Override
                        public void cancelBtnClick() {

                        }
                    });
                    dialog.show();
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.academic_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    // Tags here must match those checked in uploadPic, or a successful upload
                    // updates no row.
                    selectPhoto("xuelirenzheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.student_status_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("xuejirenzheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.id_card_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("shenfenzheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.graduation_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("biyezheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.degree_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("xueweizheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.computer_rating_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("jisuanjizheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.english_rating_certificate_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("yingyuzheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.household_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("hukouqianyi");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.registry_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("baodaozheng");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.party_letter_layout:
                if(CommonUtil.isAccessPress(newPeopleEmpNo) && sharedPreferencesUtil.getNewPeopleIsLogin()) {
                    selectPhoto("dangyuanguanxi");
                }else {
                    CustomToast.showToast(this, "请先填写基础信息资料！", 1000);
                }
                break;

            case R.id.confirm_btn:
                // Only shows the declaration dialog; agreeing dismisses it, and nothing is
                // submitted from here.
                toastMsg("申明", R.string.declare_content, "我已同意");
                break;
            default:
                break;
        }
    }

    /**
     * 申明与同意弹窗
     *
     * @param title
     * @param contentRes
     * @param agree
     */
    private void toastMsg(String title, int contentRes, String agree) {
        // Used by the confirm button; the agree callback only dismisses the dialog, and the cancel
        // callback is empty.
        final NewPeopleDialog dialog = new NewPeopleDialog(this, title, contentRes, agree);
        dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {

            @Override
            public void agreeBtnClick() {
                dialog.dismiss();
            }

            @Override
            public void cancelBtnClick() {
            }
        });
        dialog.show();
    }


    private void getBasicInfo() {
        // Status query keyed by the employee number; the URL is built at call time, so it uses the
        // value initData just read.
        String url = String.format("http://hr-portal.example:81/erp/hr/do?_pageId=%s&_action=%s&empNo=%s", "hrjjPort", "UploadPhoto", newPeopleEmpNo);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();

        // Failure and error only show a toast; no progress dialog is opened for this request,
        // unlike uploadPic.
        okHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(NewPeopleReportActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Expects an object with a node array; a missing node or a malformed body
                    // throws JSONException, which is printed and leaves the rows unchanged.
                    JSONArray nodeArray = jsonObject.getJSONArray("node");
                    // Entries are handled one by one; a name that matches none of the labels below
                    // is skipped.
                    for(int i = 0;i < nodeArray.length();i++) {
                        JSONObject o = nodeArray.getJSONObject(i);
                        // The isNull guards turn missing or null fields into empty strings, so the
                        // comparisons below never see null.
                        String name = o.isNull("name") ? "" : o.getString("name");
                        String isImage = o.isNull("isImage") ? "" : o.getString("isImage");
                        String path = o.isNull("path") ? "" : o.getString("path");
                        // The basic-information entry uses isImage, not path: "yes" in any case
                        // sets 编辑, and anything else, including a missing field, sets 填写信息.
                        if("基本资料".equalsIgnoreCase(name)) {
                            if("yes".equalsIgnoreCase(isImage)) {
                                mInputBasicInfo.setText("编辑");
                            }else {
                                mInputBasicInfo.setText("填写信息");
                            }
                        }else if("免冠照".equalsIgnoreCase(name)) {
                            // A non-empty path marks the document as uploaded; e.g.
                            // {"name":"身份证","path":"a.jpg"} hides the ID-card upload label and
                            // shows its image. An empty path leaves both views as they were, so an
                            // image already shown is not hidden again.
                            if(path.length() != 0) {
                                mPeoplePhotoUpload.setVisibility(View.GONE);
                                mPeoplePhotoUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("学籍认证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mStudentStatusCertificateUpload.setVisibility(View.GONE);
                                mStudentStatusCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("学历认证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mAcademicCertificateUpload.setVisibility(View.GONE);
                                mAcademicCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("身份证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mIdCardUpload.setVisibility(View.GONE);
                                mIdCardUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("毕业证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mGraduationCertificateUpload.setVisibility(View.GONE);
                                mGraduationCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("学位认证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mDegreeCertificateUpload.setVisibility(View.GONE);
                                mDegreeCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("计算机证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mComputerRatingCertificateUpload.setVisibility(View.GONE);
                                mComputerRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("英语证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mEnglishRatingCertificateUpload.setVisibility(View.GONE);
                                mEnglishRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("户口迁移".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mHouseholdUpload.setVisibility(View.GONE);
                                mHouseholdUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("报到证".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mRegistryUpload.setVisibility(View.GONE);
                                mRegistryUploadImg.setVisibility(View.VISIBLE);
                            }
                        }else if("党员关系".equalsIgnoreCase(name)) {
                            if(path.length() != 0) {
                                mPartyLetterUpload.setVisibility(View.GONE);
                                mPartyLetterUploadImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; no toast tells the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(NewPeopleReportActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 弹出相册框
     *
     * @param tag
     */
    private void selectPhoto(final String tag) {
        // A fresh list for each pick, so the selection limit and the upload below cover only this
        // row's images.
        selImageList = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // There is a single option, so position 0 is the only case that does anything.
        names.add("相册");

        CommonUtil.showDialog(this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The limit is the cap minus images already held; since selImageList was
                        // just replaced, this comes to maxImgCount, i.e. 2.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(NewPeopleReportActivity.this, ImageGridActivity.class);
                        // The tag travels both as an extra and in currentTag; onActivityResult
                        // reads only currentTag.
                        intent1.putExtra("tag", tag);
                        // Set only when the picker is actually opened, so dismissing the option
                        // dialog keeps the previous tag.
                        currentTag = tag;
                        // Request code 100 is matched in onActivityResult for the picked-items
                        // result.
                        startActivityForResult(intent1, 100);
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are two result paths: picked items under request 100 are appended to selImageList,
        // and preview results under request 101 replace its contents. Both then upload under
        // currentTag.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // compressImage may return null, in which case nothing is added or uploaded.
                images = CommonUtil.compressImage(imageItems);
                if (images != null) {
                    // Appending only adds to this pick, because selectPhoto emptied the list
                    // beforehand.
                    selImageList.addAll(images);
                    uploadPic(currentTag);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                images = CommonUtil.compressImage(imageItems);
                if (images != null) {
                    // Cleared first, so the preview's returned set becomes the whole upload
                    // instead of adding to the earlier picks.
                    selImageList.clear();
                    selImageList.addAll(images);
                    uploadPic(currentTag);
                }
            }
        }
    }

    private void uploadPic(final String tag) {
        // The type parameter joins the employee number and the tag with an underscore; e.g. E001
        // and shenfenzheng give type=E001_shenfenzheng.
        String url = String.format("http://hr-portal.example:81/erp/hr/do?_pageId=%s&_action=%s&type=%s", "hrjjFileUpload", "upload", newPeopleEmpNo+"_"+tag);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        // Passes the whole selImageList, not only the latest batch held in images.
        mHttpHelper.picPost(url, selImageList, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                // The progress dialog opens before the request; each of the three outcomes below
                // closes it first.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NewPeopleReportActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing result or message reads as an empty string; only a result of ok,
                    // in any case, counts as success.
                    String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    if ("ok".equalsIgnoreCase(result)) {
                        // The success toast shows the server's message text, which may be empty.
                        CustomToast.showToast(NewPeopleReportActivity.this, message, 1000);
                        //图片上传成功后，界面上各种标志的更换
                        if(tag.equalsIgnoreCase("mianguanzhao")) {
                            mPeoplePhotoUpload.setVisibility(View.GONE);
                            mPeoplePhotoUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("xuelirenzheng")) {
                            mAcademicCertificateUpload.setVisibility(View.GONE);
                            mAcademicCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("xuejirenzheng")) {
                            mStudentStatusCertificateUpload.setVisibility(View.GONE);
                            mStudentStatusCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("shenfenzheng")) {
                            mIdCardUpload.setVisibility(View.GONE);
                            mIdCardUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("biyezheng")) {
                            mGraduationCertificateUpload.setVisibility(View.GONE);
                            mGraduationCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("xueweizheng")) {
                            mDegreeCertificateUpload.setVisibility(View.GONE);
                            mDegreeCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("jisuanjizheng")) {
                            mComputerRatingCertificateUpload.setVisibility(View.GONE);
                            mComputerRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("yingyuzheng")) {
                            mEnglishRatingCertificateUpload.setVisibility(View.GONE);
                            mEnglishRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("hukouqianyi")) {
                            mHouseholdUpload.setVisibility(View.GONE);
                            mHouseholdUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("baodaozheng")) {
                            mRegistryUpload.setVisibility(View.GONE);
                            mRegistryUploadImg.setVisibility(View.VISIBLE);
                        }else if(tag.equalsIgnoreCase("dangyuanguanxi")) {
                            mPartyLetterUpload.setVisibility(View.GONE);
                            mPartyLetterUploadImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other result, including an empty one, is reported as a failure.
                        CustomToast.showToast(NewPeopleReportActivity.this, "上传失败", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply also counts as a failure; the dialog was already closed
                    // above.
                    CustomToast.showToast(NewPeopleReportActivity.this, "上传失败", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NewPeopleReportActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Overrides BaseActivity and returns the simple class name.
     */
    @Override
    public String getActivityName() {
        return TAG;
    }
}
