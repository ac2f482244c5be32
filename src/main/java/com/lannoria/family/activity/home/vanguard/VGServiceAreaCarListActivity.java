/*
 * Runs a search screen for vehicles: a query form embedded as the list's header view posts car
 * number, employee name and employee number to a stored procedure over HTTP, then shows the
 * returned records. A click on the search button clears the rows already shown and calls
 * getSearchList, which validates the form and sends the request. On success, initData parses the
 * reply into beans, updates the title count, plays a slide-in tip through showTipView and installs
 * a fresh adapter. Scrolling toggles a back-to-top DragView, and ClickOne hands the chosen bean to
 * a detail activity.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.VGServiceAreaCarAdapter;
import com.lannoria.family.model.VGServiceAreaCarBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VGServiceAreaCarListActivity extends BaseActivity implements VGServiceAreaCarAdapter.ClickOneListener {
    private static final String TAG = VGServiceAreaCarListActivity.class.getSimpleName();
    private PullToRefreshListView lv;
    private DragView mDragView;
    private RelativeLayout tv_ani;

    private TextView tv_title;

    private EditText et_carNo, et_empName, et_empNo;
    private Button btn_qry;

    /**
     * Refreshed from the three form fields on every search and sent in this order as the
     * procedure's positional parameters.
     */
    private String carNo = "", empName = "", empNo = "";

    private DialogUtil dialogUtil = new DialogUtil(this);
    private VGServiceAreaCarAdapter mAdapter = null;
    /**
     * The same list object is given to the adapter and read by ClickOne, so a tapped position maps
     * straight to its bean; initData replaces it with a freshly parsed list on each successful
     * query.
     */
    private List<VGServiceAreaCarBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgservice_area_car_list);

        initView();
        initList();

    }

    /**
     * Reads the form, applies the length rules, and only then shows the progress dialog and posts;
     * every outcome ends in either initData or a toast.
     */
    private void getSearchList(int flag) {
        carNo = et_carNo.getText().toString();
        empName = et_empName.getText().toString();
        empNo = et_empNo.getText().toString();
        // Example: carNo "AB1" with the other fields empty is non-empty but shorter than 4, so the
        // else branch shows the input-error toast; empName of 2 characters alone passes, as does
        // carNo or empNo of at least 4.
        if (carNo.equals("") && empName.equals("") && empNo.equals("")) {
            CustomToast.showToast(getApplicationContext(), "工号、车号、姓名必填一个！", 1000);
        } else if ((!carNo.equals("") && carNo.length() >= 4) || (!empNo.equals("") && empNo.length() >= 4) || (!empName.equals("") && empName.length() >= 2)
                ) {

            JSONObject reqJson = null;
            try {
                reqJson = new JSONObject();
                // The request names the procedure and passes a JSON array whose order (carNo,
                // empName, empNo) must match the procedure's parameter order.
                reqJson.put("procedureName", "[dbo].[ps_QueryServiceCars]");
                reqJson.put("Params", new org.json.JSONArray().put(carNo).put(empName).put(empNo));
            } catch (JSONException e1) {
            }

            // Shown before the call; each of the failure, success and error callbacks closes it
            // again.
            dialogUtil.showProgressDialog("查询中...");

            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

            mHttpHelper.videoPost("http://gw.company.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    dialogUtil.closeProgressDialog();
                    initData(resString);
                }


                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(getApplicationContext(), "请求数据错误", 1000);
                }
            });
        } else {
            CustomToast.showToast(getApplicationContext(), "输入错误！", 1000);
        }
    }

    /**
     * Parsed with fastjson: the status is compared as the string "200", and the "result" field is
     * read as a string, parsed as an array and mapped to beans; any other status shows the
     * server's "msg" text.
     */
    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")) {
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // Assigning a new list here means the list cleared by the next button click is the one
            // this adapter holds.
            beans = JSON.parseArray(resArr.toJSONString(), VGServiceAreaCarBean.class);
            tv_title.setText("服务区车辆查询（" + beans.size() + "）");
            ((TextView) ((CardView) tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            // The tip's label is set first, so the panel slides in already showing the new row
            // count.
            showTipView();
            mAdapter = new VGServiceAreaCarAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    /**
     * 带动画的上拉下划
     */
    private void showTipView() {

        // The guard below lets the animation start only from the resting position, so a query
        // finishing mid-animation does not stack a second one.
        float curTranslationY = tv_ani.getTranslationY();

        if (curTranslationY == 0) {
            // 计算出关闭动画执行完毕后的偏移量
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);

            // 创建关闭动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0,
                    height);// translationY这个属性的所有view都有,当view由于外界因素导致translationY属性值发生改变时,view做出对应的变化

            // 创建执行动画
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani,
                    "translationY", height, 0);

            AnimatorSet set = new AnimatorSet();
            // 设置两个动画的时间
            animator.setDuration(800);
            animatorBack.setDuration(800);

            // 让执行动画在关闭动画执行完成之后再执行
            set.play(animatorBack).after(1800).after(animator);

            // animatorBack waits for both the 1800 ms delay and the 800 ms slide, which start
            // together, so it begins at 1800 ms and ends at 2600 ms; the panel holds at its
            // offset, its height minus 2 dp, for about one second before returning.
            set.start();
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        // The image loader singleton gets a default configuration before any list adapter exists.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务区车辆查询");

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query form lives inside the list as a header, so it scrolls with the results and its
        // widgets must be looked up through the list view below.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_serviceareacar_qry_header, null));

        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        et_empName = (EditText) lv.getRefreshableView().findViewById(R.id.et_name);
        et_empNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_empno);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);

        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter no results have been shown yet, so there is nothing to clear.
                if (mAdapter != null) {
                    beans.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getSearchList(0);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header rows, including the query form, so the
                // back-to-top button appears only after two rows have scrolled off the top.
                if (firstVisibleItem >= 2) {
                    mDragView.setVisibility(View.VISIBLE);
                } else {
                    mDragView.setVisibility(View.GONE);
                }
            }
        });

        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting position 0 jumps to the top header row; the button is hidden at once
                // rather than waiting for the next scroll callback.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // Pull gestures are switched off, so the pull-to-refresh list behaves as a plain list.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ClickOne(View view, int pos) {


        // pos indexes beans directly, since the adapter was built over that same list.
        Intent intent = new Intent(this, VGServiceAreaCarDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
