/*
 * Lets the user pick a department: it loads all companies into a spinner, and each spinner
 * selection loads that company's department tree into a tree list. getDatas flattens the server's
 * nested DepartmentInfo records into mDatas, a flat list of Node entries that each carry their own
 * id and their parent's id, and DepartmentInfoAdapter shows that list as a tree. A tap on a leaf
 * that is not a root ends the screen with RESULT_OK and the department number. When the caller
 * passes a nonzero flag extra, the department must also have a leader, and its name and leader
 * number are returned as well.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CompanySpinnerAdapter;
import com.lannoria.family.adapter.DepartmentInfoAdapter;
import com.lannoria.family.model.Company;
import com.lannoria.family.model.DepartmentInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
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

/**
 * 选择部门组件
 */
public class SelectDepartmentActivity extends BaseActivity implements TreeListViewAdapter.OnTreeNodeClickListener {

    private static final String TAG = SelectDepartmentActivity.class.getSimpleName();
    private ListView mTree;
    private TreeListViewAdapter mAdapter;
    private DialogUtil dialogUtil;
    private Spinner mSpinner;
    /**
     * Flat node list shared by getDatas and the adapter; it is cleared before each company's
     * departments load, so trees from different companies are not mixed.
     */
    private List<Node> mDatas = new ArrayList<>();
    /**
     * Starts empty so the spinner listener has a list before the company request returns; initData
     * replaces it with the parsed list that also backs the spinner adapter, keeping positions
     * aligned.
     */
    private LinkedList<Company> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);
        dialogUtil = new DialogUtil(SelectDepartmentActivity.this);
        initView();
        // initView must run first, because initData sets the adapter on the spinner that initView
        // looks up.
        getAllCompany();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        companies = new LinkedList<>();
        mTree = (ListView) findViewById(R.id.list);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match companies because the spinner adapter is built from this
                // same list. Setting an adapter selects the first item, so the first company's
                // departments load without a tap.
                Company company = companies.get(position);
                mDatas.clear();
                getDeptInfo(company.getCompanyCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 获取所有公司
     */
    private void getAllCompany() {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get("http://erp.example/erp/es/do?_pageId=esjjPublicComponent&_action=findAllCompany",
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        CustomToast.showToast(SelectDepartmentActivity.this, "获取公司列表失败！", 1000);
                    }

                    @Override
                    public void onSuccess(Response response, String resString) {
                        initData(resString);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        CustomToast.showToast(SelectDepartmentActivity.this, "获取公司列表失败！", 1000);
                    }
                });
    }

    /**
     * 获取公司
     *
     * @param resString
     */
    private void initData(String resString) {
        try {
            JSONArray dataArray = new JSONArray(resString);
            Type listType = new TypeToken<LinkedList<Company>>() {
            }.getType();
            Gson gson = new Gson();
            // On a JSONException the spinner gets no adapter and companies stays the empty list
            // from initView, so no department request is made.
            companies = gson.fromJson(dataArray.toString(), listType);
            CompanySpinnerAdapter mAdapter = new CompanySpinnerAdapter(this, companies);
            mSpinner.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取部门信息
     *
     * @param companyCode
     */
    private void getDeptInfo(String companyCode) {
        // The dialog opened here is closed in the failure and error callbacks, and at the start of
        // initListView on success.
        dialogUtil.showProgressDialog("正在加载...");
        String url = String.format("http://erp.example/erp/es/do?_pageId=esjjPublicComponent&_action=getDeptInfoByCompanyCode&companyCode=%s", companyCode);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initListView(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * 加载组件列表
     *
     * @param resString
     */
    private void initListView(String resString) {
        dialogUtil.closeProgressDialog();
        try {
            Log.e(TAG, resString);
            JSONArray dataArray = new JSONArray(resString);
            Type type = new TypeToken<ArrayList<DepartmentInfo>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<DepartmentInfo> departmentInfos = gson.fromJson(dataArray.toString(), type);

            // -1 is the parent id given to top-level departments, marking them as roots.
            getDatas(departmentInfos, "-1");

            // A new adapter is built over mDatas on every company change, and this screen is
            // registered as its node click listener each time.
            mAdapter = new DepartmentInfoAdapter(mTree, this, mDatas, 0);
            mTree.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(this);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取节点
     *
     * @param departmentInfos
     * @param pId
     */
    private void getDatas(ArrayList<DepartmentInfo> departmentInfos, String pId) {
        // A null or empty child list ends the recursion.
        if (departmentInfos == null || departmentInfos.size() == 0) {
            return;
        }
        ArrayList<DepartmentInfo> childrens;
        // Each department is added with the given parent id, its direct children are added with
        // its deptNo as parent, and the recursive call on each child's children passes the child's
        // deptNo. For A containing B containing C: A gets -1, B gets A's number, and the call for
        // B's children gives C B's number, so each department is added exactly once.
        for (DepartmentInfo departmentInfo : departmentInfos) {
            childrens = departmentInfo.getChildren();
            mDatas.add(new Node(departmentInfo.getDeptNo(), pId, departmentInfo.getDeptName(),
                    departmentInfo.getLeaderName(),
                    departmentInfo.getLeaderNo()));

            if (childrens == null || childrens.size() == 0) {
                continue;
            }

            for (DepartmentInfo info : childrens) {
                mDatas.add(new Node(info.getDeptNo(), departmentInfo.getDeptNo(), info.getDeptName(), info.getLeaderName(),
                        info.getLeaderNo()));
                ArrayList<DepartmentInfo> children = info.getChildren();
                getDatas(children, info.getDeptNo());
            }
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * 点击事件
     *
     * @param node
     * @param position
     */
    @Override
    public void onClick(Node node, int position) {
        // The caller picks the mode with the flag extra; a missing extra reads as 0, the mode that
        // returns only the department number.
        if (getIntent().getIntExtra("flag", 0) == 0) { //只返回部门编号
            // Only a node that is not a root and has no children can be chosen; taps on roots or
            // branch nodes return nothing.
            if (!node.isRoot() && node.isLeaf()) {
                Intent intent = new Intent();
                intent.putExtra("deptNo", node.getId());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                return;
            }
        } else {  //返回部门及负责人信息
            if (!node.isRoot() && node.isLeaf()) {
                //判断是否有负责人
                if (node.getLeaderName() != null) {
                    // The caller reads deptNo, deptName and leaderNo from the returned intent.
                    Intent intent = new Intent();
                    intent.putExtra("deptNo", node.getId());
                    intent.putExtra("deptName", node.getDeptName());
                    intent.putExtra("leaderNo", node.getLeaderNo());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The screen stays open so the user can choose another department.
                    CustomToast.showToast(SelectDepartmentActivity.this, "该车间暂无负责人，请重新选择！", 1000);
                }
            } else {
                return;
            }
        }
    }

    //返回
    @Override
    public void back(View view) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }
}
