/*
 * Collects up to four search fields typed into the list's header, validates them and posts them as
 * positional parameters of a stored-procedure query. The JSON reply is parsed into staff beans
 * shown by VGStaffBasicInfoAdapter. The search button clears any previous results before each
 * query, and a successful reply replaces the beans list and builds a new adapter around it. A
 * sliding tip panel reports the result count, and a drag icon scrolls back to the top once the
 * list has moved. Tapping a row through the adapter's ClickOne callback opens the detail screen
 * with that bean.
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
import com.lannoria.family.adapter.VGStaffBasicInfoAdapter;
import com.lannoria.family.model.VGStaffBasicInfoBean;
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
 * 类名：VGStaffBasicInfoListActivity
 *
 * 描述：员工基础信息查询
 */
public class VGStaffBasicInfoListActivity extends BaseActivity implements VGStaffBasicInfoAdapter.ClickOneListener {

    /**
     * Back-to-top icon; shown by the scroll listener and hidden again after it is tapped.
     */
    private DragView mDragView;
    /**
     * Tip panel; its first child is a CardView whose first child is the count text set in
     * initData.
     */
    private RelativeLayout tv_ani;

    private EditText et_empName,et_empNo,et_identifyNo,et_phoneNo;
    /**
     * Hold the last-read field values, refreshed from the EditTexts at the start of each
     * getSearchList call.
     */
    private String empName = "", empNo = "", identifyNo = "", phoneNo = "";
    private Button btn_qry;

    /**
     * Used only after onCreate, to show and close the query progress dialog.
     */
    private DialogUtil dialogUtil = new DialogUtil(this);
    private TextView tv_title;
    private PullToRefreshListView lv;

    private VGStaffBasicInfoAdapter mAdapter = null;
    /**
     * Starts empty and is replaced, not refilled, by initData; ClickOne indexes whatever list the
     * current adapter was built with.
     */
    private List<VGStaffBasicInfoBean> beans = new ArrayList<>();
    private static final String TAG = VGStaffBasicInfoListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgstaff_basic_info_list);
        initView();
        initList();
    }

    /**
     * 获取查询列表
     */
    private void getSearchList(int i) {
        // Re-reads all four fields so each search uses the current input.
        empNo = et_empNo.getText().toString();
        empName = et_empName.getText().toString();
        identifyNo = et_identifyNo.getText().toString();
        phoneNo = et_phoneNo.getText().toString();

        // No field filled in: show the prompt and send nothing.
        if ( (empNo.equals("") && empName.equals("") &&  identifyNo.equals("") && phoneNo.equals("")) ){
            CustomToast.showToast(getApplicationContext(), "工号、姓名、身份证号、电话号必填一个！", 1000);
        }else if (!empNo.equals("") && empNo.length()>=4 || (!empName.equals("") && empName.length()>=2) ||
                !identifyNo.equals("") && identifyNo.length()>=8 || !phoneNo.equals("")){
            // Reached when any one field is long enough, since && binds before ||: employee number
            // of 4+ characters, name of 2+, ID of 8+, or any non-empty phone. With only empNo
            // "123" filled, all four tests fail and the error toast at the end is shown.
            JSONObject reqJson = null;
            try {
                // Parameters go as a positional array in the order employee number, name, ID
                // number, phone.
                org.json.JSONArray params = new org.json.JSONArray();
                params.put(empNo);
                params.put(empName);
                params.put(identifyNo);
                params.put(phoneNo);
                reqJson = new JSONObject();
                reqJson.put("procedureName", "[dbo].[ps_QueryPersons]");
                reqJson.put("Params", params);
            } catch (JSONException e) {
                reqJson = null;
            }
            // Each of the failure, success and error callbacks closes this dialog first.
            dialogUtil.showProgressDialog("查询中...");
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(
                            getApplicationContext(),
                            "连接服务器失败", 1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    dialogUtil.closeProgressDialog();
                    // Only transport-level success reaches initData; the server's own status is
                    // checked there.
                    initData(resString);
                }

                @Override
                public void onError(Response response, int errorCode,
                                    Exception e) {
                    dialogUtil.closeProgressDialog();
                    CustomToast.showToast(
                            getApplicationContext(),
                            "请求数据错误", 1000);
                }

            });
        }else{
            // At least one field is filled but none meets its minimum length.
            CustomToast.showToast(getApplicationContext(), "输入错误！", 1000);
        }

    }

    /**
     * Expects a JSON object whose "StatueCode" is "200" on success, with the rows under "result";
     * any other code shows the server's "msg" as a toast. On success the beans, title count and
     * tip text are replaced together and a new adapter is bound, so rows from an earlier search
     * never mix with new ones.
     */
    private void initData(String info){
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if (resobj.getString("StatueCode").equals("200")){
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // Serialises the array back to a string so fastjson can map each element to a
            // VGStaffBasicInfoBean.
            beans = JSON.parseArray(resArr.toJSONString(), VGStaffBasicInfoBean.class);
            tv_title.setText("人员基础信息查询（" + beans.size()+"）");
            ((TextView)((CardView)tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            showTipView();
            mAdapter = new VGStaffBasicInfoAdapter(this, beans, this);
            lv.setAdapter(mAdapter);
        }else {
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }



    /**
     * Slides the tip panel down by its height less 2dp, holds it, then slides it back.
     * animatorBack waits for both the forward animation and a 1800 ms delay, so after the 800 ms
     * forward move it starts at 1800 ms and ends at 2600 ms. Example: a 100 px panel with 2dp
     * converting to 4 px moves 96 px.
     */
    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        // Skips when the panel is already displaced, so a result arriving mid-animation does not
        // restart it.
        if (curTranslationY == 0.0f){
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0.0F, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0.0F);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            set.play(animatorBack).after(1800).after(animator);;
            set.start();
        }
    }

    /**
     * 进行页面初始化
     */
    private void initView() {
        mDragView = (DragView) (findViewById(R.id.dv));
        //初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("人员基础信息查询");

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query form is a header view of the list itself, so its fields are looked up through
        // getRefreshableView() and scroll with the results.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_staff_basic_info_qry_header, null));
        et_empName = (EditText)lv.getRefreshableView().findViewById(R.id.et_empname);
        et_empNo = (EditText)lv.getRefreshableView().findViewById(R.id.et_empno);
        et_identifyNo = (EditText)lv.getRefreshableView().findViewById(R.id.et_identNo);
        et_phoneNo = (EditText)lv.getRefreshableView().findViewById(R.id.et_phoneNo);
        btn_qry = (Button)lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old rows before each query, so a rejected or failed search leaves the
                // list empty rather than stale.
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

        //设置拖动图标回到顶部
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // firstVisibleItem counts header views too, so the threshold of 2 includes the
                // query header.
                if (firstVisibleItem >= 2) {
                    mDragView.setVisibility(View.VISIBLE);
                } else {
                    mDragView.setVisibility(View.GONE);
                }
            }
        });
        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.getRefreshableView().setSelection(0);
                // Hides the icon right away rather than waiting for the scroll listener.
                mDragView.setVisibility(View.GONE);
            }
        });

    }

    private void initList(){
        // Pull-to-refresh is turned off; results load only through the search button.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(this, VGStaffBasicInfoDetailActivity.class);
        // pos indexes beans directly; the bean travels as a Serializable extra under "bean", the
        // key the detail screen reads.
        intent.putExtra("bean", beans.get(pos));
        startActivity(intent);
    }
}
