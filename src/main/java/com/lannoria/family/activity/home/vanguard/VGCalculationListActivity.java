/*
 * Metering query list screen: a header row in a pull-to-refresh list holds the car-number field
 * and search button. A search clears the current rows and posts the car number as JSON. On a 200
 * status the result array is parsed into beans, the title and tip banner show the count, and a new
 * adapter is bound. Tapping a row goes through ClickOne to the detail screen with that bean. A
 * drag view acts as a back-to-top button once the list has scrolled past its first rows, and
 * pull-to-refresh is turned off.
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
import com.lannoria.family.adapter.VGCalculationAdapter;
import com.lannoria.family.model.VGCalculationBean;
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
 * 计量查询的主界面
 */
public class VGCalculationListActivity extends BaseActivity implements VGCalculationAdapter.ClickOneListener {
    private static final String TAG = VGCalculationListActivity.class.getSimpleName();

    private TextView tv_title;
    private RelativeLayout tv_ani;
    private PullToRefreshListView lv;
    private EditText et_carNo;
    private Button btn_qry;
    private DragView mDragView;

    /**
     * Set from the input at each search, before the length check.
     */
    private String carNo = "";

    private DialogUtil dialogUtil = new DialogUtil(VGCalculationListActivity.this);

    private VGCalculationAdapter mAdapter = null;
    /**
     * Replaced as a whole by initData on each successful response; ClickOne indexes this list, so
     * its order must match the adapter built from it.
     */
    private List<VGCalculationBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgcalculation_list);
        initView();
        initList();
    }

    /**
     * Reads the input; fewer than four characters shows a toast and sends nothing. Otherwise it
     * sends a body holding carsNo to the query endpoint through OkHttpHelper.
     */
    private void getSearchList(int flag) {
        carNo = et_carNo.getText().toString();
        JSONObject reqJson;
        if (carNo.length() < 4) {
            CustomToast.showToast(getApplicationContext(), "车号不能少于4位！", 1000);
        } else {
            reqJson = null;
            try {
                reqJson = new JSONObject();
                reqJson.put("carsNo", carNo);
            } catch (JSONException e) {

            }
            // The progress dialog opens before the post, and the failure, error and success
            // callbacks each close it first.
            dialogUtil.showProgressDialog("查询中...");
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/QueryTotalPlan", reqJson, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
                }

                // Only the success path goes on to parse data; failure and error just show a
                // toast, leaving the list empty after the click cleared it.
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
     * Expects an object with an integer StatueCode; on 200 it reads result as a string, parses it
     * as an array and maps it to VGCalculationBean. Example: three elements give beans of size 3,
     * a title counting 3 and a banner saying three records. Any other code shows the server's
     * MsgStr as a toast and keeps the current list.
     */
    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getIntValue("StatueCode") == 200) {
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // The array is serialised back to text so fastjson can map each element onto the bean
            // class.
            beans = JSON.parseArray(resArr.toJSONString(), VGCalculationBean.class);
            tv_title.setText("计量查询（" + beans.size() + "）");
            ((TextView) ((CardView) tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            showTipView();
            // A new adapter is built on the new list for every successful query.
            mAdapter = new VGCalculationAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("MsgStr"), 1000);
        }
    }

    /**
     * Same banner animation as elsewhere: it only starts from rest, drops by the banner height
     * minus 2dp, and chains the return after an 1800 ms delay and the drop.
     */
    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        if (curTranslationY == 0.0) {
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);//下移距离为提示条高度减去2dp
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0f, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0f);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            set.play(animatorBack).after(1800).after(animator);//下移后延时1.8s再收回
            set.start();
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        // Initialises the shared image loader with default settings each time this screen is
        // created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("计量查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The input field and button live in this header, so they are looked up through the list's
        // inner view, not the activity layout.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_limit_entrance_qry_header, null));
        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is null until the first successful query; after that, beans is cleared
                // and the adapter notified so old rows disappear before the new request.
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
                // ListView positions count header rows as well, so the back-to-top view shows once
                // position 2 or later is first on screen, and hides again above that.
                if (firstVisibleItem >= 2) {
                    VGCalculationListActivity.this.mDragView.setVisibility(View.VISIBLE);
                } else {
                    VGCalculationListActivity.this.mDragView.setVisibility(View.GONE);
                }
            }
        });
        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the top and hides the button at once, without waiting for the next
                // scroll callback.
                lv.getRefreshableView().setSelection(0);
                VGCalculationListActivity.this.mDragView.setVisibility(View.GONE);
            }
        });

    }

    private void initList() {
        // With refresh disabled, the search button is the only way to load data.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(this, VGCalculationDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
