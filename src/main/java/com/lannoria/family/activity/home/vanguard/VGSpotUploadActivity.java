/*
 * Lets a logged-in user report a vehicle violation with up to three photos and send it as one
 * multipart upload. The employee number and name come from stored login preferences; violation
 * type and vehicle type are filled by picking from fixed option lists in a dialog. Photos are
 * added through the image picker (camera or album) and can be removed in a preview screen;
 * onActivityResult merges or replaces selImageList to match. postSubmit checks that every text
 * field is filled, names unnamed images, and posts fields and images together, showing the
 * server's "Message" text as the result.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lannoria.family.R;
import com.lannoria.family.adapter.ImagePickerAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.GlideImageLoader;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.SelectDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VGSpotUploadActivity extends VGBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private static final String TAG = VGSpotUploadActivity.class.getSimpleName();
    private ImagePickerAdapter adapter;
    /**
     * Shared with ImagePickerAdapter: picker results are appended and preview results replace its
     * contents, and the same list is what postSubmit uploads.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    private int isShow = 0;
    private TextView tv_submit;
    private TextView tvTitle;
    private LinearLayout llContent;

    private EditText etCarno;
    private TextView tvUploadEmName;
    private TextView tvUploadEmNo;
    private EditText etUploadEmContact;
    private EditText etUploadBreakType;
    private EditText etUploadBreakPlace;
    private EditText etUploadCarType;
    private EditText etMark;
    private RecyclerView recyclerView;

    private SharedPreferences preferences;
    private ArrayList<ImageItem> images = null;

    /**
     * Caps the photos both in the adapter and in the picker's per-visit limit.
     */
    private final int maxImgCount = 3;

    /**
     * Read once from the "loginResult" preferences in initView, then shown on screen and sent as
     * the uploader's number and name.
     */
    private String userNo = "";
    private String userName = "";

    private DialogUtil dialogUtil = null;
    private List<SelectItem> breakTypeList = new ArrayList<>();
    private List<SelectItem> carTypeList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgspot_upload);

        initView();
        initImagePicker();
        initCheckList();
    }

    /**
     * Only an item's display name reaches the form, so the upload carries the visible label text
     * rather than the numeric id or code.
     */
    private void initCheckList() {
        breakTypeList.add(new SelectItem("违停", 0, "0"));
        breakTypeList.add(new SelectItem("车身脏污", 1, "1"));
        breakTypeList.add(new SelectItem("电动三轮车载人", 2, "2"));
        breakTypeList.add(new SelectItem("超高", 3, "3"));
        breakTypeList.add(new SelectItem("抛洒滴漏", 4, "4"));
        breakTypeList.add(new SelectItem("其他", 5, "5"));

        carTypeList.add(new SelectItem("半挂车", 0, "0"));
        carTypeList.add(new SelectItem("货车", 1, "1"));
        carTypeList.add(new SelectItem("电动三轮车", 2, "2"));
        carTypeList.add(new SelectItem("其他", 3, "3"));
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        llContent = (LinearLayout) findViewById(R.id.ll_content);

        etCarno = (EditText) findViewById(R.id.et_carno);

        tvUploadEmName = (TextView) findViewById(R.id.tv_upload_em_name);

        tvUploadEmNo = (TextView) findViewById(R.id.tv_upload_em_no);

        etUploadEmContact = (EditText) findViewById(R.id.et_upload_em_contact);

        etUploadBreakType = (EditText) findViewById(R.id.et_upload_break_type);
        etUploadBreakPlace = (EditText) findViewById(R.id.et_upload_break_place);
        etUploadCarType = (EditText) findViewById(R.id.et_upload_car_type);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etMark = (EditText) findViewById(R.id.et_mark);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        findViewById(R.id.iv_breaktype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" tells the dialog callback to fill the violation-type field from
                // breakTypeList.
                showCustomDialog(breakTypeList, "0");
            }
        });
        findViewById(R.id.iv_cartype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" selects the vehicle-type field and carTypeList.
                showCustomDialog(carTypeList, "1");
            }
        });

        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        userName = preferences.getString("realName", null);

        tvUploadEmNo.setText(userNo);
        tvUploadEmName.setText(userName);

        selImageList = new ArrayList<>();
        // The adapter receives the limit so the grid can show at most three slots plus its add
        // entry; the grid lays them out four per row.
        adapter = new ImagePickerAdapter(VGSpotUploadActivity.this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(VGSpotUploadActivity.this);

        recyclerView.setLayoutManager(new GridLayoutManager(VGSpotUploadActivity.this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSubmit();
            }
        });
    }

    /**
     * The click callback looks up the name in the list chosen by type rather than in datas, so
     * type and list must be passed as matching pairs.
     */
    private void showCustomDialog(List<SelectItem> datas, final String type) {
        CustomDialog customDialog = new CustomDialog(this, datas, "请选择", "white", "weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("0".equals(type)) {                                      //type为0，表示违章类型选择框
                    etUploadBreakType.setText(breakTypeList.get(position).getName());
                } else if ("1".equals(type)) {                                 //type为1，表示车辆类型选择框
                    etUploadCarType.setText(carTypeList.get(position).getName());
                }
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    /**
     * All six text fields must be non-empty; the photo list may be empty and is still sent as the
     * file set.
     */
    private void postSubmit() {

        String carno = etCarno.getText().toString();
        String uploadEmContact = etUploadEmContact.getText().toString();
        String uploadBreakType = etUploadBreakType.getText().toString();
        String uploadBreakPlace = etUploadBreakPlace.getText().toString();
        String uploadCarType = etUploadCarType.getText().toString();
        String mark = etMark.getText().toString();


        // Example: every field filled except the remark makes the whole test false, so nothing is
        // sent and the required-field toast appears.
        if (!carno.equals("") && !uploadEmContact.equals("") && !uploadBreakType.equals("") &&
                !uploadBreakPlace.equals("") && !uploadCarType.equals("") && !mark.equals("")) {
            // The keys are the form field names sent to the upload endpoint, spelled exactly as
            // shown.
            Map<String, Object> paras = new HashMap<>();
            paras.put("CarsNo", carno);
            paras.put("PhoneNo", uploadEmContact);
            paras.put("CarsType", uploadCarType);
            paras.put("ViolationPlace", uploadBreakPlace);//违章地点
            paras.put("ViolationType", uploadBreakType);
            paras.put("UploadPerNmae", userName);
            paras.put("Remark", mark);
            paras.put("UploadPerNo", userNo);

            // An image with no name gets the last 23 characters of its path; for a 40-character
            // path that is characters 17 to 39, which keeps the file name and extension.
            for (int i = 0; i < selImageList.size(); i++) {
                if (TextUtils.isEmpty(selImageList.get(i).getName())) {
                    selImageList.get(i).setName(selImageList.get(i).getPath().substring(selImageList.get(i).getPath().length() - 23));
                }
            }

            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            Log.d("111", "上传地址：http://legacy.company.example:81/erp/msb/jsp/msbjDangerUpload.jsp");
            // Sends the fields and images in one multipart request; the progress dialog opens in
            // onRequestBefore and each of the three other callbacks closes it.
            mHttpHelper.uploadImgWithParasPost("https://webapi.company.example/webApi/api/File/PostUpLoadViolation", paras, selImageList, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {
                    dialogUtil.showProgressDialog("图片上传中...");
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(VGSpotUploadActivity.this, "连接服务器失败", 1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    dialogUtil.closeProgressDialog();
                    LogUtils.d("111", "上传图片返回的结果！" + resString);
                    initBackData(resString);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(VGSpotUploadActivity.this, "请求数据错误", 1000);
                }
            });
        } else {
            CustomToast.showToast(getApplicationContext(), "必填项输入错误", 1000);
        }
    }

    /**
     * A reply that is not a JSON object, or has no "Message" key, lands in the catch and shows a
     * generic server-error toast.
     */
    private void initBackData(String resString) {
        try {
            JSONObject ob = new JSONObject(resString);
            CustomToast.showToast(VGSpotUploadActivity.this, ob.getString("Message"), 1000);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(VGSpotUploadActivity.this, "服务器异常！", 1000);
        }
    }

    /**
     * 把当时picker回传的参数保存
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and preview screens report through their own result codes, so each branch
        // also checks the request code (100 for picking, 101 for preview).
        if (resultCode == RESULT_OK) {
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // The picker returns only the newly chosen images, so they are added to the
                // existing selection.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                // Preview returns the images left after deletions, so the selection is replaced
                // wholesale.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * 图片列表的点击：添加图片或打开预览
     */
    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is handled as the add slot; any other position opens the preview at that
        // image.
        switch (position) {
            case -1:
                //添加图片
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(VGSpotUploadActivity.this, ImageGridActivity.class);
                                // The "TAKE" extra asks ImageGridActivity to open the camera
                                // directly instead of the album grid.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(VGSpotUploadActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 100);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the full current list and the tapped index; its edited list
                // comes back under request code 101.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    /**
     * 图片选择器的初始化
     */
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings persist past this screen; only the
        // select limit is reset later, on each add click.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());    //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // Skipping show() while the activity is finishing avoids attaching a dialog to a window
        // that is going away; the dialog is still returned either way.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}
