/*
 * Lets the user search flow records by car number and date and open one in
 * VGProcessDetailActivity. The search fields live in a header inflated into the pull-to-refresh
 * list; the query button clears old results and calls getSearchList, which validates input, posts
 * a stored-procedure query through OkHttpHelper and hands the response text to initData. initData
 * replaces beans, updates the title count, plays the tip banner and binds a new adapter, which
 * reports taps back through ClickOne with a position into beans. A CustomDatePicker fills the date
 * field, and a DragView button appears once the list is scrolled down and jumps back to the top.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.VGProcessAdapter;
import com.lannoria.family.model.VGProcessBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VGProcessListActivity extends BaseActivity implements VGProcessAdapter.ClickOneListener {

    private static final String TAG = VGProcessListActivity.class.getSimpleName();
    private DragView mDragView;

    private RelativeLayout tv_ani;

    private PullToRefreshListView lv;

    private EditText et_carNo, et_workNo;
    private TextView tv_date;
    private LinearLayout ll_date;
    private Button btn_qry;
    private TextView tv_title;

    /**
     * Last values read from the header fields by getSearchList; carNo and date become the two
     * request params.
     */
    private String carNo = "";
    private String workNo = "";
    private String date = "";
    private CustomDatePicker customDatePicker;   //时间选择器

    /**
     * Constructed as a field initializer with this activity; shows a progress dialog while each
     * query is in flight.
     */
    private DialogUtil dialogUtil = new DialogUtil(VGProcessListActivity.this);

    private VGProcessAdapter mAdapter = null;

    /**
     * Current results; initData replaces the list object on each successful query, and ClickOne
     * indexes into it by adapter position.
     */
    private List<VGProcessBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgprocess);
        initView();
        initList();
        initDateView();
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns without a request: a
     * car number under 4 characters ("A123" passes, "A12" fails), then an empty date, then a date
     * too far back.
     */
    private void getSearchList(int flag) {
        carNo = et_carNo.getText().toString();
        if (carNo.length() < 4) {
            CustomToast.showToast(getApplicationContext(), "车号长度不能少于4位！", 1000);
        } else {

            date = tv_date.getText().toString();

            if (date.equals("")) {
                CustomToast.showToast(getApplicationContext(), "日期必填！", 1000);
            } else {

                // Today is formatted and re-parsed with the same pattern, so both dates compared
                // below are at midnight.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String currDate = sdf.format(new Date(System.currentTimeMillis())); //获取当前时间
                Date date_end = null;

                try {
                    date_end = sdf.parse(date);
                    // A gap above 7 from DateUtils.getGapCount between the chosen date and today
                    // stops the query; the toast shows the lower bound from
                    // DateUtils.getOldDate(-7).
                    if (DateUtils.getGapCount(date_end, sdf.parse(currDate)) > 7) {
                        CustomToast.showToast(getApplicationContext(), "当前设置查询日期限制（下限）：" + DateUtils.getOldDate(-7) + "！", 1000);
                        return;
                    }
                } catch (ParseException e) {
                    // If parsing fails, the range check is skipped and the query still goes out.
                    e.printStackTrace();
                }

                JSONObject reqJson = null;

                try {
                    // The body names the stored procedure and sends carNo then date, in that
                    // order, as positional Params.
                    reqJson = new JSONObject();
                    reqJson.put("procedureName", "[dbo].[ps_QueryFlowData]");
                    org.json.JSONArray params = new org.json.JSONArray();
                    params.put(carNo);
                    params.put(date);
                    reqJson.put("Params", params);
                } catch (JSONException e) {
                }

                // Shown before the post; each of the three result callbacks below closes it.
                dialogUtil.showProgressDialog("查询中...");

                OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
                mHttpHelper.videoPost("http://gw.api.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {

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
    }

    /**
     * Expects a JSON object whose StatueCode is the string "200"; its result field, read as a
     * string and parsed as an array, is re-serialized and mapped to VGProcessBean objects. Any
     * other code shows the server's msg as a toast and leaves beans and the adapter unchanged.
     */
    private void initData(String info) {
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);

        if (resobj.getString("StatueCode").equals("200")) {
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            beans = JSON.parseArray(resArr.toJSONString(), VGProcessBean.class);
            // With 3 records the title reads 流程查询（3） and the banner says 查询到3笔数据; the banner text
            // is the first child of the CardView inside tv_ani.
            tv_title.setText("流程查询（" + beans.size() + "）");
            ((TextView) ((CardView) tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            showTipView();
            // A fresh adapter is bound to the newly parsed list, with this activity as its
            // ClickOne listener.
            mAdapter = new VGProcessAdapter(VGProcessListActivity.this, beans, VGProcessListActivity.this);
            lv.setAdapter(mAdapter);
        } else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);
        // The image loader is initialized with its default configuration each time this screen is
        // created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("流程查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);

        lv.setAdapter(null);
        // The search fields are in this list header, so they are looked up through the list's
        // refreshable view and scroll with the results.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_process_qry_header, null));

        ll_date = (LinearLayout) lv.getRefreshableView().findViewById(R.id.ll_date);
        tv_date = (TextView) lv.getRefreshableView().findViewById(R.id.tv_date);
        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // 日期格式为yyyy-MM-dd
                Date date = new Date(System.currentTimeMillis()); //这是获取系统当前时间
                customDatePicker.show(
                        tv_date.getText().toString().equals("") ? sdf.format(date) : tv_date.getText().toString());
            }
        });

        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter stays null until the first successful query; after that, beans is
                // cleared and the adapter notified before each new search, even one that then
                // fails validation.
                if (mAdapter != null) {
                    beans.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getSearchList(0);
            }
        });

        // Opening a record goes through ClickOne, which the adapter receives as its listener.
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
                // firstVisibleItem counts header rows as well, so the button shows once position 2
                // or later is at the top.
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
                // setSelection(0) jumps straight to position 0 without a scroll animation, and the
                // button hides itself.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // Pull-to-refresh is turned off; results change only through the search button.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void showTipView() {
        // Runs only when the banner is at rest, so a query that finishes mid-animation does not
        // start a second one.
        float curTranslationY = tv_ani.getTranslationY();
        if (curTranslationY == 0) {

            // The slide distance is the banner's height less 2dp.
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);

            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani,
                    "translationY", 0f, height);

            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani,
                    "translationY", height, 0f);

            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // animatorBack starts after both the 1800 ms delay and the 800 ms slide, both timed
            // from set start. The banner therefore moves down over 0–800 ms, holds until 1800 ms
            // and is back by 2600 ms.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initDateView() {
        // The picker's result callback writes the chosen date into tv_date, which getSearchList
        // then reads as the query date; selection is bounded by the two date strings passed here.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_date.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void ClickOne(View view, int pos) {
        // pos is the adapter's position and must be a valid index into the current beans list; the
        // record goes as a Serializable extra under "bean", the key VGProcessDetailActivity reads.
        Intent intent = new Intent(this, VGProcessDetailActivity.class);
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
