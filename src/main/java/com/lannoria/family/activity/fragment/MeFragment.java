/*
 * Builds the profile tab: an avatar and display name above rows that each open a screen through
 * the single onClick switch. The report row's visibility and the name come from the loginResult
 * shared preferences, read while the view is built, with the name read again in every onResume.
 * The fragment is registered with the default EventBus from onCreate to onDestroy, and
 * NewPeopleEvent posts in that window show or hide the report row and clear the name on logout.
 */
package com.lannoria.family.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.me.FeedBackActivity;
import com.lannoria.family.activity.me.MyCollectListActivity;
import com.lannoria.family.activity.me.MyInformationActivity;
import com.lannoria.family.activity.me.MyMessageActivity;
import com.lannoria.family.activity.me.SoftDownloadActivity;
import com.lannoria.family.activity.me.SoftSettingActivity;
import com.lannoria.family.activity.me.SoftShareActivity;
import com.lannoria.family.activity.me.newpeople.NewPeopleReportActivity;
import com.lannoria.family.event.NewPeopleEvent;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.view.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();
    private RoundImageView mHeadImage;
    private RelativeLayout mMsgLayout; // 消息中心
    private RelativeLayout mCollectLayout; // 收藏
    private RelativeLayout mInfoLayout; // 基本信息
    private RelativeLayout mNewPeopleReportLayout;
    private RelativeLayout mSoftDownloadLayout; // 应用下载
    private RelativeLayout mSoftSettingLayout; // 设置
    private RelativeLayout mSoftShareLayout; // 分享软件
    private RelativeLayout mFeedBackLayout; // 意见反馈
    private TextView mRealName;
    private DialogUtil dialogUtil;
    /**
     * Points to the loginResult preferences; set in initView, so onResume can read the name only
     * after onCreateView has run.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's whole life and is paired with the unregister in
        // onDestroy; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initView(view);
        // Must follow initView because it changes mNewPeopleReportLayout.
        isLogin(); // 判断是否登陆
        return view;
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the view changes here
     * rely on posts from the main thread.
     */
    @Subscribe
    public void onEventMainThrend(NewPeopleEvent event) {
        boolean isLogin = event.isLogin();
        // Logout hides the report row and clears the name; login only shows the row, and the name
        // is refreshed in onResume.
        if (!isLogin) {
            mNewPeopleReportLayout.setVisibility(View.GONE);
            mRealName.setText("");
        } else {
            mNewPeopleReportLayout.setVisibility(View.VISIBLE);
        }
    }

    private void isLogin() {
        preferences = getContext().getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing isLogin key counts as logged in, so the report row is shown by default.
        boolean isLogin = preferences.getBoolean("isLogin", true);
        if (!isLogin) {
            mNewPeopleReportLayout.setVisibility(View.GONE);
        } else {
            mNewPeopleReportLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        preferences = getActivity().getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mHeadImage = (RoundImageView) view.findViewById(R.id.head_img);
        mHeadImage.setOnClickListener(this);
        mRealName = (TextView) view.findViewById(R.id.realName);
        // A missing realName yields null, which leaves the label empty.
        mRealName.setText(preferences.getString("realName", null));
        mMsgLayout = (RelativeLayout) view.findViewById(R.id.msg_layout);
        mMsgLayout.setOnClickListener(this);
        mCollectLayout = (RelativeLayout) view.findViewById(R.id.collect_layout);
        mCollectLayout.setOnClickListener(this);
        mInfoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
        mInfoLayout.setOnClickListener(this);
        mNewPeopleReportLayout = (RelativeLayout) view.findViewById(R.id.new_people_report_layout);
        mNewPeopleReportLayout.setOnClickListener(this);
        mSoftDownloadLayout = (RelativeLayout) view.findViewById(R.id.soft_download_layout);
        mSoftDownloadLayout.setOnClickListener(this);
        mSoftSettingLayout = (RelativeLayout) view.findViewById(R.id.soft_setting_layout);
        mSoftSettingLayout.setOnClickListener(this);
        mSoftShareLayout = (RelativeLayout) view.findViewById(R.id.soft_share_layout);
        mSoftShareLayout.setOnClickListener(this);
        mFeedBackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        mFeedBackLayout.setOnClickListener(this);
        dialogUtil = new DialogUtil(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Every row and the avatar share this listener, so the clicked view's id selects the
        // screen.
        switch (v.getId()) {
            case R.id.collect_layout:
                startActivity(new Intent().setClass(getActivity(), MyCollectListActivity.class));
                break;
            case R.id.feedback_layout:
                Intent feedbackIntent = new Intent();
                feedbackIntent.putExtra("flag", 0);
                feedbackIntent.setClass(getActivity(), FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.head_img:
                // Tapping the avatar opens the login screen for a result with request code 10.
                startActivityForResult(new Intent().setClass(getActivity(), LoginActivity.class), 10);
                break;
            case R.id.info_layout:
                startActivity(new Intent().setClass(getActivity(), MyInformationActivity.class));
                break;
            case R.id.msg_layout:
                startActivity(new Intent().setClass(getActivity(), MyMessageActivity.class));
                break;
            case R.id.new_people_report_layout:
                startActivity(new Intent().setClass(getActivity(), NewPeopleReportActivity.class));
                break;
            case R.id.soft_download_layout:
                startActivity(new Intent().setClass(getActivity(), SoftDownloadActivity.class));
                break;
            case R.id.soft_setting_layout:
                startActivity(new Intent().setClass(getActivity(), SoftSettingActivity.class));
                break;
            case R.id.soft_share_layout:
                startActivity(new Intent().setClass(getActivity(), SoftShareActivity.class));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the name on each resume shows changes saved by other screens, such as a new
        // login, when the user returns.
        mRealName.setText(preferences.getString("realName", null));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
