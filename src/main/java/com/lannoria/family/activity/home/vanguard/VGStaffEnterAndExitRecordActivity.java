/*
 * Staff entry and exit records are queried by job number or name, listed, and opened in a detail
 * screen when a row is clicked. Pressing the query button empties the current rows and calls
 * getSearchList, which checks the input and posts a stored-procedure request. On success, initData
 * parses the reply into beans, builds a new adapter, updates the title count and plays the sliding
 * banner. The beans list is what the adapter and ClickOne share, so a row position from the
 * adapter indexes the same list. A floating button appears after scrolling and jumps back to the
 * top.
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
import com.lannoria.family.adapter.VGStaffEnterAndExitRecordAdapter;
import com.lannoria.family.model.VGStaffEnterAndExitRecordBean;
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

/**
 * 人员进出记录
 */
public class VGStaffEnterAndExitRecordActivity extends BaseActivity implements VGStaffEnterAndExitRecordAdapter.ClickOneListener {

    private static final String TAG = VGStaffEnterAndExitRecordActivity.class.getSimpleName();

    private PullToRefreshListView lv;
    private DragView mDragView;
    /**
     * Holds the last typed job number; it is overwritten from the input box on each search.
     */
    private String userNo = "";
    private String name = "";
    /**
     * Built at field initialisation with the activity as context, before onCreate runs.
     */
    private DialogUtil dialogUtil = new DialogUtil(this);

    private EditText et_userno,et_username;
    private Button btn_qry;

    /**
     * Stays null until the first successful query, which is why the query button checks it before
     * clearing rows.
     */
    private VGStaffEnterAndExitRecordAdapter mAdapter = null;
    /**
     * Shared with the adapter; initData replaces it with a new list on each successful query.
     */
    private List<VGStaffEnterAndExitRecordBean> beans = new ArrayList<>();
    private TextView tv_title;
    private RelativeLayout tv_ani;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgstaff_enter_and_exit_record);
        initView();
        initList();
    }

    /**
     * 根据用户输入获取基本信息
     */
    private void getSearchList(final int flag) {
        // Both values are reread from the header inputs on every search, so stale text from an
        // earlier query is never reused.
        userNo = et_userno.getText().toString();
        name = et_username.getText().toString();

        // With both inputs empty, a toast is shown and no request is sent.
        if (userNo.equals("") && name.equals("")) {
            CustomToast.showToast(getApplicationContext(), "工号、姓名必填一个！", 1000);
            return;
        }
        else if((!userNo.equals("")&&userNo.length() >= 4) || (!name.equals("")&&name.length() >= 2)){
            // JSONObject.quote escapes and wraps each value, so quotes typed by the user stay
            // inside the JSON strings; the job number always comes first in Params.
            String reqStr = "{\n" +
                    "\"procedureName\": \"[dbo].[ps_QueryPersonsInOut]\",\n" +
                    "\"Params\": [" + JSONObject.quote(userNo) + "," + JSONObject.quote(name) + "]\n" +
                    "}";

            // The text is parsed into an org.json object because that object, not the string, is
            // what videoPost receives.
            JSONObject reqJson = null;
            try {
                reqJson = new JSONObject(reqStr);
            } catch (JSONException e1) {

            }
            // Each of the three result callbacks closes this dialog.
            dialogUtil.showProgressDialog("查询中...");
            final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://gw.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {
                @Override
                public void onRequestBefore() {
                }

                //如果请求失败调用onFailure()方法
                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
                }

                //如果请求成功调用onSuccess()方法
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
        else{
            CustomToast.showToast(getApplicationContext(), "输入错误！", 1000);
        }
    }

    private void initData(String info) {
        // Uses the fastjson JSONObject, which is a different type from the org.json JSONObject
        // imported for the request.
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        // Only the string "200" counts as success; any other code shows the server's msg field.
        if (resobj.getString("StatueCode").equals("200")) {

            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // The result is read as a string, parsed to an array and serialized again so that
            // fastjson can map each element to a bean.
            beans = JSON.parseArray(resArr.toJSONString(), VGStaffEnterAndExitRecordBean.class);

            // For example, 5 records give the title "人员进出记录（5）".
            tv_title.setText("人员进出记录（"+beans.size()+"）");
            ((TextView)((CardView)tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到"+beans.size()+"笔数据");
            showTipView();
            // A new adapter is needed because beans now refers to a new list that the previous
            // adapter does not hold.
            mAdapter = new VGStaffEnterAndExitRecordAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        // Runs only while the banner is at rest, so a second query during the animation does not
        // stack another one.
        if (curTranslationY == 0) {
            // The banner slides by its own height minus 2dp.
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0f, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0f);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // The set starts the 800ms slide out at 0ms and the 800ms return at 1800ms, after both
            // the slide and the delay are done. The banner therefore rests for 1000ms and is back
            // by 2600ms.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    @Override
    public String getActivityName() {
        return null;
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        // Sets up the global image loader with its default configuration each time this screen is
        // built.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("人员进出记录");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query form is a list header, so it scrolls with the rows; its fields must be looked
        // up inside the list's view.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_staff_enter_and_exit_record_qry_header, null));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);

        //人员查询条件
        et_userno = (EditText) lv.getRefreshableView().findViewById(R.id.et_userno);
        et_username = (EditText) lv.getRefreshableView().findViewById(R.id.et_username);

        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdapter != null){
                    // Clearing the shared list empties the rows before the new request. If the
                    // input check then fails, the list stays empty.
                    beans.clear();
                    mAdapter.notifyDataSetChanged();
                }

                getSearchList(0);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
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
                // 滚动超过两项时显示回到顶部按钮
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
                //回到顶部
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        //设置禁用上拉刷新下拉加载
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(VGStaffEnterAndExitRecordActivity.this, VGStaffEnterAndExitRecordDetailActivity.class);
        // pos indexes the same beans list the adapter was built with; the bean travels as a
        // Serializable extra under "bean".
        intent.putExtra("bean",beans.get(pos));
        startActivity(intent);
    }
}
