/*
 * Shows a paged, pull-to-refresh list of pending notices and lets the user open, mark read, pin or
 * unpin, and delete each one. getList fetches a page through RemoteLoginDataSource and either
 * replaces or appends the adapter's rows. The shared page field holds the last requested page and
 * is rolled back when a load-more returns nothing or fails. Opening an unread row calls readInform
 * before moving to the detail screen, and pin, unpin and delete come from the swipe menu or the
 * bottom dialog. Every request treats code 200 as success and 501 as an expired login that opens
 * LoginActivity.
 */
package com.lannoria.family.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.widget.SwipeMenuLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.bean.EventBusBean;
import com.lannoria.family.data.bean.InformAgent;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代办信息列表
 */
public class InformAgentTopActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private RemoteLoginDataSource mDataSource;
    /**
     * Shared loading dialog. delete, marketTop and unMarketTop replace it with a new instance, so
     * a later getList shows and dismisses whichever dialog was created last.
     */
    private LoadingDailog dailog;
    private InformAgentkAdapter adapter;

    /**
     * Last requested page, counted from 1. Pull-down resets it to 1 and pull-up raises it before
     * requesting; getList lowers it again when that page comes back empty or fails.
     */
    private int page = 1;
    /**
     * Filters passed straight into the list request. Nothing here changes them, so every request
     * sends them empty.
     */
    private String keyword = "",systemId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_inform_agent);
        initViews();
        initActivity();
    }

    private void initViews() {
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
    }

    private void initActivity() {
        mDataSource = new RemoteLoginDataSource();
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();
        adapter = new InformAgentkAdapter(mContext,R.layout.inform_agent_item);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Mode 1 shows the loading dialog and replaces the adapter contents.
                getList(page,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++;
                // Mode 2 appends rows without a dialog. For example, with page at 1, a pull-up
                // sets it to 2 and requests page 2.
                getList(page,2);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position counts a header row, so the adapter index is position - 1.
                // An empty or "0" status counts as unread and starts the read request, and
                // navigation happens straight away without waiting for that request.
                if(TextUtils.isEmpty(adapter.getmDatas().get(position - 1).getStatus()) || "0".equals(adapter.getmDatas().get(position - 1).getStatus())){
                    readInform(adapter.getmDatas().get(position - 1).getId(),adapter.getmDatas().get(position - 1));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("item",adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, InformAgentDetailActivity.class,bundle);
            }
        });
        // The first load is posted 500 ms after setup instead of running at once; it asks for page
        // 1 in replace mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(page,1);
            }
        },500);

    }

    /**
     * 获取代办信息列表
     */
    private void getList(int page,int from){
        // Only fresh loads show the dialog, because the pull-up footer already shows progress for
        // load-more.
        if(from == 1)
            dailog.show();
        // Sends the page as a string, a fixed "3", an empty string, then keyword and systemId.
        mDataSource.informAgentList(page+"","3","",keyword,systemId,new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                // Refresh completion is signalled on every reply; without it the pull header stays
                // in its loading state.
                mListView.onRefreshComplete();
                LogUtils.d("111","代办列表："+info);
                try {
                    JSONObject object = new JSONObject(info);
                    // A missing or null code becomes "", which falls to the last else branch and
                    // shows the server's msg.
                    String code = object.isNull("code")?"":object.getString("code");
                    if("200".equals(code)){
                        // The rows are read from data.list and parsed by Gson into InformAgent
                        // objects. A missing data or list key throws JSONException, which is
                        // reported as a format error.
                        List<InformAgent> list = new Gson().fromJson(object.getJSONObject("data").getString("list"),new TypeToken<List<InformAgent>>(){}.getType());
                        if(list.size() == 0){
                            if(from == 2) {
                                // Rolls back only if no newer request has moved the field. For
                                // example, if the field and the parameter are both 3 and no rows
                                // come back, the field drops to 2, so the next pull-up asks for 3
                                // again.
                                if(InformAgentTopActivity.this.page == page)
                                    InformAgentTopActivity.this.page--;
                                ToastUtils.showShort("暂无更多!");
                            }
                            else {
                                // On a fresh load with no rows, the old rows are cleared so the
                                // list shows empty instead of stale data.
                                ToastUtils.showShort("暂无数据！");
                                if(adapter.getmDatas().size() != 0)
                                    adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // Load-more appends the new rows, while a fresh load clears the old
                            // rows and swaps in the new list.
                            if(from == 2)
                                adapter.addlist(list);
                            else {
                                if(adapter.getmDatas().size() != 0)
                                    adapter.clear();
                                adapter.setmDatas(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class,null) ;
                    }else {
                        ToastUtils.showShort(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int from, String msg) {
                dailog.dismiss();
                mListView.onRefreshComplete();
                // This is the same rollback as the empty-page case. The page > 1 guard means a
                // failed first page never drops the field to 0.
                if(page > 1 && InformAgentTopActivity.this.page == page)
                    InformAgentTopActivity.this.page--;
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 标记为已读
     * @param id
     * @param in
     */
    private void readInform(String id, InformAgent in){
       // Marks one notice read on the server; the local row changes only after a 200 reply.
       mDataSource.informAgentRead(id,new InfoCallback<String>() {
           @Override
           public void onSuccess(String info) {
               LogUtils.d("111","标记已读："+info);
               try {
                   JSONObject object = new JSONObject(info);
                   String code = object.isNull("code")?"":object.getString("code");
                   if("200".equals(code)){
                        // Changes the same object the adapter holds, so the unread marker
                        // disappears on redraw without a reload.
                        in.setStatus("1");
                        adapter.notifyDataSetChanged();
                       EventBusBean bean = new EventBusBean();
                       // Value 2 is posted after a read or a delete, while pin and unpin post
                       // value 1. Subscribers get the event on the default bus.
                       bean.setInformAgent(2);
                       EventBus.getDefault().post(bean);
                   }else if("501".equals(code)){
                       ToastUtils.showShort("登录过期，请重新登录！");
                       pageJumpResultActivity(mContext, LoginActivity.class,null) ;
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }

           // Failures are ignored: the row stays unread and no message is shown.
           @Override
           public void onError(int from, String msg) {

           }
       });
    }

    /**
     * @param id
     * @param pos
     * @param topStatus
     */
    private void showBottomDialog(String id,int pos,String topStatus) {
        // Bottom sheet with pin or unpin, delete and cancel for one row. pos is the adapter index
        // that is later passed to delete.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View contentView = View.inflate(mContext, R.layout.delete_bottom_layout, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        //置顶
        TextView collectTv = (TextView) dialog.findViewById(R.id.collect_tv);
        // topStatus "1" means pinned; anything else, including null or empty, offers pinning.
        if(TextUtils.isEmpty(topStatus) || !"1".equals(topStatus))
            collectTv.setText("关注");
        else
            collectTv.setText("取消关注");
        collectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(topStatus) || !"1".equals(topStatus))
                    marketTop(id);
                else
                    unMarketTop(id);
                // Each action closes the sheet right after starting its request, and the request's
                // own loading dialog takes over.
                dialog.dismiss();
            }
        });
        //删除
        dialog.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(id,pos);
                dialog.dismiss();
            }
        });
        //取消
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除
     */
    private void delete(String id, int position) {
        dailog = new LoadingDailog.Builder(mContext).setMessage("删除中...").create();
        dailog.show();
        mDataSource.deleteInformAgent(id,new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                LogUtils.d("111","删除："+info);
                try {
                    JSONObject object = new JSONObject(info);
                    String code = object.isNull("code")?"":object.getString("code");
                    if("200".equals(code)){
                        ToastUtils.showShort(object.getString("msg"));
                        // Removes the row by the index captured when the sheet or swipe button was
                        // used, and drops it locally instead of reloading the list.
                        adapter.getmDatas().remove(position);
                        adapter.notifyDataSetChanged();
                        EventBusBean bean = new EventBusBean();
                        bean.setInformAgent(2);
                        EventBus.getDefault().post(bean);
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class,null) ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int from, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * 置顶
     */
    private void marketTop(String id) {
        // Pins a row on the server. On success the whole list reloads from page 1, so the new
        // order from the server appears.
        dailog = new LoadingDailog.Builder(mContext).setMessage("加载中...").create();
        dailog.show();
        mDataSource.marketTop(id,  new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                LogUtils.d("111","置顶："+info);
                try {
                    JSONObject object = new JSONObject(info);
                    String code = object.isNull("code")?"":object.getString("code");
                    if("200".equals(code)){
                        ToastUtils.showShort(object.getString("msg"));
                        // Resetting the field before the reload lets later pull-ups go on from
                        // page 2.
                        page = 1;
                        getList(page,1);
                        EventBusBean bean = new EventBusBean();
                        bean.setInformAgent(1);
                        EventBus.getDefault().post(bean);
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class,null) ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int from, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Works like marketTop but calls cancelTop; on success it also reloads from page 1 and posts
     * value 1.
     */
    private void unMarketTop(String id) {
        dailog = new LoadingDailog.Builder(mContext).setMessage("加载中...").create();
        dailog.show();
        mDataSource.cancelTop(id,  new InfoCallback<String>() {
            @Override
            public void onSuccess(String info) {
                dailog.dismiss();
                LogUtils.d("111","置顶："+info);
                try {
                    JSONObject object = new JSONObject(info);
                    String code = object.isNull("code")?"":object.getString("code");
                    if("200".equals(code)){
                        ToastUtils.showShort(object.getString("msg"));
                        page = 1;
                        getList(page,1);
                        EventBusBean bean = new EventBusBean();
                        bean.setInformAgent(1);
                        EventBus.getDefault().post(bean);
                    }else if("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class,null) ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int from, String msg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Binds each InformAgent to a row view and connects the row's swipe buttons and tap action to
     * the activity's methods.
     */
    private class InformAgentkAdapter extends CommonAdapter<InformAgent>{
        public InformAgentkAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, InformAgent informAgent) {
            holder.setText(R.id.class_tv,informAgent.getSource());
            holder.setText(R.id.title_tv,informAgent.getTicker());
            holder.setText(R.id.content_tv,informAgent.getContent());
            holder.setText(R.id.time_tv,informAgent.getCreateDateTime());
            // An empty or "0" status shows the unread marker and "1" hides it; any other status
            // leaves the marker as it was.
            if(TextUtils.isEmpty(informAgent.getStatus()) || "0".equals(informAgent.getStatus())){
                holder.setVisible(R.id.read_label_v,true);
            }else if("1".equals(informAgent.getStatus()))
                holder.setVisible(R.id.read_label_v,false);
            holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // holder.getPosition() is read at click time and gives the row's adapter index
                    // for a later delete.
                    showBottomDialog(informAgent.getId(),holder.getPosition(), informAgent.getTopStatus());
                }
            });

            SwipeMenuLayout swml = (SwipeMenuLayout) holder.getView(R.id.swml);
            holder.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(informAgent.getId(),holder.getPosition());
                    // The swipe menu is closed after the request starts, so the row slides back to
                    // its normal place.
                    swml.smoothClose();
                }
            });
            // The follow button's label and its click action use the same pinned test, so the
            // label always names the action that runs.
            if(!TextUtils.isEmpty(informAgent.getTopStatus()) && "1".equals(informAgent.getTopStatus()))
                holder.setText(R.id.follow_bt,"取消关注");
            else
                holder.setText(R.id.follow_bt,"关注");
            holder.setOnClickListener(R.id.follow_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(informAgent.getTopStatus()) && "1".equals(informAgent.getTopStatus()))
                        unMarketTop(informAgent.getId());
                    else
                        marketTop(informAgent.getId());
                    swml.smoothClose();
                }
            });

            // Tapping the item body does the same as the list's item click: it marks an unread row
            // read, then opens the detail screen with the object as a Serializable extra.
            holder.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(informAgent.getStatus()) || "0".equals(informAgent.getStatus())){
                        readInform(informAgent.getId(),informAgent);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item",informAgent);
                    pageJumpResultActivity(mContext, InformAgentDetailActivity.class,bundle);
                }
            });


        }
    }

}
