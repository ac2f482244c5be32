/*
 * Hosts two ViewPager tabs of fragments, in-factory records then out-factory records, under a
 * car-number search box. The search button resets two per-tab ready flags in map and asks both
 * fragments for page 0. Each tab reports back through tabGotData or tab1GotData with its row count
 * and position. Once positions 0 and 1 are both flagged, checkStartAnimattion writes the counts
 * into the title and a tip card, then slides the tip down and back.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import com.google.android.material.appbar.CollapsingToolbarLayout;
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
import com.lannoria.family.activity.fragment.vgfragment.VGInRecordsTabFragment;
import com.lannoria.family.activity.fragment.vgfragment.VGOutRecordsTabFragment;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VGOutAndInRecordsHoldActivity extends BaseActivity {
    private static final String TAG = VGOutAndInRecordsHoldActivity.class.getSimpleName();
    /**
     * _fillTitle matches these texts to pick each fragment class, and the indicator shows them in
     * this order.
     */
    private List<String> mTitles = Arrays.asList("入厂记录", "出厂记录");
    private TextView tv_title;
    private RelativeLayout tv_ani,rl_header;
    private Button btn_pry;
    public String carNo = "";
    public String name = "";
    private EditText et_carNo,et_name;
    private List<Fragment> mContents = new ArrayList<>();
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private DialogUtil dialogUtil = new DialogUtil(this);
    private int tabDataSize=0,tab1DataSize=0;
    /**
     * Ready flags keyed by tab position; the summary appears only when both 0 and 1 map to true.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Stores the in tab's count, marks pos as ready, then tries to show the summary.
     */
    public void tabGotData(int size,int pos){
        tabDataSize = size;
        map.put(pos,true);
        checkStartAnimattion();
    }

    public void tab1GotData(int size,int pos){
        tab1DataSize = size;
        map.put(pos,true);
        checkStartAnimattion();
    }

    private void checkStartAnimattion(){
        // Example: with 3 in-records and 5 out-records, the title becomes 出入厂记录(入场:3笔，出厂:5笔) and
        // the first CardView's first child reads 查询到:入场3笔,出厂5笔.
        if(map.get(0) && map.get(1)){
            tv_title.setText("出入厂记录(入场:"+tabDataSize+"笔，出厂:"+tab1DataSize+"笔)");
            ((TextView)((CardView)tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到:入场"+tabDataSize+"笔,出厂" +
                    tab1DataSize + "笔");
            showTipView();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_out_and_in_records_hold);
        // Order matters: the views are found first, _fillTitle builds mAdapter, and
        // _setUpIndicator then gives that adapter to the ViewPager.
        _initView();
        _fillTitle();
        _setUpIndicator();
    }

    private void _initView(){
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_carNo = (EditText) findViewById(R.id.et_carno);
        btn_pry = (Button) findViewById(R.id.search_btn);
        collapsingToolbar =  (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        btn_pry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carNo = et_carNo.getText().toString();
                // Car numbers under four characters get a toast instead of a search; for example,
                // AB1 is refused and AB12 is searched.
                if(carNo.length()<4){
                    CustomToast.showToast(VGOutAndInRecordsHoldActivity.this,"车号长度不能少于4位！",1000);
                }else{
                    // Both flags are reset before searching, so the summary waits for replies to
                    // this search. The fragment manager's first two fragments are then cast to the
                    // in and out tabs, matching the order _fillTitle adds them.
                    map.put(0,false);
                    map.put(1,false);
                    ((VGInRecordsTabFragment)getSupportFragmentManager().getFragments().get(0)).getSearchList(0);
                    ((VGOutRecordsTabFragment)getSupportFragmentManager().getFragments().get(1)).getSearchList(0);
                }
            }
        });
    }


    /**
     * Starts only when the tip is at rest at translationY 0, so a trigger during a slide is
     * ignored. The tip slides down by its height less 2dp over 800 ms. The return slide waits for
     * both that slide and an 1800 ms delay, which start together, so it begins at 1800 ms: the tip
     * stays down about 1000 ms and is back at 2600 ms.
     */
    private void showTipView(){
        float curTranslationY=tv_ani.getTranslationY();
        if(curTranslationY==0){
            int height = tv_ani.getHeight()-DipHelper.dp2px(2, this);
            ObjectAnimator animator= ObjectAnimator.ofFloat(tv_ani, "translationY", new float[] { 0f,height})
                    .setDuration(800);
            ObjectAnimator animatorBack= ObjectAnimator.ofFloat(tv_ani, "translationY", new float[] { height,0f})
                    .setDuration(800);
            AnimatorSet set = new AnimatorSet();
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }

    /**
     * Creates one fragment per title through newInstance, in mTitles order; a title matching
     * neither string adds nothing. The list is then wrapped in an adapter that serves the
     * fragments by position.
     */
    private void _fillTitle() {
        for (String title : mTitles) {
            if(title.equals("入厂记录")){

                VGInRecordsTabFragment vGInRecordsTabFragment = VGInRecordsTabFragment.newInstance(title);
                mContents.add(vGInRecordsTabFragment);
            }else if(title.equals("出厂记录")){

                VGOutRecordsTabFragment vGOutRecordsTabFragment = VGOutRecordsTabFragment.newInstance(title);
                mContents.add(vGOutRecordsTabFragment);
            }
        }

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
        // A limit of 4 exceeds the two pages, so both fragments are created and kept, which the
        // search button needs when it reaches them by index.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // Links the indicator to the pager, starting on the in-records tab.
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
