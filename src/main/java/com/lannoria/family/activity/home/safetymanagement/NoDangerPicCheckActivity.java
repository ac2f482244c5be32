/*
 * Records an inspection in which no hazard was found. The user picks a check time and a
 * department, writes a description and attaches up to eight photos, then sends the record to the
 * server. Photos are chosen through the image picker, kept in selImageList and shown by the grid
 * adapter; picker, preview and department results all come back through onActivityResult. When
 * photos exist, saving runs in two stages: uploadPic sends the files and fills convenientPhotoList
 * with the returned ids, then saveNoDangerInspect posts the record. Without photos, only the
 * second stage runs.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ImagePickerAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.SelectDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无危险源图片检查
 */
public class NoDangerPicCheckActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private static final String TAG = NoDangerPicCheckActivity.class.getSimpleName();
    private TextView mTitle, mTime, mDept;
    /**
     * Department number and its leader's number, set only when the department picker returns;
     * until then both are null.
     */
    private String mDeptNo, mLeaderNo; // 部门
    private EditText mDescription; // 描述
    private ImageView mSelectDept; // 选择部门图标
    private CustomDatePicker customDatePicker; // 时间
    private ImagePickerAdapter adapter;
    /**
     * Last list handed back by the picker or preview screen; it only carries results into
     * selImageList.
     */
    private ArrayList<ImageItem> images = null;
    private int maxImgCount = 8;               //允许选择图片最大数
    /**
     * Ids returned by the upload, in reply order; save rebuilds it empty each time so a retry does
     * not resend ids from an earlier attempt.
     */
    private JSONArray convenientPhotoList; // 用来装载图片的id
    /**
     * Selected photos in display order; the upload sends this list, and its size decides how the
     * upload reply is parsed.
     */
    private ArrayList<ImageItem> selImageList;
    // 等待框
    private DialogUtil dialogUtil;
    // 全局保存数据
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_danger_check);
        dialogUtil = new DialogUtil(this);
        CommonUtil.initImagePicker(maxImgCount); // 初始化图片选择器
        // 初始化控件
        initView();
        // 初始化时间选择控件
        initDatePicker();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Login data stored under this name; saveNoDangerInspect reads the user number from it.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        convenientPhotoList = new JSONArray();

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("无危险源检查");
        mTime = (TextView) findViewById(R.id.time);
        mDept = (TextView) findViewById(R.id.department);
        mSelectDept = (ImageView) findViewById(R.id.select_dept);
        mDescription = (EditText) findViewById(R.id.description);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化时间选择控件
     */
    private void initDatePicker() {
        // This is the same pattern the date picker hands back, so the shown text can go straight
        // into show() and later gets seconds appended on save.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mTime.setText(now);

        // The selectable range runs from a fixed earliest moment up to the minute the screen
        // opened, so a future check time cannot be chosen; the chosen text replaces mTime.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTime.setText(time);
            }
        }, "2000-01-01 00:00", now, 0);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * 选择部门
     */
    public void selectDept(View view) {
        Intent intent = new Intent(this, SelectDepartmentActivity.class);
        intent.putExtra("flag", 1);
        // Request code 0x0b is matched in onActivityResult to read the department name, number and
        // leader number.
        startActivityForResult(intent, 0x0b);
    }

    /**
     * 选择时间
     */
    public void selectTime(View view) {
        // The picker opens at the time already shown, so each opening starts from the last choice.
        customDatePicker.show(mTime.getText().toString());
    }

    /**
     * 保存
     */
    public void save(View view) {
        convenientPhotoList = new JSONArray(); // 置空

        // A save needs at least one photo or a non-empty description. Photos take the upload path
        // first, while a description alone goes straight to the record post.
        if (selImageList.size() == 0 && mDescription.getText().toString().equals("")) {
            CustomToast.showToast(this, "图片和描述请至少输入一项!", 1000);
        } else if (selImageList.size() != 0) {
            // 上传图片
            uploadPic();
        } else {
            // 保存事件
            saveNoDangerInspect();
        }
    }

    /**
     * 弹出选择菜单
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is only shown while the activity is not finishing, since showing a window on
        // a finishing activity can fail; it is returned either way.
        if (!(this).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 opens the camera/album menu; any other position is a thumbnail and opens the
        // preview.
        switch (position) {
            case -1:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调用相机
                                // Only the remaining room is offered: with 3 photos already chosen
                                // and a maximum of 8, at most 5 more can be picked.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent it = new Intent(NoDangerPicCheckActivity.this, ImageGridActivity.class);
                                // The TAKE extra makes the grid screen go straight to the camera.
                                // Both choices share request code 100 and return with
                                // RESULT_CODE_ITEMS.
                                it.putExtra("TAKE", true); //设置为直接调用相机
                                startActivityForResult(it, 100);
                                break;
                            case 1: // 打开相册
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(NoDangerPicCheckActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, 100);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                // 打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's list and the tapped index; request code 101 is
                // matched when it returns with RESULT_CODE_BACK.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here RESULT_OK only comes from the department picker; the image screens answer with
        // their own result codes, checked below.
        if (resultCode == RESULT_OK) {  // 返回数据@selectDepartment
            switch (requestCode) {
                case 0x0b:
                    String deptName = data.getStringExtra("deptName");
                    mDept.setText(deptName);
                    mDeptNo = data.getStringExtra("deptNo");
                    mLeaderNo = data.getStringExtra("leaderNo");
                    // 添加完成后，切换图片
                    mSelectDept.setVisibility(View.GONE);
                    mDept.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // 将所选择的图片进行显示
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview may delete photos, so its returned list replaces the selection
                    // instead of adding to it.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


    /**
     * 上传图片文件
     */
    private void uploadPic() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // The progress dialog opened here is not closed on success; saveNoDangerInspect's
        // callbacks close it when the record post ends.
        mHttpHelper.picPost("http://erp.company.example/erp/es/jsp/fileUpload.jsp", selImageList, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // 等待图标
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NoDangerPicCheckActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Line breaks are stripped from the reply, and for several files it is split on
                // ';'. For example, 'a;b;\r\n' yields ids a and b, because split drops trailing
                // empty strings. A single file's reply is taken whole as one id.
                if (selImageList.size() > 1) {
                    String[] results = resString.replace("\r\n", "").split(";");
                    for (String result : results) {
                        convenientPhotoList.put(result);
                    }
                } else {
                    convenientPhotoList.put(resString.replace("\r\n", ""));
                }
                // 当图片上传完成后保存事件
                saveNoDangerInspect();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NoDangerPicCheckActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 保存事件
     */
    private void saveNoDangerInspect() {
        // 构造jsonObject
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("createUserId", preferences.getString("userNo", "")); // 创建用户id
            paramObject.put("dangerType", "B"); //检查类型
            // The picker gives minute precision, so 'HH:mm' gains ':00' as the seconds field.
            paramObject.put("checkDateTime", mTime.getText().toString() + ":00");
            // If no department was chosen, mDeptNo and mLeaderNo are null, and org.json's put with
            // a null value removes the key instead of sending it.
            paramObject.put("deptNo", mDeptNo);
            // This array is empty when no photos were attached, so the record then carries an
            // empty id list.
            paramObject.put("convenientPhotoList", convenientPhotoList);
            // The description goes through TextUtil.toURLEncoded before it is placed in the JSON.
            paramObject.put("dangerDesc", TextUtil.toURLEncoded(mDescription.getText().toString()));
            paramObject.put("personInCharge", mLeaderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole record travels as one JSON string in the 'data' form field, with the check
        // type repeated as 'type'.
        Map<String, String> param = new HashMap<>();
        param.put("data", paramObject.toString());
        param.put("type", "B");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.company.example/erp/es/do?_pageId=esjjDangerSourceInspect&_action=create", param, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NoDangerPicCheckActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // This ends the waiting dialog that uploadPic started when photos were sent.
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // 请求成功
                    if (jsonObject.getInt("statusCode") == 200) {
                        CustomToast.showToast(NoDangerPicCheckActivity.this, jsonObject.getString("msg"), 1000);
                        finish(); // 关闭当前activity
                    } else {
                        CustomToast.showToast(NoDangerPicCheckActivity.this, "请求数据错误", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(NoDangerPicCheckActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(NoDangerPicCheckActivity.this, "请求数据错误", 1000);
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
