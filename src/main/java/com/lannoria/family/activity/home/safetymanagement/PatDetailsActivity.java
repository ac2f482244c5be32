/*
 * Shows one inspection record. The id passed in the intent is appended to the detail query, the
 * reply is fetched, and its inspector name, check time, description and photo list fill the
 * screen. getDangerSourceById opens a progress dialog; initData closes it on success, while the
 * failure and error callbacks close it themselves. Photos are added as clickable 46dp thumbnails,
 * each opening ImageDetailsActivity with the tapped image and the whole list.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检活动详情
 */
public class PatDetailsActivity extends BaseActivity {
    
    private static final String TAG = PatDetailsActivity.class.getSimpleName();
    private TextView tv_inspectorName,tv_checkTime,tv_dangerDesc;

    //加载框
    private DialogUtil dialogUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_details);
        initView();
        //根据Id请求服务器
        StringBuilder query_url = new StringBuilder();
        String url_str = "http://erp.company.example/erp/es/do?_pageId=esjjDangerSourceInspect&_action=getInspectDetailById&id=";
        // The id comes from the launching intent under 'dangerSourceId'; if it is absent,
        // StringBuilder appends the text 'null'.
        String dangerSourceId = getIntent().getStringExtra("dangerSourceId");
        query_url = query_url.append(url_str).append(dangerSourceId);
        getDangerSourceById(query_url.toString(),1);
    }

    /**
     * 初始化
     */
    private void initView() {
        dialogUtil = new DialogUtil(this);
        tv_inspectorName = (TextView) findViewById(R.id.tv_inspectorName);
        tv_checkTime = (TextView) findViewById(R.id.tv_checkTime);
        tv_dangerDesc = (TextView) findViewById(R.id.tv_dangerDesc);
    }

    /**
     * 根据id请求后台数据
     */
    private void getDangerSourceById(String url, final int flag) {
        // The dialog is shown before the request starts, and every outcome closes it, success
        // doing so through initData.
        dialogUtil.showProgressDialog("正在加载数据...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PatDetailsActivity.this, "请求服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                //在这里设置相应控件的内容
                initData(resString,flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PatDetailsActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 在这里设置页面控件内容
     */
    private void initData(String resString, int flag) {
        dialogUtil.closeProgressDialog();
        try {
            JSONObject responseObject = new JSONObject(resString);
            // Missing or JSON-null fields are passed as null, which leaves the TextView empty
            // instead of showing the text 'null' that getString would return.
            tv_inspectorName.setText(responseObject.isNull("INSPECTOR_NAME") ? null : responseObject.getString("INSPECTOR_NAME"));
            tv_checkTime.setText(responseObject.isNull("CHECK_DATE_TIME") ? null : responseObject.getString("CHECK_DATE_TIME"));
            tv_dangerDesc.setText(responseObject.isNull("DANGER_DESC") ? null : responseObject.getString("DANGER_DESC"));

            //加载图片
            JSONArray imgArray = !responseObject.isNull("convenientImages") ?
                    responseObject.getJSONArray("convenientImages")
                    :  null;
            initImage(imgArray);

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(PatDetailsActivity.this, "请求数据错误", 1000);
        }
    }

    /**
     * 图片展示
     */
    private void initImage(final JSONArray imageArray) {
        LinearLayout img_container = (LinearLayout) findViewById(R.id.img_container_pat);
        try {
            int imgLen = imageArray == null ? 0 : imageArray.length();
            // Nothing is added when the array is null or empty.
            if (imageArray != null && imgLen != 0) {
                for (int i = 0; i < imgLen; i++) {
                    JSONObject imgItemObj = imageArray.getJSONObject(i);
                    // IMAGE_PATH is appended to the server's base address; a null path leaves the
                    // base address alone.
                    final String imageUrl = "http://erp.company.example/erp" + (
                            imgItemObj.isNull("IMAGE_PATH") ? "" : imgItemObj.getString("IMAGE_PATH"));
                    img_container.setDividerPadding(DipHelper.dip2px(PatDetailsActivity.this, 15f));
                    LinearLayout imgbox = new LinearLayout(PatDetailsActivity.this);

                    // Each thumbnail box is 46dp square with a 15dp left margin. These
                    // margin-bearing params are the ones that stay in place, because they are
                    // applied last.
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                            DipHelper.dip2px(PatDetailsActivity.this, 46f), DipHelper.dip2px(PatDetailsActivity.this, 46f)
                    );
                    layout.setMargins(DipHelper.dip2px(PatDetailsActivity.this, 15f), 0, 0, 0);
                    imgbox.setLayoutParams(new LinearLayout.LayoutParams(
                            DipHelper.dip2px(PatDetailsActivity.this, 46f), DipHelper.dip2px(PatDetailsActivity.this, 46f)
                    ));
                    imgbox.setLayoutParams(layout);
                    final ImageView imageView = new ImageView(this);
                    // The image fills its box and is stretched by FIT_XY, so thumbnails do not
                    // keep their aspect ratio.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Glide loads asynchronously, showing the loading drawable first and the error
                    // drawable if the URL fails.
                    Glide.with(this)
                            .load(imageUrl)
                            .placeholder(R.drawable.img_loading)
                            .error(R.drawable.img_load_error)
                            .into(imageView);
                    System.out.println("111");
                    imgbox.addView(imageView);
                    imgbox.setClickable(true);
                    // 打开大图预览
                    imgbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PatDetailsActivity.this, ImageDetailsActivity.class);
                            intent.putExtra("imgUrl", imageUrl);
                            intent.putExtra("imageArray", imageArray.toString());
                            startActivity(intent);
                        }
                    });
                    img_container.addView(imgbox);
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, and boxes already added stay on screen.
            e.printStackTrace();
        }

    }

    @Override
    public String getActivityName() {
        return TAG;
    }

}
