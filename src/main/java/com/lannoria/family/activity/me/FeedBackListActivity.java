/*
 * Lists the user's earlier feedback in pages fetched from the server, with pull-down to reload and
 * pull-up to load the next page. initActivity wires the adapter, the refresh listeners and the
 * item click, then schedules the first load. Both pulls and the first load call getList, which
 * shares the page field with the listeners. Pull-down resets the field to 1, pull-up increments it
 * before the request, and a failed pull-up decrements it again. Tapping a row opens the detail
 * screen with that row's record.
 */
package com.lannoria.family.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.bean.FeedBack;
import com.lannoria.family.data.source.RemoteLoginDataSource;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈列表页
 */
public class FeedBackListActivity extends BaseActivity {

    private PullToRefreshListView mList;

    private RemoteLoginDataSource mDataSource;
    /**
     * Page number last requested, starting at 1.
     */
    private int page = 1;
    private LoadingDailog dailog;
    private FeedBackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        initViews();
        initActivity();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mList = (PullToRefreshListView) findViewById(R.id.list);

    }

    /**
     * 初始化activity
     */
    private void initActivity() {
        //数据接口
        mDataSource = new RemoteLoginDataSource();

        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();

        //设置适配器
        adapter = new FeedBackAdapter(mContext, R.layout.feedback_item_layout);
        // BOTH enables pulling from the top and from the bottom, each routed to its own callback
        // below.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setAdapter(adapter);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Reset before the request, so a later pull-up continues from page 2.
                page = 1;

                getList(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; getList undoes this if the request or the parse
                // fails.
                page++;

                getList(page, 2);
            }
        });

        //item点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();

                // position counts one leading row ahead of the adapter items, so position - 1 is
                // the index in the adapter list. The record is cast to Parcelable so it can go
                // into the bundle, and the detail screen reads it under "item".
                bundle.putParcelable("item", (Parcelable) adapter.getmDatas().get(position - 1));
                pageJumpResultActivity(mContext, FeedBackDetailActivity.class, bundle);
            }
        });

        // The first load, a refresh of page 1, runs 500 ms after setup, posted to a Handler on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(page, 1);
            }
        }, 500);
    }

    /**
     * flag selects the mode. With 1 (refresh), the dialog is shown and the rows are replaced. With 2
     * (load more), the rows are appended without the dialog. The page parameter shadows the field.
     */
    private void getList(int page, int flag) {
        if (flag == 1) {
            dailog.show();
        }

        // The three empty strings and the page number as text are the request's arguments; only
        // the page varies between calls.
        mDataSource.postSuggestList("", "", "", page + "", new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Ends the pull animation for every reply, before any parsing can throw.
                mList.onRefreshComplete();

                LogUtils.d("111", "列表：" + response);
                dailog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = "";
                    // A missing or null code becomes "", which matches no case and falls through
                    // to the msg branch.
                    if (jsonObject.isNull("code")) {
                        code = "";
                    } else {
                        code = jsonObject.getString("code");
                    }

                    if ("200".equals(code)) {
                        // The rows sit under data.list and are parsed by Gson into FeedBack
                        // objects.
                        String data = jsonObject.getJSONObject("data").getString("list");

                        Gson gson = new Gson();
                        List<FeedBack> list = gson.fromJson(data, new TypeToken<List<FeedBack>>() {
                        }.getType());

                        if (list.size() == 0) {//没有数据
                            // An empty page on load more keeps the rows already shown. An empty
                            // page on refresh clears them, so the list shows nothing.
                            if (flag == 2) {
                                ToastUtils.showShort("暂无更多!");
                            } else {
                                ToastUtils.showShort("暂无数据！");

                                //清空已经添加的数据
                                if (adapter.getmDatas().size() != 0) {
                                    adapter.clear();
                                }
                                //刷新列表
                                adapter.notifyDataSetChanged();
                            }

                        } else {

                            // Load more appends the page, while refresh clears the old rows and
                            // installs the new list.
                            if (flag == 2) {//加载
                                adapter.addlist(list);
                            } else {//刷新
                                //清空已经添加的数据
                                if (adapter.getmDatas().size() != 0) {
                                    adapter.clear();
                                }
                                adapter.setmDatas(list);
                            }

                            adapter.notifyDataSetChanged();
                        }

                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                    // The rollback is applied to the field, not the parameter, so the next pull-up
                    // asks for the same page again. For example, a failed pull-up for page 3 sets
                    // the field back to 2, and the next pull-up requests page 3 again.
                    if (flag == 2) {
                        FeedBackListActivity.this.page--;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                mList.onRefreshComplete();
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
                if (flag == 2) {
                    FeedBackListActivity.this.page--;
                }
            }
        });
    }

    private class FeedBackAdapter extends CommonAdapter<FeedBack> {


        public FeedBackAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedBack item) {
            holder.setText(R.id.title_tv, item.getContent());
            holder.setText(R.id.time_tv, item.getCreateDateTime());

            View headerV = holder.getView(R.id.header_v);

            // Only the first row shows the header spacer. Holders can serve other positions, so
            // the else branch must hide the spacer again.
            if (holder.getPosition() == 0) {
                headerV.setVisibility(View.VISIBLE);
            } else {
                headerV.setVisibility(View.GONE);
            }

            // Uses the same code-to-label mapping as the detail screen, except that unknown codes
            // show an empty label.
            if ("0".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "其他");
            } else if ("1".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "功能建议");
            } else if ("2".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "内容建议");
            } else if ("3".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "BUG建议");
            } else if ("4".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "界面建议");
            } else if ("5".equals(item.getSuggestionType())) {
                holder.setText(R.id.type_tv, "交互建议");
            } else {
                holder.setText(R.id.type_tv, "");
            }


            // Status "0" shows the in-progress label on the bg_feab49_2dp background. Any other
            // status, null included, shows the processed label on bg_496dfe_2dp.
            if ("0".equals(item.getStatus())) {
                holder.setText(R.id.status_tv, "处理中");
                holder.getView(R.id.status_tv).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_feab49_2dp));
            } else {
                holder.setText(R.id.status_tv, "已处理");
                holder.getView(R.id.status_tv).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_496dfe_2dp));
            }

        }
    }
}
