/*
 * Lets the user look up engineering-machine records by typing into two search fields in a list
 * header, sending them as the parameters of a stored-procedure query, and listing the records that
 * come back. The search button clears the current rows and calls getSearchList, which validates
 * the input, shows a progress dialog and posts the request; the callback closes the dialog and, on
 * success, passes the response body to initData. initData turns the records into beans, shows
 * their count in the title and in a sliding tip, and binds a new adapter to the list. The adapter
 * reports row taps through ClickOne, which opens a detail screen for that bean, and a floating
 * DragView appears after scrolling and jumps back to the top when tapped.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.VGEngineerMachineAdapter;
import com.lannoria.family.model.VGEngineerMachineBean;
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
 * 先锋模块
 * 工程机械查询Activity
 */

public class VGEngineerMachineListActivity extends BaseActivity implements VGEngineerMachineAdapter.ClickOneListener {


    private static final String TAG = VGEngineerMachineListActivity.class.getSimpleName();
    private PullToRefreshListView lv;
    private EditText et_carNo;
    private EditText et_name;
    private Button btn_qry;
    private TextView tv_title;
    private RelativeLayout tv_ani;
    /**
     * Last values read from the two search fields; they are overwritten on every search attempt,
     * including attempts that fail validation.
     */
    private String carNo = "";
    private String name = "";
    private DialogUtil dialogUtil = new DialogUtil(this);
    private VGEngineerMachineAdapter mAdapter = null;
    /**
     * Records from the latest successful query. The adapter is built on this same list, so
     * clearing it empties the visible rows, and ClickOne's positions index into it.
     */
    private List<VGEngineerMachineBean> beans = new ArrayList<>();
    private DragView mDragView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgengineer_machine);
        initView();
        initList();
    }

    /**
     * 搜索框查询
     */
    private void getSearchList(int flag) {
        carNo = et_carNo.getText().toString();
        name = et_name.getText().toString();
        // An empty query is refused before any length check, so at least one field must be filled.
        if (carNo.equals("") && name.equals("")) {
            CustomToast.showToast(getApplicationContext(), "车号、准入证号必填一个！", 1000);
        } else {
            // A field counts only if it has four or more characters: car number "AB1" with an
            // empty name shows the input-error toast, while "AB12" sends the query even if the
            // other field holds one character.
            if ((!carNo.equals("") && carNo.length() >= 4) || (!name.equals("") && name.length() >= 4)) {
                JSONObject reqJson = null;
                try {
                    reqJson = new JSONObject();
                    reqJson.put("procedureName", "[dbo].[ps_QueryEngineeringCars_Info]");
                    // The procedure gets its arguments by position, so the car number must stay
                    // first and the name second.
                    reqJson.put("Params", new org.json.JSONArray().put(carNo).put(name));
                } catch (JSONException e) {
                }
                // The dialog opens before the post, and each of the three outcome callbacks closes
                // it.
                dialogUtil.showProgressDialog("查询中...");
                OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
                mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {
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

    }

    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        // A status of "200" means success; any other value shows the server's "msg" text and
        // leaves the list as it is.
        if (resobj.getString("StatueCode").equals("200")) {
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // The result array is written back to JSON text so fastjson can map each element onto
            // VGEngineerMachineBean, and this list replaces the previous one.
            beans = JSON.parseArray(resArr.toJSONString(), VGEngineerMachineBean.class);

            tv_title.setText("工程机械查询（" + beans.size() + "）");
            // The layout must place a CardView first inside tv_ani, with a TextView first inside
            // that card, or these casts fail.
            CardView cardView = (CardView) tv_ani.getChildAt(0);
            TextView tv = (TextView) cardView.getChildAt(0);
            tv.setText("查询到" + beans.size() + "笔数据");
            showTipView();
            // A new adapter is built on each successful query so that it holds the new list
            // object.
            mAdapter = new VGEngineerMachineAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    /**
     * tv_ani动画显示提示
     */
    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        // The tip animates only from its resting place, so a search that finishes while the tip is
        // still moving does not start a second animation.
        if (curTranslationY == 0) {
            // The tip slides down by its own height less 2dp.
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // The 1800 ms delay and the 800 ms slide-down both start at once, so the slide back
            // starts at 1800 ms and ends at 2600 ms, holding the tip down for about one second.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工程机械查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The search fields are in this header, which is inflated into the list, so they are found
        // through the list view and scroll with the rows.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_engineer_machine_qry_header, null));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);

        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        et_name = (EditText) lv.getRefreshableView().findViewById(R.id.et_name);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter stays null until the first successful query. After that, clearing beans
                // empties the old rows while the new request runs.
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
                // The header counts as a list row here, so the button shows only after the list
                // has scrolled two rows past its top.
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
                ListView mListView = lv.getRefreshableView();
                // Position 0 is the search header, so this returns to the very top, and the button
                // hides at once without waiting for a scroll event.
                mListView.setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // Pull gestures are turned off, so the list works as a plain scrolling list and never
        // triggers a refresh.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 页面销毁方法
     */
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
        Intent intent = new Intent(this, VGEngineerMachineDetailActivity.class);
        // The bean goes into the intent as an extra, so its class must be Serializable or
        // Parcelable for this putExtra call to compile.
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
