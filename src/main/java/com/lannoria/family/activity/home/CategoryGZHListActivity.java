/*
 * Shows a paged list of content items fetched from RemoteHomeDataSource and, when the launching
 * intent asks for it, lays a text watermark over the screen. onCreate finds the list and calls
 * initActivity, which loads the stored user, wires pull-down (reload page 1) and pull-up (next
 * page) to getList, and schedules the first load. getList requests ten items per page and either
 * replaces the adapter's data or appends to it, depending on its type argument. The page field is
 * shared by the refresh listeners and the request callbacks, which step it back when a load-more
 * request fails. onStart builds the watermark from the user's fields, so it relies on the user set
 * in onCreate.
 */
package com.lannoria.family.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.telvebex.module.common.widget.RotateTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.greenDao.bean.ContentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 公众号列表
public class CategoryGZHListActivity extends BaseActivity {


    /**
     * Read from shared preferences in initActivity; onStart and the id check use it without a null
     * check.
     */
    private User user;
    private LoadingDailog dailog;
    private PullToRefreshListView mList;
    private NewsListAdapter adapter;
    /**
     * Starts at 1; pull-down resets it to 1 and pull-up increments it before requesting.
     */
    private int page = 1;    // 页数
    private RemoteHomeDataSource mDataSource;
    /**
     * Set once the watermark view is attached, so later onStart calls, such as on returning from
     * the detail screen, do not add another overlay.
     */
    private boolean isAdd;

