/*
 * Shows vehicle and staff card-swipe statistics for one date in two pager tabs. onCreate builds
 * the views and sends the first request for the date from DateUtils.getOldDate(0), then creates
 * the two fragments and the pager adapter, then wires up the tab indicator. Choosing a date in the
 * picker updates date and the date label and sends the request again. The reply's result array
 * holds two JSON strings; initData passes the first to the vehicle fragment and the second to the
 * staff fragment, looking both up through the fragment manager.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.vgfragment.VGSwipedCardsQryTab1Fragment;
import com.lannoria.family.activity.fragment.vgfragment.VGSwipedCardsQryTabFragment;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.ViewPagerIndicator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VGSwipedCardsQryHoldActivity extends BaseActivity {

    private static final String TAG = VGSwipedCardsQryHoldActivity.class.getSimpleName();

    //TAB页切换布局
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * The order of these titles sets both the tab labels and the order in which fragments are
     * added to mContents.
     */
    private List<String> mTitles = Arrays.asList("车辆统计","人员统计");
    private FragmentPagerAdapter mAdapter;
    private Button btn_pry;
    private CustomDatePicker customDatePicker;
    private TextView tv_title,tv_date;
    private RelativeLayout tv_ani;
    /**
     * The value used as the date query parameter, kept in step with the text of tv_date.
     */
    public String date = "";
    private List<Fragment> mContents = new ArrayList<>();
    private DialogUtil dialogUtil = new DialogUtil(this);
    private int tabDataSize = 0;
    private int tab1DataSize = 0;

    private Map<Integer,Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgswiped_cards_qry_hold);
        _initView();
        _fillTitle();
        _setUpIndicator();
    }

    private void _initView() {
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The first request is sent here, before _fillTitle creates the fragments. Handling its
        // reply relies on both fragments being attached by the time the response arrives.
        date = DateUtils.getOldDate(0);
        tv_date.setText(date);
        initDateView();
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently shown, not at the date field.
                customDatePicker.show(tv_date.getText().toString());
            }
        });

        getSwipedCardsInfo();
    }

    private void initDateView(){
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Changing the date always triggers a fresh request for both tabs.
                date = time;
                tv_date.setText(time);
                getSwipedCardsInfo();
            }
        }, "1900-01-01", "2099-12-30", 1);
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    private void getSwipedCardsInfo(){
        dialogUtil.showProgressDialog("正在加载数据...");
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // The current date value is inserted into the query string through String.format.
        mHttpHelper.get(String.format("https://wxapp.example/DF_MobileWCFService/GetPersonAndCarRecoderByDate?date=%s",date), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            //如果请求失败调用onFailure()方法
            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(VGSwipedCardsQryHoldActivity.this, "请求服务器失败", 1000);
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
                CustomToast.showToast(VGSwipedCardsQryHoldActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void initData(String resString) {
        JSONObject resobj = JSON.parseObject(resString);
        // Success needs StatueCode to be present and read as the integer 200; any other case shows
        // the msg field.
        if (resobj.containsKey("StatueCode") && resobj.getIntValue("StatueCode") == 200) {
            if (!resobj.containsKey("result")) {
                // A success reply without result shows the MsgStr field instead and leaves both
                // tabs unchanged.
                CustomToast.showToast(this, resobj.getString("MsgStr"), 1000);
                return;
            } else {
                //渲染主数据栏位
                JSONArray resArr = resobj.getJSONArray("result");
                // Each array element is itself a JSON string that is parsed again; element 0 is
                // the vehicle data and element 1 the staff data.
                JSONArray arr = JSON.parseArray(resArr.getString(0));
                JSONArray arr1 = JSON.parseArray(resArr.getString(1));

                getSupportFragmentManager().getFragments();

                // This assumes the fragment manager lists the vehicle fragment first and the staff
                // fragment second, matching mContents; any other order would make these casts
                // fail.
                VGSwipedCardsQryTabFragment vgSwipedCardsQryTabFragment = (VGSwipedCardsQryTabFragment) getSupportFragmentManager().getFragments().get(0);
                vgSwipedCardsQryTabFragment.fillView(arr);

                VGSwipedCardsQryTab1Fragment vgSwipedCardsQryTab1Fragment = (VGSwipedCardsQryTab1Fragment) getSupportFragmentManager().getFragments().get(1);
                vgSwipedCardsQryTab1Fragment.fillView(arr1);
            }
        } else {
            CustomToast.showToast(this, resobj.getString("msg"), 1000);
        }
    }

    private void showTipView() {
        float curTranslationY = tv_ani.getTranslationY();
        if (curTranslationY == 0) {
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0f, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0f);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            // This uses the same timing as the staff record screen: slide out for 800ms, start
            // back at 1800ms, finish at 2600ms.
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    private void _fillTitle() {
        // A fragment is created only for the two known titles; any other title would get a tab
        // label but no page.
        for (String title : mTitles) {
            if(title.equals("车辆统计")){
                VGSwipedCardsQryTabFragment vgSwipedCardsQryTabFragment = VGSwipedCardsQryTabFragment.newInstance(title);
                mContents.add(vgSwipedCardsQryTabFragment);
            }
            else if(title.equals("人员统计")){
                VGSwipedCardsQryTab1Fragment vgSwipedCardsQryTab1Fragment = VGSwipedCardsQryTab1Fragment.newInstance(title);
                mContents.add(vgSwipedCardsQryTab1Fragment);
            }
        }

        // The adapter returns the prebuilt instances from mContents, so the same fragment objects
        // stay in use.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mContents.get(position);
            }
        };
    }

    private void _setUpIndicator() {
        mIndicator.setVisibleTabCount(2);
        mIndicator.setTabItemTitles(mTitles);
        // A limit of 4 is more than the two pages, so both fragments stay created, which initData
        // needs in order to fill them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // The indicator starts on the first tab, the vehicle statistics.
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
