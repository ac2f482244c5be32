/*
 * Builds the home screen: a pull-to-refresh scroll view holding an auto-rotating image carousel, a
 * short news list and a grid of module shortcuts. onCreateView creates the shared collections and
 * wires every view through initView. onActivityCreated then posts a delayed task that starts the
 * refresh, checks storage permissions before asking the server for a newer app version, and may
 * open a module named in the launching intent. Each refresh runs GetDataTask, which calls
 * getNewsList twice with the same category: the small page fills the news list and the large page
 * fills the carousel. The click listeners index into the contents and imageContents lists those
 * responses leave behind.
 */
package com.lannoria.family.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.MainActivity;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.AllActivity;
import com.lannoria.family.activity.home.CardActivity;
import com.lannoria.family.activity.home.SalaryActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.activity.home.attendance.MenuActivity;
import com.lannoria.family.activity.home.partyplatform.CategoryDetailActivity;
import com.lannoria.family.activity.home.partyplatform.NewPartyWorkActivity;
import com.lannoria.family.activity.home.partyplatform.LannoriaNewsActivity;
import com.lannoria.family.activity.home.ponline.NewPOnlineActivity;
import com.lannoria.family.activity.home.requirement.RequirementMenuActivity;
import com.lannoria.family.activity.home.video.LannoriaImageActivity;
import com.lannoria.family.adapter.GridViewAdapter;
import com.lannoria.family.adapter.NewsAdapter;
import com.lannoria.family.adapter.TestNormalAdapter;
import com.lannoria.family.model.Content;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.PermissionsChecker;
import com.lannoria.family.utils.UpdateService;
import com.lannoria.family.view.MyGridView;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Page size for the news-list request; onSuccess also compares the request's pageSize against
     * it to decide which view a response belongs to, so it must differ from imgPage.
     */
    private static final String newsPage = "2";
    /**
     * Page size for the carousel request; any pageSize other than newsPage is routed to the
     * carousel branch in onSuccess.
     */
    private static final String imgPage = "20";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Storage permissions checked before the update check; if any is missing they are requested
     * first.
     */
    private static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private PullToRefreshScrollView mScrollView;
    private RollPagerView mRollViewPager;
    private LinearLayout mFooterlayout;
    private MyListView mNewsList;
    private NewsAdapter mAdapter;
    private MyGridView mGridView;
    private GridViewAdapter mGridViewAdapter;

    /**
     * Grid entries in display order; recreated in onCreateView so that filling it again in
     * initGridView does not duplicate entries.
     */
    private List<UserApp> userApps;
    /**
     * One map shared by both getNewsList calls; each call overwrites the same three keys before
     * posting.
     */
    private Map<String, String> params;
    /**
     * News items behind the list adapter; the list's click listener reads it by position, and it
     * is replaced on every news response.
     */
    private LinkedList<Content> contents;
    /**
     * Carousel items that have an image URL; rebuilt on every carousel response and read by
     * position in the carousel click listener.
     */
    private LinkedList<Content> imageContents;
    /**
     * Shown when a content request succeeds and hidden when one fails or returns an error.
     */
    private LinearLayout mHomeDataLayout;
    /**
     * Handler for the delayed start-up task, created with the constructing thread's looper;
     * onDestroyView clears its queue.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        params = new HashMap<>();
        userApps = new ArrayList<>();
        mPermissionsChecker = new PermissionsChecker(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The start-up work runs 800 ms after the activity is created; if the view is destroyed
        // first, onDestroyView removes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Puts the scroll view into refreshing state, which reaches the refresh listener
                // set in initView and so starts a GetDataTask.
                mScrollView.setRefreshing();
                // 缺少权限时，请求权限
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    getUpdateVersion();
                }
                // Optional jump into a module: ModuleName "kaoqin" opens MenuActivity,
                // "requirement" opens RequirementMenuActivity and "wf" opens ApprovalMenuActivity.
                Bundle bundle = getActivity().getIntent().getBundleExtra("EXTRA_BUNDLE");
                if (bundle != null) {
                    String moduleName = bundle.getString("ModuleName");
                    Intent intent = new Intent();
                    if (moduleName != null) {
                        if (moduleName.equals("kaoqin")) {
                            intent.setClass(getActivity(), MenuActivity.class);
                        } else if (moduleName.equals("requirement")) {
                            intent.setClass(getActivity(), RequirementMenuActivity.class);
                        } else if (moduleName.equals("wf")) {
                            intent.setClass(getActivity(), ApprovalMenuActivity.class);
                        }
                    }
                    // With a missing or unknown ModuleName no class was set, the component stays
                    // null and nothing is started.
                    if (intent.getComponent() != null) {
                        getActivity().startActivity(intent);
                    }
                }
            }
        }, 800);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 如果请求被取消，那么结果数组为空。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getUpdateVersion();
                } else {
                    // On denial or cancellation the update check is skipped for this start-up.
                    Toast.makeText(getActivity(), "应用没有读取SD卡的权限，应用无法升级", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // 停止尚未执行的延时请求，视图重建后 onActivityCreated 会重新开始
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Binds all views and attaches their listeners; it must run before onActivityCreated's delayed
     * task, which uses mScrollView.
     */
    private void initView(View view) {
        mHomeDataLayout = (LinearLayout)view.findViewById(R.id.home_data);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.home_scroll);
        // 设置加载模式(从头加载、从尾加载、同时支持)
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置滑动事件监听器
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Only pull-from-start is enabled, so this is the only refresh callback that does work
            // and each pull starts a new GetDataTask.
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRollViewPager.getLayoutParams();
        // Carousel height is 60% of the window width DipHelper reports, e.g. 1080 gives 648.
        layoutParams.height = (int)(DipHelper.getWindowWidth(getActivity()) * 0.6);
        mRollViewPager.setLayoutParams(layoutParams);
        initViewPager(mRollViewPager);
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every slide except position 3 opens CategoryDetailActivity with that item's id;
                // positions follow the filtered imageContents list the adapter was built from.
                if (position != 3) {
                    Content content = imageContents.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("id", content.getId());
                    intent.setClass(getActivity(), CategoryDetailActivity.class);
                    startActivity(intent);
                }

            }
        });
        // The footer opens the full news list screen.
        mFooterlayout = (LinearLayout) view.findViewById(R.id.footer_layout);
        mFooterlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), LannoriaNewsActivity.class));
            }
        });
        mNewsList = (MyListView) view.findViewById(R.id.news_list);
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes contents, the same list handed to NewsAdapter in initData, so
                // rows and items line up.
                Content content = contents.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", content.getId());
                intent.setClass(getActivity(), CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
        mGridView = (MyGridView) view.findViewById(R.id.grid_view);
        // Grid taps are handled by this fragment's onItemClick.
        mGridView.setOnItemClickListener(this);
        initGridView();
        /* 刷新界面数据 */
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides advance every 3000 ms with a 500 ms transition; the indicator dots use the given blue
     * and white.
     */
    private void initViewPager(RollPagerView mRollViewPager) {
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.rgb(0, 166, 247), Color.WHITE));
    }

    /**
     * Add order fixes grid positions, but onItemClick dispatches on each entry's icon resource, so
     * each icon must stay unique and have a matching case there.
     */
    private void initGridView() {
        userApps.add(new UserApp("卓越党建", R.drawable.party_work));
        userApps.add(new UserApp("南钢映像", R.drawable.lannoria_image_icon));
        userApps.add(new UserApp("职工在线", R.drawable.people_icon));
        userApps.add(new UserApp("流程审批", R.drawable.approval_icon));
        userApps.add(new UserApp("考勤", R.drawable.attendance));
        userApps.add(new UserApp("薪资查询", R.drawable.home_salary_icon));
        userApps.add(new UserApp("一卡通查询", R.drawable.home_card_icon));
        userApps.add(new UserApp("全部", R.drawable.all_icon));
        mGridViewAdapter = new GridViewAdapter<>(getActivity(), userApps);
        mGridView.setAdapter(mGridViewAdapter);
    }

    /**
     * Posts categoryId, pageSize and currentPage 1; on success the captured pageSize picks the
     * target, e.g. "2" fills the news list through initData and "20" rebuilds the carousel.
     */
    public void getNewsList(String categoryId, final String pageSize) {
        params.put("categoryId", categoryId);
        params.put("pageSize", pageSize);
        params.put("currentPage", "1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://news.example/MobileAPI/GetContentsList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Both failure paths show a toast and hide the whole data block.
                CustomToast.showToast(getActivity(), "连接服务器失败", 1000);
                mHomeDataLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "轮播图数据：" + resString);
                mHomeDataLayout.setVisibility(View.VISIBLE);
                if (pageSize.equalsIgnoreCase(newsPage)) {
                    initData(resString);
                } else {
                    imageContents = new LinkedList<>();
                    // Items whose image URL is null or empty are dropped, e.g. 20 items with 5
                    // lacking images give 15 slides.
                    final LinkedList<Content> imges = CommonUtil.formatData(getActivity(), resString);
                    for (int i = 0; i < imges.size(); i++) {
                        if (!TextUtils.isEmpty(imges.get(i).getImageUrl())) {
                            imageContents.add(imges.get(i));
                        }
                    }
                    // A new adapter is set for each response instead of updating the old one.
                    mRollViewPager.setAdapter(new TestNormalAdapter(getActivity(), imageContents));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(getActivity(), "请求数据错误", 1000);
                mHomeDataLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initData(String resString) {
        contents = new LinkedList<>();
        // contents becomes the list formatData returns, which both the adapter and the row click
        // listener read.
        contents = CommonUtil.formatData(getActivity(), resString);
        /* 创建NewsAdapter */
        mAdapter = new NewsAdapter(getActivity(), contents);
        /* 获得并设置adapter */
        mNewsList.setAdapter(mAdapter);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked entry is found by position, then the screen is chosen by its icon resource.
        UserApp userApp = userApps.get(position);
        switch (userApp.getAppIcon()) {
            case R.drawable.all_icon:
                startActivity(new Intent().setClass(getActivity(), AllActivity.class));
                break;
            case R.drawable.approval_icon:
                startActivity(new Intent().setClass(getActivity(), ApprovalMenuActivity.class));
                break;
            case R.drawable.attendance:
                startActivity(new Intent().setClass(getActivity(), MenuActivity.class));
                break;
            case R.drawable.home_card_icon:
                startActivity(new Intent().setClass(getActivity(), CardActivity.class));
                break;
            case R.drawable.home_salary_icon:
                // Salary access reads isFirstIn from the loginResult preferences, defaulting to
                // true: true opens SalaryActivity directly, false asks the host MainActivity to
                // show its validation dialog, so this branch requires a MainActivity host.
                SharedPreferences preferences = getActivity().getSharedPreferences("loginResult", Context.MODE_PRIVATE);
                boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
                if (!isFirstIn) {
                    //显示验证对话框
                    ((MainActivity) getActivity()).showValidateDialog();
                } else {
                    startActivity(new Intent().setClass(getActivity(), SalaryActivity.class));
                }
                break;
            case R.drawable.lannoria_image_icon:
                startActivity(new Intent().setClass(getActivity(), LannoriaImageActivity.class));
                break;
            case R.drawable.party_work:
                startActivity(new Intent().setClass(getActivity(), NewPartyWorkActivity.class));
                break;
            case R.drawable.people_icon:
                startActivity(new Intent().setClass(getActivity(), NewPOnlineActivity.class));
                break;
        }
    }

    /**
     * Server version from the last successful update check, shown in the dialog title.
     */
    private double updateVersion;
    /**
     * Release notes from the last update check, used as the dialog message; empty when the server
     * sends none.
     */
    private String mDesc = "";

    /**
     * Failures and error responses are ignored, so the user sees nothing when the update server
     * cannot be reached.
     */
    private void getUpdateVersion() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.JinJiuGet("http://update.example:81/appUpdate/appInfo/efamily", new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String resString) {
                JSONObject object;
                JSONObject jsonObject;
                try {
                    object = new JSONObject(resString);
                    int Code = object.getInt("code");
                    // Only code 200 is acted on; any other code, or malformed JSON caught below,
                    // leaves the dialog unshown.
                    if (Code == 200) {
                        jsonObject = object.getJSONObject("data");
                        mDesc = jsonObject.isNull("appDesc") ? "" : jsonObject.getString("appDesc");
                        // A null appVersion counts as 1, a null appDesc as an empty message.
                        updateVersion = jsonObject.isNull("appVersion") ? 1 : jsonObject.getDouble("appVersion");
                        // Both versions are compared as doubles, e.g. server 2.1 against local
                        // "2.0" shows the dialog, while equal values do not.
                        double oldVersion = Double.valueOf(CommonUtil.getNowVersionName(getActivity()));
                        if (updateVersion > oldVersion) {
                            //弹出更新提示
                            showUpdateDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    //弹出更新提示
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本" + String.valueOf(updateVersion));
        builder.setMessage(mDesc);
        // The dialog cannot be dismissed with back or by touching outside; the user must pick a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //判断SD卡是否可用
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    //下载安装包
                    Intent intent = new Intent(getActivity(), UpdateService.class);
                    intent.putExtra("Key_App_Name", "南钢e家");
                    intent.putExtra("Key_Down_Url", "http://update.example:81/appUpdate/download/efamily");
                    intent.putExtra("Key_App_Icon", R.mipmap.app_icon);
                    // UpdateService receives the app name, download address and notification icon
                    // through these extras.
                    getActivity().startService(intent);
                }else{
                    Toast.makeText(getActivity(), "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel only closes the dialog; the prompt returns on the next start-up check.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Runs one refresh: waits, then issues the news and carousel requests, and finally closes the
     * refresh header.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        public GetDataTask() {
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The one-second pause keeps the header visible at least that long; an interrupt
                // during it skips both requests, since they share this try block.
                Thread.sleep(1000);
                // The news request is issued first, then the carousel request; both reuse the
                // shared params map.
                getNewsList("42de20f2-03e2-4741-9652-58fea041b3da", newsPage);
                getNewsList("42de20f2-03e2-4741-9652-58fea041b3da", imgPage);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 刷新完成，重置下拉刷新状态
            mScrollView.onRefreshComplete();
        }
    }
}
