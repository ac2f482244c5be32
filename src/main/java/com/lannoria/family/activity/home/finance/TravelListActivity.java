/*
 * Entry screen offering two fixed entries, travel expense application and travel expense claim,
 * each a UserApp name and icon bound by TravelAdapter. Tapping one opens TravelBillNoActivity with
 * "type" set to "1" or "2", which that screen uses to choose its endpoint, fields and follow-up
 * screens.
 */
package com.lannoria.family.activity.home.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 差旅费申请与报支入口
 */
public class TravelListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = TravelListActivity.class.getSimpleName();
    private MyListView lv;
    private TravelAdapter adapter;
    /**
     * The same list instance is given to the adapter, so a click position indexes both.
     */
    private List<UserApp> mDatas = new ArrayList<UserApp>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list);

        initView();
        initActivity();
    }

    private void initView() {
        lv = (MyListView) findViewById(R.id.my_lv);

    }

    private void initActivity() {
        mDatas.add(new UserApp("差旅费申请", R.drawable.tavel_icon));
        mDatas.add(new UserApp("差旅费报支", R.drawable.travel_sub_icon));

        adapter = new TravelAdapter(TravelListActivity.this, R.layout.travel_list_item);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp userApp = mDatas.get(position);

        // Dispatch is by the entry's icon resource, not its position, so reordering mDatas keeps
        // each entry tied to its type; an entry with any other icon does nothing.
        switch (userApp.getAppIcon()) {
            case R.drawable.tavel_icon:
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                pageJumpResultActivity(TravelListActivity.this, TravelBillNoActivity.class, bundle);
                break;
            case R.drawable.travel_sub_icon:
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "2");
                pageJumpResultActivity(TravelListActivity.this, TravelBillNoActivity.class, bundle2);
                break;
        }
    }

    /**
     * Each row shows the entry's name text and its icon from the drawable id stored in UserApp.
     */
    class TravelAdapter extends CommonAdapter<UserApp> {
        public TravelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            holder.setText(R.id.travel_name_tv, userApp.getAppName());
            holder.setImageResource(R.id.travel_left_iv, userApp.getAppIcon());
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
