/*
 * Shows the signed-in user's own questions as a paged list with pull-down refresh, load-more on
 * scroll, and swipe-to-delete. Each page request goes through getQuestionList, and its JSON
 * response is parsed in initData, which appends the rows to myQuestions. initData also either
 * rebinds a new adapter or refreshes the existing one, and it moves the shared page counter. A
 * delete sends the row's id and status to the server, and initDeleteData removes the row locally
 * only after the server confirms. Completion of the refresh widget is always posted through the
 * main-thread handler, because network callbacks and the load-more thread call into it.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.POnlineAdapter;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalsania.pulltorefreshswipelistview.refresh.PullToRefreshBase;
import com.zalsania.pulltorefreshswipelistview.refresh.PullToRefreshMenuView;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenu;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuCreator;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuItem;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private static final String TAG = MyQuestionsActivity.class.getSimpleName();

    /**
     * List shared by the adapter, the click handlers and initData; row positions from the list
     * view index straight into it, and a pull-down replaces it with a fresh list.
     */
    private ArrayList<POnline> myQuestions;
    private POnlineAdapter mAdapter;
    /**
     * Next page to request, starting at 1; initData sets it to -1 when a page has fewer than 10
     * rows, and onPullUp treats -1 as the last page already loaded.
     */
    private int page = 1;
    /**
     * Derived in initData from the server's pageSize divided by 10.
     */
    private int totalPage = 1;
    /**
     * Built during field initialisation on the main thread, so every runnable posted to it touches
     * the views on the UI thread.
     */
    private Handler handler = new Handler();
    private PullToRefreshMenuView refreshlistview;
    private SwipeMenuListView swipeMenuListView;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
        initView();
        // The first load passes flag 0, the only case that shows the blocking progress dialog;
        // refreshes pass 1 and rely on the list's own indicator.
        getQuestionList(myQuestions, 1, 0);
    }

    /**
     * 初始化视图控件
     * 删除与详细信息的响应事件
     */
    private void initView()
    {
        myQuestions = new ArrayList<>();
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        //获取刷新控件
        refreshlistview = (PullToRefreshMenuView) findViewById(R.id.my_question_list);
        // Pull-up loading by gesture is turned off and scroll loading is turned on, so more pages
        // are fetched by scrolling to the bottom.
        refreshlistview.setPullLoadEnabled(false);
        refreshlistview.setScrollLoadEnabled(true);
        refreshlistview.setOnRefreshListener(this);
        swipeMenuListView = refreshlistview.getRefreshableView();

        // 定义侧滑删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The menu depends on the row's view type: type 0 gets a 90dp "删除" item, and type
                // 1 gets a zero-width item, so swiping such a row reveals no usable action.
                switch (menu.getViewType())
                {
                    case 0 :
                        SwipeMenuItem disAgreeItem = new SwipeMenuItem(
                                getApplicationContext());
                        disAgreeItem.setBackground(R.color.party_color);
                        disAgreeItem.setWidth(DipHelper.dp2px(90, MyQuestionsActivity.this));
                        disAgreeItem.setTitle("删除");
                        disAgreeItem.setTitleColor(Color.WHITE);
                        disAgreeItem.setTitleSize(15);
                        menu.addMenuItem(disAgreeItem);
                        break;
                    case 1 :
                        SwipeMenuItem disAgreeItem1 = new SwipeMenuItem(
                                getApplicationContext());
                        disAgreeItem1.setWidth(DipHelper.dp2px(0, MyQuestionsActivity.this));
                        menu.addMenuItem(disAgreeItem1);
                        break;
                    default:
                        break;
                }
            }
        };
        swipeMenuListView.setMenuCreator(creator);

        //侧滑页面的监视器
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

        //item的点击事件
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into myQuestions, so the adapter's
                // rows must stay in the same order as this list.
                POnline pOnline = myQuestions.get(position);
                Intent intent = new Intent();
                // The whole POnline object travels as an extra, which requires the model to be
                // Serializable or Parcelable.
                intent.putExtra("talkDetail", pOnline);
                intent.setClass(MyQuestionsActivity.this, POnlineDetailActivity.class);
                startActivity(intent);
            }
        });

        //删除item的事件
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                POnline pOnline = myQuestions.get(position);
                String contentsId = pOnline.getId();
                String status = pOnline.getStatus();
                // The row stays in the list until the server replies with status "Y"; the position
                // is kept so the same row can be removed then.
                MyQuestionsActivity.this.DeleteQuestion(contentsId, status, position);
                return false;
            }
        });

        //滑动时刷新监视器
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                refreshlistview.setPullRefreshEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                refreshlistview.setPullRefreshEnabled(true);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        onPullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        onPullUp();
    }

    public void onPullDown()
    {
        // Runs on the main thread and restarts from page 1 with a new empty list; the old rows
        // stay on screen until initData binds a new adapter to the new list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                myQuestions = null;
                myQuestions = new ArrayList<POnline>();
                page = 1;
                getQuestionList(myQuestions, page, 1);
            }
        });
    }

    public void onPullUp()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; -1 means the last short page was already received,
                // so it only marks the widget as having no more data.
                if (page == -1)
                {
                    PullUpRefreshCompleteHasNoMore();
                    return;
                }
                // The counter moves forward before the request, and the failure callbacks in
                // getQuestionList step it back so the same page is retried next time.
                page += 1;
                getQuestionList(myQuestions, page, 1);
            }
        }).start();
    }

    /**
     * The page parameter shadows the field: it is the page being requested, while
     * MyQuestionsActivity.this.page is the shared counter; flag 0 shows a dialog and 1 does not.
     */
    private void getQuestionList(final ArrayList<POnline> pOnlines, final int page, final int flag)
    {
        final DialogUtil dialogUtil = new DialogUtil(this);
        if (flag == 0)
        {
            dialogUtil.showProgressDialog("正在加载....");
        }

        // An unsaved userNo becomes an empty string, and typeId is sent blank so questions of
        // every type are requested.
        String userNo = preferences.getString("userNo", "");
        String url = String.format("http://app.example/POApi/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=1",
                userNo, "", page);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                PullDownRefreshComplete();
                dialogUtil.closeProgressDialog();
                // Rolls back only for pages above 1. For example, if requesting page 3 fails, the
                // field goes from 3 back to 2; a failed first page leaves it at 1.
                if (page > 1) {
                    MyQuestionsActivity.this.page--;
                }
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                PullDownRefreshComplete();
                // Both the dialog and the refresh indicator are closed before parsing, so a JSON
                // error in initData still leaves the UI unblocked.
                initData(resString, pOnlines);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                PullDownRefreshComplete();
                dialogUtil.closeProgressDialog();
                if (page > 1) {
                    MyQuestionsActivity.this.page--;
                }
            }
        });
    }

    private void DeleteQuestion(String contentsId, String status, final int index){
        // Always shows the progress dialog; every callback closes it, and only a successful HTTP
        // response reaches initDeleteData.
        final DialogUtil dialogUtil = new DialogUtil(MyQuestionsActivity.this);
        dialogUtil.showProgressDialog("正在加载....");
        String url = String.format("http://app.example/POApi/Delete?contentsId=%s&status=%s", contentsId, status);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initDeleteData(resString, index);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
            }
        });
    }


    public void initDeleteData(String resString, int index)
    {
        // Shows the server's "msg" in both cases; only status "Y" removes the row at the
        // remembered index and pushes the shortened list to the adapter.
        try {
            JSONObject responseObject = new JSONObject(resString);
            if (responseObject.getString("status").equals("Y")){
                CustomToast.showToast(this, responseObject.getString("msg"), 500);
                //刷新控件
                myQuestions.remove(index);
                mAdapter.updateView(myQuestions);
            } else {
                CustomToast.showToast(this, responseObject.getString("msg"), 500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable body or a missing "status" or "msg" key lands here and shows a generic
            // toast, leaving the list unchanged.
            CustomToast.showToast(this, "暂无数据", 500);
        }
    }


    /**
     * 解析返回json格式的数据
     *
     * @param resString
     * @param pOnlines
     */
    private void initData(String resString, ArrayList<POnline> pOnlines) {
        // Parses one page; callers pass myQuestions, and rows are appended to that same field
        // list.
        try {
            POnline pOnline;
            JSONObject dataObject;
            JSONObject responseObject = new JSONObject(resString);
            int pageSize;
            // A missing or null pageSize counts as 1, so totalPage keeps its previous value.
            if (responseObject.isNull("pageSize")) {
                pageSize = 1;
            } else {
                pageSize = responseObject.getInt("pageSize");
            }

            // For example, pageSize 35 gives totalPage 3 by integer division, while any pageSize
            // of 10 or less leaves totalPage unchanged.
            if (pageSize > 10)
                totalPage = pageSize / 10;

            JSONArray jsonArray;
            if (responseObject.isNull("POnlineQuestionList")) {
                jsonArray = null;
            } else {
                jsonArray = responseObject.getJSONArray("POnlineQuestionList");
            }

            // An empty page undoes the increment made by onPullUp. For example, a request for page
            // 4 that returns no rows puts the counter back to 3 and shows that no more data
            // exists.
            if (jsonArray == null || jsonArray.length() == 0) {
                CustomToast.showToast(this, "暂无更多数据", 500);
                page -= 1;
                PullUpRefreshCompleteHasNoMore();
            } else {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Each element wraps its record in "Data"; the question's own fields sit in
                    // the nested "POC" object, while names of users, departments and types are
                    // read from "Data".
                    dataObject = jsonArray.getJSONObject(i).getJSONObject("Data");
                    JSONObject jsonObject = dataObject.getJSONObject("POC");
                    pOnline = new POnline();
                    pOnline.setId(jsonObject.isNull("Id") ? "" : jsonObject.getString("Id"));
                    pOnline.setAskUserName(jsonObject.isNull("AskUserName") ? "" : jsonObject.getString("AskUserName"));
                    pOnline.setCreateUserNo(dataObject.isNull("CreateUserNo") ? "" : dataObject.getString("CreateUserNo"));
                    // Each '-' in the creation time becomes '/'; a missing time stays an empty
                    // string.
                    pOnline.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-", "/"));
                    pOnline.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
                    pOnline.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
                    // The read count adds the app and PC counters, and a missing counter counts as
                    // 0. For example, AccessCount 5 and AccessCountPC 3 give "8".
                    int readAmount = (jsonObject.isNull("AccessCount") ? 0 : jsonObject.getInt("AccessCount"))
                            + (jsonObject.isNull("AccessCountPC") ? 0 : jsonObject.getInt("AccessCountPC"));
                    pOnline.setReadAmount(String.valueOf(readAmount));
                    pOnline.setApplyUserName(dataObject.isNull("ApplyUserRealName") ? "" : dataObject.getString("ApplyUserRealName"));
                    pOnline.setApplyDept(dataObject.isNull("ApplyDeptName") ? "" : dataObject.getString("ApplyDeptName"));
                    pOnline.setApplyUserNo(dataObject.isNull("ApplyUserNo") ? "" : dataObject.getString("ApplyUserNo"));
                    pOnline.setStatus(jsonObject.isNull("Status") ? "" : jsonObject.getString("Status"));
                    pOnline.setApplyContent(jsonObject.isNull("ApplyContent") ? "" : jsonObject.getString("ApplyContent"));
                    pOnline.setAuditContent(jsonObject.isNull("AuditContent") ? "" : jsonObject.getString("AuditContent"));
                    pOnline.setTypeName(dataObject.isNull("TypeName") ? "" : dataObject.getString("TypeName"));
                    myQuestions.add(pOnline);
                }

                // A list of fewer than 10 rows or a first page gets a new adapter, which replaces
                // whatever was bound after a pull-down. A later page only refreshes the existing
                // adapter with the grown list.
                if (myQuestions.size() < 10) {
                    mAdapter = new POnlineAdapter(this, myQuestions);
                    swipeMenuListView.setAdapter(mAdapter);
                } else if (this.page == 1) {
                    mAdapter = new POnlineAdapter(this, myQuestions);
                    swipeMenuListView.setAdapter(mAdapter);
                } else {
                    mAdapter.updateView(myQuestions);
                }
                // A page shorter than 10 rows is treated as the last one. For example, 7 rows sets
                // page to -1, so the next scroll-load stops at onPullUp.
                if (len < 10) {
                    this.page = -1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors, including a missing "Data" or "POC", show a toast, and rows added
            // before the failing element are kept in the list but not rebound.
            CustomToast.showToast(this, "暂无数据", 500);
        }
    }

    /**
     * Called from network callbacks after both pull-down and load-more requests, so it posts to
     * the main thread instead of touching the widget directly.
     */
    public void PullDownRefreshComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshlistview.onRefreshComplete();
            }
        });
    }

    public void PullUpRefreshComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshlistview.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Ends the load-more state and disables further loading; initData uses it for an empty page
     * and onPullUp uses it once page is -1.
     */
    public void PullUpRefreshCompleteHasNoMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshlistview.onPullUpRefreshComplete();
                refreshlistview.setHasMoreData(false);
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
