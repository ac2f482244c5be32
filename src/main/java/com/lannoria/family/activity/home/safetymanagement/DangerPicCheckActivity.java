/*
 * Records a danger-source inspection. The user sets a check time, writes a description and
 * attaches up to eight photos, then submits. Photos come back from the picker screens in
 * onActivityResult and are kept in selImageList, which the grid adapter displays. On save, any
 * photos are uploaded first and the returned URLs are gathered in convenientPhotoList;
 * saveNoDangerInspect posts the record only after that upload succeeds. The progress dialog opened
 * before the upload stays up until the record request's callbacks close it, and a successful save
 * closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ImagePickerAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.GlideImageLoader;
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
 * Implements the adapter's click listener, so a tap on any grid tile arrives in onItemClick with
 * that tile's position.
 */
public class DangerPicCheckActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener  {

    private final static String TAG = DangerPicCheckActivity.class.getSimpleName();

    /**
     * Opened on the "loginResult" file; only userNo is read from it, and it is sent as the
     * inspector id.
     */
    private SharedPreferences preferences;
    private DialogUtil dialogUtil;
    private CustomDatePicker customDatePicker;

    private TextView mTitle;
    private EditText mDescription;      //描述
    private TextView mDept;             //部门
    private ImageView mSelectDept;      //选择部门按钮
    private TextView mTime;             //检查时间

