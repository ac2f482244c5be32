/*
 * Shows a grid of fourteen special-steel production functions and opens the matching screen when
 * one is tapped. onCreate inflates the layout and wires the grid's click listener in initViews. It
 * then has initGridView fill functionList with name and icon pairs and hand that same list to
 * SpecialSteelAdapter. onItemClick looks up the tapped position in functionList and switches on
 * that entry's icon resource id, so the icon doubles as the key that picks the target activity.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产功能菜单
 */
public class FunctionMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * getActivityName returns this value, so this screen reports its own simple name.
     */
    private static final String TAG = FunctionMenuActivity.class.getSimpleName();

    private GridView mGridView;

    private SpecialSteelAdapter adapter;

    /**
     * Holds the menu entries in display order. The grid has no header rows, so the position given
     * to onItemClick indexes straight into this list.
     */
    private List<UserApp> functionList = new ArrayList<UserApp>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function_menu);

        // initViews must run first, because initGridView calls setAdapter on mGridView, which is
        // only looked up in initViews.
        initViews();

        initActivity();
    }

    private void initViews() {
        mGridView = (GridView)findViewById(R.id.grid_view);

        mGridView.setOnItemClickListener(this);
    }

    private void initActivity() {
        initGridView();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Dispatches on the icon id rather than the name or position, so each entry needs a distinct
     * icon and a matching case. An icon with no case makes the tap do nothing. For example,
     * position 4 holds inspect_icon and opens InspectionActivity. Every target is started with a
     * null bundle.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到对应功能的页面
        switch (functionList.get(position).getAppIcon()) {
            case R.drawable.straight_icon:
                pageJumpResultActivity(this, SpecialSteelActivity.class, null);
                break;
            case R.drawable.skinning_icon:
                pageJumpResultActivity(this, SkinningActivity.class, null);
                break;
            case R.drawable.coreless_grinding_icon:
                pageJumpResultActivity(this, CorelessGrindingActivity.class, null);
                break;
            case R.drawable.blasting_icon:
                pageJumpResultActivity(this, BlastingActivity.class, null);
                break;
            case R.drawable.inspect_icon:
                pageJumpResultActivity(this, InspectionActivity.class, null);
                break;
            case R.drawable.heat_treat_icon:
                pageJumpResultActivity(this, HeatTreatmentActivity.class, null);
                break;
            case R.drawable.chamfering_icon:
                pageJumpResultActivity(this, ChamferingActivity.class, null);
                break;
            case R.drawable.grinding_icon:
                pageJumpResultActivity(this, GrindingActivity.class, null);
                break;
            case R.drawable.package_icon:
                pageJumpResultActivity(this, PackagingActivity.class, null);
                break;
            case R.drawable.pickling_icon:
                pageJumpResultActivity(this, PicklingActivity.class, null);
                break;
            case R.drawable.sub_contractor_icon:
                pageJumpResultActivity(this, OutsourcingActivity.class, null);
                break;
            case R.drawable.joint_inspect_icon:
                pageJumpResultActivity(this, JointInspectionActivity.class, null);
                break;
            case R.drawable.code_head_icon:
                pageJumpResultActivity(this, CodeHeapActivity.class, null);
                break;
            case R.drawable.accept_library_icon:
                pageJumpResultActivity(this, TurnLibraryActivity.class, null);
                break;
        }
    }

    /**
     * Builds the fourteen entries, and their order here is the grid order. The adapter receives
     * this same list through setmDatas, so what the grid shows stays aligned with the position
     * lookup in onItemClick.
     */
    private void initGridView() {
        functionList.add(new UserApp("矫直", R.drawable.straight_icon));
        functionList.add(new UserApp("剥皮", R.drawable.skinning_icon));
        functionList.add(new UserApp("无芯磨", R.drawable.coreless_grinding_icon));
        functionList.add(new UserApp("抛丸", R.drawable.blasting_icon));
        functionList.add(new UserApp("探伤", R.drawable.inspect_icon));
        functionList.add(new UserApp("热处理", R.drawable.heat_treat_icon));
        functionList.add(new UserApp("倒棱", R.drawable.chamfering_icon));
        functionList.add(new UserApp("修磨", R.drawable.grinding_icon));
        functionList.add(new UserApp("打包", R.drawable.package_icon));
        functionList.add(new UserApp("酸洗", R.drawable.pickling_icon));
        functionList.add(new UserApp("外委", R.drawable.sub_contractor_icon));
        functionList.add(new UserApp("联合探伤", R.drawable.joint_inspect_icon));
        functionList.add(new UserApp("库存码堆管理", R.drawable.code_head_icon));
        functionList.add(new UserApp("转库接收入库", R.drawable.accept_library_icon));

        adapter = new SpecialSteelAdapter(this, R.layout.special_steel_item);
        adapter.setmDatas(functionList);
        mGridView.setAdapter(adapter);
    }

    /**
     * Binds each UserApp to one special_steel_item cell: the icon id goes to app_icon and the name
     * to app_text.
     */
    class SpecialSteelAdapter extends CommonAdapter<UserApp>
    {

        public SpecialSteelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            holder.setImageResource(R.id.app_icon, userApp.getAppIcon());
            holder.setText(R.id.app_text, userApp.getAppName());
        }
    }
}
