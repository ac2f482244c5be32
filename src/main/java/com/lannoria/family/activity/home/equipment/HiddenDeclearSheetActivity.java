/*
 * Screen for filing a safety hazard report: on start it loads a list of locations from the server,
 * and the user then picks a location, an equipment code (through a separate activity), an expected
 * date, a description and up to eight photos. Submitting with no photos calls postSheet directly;
 * with photos, uploadPic uploads them first, fills approvalAttaches from the server's reply and
 * then calls postSheet. postSheet checks the required fields, turns the attachments into a JSON
 * string, splits the equipment code into three parts and posts the report, closing the screen on
 * success. The fields workshop, deptNo, selImageList and approvalAttaches carry state between the
 * selection callbacks and these two upload steps.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ImagePickerAdapter;
import com.lannoria.family.model.ApprovalAttach;
import com.lannoria.family.model.ToWhereBean;
import com.lannoria.family.model.ToWhereDialog;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.GlideImageLoader;
import com.lannoria.family.utils.LogUtils;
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
 * 安全-隐患上报单 Activity
 */
public class HiddenDeclearSheetActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Returned by getActivityName.
     */
    private static final String TAG = HiddenDeclearSheetActivity.class.getSimpleName();
    /**
     * Made visible by the handler once the location list has loaded.
     */
    private LinearLayout mContainerLl;
    private RelativeLayout rlSelworkshop;
    private ImageView ivSelworkshop;
    private RelativeLayout rlSeldept;
    private ImageView ivSeldept;
    private RelativeLayout rlSeldate;
    private ImageView ivSeldate;
    private CustomDatePicker customDatePicker;
    private SharedPreferences preferences;
    /**
     * Read from the "loginResult" preferences with a null default, so it stays null if no login
     * was stored; shown in tvUser and sent as emqNo.
     */
    private String userNo = "";
    private TextView etDes;
    /**
     * Equipment code returned by SelectEquipTreeViewActivity; a length of 6, 8 or 10 decides how
     * it is split into eqNo, partsNo and parts2No.
     */
    private String deptNo = "";
    /**
     * DEPNO of the location picked in the dialog; while it is empty, both submit paths refuse to
     * send.
     */
    private String workshop = "";
    private Map<String, String> saveParam;
    /**
     * Incremented for each message 0 the handler receives.
     */
    private int isShow = 0;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> images = null;
    /**
     * The same list instance is handed to the adapter, so the picker results written here are what
     * the grid shows and what uploadPic sends.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Also the picker's limit; each picker launch is given only the slots still free.
     */
    private int maxImgCount = 8; //允许选择图片最大数
    private Map<String, String> params;
    /**
     * Filled by initCarNoData with DEPNO/DEPNAME pairs and shown by showUnitialog; entries are
     * appended, never cleared.
     */
    private List<ToWhereBean> unitLists = new ArrayList<>();
    /**
     * Attachment records parsed from the photo upload reply; postSheet reads them.
     */
    private List<ApprovalAttach> approvalAttaches = new ArrayList<>();
    /**
     * Copies of approvalAttaches whose sizes are rewritten as text, so the parsed originals keep
     * their raw byte counts.
     */
    private List<ApprovalAttach> submitAttaches = new ArrayList<>();
    /**
     * JSON array of submitAttaches, or an empty string when there are none; posted under the "url"
     * key.
     */
    private String attachList = "";
    private Map<String, String> toolsParams;
    private Map<String, String> createParam;
    private Map<String, String> timeParams;
    private TextView tv_submit;
    private TextView tvWorkshop;
    private TextView tvDept;
    private TextView tvDate;
    private TextView tvUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_declear_sheet);
        //获取登录用户信息
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);
        // Must run before initDateView, which writes the default date into tvDate.
        initView();
        initDateView();
        initImagePicker();
        // Starts loading the location list as soon as the screen is built.
        getCarType();
    }


    /**
     * Posts to the list endpoint with a progress dialog, which every callback closes; only
     * onSuccess goes on, handing the body to initCarNoData.
     */
    private void getCarType() {
        final DialogUtil dialogUtil = new DialogUtil(HiddenDeclearSheetActivity.this);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> toolsParams = new HashMap<>();
        // The endpoint is sent a "key" parameter with an empty value.
        toolsParams.put("key", "");
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        String url = "http://erp.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP";
        LogUtils.d("url", "出差工具：" + url);
        mHttpHelper.post(url, toolsParams, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(HiddenDeclearSheetActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                //解析json数据
                initCarNoData(resString);
                LogUtils.d("111", "交通工具：" + resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(HiddenDeclearSheetActivity.this, "请求数据错误", 1000);
            }

        });
    }

    /**
     * Expects a body like {"status":"200","backMsg":"[{\"DEPNO\":\"A1\",\"DEPNAME\":\"Shop\"}]"}
     * and adds one trimmed ToWhereBean per element; any other status or an empty array leaves
     * unitLists unchanged and sends no message.
     */
    private void initCarNoData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = "";
            // A missing or null status becomes "", which fails the "200" check below.
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // getString returns the JSON text whether backMsg holds a string or an array, so
                // it is re-parsed as an array either way.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ToWhereBean item = new ToWhereBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setDEPNAME(obj.getString("DEPNAME").toString().trim());
                        item.setDEPNO(obj.getString("DEPNO").toString().trim());
                        unitLists.add(item);
                    }

                    //显示列表
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(HiddenDeclearSheetActivity.this, "服务器异常！", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Handles only message 0: because isShow starts at 0 and only increases, the container becomes
     * visible on the first message and stays visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Binds the form views and their click handlers, and creates selImageList and the photo
     * adapter.
     */
    private void initView() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        rlSelworkshop = (RelativeLayout) findViewById(R.id.rl_selworkshop);
        ivSelworkshop = (ImageView) findViewById(R.id.iv_selworkshop);
        tvWorkshop = (TextView) findViewById(R.id.tv_workshop);
        rlSeldept = (RelativeLayout) findViewById(R.id.rl_seldept);
        ivSeldept = (ImageView) findViewById(R.id.iv_seldept);
        tvDept = (TextView) findViewById(R.id.tv_dept);
        rlSeldate = (RelativeLayout) findViewById(R.id.rl_seldate);
        ivSeldate = (ImageView) findViewById(R.id.iv_seldate);
        tvDate = (TextView) findViewById(R.id.tv_date);
        etDes = (TextView) findViewById(R.id.et_des);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tvUser = (TextView) findViewById(R.id.tv_user);
        tvUser.setText(userNo);

        //设置日期
        TextView tvSeletedDate = (TextView) findViewById(R.id.tv_date);
        // The picker is created later in initDateView, but a click can only arrive after onCreate
        // has finished, so it is set by then.
        tvSeletedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过CustomDatePicker控件设置日期
                customDatePicker.show(tvDate.getText().toString());
            }
        });

        //选择设备
        ImageView ivSelectDevice = (ImageView) findViewById(R.id.iv_seldept);

        // Request code 34 is the one onActivityResult reads deptNo and deptName from.
        ivSelectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HiddenDeclearSheetActivity.this, SelectEquipTreeViewActivity.class);
                intent.putExtra("flag", 0);
                startActivityForResult(intent, 34);
            }
        });

        //地点
        ImageView ivWorkshop = (ImageView) findViewById(R.id.iv_selworkshop);
        // Passes unitLists as it is at click time, so if the load has not finished yet the dialog
        // shows an empty or partial list.
        ivWorkshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitialog(tvWorkshop, unitLists);
            }
        });

        //提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先上传隐患图片
                if (selImageList.size() == 0) {
                    // Without photos the report goes out straight away with whatever
                    // approvalAttaches already holds; with photos, uploadPic checks the fields,
                    // uploads and then calls postSheet.
                    postSheet();
                } else {
                    uploadPic();
                }

            }
        });

        //上传照片
        RecyclerView recyclerViewPic = (RecyclerView) findViewById(R.id.recyclerView);
        // Created here so that the submit handler and onActivityResult never meet a null list.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Shows the chosen photos and the add cell in four columns.
        recyclerViewPic.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewPic.setHasFixedSize(true);
        recyclerViewPic.setAdapter(adapter);

    }

    /**
     * Sets up the shared ImagePicker instance that ImageGridActivity uses; onItemClick later
     * replaces the select limit with the number of free slots before each launch.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    /**
     * Runs either directly from the submit button or after a successful photo upload; the check on
     * required fields happens here, after the attachment JSON has been built.
     */
    private void postSheet() {
        //把获取的附件信息转换成服务器要求的字符串并拼接
        submitAttaches.clear();
        // Copies each attachment so that the size formatting below does not overwrite the records
        // in approvalAttaches.
        for (int i = 0; i < approvalAttaches.size(); i++) {

            ApprovalAttach approvalAttach = new ApprovalAttach();
            approvalAttach.setExt(approvalAttaches.get(i).getExt());
            approvalAttach.setFileName(approvalAttaches.get(i).getFileName());
            approvalAttach.setFileSize(approvalAttaches.get(i).getFileSize());
            approvalAttach.setFilePath(approvalAttaches.get(i).getFilePath());
            submitAttaches.add(approvalAttach);
        }
        if (submitAttaches.size() != 0) {
            //格式化文件的大小
            for (int i = 0; i < submitAttaches.size(); i++) {
                // Sizes are parsed as whole bytes and divided by 1024 with truncation: 500 becomes
                // "500B", 2048 becomes "2KB" and 2500000 becomes "2MB"; a value of 1024 MB or more
                // matches no branch and keeps its plain number.
                int file = Integer.parseInt(submitAttaches.get(i).getFileSize());
                if (file < 1024) {
                    submitAttaches.get(i).setFileSize(file + "B");
                } else if (file / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(file / 1024 + "KB");
                } else if (file / 1024 / 1024 < 1024) {
                    submitAttaches.get(i).setFileSize(file / 1024 / 1024 + "MB");
                }
            }
            attachList = new Gson().toJson(submitAttaches).toString();
        } else {
            attachList = "";
        }
        //发送隐患上报单其他信息

        String workDeptNo = workshop;
        String eqNo = "";
        String partsNo = "";
        String parts2No = "";
        // Splits the code by length: "1234567890" gives eqNo "123456", partsNo "78" and parts2No
        // "90"; an empty code or any other length leaves all three empty, so equipment is
        // optional.
        if (deptNo.length() == 6) {
            eqNo = deptNo.substring(0, 6);
        } else if (deptNo.length() == 8) {
            eqNo = deptNo.substring(0, 6);
            partsNo = deptNo.substring(6, 8);
        } else if (deptNo.length() == 10) {
            eqNo = deptNo.substring(0, 6);
            partsNo = deptNo.substring(6, 8);
            parts2No = deptNo.substring(8, 10);
        }
        String dangerDesc = etDes.getText().toString().trim();
        // Dashes become slashes, so yyyy-MM-dd is sent as yyyy/MM/dd.
        String expectTime = tvDate.getText().toString().replace("-", "/");
        String emqNo = userNo;

        // 上传附件完成后，发送隐患上报单
        if (!workDeptNo.equals("") && !expectTime.equals("") && !dangerDesc.equals("")) {
            final DialogUtil dialogUtil = new DialogUtil(HiddenDeclearSheetActivity.this);
            dialogUtil.showProgressDialog("提交中...");
            Map<String, String> toolsParams = new HashMap<>();
            toolsParams.put("workDeptNo", workDeptNo);
            toolsParams.put("eqNo", eqNo);
            toolsParams.put("partsNo", partsNo);
            toolsParams.put("parts2No", parts2No);
            // Only the free-text description is URL-encoded before posting.
            toolsParams.put("dangerDesc", TextUtil.toURLEncoded(dangerDesc));
            toolsParams.put("expectTime", expectTime);
            toolsParams.put("emqNo", emqNo);
            toolsParams.put("url", attachList);
            final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            String url = "http://erp.example:81/erp/msb/do?_pageId=msbcDangerController&_action=createDanger";
            LogUtils.d("url", (url + "||" + toolsParams.toString()));
            mHttpHelper.post(url, toolsParams, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(HiddenDeclearSheetActivity.this, "请求数据失败", 1000);

                }

                @Override
                public void onSuccess(Response response, String resString) {
                    dialogUtil.closeProgressDialog();
                    Log.d("111", "提交结果：" + resString);
                    //处理提交结果
                    initSubmitBackData(resString);

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(HiddenDeclearSheetActivity.this, "请求数据错误", 1000);
                }

            });
        } else {
            CustomToast.showToast(HiddenDeclearSheetActivity.this, "车间编号、期望时间、现象描述为必填项", 1000);
        }
    }

    /**
     * Expects statusCode and message; on "200" it shows the message and finishes, otherwise it
     * shows the message and keeps the form so the user can retry; a missing message throws and
     * leads to the generic server error toast.
     */
    private void initSubmitBackData(String resString) {
        try {
            JSONObject resobj = new JSONObject(resString);
            String statusCode = "";
            if (resobj.isNull("statusCode")) {
                statusCode = "";
            } else {
                statusCode = resobj.getString("statusCode");
            }
            if ("200".equals(statusCode)) {
                CustomToast.showToast(HiddenDeclearSheetActivity.this, resobj.getString("message"), 1000);
                finish();
            } else {
                CustomToast.showToast(HiddenDeclearSheetActivity.this, resobj.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(HiddenDeclearSheetActivity.this, "服务器异常！", 1000);
        }
    }

    //选择车间
    private void showUnitialog(final TextView tv, final List<ToWhereBean> toWhereList) {

        // Picking a row stores its DEPNO in workshop, shows code followed by name in tv
        // (tvWorkshop from the caller), keeps the code as the view's tag and closes the dialog.
        final ToWhereDialog personDialog = new ToWhereDialog(HiddenDeclearSheetActivity.this, toWhereList, "选择地点");
        personDialog.setOnItemclickListener(new ToWhereDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                workshop = toWhereList.get(position).getDEPNO();
                tv.setText(toWhereList.get(position).getDEPNO() + toWhereList.get(position).getDEPNAME());
                tv.setTag(toWhereList.get(position).getDEPNO());
                personDialog.dismiss();
            }
        });
        personDialog.show();
    }

    /**
     * 通过CustomDatePicker控件设置日期
     */
    private void initDateView() {
        // Fills tvDate with today's date in yyyy-MM-dd, the same format postSheet later converts;
        // the picker writes its choice back into tvDate and shows no hour or minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date time = new Date(System.currentTimeMillis());
        // 初始化时间
        tvDate.setText(sdf.format(time));
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvDate.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }
    /******************************************************
     * 获取选择的装置以及拍照或者相册返回的图片
     ************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode first: RESULT_OK carries the equipment choice, and the
        // ImagePicker codes carry photo results from the grid (100) or the preview (101).
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 34:
                    //获取选择的装置
                    deptNo = data.getStringExtra("deptNo");
                    String deptName = data.getStringExtra("deptName");
                    tvDept.setText(deptName);
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Grid results are appended; since each launch was limited to the free slots, with 3
            // photos already chosen at most 5 more can come back, keeping the total at 8 or fewer.
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview screen can delete photos, so the list it returns replaces the current
            // one instead of being added to it.
            if (data != null && requestCode == 101) {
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
     * Checks the same required fields as postSheet so that no photos are uploaded for a report
     * that would be refused; the equipment parts worked out here are only local, and postSheet
     * works them out again.
     */
    private void uploadPic() {
        String workDeptNo = workshop;
        String eqNo = "";
        String partsNo = "";
        String parts2No = "";
        if (deptNo.length() == 6) {
            eqNo = deptNo.substring(0, 6);
        } else if (deptNo.length() == 8) {
            eqNo = deptNo.substring(0, 6);
            partsNo = deptNo.substring(6, 8);
        } else if (deptNo.length() == 10) {
            eqNo = deptNo.substring(0, 6);
            partsNo = deptNo.substring(6, 8);
            parts2No = deptNo.substring(8, 10);
        }
        String dangerDesc = etDes.getText().toString().trim();
        String expectTime = tvDate.getText().toString().replace("-", "/");
        String emqNo = this.userNo;

        // 校验必填项后上传附件
        if (!workDeptNo.equals("") && !expectTime.equals("") && !dangerDesc.equals("")) {
            final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            final DialogUtil dialogUtil = new DialogUtil(HiddenDeclearSheetActivity.this);
            //上传文件，优先于发送申请单
            //修改图片名字
            for (int i = 0; i < selImageList.size(); i++) {
                if (TextUtils.isEmpty(selImageList.get(i).getName())) {
                    selImageList.get(i).setName(selImageList.get(i).getPath().substring(selImageList.get(i).getPath().length() - 23));
                }
            }
            String picUrl = "http://erp.example:81/erp/msb/jsp/msbjDangerUpload.jsp";
            Log.d("111", "上传地址：" + picUrl);
            // Unlike the other requests, this one opens its progress dialog in onRequestBefore.
            mHttpHelper.picPost(picUrl, selImageList, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {
                    dialogUtil.showProgressDialog("图片上传中...");
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(HiddenDeclearSheetActivity.this, "连接服务器失败", 1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    dialogUtil.closeProgressDialog();
                    LogUtils.d("111", "上传图片返回的结果！" + resString);
                    try {
                        // The reply is a JSON array with one attachment object per photo, each
                        // turned into an ApprovalAttach by Gson; it replaces the previous list
                        // before postSheet runs, and an empty array stops the report with a
                        // failure toast.
                        JSONArray jsonArray = new JSONArray(resString);
                        if (jsonArray.length() != 0) {
                            approvalAttaches.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ApprovalAttach approvalAttach = new Gson().fromJson(jsonArray.getString(i), ApprovalAttach.class);
                                approvalAttaches.add(approvalAttach);
                            }
                            //提交申请单
                            postSheet();
                        } else {
                            CustomToast.showToast(HiddenDeclearSheetActivity.this, "上传附件失败！", 1000);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.showToast(HiddenDeclearSheetActivity.this, "服务器异常！", 1000);
                    }

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(HiddenDeclearSheetActivity.this, "请求数据错误", 1000);
                }
            });
        } else {
            CustomToast.showToast(HiddenDeclearSheetActivity.this, "车间编号、期望时间、现象描述为必填项", 1000);
        }
    }

    /**
     * Position -1 is treated as the add cell and opens a camera-or-album chooser; any other
     * position opens the preview/delete screen at that photo.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case -1:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(HiddenDeclearSheetActivity.this, ImageGridActivity.class);
                                // Asks ImageGridActivity to open the camera directly rather than
                                // the album grid.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(HiddenDeclearSheetActivity.this, ImageGridActivity.class);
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
                // Passes the adapter's current list, which the preview returns under the same key
                // after any deletions.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    /**
     * Shows the chooser only while the activity is not finishing, and returns the dialog whether
     * or not it was shown.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
