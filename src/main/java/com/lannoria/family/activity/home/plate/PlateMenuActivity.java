/*
 * Entry screen for the work-order section. On creation it checks a stored login flag and either
 * wires up the four role tiles or sends the user to LoginActivity for a result. A login that
 * returns RESULT_OK for request 1002 wires the tiles at that point, while a cancelled result
 * closes this screen. Each tile opens PlateSearchTaskActivity with a "flag" extra naming the role
 * (creEmpNo, leader, contactEmpNo or resEmpNo). That screen uses the flag both as the query role
 * and to pick which detail screen to open.
 */
package com.lannoria.family.activity.home.plate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * @Description: 版块菜单界面
 */
public class PlateMenuActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PlateMenuActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private RelativeLayout mRvCreateWork, mRvLeaderWork, mRvContractWork, mRvResponseWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_menu);
        // The preferences must be loaded before isLogin runs, because it reads isFirstIn from
        // them.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        isLogin();
    }

    /**
     * 判断是否登录过，如果登陆过就自动登录，没有就跳转登录页面
     */
    private void isLogin() {
        // A missing key defaults to true, so when nothing is stored the user is sent to the login
        // screen.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // Click listeners are attached only on this branch or after a successful login, so
            // until then the tiles do nothing.
            initView();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 1002 is what onActivityResult matches to recognise the return from
            // login.
            startActivityForResult(intent, 1002);
        }
    }

    private void initView() {
        mRvCreateWork = (RelativeLayout) findViewById(R.id.rv_create_work);  //创建人的工单
        mRvLeaderWork = (RelativeLayout) findViewById(R.id.rv_leader_work);       //上级领导工单
        mRvContractWork = (RelativeLayout) findViewById(R.id.rv_contract_work);       //联系人工单
        mRvResponseWork = (RelativeLayout) findViewById(R.id.rv_response_work);       //责任人工单

        mRvCreateWork.setOnClickListener(this);
        mRvLeaderWork.setOnClickListener(this);
        mRvContractWork.setOnClickListener(this);
        mRvResponseWork.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click carries only the role flag. Its string must match one of the
        // four values compared in PlateSearchTaskActivity.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rv_contract_work:    //联系人
                bundle.putString("flag", "contactEmpNo");
                pageJumpResultActivity(this, PlateSearchTaskActivity.class, bundle);
                break;
            case R.id.rv_create_work:    //创建人
                bundle.putString("flag", "creEmpNo");
                pageJumpResultActivity(this, PlateSearchTaskActivity.class, bundle);
                break;
            case R.id.rv_leader_work:  //上级领导
                bundle.putString("flag", "leader");
                pageJumpResultActivity(this, PlateSearchTaskActivity.class, bundle);
                break;
            case R.id.rv_response_work:     //责任人
                bundle.putString("flag", "resEmpNo");
                pageJumpResultActivity(this, PlateSearchTaskActivity.class, bundle);
                break;
            default:
                break;
        }

    }

    /**
     * 请求返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1002 request triggers initView on success; other request codes returning OK are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    initView();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }


    @Override
    public String getActivityName() {
        return TAG;
    }


}
