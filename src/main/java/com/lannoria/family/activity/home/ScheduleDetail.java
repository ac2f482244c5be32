/*
 * Shows one schedule entry, fetched by the "id" extra of the launching intent, and lets the user
 * delete it or add and remove the people it is shared with. onCreate binds the views first, then
 * reads the stored account and the id, then calls getDetail; each successful detail response
 * replaces scheduleDetailBean and redraws the screen through filleDate. Sharing (through the
 * popup) and cancelling a share both end by calling getDetail again, while a successful delete
 * posts an EventBus event and closes the screen. The three requests made here all read the same
 * JSON envelope: code "200" means success, "501" sends the user to LoginActivity, and anything
 * else toasts the server's "msg".
 */
package com.lannoria.family.activity.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyGridView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.widget.ScheduleSharePop;
import com.lannoria.family.data.bean.EventBusBean;
import com.lannoria.family.data.bean.ScheduleDetailBean;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 日程详情
 */
public class ScheduleDetail extends BaseActivity {

    private TextView mTimeTv, mStatusTv, mTitleTv, mTypeTv, mContentTv, mStarttimeTv, mEndtimeTv, mCreatePersionTv, mAcceptPersionTv, mDeleteTv;
    private RelativeLayout mShareLl;
    private LinearLayout mSharepersonLl, mAcceptpersonLl;
    private MyGridView mMyGv, mMyacceptGv;
    private View mAcceptV;

    private RemoteLoginDataSource mDataSource;

    /**
     * Null until the first successful getDetail; cancelShare and scheduleDeleteInfo return early
     * while it is null, and filleDate reads it without a check, so it runs only right after the
     * bean is assigned.
     */
    private ScheduleDetailBean scheduleDetailBean;

