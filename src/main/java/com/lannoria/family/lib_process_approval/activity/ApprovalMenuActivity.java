/*
 * Shows a two-level approval menu. A request keyed by the user number returns systems, each
 * holding business entries with waiting counts. dealData sorts the systems by waiting count,
 * largest first, and expands the first one. MainMenuAdapter draws each system header and shows or
 * hides its nested ChildAdapter list according to isShow (0 collapsed, 1 expanded). Tapping a
 * business opens ApprovalActivity with that business's name. The menu loads 50 ms after creation
 * and again on every resume that follows an onStop.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.model.ApprovalMenu;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalMenuActivity extends BaseActivity {
    private static final String TAG = "ApprovalMenuActivity";
    private MyListView mlv;
    private String userNo;
    private MainMenuAdapter menuAdapter;
    private SharedPreferences.Editor editor;
    /**
     * Stays false until the first onStop, so the first onResume does not duplicate the delayed
     * initial load.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_menu);
        isLogin();
    }

    private void isLogin() {
        //初始化user
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = user.getAccount();
        initViews();
        initActivity();
    }

    private void initViews() {
        mlv = (MyListView) findViewById(R.id.menu_mlv);
    }

    private void initActivity() {
        menuAdapter = new MainMenuAdapter(this, R.layout.approval_menu_main_layout);
        mlv.setAdapter(menuAdapter);
        // Posting the first request lets onCreate finish before the progress dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMenuList();
            }
        }, 50);
    }

    class MainMenuAdapter extends CommonAdapter<ApprovalMenu> {

        public MainMenuAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalMenu approvalMenu) {
            holder.setText(R.id.main_name_tv, approvalMenu.getSysName());
            // When collapsed, the child list is hidden and the arrow turns red if the system has
            // any waiting items. When expanded, the child list shows with the open-arrow icon.
            // isShow values other than 0 or 1 change neither.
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
            //点击监听
            holder.setOnClickListener(R.id.main_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle changes isShow on the bean held in the adapter's data, then
                    // redraws. The expanded state therefore survives rebinding but is lost when
                    // getMenuList replaces the data.
                    if (approvalMenu.getIsShow() == 0) {
                        approvalMenu.setIsShow(1);
                    } else if (1 == approvalMenu.getIsShow()) {
                        approvalMenu.setIsShow(0);
                    }
                    notifyDataSetChanged();
                }
            });
            // Each bind builds a fresh child adapter over the system's business list for the
            // nested list.
            ChildAdapter adapter = new ChildAdapter(ApprovalMenuActivity.this, R.layout.approval_menu_child_layout);
            MyListView myListView = holder.getView(R.id.child_myl);
            adapter.setmDatas(approvalMenu.getSystemBusinessList());
            myListView.setAdapter(adapter);
        }
    }

    class ChildAdapter extends CommonAdapter<ApprovalMenu.SystemBusinessListBean> {

        public ChildAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ApprovalMenu.SystemBusinessListBean systemBusinessListBean) {
            holder.setText(R.id.child_name_tv, systemBusinessListBean.getBusinessName());
            if (systemBusinessListBean.getBusinessWaitVerifyNum() != 0) {
                holder.setText(R.id.child_num_tv, systemBusinessListBean.getBusinessWaitVerifyNum() + "");
                //根据位数判断背景框
                if (String.valueOf(systemBusinessListBean.getBusinessWaitVerifyNum()).length() > 2) {
                    holder.setBackgroundRes(R.id.child_num_tv, R.drawable.approval_radiusred_bg);
                } else {
                    holder.setBackgroundRes(R.id.child_num_tv, R.drawable.approval_red_bg);
                }
                holder.setVisible(R.id.child_num_tv, true);
            } else {
                // A zero count hides the badge entirely.
                holder.setVisible(R.id.child_num_tv, false);
            }
            holder.setOnClickListener(R.id.child_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApprovalMenuActivity.this, ApprovalActivity.class);
                    // ApprovalActivity receives only the business name to identify what to show.
                    intent.putExtra("businessName", systemBusinessListBean.getBusinessName());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This follows the same rule as the list screen: code 29 with RESULT_OK reloads, and any
        // cancel closes this screen.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 29) {//登录成功回传信息
                    initViews();
                    initActivity();
                }
                break;
            case RESULT_CANCELED:
                ApprovalMenuActivity.this.finish();
                break;
        }
    }


    //获取菜单列表
    public void getMenuList() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Unlike the list screen, every menu load shows the progress dialog, including reloads on
        // resume.
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("userNo", userNo);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("111", "菜单接口：https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/WorkflowClassificationQuery?_pageId=verifyMobileBase&_action=getWorkflowClassification||" + params.toString());
        okHttpHelper.post("https://gateway.example/dmzesb/MOBILE/XBWGSYS/services/WorkflowClassificationQuery?_pageId=verifyMobileBase&_action=getWorkflowClassification", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalMenuActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                dealData(result);
                LogUtils.d("111", "审批列表返回的数据：" + result);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ApprovalMenuActivity.this, "请求数据错误", 1000);
            }
        });

    }

    //解析数据
    private void dealData(String result) {
        Log.d("zzz", "接口返回：" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only a statusCode of exactly "200" is parsed; anything else shows the server's
            // "message".
            String statusCode = (jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode"));
            if ("200".equals(statusCode)) {
                Gson gson = new Gson();
                List<ApprovalMenu> data = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ApprovalMenu>>() {
                }.getType());
                //重新排序
                if (data != null) {
                    bubbleSort(data);
                }
                // 默认第一个一级菜单展开
                if (data != null && data.size() != 0) {
                    // After sorting, the first system is the one with the most waiting items, and
                    // it starts expanded.
                    data.get(0).setIsShow(1);
                }
                // The whole list is replaced, so any systems the user had expanded collapse again
                // on reload.
                menuAdapter.setmDatas(data);
                menuAdapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(ApprovalMenuActivity.this, jsonObject.getString("message"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing "data" or "message" key ends up here with a generic
            // toast.
            CustomToast.showToast(ApprovalMenuActivity.this, "服务器数据异常！", 1000);
        }
    }

    /**
     * 按待审批数量降序排序
     */
    private void bubbleSort(List<ApprovalMenu> arr) {
        // Sorts in descending order by subtracting the left count from the right. For counts 3 and
        // 7, compare returns 7 - 3 = 4, which places 7 first. Collections.sort is stable, so
        // systems with equal counts keep the server's order.
        Collections.sort(arr, new Comparator<ApprovalMenu>() {
            @Override
            public int compare(ApprovalMenu lhs, ApprovalMenu rhs) {
                return rhs.getSystemWaitVerifyNum() - lhs.getSystemWaitVerifyNum();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return after a stop reloads the menu, so the waiting counts reflect any approvals
        // handled in ApprovalActivity.
        if (isRefresh) {
            getMenuList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRefresh = true;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
