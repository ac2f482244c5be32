/*
 * Shows a full-screen popup for sharing a schedule entry, identified by the id given to the
 * constructor, with another user. The user types a name or a staff number and taps query;
 * getPerosionList calls oaUserInfo and fills PersonAdapter with the ScheduleUser results. Tapping
 * a row makes it the selected one, and the confirm text runs makeSure. makeSure takes the selected
 * user's number, rejects an empty choice or the logged-in account, and then calls scheduleShare
 * with the stored plan id. On a "200" reply, the optional ShareSucces listener is notified and the
 * popup closes.
 */
package com.lannoria.family.activity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.ScheduleUser;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程分享弹窗
 */
public class ScheduleSharePop extends PopupWindow {

    private ListView mPersonMylv;
    private Context mContext;
    private LinearLayout mPopLayout;
    private RemoteLoginDataSource mLoginDataSource;
    private View view;
    private EditText mUsernameTv;
    private EditText mUsernoTv;
    private Button mQueryBtn;
    private TextView mSureTv;
    //人员列表的适配器
    private PersonAdapter personAdapter;
    /**
     * Each successful query replaces this with the parsed result and hands it to the adapter.
     */
    private List<ScheduleUser> usersList = new ArrayList<>();
    private String workPlanId = "";
    private ShareSucces shareSucces;

    /**
     * Read once when the popup is built; if no user is stored, userNo is empty, and the self-share
     * check in makeSure cannot match because an empty selection is rejected first.
     */
    private User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
    private String userNo = user != null ? user.getAccount() : "";

    public ScheduleSharePop(final Context context, String id) {
        this.workPlanId = id;
        mLoginDataSource = new RemoteLoginDataSource();
        //人员列表的适配器
        personAdapter = new PersonAdapter(context, R.layout.schedule_person_item);
        view = LayoutInflater.from(context).inflate(R.layout.schedule_share_pop, null);
        mPopLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
        mSureTv = (TextView) view.findViewById(R.id.sure_tv);
        mUsernameTv = (EditText) view.findViewById(R.id.username_tv);
        mUsernoTv = (EditText) view.findViewById(R.id.userno_tv);
        mQueryBtn = view.findViewById(R.id.query_btn);
        mPersonMylv = (ListView) view.findViewById(R.id.person_mylv);
        mPersonMylv.setAdapter(personAdapter);
        setOutsideTouchable(true);
        // 点击弹窗内容上方区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // A touch released above pop_layout's top edge closes the popup; e.g. with the
                // layout starting at y=600, a release at y=300 dismisses and one at y=700 does
                // not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including the down and
                // move events that come before ACTION_UP.
                return true;
            }
        });

        mQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPerosionList();
            }
        });

        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSure();
            }
        });

        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup is focusable so the two EditText fields can take keyboard input.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
    }

    public void setShareSucces(ShareSucces shareSucces) {
        this.shareSucces = shareSucces;
    }

    private void getPerosionList() {
        String username = mUsernameTv.getText().toString().trim();
        String userno = mUsernoTv.getText().toString().trim();
        // At least one field is required, and a name given alone must have two or more characters;
        // e.g. a one-character name with an empty number is rejected, but the same name with a
        // number filled in is sent.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(userno)) {
            ToastUtils.showShort("请输入姓名或工号");
            return;
        } else if (username.length() == 1 && TextUtils.isEmpty(userno)) {
            ToastUtils.showShort("姓名至少输入两个字");
            return;
        }

        mLoginDataSource.oaUserInfo(userno, username, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("111", "人员：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The code is read as a string, so both a numeric 200 and "200" pass; a
                    // missing or null code becomes empty and falls to the msg branch.
                    String code = json.isNull("code") ? "" : json.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        // If data is absent, getString throws and the catch shows the format-error
                        // toast; otherwise its JSON text is parsed by Gson into the list.
                        usersList = gson.fromJson(json.getString("data"),
                                new TypeToken<List<ScheduleUser>>() {
                                }.getType());
                        //数据传入适配器，刷新数据
                        personAdapter.setmDatas(usersList);
                        personAdapter.notifyDataSetChanged();

                        if (usersList.size() == 0) {
                            ToastUtils.showShort("查无人员!");
                            return;
                        }

                    } else {
                        ToastUtils.showShort(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    //点击确定
    private void makeSure() {
        String userno = "";
        // Takes the user number of the last row marked selected; the row click handler clears
        // every other flag, so after a tap only one row is marked.
        for (int i = 0; i < personAdapter.getmDatas().size(); i++) {
            if (personAdapter.getmDatas().get(i).getIsSelect() == 1) {
                userno = personAdapter.getmDatas().get(i).getUserNo();
            }
        }

        if (TextUtils.isEmpty(userno)) {
            ToastUtils.showShort("请选择分享人");
            return;
        } else if (userNo.equals(userno)) {
            ToastUtils.showShort("请不要分享给本人");
            return;
        }

        mLoginDataSource.scheduleShare(workPlanId, userno, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("111", "人员：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.isNull("code") ? "" : json.getString("code");
                    if ("200".equals(code)) {
                        // The listener is optional; it is notified before the popup is dismissed.
                        if (shareSucces != null) shareSucces.shareFinish();
                        ToastUtils.showShort(json.getString("msg"));
                        dismiss();
                    } else {
                        ToastUtils.showShort(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }


    /**
     * Renders each ScheduleUser as "number-name" and tracks the selection through the isSelect
     * flag on the data items themselves.
     */
    private class PersonAdapter extends CommonAdapter<ScheduleUser> {

        public PersonAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final ScheduleUser scheduleUser) {

            viewHolder.setText(R.id.user_tv, scheduleUser.getUserNo() + "-" + scheduleUser.getUsername());
            LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.item_ll);

            // An isSelect value of 1 marks the chosen row with the highlight background; any other
            // value gets the plain white background.
            if (scheduleUser.getIsSelect() == 1) {
                viewHolder.setTextColor(R.id.user_tv,R.color.white);
                linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1265FF));
            } else {
                viewHolder.setTextColor(R.id.user_tv,R.color.description_color);
                linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            viewHolder.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears the flag on every item before setting it on the tapped one, which
                    // gives single selection; notifyDataSetChanged then redraws all rows with
                    // their new colors.
                    for (int i = 0; i < getmDatas().size(); i++) {
                        getmDatas().get(i).setIsSelect(0);
                    }
                    scheduleUser.setIsSelect(1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ShareSucces {
        void shareFinish();
    }
}
