/*
 * Shows a grid of menu tiles granted to the logged-in user and opens the matching screen when a
 * tile is tapped. isLogin reads the "isFirstIn" flag from the "loginResult" preferences. When the
 * flag is false it runs initView and getMenu at once; otherwise it starts LoginActivity, and
 * onActivityResult repeats the same two steps after a successful login or closes this screen on
 * cancel. getMenu posts the stored userNo, initData checks the reply's status, and getGridViewData
 * turns the returned menu codes into UserApp tiles. onItemClick maps each tile's drawable id back
 * to a target activity.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.GridViewAdapter;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VGMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = VGMenuActivity.class.getSimpleName();

    private GridView mGridView;
    /**
     * Holds the tiles in display order; the grid position passed to onItemClick indexes into this
     * list.
     */
    private List<UserApp> userApps;
    /**
     * Shows the progress dialog while the menu request is running.
     */
    private DialogUtil dialogUtil = new DialogUtil(VGMenuActivity.this);
    private SharedPreferences preferences;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgmenu);
        isLogin();
    }

    /**
     * The flag defaults to true when it has never been written, so a first launch goes to login
     * before any menu is requested.
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // initView must run before getMenu, because the response handler appends to userApps
            // and uses mGridView.
            initView();
            getMenu();
        } else {//登录
            Intent intent = new Intent();
            intent.setClass(VGMenuActivity.this, LoginActivity.class);
            // Request code 44 is the value onActivityResult matches to resume setup after login.
            startActivityForResult(intent, 44);
        }
    }

    private void getMenu(){
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // If no userNo is stored, String.valueOf turns the null into the text "null", which is
        // sent as is.
        userNo = preferences.getString("userNo", null);
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson.put("userNo", String.valueOf(userNo));
        } catch (JSONException e) {}
        // Each of the three result callbacks closes this dialog before doing anything else.
        dialogUtil.showProgressDialog("查询中...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.videoPost("http://api-gateway.example:8083/JH4NCS/APP_Comm_Contracts/QueryTelMenu", reqJson, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "请求数据错误", 1000);
            }
        });
    }

    /**
     * The reply has the same shape as in the other query screens: StatueCode "200" and a "result"
     * array, here holding menu codes.
     */
    private void initData(String info){
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if(resobj.getString("StatueCode").equals("200")){
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            getGridViewData(resArr);
            // The click listener is attached only after a successful menu load, so the grid
            // ignores taps until then.
            mGridView.setOnItemClickListener(this);
        }else{
            CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
        }
    }

    private void initView() {
        // A fresh list on each call keeps tiles from being duplicated when setup runs again after
        // a login.
        userApps = new ArrayList<UserApp>();
        mGridView = (GridView) findViewById(R.id.grid_view);
    }

    /**
     * contains compares whole array elements, so the result must hold plain code strings. Tile
     * order follows these checks, not the reply order; for example, ["MM002","MM001"] puts the
     * process-query tile before the factory-violation tile.
     */
    private void getGridViewData(JSONArray arrMenu) {
        if(arrMenu.contains("MM001")){
            userApps.add(new UserApp("流程查询", R.drawable.vg_process_qry_icon));
        }
        if(arrMenu.contains("MM004")){
            userApps.add(new UserApp("工程机械查询", R.drawable.vg_engineer_machine_icon));
        }
        if(arrMenu.contains("MM002")){
            userApps.add(new UserApp("厂区违章查询", R.drawable.vg_break_rules_in_factory_icon));
        }
        if(arrMenu.contains("MM006")){
            userApps.add(new UserApp("车辆基础信息查询", R.drawable.vg_car_basic_info_icon));
        }
        if(arrMenu.contains("MM005")){
            userApps.add(new UserApp("人员基础信息查询", R.drawable.vg_staff_basic_info_icon));
        }
        if(arrMenu.contains("MM007")){
            userApps.add(new UserApp("服务区车辆查询", R.drawable.vg_servicearea_car_icon));
        }
        if(arrMenu.contains("MM008")){
            userApps.add(new UserApp("计量查询", R.drawable.vg_calculation_qry_icon));
        }
        if(arrMenu.contains("MM009")){
            userApps.add(new UserApp("刷卡查询", R.drawable.swipe_cards_qry_icon));
        }
        if(arrMenu.contains("MM010")){
            userApps.add(new UserApp("出入统计", R.drawable.out_and_in_count_icon));
        }
        if(arrMenu.contains("MM011")){
            userApps.add(new UserApp("出入厂记录", R.drawable.out_and_in_records_icon));
        }
        if(arrMenu.contains("MM012")){
            userApps.add(new UserApp("现场上传", R.drawable.vg_spot_upload_icon));
        }
        if(arrMenu.contains("MM013")){
            userApps.add(new UserApp("人员进出统计", R.drawable.staff_entrance_and_exit_icon));
        }
        if(arrMenu.contains("MM015")){
            userApps.add(new UserApp("门岗临时卡日统计", R.drawable.entrance_guard_icon));
        }
        // This tile is added whatever codes the server returns, so the grid always has at least
        // one entry and it comes last.
        userApps.add(new UserApp("仓库排队", R.drawable.carqueue_icon));
        GridViewAdapter mGridViewAdapter = new GridViewAdapter(this, userApps, 3);
        mGridView.setAdapter(mGridViewAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp userApp = userApps.get(position);
        // The switch uses the tile's drawable id rather than its position, because which tiles
        // exist depends on the server. Each id therefore identifies one screen, and an id with no
        // matching case does nothing.
        switch (userApp.getAppIcon()){
            case R.drawable.vg_process_qry_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGProcessListActivity.class));
                break;
            case R.drawable.vg_break_rules_in_factory_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGBreakRulesInfactoryHoldActivity.class));
                break;
            case R.drawable.vg_engineer_machine_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGEngineerMachineListActivity.class));
                break;
            case R.drawable.vg_car_basic_info_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGCarBasicInfoListActivity.class));
                break;
            case R.drawable.vg_staff_basic_info_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGStaffBasicInfoListActivity.class));
                break;
            case R.drawable.vg_servicearea_car_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGServiceAreaCarListActivity.class));
                break;
            case R.drawable.vg_calculation_qry_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGCalculationListActivity.class));
                break;
            case R.drawable.swipe_cards_qry_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGSwipedCardsQryHoldActivity.class));
                break;
            case R.drawable.out_and_in_count_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGOutAndInCountActivity.class));
                break;
            case R.drawable.out_and_in_records_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGOutAndInRecordsHoldActivity.class));
                break;
            case R.drawable.staff_entrance_and_exit_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGStaffEnterAndExitRecordActivity.class));
                break;
            case R.drawable.vg_spot_upload_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGSpotUploadActivity.class));
                break;
            case R.drawable.vg_limit_entrance_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGLimitEntranceListActivity.class));
                break;
            case R.drawable.entrance_guard_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VGGateTempCardDailyRecordActivity.class));
                break;
            case R.drawable.carqueue_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, VehicleQueueActivity.class));
                break;
            case R.drawable.out_door_icon:
                startActivity(new Intent().setClass(VGMenuActivity.this, TempCarsGotoFactoryApplyActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 44 repeats the same setup as a start that is
        // already logged in. Any other request code with RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 44: //登录
                    initView();
                    getMenu();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled login closes the menu instead of showing an empty grid, whatever the
            // request code.
            finish();
        }
    }

    @Override
    public String getActivityName() {
        // Returns TAG, this class's simple name.
        return TAG;
    }
}
