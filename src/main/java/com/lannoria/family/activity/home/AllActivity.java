/*
 * Shows every home feature as a tile in a grid and opens the matching screen when a tile is
 * tapped. onCreate reads the stored user number and builds the view: initView creates the tile
 * list, getGridViewData fills it and hands it to the grid adapter, and only then is this activity
 * registered as the click listener. onItemClick finds the tapped tile in that same list by
 * position and switches on its icon resource ID, so the icon decides the destination. The salary
 * tile may first go through showValidateDialog, and the cloud classroom tile either launches a
 * separate app or starts its download.
 */
package com.lannoria.family.activity.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.ProLetters.MonitoringActivity;
import com.lannoria.family.activity.home.ProLetters.ProlettersListActivity;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.activity.home.attendance.MenuActivity;
import com.lannoria.family.activity.home.doExercises.ExercisesMainActivity;
import com.lannoria.family.activity.home.electricity.ElectricityFunctionActivity;
import com.lannoria.family.activity.home.equipment.EquipmentFunctionActivity;
import com.lannoria.family.activity.home.erpNews.ERPNewsListActivity;
import com.lannoria.family.activity.home.finance.TravelListActivity;
import com.lannoria.family.activity.home.partyplatform.NewPartyWorkActivity;
import com.lannoria.family.activity.home.partyplatform.LannoriaNewsActivity;
import com.lannoria.family.activity.home.partyplatform.PartyPlatformActivity;
import com.lannoria.family.activity.home.ponline.NewPOnlineActivity;
import com.lannoria.family.activity.home.processapproval.ProcessApprovalActivity;
import com.lannoria.family.activity.home.projectCloud.ProjectCloudMainActivity;
import com.lannoria.family.activity.home.requirement.RequirementMenuActivity;
import com.lannoria.family.activity.home.safetymanagement.SafetyMainListActivity;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;
import com.lannoria.family.activity.home.specialsteel.FunctionListActivity;
import com.lannoria.family.activity.home.vanguard.GuardFunctionActivity;
import com.lannoria.family.activity.home.vanguard.MeetingSignActivity;
import com.lannoria.family.activity.home.vanguard.VG114PhonesActivity;
import com.lannoria.family.activity.home.vanguard.VGExternalStaffBasicInfoMainActivity;
import com.lannoria.family.activity.home.vanguard.VGMenuActivity;
import com.lannoria.family.activity.home.video.LannoriaImageActivity;
import com.lannoria.family.adapter.GridViewAdapter;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.url.LoginURL;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.UpdateService;
import com.lannoria.family.view.ValidateLoginIndexDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部功能界面
 */
