/*
 * Shows the parts tree of one piece of equipment and returns the picked part to the caller. The
 * equipment id arrives as the "key" intent extra and goes into the query of a GET request. The
 * response's "data" array is mapped with Gson, flattened by the recursive getDatas into mDatas,
 * and shown through a DepartmentInfoAdapter. A tap on a leaf or a long press on any node ends the
 * screen with RESULT_OK, with the node's id and name in the "deptNo" and "deptName" extras.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.DepartmentInfoAdapter;
import com.lannoria.family.model.Company;
import com.lannoria.family.model.EquipmentTreeRow;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.node.Node;
import com.lannoria.family.utils.node.TreeListViewAdapter;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 部件树列表
 */
public class SelectPartsTreeViewActivity extends BaseActivity implements
        TreeListViewAdapter.OnTreeNodeClickListener,TreeListViewAdapter.OnTreeNodeLongClickListener {

    private static final String TAG = SelectPartsTreeViewActivity.class.getSimpleName();
    private List<Node> mDatas = new ArrayList<Node>();
    private ListView mTree;
    private TreeListViewAdapter mAdapter;
    private LinearLayout ll_loading;
    private int flag=-1;//用来标记不同的跳转状态
    private LinkedList<Company> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_parts_tree_view);

        flag=getIntent().getIntExtra("flag",-1);

        initView();

        getPartsTree();
    }

    private void initView() {
        ll_loading= (LinearLayout) findViewById(R.id.ll_loading);
        companies=new LinkedList<Company>();

        mTree = (ListView) findViewById(R.id.list);

    }

    private void getPartsTree() {
        // The "key" extra is put in as is with %s, and String.format writes a missing extra as the
        // text null.
        String url = String.format("http://erp.example:81/erp/msb/do?_pageId=msbjEqPartsMobile&_action=findEqPartsTree&eqNo=%s", getIntent().getStringExtra("key"));
        OkHttpHelper mHttpHelper=OkHttpHelper.getInstance();
        // Failure and error come through separate callbacks; both hide the loading view and show a
        // toast, leaving the list hidden.
        mHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ll_loading.setVisibility(View.GONE);
                CustomToast.showToast(SelectPartsTreeViewActivity.this,"网络请求失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The loading view is hidden before parsing, so a body that fails to parse leaves
                // an empty screen with an error toast.
                ll_loading.setVisibility(View.GONE);
               initListView(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ll_loading.setVisibility(View.GONE);
                CustomToast.showToast(SelectPartsTreeViewActivity.this,"网络请求错误",1000);
            }
        });
    }

    /**
     * Parses, maps and builds the adapter all within this call, with no worker thread. The list is
     * made visible only when the "data" array is read without a JSONException.
     */
    private void initListView(String resString) {
        try {
            JSONObject resobj = new JSONObject(resString);
            Log.e(TAG,resString);
            JSONArray dataArray = resobj.getJSONArray("data");
            Type type = new TypeToken<ArrayList<EquipmentTreeRow>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<EquipmentTreeRow> departmentInfos = gson.fromJson(dataArray.toString(), type);
            // Top-level parts are given the parent id "-1", the same value the equipment screen
            // uses for its top rows.
            getDatas(departmentInfos,"-1");
            mAdapter = new DepartmentInfoAdapter(mTree, this, mDatas, 0);

            mTree.setVisibility(View.VISIBLE);
            mTree.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(this);
            mAdapter.setOnTreeNodeLongClickListener(this);

        } catch (JSONException e1) {
            e1.printStackTrace();
            CustomToast.showToast(SelectPartsTreeViewActivity.this,"网络请求错误",1000);
        }
    }

    /**
     * Same depth-first walk as in the equipment screen: each row comes before its subtree in
     * mDatas. Top rows take pId, direct children take their own getParentNo, and deeper rows take
     * the regionNo of the row holding them. These nodes are built without a level argument, so no
     * level is parsed from the rows.
     */
    private void getDatas(ArrayList<EquipmentTreeRow> departmentInfos, String pId) {
        if (departmentInfos==null||departmentInfos.size()==0){
            return;
        }
        for (EquipmentTreeRow departmentInfo:departmentInfos){
            ArrayList<EquipmentTreeRow> childrens = departmentInfo.getChildren();

            mDatas.add(new Node(departmentInfo.getRegionNo(), pId, departmentInfo.getRegionName(), "",""));
            if (childrens==null||childrens.size()==0){
                continue;
            }
            for (EquipmentTreeRow departmentInfo1:childrens){
                mDatas.add(new Node(departmentInfo1.getRegionNo(), departmentInfo1.getParentNo(), departmentInfo1.getRegionName(), "",""));
                ArrayList<EquipmentTreeRow> childrens1 = departmentInfo1.getChildren();

                getDatas(childrens1,departmentInfo1.getRegionNo());
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(Node node, int position) {
        //只响应叶子节点的点击时间
        if (node.isLeaf()){
                String deptNo = node.getId();
                Intent intent = new Intent();
                intent.putExtra("deptNo", deptNo);
                intent.putExtra("deptName",node.getDeptName());
                setResult(RESULT_OK,intent);
                finish();
        }
    }

    @Override
    public void onLongClick(Node node, int position) {
        int level = node.getLevel();
            // Unlike the tap, a long press returns any node, leaf or not, with the same extras.
            String deptNo = node.getId();
            Intent intent = new Intent();
            intent.putExtra("deptNo", deptNo);
            intent.putExtra("deptName",node.getDeptName());
            setResult(RESULT_OK,intent);
            finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


	@Override
	public void back(View view){
        // No result is set, so the equipment screen gets RESULT_CANCELED and stays open.
        finish();
    }

}
