/*
 * Shows the home menu screen: a top grid of the user's chosen shortcuts and a list of menu
 * categories below it. initView starts two requests through RemoteMenuDataSource, one for the
 * saved shortcuts and one for the full menu. Their JSON replies are parsed with Gson into
 * homeMenuItems and homeMenus, shown through the adapters, and copied into the local database. The
 * edit and finish buttons switch isEditable. While editing, tapping a category item adds it to the
 * shortcuts and tapping a shortcut removes it. When not editing, either tap opens the screen
 * chosen from the item's url. Finishing an edit uploads the shortcut ids as a comma-joined string.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.widget.DragGridView;
import com.lannoria.family.adapter.DragGridViewAdapter;
import com.lannoria.family.adapter.HomeMenuAdapter;
import com.lannoria.family.data.MenuDataSource;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.data.source.RemoteMenuDataSource;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsMenuActivity;
import com.lannoria.family.utils.AppUtils;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.HomeMenuBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 首页菜单
 */



public class HomeMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //首页菜单列表
    private ListView mMenuList;
    //首页菜单列表的adapter
    private HomeMenuAdapter menuAdapter;
    //上方DragGridViewAdapter
    private DragGridViewAdapter mGridViewAdapter;
    //首页菜单预览
    private DragGridView homeMenuGrid;
    //请求鉴权信息的类
    private RemoteLoginDataSource mRemoteLoginDataSource;
    //请求菜单
    private MenuDataSource menuDataSource;
    /**
     * Loading dialog for the full-menu request only; both callbacks of requestMenu dismiss it
     * before doing anything else.
     */
    private LoadingDailog dailog;
    //进行编辑（图标可以拖动）
    private TextView mTvEdit;
    //完成编辑
    private TextView mTvFinish;
    //判断是否编辑
    private boolean isEditable = false;
    //已选择的菜单的list
    private List<HomeMenuItemBean> homeMenuItems = new ArrayList<>();
    //分类的菜单的list
    private List<HomeMenuBean> homeMenus = new ArrayList<>();
    //greenDao数据库操作类
    private GreenDaoUtils greenDaoUtils;
    //用户信息
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initSimple();
        setContentView(R.layout.activity_home_menu);
        // initView runs after setContentView because every findViewById in it needs the inflated
        // layout.
        initView();
    }
    //初始化view
    private void initView(){
        // The stored user supplies the account passed to clickNum and to AppUtils.startZHLY on
        // every navigation tap.
        user = (User) SharedPreferenceUtil.get("userinfofilename","user");
        mRemoteLoginDataSource = new RemoteLoginDataSource();
        greenDaoUtils = GreenDaoUtils.getInstance();
        mTvEdit = findViewById(R.id.tv_menu_edit);
        mTvEdit.setOnClickListener(this);
        mTvFinish = findViewById(R.id.tv_menu_finish);
        mTvFinish.setOnClickListener(this);
        homeMenuGrid = findViewById(R.id.home_menu_grid);
        //去除item的长按事件
        homeMenuGrid.setOnItemLongClickListener(null);
        // Shortcut grid taps go to onItemClick, which either removes or opens the item depending
        // on isEditable.
        homeMenuGrid.setOnItemClickListener(this);
        //请求自定义
        requestSelfMenu();
        mMenuList = findViewById(R.id.menu_list);
        //请求整体菜单
        requestMenu();
    }

    /**
     * 获取上次保存的菜单
     */
    private void requestSelfMenu(){
        // The menuDataSource field is replaced with a new instance on every request, including the
        // requests in requestMenu and uploadMenu.
        menuDataSource = new RemoteMenuDataSource();
        menuDataSource.requestSelfMenuList(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The raw response string is passed on unparsed; initSelfMenu handles the code and
                // data fields.
                initSelfMenu(data);
            }
            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Handles the saved-shortcut response. Only code "200" with a non-empty data array replaces
     * homeMenuItems and the grid. An empty array keeps the previous list. Malformed JSON only
     * shows a toast.
     */
    private void initSelfMenu(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)){//请求成功
                JSONArray getArray = jsonObject.getJSONArray("data");
               if (getArray.length()!=0){
                   // A TypeToken is needed because List<HomeMenuItemBean> loses its element type
                   // at runtime, and Gson needs it to build beans instead of maps.
                   Type typeStudents = new TypeToken<List<HomeMenuItemBean>>() {}.getType();
                   homeMenuItems =  new Gson().fromJson(getArray.toString(), typeStudents);
                   mGridViewAdapter = new DragGridViewAdapter(this,homeMenuItems,0,true);
                   homeMenuGrid.setAdapter(mGridViewAdapter);
                   // The click listener is set again after each new adapter, so grid taps keep
                   // reaching onItemClick.
                   homeMenuGrid.setOnItemClickListener(this);
                   //存入数据库
                   greenDaoUtils.deleteAllHomeMenuItems();
                   greenDaoUtils.insertHomeMenuItems(homeMenuItems);
               }
            }else if ("501".equalsIgnoreCase(code)){//登录过期
                ToastUtils.showShort("登录过期，请重新登录！");
                // Code "501" sends the user to LoginActivity; any code other than "200" or "501"
                // is ignored silently.
                pageJumpResultActivity(mContext,LoginActivity.class,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("请求错误");
        }
    }

    /**
     * 请求完整菜单
     */
    private void requestMenu(){
        //显示加载进度条
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
        // The dialog is shown before the request starts, so it covers the whole wait until either
        // callback.
        dailog.show();
        menuDataSource = new RemoteMenuDataSource();
        menuDataSource.requestMenuList(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                initMenuList(data);
            }

            @Override
            public void onError(int error, String errorMsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Parses the full-menu reply in the same way as initSelfMenu. Only code "200" with a non-empty
     * data array replaces homeMenus and the list adapter, rewrites the stored menus and installs
     * the listener for item taps inside the categories. Unlike initSelfMenu, a JSONException here
     * only prints the stack trace and shows no toast.
     */
    private void initMenuList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)){//请求成功
                JSONArray getArray = jsonObject.getJSONArray("data");
                if (getArray.length()!=0){//有菜单
                    Type typeStudents = new TypeToken<List<HomeMenuBean>>() {}.getType();
                    homeMenus =  new Gson().fromJson(getArray.toString(), typeStudents);
                    menuAdapter = new HomeMenuAdapter<>(this,homeMenus);
                    mMenuList.setAdapter(menuAdapter);
                    //存入数据库
                    greenDaoUtils.deleteAllHomeMenus();
                    greenDaoUtils.insertHomeMenus(homeMenus);
                    //监听
                    menuAdapter.setMyGridViewListener(new HomeMenuAdapter.MyGridViewListener() {
                        @Override
                        public void gridViewItemClick(int position, HomeMenuItemBean item) {
                            if (isEditable){//已经编辑
                                // The cap is checked before anything else: with 9 shortcuts
                                // selected, any tap only shows the toast, even for an item that is
                                // already selected.
                                if (homeMenuItems.size()>=9){
                                    ToastUtils.showShort("已达上限！");
                                    return;
                                }
                                // Only items flagged editable can be added. An item already in the
                                // grid, matched by menu id, is not appended again.
                                if (item.getIsEditable() && !isSelectedMenu(item)){
                                    // After the add, the database is rewritten, the category list
                                    // is refreshed and the grid is rebuilt in mode 2, the same
                                    // mode the edit button uses.
                                    homeMenuItems.add(item);
                                    //刷新界面
                                    greenDaoUtils.deleteAllHomeMenuItems();
                                    greenDaoUtils.insertHomeMenuItems(homeMenuItems);
                                    menuAdapter.updateView(homeMenus,1);
                                    mGridViewAdapter = new DragGridViewAdapter(HomeMenuActivity.this,homeMenuItems,2,true);
                                    homeMenuGrid.setAdapter(mGridViewAdapter);
                                    // The buttons are set to the editing state again so they stay
                                    // consistent with the rebuilt grid.
                                    mTvEdit.setVisibility(View.GONE);
                                    mTvFinish.setVisibility(View.VISIBLE);
                                }
                            }else {//未开始编辑
                                // The bundle carries url, id and watermark to every target that
                                // receives it.
                                Bundle bundle = new Bundle();
                                bundle.putString("url",item.getUrl());
                                bundle.putString("id",item.getMenuId());
                                bundle.putInt("watermark",item.getWatermark());
                                // The first match wins: exact checks for "partyplatform"
                                // (case-sensitive), "workflow" and "videosurveillance"
                                // (case-insensitive) come first, then substring checks, and any
                                // url that matches none opens HFActivity. For example, a url
                                // containing both "videomonitor" and "boatboard" opens
                                // WaterPlantsMenuActivity here.
                                if ("partyplatform".equals(item.getUrl())) {
                                    // The party platform screen gets a null bundle instead of the
                                    // url, id and watermark.
                                    pageJumpResultActivity(HomeMenuActivity.this,
                                            MorePartyPlatformActivity.class,null);
                                }else if (item.getUrl().equalsIgnoreCase("workflow")){//跳转到审批
                                    pageJumpResultActivity(HomeMenuActivity.this,ApprovalMenuActivity.class,bundle);
                                }else if (item.getUrl().equalsIgnoreCase("videosurveillance")){
                                    // Video surveillance does not open a screen in this app; it
                                    // goes through AppUtils with only the user's account.
                                    AppUtils.startZHLY(HomeMenuActivity.this,user.getAccount());
                                }else if(item.getUrl().contains("videomonitor")){//跳转视频监控
                                    pageJumpResultActivity(HomeMenuActivity.this,
                                            WaterPlantsMenuActivity.class,bundle);
                                }else if(item.getUrl().contains("boatboard")){
                                    pageJumpResultActivity(HomeMenuActivity.this,
                                            ShipCustDistributionActivity.class,bundle);
                                }else if(item.getUrl().contains("university")){//工会
                                    pageJumpResultActivity(HomeMenuActivity.this,
                                            HFVideoPlayActivity.class,bundle);
                                }else if(item.getUrl().contains("/oa/")){//OA
                                    pageJumpResultActivity(HomeMenuActivity.this, OAActivity.class,bundle);
                                }else if(item.getUrl().contains("finance.example/ecs-console")){//共享财务中心
                                    pageJumpResultActivity(HomeMenuActivity.this, HFFinanceActivity.class,bundle);
                                }else if(item.getUrl().contains("videotype=1")){
                                    pageJumpResultActivity(HomeMenuActivity.this, HFVideoPlayActivity.class,bundle);
                                }else if(item.getUrl().contains("videotype=2")){//精品原创
                                    pageJumpResultActivity(HomeMenuActivity.this, HFPrimordialWebActivity.class,bundle);
                                }else if(item.getUrl().contains("efamily-web/#/news?watermark=[watermark]")){
                                    pageJumpResultActivity(HomeMenuActivity.this, CategoryGZHListActivity.class,bundle);
                                }else {
                                    pageJumpResultActivity(HomeMenuActivity.this,HFActivity.class,bundle);
                                }
                                // The click is counted after whichever branch ran, so every
                                // non-editing tap reports the item name.
                                clickNum(item.getName(),user.getAccount());
                            }
                        }
                    });
                }
            }else if ("501".equalsIgnoreCase(code)){//登录过期
                ToastUtils.showShort("登录过期，请重新登录！");
                pageJumpResultActivity(mContext,LoginActivity.class,null);
            }
        } catch (JSONException e) {
            // A malformed reply leaves the previous menu, adapter and listener in place.
            e.printStackTrace();
        }
    }

    /**
     * 自定义菜单的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes homeMenuItems directly, because the grid adapter is always built from
        // that same list.
        if (isEditable){
            //移除item
            if (homeMenuItems.size() <= 4) {
                ToastUtils.showShort("最少保留四个");
                return;
            }
            homeMenuItems.remove(position);
            //刷新界面
            greenDaoUtils.deleteAllHomeMenuItems();
            greenDaoUtils.insertHomeMenuItems(homeMenuItems);
            menuAdapter.updateView(homeMenus,1);
            mGridViewAdapter = new DragGridViewAdapter(this, homeMenuItems, 2, true);
            homeMenuGrid.setAdapter(mGridViewAdapter);
            mTvEdit.setVisibility(View.GONE);
            mTvFinish.setVisibility(View.VISIBLE);
        }else {
            // Dispatch follows the same rules as the category listener, but here "boatboard" and
            // "university" are checked before "videomonitor". A url containing both "boatboard"
            // and "videomonitor" therefore opens ShipCustDistributionActivity from this grid.
            HomeMenuItemBean item = homeMenuItems.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("url",item.getUrl());
            bundle.putString("id",item.getMenuId());
            bundle.putInt("watermark",item.getWatermark());
            if ("partyplatform".equals(item.getUrl())) {
                pageJumpResultActivity(this, MorePartyPlatformActivity.class,null);
            }else if (item.getUrl().equalsIgnoreCase("workflow")){//跳转到审批
                pageJumpResultActivity(this,ApprovalMenuActivity.class,bundle);
            }else if (item.getUrl().equalsIgnoreCase("videosurveillance")){
                AppUtils.startZHLY(this,user.getAccount());
            }else if(item.getUrl().contains("boatboard")){
                pageJumpResultActivity(this,ShipCustDistributionActivity.class,bundle);
            }else if(item.getUrl().contains("university")){//工会
                pageJumpResultActivity(this, HFVideoPlayActivity.class,bundle);
            }else if(item.getUrl().contains("videomonitor")){//跳转视频监控
                pageJumpResultActivity(this, WaterPlantsMenuActivity.class,bundle);
            }else if(item.getUrl().contains("/oa/")){//OA
                pageJumpResultActivity(this, OAActivity.class,bundle);
            }else if(item.getUrl().contains("finance.example/ecs-console")){//共享财务中心
                pageJumpResultActivity(this, HFFinanceActivity.class,bundle);
            }else if(item.getUrl().contains("videotype=1")){
                pageJumpResultActivity(this, HFVideoPlayActivity.class,bundle);
            }else if(item.getUrl().contains("videotype=2")){//精品原创
                pageJumpResultActivity(this, HFPrimordialWebActivity.class,bundle);
            }else if(item.getUrl().contains("efamily-web/#/news?watermark=[watermark]")){
                pageJumpResultActivity(this, CategoryGZHListActivity.class,bundle);
            }else {
                pageJumpResultActivity(this,HFActivity.class,bundle);
            }
            // The click is reported for every branch, including the ones that do not open an
            // activity in this app.
            clickNum(item.getName(),user.getAccount());
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_menu_edit:
                // homeMenus only becomes non-empty in the same step that creates menuAdapter. This
                // check therefore keeps updateView from being called before the adapter exists.
                if (homeMenus.size()!=0){
                    homeMenuGrid.setDrag();
                    isEditable = true;
                    menuAdapter.updateView(homeMenus,1);
                    mGridViewAdapter = new DragGridViewAdapter(HomeMenuActivity.this, homeMenuItems, 2, true);
                    homeMenuGrid.setAdapter(mGridViewAdapter);
                    mTvEdit.setVisibility(View.GONE);
                    mTvFinish.setVisibility(View.VISIBLE);
                }else {
                    homeMenuGrid.setOnItemLongClickListener(null);
                    ToastUtils.showShort("无法编辑");
                }
                break;
            case R.id.tv_menu_finish:
                // Finishing leaves edit mode, rebuilds the grid in mode 0 and the list with 0,
                // swaps the buttons back, and only then uploads the current shortcut order.
                if (homeMenus.size()!=0){
                    isEditable = false;
                    menuAdapter.updateView(homeMenus,0);
                    mGridViewAdapter = new DragGridViewAdapter(this, homeMenuItems,0, true);
                    homeMenuGrid.setAdapter(mGridViewAdapter);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvFinish.setVisibility(View.GONE);
                    uploadMenu();
                }else {
                    ToastUtils.showShort("无法操作");
                }
                break;
        }
    }

    /**
     * Linear scan by menu id. TextUtils.equals counts two null ids as equal, so an item with a
     * null id matches any selected item with a null id.
     */
    private boolean isSelectedMenu(HomeMenuItemBean item){
        for (HomeMenuItemBean selected : homeMenuItems){
            if (TextUtils.equals(selected.getMenuId(), item.getMenuId())){
                return true;
            }
        }
        return false;
    }

    /**
     * 上传自定义的菜单
     */
    private void uploadMenu(){
        // The ids are joined in grid order with commas and no trailing comma: ids "3", "7", "9"
        // give "3,7,9".
        String selfMenuId = "";
        int menuSize = homeMenuItems.size();
        for (int i=0;i<menuSize;i++){
            if (i == menuSize-1){
                selfMenuId += homeMenuItems.get(i).getMenuId();
            }else {
                selfMenuId += homeMenuItems.get(i).getMenuId() + ",";
            }
        }
        menuDataSource = new RemoteMenuDataSource();
        menuDataSource.uploadSelfMenuList(selfMenuId, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    jsonObject.getString("code");
                    // The server's msg is shown whatever the code is. If either key is missing,
                    // getString throws, and only the stack trace is printed.
                    final String msg = jsonObject.getString("msg");
                    ToastUtils.showShort(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    /**
     * 点击量
     * @param name
     * @param account
     */
    private void clickNum(String name,String account){
        // Nothing is reported when the item has no name or the user has no account.
        if (TextUtils.isEmpty(name)||TextUtils.isEmpty(account)){
            return;
        }
        // Only the account check above uses account; the request itself sends just the name.
        mRemoteLoginDataSource.getClickNum(name, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    final String code = jsonObject.getString("code");
                    // The reply is checked only for "501", which sends the user to login; every
                    // other code is ignored.
                    if ("501".equalsIgnoreCase(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext,LoginActivity.class,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are dropped silently, so a lost click count never shows a message.
            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }
}