    private ImagePickerAdapter adapter;
    /**
     * Holds the list returned by the most recent picker or preview screen; it is reassigned on
     * every result and only used to feed selImageList.
     */
    private ArrayList<ImageItem> images = null;                 //当前选择的所有图片
    /**
     * Gets one URL string per uploaded picture. It is recreated on every save, so a retried save
     * does not resend entries from an earlier attempt.
     */
    private JSONArray convenientPhotoList;                      //上传后返回的调用URL集合
    /**
     * Also passed to the adapter and used for the picker's limits. With four grid columns, eight
     * images fill two rows.
     */
    private int maxImgCount = 8;                                //允许选择图片最大数目
    /**
     * The list of attached photos. The adapter receives this same list object, so the list and the
     * grid stay in step.
     */
    private ArrayList<ImageItem> selImageList;
    private RelativeLayout mSelectLayout;
    private View mDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_danger_check);
        dialogUtil = new DialogUtil(this);

        // Configures the shared picker with the same limit before any picker screen can be opened
        // from this activity.
        CommonUtil.initImagePicker(maxImgCount);

        initView();
        initDatePicker();
    }

    private void initView() {
        preferences = getSharedPreferences("loginResult",MODE_PRIVATE);
        convenientPhotoList = new JSONArray();
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("危险源检查");
        mTime = (TextView) findViewById(R.id.time);
        mDept = (TextView) findViewById(R.id.department);
        mSelectDept = (ImageView) findViewById(R.id.select_dept);
        mDescription = (EditText) findViewById(R.id.description);

        mSelectLayout = (RelativeLayout) findViewById(R.id.select_layout);
        // The department row is hidden here. The department sent with the record is the launching
        // intent's deptNo extra, not anything chosen on this screen.
        mSelectLayout.setVisibility(View.GONE);
        mDivider = findViewById(R.id.divider);
        mDivider.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Created before the adapter because the adapter is built on this list.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initDatePicker(){
        // The picker returns text in this same pattern. saveNoDangerInspect relies on that when it
        // appends seconds to the shown text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mTime.setText(now);

        // The selectable range runs from a fixed earliest time up to the moment the screen opened,
        // so later times cannot be chosen. That moment is also the default value shown.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTime.setText(time);
            }
        }, "2000-01-01 00:00", now, 0);

        customDatePicker.showSpecificTime(true);  // 显示时和分
        customDatePicker.setIsLoop(true);  //允许循环滚动
    }

    /**
     * Configures the shared ImagePicker singleton with Glide loading, a camera button, an 800 by
     * 800 pixel rectangular crop frame and 1000 by 1000 output.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
    }

    /**
     * 选择时间
     * @param view
     */
    public void selectTime(View view){
        // Opens the picker positioned at whatever time the label currently shows.
        customDatePicker.show(mTime.getText().toString());
    }

    /**
     * 保存当前部门未发现隐患记录
     * @param view
     */
    public void save(View view){
        // Starts from an empty list so that URLs from a failed or earlier attempt are not sent
        // again.
        convenientPhotoList = new JSONArray();
        // At least one of photos or description is required. When photos exist they are always
        // uploaded first, and the record is saved from the upload's success callback; otherwise
        // the record is saved at once with an empty photo list.
        if(selImageList.size() == 0 && mDescription.getText().toString().equals("")){
            CustomToast.showToast(this,"图片和描述请至少输入一项!",1000);
        }else if(selImageList.size() != 0) {
            uploadPic();
        }else{
            saveNoDangerInspect();
        }
    }


    /**
     * 弹出选择拍照相册dialog
     *
     * @param mListener
     * @param names
     * @return
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener mListener, List<String> names) {
        // The dialog is only shown while the activity is not finishing, but it is returned in
        // either case.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, mListener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 opens the camera/album chooser. Any other position opens a preview of the
        // selected photos starting at the tapped one.
        switch (position) {
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the full list plus the start index. The edited list comes back
                // in onActivityResult under request code 101.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, 101);

                break;
            case -1:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                        switch (which) {
                            case 0:
                                // Only the remaining slots may be picked. For example, with 3
                                // photos already chosen, the limit becomes 8 - 3 = 5.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(DangerPicCheckActivity.this, ImageGridActivity.class);
                                // Setting this extra opens the camera directly. The album branch
                                // below leaves it out and shows the image grid instead.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(DangerPicCheckActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 100);
                                break;
                        }
                    }
                }, names);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the camera/album picker, which reports RESULT_CODE_ITEMS. Request 101 is
        // the preview, which reports RESULT_CODE_BACK. Any other combination is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New picks are appended to the photos already attached.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview can delete photos, so its returned list replaces the current one
                    // rather than being added to it.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * 上传文件
     */
    private void uploadPic() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Every selected image is sent in a single call, and the response text carries the stored
        // paths.
        mHttpHelper.picPost("http://portal.steelworks.example/erp/es/jsp/fileUpload.jsp", selImageList, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // This dialog is not closed on success here. It stays open through the record
                // request that follows.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerPicCheckActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // With several images the response is split on semicolons after line breaks are
                // removed; for example, "a.jpg;b.jpg" becomes two entries. A single image's
                // response is stored whole.
                if(selImageList.size()>1) {
                    String[] result2 = resString.replace("\r\n", "").split(";");
                    for (String aResult2 : result2) {
                        convenientPhotoList.put(aResult2);
                    }
                }else{
                    convenientPhotoList.put(resString.replace("\r\n", ""));
                }
                // The record is saved only after the photo URLs have been collected.
                saveNoDangerInspect();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerPicCheckActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 保存当前部门未发现隐患记录
     */
    private void saveNoDangerInspect(){
        // Builds the record as JSON, which is sent as one form field.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("deptNo", getIntent().getStringExtra("deptNo"));             //部门代码
            paramObject.put("createUserId",preferences.getString("userNo",""));          //检查人
            paramObject.put("dangerSourceId", getIntent().getStringExtra("id"));         //关联表id,危险源或者通知公告id
            paramObject.put("dangerType", "B");                                          //关联表区分,通知公告A 危险源B
            // Adds zero seconds to the shown time, so "08:30" is sent as "08:30:00".
            paramObject.put("checkDateTime", mTime.getText().toString() + ":00");        //检查时间
            paramObject.put("convenientPhotoList", convenientPhotoList);                 //图片
            // The description is URL-encoded before it is placed in the JSON.
            paramObject.put("dangerDesc", TextUtil.toURLEncoded(mDescription.getText().toString()));  //描述

        } catch (JSONException e) {
            // If building the JSON fails, the request still goes out with whatever fields were
            // already added.
            e.printStackTrace();
        }

        // The form carries the JSON under "data" and repeats the "B" marker under "type".
        Map<String, String> param = new HashMap<>();
        param.put("data", paramObject.toString());
        param.put("type", "B");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://portal.steelworks.example/erp/es/do?_pageId=esjjDangerSourceInspect&_action=create", param, new BaseCallback<String>() {

            // Opens no dialog of its own.
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerPicCheckActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Only status 200 counts as success. In that case the server's msg is shown
                    // and the screen closes; any other status keeps the screen open so the user
                    // can retry.
                    if(jsonObject.getInt("statusCode") == 200){
                        CustomToast.showToast(DangerPicCheckActivity.this, jsonObject.getString("msg"),1000);
                        finish();
                    }else{
                        CustomToast.showToast(DangerPicCheckActivity.this, "请求数据错误", 1000);
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks statusCode, is reported as a
                    // request error.
                    e.printStackTrace();
                    CustomToast.showToast(DangerPicCheckActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerPicCheckActivity.this, "请求数据错误", 1000);
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
