/*
 * Shows the signed-in user's profile page and the actions reachable from it. Each time the
 * fragment resumes, it reads the saved User from shared preferences, fills in the name, account,
 * department and avatar, and picks the menu entry and guide pages based on whether the user's
 * source is "local". All header rows send their clicks to the single onClick override, which opens
 * an activity, dials, opens a browser or logs out. Logout removes the push alias and posts a
 * logout request. On a "200" reply it empties the stored and in-memory user before moving to a
 * login screen. initView runs in onCreateView, so the view fields are set before onResume reads
 * them.
 */
package com.lannoria.family.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.CircleImageView;
import com.lannoria.family.view.MyListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.auth.MessageLoginActivity;
import com.lannoria.family.activity.me.FeedBackActivity;
import com.lannoria.family.activity.me.MyCollectListActivity;
import com.lannoria.family.activity.me.MyHealthyActivity;
import com.lannoria.family.activity.me.MyQRcodeActivity;
import com.lannoria.family.activity.me.MyVersionInfoActivity;
import com.lannoria.family.activity.me.PersonalDataActivity;
import com.lannoria.family.activity.me.SecuritySettingActivity;
import com.lannoria.family.activity.me.UserListActivity;
import com.lannoria.family.activity.widget.ShowImageView;
import com.lannoria.family.data.bean.MeMenuItem;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View rootView;
    private CircleImageView mUserIv;
    private TextView mUsernameTv;
    private TextView mUsernoTv;
    private TextView mDepartTv;
    private LinearLayout mSalfLl;
    private LinearLayout mCollectLl;
    private LinearLayout mInfoLl;
    private LinearLayout mSugguestLl;
    private LinearLayout mVersionLl;
    private LinearLayout mLoginOutLl;
    /**
     * Backs menuAdapter. initActivity replaces it on every resume with a one-item list: the health
     * entry for local users, the switch-account entry otherwise.
     */
    private List<MeMenuItem> menuBeanList =new ArrayList<MeMenuItem>();
    private MyListView mMenuLv;
    private MenuAdapter menuAdapter;
    private LinearLayout mQrcodeLl;
    /**
     * Loading dialog shown while the logout request is in flight. It is rebuilt on every resume.
     */
    private LoadingDailog dailog;
    private RemoteLoginDataSource mDataSource;
    private LinearLayout mPhoneLl;
    private TextView mPhoneTv;
    /**
     * User read in initActivity. onClick and loginOut use whatever value the last resume stored
     * here.
     */
    private User user;
    private LinearLayout mYszcLl;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeFragment.
     */
    public static MeFragment newInstance(String param1, String param2) {
        // Storing the values as arguments keeps them across re-creation, because the framework
        // rebuilds the fragment through the empty constructor and restores its arguments.
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created with the constructor directly has no arguments, so both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // initView binds all fields before the view is returned, so onResume can use them right
        // away.
        initView();
        return rootView;
    }

    /**
     * Each row uses the fragment itself as its click listener, so every tap arrives in onClick and
     * is told apart there by view id.
     */
    private void initView(){
        mUserIv = (CircleImageView) rootView.findViewById(R.id.user_iv);
        mUsernameTv = (TextView) rootView.findViewById(R.id.username_tv);
        mUsernoTv = (TextView) rootView.findViewById(R.id.userno_tv);
        mDepartTv = (TextView) rootView.findViewById(R.id.depart_tv);
        mSalfLl = (LinearLayout) rootView.findViewById(R.id.salf_ll);
        mCollectLl = (LinearLayout) rootView.findViewById(R.id.collect_ll);
        mInfoLl = (LinearLayout) rootView.findViewById(R.id.info_ll);
        mSugguestLl = (LinearLayout) rootView.findViewById(R.id.sugguest_ll);
        mVersionLl = (LinearLayout) rootView.findViewById(R.id.version_ll);
        mLoginOutLl = (LinearLayout) rootView.findViewById(R.id.login_out_ll);
        mMenuLv = (MyListView) rootView.findViewById(R.id.menu_lv);
        mQrcodeLl = (LinearLayout) rootView.findViewById(R.id.qrcode_ll);
        mPhoneLl = (LinearLayout) rootView.findViewById(R.id.phone_ll);
        mPhoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
        mYszcLl = (LinearLayout) rootView.findViewById(R.id.yszc_ll);

        mUserIv.setOnClickListener(this);
        mSalfLl.setOnClickListener(this);
        mCollectLl.setOnClickListener(this);
        mInfoLl.setOnClickListener(this);
        mSugguestLl.setOnClickListener(this);
        mVersionLl.setOnClickListener(this);
        mLoginOutLl.setOnClickListener(this);
        mQrcodeLl.setOnClickListener(this);
        mPhoneLl.setOnClickListener(this);
        mYszcLl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is re-read on every resume, so data saved by activities opened from here
        // shows up when the user comes back.
        initActivity();
    }

    private void initActivity() {
        // If this yields null, the profile texts and avatar keep whatever they showed before, and
        // the non-local branch below is taken.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        if(user != null){
            mUsernameTv.setText(user.getNickName());
            mUsernoTv.setText(user.getAccount());
            mDepartTv.setText(user.getDeptName());
            // header_icon_male is shown both while the cover image loads and when loading fails.
            Glide.with(getContext()).load(user.getCoverUrl())
                    .error(R.mipmap.header_icon_male)
                    .placeholder(R.mipmap.header_icon_male).into(mUserIv);
        }
        menuBeanList = new ArrayList<>();
        menuBeanList.clear();
           // For local users the security row is shown, the menu gets the health item, and five
           // guide pages run, starting with the security row. For everyone else the row is hidden,
           // the menu gets the switch-account item, and four pages run.
           if(user != null && "local".equalsIgnoreCase(user.getSource())){
              mSalfLl.setVisibility(View.VISIBLE);
               mQrcodeLl.setBackground(ContextCompat.getDrawable(mActivity,R.mipmap.me_qrcomp_menu));
               menuBeanList.add(new MeMenuItem("我的健康",R.mipmap.me_healthy_menu));
               // Both branches use the label "guide3" with a show count of 1. The guide library
               // therefore tracks one count for that label, whichever branch shows it first.
               NewbieGuide.with(mActivity)
                       .setLabel("guide3")
                       .setShowCounts(1)//设置想要展示几次
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mSalfLl)
                               .setLayoutRes(R.layout.safe_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mCollectLl)
                               .setLayoutRes(R.layout.collect_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mInfoLl)
                               .setLayoutRes(R.layout.info_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mSugguestLl)
                               .setLayoutRes(R.layout.suggest_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mVersionLl)
                               .setLayoutRes(R.layout.version_guide)).show();
           }else{
               mSalfLl.setVisibility(View.GONE);
               mQrcodeLl.setBackground(ContextCompat.getDrawable(mActivity,R.mipmap.me_qrcomp_menu));
               menuBeanList.add(new MeMenuItem("切换账号",R.mipmap.change_icon));
               NewbieGuide.with(mActivity)
                       .setLabel("guide3")
                       .setShowCounts(1)//设置想要展示几次
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mCollectLl)
                               .setLayoutRes(R.layout.collect_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mInfoLl)
                               .setLayoutRes(R.layout.info_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mSugguestLl)
                               .setLayoutRes(R.layout.suggest_guide))
                       .addGuidePage(GuidePage.newInstance()
                               .addHighLight(mVersionLl)
                               .setLayoutRes(R.layout.version_guide)).show();
           }
         // The data source, dialog and adapter are recreated on each resume, and the adapter is
         // given the list just built above.
         mDataSource =new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(mActivity)
                .setMessage("加载中...")
                .create();
        menuAdapter =new MenuAdapter(mActivity,R.layout.me_menu_item_layout);
        menuAdapter.setmDatas(menuBeanList);
        mMenuLv.setAdapter(menuAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.user_iv:
                //查看图片
                new ShowImageView(mActivity,user.getCoverUrl()).show();
                break;
            case R.id.salf_ll:
                //安全
                pageJumpResultActivity(mActivity,SecuritySettingActivity.class,null);
                break;
            case R.id.collect_ll:
                //收藏
                pageJumpResultActivity(mActivity, MyCollectListActivity.class,null);
                break;
            case R.id.info_ll:
                //信息
                pageJumpResultActivity(mActivity,PersonalDataActivity.class,null);
                break;
            case R.id.sugguest_ll:
                //投诉
                pageJumpResultActivity(mActivity, FeedBackActivity.class,null);
                break;
            case R.id.version_ll:
                //版本
                pageJumpResultActivity(mActivity,MyVersionInfoActivity.class,null);
                break;
            case R.id.login_out_ll:
                //退出登录
               loginOut();
                break;
            case R.id.qrcode_ll:
                //查看二维码
                if("local".equalsIgnoreCase(user.getSource())){
                    pageJumpResultActivity(mActivity,MyQRcodeActivity.class,null);
                }
                break;
            case R.id.phone_ll:
                //打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"0205550"+mPhoneTv.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.yszc_ll:
                //隐私政策
                startOtherBrower("http://portal.example:81/efamily-web/#/privacypolicy");
                break;
        }
    }

    //退出登录
    private void loginOut() {
        // The alias removal is started first and not waited on. Its result is only logged, and the
        // logout request goes ahead either way.
        PushAgent.getInstance(mActivity).deleteAlias(user.getAccount(), "EFamily_Android", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean b, String s) {
                LogUtils.d("111","是否成功："+b+"||"+s);
            }
        });

        // The dialog is dismissed in both onSuccess and onError, so it never stays open after a
        // reply.
        dailog.show();
        mDataSource.postLoginOut(user.getToken(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dailog.dismiss();
                LogUtils.d("111","退出登录："+data);
                try{
                    // The reply must be JSON with a string "code". "200" logs out. "501" shows an
                    // expiry toast and opens LoginActivity without clearing the stored user. Any
                    // other code shows the reply's "msg". Malformed JSON or a missing field falls
                    // into the catch and shows the format-error toast.
                    JSONObject jsonObject =new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if("200".equals(code)){
                        // Both the persisted user and the application's login user are emptied, so
                        // neither copy outlives the session.
                        SharedPreferenceUtil.save("userinfofilename","user",null);
                        LannoriaFamilyApplication.getInstance().setLoginUser(null);
                        // user still holds the object read before logout, so its source chooses
                        // the screen: local users go to LoginActivity, others to
                        // MessageLoginActivity.
                        if("local".equalsIgnoreCase(user.getSource())){
                            pageJumpResultActivity(mActivity,LoginActivity.class,null);
                        }else{
                            pageJumpResultActivity(mActivity,MessageLoginActivity.class,null);
                        }
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity,LoginActivity.class,null);
                    }else{
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // NET ERROR
                dailog.dismiss();

            }
        });
    }

    private void changeAccount() {
    }

    //调用其他浏览器打开
    private void startOtherBrower(String url){
        // Implicit VIEW intent: the system picks the app that opens the URL.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

   /**
    * Binds each MeMenuItem to an icon and a name. The click action depends on the item's icon
    * resource, not its name.
    */
   class MenuAdapter extends CommonAdapter<MeMenuItem>{

       public MenuAdapter(Context context, int layoutId) {
           super(context, layoutId);
       }

       @Override
       public void convert(ViewHolder holder, final MeMenuItem menuBean) {
           holder.setImageResource(R.id.menu_iv,menuBean.getIcon());
           holder.setText(R.id.menu_name_tv,menuBean.getName());
           holder.setOnClickListener(R.id.identify_ll, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // me_healthy_menu opens MyHealthyActivity and change_icon opens
                   // UserListActivity. An item with any other icon does nothing when clicked.
                   if(menuBean.getIcon() == R.mipmap.me_healthy_menu){
                    pageJumpResultActivity(mContext,MyHealthyActivity.class,null);

                   }else if(menuBean.getIcon() == R.mipmap.change_icon){
                       pageJumpResultActivity(mContext,UserListActivity.class,null);
                   }
               }
           });

       }
   }
}
