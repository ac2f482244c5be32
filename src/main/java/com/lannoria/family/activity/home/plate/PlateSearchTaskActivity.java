/*
 * Lists work orders for one role and lets the user filter them by status and by theme text before
 * querying the server. The role comes from the "flag" extra set by PlateMenuActivity and is sent
 * as the role parameter, together with the chosen status code, the stored user number and the
 * GBK-encoded theme. Results are parsed with Gson into mPlateWorks, which backs both the adapter
 * and item clicks. A click opens the detail screen that matches the role and passes it the record
 * under "data". The query runs from onResume, so it runs on first display and again each time a
 * detail screen returns; searchTask also runs it on demand.
 */
package com.lannoria.family.activity.home.plate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.PlateWorkAdapter;
import com.lannoria.family.model.PlateWork;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.DragView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 各角色工作列表
 */
public class PlateSearchTaskActivity extends BaseActivity {

    private static final String TAG = PlateSearchTaskActivity.class.getSimpleName();
    /**
     * These are the same "loginResult" preferences the menu screen checks; here only "userNo" is
     * read from them.
     */
    private SharedPreferences preferences;   //登录账号信息
    private EditText mTheme;                   //主题
    private PullToRefreshListView mLv;                    //工作列表
    private PlateWorkAdapter mAdapter;
    private TextView mType;          //建议状态
    private RelativeLayout mRvLayout;
    /**
     * Filled once by initTypeList. Index 0 is a prompt, not a real status.
     */
    private List<SelectItem> mTypes = new ArrayList<>(); //建议状态列表
    private LinearLayout mIvLayout;
    /**
     * Replaced on every query rather than changed in place. It must stay in step with the adapter
     * being shown, because click positions index into it.
     */
    private List<PlateWork> mPlateWorks = new ArrayList<>();      //工作数据列表

