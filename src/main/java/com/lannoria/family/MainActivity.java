package com.lannoria.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.activity.home.HFActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.fragment.HomeFragment;
import com.lannoria.family.fragment.InformAgentFragment;
import com.lannoria.family.fragment.MeFragment;
import com.lannoria.family.fragment.ScheduleFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面：底部四个标签（首页、消息、日程、我的），消息标签上显示未读数
 */
public class MainActivity extends BaseActivity {

    private RadioGroup mTabRg;
    private TextView mNumTv;
    private BaseFragment[] fragments;
    private int currentIndex = -1;
    private RemoteLoginDataSource mDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initActivity();
    }

    private void initViews() {
        mTabRg = findViewById(R.id.tab_rg);
        mNumTv = findViewById(R.id.num_tv);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.home_rb) {
                    showTab(0);
                } else if (checkedId == R.id.inform_rb) {
                    showTab(1);
                } else if (checkedId == R.id.schedule_rb) {
                    showTab(2);
                } else if (checkedId == R.id.me_rb) {
                    showTab(3);
                }
            }
        });
    }

    private void initActivity() {
        mDataSource = new RemoteLoginDataSource();
        fragments = new BaseFragment[]{HomeFragment.newInstance("", ""), InformAgentFragment.newInstance("", ""),
                ScheduleFragment.newInstance("", ""), MeFragment.newInstance("", "")};
        // A recreated screen keeps its added tabs under their class names: use those, add none over them
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragments[i].getClass().getSimpleName());
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        mTabRg.check(R.id.home_rb);
        getAllNum();
        //欢迎页图片点击带来的链接
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            pageJumpResultActivity(mContext, HFActivity.class, bundle);
        }
    }

    /**
     * 标签页从本页面发起的请求（如首页的扫一扫），结果交给标签页处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentIndex) {
            return;
        }
        if (currentIndex >= 0) {
            hideFragment(fragments[currentIndex]);
        }
        if (fragments[index].isAdded()) {
            showFragment(fragments[index]);
        } else {
            addFragment(fragments[index], R.id.main_container);
        }
        currentIndex = index;
    }

    /**
     * 刷新消息标签上的未读数（消息列表第一页中未读的条数）
     */
    public void getAllNum() {
        mDataSource.informAgentList("1", "2", "0", "", "", new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (!"200".equals(jsonObject.getString("code"))) {
                        return;
                    }
                    JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                    int num = 0;
                    for (int i = 0; i < list.length(); i++) {
                        if ("0".equals(list.getJSONObject(i).optString("status"))) {
                            num++;
                        }
                    }
                    mNumTv.setText(String.valueOf(num));
                    mNumTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    LogUtils.d("111", "未读数：" + e.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String info) {
            }
        });
    }
}
