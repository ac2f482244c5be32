/*
 * Puts a menu of two special-steel entries behind login, then opens the sales or production screen
 * for the chosen entry. On creation, the isFirstIn flag in the loginResult preferences decides
 * whether the list is built at once or LoginActivity is started first. The login result then
 * builds the list, or closes this screen if login was cancelled.
 */
package com.lannoria.family.activity.home.specialsteel;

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

public class FunctionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = FunctionListActivity.class.getSimpleName();

    private MyListView lv;
    /**
     * Filled by initActivity; item clicks read from this list, so positions follow insertion
     * order.
     */
    private List<UserApp> mDatas = new ArrayList<>();
    private SpecialSteelAdapter adapter;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        //第一步：判断用户是否登陆
        isLogin();
    }

    private void isLogin() {
        preferences = this.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so with no stored login state the user is sent to log
        // in.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initViews();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 30 is matched in onActivityResult, where RESULT_OK builds the list and
            // RESULT_CANCELED finishes this screen.
            startActivityForResult(intent, 30);
        }
    }


    private void initViews() {
        lv = (MyListView) findViewById(R.id.my_lv);
    }

    private void initActivity() {
        mDatas.add(new UserApp("特钢销售管理", R.drawable.steel_sales_icon));
        mDatas.add(new UserApp("特钢生产管理", R.drawable.steel_product_icon));
        adapter = new SpecialSteelAdapter(this, R.layout.travel_list_item);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are told apart by their icon resource id, so each icon must stay unique within
        // mDatas.
        UserApp userApp = mDatas.get(position);
        switch (userApp.getAppIcon()) {
            case R.drawable.steel_sales_icon:
                pageJumpResultActivity(this, SpecialSteelSalesActivity.class, null);
                break;
            case R.drawable.steel_product_icon:
                pageJumpResultActivity(this, SpecialSteelProductActivity.class, null);
                break;
        }
    }

    /**
     * 登陆界面返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30://登陆成功后初始化页面
                    initViews();
                    initActivity();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Backing out of login closes this screen too, instead of leaving a screen with no
            // list built.
            finish();//取消登陆
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * 自定义adapter
     */
    class SpecialSteelAdapter extends CommonAdapter<UserApp> {

        public SpecialSteelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            holder.setText(R.id.travel_name_tv, userApp.getAppName());
            holder.setImageResource(R.id.travel_left_iv, userApp.getAppIcon());
        }
    }

}
