/*
 * Lists other accounts (User.OtherUser), each row showing company name and user number. The row
 * whose company id equals the logged-in user's dept id gets a highlighted background and the first
 * status text; all others get the plain look and the second status text. The logged-in user is
 * read once from shared preferences at construction. There is no update method, so changes reach
 * the screen only through the caller's list reference and notifyDataSetChanged.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter<T> extends BaseAdapter {
    private final String TAG = "UserListAdapter";
    private Context mContext;
    /**
     * Holds the caller's list by reference; getCount, getItem and ViewHolder.update all read it at
     * call time.
     */
    private List<User.OtherUser> mDatas = new ArrayList<>();

    private User user;

    public UserListAdapter(Context context, List<User.OtherUser> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Read once here, so a later change of the stored user is not seen by this adapter; update
        // needs it and its dept id to be non-null.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The inflater is fetched again for each new row rather than kept in a field; recycled
            // rows skip this.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.update(position);

        return convertView;
    }


    public class ViewHolder {
        private ImageView mImage;
        private LinearLayout mBgLayout;
        private TextView mCompanyName;
        private TextView mUserNo;
        private TextView mIsChange1;
        private TextView mIsChange2;
        private LinearLayout mBgLayout2;

        public ViewHolder(View v) {
            // Each view is looked up once per inflated row and then reused through the view tag.
            this.mBgLayout = v.findViewById(R.id.bg_layout);
            this.mCompanyName = v.findViewById(R.id.company_name);
            this.mUserNo = v.findViewById(R.id.user_no);
            this.mIsChange1 = v.findViewById(R.id.is_change_tv1);
            this.mIsChange2 = v.findViewById(R.id.is_change_tv2);
            this.mBgLayout2 = v.findViewById(R.id.bg_layout2);
        }

        public void update(int position) {
            User.OtherUser otherUser = mDatas.get(position);
            mCompanyName.setText(otherUser.getCompanyName());
            mUserNo.setText(otherUser.getUserNo());
            // The logged-in user's dept id is compared with each row's company id to find the
            // current company.
            String deptId = user.getDeptId();
            String deptId1 = otherUser.getCompanyId();
            LogUtils.d("111","适配器："+deptId);
            // 当前登录用户所在公司高亮显示
            if (deptId.equalsIgnoreCase(deptId1)){
                mBgLayout.setBackgroundResource(R.mipmap.current_user_bg);
                mBgLayout2.setBackgroundResource(R.drawable.bg_0038ba_10dp);
                mIsChange1.setVisibility(View.VISIBLE);
                mIsChange2.setVisibility(View.GONE);
            }else {
                mBgLayout.setBackgroundResource(R.mipmap.user_list_bg);
                mBgLayout2.setBackgroundResource(R.drawable.bg_white_10dp);
                mIsChange1.setVisibility(View.GONE);
                mIsChange2.setVisibility(View.VISIBLE);
            }
        }
    }
}
