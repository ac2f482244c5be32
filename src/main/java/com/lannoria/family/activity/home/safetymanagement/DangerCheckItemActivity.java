/*
 * Lists the check items for one danger source, lets the user mark items as failed with a
 * description and up to four images, and submits the inspection. The items come as a JSON array in
 * the "checkItemList" intent extra and become NoPassedItem rows shown by DangerCheckItemAdapter.
 * Adapter callbacks open the image picker, the image preview or FeedBackActivity, and
 * onActivityResult writes their results back to a row, using request codes 12, 100 and 101. save()
 * checks the failed rows, uploads each one's images, and counts finished rows in the shared count
 * and length fields. When count reaches length, saveNoDangerInspect posts one JSON payload.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.me.FeedBackActivity;
import com.lannoria.family.adapter.DangerCheckItemAdapter;
import com.lannoria.family.adapter.ImagePickerAdapter;
import com.lannoria.family.interFace.SelectImageInterface;
import com.lannoria.family.model.NoPassedItem;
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
 * Implements the image adapter's click listener, but onItemClick here is reached through
 * selectImageInterface, which first records which list row the click belongs to.
 */
public class DangerCheckItemActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private static final String TAG = DangerCheckItemActivity.class.getSimpleName();
    private DialogUtil dialogUtil;
    private TextView mTime;
    private SharedPreferences preferences;
    private ListView myListView;
    private CustomDatePicker customDatePicker;
    private DangerCheckItemAdapter mAdapter;
    /**
     * Holds every check item, passed or failed. selectImage can replace it with the list reference
     * the adapter passes in.
     */
    private ArrayList<NoPassedItem> noPassedItems;
    /**
     * Both arrays are recreated at the start of each save, so a second save does not add to the
     * first one's ids.
     */
    private JSONArray passedItemArray;
    private JSONArray noPassedItemArray;
    /**
     * adapter and selImageList belong to the row last clicked for images. They are set in
     * selectImage before any picker or preview opens, and onActivityResult reads them.
     */
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    /**
     * Per-row image limit. It is also passed to CommonUtil.initImagePicker, and the remaining room
     * is worked out from it before each pick.
     */
    private int maxImgCount = 4;
    private int listItemPosition;
    /**
     * length starts as the row count and drops by one for each passed row. count rises once per
     * finished failed row: at once for a description-only row, and after upload success for a row
     * with images. For example, with 3 rows, 1 passed and 2 with images, length ends at 2 and
     * submission starts when the second upload returns.
     */
    private int length;
    private int count;

    /**
     * Last list returned by the picker or the preview; only onActivityResult reads it.
     */
    private ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_check);
        dialogUtil = new DialogUtil(this);
        // Sets the picker's selection limit before any row can open it.
        CommonUtil.initImagePicker(maxImgCount);
        // initView must run first, because initDatePicker writes to mTime and initCheckItem fills
        // noPassedItems and myListView.
        initView();
        initDatePicker();
        initCheckItem();
    }

    private void initView() {
        // The "loginResult" preferences supply userNo as createUserId when the inspection is
        // submitted.
        preferences = this.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        noPassedItems = new ArrayList<>();
        mTime = (TextView) findViewById(R.id.time);
        myListView = (ListView) findViewById(R.id.list);


    }

    private void initCheckItem() {
        try {
            // A malformed extra is caught below and only logged, so the list then gets no adapter.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("checkItemList"));
            int len = jsonArray.length();
            for (int i = 0; i < len; i ++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id;
                // isNull is true both for a missing key and for a JSON null, so either gives an
                // empty id.
                if (jsonObject.isNull("ID")) {
                    id = "";
                } else {
                    id = jsonObject.getString("ID");
                }
                String content;
                if (jsonObject.isNull("CONTENT")) {
                    content = "";
                } else {
                    content = jsonObject.getString("CONTENT");
                }
                NoPassedItem noPassedItem = new NoPassedItem();
                noPassedItem.setCheckItemId(id);
                noPassedItem.setItemTitle(content);
                // Every row starts as passed, so save only asks for a reason or an image on rows
                // the user has switched to failed.
                noPassedItem.setAgree(true);
                noPassedItems.add(noPassedItem);
            }
            mAdapter = new DangerCheckItemAdapter(this, noPassedItems, selectImageInterface, mListener);
            myListView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the row index and the adapter's list, then keeps that row's image adapter and image
     * list so picker results land on the right row. id is passed on as the onItemClick position:
     * -1 opens the source chooser and any other value opens a preview.
     */
    private SelectImageInterface selectImageInterface = new SelectImageInterface() {
        @Override
        public void selectImage(View v, int id, int position, ArrayList<NoPassedItem> noPassedItems) {
            listItemPosition = position;
            DangerCheckItemActivity.this.noPassedItems = noPassedItems;
            adapter = DangerCheckItemActivity.this.noPassedItems.get(position).getImagePickerAdapter();
            selImageList = DangerCheckItemActivity.this.noPassedItems.get(position).getImageItems();
            DangerCheckItemActivity.this.onItemClick(v,id);
        }

    };


    /**
     * Only the description area is handled. It opens FeedBackActivity with the row position, the
     * current text and flag 1, and case 12 of onActivityResult stores the text it returns.
     */
    private DangerCheckItemAdapter.MyClickListener mListener = new DangerCheckItemAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {

            switch (v.getId()) {
                case R.id.description_layout:
                    NoPassedItem noPassedItem = noPassedItems.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("description", noPassedItem.getItemDesc());
                    intent.putExtra("flag", 1);
                    intent.setClass(DangerCheckItemActivity.this, FeedBackActivity.class);
                    startActivityForResult(intent, 12);
                    break;

            }
        }

    };

    private void initDatePicker() {
        // The same pattern serves for display and for the picker bounds. Seconds are left out here
        // and added as ":00" at submission.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mTime.setText(now);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTime.setText(time);
            }
        }, "2000-01-01 00:00", now, 0);
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }

    public void selectTime(View v) {
        // Opens the picker at the time now shown, not at a fixed default.
        customDatePicker.show(mTime.getText().toString());
    }

    public void save(View v) {
        passedItemArray = new JSONArray();
        noPassedItemArray = new JSONArray();
        length = noPassedItems.size();
        count = 0;

        // Checks every row first, so a single invalid row stops the save before any upload starts.
        for (NoPassedItem noPassedItem : noPassedItems) {
            boolean isAgree = noPassedItem.getAgree();
            if (!isAgree)
                if (noPassedItem.getImageItems().size() == 0 && noPassedItem.getItemDesc() == null) {
                    CustomToast.showToast(this, "请输入理由或者图片", 1000);
                    return;
                }
        }

        for (NoPassedItem noPassedItem : noPassedItems) {
            boolean isAgree = noPassedItem.getAgree();
            if (!isAgree) {
                // Images take precedence: a row with both images and a description is counted only
                // when its upload succeeds.
                if (noPassedItem.getImageItems().size() != 0) {
                    uploadPic(noPassedItem);
                } else if (noPassedItem.getItemDesc() != null) {
                    count++;
                    if (count == length) {
                        saveNoDangerInspect();
                    }
                }
            } else {
                // A passed row shrinks the target instead of adding to count. With two passed
                // rows, length goes 2→1 (count 0, no match), then 1→0, and count 0 equals length
                // 0, so the submission runs with no failed rows.
                length--;
                passedItemArray.put(noPassedItem.getCheckItemId());
                if (count == length) {
                    saveNoDangerInspect();
                }
            }
        }
    }

    /**
     * One request per failed row carries all of its images. The progress dialog closes here on
     * failure or error, but on success it stays open until the submission's callback closes it.
     */
    private void uploadPic(final NoPassedItem noPassedItem) {
        dialogUtil.showProgressDialog("正在加载数据...");
        final ArrayList<ImageItem> imageItems = noPassedItem.getImageItems();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.picPost("http://erp.steelworks.example/erp/es/jsp/fileUpload.jsp", imageItems, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerCheckItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                JSONArray jsonArray = new JSONArray();
                // count is incremented before the response is parsed, so a success always counts
                // toward length.
                count++;
                // A multi-image response is read as names separated by semicolons after CRLFs are
                // removed. For example, "a;b\r\n" becomes ["a","b"].
                if (imageItems.size() > 1) {
                    String[] results = resString.replace("\r\n", "").split(";");
                    for (String result : results) {
                        jsonArray.put(result);
                    }
                } else {
                    jsonArray.put(resString.replace("\r\n", ""));
                }
                // Overwrites the array that onActivityResult built from ImageItem objects, so the
                // payload carries the server's values.
                noPassedItem.setNoPassedImageList(jsonArray);

                if (count == length) {
                    saveNoDangerInspect();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerCheckItemActivity.this, "请求数据错误", 1000);
            }

        });
    }

    private void saveNoDangerInspect() {
        JSONObject paramObject = new JSONObject();
        try {
            //循环遍历之前初始化的data
            for(NoPassedItem noPassedItem : noPassedItems) {
                if(!noPassedItem.getAgree()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("checkItemId", noPassedItem.getCheckItemId());
                        // The description is URL-encoded through TextUtil before it goes into the
                        // JSON.
                        jsonObject.put("itemDesc", TextUtil.toURLEncoded(noPassedItem.getItemDesc()));
                        jsonObject.put("noPassedImageList", noPassedItem.getNoPassedImageList());

                        noPassedItemArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // deptNo and the danger source id come from the launching intent, not from this
            // screen.
            paramObject.put("deptNo", getIntent().getStringExtra("deptNo"));
            paramObject.put("createUserId", preferences.getString("userNo", ""));//填报人ID
            paramObject.put("dangerSourceId", getIntent().getStringExtra("id"));//重大危险源ID
            paramObject.put("dangerType", "A");//类型
            paramObject.put("checkDateTime", mTime.getText().toString() + ":00");//检查时间
            paramObject.put("passedItemList", passedItemArray);
            paramObject.put("noPassedItemList", noPassedItemArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        // The whole JSON is sent as the form field "data", and the type is repeated as a separate
        // field.
        param.put("data", paramObject.toString());
        param.put("type", "A");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.steelworks.example/erp/es/do?_pageId=esjjDangerSourceInspect&_action=create", param, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerCheckItemActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // Success is judged by statusCode in the body, not by the HTTP status. Only a
                    // 200 closes the screen, and the server's msg is shown either way.
                    if (jsonObject.getInt("statusCode") == 200) {
                        CustomToast.showToast(DangerCheckItemActivity.this, jsonObject.getString("msg"), 1000);
                        DangerCheckItemActivity.this.finish();
                    } else {
                        CustomToast.showToast(DangerCheckItemActivity.this, jsonObject.optString("msg", "请求数据错误"), 1000);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no statusCode, shows the generic error
                    // toast.
                    e.printStackTrace();
                    CustomToast.showToast(DangerCheckItemActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(DangerCheckItemActivity.this, "请求数据错误", 1000);
            }

        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 stands for the add-image slot, and any other value is the index of an existing image
        // to preview.
        switch (position) {
            case -1:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent;
                        switch (i) {
                            case 0:
                                // Only the free slots can be picked. With 4 allowed and 1 already
                                // chosen, the limit is 3. Case 0 also sets the "TAKE" extra, which
                                // case 1 leaves out.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                intent = new Intent(DangerCheckItemActivity.this, ImageGridActivity.class);
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intentCamera = new Intent(DangerCheckItemActivity.this, ImageGridActivity.class);
                                startActivityForResult(intentCamera, 100);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the current row's images and the tapped index, and returns
                // through request 101.
                intentPreview.putExtra("extra_image_items", (ArrayList) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned in both
        // cases.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under RESULT_OK only the description result (12) is handled. Its position extra defaults
        // to 0 and indexes noPassedItems directly.
        if (resultCode == RESULT_OK) {//返回-1
            switch (requestCode) {
                case 12:
                    String mDescription = data.getStringExtra("description");
                    int position = data.getIntExtra("position", 0);
                    NoPassedItem noPassedItem = noPassedItems.get(position);
                    noPassedItem.setItemDesc(mDescription);
                    break;

                default:
                    break;
            }

        } else if (requestCode == 100 || requestCode == 101) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && requestCode == 100) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images != null) {
                        // New picks are added to the row's existing images.
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                if (data != null && requestCode == 101) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (images != null) {
                        // The preview returns the images left after deletions, so the row's list
                        // is replaced, not added to.
                        selImageList.clear();
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                }
            }
            // After either branch, the row recorded in listItemPosition gets the list and a JSON
            // array of its ImageItem objects, which a successful upload overwrites.
            NoPassedItem noPassedItem = noPassedItems.get(listItemPosition);
            noPassedItem.setImageItems(selImageList);
            JSONArray jsonArray = new JSONArray();
            for(ImageItem imageItem : selImageList) {
                jsonArray.put(imageItem);
            }
            noPassedItem.setNoPassedImageList(jsonArray);
        }
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name stored in TAG.
        return DangerCheckItemActivity.TAG;
    }
}
