/*
 * Runs a new-employee registration screen with one basic-information row and eleven document rows,
 * each of which can upload photos of one document. On every resume it reads the stored employee
 * number from shared preferences, recolours the upload prompts and, when a number exists, asks the
 * server which documents already have files, so their placeholder text gives way to an image.
 * Tapping a document row, after a CommonUtil.isAccessPress check on that number, opens a one-entry
 * chooser and then the image picker, remembering the row's tag in currentTag. onActivityResult
 * compresses the picked images into selImageList, and uploadPic posts them under the type
 * "employee number_tag", revealing that row's image on success.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.model.ImageItemBean;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.DialogUtil;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.SelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.view.NewPeopleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新员工申报页
 */
public class NewPeopleReportActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Simple class name, returned by getActivityName.
     */
    private static final String TAG = NewPeopleReportActivity.class.getSimpleName();
    private TextView mTitle,mInputBasicInfo;
    private Button mConfirmBtn;
    /**
     * Tappable rows; onClick maps each row's view id to a fixed tag or action.
     */
    private RelativeLayout mBasicInfoLayout, mPeoplePhotoLayout, mAcademicCertificateLayout,
            mStudentStatusCertificateLayout, mIdCardLayout, mGraduationCertificateLayout,
            mDegreeCertificateLayout, mComputerRatingCertificateLayout, mEnglishRatingCertificateLayout,
            mHouseholdLayout, mRegistryLayout, mPartyLetterLayout;
    /**
     * Placeholder prompts, one per document; each is set to GONE once its document is known to
     * have a file, and initData picks their text colour.
     */
    private TextView mPeoplePhotoUpload, mAcademicCertificateUpload,
            mStudentStatusCertificateUpload, mIdCardUpload,mGraduationCertificateUpload,
            mDegreeCertificateUpload, mComputerRatingCertificateUpload, mEnglishRatingCertificateUpload,
            mHouseholdUpload, mRegistryUpload, mPartyLetterUpload;
    /**
     * Image views paired one-to-one with the prompts above; each becomes VISIBLE at the moment its
     * prompt is hidden.
     */
    private ImageView mPeoplePhotoUploadImg, mAcademicCertificateUploadImg,
            mStudentStatusCertificateUploadImg, mIdCardUploadImg,mGraduationCertificateUploadImg,
            mDegreeCertificateUploadImg, mComputerRatingCertificateUploadImg, mEnglishRatingCertificateUploadImg,
            mHouseholdUploadImg, mRegistryUploadImg, mPartyLetterUploadImg;
    /**
     * Created in initView; uploadPic uses it for the progress dialog, so views must be initialised
     * before any upload starts.
     */
    private DialogUtil dialogUtil;
    /**
     * Holds the latest compressed picker result only; each result in onActivityResult replaces it.
     */
    private ArrayList<ImageItemBean> images = new ArrayList<>();
    /**
     * The list actually posted by uploadPic; selectPhoto swaps in a new empty list before each
     * pick, so one upload carries only that pick.
     */
    private ArrayList<ImageItemBean> selImageList = new ArrayList<>();
    /**
     * Picker maximum, used both for the global picker setup and for the per-pick limit in
     * selectPhoto.
     */
    private int maxImgCount = 2;
    /**
     * Empty until initData reads the preference; it is the empNo query value in getBasicInfo and
     * the prefix of the upload type.
     */
    private String newPeopleEmpNo = "";
    /**
     * Tag of the row the picker was opened for; onActivityResult uploads under this value, so it
     * is kept in the saved instance state.
     */
    private String currentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending tag if the activity was recreated while the picker was open;
        // otherwise the upload type would end in an empty tag, e.g. "1001_".
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("currentTag", "");
        }
        setContentView(R.layout.activity_new_people_report);
        // Screen setup and picker configuration happen before initView looks up the views.
        CommonUtil.fullScreen(NewPeopleReportActivity.this);
        // Configures the shared image picker with maxImgCount (2) as its limit.
        CommonUtil.initImagePicker(maxImgCount);
        // Views must exist before onResume calls initData, which writes to them.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, using the same "currentTag" key.
        outState.putString("currentTag", currentTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so a number stored while this screen was in the
        // background is picked up and the document states are fetched again.
        initData();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        mTitle = (TextView) findViewById(R.id.title);
        // Default title; initData replaces it with one that includes the employee number when one
        // is stored.
        mTitle.setText(R.string.register_info);

        // Label whose text getBasicInfo sets from the server's "基本资料" entry.
        mInputBasicInfo = (TextView) findViewById(R.id.input_basic_info);

        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        // This activity is the single listener for the confirm button and for all twelve rows,
        // dispatched by view id in onClick.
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

        mComputerRatingCertificateLayout = (RelativeLayout)findViewById(R.id.computer_rating_certificate_layout);
        mComputerRatingCertificateLayout.setOnClickListener(this);

        mEnglishRatingCertificateLayout = (RelativeLayout)findViewById(R.id.english_rating_certificate_layout);
        mEnglishRatingCertificateLayout.setOnClickListener(this);

        mHouseholdLayout = (RelativeLayout) findViewById(R.id.household_layout);
        mHouseholdLayout.setOnClickListener(this);

        mRegistryLayout = (RelativeLayout) findViewById(R.id.registry_layout);
        mRegistryLayout.setOnClickListener(this);

        mPartyLetterLayout = (RelativeLayout) findViewById(R.id.party_letter_layout);
        mPartyLetterLayout.setOnClickListener(this);

        // Prompts hidden by getBasicInfo or uploadPic once a file exists for that document.
        mPeoplePhotoUpload = (TextView) findViewById(R.id.people_photo_upload);
        mAcademicCertificateUpload = (TextView) findViewById(R.id.academic_certificate_upload);
        mStudentStatusCertificateUpload = (TextView) findViewById(R.id.student_status_certificate_upload);
        mIdCardUpload = (TextView) findViewById(R.id.id_card_upload);
        mGraduationCertificateUpload = (TextView) findViewById(R.id.graduation_certificate_upload);
        mDegreeCertificateUpload = (TextView) findViewById(R.id.degree_certificate_upload);
        mComputerRatingCertificateUpload = (TextView)findViewById(R.id.computer_rating_certificate_upload);
        mEnglishRatingCertificateUpload = (TextView)findViewById(R.id.english_rating_certificate_upload);
        mHouseholdUpload = (TextView) findViewById(R.id.household_upload);
        mRegistryUpload = (TextView) findViewById(R.id.registry_upload);
        mPartyLetterUpload = (TextView) findViewById(R.id.party_letter_upload);

        // Shown in place of the matching prompt; nothing here loads an image into them.
        mPeoplePhotoUploadImg = (ImageView) findViewById(R.id.people_photo_upload_img);
        mAcademicCertificateUploadImg = (ImageView) findViewById(R.id.academic_certificate_upload_img);
        mStudentStatusCertificateUploadImg = (ImageView) findViewById(R.id.student_status_certificate_upload_img);
        mIdCardUploadImg = (ImageView) findViewById(R.id.id_card_upload_img);
        mGraduationCertificateUploadImg = (ImageView) findViewById(R.id.graduation_certificate_upload_img);
        mDegreeCertificateUploadImg = (ImageView) findViewById(R.id.degree_certificate_upload_img);
        mComputerRatingCertificateUploadImg = (ImageView)findViewById(R.id.computer_rating_certificate_upload_img);
        mEnglishRatingCertificateUploadImg = (ImageView)findViewById(R.id.english_rating_certificate_upload_img);
        mHouseholdUploadImg = (ImageView) findViewById(R.id.household_upload_img);
        mRegistryUploadImg = (ImageView) findViewById(R.id.registry_upload_img);
        mPartyLetterUploadImg = (ImageView) findViewById(R.id.party_letter_upload_img);
    }

    /**
     * Reloads the employee number and sets the prompts' state; it only recolours and requests, and
     * never hides or re-shows any prompt itself.
     */
    private void initData() {
        // Reads key "newpeoplekey" from the "newpeoplefilekey" preference file; an empty result is
        // treated as "no employee registered yet".
        newPeopleEmpNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        if (!"".equals(newPeopleEmpNo)) {
            // Shows the employee number in the title, e.g. "注册资料(员工编号:1001)" for number 1001.
            mTitle.setText("注册资料" + "(员工编号:" + newPeopleEmpNo + ")");
            // Asynchronous; the row states change later in its callback, not before the
            // recolouring below.
            getBasicInfo();
            // With a number known, all eleven prompts use new_people_report_text_color.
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
        } else if ("".equals(newPeopleEmpNo)) {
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

    /**
     * Dispatches by view id; each document row runs the same isAccessPress gate on newPeopleEmpNo
     * and differs only in the tag it passes to selectPhoto.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.basic_info_layout) {
            // The basic-info row opens BasicInfoActivity through BaseActivity's helper with no
            // extra and no isAccessPress gate.
            pageJumpResultActivity(this, BasicInfoActivity.class, null);
        } else if (id == R.id.people_photo_layout) {
            // Only the photo row shows a confirmation dialog (R.string.toast_content) before the
            // picker; cancelling does nothing here, and the picker opens only from the agree
            // button.
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                final NewPeopleDialog dialog = new NewPeopleDialog(NewPeopleReportActivity.this, "提示", R.string.toast_content, "确认");
                dialog.setListener(new NewPeopleDialog.NewPeopleDialogListener() {
                    @Override
                    public void agreeBtnClick() {
                        dialog.dismiss();
                        // Each tag must match the strings compared in uploadPic, since that
                        // comparison chooses which row to update, and it also becomes the upload
                        // type suffix.
                        String dataTag = "mianguanzhao";
                        selectPhoto(dataTag);
                    }
                    @Override
                    public void cancelBtnClick() {
                    }
                });
                dialog.show();
            } else {
                // Shown when isAccessPress rejects the current number; no picker is opened.
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.academic_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                // Same gate-then-pick pattern as every document row below; only the tag differs.
                String dataTag = "xuelirenzheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.student_status_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "xuejirenzheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.id_card_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "shenfenzheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.graduation_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "biyezheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.degree_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "xueweizheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.computer_rating_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "jisuanjizheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.english_rating_certificate_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "yingyuzheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.household_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "hukouqianyi";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.registry_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "baodaozheng";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.party_letter_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                String dataTag = "dangyuanguanxi";
                selectPhoto(dataTag);
            } else {
                ToastUtils.showShort("请先填写基础信息资料！");
            }
        } else if (id == R.id.confirm_btn) {
            // The confirm button only shows the declaration dialog; agreeing dismisses it and
            // nothing is submitted from here.
            String title = "申明";
            toastMsg(title, R.string.declare_content, "我已同意");
        }
    }

    /**
     * 显示提示对话框
     */
    private void toastMsg(String title, int content, String btnText) {
        // Builds a NewPeopleDialog from a title, a string resource id and a button label; agree
        // dismisses it, and cancel is a no-op.
        final NewPeopleDialog dialog = new NewPeopleDialog(this, title, content, btnText);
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

    /**
     * GETs the document status for newPeopleEmpNo and expects an object whose "node" array holds
     * entries with "name", "isImage" and "path"; a missing or JSON-null field becomes "".
     */
    private void getBasicInfo() {
        String url = String.format("http://erp.example:81/erp/hr/do?_pageId=hrjjPort&_action=UploadPhoto&empNo=%s", newPeopleEmpNo);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }
            @Override
            public void onFailure(Request request, Exception e) {
                // Connection-level failure only shows a toast; views keep their current state.
                ToastUtils.showShort("连接服务器失败");
            }
            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(result);
                    // getJSONArray throws when "node" is absent, which lands in the catch below
                    // with no view changed.
                    JSONArray array = jsonObjectMain.getJSONArray("node");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                        String isImage = jsonObject.isNull("isImage") ? "" : jsonObject.getString("isImage");
                        String path = jsonObject.isNull("path") ? "" : jsonObject.getString("path");
                        // Entry names are matched against fixed literals; names that match none
                        // are skipped without error.
                        if ("基本资料".equalsIgnoreCase(name)) {
                            // isImage "yes" (any case) sets the label to "编辑", any other value to
                            // "填写信息".
                            if ("yes".equalsIgnoreCase(isImage)) {
                                mInputBasicInfo.setText("编辑");
                            } else {
                                mInputBasicInfo.setText("填写信息");
                            }
                        } else if ("免冠照".equalsIgnoreCase(name)) {
                            // A non-empty path flips the row, e.g. {"name":"身份证","path":"a.jpg"}
                            // hides mIdCardUpload and shows mIdCardUploadImg; an empty path leaves
                            // the row as it was.
                            if (path.length() != 0) {
                                mPeoplePhotoUpload.setVisibility(View.GONE);
                                mPeoplePhotoUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("学籍认证".equalsIgnoreCase(name)) {
                            // "学籍认证" drives the student-status views and "学历认证" the academic
                            // views.
                            if (path.length() != 0) {
                                mStudentStatusCertificateUpload.setVisibility(View.GONE);
                                mStudentStatusCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("学历认证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mAcademicCertificateUpload.setVisibility(View.GONE);
                                mAcademicCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("身份证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mIdCardUpload.setVisibility(View.GONE);
                                mIdCardUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("毕业证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mGraduationCertificateUpload.setVisibility(View.GONE);
                                mGraduationCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("学位认证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mDegreeCertificateUpload.setVisibility(View.GONE);
                                mDegreeCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("计算机证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mComputerRatingCertificateUpload.setVisibility(View.GONE);
                                mComputerRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("英语证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mEnglishRatingCertificateUpload.setVisibility(View.GONE);
                                mEnglishRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("户口迁移".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mHouseholdUpload.setVisibility(View.GONE);
                                mHouseholdUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("报到证".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mRegistryUpload.setVisibility(View.GONE);
                                mRegistryUploadImg.setVisibility(View.VISIBLE);
                            }
                        } else if ("党员关系".equalsIgnoreCase(name)) {
                            if (path.length() != 0) {
                                mPartyLetterUpload.setVisibility(View.GONE);
                                mPartyLetterUploadImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error mid-array is only printed; rows already flipped by earlier
                    // entries stay flipped.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Error path with a response, as distinct from onFailure; it only shows a toast.
                ToastUtils.showShort("请求数据错误");
            }
        });
    }

    /**
     * 选择图片
     */
    private void selectPhoto(final String tag) {
        // A new empty list means the limit below always computes to 2 - 0 = 2, and earlier picks
        // are never re-sent.
        selImageList = new ArrayList<>();
        List<String> strs = new ArrayList<String>();
        strs.add("相册");
        // The chooser has one entry, so position 0 is the only case handled.
        CommonUtil.showDialog(NewPeopleReportActivity.this, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // The per-pick limit is maxImgCount minus what is already selected.
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(NewPeopleReportActivity.this, ImageGridActivity.class);
                        // The tag travels as an intent extra and in currentTag; onActivityResult
                        // uploads using currentTag.
                        intent.putExtra("tag", tag);
                        currentTag = tag;
                        Log.d("111", "信号：" + tag);
                        // Request code 100 is what onActivityResult requires before treating a
                        // result as a new pick.
                        startActivityForResult(intent, 100);
                        break;
                }
            }
        }, strs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new pick needs both ImagePicker.RESULT_CODE_ITEMS and request code 100, plus non-null
        // data; anything else falls through to the second branch.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                // Picked items come from EXTRA_RESULT_ITEMS and go through
                // CommonUtil.compressImage before upload; a null result skips the upload.
                images = CommonUtil.compressImage((ArrayList<ImageItemBean>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
                data.getStringExtra("tag");
                String s = currentTag;
                Log.d("111", "添加图片：" + s);
                if (images != null) {
                    // Appends to the list reset by selectPhoto, then uploads it under the
                    // remembered tag.
                    selImageList.addAll(images);
                    uploadPic(s);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == 101) {
            images = CommonUtil.compressImage((ArrayList<ImageItemBean>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS));
            data.getStringExtra("tag");
            String s = currentTag;
            if (images != null) {
                // This branch replaces the selection instead of appending, so only the returned
                // items are uploaded.
                selImageList.clear();
                selImageList.addAll(images);
                uploadPic(s);
            }
        }
    }

    /**
     * Posts every item in selImageList through picPost; the type is the employee number, "_" and
     * the tag, e.g. "1001" and "shenfenzheng" give "1001_shenfenzheng".
     */
    private void uploadPic(final String tag) {
        String url = String.format("http://erp.example:81/erp/hr/do?_pageId=hrjjFileUpload&_action=upload&type=%s", newPeopleEmpNo + "_" + tag);
        Log.d("111", "地址：" + url);
        OkHttpHelper.getInstance().picPost(url, selImageList, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // The progress dialog opened here is closed first in each of the three completion
                // callbacks.
                dialogUtil.showProgressDialog("正在加载数据...");
            }
            @Override
            public void onFailure(final Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                // Connection failure: toast only, and the row keeps showing its prompt.
                ToastUtils.showShort("连接服务器失败");
            }
            @Override
            public void onSuccess(Response response, final String result) {
                dialogUtil.closeProgressDialog();
                Log.d("111", "结果：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs "result" equal to "ok" in any case; then the server's
                    // "message" is toasted, and an absent message gives an empty toast text.
                    String resultStatus = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
                    String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");
                    if ("ok".equalsIgnoreCase(resultStatus)) {
                        ToastUtils.showShort(message);
                        // Same tag-to-row mapping as onClick; a tag matching none of these shows
                        // the message and changes no view.
                        if (tag.equalsIgnoreCase("mianguanzhao")) {
                            mPeoplePhotoUpload.setVisibility(View.GONE);
                            mPeoplePhotoUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("xuelirenzheng")) {
                            mAcademicCertificateUpload.setVisibility(View.GONE);
                            mAcademicCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("xuejirenzheng")) {
                            mStudentStatusCertificateUpload.setVisibility(View.GONE);
                            mStudentStatusCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("shenfenzheng")) {
                            mIdCardUpload.setVisibility(View.GONE);
                            mIdCardUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("biyezheng")) {
                            mGraduationCertificateUpload.setVisibility(View.GONE);
                            mGraduationCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("xueweizheng")) {
                            mDegreeCertificateUpload.setVisibility(View.GONE);
                            mDegreeCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("jisuanjizheng")) {
                            mComputerRatingCertificateUpload.setVisibility(View.GONE);
                            mComputerRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("yingyuzheng")) {
                            mEnglishRatingCertificateUpload.setVisibility(View.GONE);
                            mEnglishRatingCertificateUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("hukouqianyi")) {
                            mHouseholdUpload.setVisibility(View.GONE);
                            mHouseholdUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("baodaozheng")) {
                            mRegistryUpload.setVisibility(View.GONE);
                            mRegistryUploadImg.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("dangyuanguanxi")) {
                            mPartyLetterUpload.setVisibility(View.GONE);
                            mPartyLetterUploadImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any result other than "ok" shows the generic upload-failure toast.
                        ToastUtils.showShort("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable responses are reported the same way as a non-"ok" result.
                    ToastUtils.showShort("上传失败");
                }
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                // Closes the progress dialog before the error toast, as in onFailure.
                ToastUtils.showShort("请求数据错误");
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
