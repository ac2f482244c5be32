/*
 * Shows a selectable equipment tree and hands the chosen node back to the caller. The tree JSON
 * comes from a string cached on the application object or, when that string is empty, from a GET
 * request. Either way, initTreeView flattens the "data" array into mDatas through the recursive
 * getDatas, and the handler passes the finished adapter to the UI thread. A long press on a
 * level-3 node returns its id and name at once. A tap on a non-root leaf opens
 * SelectPartsTreeViewActivity for that node, and an OK result from it is passed on as this
 * screen's own result.
 */
package com.lannoria.family.activity.home.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.DepartmentInfoAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设备树列表
 */
public class SelectEquipTreeViewActivity extends BaseActivity implements
        TreeListViewAdapter.OnTreeNodeClickListener, TreeListViewAdapter.OnTreeNodeLongClickListener {

    private static final String TAG = SelectEquipTreeViewActivity.class.getSimpleName();
    /**
     * Flat node list, filled by getDatas and read by the adapter; it is only appended to, so each
     * parse adds to whatever it already holds.
     */
    private List<Node> mDatas = new ArrayList<Node>();
    private ListView mTree;
    /**
     * Set on the worker thread in initTreeView and read on the UI thread by fillList once the
     * handler message arrives.
     */
    private TreeListViewAdapter mAdapter = null;
    /**
     * Read from the launching intent, with -1 when the caller sent none, and passed unchanged to
     * the parts picker.
     */
    private int flag = -1;//用来标记不同的跳转状态
    private LinearLayout ll_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectable_tree_view);

        flag = getIntent().getIntExtra("flag", -1);

        initView();
        // A non-empty cached tree string skips the network round trip; an empty one leads to
        // getEqTree.
        String equipStr = LannoriaFamilyApplication.getInstance().getEquipTreeNodeStr();
        if(!equipStr.equals("")){
            initTreeView(equipStr);
        }else {
            getEqTree();
        }

    }

    private void initView() {
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        mTree = (ListView) findViewById(R.id.list);
    }

    /**
     * On success the body goes through the same initTreeView path as a cached string. On failure
     * or error only the loading view is hidden and a toast shown, so the list stays hidden.
     */
    private void getEqTree() {
        OkHttpHelper mHttpHelper=OkHttpHelper.getInstance();
        mHttpHelper.get("http://erp.example:81/erp/msb/do?_pageId=msbjEqMobile&_action=findEqTree", new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ll_loading.setVisibility(View.GONE);
                CustomToast.showToast(SelectEquipTreeViewActivity.this, "网络请求失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initTreeView(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ll_loading.setVisibility(View.GONE);
                CustomToast.showToast(SelectEquipTreeViewActivity.this, "网络请求错误", 1000);
            }
        });
    }

    private void initTreeView(String resString) {
        try {
            // The JSON is parsed here. Gson mapping and node building run on a worker thread, and
            // only fillList touches the views, through the handler. If the text has no "data"
            // array, the loading view is hidden and a toast shown.
            JSONObject resobj = new JSONObject(resString);
            final JSONArray dataArray = resobj.getJSONArray("data");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Type type = new TypeToken<ArrayList<EquipmentTreeRow>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<EquipmentTreeRow> departmentInfos = gson.fromJson(dataArray.toString(), type);
                    getDatas(departmentInfos, "-1");

                    mAdapter = new DepartmentInfoAdapter(mTree, getApplicationContext(), mDatas, 0);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        } catch (JSONException e1) {
            e1.printStackTrace();
            ll_loading.setVisibility(View.GONE);
            CustomToast.showToast(SelectEquipTreeViewActivity.this, "网络请求错误", 1000);
        }
    }

    private void initTreeView() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                mAdapter = new DepartmentInfoAdapter(mTree, getApplicationContext(), mDatas, 0);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Created on the main thread, so handleMessage runs there; message 0 is the only one sent and
     * means mAdapter is ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fillList();
                    break;
            }
        }
    };

    private void fillList() {
        ll_loading.setVisibility(View.GONE);
        mTree.setVisibility(View.VISIBLE);
        mTree.setAdapter(mAdapter);
        mAdapter.setOnTreeNodeClickListener(this);
        mAdapter.setOnTreeNodeLongClickListener(this);
    }

    /**
     * Walks the rows depth first, adding each row and then each child followed by its subtree, so
     * a parent always comes before its children in mDatas. Top-level rows get pId, direct children
     * take their own getParentNo, and deeper rows get the regionNo of the row that holds them. For
     * row A, its child B and B's child C, this adds A with parent "-1", B with B's parentNo, then
     * C with parent "B". A level that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void getDatas(ArrayList<EquipmentTreeRow> departmentInfos, String pId) {
        if (departmentInfos == null || departmentInfos.size() == 0) {
            return;
        }
        for (EquipmentTreeRow departmentInfo : departmentInfos) {
            ArrayList<EquipmentTreeRow> childrens = departmentInfo.getChildren();

            mDatas.add(new Node(departmentInfo.getRegionNo(), pId, departmentInfo.getRegionName(), "","",Integer.parseInt(departmentInfo.getLevel())));
            if (childrens == null || childrens.size() == 0) {
                continue;
            }
            for (EquipmentTreeRow departmentInfo1 : childrens) {
                mDatas.add(new Node(departmentInfo1.getRegionNo(), departmentInfo1.getParentNo(), departmentInfo1.getRegionName(), "","",Integer.parseInt(departmentInfo1.getLevel())));
                ArrayList<EquipmentTreeRow> childrens1 = departmentInfo1.getChildren();
                getDatas(childrens1, departmentInfo1.getRegionNo());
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
        if (!node.isRoot() && node.isLeaf()) {
            // Root nodes are excluded even when they have no children; the node id becomes the
            // "key" extra that the parts screen puts into its request query.
            Intent intent = new Intent(this, SelectPartsTreeViewActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("key", node.getId());
            startActivityForResult(intent, 35);
        }
    }

    @Override
    public void onLongClick(Node node, int position) {
        int level = node.getLevel();
        // Only level-3 nodes can be picked by long press; other levels do nothing.
        if(level==3){
            String deptNo = node.getId();
            Intent intent = new Intent();
            intent.putExtra("deptNo", deptNo);
            intent.putExtra("deptName", node.getDeptName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 35 is the parts picker, and its OK result is passed on unchanged, so a pick
        // there closes both screens; a cancel from it leaves this tree open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 35:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending fill message so fillList does not touch the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void back(View view) {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }
}