    /**
     * 从上个界面传值
     * creEmpNo 创建人
     * leader   上级
     * contactEmpNo 联系人
     * resEmpNo  责任人
     */
    private String flag = "";
    /**
     * The status code sent with the query. It stays empty until the user picks a status, so the
     * first query goes out with an empty status parameter.
     */
    private String status = "";
    private DialogUtil dialogUtil;
    private DragView mDv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_task);
        initView();
        initTypeList();
    }

    private void initView() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        dialogUtil = new DialogUtil(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must contain "flag"; it serves both as the role parameter and as the key for
        // choosing the detail screen.
        flag = bundle.getString("flag");
        mDv = (DragView) findViewById(R.id.dv);
        mDv.setImageResource(R.drawable.icon_back_to_top);
        mRvLayout = (RelativeLayout)findViewById(R.id.rv_Layout);
        mLv = (PullToRefreshListView) findViewById(R.id.lv);
        mLv.setMode(PullToRefreshBase.Mode.DISABLED);       //设置PullToRefreshListView不能再下拉
        // The list starts with no adapter, so only the header shows until data arrives.
        mLv.setAdapter(null);
        mLv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.activity_search_task_header, null));
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not data rows, so data starts at position 2. For example,
                // tapping position 5 opens mPlateWorks.get(3).
                if (position < 2) {
                    return;
                }
                PlateWork plateWork = mPlateWorks.get(position-2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", plateWork);
                // Only the four known role flags open a screen; any other value makes the click do
                // nothing.
                if (flag.equals("creEmpNo")) {
                    pageJumpResultActivity(PlateSearchTaskActivity.this, PlateCreateWorkActivity.class, bundle);
                }else if (flag.equals("leader")){
                    pageJumpResultActivity(PlateSearchTaskActivity.this,PlateLeaderWorkActivity.class,bundle);
                }else if (flag.equals("contactEmpNo")){
                    pageJumpResultActivity(PlateSearchTaskActivity.this,PlateContractWorkActivity.class,bundle);
                }else if (flag.equals("resEmpNo")){
                    pageJumpResultActivity(PlateSearchTaskActivity.this,PlateResponseWorkActivity.class,bundle);
                }
            }
        });
        mType = (TextView) findViewById(R.id.tv_type);
        mTheme = (EditText) findViewById(R.id.et_theme);
        mIvLayout = (LinearLayout) findViewById(R.id.type_layout);
        mIvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows every entry in mTypes, including the prompt row.
                final CustomDialog customDialog = new CustomDialog(PlateSearchTaskActivity.this, mTypes, "请选择诉求类型", "white", "weakBlue");
                customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SelectItem selectItem = mTypes.get(position);
                        String text = selectItem.getName();
                        // Picking the prompt row keeps the dialog open with a toast. Any other row
                        // stores its code in status, shows its name and closes the dialog; row 4,
                        // for example, sets status to "LB". The list itself refreshes only on the
                        // next query.
                        if (position != 0) {
                            status = selectItem.getType();
                            mType.setText(text);
                            customDialog.dismiss();
                        } else {
                            CustomToast.showToast(PlateSearchTaskActivity.this, "请重新选择！", 1000);
                        }
                    }
                });
                customDialog.show();
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible item is past the two
                // leading rows, and hides again near the top.
                if (firstVisibleItem >= 2) {
                    mDv.setVisibility(View.VISIBLE);
                } else {
                    mDv.setVisibility(View.GONE);
                }
            }
        });
        mDv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list jumps to the first row, and the button is hidden straight away instead
                // of waiting for the next scroll callback.
                mLv.getRefreshableView().setSelection(0);
                mDv.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 初始化状态类型列表
     */
    private void initTypeList() {
        // Each entry holds a display name, an ordinal and the status code sent to the server. The
        // order here is the order shown in the dialog.
        mTypes.add(new SelectItem("请选择...", 0, "0"));
        mTypes.add(new SelectItem("新增", 1, "N"));
        mTypes.add(new SelectItem("已删除", 2, "XX"));
        mTypes.add(new SelectItem("确认提交", 3, "S"));
        mTypes.add(new SelectItem("上级退回", 4, "LB"));
        mTypes.add(new SelectItem("上级审核通过", 5, "LP"));
        mTypes.add(new SelectItem("待综合处分配", 6, "CB"));
        mTypes.add(new SelectItem("重新流转", 7, "CL"));
        mTypes.add(new SelectItem("责任人待处理", 8, "CP"));
        mTypes.add(new SelectItem("已回复待评价", 9, "RR"));
        mTypes.add(new SelectItem("已确认完成", 9, "RD"));
        mTypes.add(new SelectItem("已评价", 10, "E"));
    }

    /**
     * 获取数据按钮事件
     *
     * @param view
     */
    public void searchTask(View view) {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The progress dialog is closed on each callback path: failure, error, and success before
        // any parsing.
        dialogUtil.showProgressDialog("正在查询...");
        // An empty string is used when no user number is stored, and the request is still sent.
        String userNo = preferences.getString("userNo", "");
        String theme = TextUtil.toURLEncodedGBK(mTheme.getText().toString());
        String url = String.format("http://plate.example:81/erp/sc/do/scjjNJMobileQryApi/commonQuery?role=%s&status=%s&userNo=%s&theme=%s",
                flag, status, userNo, theme);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PlateSearchTaskActivity.this, "连接服务器失败，请检查网络，稍后再试！", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String result = "";
                    String message = "";
                    if (!jsonObject.isNull("result")) {
                        result = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message = jsonObject.getString("message");
                    }
                    if (result.equalsIgnoreCase("ok")) {
                        JSONArray jsonArray = null;
                        if (!jsonObject.isNull("list")) {
                            jsonArray = jsonObject.getJSONArray("list");
                        }
                        // A non-empty list rebuilds the adapter over the new data. An empty or
                        // absent list clears mPlateWorks and the adapter together, so rows from an
                        // earlier query can no longer be shown or clicked.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            Type type = new TypeToken<List<PlateWork>>(){}.getType();
                            mPlateWorks = new Gson().fromJson(jsonArray.toString(), type);
                            mAdapter = new PlateWorkAdapter(PlateSearchTaskActivity.this, mPlateWorks);
                            mLv.setAdapter(mAdapter);
                        } else {
                            mPlateWorks = new ArrayList<>();
                            mLv.setAdapter(null);
                            CustomToast.showToast(PlateSearchTaskActivity.this, "暂无数据", 1000);
                        }
                    } else {
                        // A result other than ok shows "no data" but leaves the previously shown
                        // list and mPlateWorks as they were.
                        CustomToast.showToast(PlateSearchTaskActivity.this, "暂无数据", 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object shows a request-error toast and changes
                    // nothing in the list.
                    CustomToast.showToast(PlateSearchTaskActivity.this, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(PlateSearchTaskActivity.this, "请求数据错误！", 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate on first display and again on every return from a detail
        // screen, so replies or completions made there show up.
        getData();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