    private PersonAdapter personAdapter;
    /**
     * Kept as a field across refreshes so filleDate can clear the old list once the last share
     * user is removed, and so the share grid's item click reads the list that is currently shown.
     */
    private ShareAdapter shareAdapter;
    /**
     * Compared with the creator's number in filleDate to decide whether the delete button shows;
     * it is set to an empty string when no user is stored.
     */
    private String userNo;
    /**
     * Taken from the intent extra "id" and passed both to the detail request and to the share
     * popup.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        // Views are bound before initActivity starts the detail request, because that request's
        // success path writes into these views through filleDate.
        initView();

        initActivity();

    }

    private void initView() {
        mTimeTv = findViewById(R.id.time_tv);
        mStatusTv = findViewById(R.id.status_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mShareLl = findViewById(R.id.share_ll);
        mTypeTv = findViewById(R.id.type_tv);
        mContentTv = findViewById(R.id.content_tv);
        mStarttimeTv = findViewById(R.id.starttime_tv);
        mEndtimeTv = findViewById(R.id.endtime_tv);
        mCreatePersionTv = findViewById(R.id.create_persion_tv);
        mAcceptPersionTv = findViewById(R.id.accept_persion_tv);
        mSharepersonLl = findViewById(R.id.person_ll);
        mMyGv = findViewById(R.id.my_gv);
        mAcceptV = findViewById(R.id.accept_v);
        mAcceptpersonLl = findViewById(R.id.acceptperson_ll);
        mMyacceptGv = findViewById(R.id.myaccept_gv);
        mDeleteTv = findViewById(R.id.delete_tv);

        mShareLl.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);

        // The position indexes shareAdapter's list; this grid only receives an adapter in
        // filleDate when there are share users, and that adapter is always the one stored in
        // shareAdapter.
        mMyacceptGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped user's number goes to the confirm dialog, and confirming removes that
                // user from the share list.
                String shareuser = shareAdapter.getmDatas().get(position).getUserNo();
                showDialogNotice("您确定要取消分享吗?", shareuser);
            }
        });
    }

    private void initActivity() {
        // Reads the logged-in user saved under file "userinfofilename" and key "user"; a missing
        // entry gives an empty account.
        User userBean = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = (userBean == null) ? "" : userBean.getAccount();
        mDataSource = new RemoteLoginDataSource();
        id = getIntent().getStringExtra("id");

        getDetail();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then only the share and delete views get extra
        // handling here.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.share_ll) {//分享
            showPopFormBottom();
        } else if (viewId == R.id.delete_tv) {//删除
            scheduleDeleteInfo();
        }
    }

    private void showDialogNotice(String str, final String toUserNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View v = getLayoutInflater().inflate(R.layout.notice_dialog_layout, null);
        // These locals shadow the activity's fields of the same name, so only the dialog's views
        // change; the title view is looked up but left as the layout defines it.
        TextView mTitleTv = (TextView) v.findViewById(R.id.title_tv);
        TextView mContentTv = (TextView) v.findViewById(R.id.content_tv);
        TextView mCancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView mSureTv = (TextView) v.findViewById(R.id.sure_tv);

        mContentTv.setText(str);

        builder.setView(v);
        final AlertDialog dialog = builder.create();

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Confirming starts the cancel request for the given user and then closes the dialog; the
        // result is shown later by cancelShare's callback.
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancelShare(toUserNo);

                dialog.dismiss();
            }
        });

        // Colour 0 is fully transparent, so only the inflated layout's own background is visible
        // around the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    public void showPopFormBottom() {
        // The popup gets the schedule id, and its completion callback reloads the detail so newly
        // shared users appear in the list.
        ScheduleSharePop popupWindow = new ScheduleSharePop(this, id);
        popupWindow.setShareSucces(new ScheduleSharePop.ShareSucces() {
            @Override
            public void shareFinish() {
                getDetail();
            }
        });
        popupWindow.showAtLocation(mShareLl, Gravity.CENTER, 0, 0);

    }

    private void getDetail() {
        mDataSource.scheduleDetail(id, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111","日程详情："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing or JSON-null "code" becomes an empty string, which falls through
                    // to the final else branch and toasts "msg".
                    String code = (jsonObject.isNull("code")) ? "" : jsonObject.getString("code");

                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        // The "data" value is read as text and parsed by Gson into the bean, then
                        // the screen is redrawn.
                        scheduleDetailBean = gson.fromJson(jsonObject.getString("data"), ScheduleDetailBean.class);
                        filleDate();
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        // Code "501" shows an expired-login toast and opens LoginActivity without
                        // extras.
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Any parse failure, including a missing "msg" or "data" key, ends here with a
                    // format-error toast rather than a crash.
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void cancelShare(String shareuser) {
        if (scheduleDetailBean == null) {
            return;
        }
        LogUtils.d("111","取消："+shareuser);
        // The numeric workPlanId is turned into a string by concatenating it with an empty string,
        // so id 12 is sent as "12".
        mDataSource.scheduleCancelShare(scheduleDetailBean.getWorkPlanId() + "", shareuser, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111","取消分享："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = (jsonObject.isNull("code")) ? "" : jsonObject.getString("code");

                    if ("200".equals(code)) {
                        // On success the detail is fetched again, so the removed user drops out of
                        // the share grid.
                        getDetail();
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void scheduleDeleteInfo() {
        if (scheduleDetailBean == null) {
            return;
        }
        mDataSource.scheduleDelete(scheduleDetailBean.getWorkPlanId() + "", new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111","删除："+data+"|"+scheduleDetailBean.getWorkPlanId());
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = (jsonObject.isNull("code")) ? "" : jsonObject.getString("code");

                    if ("200".equals(code)) {

                        EventBusBean eventBusMessage = new EventBusBean();
                        // Schedule is set to 1 before the event is posted, so EventBus subscribers
                        // elsewhere can tell that a schedule was deleted; the screen then closes.
                        eventBusMessage.setSchedule(1);
                        EventBus.getDefault().post(eventBusMessage);

                        ToastUtils.showShort(jsonObject.getString("msg"));
                        finish();
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private void filleDate() {
        // The delete button is shown only to the creator, that is when the stored account equals
        // createUserNo.
        if (userNo.equals(scheduleDetailBean.getCreateUserNo())) {
            mDeleteTv.setVisibility(View.VISIBLE);
        } else {
            mDeleteTv.setVisibility(View.GONE);
        }

        mTimeTv.setText(scheduleDetailBean.getBeginDate());

        // Levels 1, 2 and 3 each set a label and a background; any other value clears the text but
        // keeps whatever background was set before.
        if (1 == scheduleDetailBean.getUrgentLevel()) {
            mStatusTv.setText("一般");
            mStatusTv.setBackground(getResources().getDrawable(R.drawable.bg_1265ff_3dp));
        } else if (2 == scheduleDetailBean.getUrgentLevel()) {
            mStatusTv.setText("紧急");
            mStatusTv.setBackground(getResources().getDrawable(R.drawable.bg_ff1412_3dp));
        } else if (3 == scheduleDetailBean.getUrgentLevel()) {
            mStatusTv.setText("重要");
            mStatusTv.setBackground(getResources().getDrawable(R.drawable.bg_ff8112_3dp));
        } else {
            mStatusTv.setText("");
        }

        mTypeTv.setText(scheduleDetailBean.getTypeName());
        mContentTv.setText(scheduleDetailBean.getDescription());
        mTitleTv.setText(scheduleDetailBean.getName());

        // Each person appears as number-name, for example number "1001" with name "A" shows as
        // "1001-A".
        mCreatePersionTv.setText(scheduleDetailBean.getCreateUserNo() + "-"
                + scheduleDetailBean.getCreateUserName());

        mStarttimeTv.setText(scheduleDetailBean.getBeginDate() + "  "
                + scheduleDetailBean.getBeginTime());

        mEndtimeTv.setText(scheduleDetailBean.getEndDate() + "  "
                + scheduleDetailBean.getEndTime());

        // An adapter is built only when the resource list is non-empty; otherwise mMyGv keeps
        // whatever adapter it already had.
        if (scheduleDetailBean.getResourceUsers() != null
                && scheduleDetailBean.getResourceUsers().size() != 0) {
            personAdapter = new PersonAdapter(mContext, R.layout.schedule_acceptperson_layout);
            personAdapter.setmDatas(scheduleDetailBean.getResourceUsers());
            mMyGv.setAdapter(personAdapter);
        }

        // With no share users the section and its divider are hidden, and any existing adapter is
        // emptied, so stale names disappear after the last share is cancelled.
        if (scheduleDetailBean.getShareUsers() == null
                || scheduleDetailBean.getShareUsers().size() == 0) {
            mAcceptpersonLl.setVisibility(View.GONE);
            mAcceptV.setVisibility(View.GONE);
            if (shareAdapter != null) {
                shareAdapter.clear();
                shareAdapter.notifyDataSetChanged();
            }
        } else {
            // A new adapter is made on every refresh that has share users, and the field is
            // updated so item clicks resolve against this list.
            shareAdapter = new ShareAdapter(mContext, R.layout.schedule_shareperson_layout);
            shareAdapter.setmDatas(scheduleDetailBean.getShareUsers());
            mMyacceptGv.setAdapter(shareAdapter);
            mAcceptpersonLl.setVisibility(View.VISIBLE);
            mAcceptV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders each resource user as "userNo-username" in username_tv, using the layout given in
     * the constructor.
     */
    private class PersonAdapter extends CommonAdapter<ScheduleDetailBean.ResourceUsersBean> {

        public PersonAdapter(Context cxt, int layoutRes) {
            super(cxt, layoutRes);
        }

        @Override
        public void convert(ViewHolder holder, ScheduleDetailBean.ResourceUsersBean data) {
            holder.setText(R.id.username_tv, data.getUserNo() + "-" + data.getUsername());
        }
    }

    /**
     * Renders share users the same way as PersonAdapter; the two differ only in the layout
     * filleDate passes in, and this one backs the grid whose taps cancel a share.
     */
    private class ShareAdapter extends CommonAdapter<ScheduleDetailBean.ResourceUsersBean> {

        public ShareAdapter(Context cxt, int layoutRes) {
            super(cxt, layoutRes);
        }

        @Override
        public void convert(ViewHolder holder, ScheduleDetailBean.ResourceUsersBean data) {
            holder.setText(R.id.username_tv, data.getUserNo() + "-" + data.getUsername());
        }
    }

}
