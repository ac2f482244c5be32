/*
 * Searches vehicle records by car number, employee name or employee number and lists the results.
 * The search fields and button sit in a header view added to the list, so they scroll with it. A
 * button tap empties any earlier results. getSearchList then checks the inputs and posts a
 * stored-procedure request, and on success initData rebuilds beans and the adapter, shows the
 * count and flashes a tip banner. Tapping a result, through the adapter's ClickOne callback, opens
 * the detail screen for that bean.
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
import com.lannoria.family.adapter.VGCarBasicInfoAdapter;
import com.lannoria.family.model.VGCarBasicInfoBean;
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

public class VGCarBasicInfoListActivity extends BaseActivity implements VGCarBasicInfoAdapter.ClickOneListener  {
    private static final String TAG = VGCarBasicInfoListActivity.class.getSimpleName();
    private TextView tv_title;
    private DragView mDragView;//返回顶部按钮
    private PullToRefreshListView lv;
    private RelativeLayout tv_ani; //提示View（闪现式）
    private EditText et_carNo,et_empName,et_empNo;
    private String carNo = "", empName = "", empNo = "";
    private DialogUtil dialogUtil = new DialogUtil(this);
    private VGCarBasicInfoAdapter mAdapter = null;
    private Button btn_qry;
    /**
     * This is the list handed to the current adapter; ClickOne indexes into it with the position
     * the adapter reports.
     */
    private List<VGCarBasicInfoBean> beans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgcar_basic_info_list);
        initView();
        initList();
    }

    private void getSearchList(int flag) {
        carNo = et_carNo.getText().toString();
        empName = et_empName.getText().toString();
        empNo = et_empNo.getText().toString();
        // All three empty is refused at once. Otherwise one usable field is enough: a car or
        // employee number of at least four characters, or a name of at least two. For example, car
        // number "AB1" alone falls through to the 输入错误 toast, while a two-character name alone
        // sends the query.
        if (carNo.equals("") && empName.equals("") && empNo.equals("")) {
            CustomToast.showToast(getApplicationContext(), "工号、姓名、车号必填一个！", 1000);
        } else if ((!carNo.equals("") && carNo.length() >= 4) || (!empNo.equals("") && empNo.length() >= 4)
               || (!empName.equals("") && empName.length() >= 2)) {
            // JSONObject.quote wraps each input in quotes and escapes quotes and backslashes, so
            // typed text cannot break the request JSON. The procedure receives the values in the
            // order car number, name, employee number.
            String reqStr = "{\n" +
                    "\"procedureName\": \"[dbo].[ps_QueryCars_Info]\",\n" +
                    "\"Params\": [" + JSONObject.quote(carNo) + "," + JSONObject.quote(empName) + "," + JSONObject.quote(empNo) + "]\n" +
                    "}";
            JSONObject reqJson = null;
            try {
                reqJson = new JSONObject(reqStr);
            } catch (JSONException e1) {

            }
            // Each of the three result callbacks below closes this dialog, so failure, error and
            // success all dismiss it.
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
     * The response must carry StatueCode as the string "200" and an array of records under result;
     * any other code shows the server's msg text. The records are mapped to VGCarBasicInfoBean and
     * replace beans, and a new adapter is set each time instead of notifying the old one.
     */
    private void initData(String info) {
        final com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")) {
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            beans = JSON.parseArray(resArr.toJSONString(), VGCarBasicInfoBean.class);
            tv_title.setText("车辆基础信息查询（" + beans.size() + "）");
            ((TextView) ((CardView) tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            showTipView();
            mAdapter = new VGCarBasicInfoAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        // The animation starts only while the banner rests at translationY 0, so a search that
        // finishes mid-animation does not restart it.
        if (curTranslationY == 0) {
            int height = tv_ani.getHeight()-DipHelper.dp2px(2,this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // The banner slides down by its height minus 2 dp over 800 ms. animatorBack waits for
            // both animator and a separate 1800 ms delay that starts with the set, so it begins at
            // 1800 ms, not 2600 ms. The banner then stays fully down for about 1000 ms and is back
            // by 2600 ms.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆基础信息查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The search form is a list header, so its inputs and button are looked up through the
        // inner ListView.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_car_basic_info_qry_header, null));
        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        et_empName = (EditText) lv.getRefreshableView().findViewById(R.id.et_empname);
        et_empNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_empno);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying empties the visible list while the new request runs.
                // Before the first search mAdapter is null and there is nothing to clear.
                if (mAdapter != null) { //如果上次查询过，清空数据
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
                // firstVisibleItem counts header rows as well, so the button shows once at least
                // two leading positions have scrolled off, and hides when the list is scrolled
                // back.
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
                // Position 0 is the search header. The button is hidden right away instead of
                // waiting for the next scroll callback.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // Pull-to-refresh is off, so the list changes only through the search button.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The adapter calls this with a row position. The bean is sent as a Serializable extra under
     * "bean", the key the detail screen reads.
     */
    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(this, VGCarBasicInfoDetailActivity.class);
        intent.putExtra("bean",beans.get(pos));
        startActivity(intent);
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
