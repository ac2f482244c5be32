/*
 * Hosts the question-and-answer home screen: four tabbed fragment pages plus a right-hand drawer
 * of actions. On creation it checks a saved login flag. A signed-in user gets the tabs and drawer
 * built, and the user's roles are fetched and stored. Otherwise LoginActivity is started for a
 * result, and the screen is built only when that result is OK, or it closes on cancel. The drawer
 * actions open other screens, and the review and reply actions first check the stored role string.
 */
package com.lannoria.family.activity.home.ponline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.PonlineFragment;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

public class NewPOnlineActivity extends BaseActivity {
    private static final String TAG = NewPOnlineActivity.class.getSimpleName();
    /**
     * Static so other code can reach the menu icon; onDestroy clears it only when it still belongs
     * to this instance.
     */
    public static ImageView menuImage;
    private RelativeLayout mBgLayout;
    private LayoutInflater inflater;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<View> mViews = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private SharedPreferences preferences;
    private Toolbar mTbHeadBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ponline);
        isLogin();
    }

    /*
    * 判断然是否第一次登陆
    * */
    private void isLogin()
    {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so a user who has never signed in is sent to login.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!(isFirstIn)) {
            initView();
            getUserRoles();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 3 is the one onActivityResult matches to build the screen after a
            // successful login.
            startActivityForResult(intent, 3);
        }
    }


    /*
    * 初始化控件及设置数据
    * */
    private void initView() {
        inflater = LayoutInflater.from(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        /*
        * 设置tab的标题，即tablayout的标题
        * */
        mTitles.add("热点问题");
        mTitles.add("问题反馈");
        mTitles.add("政策咨询");
        mTitles.add("建言献策");


        /*
        * 设置ViewPager展示数据的容器，其实就相当于ListView中的item
        * */
        mViews.add(inflater.inflate(R.layout.item_view, null));
        mViews.add(inflater.inflate(R.layout.item_view, null));
        mViews.add(inflater.inflate(R.layout.item_view, null));
        mViews.add(inflater.inflate(R.layout.item_view, null));

        /*
         *给TabLayout添加数据，其实就是item的名字
        */
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(3)));

        //创建适配器，并且设置
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        /*
        * 关联适配器
        */
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.invalidate();
        pagerAdapter.notifyDataSetChanged();

        menuImage = (ImageView) findViewById(R.id.menu_image);
        menuImage.setImageResource(R.drawable.unmessage_menu);

        mBgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        mTbHeadBar = (Toolbar) findViewById(R.id.tbHeadBar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // initToolBarAndDrawableLayout later sets the scrim to transparent, so this grey is
        // overwritten straight away.
        mDrawerLayout.setScrimColor(Color.parseColor("#888888"));
        initToolBarAndDrawableLayout();
    }

    private void initToolBarAndDrawableLayout()
    {
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        //初始化Toolbar
        setSupportActionBar(mTbHeadBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //设置ActionBarDrawerToggle,参数分别是 ：上下文，DrawerLayoutInstance,Toolbar,打开抽屉的描述(调试用)，关闭抽屉的描述（调试用）
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mTbHeadBar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the open drawer consume its own touches so they do not pass through to the
                // pager underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        //为DrawableLayout设置开关监听器
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        //关闭toggle的指示器
        mToggle.setDrawerIndicatorEnabled(false);
        mTbHeadBar.setNavigationIcon(null);

        mTbHeadBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the end-side drawer: it closes when already open and opens otherwise.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });
    }

    public void openRightMenu(View view)
    {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocks the right drawer so it can also be swiped after being opened from this click.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    public void addAsk(View view){
        startActivity(new Intent(this, AskQuestionActivity.class));
        mDrawerLayout.closeDrawers();
    }

    public void myQuestions(View view){
        startActivity(new Intent(this, MyQuestionsActivity.class));
        mDrawerLayout.closeDrawers();
    }

    public void auditQuestion(View view){
        // Access is a substring test on the raw stored roles response, so any response containing
        // "99" or "10" anywhere passes; with no stored roles the string is empty and access is
        // refused.
        String userRoles = preferences.getString("userRoles", "");
        if (userRoles.contains("99") || userRoles.contains("10")) {
            Intent intent = new Intent();
            intent.putExtra("isAuthorized", true);
            intent.setClass(NewPOnlineActivity.this, UnAuditQuestionsActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
        }else{
            CustomToast.showToast(this, "暂无权限！", 500);
        }
    }

    public  void applyQuestion(View view){
        String userRoles = preferences.getString("userRoles", "");
        // The reply list needs a roles string containing "20"; like auditQuestion, it passes
        // isAuthorized true to the next screen.
        if (userRoles.contains("20")){
            Intent intent = new Intent();
            intent.putExtra("isAuthorized", true);
            intent.setClass(NewPOnlineActivity.this, UnApplyQuestionsActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
        }else{
            CustomToast.showToast(this, "暂无权限！", 500);
        }
    }

    public void searchQuestion(View view){
        Intent intent = new Intent();
        intent.setClass(NewPOnlineActivity.this, SearchQuestionActivity.class);
        startActivity(intent);
        // Must follow startActivity so the bottom slide-in animation applies to this transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        mDrawerLayout.closeDrawers();
    }

    private void getUserRoles()
    {
        // If no userNo was saved, String.format puts the text "null" into the query.
        String  userNo = preferences.getString("userNo", null);
        String url = String.format("http://app.example/POApi/GetUserRoles?userNo=%s", userNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(NewPOnlineActivity.this, "获取用户权限失败，请检查网络！", 500);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The raw response body is stored as the roles string only when non-empty;
                // failures and empty replies leave any earlier stored roles in place.
                if (!resString.equals("")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userRoles", resString);
                    // commit writes synchronously, so the roles are saved before a drawer action
                    // reads them.
                    editor.commit();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(NewPOnlineActivity.this, "获取用户权限失败，请稍后重试！", 500);
            }
        });
    }
    /*
    * FragmentPagerAdapter，必须重写的两个方法分别是getItem与getCount
    * */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already held,
         * so each tab's PonlineFragment is created once and receives its tab index.
         */
        @Override
        public Fragment getItem(int position) {
            return PonlineFragment.newInstance(position);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            // Tied to mTitles, so adding a title adds a page and a tab.
            return mTitles.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login with request code 3 builds the screen here; getUserRoles is
        // called only on the isLogin path, so roles are not fetched after this login.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:{
                    initView();
                }
                break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Backing out of the login screen closes this activity too, so the screen is never
            // shown without signing in.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes it reports a visit for the module at index 2 of
        // Constants.ModelList, using the application's current user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[2], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks the context so that this instance, when destroyed, does not clear a menu view
        // that a newer instance has already stored in the static field.
        if (menuImage != null && menuImage.getContext() == this) {
            menuImage = null;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
