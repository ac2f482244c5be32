/*
 * Shows a two-entry menu that opens either the pending-seal contract query or the customer
 * contract list, but only after a login check. The check reads the isFirstIn flag from the
 * loginResult preferences. When the flag is true, the login screen is started for a result, and
 * the menu is built only if that screen returns OK, while a cancel closes this activity.
 */
package com.lannoria.family.activity.home.electricity;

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
import com.lannoria.family.model.UserApp;
import com.lannoria.family.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ElectricityFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ElectricityFunctionActivity.class.getSimpleName();
    private SharedPreferences preferences; //首选项
    private MyListView lv;
    private List<UserApp> mDatas = new ArrayList<>();
    private ElectricityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_function);
        isLogin();

    }

    /**
     * 判断是否已经登录
     */
    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // isFirstIn defaults to true, so a missing flag is treated as not logged in.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        //判断是否第一次登陆
        if (!isFirstIn) { //不是第一次登陆
            initViews();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 45 is the one onActivityResult matches to build the menu.
            startActivityForResult(intent, 45);
        }
    }

    private void initViews() {
        lv = (MyListView) findViewById(R.id.my_lv);
    }

    /**
     * The entries' icon ids also serve as their identity in onItemClick.
     */
    private void initActivity() {
        mDatas.add(new UserApp("待盖章合同", R.drawable.seal_manage_icon));
        mDatas.add(new UserApp("我的客户合同", R.drawable.cust_contract_icon));
        adapter = new ElectricityAdapter(this, R.layout.travel_list_item);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp userApp = mDatas.get(position);
        // Items are routed by icon resource id, so each entry needs a distinct icon that has a
        // case here.
        switch (userApp.getAppIcon()){
            case R.drawable.cust_contract_icon: //我的客户合同
                pageJumpResultActivity(ElectricityFunctionActivity.this, CustomerContractActivity.class, null);
                break;
            case R.drawable.seal_manage_icon: //待盖章合同
                pageJumpResultActivity(ElectricityFunctionActivity.this, ContractStampedQueryActivity.class, null);
                break;
        }
    }

    class ElectricityAdapter extends CommonAdapter<UserApp> {

        public ElectricityAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            holder.setText(R.id.travel_name_tv, userApp.getAppName());
            holder.setImageResource(R.id.travel_left_iv, userApp.getAppIcon());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 45: //登陆
                    initViews();
                    initActivity();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Any cancel, including backing out of login, closes this screen, since the menu was
            // never built.
            finish();
        }

    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
