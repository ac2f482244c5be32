/*
 * Shows one temporary-car record in a two-page ViewPager: a main page and a detail page, switched
 * by tapping the two tab layouts or by swiping. Both fragments get the same arguments bundle,
 * holding the button type and the record's SEQNO. The top-right menu icon calls menu on the main
 * fragment. The right text view is a delete button that calls delete on the detail fragment, and
 * it only acts while the detail page is showing. EventBus events of type tempCarEventBusBean,
 * received between onCreate and onDestroy, decide whether that delete button may appear on the
 * detail page.
 */
package com.lannoria.family.activity.home.temporarycar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.logisticsfragment.TemporaryCarDetailFragment;
import com.lannoria.family.activity.fragment.logisticsfragment.TemporaryCarMainFragment;
import com.lannoria.family.adapter.FragmentAdapter;
import com.lannoria.family.model.tempCarEventBusBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
  * 临时车首页
  */
public class TemporaryCarMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TemporaryCarMainActivity.class.getSimpleName();
    private ImageView mainIndexIV;
    private ImageView detailIndexIV;
    private TextView mTemporaryCarMainTv;
    private TextView mTemporaryCarDetailTv;
    private TextView mRightTv;
    private ImageView mMenuIv;

    private ViewPager mViewPager;

    /**
     * Holds the main fragment at index 0 and the detail fragment at index 1. Page positions,
     * currentIndex and the click handling all depend on this order.
     */
    private List<Fragment> mDatas;

    private FragmentAdapter mAdapter;

    private TemporaryCarMainFragment temporaryCarMainFragment;
    private TemporaryCarDetailFragment temporaryCarDetailFragment;
    private SharedPreferences sharedPreferences;
    private String userNo;//通行证
    private String type;//按钮类型
    /**
     * Record number passed to both fragments. It is an empty string whenever type is not "1".
     */
    private String SEQNO;
    /**
     * Index of the page last reported by onPageSelected. It stays 0 until the user changes page,
     * because the first setCurrentItem(0) runs before the listener is attached.
     */
    private int currentIndex = 0;
    /**
     * 点击菜单弹窗的接口
     */
    public interface ShowMenu{
        void menu(String type, View v);
    }
    /**
     * 点击删除弹窗的接口
     */
    public interface DeleteDetail{
        void delete();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_car_main);
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
        initViews();
        initActivity();
    }
    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initViews() {
        mainIndexIV = (ImageView) findViewById(R.id.main_index_iv);
        detailIndexIV = (ImageView) findViewById(R.id.detail_index_iv);
        mTemporaryCarMainTv = (TextView) findViewById(R.id.temporary_car_main_tv);
        mTemporaryCarDetailTv = (TextView) findViewById(R.id.temporary_car_detail_tv);
        findViewById(R.id.temporary_car_main_ll).setOnClickListener(this);
        findViewById(R.id.temporary_car_detail_ll).setOnClickListener(this);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);
        mMenuIv = (ImageView) findViewById(R.id.more_menu_iv);
        mMenuIv.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_main);
    }

    private void initActivity() {
        sharedPreferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = sharedPreferences.getString("userNo",null);
        // Expects the starting intent to carry extras with a "type" key. The list screen sends "1"
        // for an existing row and "2" for a new record.
        type = getIntent().getExtras().getString("type");
            // Only type "1" reads a SEQNO from the intent. Any other type uses an empty SEQNO and
            // starts with the delete button hidden.
            if("1".equals(type)){
                SEQNO = getIntent().getExtras().getString("SEQNO");
            }else{
                SEQNO = "";
                mRightTv.setVisibility(View.GONE);
            }
        ViewPagerfounction();
    }

    private void ViewPagerfounction() {
        mDatas = new ArrayList<>();
        // One bundle is shared by both fragments, so they always see the same type and SEQNO.
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("SEQNO",SEQNO);
        temporaryCarMainFragment = new TemporaryCarMainFragment();
        temporaryCarMainFragment.setArguments(bundle);
        temporaryCarDetailFragment =  new TemporaryCarDetailFragment();
        temporaryCarDetailFragment.setArguments(bundle);
        mDatas.add(temporaryCarMainFragment);
        mDatas.add(temporaryCarDetailFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mDatas);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);//将预加载的
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Page 0 hides the delete button and shows the menu icon. The two indicator
                // colours swap so that the white bar marks the selected tab.
                if(position == 0){
                    mRightTv.setVisibility(View.GONE);
                    mMenuIv.setVisibility(View.VISIBLE);
                    mainIndexIV.setBackgroundColor(getResources().getColor(R.color.white));
                    detailIndexIV.setBackgroundColor(getResources().getColor(R.color.header_color));
                }else if(1 == position){
                    mMenuIv.setVisibility(View.GONE);
                    mainIndexIV.setBackgroundColor(getResources().getColor(R.color.header_color));
                    detailIndexIV.setBackgroundColor(getResources().getColor(R.color.white));
                    // On the detail page, the delete button shows only if the last event set
                    // isAcceptOne to true.
                    if(isAcceptOne){
                        mRightTv.setVisibility(View.VISIBLE);
                    }else{
                        mRightTv.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.temporary_car_main_ll:
                    mViewPager.setCurrentItem(0, true);
                    break;

                case R.id.temporary_car_detail_ll:
                    mViewPager.setCurrentItem(1, true);
                    break;
                case R.id.more_menu_iv://右上方菜单按钮
                    // Forwards the current type and uses the menu icon as the anchor view. The
                    // icon is hidden on page 1, so this normally fires from page 0.
                    temporaryCarMainFragment.menu(type,mMenuIv);
                    break;
                case R.id.right_tv://删除按钮
                    // Delete only acts while the detail page is current, even if the button is
                    // still visible.
                    if(1 == currentIndex){
                        if(temporaryCarDetailFragment != null)
                        temporaryCarDetailFragment.delete();
                    }
                    break;
                default:
                    break;
            }
        }
    /**
     * Whether the detail page may show the delete button. It starts false, so the button stays
     * hidden there until an event carrying "1" arrives.
     */
    private boolean isAcceptOne;
    /**订阅方法*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(tempCarEventBusBean eventBusBean) {
        Log.d("111", "收到更新删除按钮的通知");
        // A null or empty flag is ignored. So are values other than "0" and "1", which leave both
        // the flag and the button unchanged.
        if (!TextUtils.isEmpty(eventBusBean.getTempCarDelete())) {
            // If the detail page is showing, the button changes at once. Otherwise only the flag
            // is stored, and onPageSelected applies it the next time page 1 is chosen.
            if(1 == currentIndex){
                if("0".equals(eventBusBean.getTempCarDelete())){
                    mRightTv.setVisibility(View.GONE);
                    isAcceptOne = false;
                }else if("1".equals(eventBusBean.getTempCarDelete())){
                    mRightTv.setVisibility(View.VISIBLE);
                    isAcceptOne = true;
                }
            }else{
                if("0".equals(eventBusBean.getTempCarDelete())){
                    isAcceptOne = false;
                }else if("1".equals(eventBusBean.getTempCarDelete())){
                    isAcceptOne = true;
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
