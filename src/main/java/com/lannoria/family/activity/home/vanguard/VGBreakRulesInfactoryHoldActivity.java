/*
 * Hosts two query tabs, violations and blacklist, in a ViewPager with a tab indicator, and runs
 * one car-number search across both. The search button checks the input, resets a per-tab
 * completion flag and asks each fragment to load its list. Each fragment then reports its row
 * count and position back through tabGotData or tab1GotData. Once both positions are flagged done,
 * the title and a tip banner show both counts and the banner slides down and back. onCreate binds
 * views first, then builds the fragments and adapter, and wires the indicator last.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.vgfragment.VGBreakRulesInFactoryTab1Fragment;
import com.lannoria.family.activity.fragment.vgfragment.VGBreakRulesInFactoryTabFragment;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VGBreakRulesInfactoryHoldActivity extends BaseActivity {
    private static final String TAG = VGBreakRulesInfactoryHoldActivity.class.getSimpleName();
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * The order of these titles sets fragment order in _fillTitle and the indicator labels, so the
     * violation tab is page 0 and the blacklist tab is page 1.
     */
    private List<String> mTitles = Arrays.asList("违规", "黑名单");
    private RelativeLayout tv_ani;
    private TextView tv_title;
    private Button btn_pry;
    private EditText et_carNo;

    /**
     * Public, and set from the input on every click before the length check, so it can hold text
     * shorter than four characters.
     */
    public String carNo = "";
    public String name = "";
    private List<Fragment> mContents = new ArrayList<Fragment>();
    private DialogUtil dialogUtil = new DialogUtil(VGBreakRulesInfactoryHoldActivity.this);

    /**
     * Latest count reported by each tab; only read when both tabs have reported.
     */
    private int tabDataSize = 0;
    private int tab1DataSize = 0;

    /**
     * Completion flags keyed by page position: the search click sets both to false, and each tab's
     * callback sets its own to true.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    //第一个页面有数据
    public void tabGotData(int size, int pos) {
        // Stores the violation count and flags position pos as done, so the caller's pos decides
        // which flag changes.
        tabDataSize = size;
        map.put(pos, true);
        checkStartAnimattion();
    }

    //第二个页面有数据
    public void tab1GotData(int size, int pos) {
        // Same as tabGotData, but for the blacklist count; the flag set still follows pos, not the
        // method called.
        tab1DataSize = size;
        map.put(pos, true);
        checkStartAnimattion();
    }

    /**
     * Called after every report, but changes the screen only when both flags are true, so the
     * first tab to finish updates nothing visible. Example: tab 0 reports 3, then tab 1 reports 5;
     * the second call writes 3 and 5 into the title and banner.
     */
    private void checkStartAnimattion() {
        if (map.get(0) && map.get(1)) {
            // The banner text is reached as the first child of the banner's first child CardView,
            // so this cast chain depends on that layout nesting.
            tv_title.setText("厂区违章查询(违规:" + tabDataSize + "笔，黑名单:" + tab1DataSize + "笔)");
            ((TextView) ((CardView) tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到:违规" + tabDataSize + "笔,黑名单" + tab1DataSize + "笔");
            showTipView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgbreak_rules_infactory_hold);
        _initView();
        _fillTitle();
        _setUpIndicator();
    }

    private void _initView() {
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_carNo = (EditText) findViewById(R.id.et_carno);
        btn_pry = (Button) findViewById(R.id.search_btn);

        btn_pry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carNo = et_carNo.getText().toString();
                // Input shorter than four characters stops here with a toast; the flags and both
                // tabs are left untouched.
                if (carNo.length() < 4) {
                    CustomToast.showToast(VGBreakRulesInfactoryHoldActivity.this, "车号长度不能少于4位！", 1000);
                    return;
                }
                // Both flags are reset before the queries start, so the result only shows after
                // two new reports. Fragments are then fetched from the fragment manager by index 0
                // and 1, which must match the page order above.
                map.put(0, false);
                map.put(1, false);
                ((VGBreakRulesInFactoryTabFragment) getSupportFragmentManager().getFragments().get(0)).getSearchList(0);
                ((VGBreakRulesInFactoryTab1Fragment) getSupportFragmentManager().getFragments().get(1)).getSearchList(0);
            }
        });
    }

    /**
     * Animates only while the banner rests at translation 0, so a call during a running animation
     * does nothing. It drops by the banner height minus 2dp, e.g. 120px minus 6px at density 3
     * gives 114px, over 800 ms. The return animation is chained after both an 1800 ms delay and
     * the drop.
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

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * 填充所有的Tab
     */
    private void _fillTitle() {
        // One fragment per known title; a title matching neither branch adds nothing, so the
        // adapter count equals the matched titles, two here.
        for (String title : mTitles) {
            if (title.equals("违规")) {
                VGBreakRulesInFactoryTabFragment tabFragment = VGBreakRulesInFactoryTabFragment.newInstance(title);
                mContents.add(tabFragment);
            } else if (title.equals("黑名单")) {
                VGBreakRulesInFactoryTab1Fragment tabFragment1 = VGBreakRulesInFactoryTab1Fragment.newInstance(title);
                mContents.add(tabFragment1);
            }
        }
        // The adapter serves pages straight from mContents by position.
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

    /**
     * 设置指示器
     */
    private void _setUpIndicator() {
        // With only two pages, an offscreen limit of 4 keeps both fragments alive while swiping
        // instead of destroying the hidden one.
        mIndicator.setVisibleTabCount(2);
        mIndicator.setTabItemTitles(mTitles);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // Called after the adapter is set, starting the indicator on tab 0.
        mIndicator.setViewPager(mViewPager, 0);
    }
}
