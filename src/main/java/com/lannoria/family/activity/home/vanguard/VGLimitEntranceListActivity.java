/*
 * Searches restricted-entry records by car number and lists them, opening a detail screen for a
 * tapped record. The search button sits in a list header; it clears any shown rows and calls
 * getSearchList. That method rejects input shorter than four characters; otherwise it posts a
 * stored-procedure query whose only parameter is the car number and keeps a progress dialog open
 * until a callback arrives. On success, initData parses the reply, replaces beans and installs a
 * new adapter. The adapter reports taps through ClickOne, which sends the matching bean to
 * VGLimitEnranceDetailActivity.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.VGLimitEntranceAdapter;
import com.lannoria.family.model.VGLimitEnranceBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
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

public class VGLimitEntranceListActivity extends BaseActivity implements VGLimitEntranceAdapter.ClickOneListener{
    private static final String TAG = VGLimitEntranceListActivity.class.getSimpleName();
    /**
     * Holds the text last read from et_carNo; it is overwritten at the start of each search.
     */
    private String carNo = "";
    private DialogUtil dialogUtil = new DialogUtil(VGLimitEntranceListActivity.this);
    /**
     * initData replaces this list on every successful search and hands the same list to the new
     * adapter. ClickOne indexes into it, so the adapter and this field stay in step.
     */
    private List<VGLimitEnranceBean> beans;
    private VGLimitEntranceAdapter mAdapter = null;

    private TextView tv_title;
    private PullToRefreshListView lv;
    private EditText et_carNo;
    private Button btn_qry;

    private DragView mDragView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vglimit_enrance_list);
        beans = new ArrayList<>();

        initView();
        initList();
    }

    /**
     * The length check counts characters exactly as typed, with no trimming. For example, "AB12"
     * passes, while "AB1" only shows a toast and sends no request.
     */
    private void getSearchList(int flag){
        carNo = et_carNo.getText().toString();
        if(carNo.length()<4){
            CustomToast.showToast(getApplicationContext(), "车号长度不能少于4位！", 1000);
        }else {
            JSONObject reqJson = null;
            try {
                reqJson = new JSONObject();
                reqJson.put("procedureName", "[dbo].[ps_QueryBlackCars]");
                // The procedure receives a positional parameter array holding only the car number.
                reqJson.put("Params", new org.json.JSONArray().put(carNo));
            } catch (JSONException e) {

            }
            // Each result callback closes this dialog first, so it does not stay open once the
            // request has ended.
            dialogUtil.showProgressDialog("查询中...");
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://api-gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {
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
        }

    }

    /**
     * Expects a JSON object whose StatueCode is "200" and whose "result" holds an array of
     * records. Any other status shows the server's msg text as a toast and leaves the current list
     * in place.
     */
    private void initData(String info){
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if(resobj.getString("StatueCode").equals("200")){
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // The array is serialised again and parsed as a typed list, which maps each entry's
            // fields onto a VGLimitEnranceBean.
            beans = JSON.parseArray(resArr.toJSONString(), VGLimitEnranceBean.class);
            // The title gains the record count in brackets; for example, three records give the
            // base title followed by "（3）".
            tv_title.setText("限制入场查询（"+beans.size()+"）");
            // A new adapter is built instead of calling notifyDataSetChanged, because beans now
            // refers to a different list object from the one the old adapter holds.
            mAdapter = new VGLimitEntranceAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        }else{
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    private void initView() {
        mDragView= (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mDragView.setImageResource(R.drawable.icon_back_to_top);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("限制入场查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);

        // The query form is added as a header of the wrapped ListView. The EditText and button can
        // therefore only be found through getRefreshableView after this line.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_limit_entrance_qry_header, null));
        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {//按钮搜索
            @Override
            public void onClick(View v) {
                // Emptying beans empties the old adapter's list and clears the screen while the
                // new query runs. Before the first successful search there is no adapter, so this
                // step is skipped.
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
                // firstVisibleItem counts header views as well. The back-to-top view appears only
                // once position 2 or later is at the top, and it hides again when scrolled back
                // above that point.
                if(firstVisibleItem>=2) {
                    mDragView.setVisibility(View.VISIBLE);
                }else{
                    mDragView.setVisibility(View.GONE);
                }
            }
        });

        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first position and hides the button at once, without
                // waiting for the next onScroll call.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // Pull gestures are turned off, so the list changes only through the search button.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(this, VGLimitEnranceDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
