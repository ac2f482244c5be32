/*
 * Shows an online question board split into three tabs, each a pull-up-to-load list filled from a
 * remote question API, with a right-side drawer of actions. Creation first checks the
 * "loginResult" preferences. A returning user gets the views, a role fetch and the first tab;
 * anyone else is sent to LoginActivity, and the result decides whether the screen is built or
 * closed. Choosing a tab sets currIndex, shows that tab's list and reloads its page 1. Pulling up
 * fetches the next page, and the network callback writes the parsed rows into that tab's list
 * through initData. The roles fetched at start are stored in preferences and later gate the audit
 * and reply entries in the drawer.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.POnlineAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.POnline;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POnlineActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String TAG = POnlineActivity.class.getSimpleName() ;

    private DrawerLayout mDrawerLayout;
    Toolbar mTbHeadBar;
    ActionBarDrawerToggle mToggle;
    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still points at this
     * activity's view, leaving a newer instance's image alone.
     */
    public static ImageView menuImage;

    //标题内容
    private TextView mProblem;
    private TextView mPolicy;
    private TextView mSuggest;

    //页卡当前的位置
    private int currIndex = 0;
    //选项卡文字的宽度
    private int textViewW = 0;
    //页面加载时对应问题的页数
    private int page1 = 1;
    /**
     * Each tab keeps its own page counter: page1 for tab 0, page2 for tab 1, page3 for tab 2.
     * Selecting a tab resets its counter to 1, each pull-up adds 1, and a failed pull-up takes the
     * 1 back off.
     */
    private int page2 = 1;
    private int page3 = 1;
    //总的页数
    private int totalPage = 1;

    private PullToRefreshListView mProblemList;
    private PullToRefreshListView mPolicyList;
    private PullToRefreshListView mSuggestList;
    /**
     * Backing rows for the three tabs, indexed by onItemClick; initData clears them on a first
     * load and appends to them on a pull-up.
     */
    private ArrayList<POnline> problemQuesions ;
    private ArrayList<POnline> policyQuesions ;
    private ArrayList<POnline> suggestQuesions ;
    /**
     * One adapter field serves all three lists; it is replaced on each first load, and a pull-up
     * only updates it if it already exists.
     */
    private POnlineAdapter pOnlineAdapter;

    private RelativeLayout mBgLayout;

    /**
     * Holds isFirstIn, which this screen reads, plus userNo for the role request and userRoles,
     * which getUserRoles writes and the drawer actions read.
     */
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ponline);
        isLogin();
    }

    //判断是否能够进入主页面
    private void isLogin(){
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        // isFirstIn defaults to true, so a missing key counts as not logged in and goes to the
        // login screen.
        if (!isFirstIn) {
            //跳到主页面
            initView();
            getUserRoles();
            setanimation(0);
        } else {
            //跳转到-登录页面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 3 is the one onActivityResult waits for before it builds the screen.
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The lists must exist before any request can return, because initData and onItemClick use
        // them directly.
        problemQuesions = new ArrayList<POnline>();
        policyQuesions = new ArrayList<POnline>();
        suggestQuesions = new ArrayList<POnline>();

        mProblemList = (PullToRefreshListView)findViewById(R.id.list1);
        mPolicyList = (PullToRefreshListView)findViewById(R.id.list2);
        mSuggestList = (PullToRefreshListView)findViewById(R.id.list3);
        mProblemList.setOnItemClickListener(this);
        mPolicyList.setOnItemClickListener(this);
        mSuggestList.setOnItemClickListener(this);

        mProblem = (TextView) findViewById(R.id.problem_feedback);
        mProblem.setOnClickListener(new MyOnClickListener(0));
        mPolicy = (TextView) findViewById(R.id.policy_advisory);
        mPolicy.setOnClickListener(new MyOnClickListener(1));
        mSuggest = (TextView) findViewById(R.id.suggest);
        mSuggest.setOnClickListener(new MyOnClickListener(2));

        menuImage = (ImageView)findViewById(R.id.menu_image);
        menuImage.setImageResource(R.drawable.unmessage_menu);

        mBgLayout = (RelativeLayout) findViewById(R.id.bg_layout);

        // Only pulling from the bottom triggers a load, so onPullDownToRefresh is left empty and
        // new rows are only ever appended.
        mProblemList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mProblemList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当滚动到最底部时自动加载
                page1++;
                // The counter is raised before the call, so the request asks for the next page. If
                // it fails it is lowered again, so the next pull asks for the same page.
                getPOnlineQuestions("b87cc37b-a96a-4d42-91b8-c629d8786a15", page1, 1);
            }
        });

        mPolicyList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPolicyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当滚动到最底部时自动加载
                page2++;
                getPOnlineQuestions("86aa2cdc-8f9a-4203-aeb0-baa9b5b894df", page2, 1);
            }
        });
        mSuggestList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSuggestList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //当滚动到最底部时自动加载
                page3++;
                getPOnlineQuestions("2e767bcd-5ddf-4149-8609-0c6ede55cb04", page3, 1);
            }
        });


        mTbHeadBar = (Toolbar) findViewById(R.id.tbHeadBar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // initToolBarAndDrawableLayout sets the scrim to 0 right after this, so this gray does not
        // remain.
        mDrawerLayout.setScrimColor(Color.GRAY);
        initToolBarAndDrawableLayout();

    }

    /**
     * Makes the toolbar the action bar and hooks a drawer toggle to it. The hamburger indicator
     * and navigation icon are removed, and any navigation click opens or closes the END drawer
     * instead.
     */
    private void initToolBarAndDrawableLayout() {
        //去掉遮罩背景
        mDrawerLayout.setScrimColor(0);
        //用mTbHeadBar取代ActionBar
        setSupportActionBar(mTbHeadBar);
        //设置app icon是否有效，点击是否有相应
        getSupportActionBar().setHomeButtonEnabled(true);
        //让app icon 有返回效果
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Resource strings R.string.open and R.string.close are the accessibility descriptions for
        // the toggle's two states.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mTbHeadBar, R.string.open, R.string.close){
            //当drawerlayout被打开，关闭，idel等状态时会调用以下方法
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable lets it take the touches, so they do not reach
                // the lists behind it.
                super.onDrawerOpened(drawerView);
                //禁止RightMenu层事件响应
                drawerView.setClickable(true);

            }
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        //注册drawablelayout监听，传入之前创建的ActionBarDrawerToggle实例
        mDrawerLayout.addDrawerListener(mToggle);
        //方法分别和ActionBar,DrawableLayout相关联
        mToggle.syncState();
        //设置ActionBarDrawerToggle不显示汉堡标志
        mToggle.setDrawerIndicatorEnabled(false);
        // The navigation icon is cleared, so the listener below only fires if an icon is set on
        // the toolbar again.
        mTbHeadBar.setNavigationIcon(null);
        mTbHeadBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 可以在此位置添加toolbar上面的左边按键的功能
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    //滑动菜单退出
                    mDrawerLayout.closeDrawers();
                } else {
                    //打开滑动菜单
                    mDrawerLayout.openDrawer(Gravity.END);
                }
            }
        });
    }


    /**
     * Opens the right drawer and unlocks it, so after that it can also be dragged open or shut.
     */
    public void openRightMenu(View view){
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Each drawer action starts its screen and closes the drawer, so it is shut again when the
     * user comes back.
     */
    public void addAsk(View view){
        startActivity(new Intent(this, AskQuestionActivity.class));
        mDrawerLayout.closeDrawers();
    }

    public void myQuestions(View view){
        startActivity(new Intent(this, MyQuestionsActivity.class));
        mDrawerLayout.closeDrawers();
    }

    /**
     * A plain substring test on the stored role text: any response containing "99" or "10" opens
     * the audit list. An empty or missing value shows the no-permission toast.
     */
    public void auditQuestion(View view){
        String userRoles = preferences.getString("userRoles", "");
        if(userRoles.contains("99") || userRoles.contains("10")) {
            Intent intent = new Intent();
            intent.putExtra("isAuthorized",true);
            intent.setClass(this, UnAuditQuestionsActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
        }else{
            CustomToast.showToast(this, "暂无权限！", 500);
        }
    }

    /**
     * Same check as auditQuestion, but it needs "20" in the stored role text to open the
     * unanswered-questions list.
     */
    public void applyQuestion(View view){
        String userRoles = preferences.getString("userRoles", "");
        if(userRoles.contains("20")) {
            Intent intent = new Intent();
            intent.putExtra("isAuthorized",true);
            intent.setClass(this, UnApplyQuestionsActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
        }else{
            CustomToast.showToast(this, "暂无权限！", 500);
        }
    }

    /**
     * Slides the search screen in from the bottom using the push_bottom animations before the
     * drawer closes.
     */
    public void searchQuestion(View view){
        Intent intent = new Intent();
        intent.setClass(this, SearchQuestionActivity.class);
        startActivity(intent);
        //过渡动画
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        //打开组件的位置要关闭
        mDrawerLayout.closeDrawers();
    }

    /**
     * Click handler for one tab title; it carries the tab index (0, 1 or 2) that setanimation
     * switches to.
     */
    private class MyOnClickListener implements View.OnClickListener{

        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // Read on the first click, not at setup, because a view's width is still 0 until
            // layout has run.
            if (textViewW == 0){
                textViewW = mProblem.getWidth();
            }
            setanimation(index);
        }
    }

    /**
     * 选项卡的移动动画
     */
    private void setanimation(int num) {
        // Built from tab widths: with textViewW = 120, moving from tab 0 to tab 2 gives a
        // translation from x = 0 to x = 240.
        Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * num, 0, 0);
        // currIndex has to change before setTextTitleSelectedColor runs, because
        // getPOnlineQuestions copies currIndex to decide which list the reply fills.
        currIndex = num;
        animation.setFillAfter(true);
        animation.setDuration(300);
        setTextTitleSelectedColor(num);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录页面返回的请求码
        if(resultCode == RESULT_OK){
            // Only request code 3, the login launch from isLogin, builds the screen and loads tab
            // 0.
            switch(requestCode){
                case 3:
                    initView();
                    setanimation(0);
                    break;
            }
        }else if(resultCode == RESULT_CANCELED) {
            // Backing out of login closes this screen as well.
            POnlineActivity.this.finish();
        }
    }

    /**
     * 改变选项卡的文字颜色
     */
    private void setTextTitleSelectedColor(int index) {

        // Marks the chosen tab in header_color, hides the other two lists, resets the chosen tab's
        // page to 1 and reloads it with flag 0, which shows a progress dialog and replaces the
        // rows.
        if (index == 0) {
            mProblem.setTextColor(getResources().getColor(R.color.header_color));
            mPolicy.setTextColor(getResources().getColor(R.color.description_color));
            mSuggest.setTextColor(getResources().getColor(R.color.description_color));
            mProblemList.setVisibility(View.VISIBLE);
            mPolicyList.setVisibility(View.GONE);
            mSuggestList.setVisibility(View.GONE);
            page1 = 1;
            getPOnlineQuestions("b87cc37b-a96a-4d42-91b8-c629d8786a15", 1, 0);
        } else if (index == 1) {
            mProblem.setTextColor(getResources().getColor(R.color.description_color));
            mPolicy.setTextColor(getResources().getColor(R.color.header_color));
            mSuggest.setTextColor(getResources().getColor(R.color.description_color));
            mProblemList.setVisibility(View.GONE);
            mPolicyList.setVisibility(View.VISIBLE);
            mSuggestList.setVisibility(View.GONE);
            page2 = 1;
            getPOnlineQuestions("86aa2cdc-8f9a-4203-aeb0-baa9b5b894df", 1, 0);
        } else if (index == 2) {
            mProblem.setTextColor(getResources().getColor(R.color.description_color));
            mPolicy.setTextColor(getResources().getColor(R.color.description_color));
            mSuggest.setTextColor(getResources().getColor(R.color.header_color));
            mProblemList.setVisibility(View.GONE);
            mPolicyList.setVisibility(View.GONE);
            mSuggestList.setVisibility(View.VISIBLE);
            page3 = 1;
            getPOnlineQuestions("2e767bcd-5ddf-4149-8609-0c6ede55cb04", 1, 0);
        }
    }

    /**
     * 手机P在线问题列表
     * **/
    private void getPOnlineQuestions(String typeId, int page, int flag){
        // flag 0 means a first load (dialog shown, rows replaced) and flag 1 means a pull-up (no
        // dialog, rows appended, spinner stopped through refreshComplete).
        final DialogUtil dialogUtil = new DialogUtil(this);
        // The tab is copied when the request starts, so the callbacks act on the tab that asked
        // even if the user switches tabs before the reply comes.
        final int index = currIndex;
        if(flag == 0){
            dialogUtil.showProgressDialog("正在加载...");
        }
        // The type id and page number go in the query string, and the POST body is null.
        String url = String.format("http://ponline-api.example/POApi/GetQuestionListByTypeId?typeId=%s&currentPage=%s", typeId, page);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {}

            @Override
            public void onFailure(Request request, Exception e) {
                // A failed first load only closes the dialog. A failed pull-up instead lowers the
                // page counter of the tab that asked, so page2 goes from 3 back to 2.
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                } else if (index == 0) {
                    page1--;
                } else if (index == 1) {
                    page2--;
                } else {
                    page3--;
                }
                CustomToast.showToast(POnlineActivity.this, "连接服务器失败", 1000);
                // Only a pull-up has a refresh spinner running, so only that case has one to stop.
                if(flag == 1){
                    refreshComplete(index == 0 ? mProblemList : index == 1 ? mPolicyList : mSuggestList);
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                }
                // A reply for a tab that is no longer shown is dropped. Only its spinner is
                // stopped, so its rows are not written while another list is showing.
                if (index != currIndex) {
                    refreshComplete(index == 0 ? mProblemList : index == 1 ? mPolicyList : mSuggestList);
                    return;
                }
                // Each tab's reply goes to that tab's own list view and row list.
                if (index == 0) {
                    //加载数据
                    initData(resString, mProblemList, problemQuesions, flag);
                }else if(index == 1){
                    initData(resString, mPolicyList, policyQuesions, flag);
                }else if(index == 2){
                    initData(resString, mSuggestList, suggestQuesions, flag);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag == 0){
                    dialogUtil.closeProgressDialog();
                } else if (index == 0) {
                    page1--;
                } else if (index == 1) {
                    page2--;
                } else {
                    page3--;
                }
                CustomToast.showToast(POnlineActivity.this, "请求数据错误", 1000);
                if(flag == 1){
                    refreshComplete(index == 0 ? mProblemList : index == 1 ? mPolicyList : mSuggestList);
                }
            }
        });
    }

    /**
     * 加载数据转换-String转换成JSON
     * **/
    private void initData(String resString, PullToRefreshListView mList, ArrayList<POnline> pOnlines, int flag) {

        try {
            // Expects an object whose "POnlineQuestionList" array holds items with a "Data"
            // object, which in turn holds a "POC" object. A missing "Data" or "POC" throws and
            // lands in the catch.
            JSONObject responseObject = new JSONObject(resString);
            JSONArray jsonArray = null;
            // A null or missing list field is treated like an empty array.
            if(!responseObject.isNull("POnlineQuestionList"))
                jsonArray = responseObject.getJSONArray("POnlineQuestionList");
            if(jsonArray != null && jsonArray.length() != 0) {
                // Rows are cleared only on a first load and only when data came back, so an empty
                // reply leaves the old rows in place.
                if (flag == 0) {
                    pOnlines.clear();
                }
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // Replier name, department, user numbers and type name come from "Data";
                    // question text, times, counts, status and contents come from "POC".
                    JSONObject dataObject = jsonObject1.getJSONObject("Data");
                    JSONObject jsonObject = dataObject.getJSONObject("POC");
                    POnline pOnline = new POnline();
                    pOnline.setAskUserName(jsonObject.isNull("AskUserName") ? "" : jsonObject.getString("AskUserName"));
                    pOnline.setCreateUserNo(dataObject.isNull("CreateUserNo") ? "" : dataObject.getString("CreateUserNo"));
                    // Each hyphen in the time string becomes a slash, likely for DateUtils.getDate
                    // in the detail screen.
                    pOnline.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-","/"));
                    pOnline.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
                    pOnline.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
                    //问题的阅读量
                    int readAmount = (jsonObject.isNull("AccessCount") ? 0 : jsonObject.getInt("AccessCount")) + (jsonObject.isNull("AccessCountPC") ? 0 : jsonObject.getInt("AccessCountPC"));
                    // Mobile and PC view counts are added, a null counting as 0: AccessCount 12
                    // and AccessCountPC 5 are stored as "17".
                    pOnline.setReadAmount(String.valueOf(readAmount));
                    //内容回复人信息
                    pOnline.setApplyUserName(dataObject.isNull("ApplyUserRealName") ? "" : dataObject.getString("ApplyUserRealName"));
                    pOnline.setApplyDept(dataObject.isNull("ApplyDeptName") ? "" : dataObject.getString("ApplyDeptName"));
                    pOnline.setApplyUserNo(dataObject.isNull("ApplyUserNo") ? "" : dataObject.getString("ApplyUserNo"));
                    pOnline.setStatus(jsonObject.isNull("Status") ? "" : jsonObject.getString("Status"));
                    //回复内容
                    pOnline.setApplyContent(jsonObject.isNull("ApplyContent") ? "" : jsonObject.getString("ApplyContent"));
                    pOnline.setAuditContent(jsonObject.isNull("AuditContent") ? "" : jsonObject.getString("AuditContent"));
                    pOnline.setTypeName(dataObject.isNull("TypeName")?"":dataObject.getString("TypeName"));

                    pOnlines.add(pOnline);
                }
                // A pull-up only creates an adapter when none exists yet; otherwise it hands the
                // grown list to updateView.
                if (flag == 1) {//上拉加载
                    if (pOnlineAdapter == null) {
                        pOnlineAdapter = new POnlineAdapter(this, pOnlines);
                        mList.setAdapter(pOnlineAdapter);
                    } else {
                        pOnlineAdapter.updateView(pOnlines);
                    }
                    refreshComplete(mList);
                } else {//首次加载
                    // A first load always creates a new adapter over this tab's list and attaches
                    // it to the list view.
                    pOnlineAdapter = new POnlineAdapter(this, pOnlines);
                    mList.setAdapter(pOnlineAdapter);
                }

            }else{
                // An empty page on a pull-up still stops the spinner; the page counter stays
                // raised.
                Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
                if (flag == 1) {
                    refreshComplete(mList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON is reported the same way as no data, and a running pull-up spinner is still
            // stopped.
            CustomToast.showToast(this, "暂无数据", 1000);
            if (flag == 1) {
                refreshComplete(mList);
            }
        }

    }

    /** 列表项的点击响应事件 **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is one higher than the index of the row in the list, hence position-1. The
        // row comes from the list of the tab shown now.
        POnline pOnline = null;
        if (currIndex == 0) {
            pOnline = problemQuesions.get(position-1);
        } else if (currIndex == 1) {
            pOnline = policyQuesions.get(position-1);
        } else if (currIndex == 2) {
            pOnline = suggestQuesions.get(position-1);
        }
        Intent intent = new Intent();
        intent.putExtra("talkDetail", pOnline);
        intent.setClass(this, POnlineDetailActivity.class);
        startActivity(intent);

    }

    /**
     * 获取用户权限角色
     * **/
    private void getUserRoles() {
        // userNo is read from the same preferences; if it is missing, null is formatted into the
        // query as the text "null".
        final String userNo = preferences.getString("userNo", null);
        String url = String.format("http://ponline-api.example/POApi/GetUserRoles?userNo=%s", userNo);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(POnlineActivity.this, "获取用户权限失败，请检查网络！", 500);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // Only a non-empty reply replaces the stored roles, so an empty reply keeps any
                // earlier value.
                if(!resString.equals("")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userRoles", resString);
                    editor.commit();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(POnlineActivity.this, "获取用户权限失败，请稍后重试！", 500);
            }
        });
    }

    /** 刷新完成，更新视图 **/
    private void refreshComplete(PullToRefreshListView mPullToRefreshListView) {
        // Stops the refresh spinner 1000 ms later, not right away.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reports a visit to module entry ModelList[2] each time the screen comes to the front,
        // not only when it is created.
        super.onResume();
        //手机端模块访问统计（p在线）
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
        // The context check makes sure only the image of this instance is dropped.
        if (menuImage != null && menuImage.getContext() == this) {
            menuImage = null;
        }
    }
    @Override
    public String getActivityName() {
        return TAG;
    }
}
