/*
 * Presents a menu of six equipment-maintenance functions once the user is logged in, and opens the
 * matching screen when an entry is tapped. On creation a stored login flag decides whether to
 * build the screen at once or to launch the login screen and build it only after a successful
 * return. Building the screen starts a background HTTP fetch of the equipment tree, whose raw
 * response is kept in the application object, and then fills the list. Each entry is a UserApp
 * whose icon resource also picks the screen to open.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.node.Node;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener for the menu list.
 */
public class EquipmentFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = EquipmentFunctionActivity.class.getSimpleName();

    private EquipmentAdapter adapter;
    private MyListView lv;
    /**
     * Backs both the adapter and the click lookup, so a list position indexes the same entry in
     * each.
     */
    private List<UserApp> mDatas;// 用户应用列表数据

    private DialogUtil dialogUtil;// 等待提示框
    private SharedPreferences preferences;

    private List<Node> equipTreeData = new ArrayList<Node>();// 设备树数据

    public EquipmentFunctionActivity() {
        // Created here so that initActivity only has to append entries.
        mDatas = new ArrayList<UserApp>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_function);

        // Setup is deferred to isLogin, which builds the screen now or after login returns.
        isLogin();
    }

    // 判断用户是否已经登录
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing key reads as true, so with nothing stored yet the user is sent to the login
        // screen.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {// 不是第一次登录
            initView();
            initActivity();
        } else {// 第一次登录，跳转到登录界面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 31 is what onActivityResult matches to recognise the return from the
            // login screen.
            startActivityForResult(intent, 31);
        }
    }

    // 获取设备树结构
    private void getEqTree() {
        // 创建等待提示框
        dialogUtil.showProgressDialog("加载中...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();// 获取OkHttpClient实例
        String eqTreeUrl = "http://erp-host.example:81/erp/msb/do?_pageId=msbjEqMobile&_action=findEqTree";
        // The request runs asynchronously, and each outcome callback closes the progress dialog,
        // so it never stays open after a reply or a failure.
        mHttpHelper.get(eqTreeUrl, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EquipmentFunctionActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // The body is passed on as the unparsed response string.
                initEquipTreeData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EquipmentFunctionActivity.this, "请求数据错误", 1000);
            }
        });
    }

    // 保存设备树数据
    private void initEquipTreeData(String resString) {
        // Stored application-wide so other screens can read the tree, and each successful fetch
        // replaces the previous value.
        LannoriaFamilyApplication.getInstance().setEquipTreeNodeStr(resString);
    }

    // 初始化View
    private void initView() {
        // Must be created before getEqTree, which shows the dialog immediately.
        dialogUtil = new DialogUtil(this);

        // 获取设备树结构
        getEqTree();

        // initActivity attaches the adapter to lv, so initView has to run before it.
        lv = (MyListView) findViewById(R.id.my_lv);
    }

    // 初始化Activity，封装UserApp对象
    private void initActivity() {
        // The insertion order sets the row order shown in the list.
        mDatas.add(new UserApp("备件库查询", R.drawable.library_query_icon));
        mDatas.add(new UserApp("隐患申报单", R.drawable.hidde_danger_icon));
        mDatas.add(new UserApp("日修申请作业", R.drawable.repair_list_icon));
        mDatas.add(new UserApp("日修验收", R.drawable.repair_day_icon));
        mDatas.add(new UserApp("检修完工", R.drawable.maintenance_icon));
        mDatas.add(new UserApp("任务待办清单", R.drawable.equiment_todolist));

        adapter = new EquipmentAdapter(this, R.layout.travel_list_item);
        // The adapter gets the same list object that onItemClick indexes.
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp userApp = mDatas.get(position);
        switch (userApp.getAppIcon()) {
            case R.drawable.equiment_todolist:// 跳转到待办清单界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, ToDoListActivity.class, new Bundle());
                break;
            case R.drawable.hidde_danger_icon:// 跳转到隐患申报单界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, HiddenDeclearSheetActivity.class, new Bundle());
                break;
            case R.drawable.library_query_icon:// 跳转到备件库查询界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, InventoryQueryActivity.class, new Bundle());
                break;
            case R.drawable.maintenance_icon:// 跳转到检修完工界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, OverhaulCompleteActivity.class, new Bundle());
                break;
            case R.drawable.repair_day_icon:// 跳转到日修验收界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, DailyRepairAcceptActivity.class, new Bundle());
                break;
            case R.drawable.repair_list_icon:// 跳转到日修申请作业界面
                pageJumpResultActivity(EquipmentFunctionActivity.this, DailyRepairListActivity.class, new Bundle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 31 builds the screen, while a canceled result closes
        // this screen instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 31:// 登录成功后初始化界面
                    initView();
                    initActivity();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {// 取消登录则关闭当前界面
            finish();
        }
    }

    @Override
    public String getActivityName() {
        // Returns the simple class name captured in TAG.
        return TAG;
    }


    /**
     * Binds each UserApp to one travel_list_item row.
     */
    class EquipmentAdapter extends CommonAdapter<UserApp> {

        public EquipmentAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            // The row's text shows the app name and its left image shows the icon resource.
            holder.setText(R.id.travel_name_tv, userApp.getAppName());
            holder.setImageResource(R.id.travel_left_iv, userApp.getAppIcon());
        }
    }
}
