/*
 * Shows approval categories as an expandable list, each with its business types and their waiting
 * counts, behind the same saved-flag login gate. Once logged in, initActivity attaches
 * MainMenuAdapter and posts getMenuList, whose response dealData sorts and hands to the adapter.
 * Expansion state is kept in each ApprovalMenu's isShow value, which the group row reads when
 * drawing and flips when tapped. Each group row builds a ChildAdapter for its business list, and
 * tapping a business opens ApprovalActivity.
 */
package com.lannoria.family.activity.home.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.ApprovalMenu;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批菜单
 */
public class ApprovalMenuActivity extends BaseActivity {

    private static final String TAG = ApprovalMenuActivity.class.getSimpleName();
    private MyListView mlv;
    private MainMenuAdapter menuAdapter;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * False until the first onStop, so onResume reloads the menu only when returning to this
     * screen.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRefresh = false;
        setContentView(R.layout.activity_approval_menu);
        isLogin();
    }

    /**
     * 先判断是否登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing flag defaults to true, which sends the user to login first.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        //判断 "isFirstIn" 是否为true，若为true则进入登陆界面，否则初始化页面
        if (!isFirstIn) {
            //不是第一次开启应用
            initViews();
            initActivity();
        } else {
            //是第一次开启应用 ，进入登陆界面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // onActivityResult builds the screen when request 29 returns OK and finishes the
            // activity on cancel.
            startActivityForResult(intent, 29);
        }
    }

    private void initViews() {
        mlv = (MyListView) findViewById(R.id.menu_mlv);
    }

    private void initActivity() {
        userNo = preferences.getString("userNo", null);
        menuAdapter = new MainMenuAdapter(ApprovalMenuActivity.this, R.layout.approval_menu_main_layout);
        mlv.setAdapter(menuAdapter);

        // The first fetch is posted 50 ms later on the main thread; getMenuList reads preferences,
        // which isLogin has already set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMenuList();
            }
        }, 50);
    }

    //----------------------------------------程序返回接受数据---------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login success builds the screen; cancelling login closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 29:
                    initViews();
                    initActivity();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * 获取审批菜单
     */
    public void getMenuList() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        String userNo = preferences.getString("userNo", null);
        // The dialog is shown on every fetch and closed in the success, failure and error
        // callbacks.
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("userNo", userNo);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "菜单接口：http://approval.example:81/erp/wf/do?_pageId=verifyMobileBase&_action=getWorkflowClassification||" + params.toString());
        mHttpHelper.post("http://approval.example:81/erp/wf/do?_pageId=verifyMobileBase&_action=getWorkflowClassification", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalMenuActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealData(resString);
                LogUtils.d("111", "审批列表返回的数据：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalMenuActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            // A missing or null statusCode becomes "" and goes to the error branch, which shows
            // the server's "message".
            if (jsonObject.isNull("statusCode")) {
                status = "";
            } else {
                status = jsonObject.getString("statusCode");
            }
            if ("200".equals(status)) {
                // data is read as a JSON array of ApprovalMenu.
                List<ApprovalMenu> mDatas = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ApprovalMenu>>() {
                }.getType());
                if (mDatas != null) {
                    // Example: groups with waiting counts 3, 10 and 0 end up ordered 10, 3, 0, so
                    // the busiest group comes first.
                    bubbleSort(mDatas);
                }
                if (mDatas != null && mDatas.size() != 0) {
                    // Only the first group is forced open; the rest keep the isShow value Gson
                    // produced.
                    mDatas.get(0).setIsShow(1);
                }
                // The adapter's list is replaced outright, so expansions the user made are reset
                // by each reload.
                menuAdapter.setmDatas(mDatas);
                menuAdapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(ApprovalMenuActivity.this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            // Invalid JSON, or a 200 reply without data, lands here.
            e.printStackTrace();
            CustomToast.showToast(ApprovalMenuActivity.this, "服务器数据异常！", 1000);
        }
    }

    private void bubbleSort(List<ApprovalMenu> datas) {
        Collections.sort(datas, new Comparator<ApprovalMenu>() {
            @Override
            public int compare(ApprovalMenu o1, ApprovalMenu o2) {
                // Sorts descending by waiting count: a positive result puts o1 after o2.
                return o2.getSystemWaitVerifyNum() - o1.getSystemWaitVerifyNum();
            }
        });
    }


    class MainMenuAdapter extends CommonAdapter<ApprovalMenu> {

        public MainMenuAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, final ApprovalMenu approvalMenu) {
            holder.setText(R.id.main_name_tv, approvalMenu.getSysName());
            // isShow 0 means collapsed: the child list is hidden, and the icon is the red variant
            // while the group still has waiting items. 1 means expanded. Other values leave
            // visibility and icon untouched.
            if (approvalMenu.getIsShow() == 0) {
                holder.setVisible(R.id.child_myl, false);
                if (approvalMenu.getSystemWaitVerifyNum() != 0) {
                    holder.setImageResource(R.id.main_iv, R.mipmap.spreadno_red_icon);
                } else {
                    holder.setImageResource(R.id.main_iv, R.mipmap.spreadno_icon);
                }

            } else if (1 == approvalMenu.getIsShow()) {
                holder.setVisible(R.id.child_myl, true);
                holder.setImageResource(R.id.main_iv, R.mipmap.spread_icon);
            }
            holder.setOnClickListener(R.id.main_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the model object itself and redraws, so the state survives scrolling
                    // until the next reload replaces the list.
                    if (approvalMenu.getIsShow() == 0) {
                        approvalMenu.setIsShow(1);
                    } else if (1 == approvalMenu.getIsShow()) {
                        approvalMenu.setIsShow(0);
                    }
                    notifyDataSetChanged();
                }
            });

            // A fresh child adapter is bound on every redraw of the group row.
            ChildAdapter childAdapter = new ChildAdapter(ApprovalMenuActivity.this, R.layout.approval_menu_child_layout);
            childAdapter.setmDatas(approvalMenu.getSystemBusinessList());
            MyListView myListView = (MyListView) holder.getView(R.id.child_myl);
            myListView.setAdapter(childAdapter);
        }

    }


    class ChildAdapter extends CommonAdapter<ApprovalMenu.SystemBusinessListBean> {

        public ChildAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, final ApprovalMenu.SystemBusinessListBean systemBusinessListBean) {
            holder.setText(R.id.child_name_tv, systemBusinessListBean.getBusinessName());
            Log.d("111", "位置：" + holder.getPosition() + "||" + systemBusinessListBean.getBusinessWaitVerifyNum());
            // Zero hides the badge. Counts whose text is longer than two characters get the other
            // background: 7 or 42 use approval_red_bg, 120 uses approval_radiusred_bg.
            if (0 != systemBusinessListBean.getBusinessWaitVerifyNum()) {
                holder.setText(R.id.child_num_tv, "" + systemBusinessListBean.getBusinessWaitVerifyNum());
                if (String.valueOf(systemBusinessListBean.getBusinessWaitVerifyNum()).length() > 2) {
                    holder.setBackgroundRes(R.id.child_num_tv, R.drawable.approval_radiusred_bg);
                } else {
                    holder.setBackgroundRes(R.id.child_num_tv, R.drawable.approval_red_bg);
                }
                holder.setVisible(R.id.child_num_tv, true);
            } else {
                holder.setVisible(R.id.child_num_tv, false);
            }

            holder.setOnClickListener(R.id.child_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the business name is passed on to ApprovalActivity.
                    Intent intent = new Intent(ApprovalMenuActivity.this, ApprovalActivity.class);
                    intent.putExtra("businessName", systemBusinessListBean.getBusinessName());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped, since initActivity already loads; later resumes refetch the
        // whole menu.
        if (isRefresh && !isFinishing()) {
            getMenuList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //onStop标识该页面是否执行过，若执行过，就认为可以刷新了
        isRefresh = true;
    }


    @Override
    public String getActivityName() {
        return TAG;
    }
}
