/*
 * Shows a grid of four water-plant menu entries and, on tap, opens the signal point, environmental
 * monitoring, flow meter or video list screen. onCreate binds the grid, then initActivity reads
 * the stored account, attaches the adapter and click listener to the shared menus list, fills that
 * list and asks the server whether the account may view the entries. The grid is set visible only
 * when that check answers statusCode "200" with authorized true. Every other outcome shows a toast
 * instead.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyGridView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.WaterPlantsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环保平台》水厂，菜单界面
 */
public class WaterPlantsMenuActivity extends BaseActivity {

    private MyGridView mGridView;

    /**
     * Backing list shared by the adapter and the click listener. The grid position indexes
     * straight into it, so both must see the same order.
     */
    private List<WaterPlantsMenu> menus = new ArrayList<>();

    private WaterPlantsAdapter adapter;

    private SharedPreferences preferences;

    /**
     * Account of the stored user, read in initActivity and used as the last path segment of the
     * authorization request.
     */
    private String userNo;

    @Override
    public String getActivityName() {
        return TAG;
    }

    private static final String TAG = WaterPlantsMenuActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_plants_menu);
        initViews();
        initActivity();
    }

    private void initViews() {
        mGridView = (MyGridView) findViewById(R.id.grid_view);
    }

    private void initActivity() {
        // The account must be read here, before isHaveAuthorized builds its request URL from it.
        userNo = ((User) SharedPreferenceUtil.get("userinfofilename", "user")).getAccount();
        adapter = new WaterPlantsAdapter(this, R.layout.water_plants_menu_item);
        adapter.setmDatas(menus);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("111", "点击位置：" + position);
                // The target screen is chosen by the entry's icon resource, not by its position,
                // so reordering initData keeps each tap on its own screen. An entry whose icon
                // matches no branch does nothing.
                WaterPlantsMenu menu = menus.get(position);
                if (menu.getAppIcon() == R.drawable.water_signalpoint_icon) {
                    pageJumpResultActivity(WaterPlantsMenuActivity.this, SignalPointsQueryActivity.class, null);
                } else if (menu.getAppIcon() == R.drawable.water_envirproject_icon) {
                    pageJumpResultActivity(WaterPlantsMenuActivity.this, EnvirProjectPointQueryActivity.class, null);
                } else if (menu.getAppIcon() == R.drawable.water_flow_icon) {
                    pageJumpResultActivity(WaterPlantsMenuActivity.this, FlowQueryActivity.class, null);
                } else if (menu.getAppIcon() == R.drawable.water_video_icon) {
                    pageJumpResultActivity(WaterPlantsMenuActivity.this, WaterPlantsVideoListActivity.class, null);
                }
            }
        });
        // Entries are added before the authorization request, so they are already in the list when
        // the grid is made visible.
        initData();
        isHaveAuthorized();
    }

    /**
     * Sends a GET with the account in the path. The progress dialog stays up until the failure,
     * success or error callback closes it.
     */
    public void isHaveAuthorized() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        // 调用后台接口判断用户是否有查看权限
        Map<String, String> params = new HashMap<>();
        LogUtils.d("url", "查询点位：http://gw.water.example:8083/mobile/confirm/%s||" + params.toString());
        String url = String.format("http://gw.water.example:8083/mobile/confirm/%s", userNo);
        OkHttpHelper.getInstance().get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }


            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.d("111", "onFailure:" + e);
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(WaterPlantsMenuActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                LogUtils.d("111", "数据：" + result);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or null statusCode becomes an empty string, which falls through to
                    // the message branch.
                    String code = json.isNull("statusCode") ? "" : json.getString("statusCode");
                    if ("200".equals(code)) {
                        // getBoolean throws JSONException when authorized is absent, which ends in
                        // the data-format toast.
                        boolean isAuthorized = json.getBoolean("authorized");
                        if (isAuthorized) {
                            mGridView.setVisibility(View.VISIBLE);
                        } else {
                            CustomToast.showToast(WaterPlantsMenuActivity.this, "您没有查看的权限！", 1000);
                        }
                    } else {
                        CustomToast.showToast(WaterPlantsMenuActivity.this, json.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(WaterPlantsMenuActivity.this, "服务器数据格式异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(WaterPlantsMenuActivity.this, "请求数据错误", 1000);
            }


        });
    }

    /**
     * Four fixed entries. Each icon must match one branch of the click listener for that entry to
     * open a screen.
     */
    private void initData() {
        menus.add(new WaterPlantsMenu("信号点", R.drawable.water_signalpoint_icon));
        menus.add(new WaterPlantsMenu("环保监控", R.drawable.water_envirproject_icon));
        menus.add(new WaterPlantsMenu("视频监控", R.drawable.water_video_icon));
        menus.add(new WaterPlantsMenu("区域流量计", R.drawable.water_flow_icon));
    }


    /**
     * Binds each menu's name and icon into the item layout through CommonAdapter's ViewHolder.
     */
    class WaterPlantsAdapter extends CommonAdapter<WaterPlantsMenu> {

        public WaterPlantsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WaterPlantsMenu waterPlantsMenu) {
            holder.setText(R.id.name_tv, waterPlantsMenu.getAppName());
            holder.setImageResource(R.id.icon_iv, waterPlantsMenu.getAppIcon());
        }
    }

}
