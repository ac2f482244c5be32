/*
 * Shows the stored user's profile and lets the user change the nickname or upload a new avatar.
 * onResume reloads the user from shared preferences each time the page is shown, so a nickname
 * changed on ModifyNickNameActivity appears on return. Tapping the header row opens a two-choice
 * dialog that starts the image picker for the camera or the album. The picked image comes back
 * through onActivityResult, is compressed and is sent by uploadHeader. A successful upload writes
 * the new cover address into the user and saves it under the same preference key that onResume
 * reads.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lannoria.family.R;
import com.lannoria.family.view.SelectDialog;
import com.lannoria.family.data.MeDataSource;
import com.lannoria.family.data.source.RemoteMeDataSource;
import com.lannoria.family.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity {

    private ImageView mHeaderIv;
    private RelativeLayout mNicknameLayout;
    private TextView mNicknameTv;
    private TextView mNameTv;
    private TextView mUsernoTv;
    private TextView mPhoneTv;
    private TextView mDepartTv;
    private MeDataSource meDataSource;
    private RelativeLayout mImageLayout;
    /**
     * Reloaded in every onResume; uploadHeader changes and saves this same object.
     */
    private User user;
    /**
     * The picked image after compression; uploadHeader sends whatever this holds when it is
     * called.
     */
    private ImageItem mSelectHeaderImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initViews();
    }

    private void initViews() {
        mImageLayout = (RelativeLayout) findViewById(R.id.header_layout);
        mImageLayout.setOnClickListener(this);
        mHeaderIv = (ImageView) findViewById(R.id.header_iv);
        mNicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        mNicknameLayout.setOnClickListener(this);
        mNicknameTv = (TextView) findViewById(R.id.nickname_tv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mUsernoTv = (TextView) findViewById(R.id.userno_tv);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mDepartTv = (TextView) findViewById(R.id.depart_tv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the fields each time the user comes back
        // from another screen.
        initActivty();
    }

    private void initActivty() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        // With no stored user, the views keep their layout defaults and no avatar is loaded.
        if (user != null) {
            mNicknameTv.setText(user.getNickName());
            mNameTv.setText(user.getName());
            mUsernoTv.setText(user.getAccount());
            mPhoneTv.setText(user.getPhone());
            mDepartTv.setText(user.getDeptName());
            Glide.with(this)
                    .load(user.getCoverUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(mHeaderIv);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nickname_layout:
                pageJumpResultActivity(this, ModifyNickNameActivity.class, null);
                break;
            case R.id.header_layout:
                // 单选
                CommonUtil.initImagePicker(1);
                List<String> list = new ArrayList<>();
                list.add("拍照");
                list.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Indexes follow the order of list: 0 is the camera entry and 1 the album
                        // entry; both return under request code 1002.
                        switch (i) {
                            case 0:
                                Intent intent = new Intent(PersonalDataActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, 1002);
                                break;
                            case 1:
                                Intent intent1 = new Intent(PersonalDataActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 1002);
                                break;
                        }
                    }
                }, list);
                break;
            default:
                break;
        }

    }

    /**
     * 图片选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished selection arrives with RESULT_CODE_ITEMS; a result code other than the two
        // checked here changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1002) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used; with single selection set earlier there is only
                // one.
                mSelectHeaderImg = images.get(0);
                mSelectHeaderImg = CommonUtil.compressImage(mSelectHeaderImg);
                // An image whose compressed path is empty is dropped with no upload and no
                // message.
                if (!StringUtils.isEmpty(mSelectHeaderImg.path)) {
                    uploadHeader();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Applies the same steps to request code 1003 when the picker returns
            // RESULT_CODE_BACK.
            if (data != null && requestCode == 1003) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                mSelectHeaderImg = images.get(0);
                mSelectHeaderImg = CommonUtil.compressImage(mSelectHeaderImg);
                if (!StringUtils.isEmpty(mSelectHeaderImg.path)) {
                    uploadHeader();
                }
            }
        }
    }
    /**
     * 上传头像
     */
    private void uploadHeader() {
        meDataSource = new RemoteMeDataSource();
        meDataSource.uploadHeaderImg(mSelectHeaderImg, new InfoCallback<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject json = new JSONObject(value);
                    String code = json.getString("code");
                    // The server's msg is shown for every reply that parses, successful or not.
                    ToastUtils.showShort(json.getString("msg"));
                    if ("200".equalsIgnoreCase(code)) {
                        // On success, data holds the new avatar address; it replaces the cover
                        // URL, reloads the header view and is saved so later onResume calls show
                        // it too.
                        String coverUrl = json.getString("data");
                        user.setCoverUrl(coverUrl);
                        Glide.with(PersonalDataActivity.this)
                                .load(user.getCoverUrl())
                                .placeholder(R.mipmap.ic_launcher)
                                .into(mHeaderIv);
                        SharedPreferenceUtil.save("userinfofilename", "user", user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Caught because SharedPreferenceUtil.save declares IOException; by then the
                    // new image is already displayed even if saving fails.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * 弹出图像上传选择框
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> lists) {
        SelectDialog dialog = new SelectDialog(PersonalDataActivity.this, R.style.transparentFrameWindowStyle, listener, lists);
        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a closing window; it is returned either way.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


}