public class AllActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Simple class name, returned by getActivityName as this screen's name.
     */
    private static final String TAG = AllActivity.class.getSimpleName();
    private GridView mGridView;
    /**
     * Tiles in display order. The adapter and onItemClick both read this one list, so an index
     * here equals a grid position.
     */
    private List<UserApp> userApps;
    /**
     * Private "loginResult" preferences, opened in onCreate.
     */
    private SharedPreferences preferences;
    /**
     * User number saved under "loginResult", or null when no value was stored there.
     */
    private String userNo;
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * setContentView must run before initView, because initView looks up the grid with
     * findViewById; with no layout set that lookup finds nothing and setting the adapter fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);
        preferences = this.getSharedPreferences("loginResult",MODE_PRIVATE);
        userNo = preferences.getString("userNo",null);

        initView();

    }

    /**
     * The list must exist before getGridViewData adds to it, and the grid must be found before the
     * adapter is set on it. The click listener is attached last, once the tiles are in place.
     */
    private void initView() {
        userApps = new ArrayList<>();
        mGridView = (GridView) findViewById(R.id.grid_view);
        getGridViewData();
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Adds 33 tiles, each a label plus a drawable ID, in the order they appear on screen. The
     * drawable ID is also the key onItemClick switches on. Changing a tile's icon here therefore
     * means changing its case there too, and two tiles given the same icon would open the same
     * screen.
     */
    private void getGridViewData() {
        userApps.add(new UserApp("卓越党建",R.drawable.party_work));
        userApps.add(new UserApp("南钢新闻",R.drawable.news_icon));
        userApps.add(new UserApp("南钢映像",R.drawable.lannoria_image_icon));
        userApps.add(new UserApp("职工在线",R.drawable.people_icon));
        userApps.add(new UserApp("群团工作",R.drawable.party_platform));
        userApps.add(new UserApp("e协同",R.drawable.coordination_icon));
        userApps.add(new UserApp("e服务",R.drawable.service_icon));
        userApps.add(new UserApp("e悦读",R.drawable.read_icon));
        userApps.add(new UserApp("e生活",R.drawable.life_icon));
        userApps.add(new UserApp("一卡通查询",R.drawable.home_card_icon));
        userApps.add(new UserApp("薪资查询",R.drawable.home_salary_icon));
        userApps.add(new UserApp("交通车",R.drawable.bus_in_out));
        userApps.add(new UserApp("招标在线",R.drawable.bid_online));
        userApps.add(new UserApp("安全管理",R.drawable.safety_managent));
        userApps.add(new UserApp("考勤",R.drawable.attendance));
        userApps.add(new UserApp("需求管理",R.drawable.requirement_icon));
        userApps.add(new UserApp("ERP公告",R.drawable.notice));
        userApps.add(new UserApp("船板定制配送",R.drawable.board));
        userApps.add(new UserApp("云课堂",R.drawable.cloud_classroom_icon));
        userApps.add(new UserApp("固定资产审批",R.drawable.process_approval_icon));
        userApps.add(new UserApp("差旅费管理",R.drawable.financial_icon));
        userApps.add(new UserApp("流程审批",R.drawable.approval_icon));
        userApps.add(new UserApp("特钢MES",R.drawable.special_steel_icon));
        userApps.add(new UserApp("智安保",R.drawable.guard_menu_iocn));
        userApps.add(new UserApp("114电话簿",R.drawable.vg_114_phones_icon));
        userApps.add(new UserApp("车辆门禁", R.drawable.temp_infactory_icon));
        userApps.add(new UserApp("人员门禁", R.drawable.outdoor_staff_icon));
        userApps.add(new UserApp("设备管理", R.drawable.equipment_main_icon));
        userApps.add(new UserApp("审计线索",R.drawable.audit_report));
        userApps.add(new UserApp("销售电子合同",R.drawable.sales_manage));
        userApps.add(new UserApp("e签到",R.drawable.meeting_sign_icon));
        userApps.add(new UserApp("项目云",R.drawable.project_cloud));
        userApps.add(new UserApp("看板",R.drawable.manage_kanban_icon));
        // Built only after every tile is added, so the grid shows the full list on its first
        // layout.
        GridViewAdapter mGridViewAdapter = new GridViewAdapter<>(this, userApps);
        mGridView.setAdapter(mGridViewAdapter);
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Maps a tap to a screen by the tile's icon resource ID rather than by its label or position.
     * For example, tapping the twelfth tile, 交通车, gives position 11. The tile at that index has
     * the icon bus_in_out, so BusInOutActivity starts. An icon with no matching case falls through
     * the switch and the tap does nothing.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes userApps directly because the adapter was built on this same list
        // in this same order.
        UserApp userApp = userApps.get(position);
        switch (userApp.getAppIcon()){
            case R.drawable.all_icon:
                // 全部
                startActivity(new Intent().setClass(AllActivity.this,ExercisesMainActivity.class));
                break;
            case R.drawable.party_work:
                // 卓越党建
                startActivity(new Intent().setClass(AllActivity.this, NewPartyWorkActivity.class));
                break;
            case R.drawable.party_platform:
                // 群团工作
                startActivity(new Intent().setClass(AllActivity.this, PartyPlatformActivity.class));
                break;
            case R.drawable.people_icon:
                // 职工在线
                startActivity(new Intent().setClass(AllActivity.this, NewPOnlineActivity.class));
                break;
            case R.drawable.news_icon:
                // 南钢新闻
                startActivity(new Intent().setClass(AllActivity.this, LannoriaNewsActivity.class));
                break;
            case R.drawable.service_icon:
                // e服务
                startActivity(new Intent().setClass(AllActivity.this, EServiceActivity.class));
                break;
            case R.drawable.read_icon:
                // e悦读
                startActivity(new Intent().setClass(AllActivity.this, EReadActivity.class));
                break;
            case R.drawable.life_icon:
                // e生活
                startActivity(new Intent().setClass(AllActivity.this, ELifeActivity.class));
                break;
            case R.drawable.home_salary_icon:
                // 薪资查询
                boolean isFirstIn = getSharedPreferences("loginResult", Context.MODE_PRIVATE).getBoolean("isFirstIn", true);
                if (!isFirstIn) {// 非首次进入需先验证
                    showValidateDialog();
                } else {
                    startActivity(new Intent().setClass(AllActivity.this, SalaryActivity.class));
                }
                break;
            case R.drawable.audit_report:
                startActivity(new Intent(this,AuditReportActivity.class));
                break;
            case R.drawable.cloud_classroom_icon:
                // 云课堂
                if (CommonUtil.isAvilible(this, "com.nguniversity")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.nguniversity");
                    startActivity(intent);
                } else {
                    CustomToast.showToast(this, "正在下载，请稍等...", 1000);
                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("Key_App_Name", "在线教育");
                    intent.putExtra("Key_Down_Url", LoginURL.EDU_DOWNLOAD_URL);
                    intent.putExtra("Key_App_Icon", R.mipmap.edu_icon);
                    startService(intent);
                }
                break;
            case R.drawable.financial_icon:
                // 差旅费管理
                startActivity(new Intent().setClass(AllActivity.this, TravelListActivity.class));
                break;
            case R.drawable.bid_online:
                // 招标在线
                startActivity(new Intent().setClass(AllActivity.this, BidOnlineActivity.class));
                break;
            case R.drawable.bus_in_out:
                // 交通车
                startActivity(new Intent().setClass(AllActivity.this, BusInOutActivity.class));
                break;
            case R.drawable.meeting_sign_icon:
                // e签到
                startActivity(new Intent(AllActivity.this, MeetingSignActivity.class));
                break;
            case R.drawable.coordination_icon:
                // e协同
                startActivity(new Intent().setClass(AllActivity.this, ECoordinationActivity.class));
                break;
            case R.drawable.attendance:
                // 考勤
                startActivity(new Intent().setClass(AllActivity.this, MenuActivity.class));
                break;
            case R.drawable.safety_managent:
                // 安全管理
                startActivity(new Intent().setClass(AllActivity.this, SafetyMainListActivity.class));
                break;
            case R.drawable.vg_114_phones_icon:
                // 114查询
                startActivity(new Intent().setClass(AllActivity.this, VG114PhonesActivity.class));
                break;
            case R.drawable.home_card_icon:
                // 一卡通查询
                startActivity(new Intent().setClass(AllActivity.this, CardActivity.class));
                break;
            case R.drawable.lannoria_image_icon:
                // 南钢映像
                startActivity(new Intent().setClass(AllActivity.this, LannoriaImageActivity.class));
                break;
            case R.drawable.process_approval_icon:
                // 固定资产审批
                startActivity(new Intent().setClass(AllActivity.this,ProcessApprovalActivity.class));
                break;
            case R.drawable.board:
                // 船板定制配送
                startActivity(new Intent().setClass(this, ShipCustDistributionActivity.class));
                break;
            case R.drawable.guard_menu_iocn:
                // 智安保
                startActivity(new Intent(this, VGMenuActivity.class));
                break;
            case R.drawable.temp_infactory_icon:
                // 车辆门禁
                startActivity(new Intent(this, GuardFunctionActivity.class));
                break;
            case R.drawable.product_menu_icon:
                // 生产管家
                startActivity(new Intent(this, ProlettersListActivity.class));
                break;
            case R.drawable.equipment_main_icon:
                // 设备管理
                startActivity(new Intent(this,EquipmentFunctionActivity.class));
                break;
            case R.drawable.monitor_menu_icon:
                // 视频监控
                startActivity(new Intent(this,MonitoringActivity.class));
                break;
            case R.drawable.notice:
                // Erp公告
                startActivity(new Intent().setClass(this,ERPNewsListActivity.class));
                break;
            case R.drawable.special_steel_icon:
                // 特钢MES
                startActivity(new Intent(this, FunctionListActivity.class));
                break;
            case R.drawable.approval_icon:
                // 流程审批
                startActivity(new Intent().setClass(this, ApprovalMenuActivity.class));
                break;
            case R.drawable.outdoor_staff_icon:
                // 人员门禁
                startActivity(new Intent(this, VGExternalStaffBasicInfoMainActivity.class));
                break;
            case R.drawable.sales_manage:
                // 销售合同
                startActivity(new Intent(this, ElectricityFunctionActivity.class));
                break;
            case R.drawable.requirement_icon:
                // 需求管理
                startActivity(new Intent().setClass(this, RequirementMenuActivity.class));
                break;
            case R.drawable.project_cloud:
                // 项目云
                startActivity(new Intent().setClass(this, ProjectCloudMainActivity.class));
                break;
            case R.drawable.manage_kanban_icon:
                // 看板
                startActivity(new Intent().setClass(this,CommonWebViewActivity.class));
                break;
        }

    }


    /**
     * 再次查询薪资前验证登录密码（与登录时保存的密码比较），通过后打开薪资查询
     */
    private void showValidateDialog() {
        // Declared final so the anonymous listener below can dismiss the same dialog it is
        // attached to.
        final ValidateLoginIndexDialog dialog = new ValidateLoginIndexDialog(this);
        dialog.setOnValidateBtnClickListener(new ValidateLoginIndexDialog.OnValidateBtnClickListener() {
            @Override
            public void onValidateBtnClick(View v, String pwd) {
                // The saved password is read again on every button press. Only an exact match
                // dismisses the dialog and opens the salary screen. A wrong entry leaves the
                // dialog open and shows a toast, so the user can retry. If no "pwd" value was
                // stored, the comparison is against null and fails for any input.
                if (pwd.equals(getSharedPreferences("loginResult", Context.MODE_PRIVATE).getString("pwd", null))) {
                    dialog.dismiss();
                    startActivity(new Intent().setClass(AllActivity.this, SalaryActivity.class));
                } else {
                    CustomToast.showToast(AllActivity.this, "密码错误", 1000);
                }
            }
        });
        // Shown only after the listener is set, so the first press is already handled.
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
