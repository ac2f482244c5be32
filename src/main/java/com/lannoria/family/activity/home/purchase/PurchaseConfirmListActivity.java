/*
 * Lists purchase dispatch items so the user can select several and submit them as confirmed or
 * cancelled. Items come either as a list passed in by the previous screen (type "1") or from a
 * paged query sent with that screen's filters (type "2"). GetDataTask and the pull-to-refresh
 * callbacks route through getQueryList, whose response goes to dealQueryData to replace or extend
 * the adapter's list. The title popup leads to getSureCancelItem, which checks the selected items
 * and hands a JSON list to getSureAndCancel. The outcome then goes to dealSureData, which reloads
 * the first page on success. The static nested adapter reaches the header select-all icon and its
 * flag through static fields, so toggling a row can reset the header.
 */
package com.lannoria.family.activity.home.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.PurchaseConfirm;
import com.lannoria.family.model.PurchaseSubmit;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyPopupWindow;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseConfirmListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PurchaseConfirmListActivity.class.getSimpleName();
    /**
     * Static so the static nested adapter can reset the header icon when a row is deselected;
     * onDestroy drops it.
     */
    private static ImageView mSelectAllIv;
    private ArrayList<PurchaseConfirm> testdatas = new ArrayList<PurchaseConfirm>(  );
    private LinearLayout mContainerLl;
    private com.lannoria.family.activity.home.purchase.PurchaseConfirmListActivity.ListViewTestAdapter adapter;
    /**
     * Last page loaded: 1 after a pull-down, raised before a load-more request starts and lowered
     * again if that request fails.
     */
    private int page = 1;
    private ArrayList<PurchaseConfirm> mdatas;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * type picks where the list comes from; the other values are filters from the previous screen,
     * sent with every query and passed on to the detail screen.
     */
    private String type,applyTypeStr,applyNoStr,stusStr,compIdStr,userNoStr,ponoStr,userNo;
    private SharedPreferences preferences;
    /**
     * "1" while the header select-all icon shows the selected state, "0" otherwise; shared with
     * the adapter, which sets it to "0" when any row is deselected.
     */
    private static String myflag = "0";  //0或者1
    private ImageView mTitleRightIv;
    private MyPopupWindow popupWindow;
    private Map<String, String> queryParams;
    private List<SelectItem> selectItemList = new ArrayList<>();
    private PurchaseSubmit purchaseSubmit;
    /**
     * Rebuilt from the selected rows on each confirm or cancel attempt; each entry holds an item's
     * apply number and PO item number.
     */
    private List<PurchaseSubmit> purchaseSubmitList=new ArrayList<>();
    /**
     * JSON form of purchaseSubmitList, sent as the "data" parameter of the confirm or cancel
     * request.
     */
    private String purchaseSubmitData;
    /**
     * Holds the items passed in under type "1"; for other types it stays the empty list built here
     * until a query response replaces the adapter's data.
     */
    private List<PurchaseConfirm> purchaseConfirmList=new ArrayList<>();
    private Map<String, String> params;
    /**
     * Stays false until the first onStop, so the first onResume after onCreate does not send a
     * second query.
     */
    private boolean isonResumeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_confirm_list);
        initViews();
        initActivity();
    }

    private void initViews() {
        mSelectAllIv = (ImageView) findViewById(R.id.select_all_iv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mTitleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mSelectAllIv.setOnClickListener(this);
        mTitleRightIv.setOnClickListener(this);
    }

    /**
     * Reads the login number and the previous screen's arguments, then wires the adapter, the
     * pull-to-refresh callbacks, the row detail callback and the confirm/cancel popup; getExtras()
     * is dereferenced directly, so an intent with no extras stops here.
     */
    private void initActivity() {
        //默认登陆工号
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // Null if no login result has been saved; this is the number every selected item's
        // responsible employee is compared with.
        userNo = preferences.getString("userNo",null);
        // 上页面传入的参数
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        applyTypeStr = bundle.getString("ApplyType","");
        applyNoStr = bundle.getString("ApplyNo","");
        stusStr = bundle.getString("Stus","");
        compIdStr = bundle.getString("CompId","");
        // When the previous screen passes no UserNo, the login number is used for queries and
        // submissions.
        userNoStr = bundle.getString("UserNo",userNo);
        ponoStr = bundle.getString("Pono","");
        // Type "1" uses the passed list as is, type "2" asks the server for page 1 with a progress
        // dialog, and any other type leaves the list empty.
        if ("1".equals(type)){
            //上个页面的传递过来的列表数据
            purchaseConfirmList = bundle.getParcelableArrayList("datas");
            }else if ("2".equals(type)){
             // The request starts before the adapter below is created; its response is handled by
             // dealQueryData, which works on that adapter.
             getQueryList(1,0); //第1页,0表示显示加载动画
        }
        mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
        myflag = "0";
        // The one empty placeholder item only lets the adapter be built; initData swaps in
        // purchaseConfirmList right after.
        mdatas = new ArrayList<PurchaseConfirm>();
        mdatas.add(new PurchaseConfirm());
        adapter = new ListViewTestAdapter(this, mdatas);
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sign 1 reloads page 1 without the progress dialog, since the pull-to-refresh
                // header already shows progress.
                page=1;
                new GetDataTask(PurchaseConfirmListActivity.this,mPullRefreshListView).execute(page,1);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests page+1 with sign 2 (append), then advances page; e.g. with page 3 this
                // asks for 4 and page becomes 4, and a failed request turns it back to 3.
                new GetDataTask(PurchaseConfirmListActivity.this,mPullRefreshListView).execute(page+1,2);
                page++;
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // Must run after the adapter exists; the detail callback below must be set before any row
        // is tapped, since the adapter calls it without a null check.
        initData();

        //回调相应的item
        adapter.setOnItemClickListener(new ListViewTestAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //跳转界面并且传递参数
                Bundle bundle = new Bundle();
                // Passes the tapped item together with the query filters, so the detail screen
                // sees the same context.
                bundle.putParcelable("purchaseConfirm", adapter.getmDatas().get(position));
                bundle.putString("ApplyType",applyTypeStr);
                bundle.putString("ApplyNo",applyNoStr);
                bundle.putString("Stus",stusStr);
                bundle.putString("CompId",compIdStr);
                bundle.putString("UserNo",userNoStr);
                bundle.putString("Pono",ponoStr);
                pageJumpResultActivity(PurchaseConfirmListActivity.this,PurchaseConfirmDetailActivity.class,bundle);
            }
        });

        //构建下拉选项
        selectItemList.add(0, new SelectItem("确认",0));
        selectItemList.add(1, new SelectItem("取消",1));
        // Popup position 0 confirms the selected items and position 1 cancels them, matching the
        // order of the two options added above.
        popupWindow = new MyPopupWindow(this,selectItemList,new MyPopupWindow.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                if (position==0){
                    //确认操作
                    getSureCancelItem(0);
                }else if (1==position){
                    //取消操作
                    getSureCancelItem(1);
                }
            }
        });
    }

    /**
     * 点击确认或者取消选项进行相关操作
     * @param flag  0确认类型 1取消类型
     */
    private void getSureCancelItem(final int flag) {
        // Starts empty so leftovers from an earlier, aborted attempt are not submitted.
        purchaseSubmitList.clear();
        for (int i = 0; i < adapter.getmDatas().size(); i++) {
            // Only rows whose ISSELECT is "1" take part; the first selected row that breaks a rule
            // shows a toast and ends the whole attempt, so nothing is sent.
            if ("1".equals(adapter.getmDatas().get(i).getISSELECT()) ) {
                PurchaseConfirm purchaseConfirm = adapter.getmDatas().get(i); //获取选中的对象
                if (flag==0 && "S".equals(purchaseConfirm.getSTUS())){
                    CustomToast.showToast(this,"所选项中包含S已下发状态，不可重复确认",1000);
                    return;
                }
                if (flag==1 && "Y".equals(purchaseConfirm.getSTUS())){
                    CustomToast.showToast(this,"所选项中包含Y已确认状态，不可取消",1000);
                    return;
                }
                // Each selected item's responsible employee must equal the login number; e.g. if
                // two rows are selected and the second belongs to another number, neither is
                // submitted.
                if (!purchaseConfirm.getRESPEMPL().equals(userNo)){
                    CustomToast.showToast(this,"经办人必须用户登陆工号一致",1000);
                    return;
                }
                //拿到相应的值
                purchaseSubmit = new PurchaseSubmit(purchaseConfirm.getAPPLYNO(),purchaseConfirm.getPOITEMNO());
                purchaseSubmitList.add(purchaseSubmit);
            }
        }
        //如果取到的数据不为空所以、就进行相关的处理
        if(purchaseSubmitList.size()!=0){
            // Gson turns the list into a JSON array of the apply number / PO item number pairs.
            purchaseSubmitData = new Gson().toJson(purchaseSubmitList);
            Log.d(TAG, "getSureCancelItem: 上传数据："+purchaseSubmitData.toString());
            // Sign 0 shows a progress dialog; flag picks the confirm or the cancel endpoint.
            getSureAndCancel(1,0,flag);  //1是固定的
        }else{
            CustomToast.showToast(this,"请选择要修改的条目！",1000);
        }
    }


    /**
     * 请求采购派车订单确认取消的条目
     * @param page
     * @param sign 0的时候显示加载动画
     * @param flag  0确认条目  1取消条目
     */
    private void getSureAndCancel(int page, final int sign, final int flag) {
        // Each call makes its own dialog helper, so the callbacks below close the dialog this call
        // opened.
        final DialogUtil mDialogUtil = new DialogUtil(this);
        {

            if (sign==0){
                mDialogUtil.showProgressDialog("正在加载...");
            }
            // The request carries the user number and the JSON built in getSureCancelItem, so
            // purchaseSubmitData must be set first.
            params = new HashMap<>();
            params.put("UserNo", userNoStr);
            params.put("data", purchaseSubmitData);
            String url ="";
            // Flag 0 posts to the confirm endpoint and 1 to the cancel endpoint; any other value
            // leaves the URL empty.
            if (flag==0){
                url="http://gw.example:8083/mpv/do/mpvjCarApplySList/confirmForXFAPPDetail?";
            }else if (1==flag){
                url="http://gw.example:8083/mpv/do/mpvjCarApplySList/cancelForXFAPPDetail?";
            }
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            Log.d(TAG, "getSureAndCancel:采购派车确认下发接口 " + url+"||"+params.toString());
            mHttpHelper.post(url, params, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    // On a connection failure the dialog is closed whatever the sign, unlike the
                    // other two callbacks.
                    mDialogUtil.closeProgressDialog();
                    CustomToast.showToast(PurchaseConfirmListActivity.this, "连接服务器失败",1000);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    if (sign==0){
                        mDialogUtil.closeProgressDialog();
                    }
                    // The response body decides what happens next; see dealSureData.
                    dealSureData(resString,sign);//处理返回的数据,sign
                    LogUtils.d("111", "订单号列表返回的数据：" + resString);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    if (sign==0){
                        mDialogUtil.closeProgressDialog();
                    }
                    CustomToast.showToast(PurchaseConfirmListActivity.this, "请求数据错误",1000);
                }
            });
        }
    }

    /**
     * 处理订单号界面返回过来的数据
     * @param model
     */
    private void dealSureData(String model,int sign) {
        // Reads the "status" and "msg" fields of the confirm/cancel response; a missing field
        // counts as an empty string, and a body that is not JSON ends in a server-error toast.
        try {
            Log.d(TAG, "dealSureData: "+model);
            JSONObject jsonObject = new JSONObject(model);
            String status =jsonObject.isNull("status")?"":jsonObject.getString("status");
            String msg =jsonObject.isNull("msg")?"":jsonObject.getString("msg");
            if ("200".equals(status)){
                // On status "200" the server's message is shown and page 1 is queried again with
                // sign 1, so no dialog appears and the list shows the new states.
                CustomToast.showToast(this, msg,1000);
                //更新界面展示 内部刷新界面
                getQueryList(1, 1);  //重新得到第1页数据,1隐藏加载动画
            }else{
                CustomToast.showToast(this, msg,1000);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！",1000);
        }
    }

    /**
     * Hands the adapter the list from the previous screen (empty unless type is "1") and asks the
     * handler to show the container.
     */
    private void initData() {
        //拿到上页面的传递过来的点击条目数据，可以拿到工程信息
        adapter.setmDatas(purchaseConfirmList);
        adapter.notifyDataSetChanged();
        // Posted rather than done directly, so the container turns visible when the main thread's
        // message queue reaches it.
        handler.sendEmptyMessage(0); //检测展示容器
    }

    /**
     * Counts what0 messages handled by the handler below.
     */
    private int ishow = 0;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // ishow starts at 0 and is raised first, so the test passes on the first
                    // message; e.g. 0 becomes 1 and the container is shown.
                    ishow++;
                    if (ishow > 0) {  //大于0的时候显示
                        mContainerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    /**
     * 处理查询列表传递过去的数据
     * @param flag
     */
    private void getQueryList(final int flag,final int sign) {
        // Posts the filter query for one page: flag is the page number and sign controls display,
        // where 0 shows a progress dialog, 1 reloads silently and 2 appends a further page.
        final DialogUtil mDialogUtil = new DialogUtil(this);
        {

            if (sign==0){
                mDialogUtil.showProgressDialog("正在加载...");
            }
            // A new map is built each call, so the filters sent are the ones held in the fields at
            // call time.
            queryParams = new HashMap<>();
            queryParams.put("ApplyType", applyTypeStr);
            queryParams.put("ApplyNo", applyNoStr);
            queryParams.put("Stus", stusStr);
            queryParams.put("CompId", compIdStr);
            queryParams.put("UserNo", userNoStr);
            queryParams.put("Pono", ponoStr);
            // 16 rows are asked for per page and flag gives the page, under the parameter names
            // this endpoint uses.
            queryParams.put("pageNum", String.valueOf(16));  //返回条目数量
            queryParams.put("numPerPage", String.valueOf(flag));                  //第几页
            Log.d(TAG, "getQueryList: "+"http://gw.example:8083/mpv/do/mpvjCarApplySList/queryForXFAPPDetail?"+"||"+queryParams);
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.post("http://gw.example:8083/mpv/do/mpvjCarApplySList/queryForXFAPPDetail?", queryParams, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    mPullRefreshListView.onRefreshComplete();
                    if (sign==0){
                        mDialogUtil.closeProgressDialog();
                    }
                    CustomToast.showToast(PurchaseConfirmListActivity.this, "连接服务器失败",1000);
                    // A failed load-more lowers page so the next pull-up asks for the same page
                    // again.
                    if (sign == 2) {
                        page--;
                    }
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    // The pull-to-refresh spinner is stopped on every outcome, since any query may
                    // have been started by a pull.
                    mPullRefreshListView.onRefreshComplete();
                    Log.d(TAG, "onSuccess: 采购派车下发查询返回数据："+resString);
                    //关闭加载界面
                    if (sign==0){
                        mDialogUtil.closeProgressDialog();
                    }
                    // sign is passed on so dealQueryData knows whether to append or replace.
                    dealQueryData(resString,sign);//处理返回的数据

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    mPullRefreshListView.onRefreshComplete();
                    if (sign==0){
                        mDialogUtil.closeProgressDialog();
                    }
                    CustomToast.showToast(PurchaseConfirmListActivity.this, "请求数据错误",1000);
                    if (sign == 2) {
                        page--;
                    }
                }
            });
        }
    }



    /**
     * 处理初次展示传递过来的数据
     * @param resString
     * @param flag 2是加载更多的时候
     */
    private void dealQueryData(String resString, int flag) {
        // Parses the query response: on status "200" the JSON in "backMsg" becomes a list of
        // PurchaseConfirm items, and flag 2 appends it while other flags replace the list.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status =jsonObject.isNull("status")?"":jsonObject.getString("status");
            if ("200".equals(status)){
                //数据
                String backMsg =jsonObject.getString("backMsg");
                // Gson needs the TypeToken to build a typed list rather than raw maps.
                List<PurchaseConfirm> datas = new
                        Gson().fromJson(backMsg, new TypeToken<List<PurchaseConfirm>>() {}.getType());
                // An empty page only shows a toast when loading more, but otherwise also empties
                // the list so stale rows from earlier filters are not left showing.
                if (datas.size()==0){
                    //没有更多分类信息
                    if (2==flag){
                        CustomToast.showToast(this, "暂无更多信息",1000);
                    }else{
                        CustomToast.showToast(this, "暂无更多分类信息",1000);
                        if (adapter.getmDatas().size()!=0){
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    if (2==flag){
                        //加载更多
                        adapter.addlist(datas);
                    }else{
                        //第一页加载
                        if (adapter.getmDatas().size()!=0){
                            // clear empties the list object the adapter holds now, which may be
                            // the list passed in by the previous screen, before the adapter takes
                            // the new list.
                            adapter.clear();
                        }
                        // The adapter now holds the parsed list itself, so later appends and
                        // selections change that list.
                        adapter.setmDatas(datas);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else{
                CustomToast.showToast(this, jsonObject.getString("msg"),1000);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常",1000);
            // On a body that cannot be parsed, a load-more lowers page again so the same page is
            // asked for next time.
            if (flag == 2) {
                page--;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header icon selects or clears every row; the title icon opens the confirm/cancel
        // popup under it.
        switch (v.getId()) {
            case R.id.select_all_iv:
                // Emptied here so a submission is always rebuilt from the current selection.
                purchaseSubmitList.clear();
                if ("1".equals(myflag)) {
                    mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                    myflag = "0";
                    // If the header is in the selected state, every row is cleared; otherwise
                    // every row is selected, e.g. five rows all get ISSELECT "1".
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setISSELECT("0");
                    }
                }else{
                    mSelectAllIv.setImageResource(R.mipmap.select_white2);
                    myflag = "1";
                    for (int i = 0; i < adapter.getmDatas().size(); i++) {
                        adapter.getmDatas().get(i).setISSELECT("1");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_right_iv:
                // The popup reacts through the listener set in initActivity.
                popupWindow.showAsDropDown(mTitleRightIv);
                break;
            default:
                break;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
    //异步加载
    private class GetDataTask extends
            AsyncTask<Integer, Void, String> {
        private PullToRefreshListView mPullRefreshListView;// 刷新下拉视图
        private Context context;
        private int pageArg;
        private int flagArg;

        /**
         * The task only carries the page and sign to the main thread; no work is done in the
         * background.
         */
        public GetDataTask(Context context,
                           PullToRefreshListView pullRefreshListView) {
            this.context = context;
            mPullRefreshListView = pullRefreshListView;
        }

        @Override
        protected String doInBackground(Integer... params) {// 重写doInBackground方法,执行任务操作
            // params[0] is the page to query and params[1] the sign handed on to getQueryList.
            pageArg = params[0];
            flagArg = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {// 后台任务完成后,主线程获取任务结果后做响应的显示
            // Runs on the main thread and starts the query there; the list is redrawn again when
            // the response arrives.
            getQueryList(pageArg,flagArg);
            // 通知程序数据集已经改变，如果不做通知，listview显示效果不能够更新
            adapter.notifyDataSetChanged();
        }
    }

    //复写adapter
    public static class ListViewTestAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * The same list object the activity reads through getmDatas, so selection flags set in
         * rows are seen when confirming or cancelling.
         */
        private List<PurchaseConfirm> mDatas;
        private OnItemClickListener onItemClickListener;
        private int index = -1;

        public interface OnItemClickListener {
            void onClick(int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ListViewTestAdapter(Context context, List<PurchaseConfirm> data) {
            mContext = context;
            mDatas = data;
            mInflater = LayoutInflater.from(context);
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

        public List<PurchaseConfirm> getmDatas() {
            return mDatas;
        }

        /**
         * Takes the given list itself; later clear or addlist calls change that list.
         */
        public void setmDatas(List<PurchaseConfirm> mDatas) {
            this.mDatas = mDatas;
        }

        /**
         * Appends to the list held now, used for load-more pages.
         */
        public void addlist(List<PurchaseConfirm> mDatas) {
            this.mDatas.addAll(mDatas);
        }

        public void clear() {
            mDatas.clear();
        }

        /**
         * 复写
         *
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_purchase_confirm_layout, null);
                holder = new ViewHolder();
                holder.mSelectIv = (ImageView) convertView.findViewById(R.id.select_iv);
                holder.mApplyNoTv = (TextView) convertView.findViewById(R.id.apply_no_tv);
                holder.mDeatilTv = (TextView) convertView.findViewById(R.id.deatil_tv);
                holder.mPoitemnoTv = (TextView) convertView.findViewById(R.id.poitemno_tv);
                holder.mCarnoTv = (TextView) convertView.findViewById(R.id.carno_tv);
                holder.mDriverTv = (TextView) convertView.findViewById(R.id.driver_tv);
                holder.mDriverTelTv = (TextView) convertView.findViewById(R.id.driver_tel_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Listeners are set again on each bind, so a reused row acts on the item at its
            // current position.
            final PurchaseConfirm purchaseConfirm = mDatas.get(position);
            holder.mApplyNoTv.setText(purchaseConfirm.getAPPLYNO());
            holder.mPoitemnoTv.setText(purchaseConfirm.getPOITEMNO());
            holder.mCarnoTv.setText(purchaseConfirm.getCARNO());
            holder.mDriverTv.setText(purchaseConfirm.getDRIVER());
            holder.mDriverTelTv.setText(purchaseConfirm.getDRIVERTEL());

            //详情回调监听
            holder.mDeatilTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity's callback must be set before any row is tapped; it receives
                    // the adapter position.
                    onItemClickListener.onClick(position);
                }
            });


            if ("1".equals(purchaseConfirm.getISSELECT())) {
                holder.mSelectIv.setImageResource(R.mipmap.approval_select_icon);
            } else {
                holder.mSelectIv.setImageResource(R.mipmap.approval_noselect_icon);
            }

            holder.mSelectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row clears it and also puts the header into the
                    // unselected state, since not every row is selected any more; selecting a row
                    // leaves the header as it is.
                    if (!TextUtils.isEmpty(purchaseConfirm.getISSELECT())
                            && "1".equals(purchaseConfirm.getISSELECT())) {
                        purchaseConfirm.setISSELECT("0");
                        mSelectAllIv.setImageResource(R.mipmap.no_select_white2);
                        myflag = "0";
                    } else {
                        purchaseConfirm.setISSELECT("1");
                    }

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        //简单封装下
        class ViewHolder {
            public ImageView mSelectIv;
            public TextView mApplyNoTv;
            public TextView mDeatilTv;
            public TextView mPoitemnoTv;
            public TextView mCarnoTv;
            public TextView mDriverTv;
            public TextView mDriverTelTv;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the screen has been stopped once, for example by opening a detail screen,
        // returning reloads page 1 with a progress dialog.
        if (isonResumeRefresh){
            page = 1;
            getQueryList(1,0);
        }
    }

    @Override
    public void onDestroy() {
        // The static field is cleared only when it holds this instance's view, so a newer
        // instance's view is left in place.
        if (mSelectAllIv != null && mSelectAllIv.getContext() == this) {
            mSelectAllIv = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume must reload the list.
        isonResumeRefresh = true;
    }


}
