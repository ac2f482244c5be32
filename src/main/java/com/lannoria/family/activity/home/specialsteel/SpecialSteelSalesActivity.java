/*
 * Shows the special steel sales menu, a fixed list of three entries that each have a name and an
 * icon, and opens a different screen for whichever entry is tapped. initActivity fills mDatas and
 * hands it to the inner adapter, which binds the name and icon of each row. It also registers this
 * activity as the click listener, and onItemClick reads the tapped entry back from mDatas by its
 * position.
 */
package com.lannoria.family.activity.home.specialsteel;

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
 * 特钢营销
 */
public class SpecialSteelSalesActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String TAG = SpecialSteelSalesActivity.class.getSimpleName();

    private MyListView lv;
    private SpecialSteelAdapter adapter;
    /**
     * Backing list for both the adapter and onItemClick. The tapped position is used as an index
     * into this list, so the rows must stay in the order in which they were added.
     */
    private List<UserApp> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_steel_sales);
        initActivity();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initActivity() {
        lv = (MyListView) findViewById(R.id.my_lv);

        mDatas.add(new UserApp("合同评审管理", R.drawable.contract_review_icon));
        mDatas.add(new UserApp("公路出库车号登录作业", R.drawable.delivery_menu_icon));
        mDatas.add(new UserApp("转库装车作业", R.drawable.turn_library_icon));

        adapter = new SpecialSteelAdapter(this, R.layout.travel_list_item);
        adapter.setmDatas(mDatas);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        }

        //进入不同的界面
        @Override
        public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
        UserApp userApp = mDatas.get(position);

        // The entry's icon resource id, not its name, selects the target screen. An entry whose
        // icon matches no case does nothing, and two entries that share an icon would open the
        // same screen.
        switch (userApp.getAppIcon()) {
            //合同评审管理
            case R.drawable.contract_review_icon:
                pageJumpResultActivity(this, CustomOrderActivity.class, null);
                break;
            //公路出库车号
            case R.drawable.delivery_menu_icon:
                pageJumpResultActivity(this, CarOutBoundListActivity.class, null);
                break;
            //转库装车作业
            case R.drawable.turn_library_icon:
                pageJumpResultActivity(this, GarageLoadListActivity.class, null);
                break;
        }
    }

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