    @Override
    protected void onStart() {
        // 0 means no watermark; 1, 2 and 3 choose which user fields are joined into the text.
        int watermark = getIntent().getIntExtra("watermark", 0);
        if (!isAdd) {
            ViewGroup activityRoot = getRootView((Activity) this);
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.watermark_webview_bg, null);
            RotateTextView fragment_tag11 = (RotateTextView) view.findViewById(R.id.fragment_tag11);
            RotateTextView fragment_tag12 = (RotateTextView) view.findViewById(R.id.fragment_tag12);
            RotateTextView fragment_tag13 = (RotateTextView) view.findViewById(R.id.fragment_tag13);

            // Fields are joined with no separator and empty ones are skipped; with watermark 1 and
            // an empty company name the text is just the name.
            String nameCompanyName = "";
            if (1 == watermark) {    //昵称+公司
                if (!TextUtils.isEmpty(user.getName())) {
                    nameCompanyName = nameCompanyName + user.getName();
                }
                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    nameCompanyName = nameCompanyName + user.getCompanyName();
                }
            } else if (2 == watermark) {    //昵称+工号+公司
                if (!TextUtils.isEmpty(user.getName())) {
                    nameCompanyName = nameCompanyName + user.getName();
                }
                if (!TextUtils.isEmpty(user.getAccount())) {
                    nameCompanyName = nameCompanyName + user.getAccount();
                }
                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    nameCompanyName = nameCompanyName + user.getCompanyName();
                }
            } else if (3 == watermark) {    ////昵称+手机号+公司
                if (!TextUtils.isEmpty(user.getName())) {
                    nameCompanyName = nameCompanyName + user.getName();
                }
                if (!TextUtils.isEmpty(user.getPhone())) {
                    nameCompanyName = nameCompanyName + user.getPhone();
                }
                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    nameCompanyName = nameCompanyName + user.getCompanyName();
                }
            }

            // With watermark 0 nothing is attached and isAdd stays false, so this branch is
            // checked again on every onStart.
            if (watermark != 0) {
                fragment_tag11.setText(nameCompanyName, TextView.BufferType.EDITABLE);//设置值
                fragment_tag12.setText(nameCompanyName, TextView.BufferType.EDITABLE);//设置值
                fragment_tag13.setText(nameCompanyName, TextView.BufferType.EDITABLE);//设置值

                // The watermark is added after the layout set in onCreate, so it is drawn on top
                // of the list inside the content frame.
                activityRoot.addView(view);
                isAdd = true;
            }
        }
        super.onStart();
    }

    /*获取跟布局*/
    protected static ViewGroup getRootView(Activity activity) {
        // android.R.id.content is the frame that holds the layout passed to setContentView.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_g_z_h_list);

        // initViews must run first because initActivity configures mList.
        initViews();
        initActivity();
    }


    private void initViews() {
        mList = findViewById(R.id.list);
    }


    private void initActivity() {
        // "userinfofilename" and "user" are the preference file and key the User object is read
        // from.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        mDataSource = new RemoteHomeDataSource();
        dailog = new LoadingDailog.Builder(this).setMessage("加载中...").create();

        Log.d("111", "位置：" + getIntent().getIntExtra("watermark", 0) + "||" + getIntent().getStringExtra("id"));
        adapter = new NewsListAdapter(mContext, R.layout.news_gzh_item);
        // BOTH enables pull-down to reload and pull-up to load more.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setAdapter(adapter);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A reload always restarts from the first page and replaces the data (type 1).
                page = 1;
                getList(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Incremented before the request; onError or a parse failure undoes it so the same
                // page is asked for next time.
                page++;
                getList(page, 2);
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the pull-to-refresh header row, so adapter item n arrives
                // as position n + 1.
                ContentBean data = adapter.getmDatas().get(position - 1);
                Bundle bundle = new Bundle();

                bundle.putString("id", data.getContentId());
                bundle.putString("content", data.getShowContent());
                bundle.putString("title", data.getTitle());
                pageJumpResultActivity(mContext, NewCategoryGZHDetailActivity.class, bundle);
            }
        });

        // The first load waits 500 ms after setup and uses type 1, so the loading dialog is shown
        // and the adapter is filled from scratch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(page, 1);
            }
        }, 500);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            Map<String, String> map = new HashMap<>();
            map.put("userNo", user.getAccount());
        }
    }

    /**
     * 公众号文章列表
     *
     * @param page 页数
     * @param type 1 刷新，2 加载更多
     */
    private void getList(int page, final int type) {
        // Only full reloads show the blocking dialog; load-more requests show only the list's pull
        // indicator.
        if (type == 1)
            dailog.show();
        mDataSource.requesNewGZHtNews(10, page, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The refresh indicator and the dialog are stopped first so they end whatever the
                // response contains.
                mList.onRefreshComplete();
                LogUtils.d("111", "新闻列表：" + response);
                dailog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code becomes an empty string, which falls through to the last
                    // branch and shows the server's msg.
                    String code = json.isNull("code") ? "" : json.getString("code");
                    if ("200".equals(code)) {
                        List<ContentBean> dataList = CommonUtil.formatGZHData(response);
                        LogUtils.d("111", "数据" + dataList.size());
                        // An empty page keeps the existing rows on load-more but empties the list
                        // on a reload.
                        if (dataList.size() == 0) {
                            if (type == 2) {
                                ToastUtils.showShort("暂无更多!");
                            } else {
                                ToastUtils.showShort("暂无数据！");
                                if (adapter.getmDatas().size() != 0)
                                    adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (type == 2) {
                                adapter.addlist(dataList);
                            } else {
                                // On a reload the old rows are cleared before the new page is set,
                                // so 20 loaded rows become the 10 rows of page 1.
                                if (adapter.getmDatas().size() != 0)
                                    adapter.clear();
                                adapter.setmDatas(dataList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    } else {
                        ToastUtils.showShort(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only load-more moved page forward, so only it steps back; a failed request
                    // for page 3 leaves page at 2.
                    if (type == 2)
                        CategoryGZHListActivity.this.page--;
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                mList.onRefreshComplete();
                dailog.dismiss();
                // Same rollback as for a parse failure, so the next pull-up asks for the page that
                // failed.
                if (type == 2)
                    CategoryGZHListActivity.this.page--;
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    private class NewsListAdapter extends CommonAdapter<ContentBean> {

        public NewsListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ContentBean news) {
            holder.setText(R.id.title, news.getTitle());
            holder.setText(R.id.time, news.getCreateTime());
            holder.setImageResource(R.id.image, news.getImageUrl());
            // Only the final row shows bottom_v; with 10 items that is position 9.
            if (getmDatas().size() - 1 == holder.getPosition()) {
                holder.setVisible(R.id.bottom_v, true);
            } else {
                holder.setVisible(R.id.bottom_v, false);
            }
        }
    }


}
