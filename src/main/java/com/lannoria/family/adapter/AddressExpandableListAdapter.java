/*
 * Shows departments as expandable groups from a JSON array, with their users as child rows that
 * each have a dial button. Group rows read unitArray by group position. Child rows read depUsers
 * by child position alone, so every expanded group draws its children from whichever array was
 * last passed to setDepUsers. A group's child count comes from its own "depusernum" field, not
 * from depUsers, so the two must agree for every child row to be filled. Group and child views are
 * recycled through holder objects kept in the view tag.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.utils.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * 联系人自定义适配器
 */

public class AddressExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Department objects, one per group; each is read for "depname" and "depusernum".
     */
    private JSONArray unitArray;
    /**
     * User objects for the child rows. This stays null until setDepUsers is called, and
     * getChildView skips binding while it is null.
     */
    private JSONArray depUsers;

    public AddressExpandableListAdapter(Context context, JSONArray unitArray) {
        super();
        this.context = context;
        this.unitArray = unitArray;
        this.depUsers = null;

        inflater = LayoutInflater.from(context);
    }

    public void setDepUsers(JSONArray depUsers) {
        this.depUsers = depUsers;
    }

    @Override
    public int getGroupCount() {
        return unitArray.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            JSONObject jsonObject = unitArray.getJSONObject(groupPosition);
            // isNull is true for both a JSON null and a missing key, so either gives "" and zero
            // children; "12" gives 12. Any other value must be decimal digits for parseInt to
            // succeed.
            String number = !jsonObject.isNull("depusernum") ? jsonObject.getString("depusernum") : "";
            return number.isEmpty() ? 0 : Integer.parseInt(number);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        JSONObject jsonObject = null;
        try {
            jsonObject = unitArray.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            depUsers.getJSONObject(childPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //parent层的ViewHolder
        GroupHolder gholder = null;
        // A new row is inflated only when the list has none to recycle. The holder is kept in the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parent_group_item, null);
            gholder = new GroupHolder(convertView);
            convertView.setTag(gholder);
        } else {
            //holder加载缓存
            gholder = (GroupHolder) convertView.getTag();
        }

        try {
            JSONObject childObject = unitArray.getJSONObject(groupPosition);
            gholder.update(childObject);

            // Both branches set all three styles, because a recycled row may still carry the other
            // state's colours and icon.
            if (isExpanded) {
                gholder.parentLayout.setBackgroundResource(R.color.login_hint_color);
                gholder.image.setBackgroundResource(R.drawable.down_icon);
                gholder.depName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                gholder.parentLayout.setBackgroundResource(R.color.white);
                gholder.depName.setTextColor(context.getResources().getColor(R.color.title_color));
                gholder.image.setBackgroundResource(R.drawable.right_icon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //child层的ViewHodler
        ChildHolder cholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            cholder = new ChildHolder(convertView);
            convertView.setTag(cholder);
        } else {
            //holder加载缓存
            cholder = (ChildHolder) convertView.getTag();
        }

        // With depUsers unset, the recycled row keeps whatever text it last showed. If depUsers
        // has fewer entries than the group's count, getJSONObject throws, the exception is only
        // logged, and the row likewise keeps its old content.
        if (depUsers != null) {
            try {
                JSONObject depObject = depUsers.getJSONObject(childPosition);
                cholder.update(depObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder {

        private LinearLayout parentLayout;
        private TextView depName;
        private ImageView image;

        public GroupHolder(View v) {
            parentLayout = (LinearLayout) v.findViewById(R.id.parent_layout);
            depName = (TextView) v.findViewById(R.id.department_name);
            image = (ImageView) v.findViewById(R.id.image);
        }

        public void update(JSONObject depObject) {
            try {
                String depname = depObject.isNull("depname") ? "" : depObject.getString("depname");
                String depusernum = depObject.isNull("depusernum") ? "" : depObject.getString("depusernum");

                // The label is the name followed by the count in brackets, e.g. "Sales" with "4"
                // gives "Sales(4)"; a null count shows "Sales()".
                depName.setText(depname + "(" + depusernum + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class ChildHolder {

        private TextView userPhone;
        private ImageView callImage;

        public ChildHolder(View v) {
            userPhone = (TextView) v.findViewById(R.id.user_phone);
            callImage = (ImageView) v.findViewById(R.id.call);
        }

        public void update(JSONObject depObject) {
            try {
                String phone3 = depObject.isNull("phone3") ? "" : depObject.getString("phone3");
                String username = depObject.isNull("username") ? "" : depObject.getString("username");

                // Same bracket form as the group label: user "A" with phone "555" shows "A(555)".
                userPhone.setText(username + "(" + phone3 + ")");

                // Copied into a final local so the anonymous listener can capture it. Each rebind
                // installs a new listener, so a recycled row always dials its current user.
                final String finalPhone = phone3;

                callImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty number or the marker "未公开" (not public) stops here with a toast
                        // instead of opening the dialer.
                        if (finalPhone.equalsIgnoreCase("") || finalPhone.equalsIgnoreCase("未公开")) {
                            // 未公开的时候，不让电话打出去
                            CustomToast.showToast(context, "联系方式暂未公开", 1000);
                            return;
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + finalPhone));
                        context.startActivity(callIntent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
