/*
 * Shows the guard's function menu as a list of seven entries, but only once the stored login flag
 * says a user is signed in. Otherwise it first starts the login screen with request code 31,
 * builds the menu when that screen returns RESULT_OK, and finishes on RESULT_CANCELED. Each entry
 * pairs a label with a drawable id, and the click handler routes by that drawable id rather than
 * by list position. GuardAdapter binds each entry's label and icon into one row layout.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.CardInOutActivity;
import com.lannoria.family.activity.home.purchase.PurchaseConfirmQueryActivity;
import com.lannoria.family.activity.home.temporarycar.TemporaryCarMainListActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门卫功能模块
 */
public class GuardFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = GuardFunctionActivity.class.getSimpleName();

    /**
     * Menu entries, filled by initActivity and read back by onItemClick through the clicked
     * position.
     */
    private List<UserApp> mDatas = new ArrayList<UserApp>();
    private GuardAdapter adapter;
    private MyListView lv;

    //判断是否登录
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_function);

        isLogin();
    }

    /**
     * 根据是否登录，来决定显示什么
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        // A missing flag reads as true, so a device with no stored login state always goes to the
        // login screen first.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);

        if (!isFirstIn) {
            initView();
            initActivity();

        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 31 must match the case in onActivityResult, which builds the menu after
            // a successful login.
            startActivityForResult(intent, 31);
        }
    }


    private void initView() {

        // Must run before initActivity, which attaches the adapter and click listener to this
        // list.
        lv = (MyListView) findViewById(R.id.my_lv);

    }

    private void initActivity() {
        mDatas.add(new UserApp("应急车辆进厂申请作业", R.drawable.emergency_item_icon));
        mDatas.add(new UserApp("临时车辆进厂申请作业", R.drawable.temporary_item_icon));
        mDatas.add(new UserApp("货车自提自送临时车辆进厂申请作业", R.drawable.vanguard_item_icon));
        mDatas.add(new UserApp("出门证管理模块", R.drawable.out_door_icon));
        mDatas.add(new UserApp("厂区示意图", R.drawable.vg_factory_map_icon));
        mDatas.add(new UserApp("门禁二维码", R.drawable.outdoor_qr_icon));
        mDatas.add(new UserApp("采购派车下发管理", R.drawable.procurement_send));

        // Each entry's drawable id acts as its key: onItemClick switches on getAppIcon(), so two
        // entries sharing an icon would open the same screen, and an entry whose icon has no case
        // does nothing.
        adapter = new GuardAdapter(this, R.layout.travel_list_item);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }

    /**
     * listview 跳转
     *
     * @param adapterView
     * @param view
     * @param position
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        UserApp userApp = mDatas.get(position);
        Bundle bundle;
        // Switching on the icon id keeps each target tied to its entry wherever it sits in mDatas.
        // The emergency and self-pickup truck entries open the same list screen, told apart only
        // by the "type" value "1" or "3" in the bundle.
        switch(userApp.getAppIcon()) {
            case R.drawable.out_door_icon:// 出门证管理模块
                pageJumpResultActivity(GuardFunctionActivity.this, TempCarsGotoFactoryApplyActivity.class, bundle = new Bundle());
                break;
            case R.drawable.emergency_item_icon: // 应急车辆进厂申请作业
                bundle = new Bundle();
                bundle.putString("type", "1");
                pageJumpResultActivity(GuardFunctionActivity.this, VanGuardMasterListActivity.class, bundle);
                break;
            case R.drawable.temporary_item_icon: // 临时车辆进厂申请作业
                pageJumpResultActivity(GuardFunctionActivity.this, TemporaryCarMainListActivity.class, null);
                break;
            case R.drawable.vanguard_item_icon: // 货车自提自送临时车辆进厂申请作业
                bundle = new Bundle();
                bundle.putString("type", "3");
                pageJumpResultActivity(GuardFunctionActivity.this, VanGuardMasterListActivity.class, bundle);
                break;
            case R.drawable.outdoor_qr_icon: // 门禁二维码
                pageJumpResultActivity(GuardFunctionActivity.this, CardInOutActivity.class, bundle = new Bundle());
                break;
            case R.drawable.procurement_send: // 采购派车下发管理
                pageJumpResultActivity(GuardFunctionActivity.this, PurchaseConfirmQueryActivity.class, null);
                break;
            case R.drawable.vg_factory_map_icon: // 厂区示意图
                pageJumpResultActivity(GuardFunctionActivity.this, VGFactoryMapImgActivity.class, bundle = new Bundle());
                // Called right after starting the map screen so that this transition uses the fade
                // animations instead of the default one.
                overridePendingTransition(R.anim.fade_in_img, R.anim.fade_out_img);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK only does work for request code 31, while any RESULT_CANCELED finishes this
        // activity whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 31:
                    initView();
                    initActivity();
                    break;

                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }


    /**
     * Rows use the travel_list_item layout; convert is called once per row with that row's
     * UserApp.
     */
    class GuardAdapter extends CommonAdapter<UserApp>{

        public GuardAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder vh, UserApp userApp) {
            vh.setText(R.id.travel_name_tv, userApp.getAppName());
            vh.setImageResource(R.id.travel_left_iv, userApp.getAppIcon());
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
