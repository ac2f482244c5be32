/*
 * Drives a search screen: each non-empty change to the search field saves the text as search
 * history, filters locally cached menu items into a service grid, and requests remote results for
 * three sections (messages, files and stored items). Menu items come from the GreenDao cache, or
 * from a remote menu request when that cache is empty, which also refills it. Remote results are
 * parsed with org.json and Gson into lists that the row-click handlers later index by position, so
 * each list must stay in step with its adapter. Grid clicks route by menu URL to a target screen
 * and report the click remotely. A "501" code in a response sends the user to the login screen.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyGridView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.widget.FlowViewGroup;
import com.lannoria.family.adapter.HomeGridViewAdapter;
import com.lannoria.family.adapter.HomeSearchAdapter;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.bean.HomeSearchFile;
import com.lannoria.family.data.bean.HomeSearchMessage;
import com.lannoria.family.data.bean.HomeSearchStoreUp;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.data.source.RemoteMenuDataSource;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsMenuActivity;
import com.lannoria.family.utils.AppUtils;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.HomeMenuBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;
import com.lannoria.greenDao.bean.SearchHistoryBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for the service grid only; the three result lists get their own
 * anonymous listeners. View clicks reach onClick through the base class's listener type.
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mCancel;
    private EditText mSearchKey;
    private LinearLayout mServiceLayout;
    private MyGridView myGridView;
    private LinearLayout mMessageLayout;
    private LinearLayout mFileLayout;
    private LinearLayout mStroeUpLayout;
    private ListView messageListView;
    private ListView filesListView;
    private ListView storeUpListView;

    private LinearLayout moreMessageLayout;
    private LinearLayout moreFileLayout;
    private LinearLayout moreStoreUpLayout;

    /**
     * Replaced, not cleared, on each non-empty result, so it always matches the adapter last set
     * on the message list and the row handler can index it by position.
     */
    private List<HomeSearchMessage> mMessages = new ArrayList<>();
    /**
     * Shared by all three result lists; after a full response it holds the stored-items adapter,
     * so it cannot be used to refresh the message or file list.
     */
    private HomeSearchAdapter mAdapter;
    private List<HomeSearchFile> mFiles = new ArrayList<>();
    private List<HomeSearchStoreUp> mStoreUps = new ArrayList<>();

    private HomeDataSource homeDataSource;

    private HomeGridViewAdapter mGridViewAdapter;
    private List<HomeMenuBean> homeMenus = new ArrayList<>();
    /**
     * Flattened items of every cached menu group, possibly with repeated names across groups; it
     * stays empty until the cache is read or the menu request succeeds, so a search before then
     * finds no services.
     */
    private List<HomeMenuItemBean> allMenus = new ArrayList<>();
    /**
     * Backs the grid adapter; onItemClick indexes it by grid position, so it must only change
     * together with a new adapter.
     */
    private List<HomeMenuItemBean> serviceGridMenus = new ArrayList<>();

    private GreenDaoUtils greenDaoUtils;
    /**
     * Overwritten by every history query, both in the text watcher and in initGridView.
     */
    private List<SearchHistoryBean> mHistorys;
    private FlowViewGroup historyGroup;

    /**
     * Read from shared preferences; its account is used for the video-surveillance launch and as a
     * gate for click reporting.
     */
    private User user;
    private RemoteLoginDataSource mRemoteLoginDataSource;
    private LoadingDailog dailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must be set before initView, which queries the menu and history tables through it.
        greenDaoUtils = GreenDaoUtils.getInstance();
        initView();
    }

    /**
     * Binds views, loads menus, and wires the text watcher and the three list click handlers.
     * historyGroup is bound before initGridView runs because that method clears and fills it.
     */
    private void initView() {
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        mRemoteLoginDataSource = new RemoteLoginDataSource();

        mCancel = (TextView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mSearchKey = (EditText) findViewById(R.id.et_search);
        historyGroup = (FlowViewGroup) findViewById(R.id.flowlayout);
        initGridView();
        mServiceLayout = (LinearLayout) findViewById(R.id.service_layout);
        myGridView = (MyGridView) findViewById(R.id.grid_view);
        myGridView.setOnItemClickListener(this);
        mMessageLayout = (LinearLayout) findViewById(R.id.message_layout);
        mFileLayout = (LinearLayout) findViewById(R.id.file_layout);
        mStroeUpLayout = (LinearLayout) findViewById(R.id.store_up_layout);
        messageListView = (ListView) findViewById(R.id.news_list);
        filesListView = (ListView) findViewById(R.id.files_list);
        storeUpListView = (ListView) findViewById(R.id.store_up_list);
        moreMessageLayout = (LinearLayout) findViewById(R.id.more_message_layout);
        moreMessageLayout.setOnClickListener(this);
        moreFileLayout = (LinearLayout) findViewById(R.id.more_file_layout);
        moreFileLayout.setOnClickListener(this);
        moreStoreUpLayout = (LinearLayout) findViewById(R.id.more_store_up_layout);
        moreStoreUpLayout.setOnClickListener(this);

        // An empty menu table triggers the remote request, whose success path fills allMenus;
        // otherwise allMenus is built right away from the cached groups.
        homeMenus = greenDaoUtils.queryAllHomeMenuBean();
        if (homeMenus.size() == 0) {
            requestMenu();
        } else {
            for (HomeMenuBean bean : homeMenus) {
                allMenus.addAll(bean.getMenus());
            }
        }

        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so typing "abc" runs three searches and can store "a", "ab"
                // and "abc" as separate history entries. Clearing the field returns early, leaving
                // the previous results in place.
                String key = mSearchKey.getText().toString();
                if (StringUtils.isEmpty(key)) return;
                boolean hasHistory = false;
                // The duplicate check only covers entries returned by this query (called with 10)
                // and ignores case, so "Tax" is not stored again when "tax" is already there.
                mHistorys = greenDaoUtils.queryAllSearchHistorys(10);
                for (SearchHistoryBean historyBean : mHistorys) {
                    if (historyBean.getSearchKey().equalsIgnoreCase(key)) {
                        hasHistory = true;
                        break;
                    }
                }
                if (!hasHistory) {
                    greenDaoUtils.insertSearchHistory(new SearchHistoryBean(null, key));
                }
                // Filtering runs locally first, then the remote request starts, and the history
                // chips are rebuilt last so a newly inserted key shows up.
                initServiceGrid(key);
                requestSearchList(key);
                initGridView();
            }
        });

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly into mMessages because the adapter was built from that
                // same list.
                HomeSearchMessage message = mMessages.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", message.getTitle());
                bundle.putString("summary", message.getSummary());
                bundle.putString("coverUrl", message.getCoverUrl());
                bundle.putString("author", message.getAuthor());
                bundle.putString("publishTime", message.getPublishTime());
                bundle.putString("content", message.getContent());
                pageJumpResultActivity(SearchActivity.this, MessageDetailActivity.class, bundle);
            }
        });

        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file URL travels as "content" and the document type is added, so the detail
                // screen receives a file link rather than article text.
                HomeSearchFile file = mFiles.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", file.getName());
                bundle.putString("summary", file.getStrDesc());
                bundle.putString("publishTime", file.getCreateDateTime());
                bundle.putString("docType", file.getDocType());
                bundle.putString("content", file.getUrl());
                pageJumpResultActivity(SearchActivity.this, MessageDetailActivity.class, bundle);
            }
        });

        storeUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored items carry no author or cover, so only title, summary, time and URL are
                // passed on.
                HomeSearchStoreUp storeUp = mStoreUps.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", storeUp.getTitle());
                bundle.putString("summary", storeUp.getSummary());
                bundle.putString("publishTime", storeUp.getCreateDateTime());
                bundle.putString("content", storeUp.getUrl());
                pageJumpResultActivity(SearchActivity.this, MessageDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Keeps menu items whose name contains the key (case-sensitive), skipping any whose name
     * equals, ignoring case, one already kept. Example: names "Pay", "pay", "Payroll" with key
     * "Pay" yield "Pay" and "Payroll", since "pay" does not contain "Pay".
     */
    private void initServiceGrid(String searchKey) {
        serviceGridMenus.clear();
        for (HomeMenuItemBean bean : allMenus) {
            String name = bean.getName();
            if (name.contains(searchKey)) {
                // For the first match the list is empty, so the duplicate scan is skipped.
                if (serviceGridMenus == null || serviceGridMenus.size() == 0) {
                    serviceGridMenus.add(bean);
                } else {
                    boolean hasSave = false;
                    for (HomeMenuItemBean b : serviceGridMenus) {
                        if (b.getName().equalsIgnoreCase(name)) {
                            hasSave = true;
                            break;
                        }
                    }
                    if (!hasSave) {
                        serviceGridMenus.add(bean);
                    }
                }
            }
        }
        // A new adapter is built on each call instead of notifying the old one; the section is
        // hidden when nothing matches.
        if (serviceGridMenus.size() != 0) {
            mServiceLayout.setVisibility(View.VISIBLE);
            mGridViewAdapter = new HomeGridViewAdapter(this, serviceGridMenus);
            myGridView.setAdapter(mGridViewAdapter);
            myGridView.setOnItemClickListener(this);
        } else {
            mServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the history chips from scratch, so repeated calls never add duplicate views.
     */
    private void initGridView() {
        mHistorys = new ArrayList<>();
        historyGroup.removeAllViews();
        mHistorys = greenDaoUtils.queryAllSearchHistorys(10);
        if (mHistorys.size() == 0) return;
        for (int i = 0; i < mHistorys.size(); i++) {
            final TextView historyTv = (TextView) LayoutInflater.from(this).inflate(R.layout.home_search_history_layout, historyGroup, false);
            historyTv.setText(mHistorys.get(i).getSearchKey());
            historyGroup.addView(historyTv);
            historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires afterTextChanged, so tapping a chip runs a full
                    // search for that key and re-checks the history.
                    mSearchKey.setText(historyTv.getText().toString());
                }
            });
        }
    }

    /**
     * The callback captures strKey, which is compared with the field's current text when the
     * response arrives.
     */
    private void requestSearchList(String strKey) {
        homeDataSource = new RemoteHomeDataSource();
        // Each keystroke starts a separate request. Only a response whose key still matches the
        // text in the search field is shown.
        homeDataSource.requestSearchList(strKey, Url.POST_SEARCH_LIST, "1", "1", new InfoCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // A late reply for an older prefix such as "ab" is dropped once the field reads
                // "abc", so it cannot overwrite newer results.
                if (!strKey.equals(mSearchKey.getText().toString())) return;
                initSearchList(o);
            }

            @Override
            public void onError(int errorCode, String errorEsg) {
                ToastUtils.showShort("请求出错");
            }
        });
    }

    /**
     * Only a "200" response updates the sections and only a "501" one leads to login; any other
     * code leaves the screen unchanged.
     */
    private void initSearchList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString, getJSONObject and getJSONArray throw JSONException when a key is missing;
            // the catch below then just logs it, and since all three arrays are read before any
            // view changes, the screen stays as it was.
            String code = jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)) {
                JSONObject o = jsonObject.getJSONObject("data");
                JSONArray messageArray = o.getJSONArray("newsList");
                JSONArray fileArray = o.getJSONArray("fileList");
                JSONArray storeUpArray = o.getJSONArray("storeUpList");
                // All sections are hidden first and each is shown again only if its array has
                // items, so a section empty in this response disappears even if it showed items
                // before.
                mMessageLayout.setVisibility(View.GONE);
                mFileLayout.setVisibility(View.GONE);
                mStroeUpLayout.setVisibility(View.GONE);

                if (messageArray.length() != 0) {
                    mMessageLayout.setVisibility(View.VISIBLE);
                    Type type = new TypeToken<List<HomeSearchMessage>>() {
                    }.getType();
                    // The list is replaced only when the array is non-empty; for an empty array
                    // the old list stays behind the hidden section.
                    mMessages = new Gson().fromJson(messageArray.toString(), type);
                    mAdapter = new HomeSearchAdapter(this, mMessages);
                    messageListView.setAdapter(mAdapter);
                }

                if (fileArray.length() != 0) {
                    mFileLayout.setVisibility(View.VISIBLE);
                    Type type = new TypeToken<List<HomeSearchFile>>() {
                    }.getType();
                    mFiles = new Gson().fromJson(fileArray.toString(), type);
                    mAdapter = new HomeSearchAdapter(this, mFiles, 1);
                    filesListView.setAdapter(mAdapter);
                }

                if (storeUpArray.length() != 0) {
                    mStroeUpLayout.setVisibility(View.VISIBLE);
                    Type type = new TypeToken<List<HomeSearchStoreUp>>() {
                    }.getType();
                    mStoreUps = new Gson().fromJson(storeUpArray.toString(), type);
                    // The constructor overloads select the row layout: two arguments for messages,
                    // an int for files, a boolean for stored items.
                    mAdapter = new HomeSearchAdapter(this, mStoreUps, true);
                    storeUpListView.setAdapter(mAdapter);
                }

            } else if ("501".equalsIgnoreCase(code)) {
                // Opens the login screen without closing this one.
                ToastUtils.showShort("登录过期，请重新登录！");
                pageJumpResultActivity(this, LoginActivity.class, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The base class handler runs first. The keyword bundle is built before the switch so every
     * "more" button gets the current text, or an empty string when the field is empty.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String searchKey = mSearchKey.getText().toString();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(searchKey)) {
            bundle.putString("keyword", searchKey);
        } else {
            bundle.putString("keyword", "");
        }
        switch (v.getId()) {
            case R.id.cancel:
                // setText(null) empties the field, which makes the text watcher return early, so
                // the result sections are hidden here directly.
                mSearchKey.setText(null);
                mMessageLayout.setVisibility(View.GONE);
                mFileLayout.setVisibility(View.GONE);
                mStroeUpLayout.setVisibility(View.GONE);
                break;
            case R.id.more_message_layout:
                pageJumpResultActivity(this, SearchMessageListActivity.class, bundle);
                break;
            case R.id.more_file_layout:
                pageJumpResultActivity(this, SearchFileListActivity.class, bundle);
                break;
            case R.id.more_store_up_layout:
                pageJumpResultActivity(this, SearchStoreUpListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Routes by the item's URL. The branches are checked in order and the first match wins: exact
     * matches ("partyplatform", and "workflow" ignoring case) first, then substring tests. A URL
     * containing both "/oa/" and "videotype=1" opens OAActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeMenuItemBean bean = serviceGridMenus.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getUrl());
        bundle.putString("id", bean.getMenuId());
        bundle.putInt("watermark", bean.getWatermark());
        // This target receives no bundle, unlike the other branches.
        if ("partyplatform".equals(bean.getUrl())) {
            pageJumpResultActivity(this, MorePartyPlatformActivity.class, null);
        } else if (bean.getUrl().equalsIgnoreCase("workflow")) {
            pageJumpResultActivity(this, ApprovalMenuActivity.class, bundle);
        } else if (bean.getUrl().equalsIgnoreCase("videosurveillance")) {
            AppUtils.startZHLY(this, user.getAccount());
        } else if (bean.getUrl().contains("videomonitor")) {
            pageJumpResultActivity(this, WaterPlantsMenuActivity.class, bundle);
        } else if (bean.getUrl().contains("boatboard")) {
            pageJumpResultActivity(this, ShipCustDistributionActivity.class, bundle);
        } else if (bean.getUrl().contains("university")) {
            pageJumpResultActivity(this, HFVideoPlayActivity.class, bundle);
        } else if (bean.getUrl().contains("/oa/")) {
            pageJumpResultActivity(this, OAActivity.class, bundle);
        } else if (bean.getUrl().contains("fssc.company.example/ecs-console")) {
            pageJumpResultActivity(this, HFFinanceActivity.class, bundle);
        } else if (bean.getUrl().contains("videotype=1")) {
            pageJumpResultActivity(mContext, HFVideoPlayActivity.class, bundle);
        } else if (bean.getUrl().contains("videotype=2")) {
            pageJumpResultActivity(mContext, HFPrimordialWebActivity.class, bundle);
        } else if (bean.getUrl().contains("efamily-web/#/news?watermark=[watermark]")) {
            pageJumpResultActivity(mContext, CategoryGZHListActivity.class, bundle);
        } else {
            pageJumpResultActivity(this, HFActivity.class, bundle);
        }
        // Runs after any branch, so every grid tap is reported once the navigation has been
        // started.
        clickNum(bean.getName(), user.getAccount());
    }

    /**
     * Called only when the menu table is empty. The dialog is dismissed on both success and error,
     * so it cannot be left showing after either callback.
     */
    private void requestMenu() {
        dailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .create();
        dailog.show();
        RemoteMenuDataSource mDataSource = new RemoteMenuDataSource();
        mDataSource.requestMenuList(new InfoCallback<String>() {
            @Override
            public void onSuccess(String o) {
                dailog.dismiss();
                initMenuList(o);
            }

            @Override
            public void onError(int errorCode, String errorEsg) {
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * On a "200" response with items, the cache is replaced and allMenus is extended. An empty
     * array returns before touching the cache, leaving allMenus empty; other codes and parse
     * errors change nothing.
     */
    private void initMenuList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)) {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() == 0) return;
                Type type = new TypeToken<List<HomeMenuBean>>() {
                }.getType();
                homeMenus = new Gson().fromJson(array.toString(), type);
                //先全部删除原数据
                greenDaoUtils.deleteAllHomeMenus();
                //再存入新数据
                greenDaoUtils.insertHomeMenus(homeMenus);
                // Appends instead of replacing; this path only runs when allMenus was not filled
                // from the cache, so no item is added twice.
                for (HomeMenuBean bean : homeMenus) {
                    allMenus.addAll(bean.getMenus());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a menu tap. The account is only checked for emptiness and is not passed to the
     * request.
     */
    private void clickNum(String menuName, String account) {
        // An empty name or account skips the request entirely.
        if (TextUtils.isEmpty(menuName) || TextUtils.isEmpty(account)) return;
        mRemoteLoginDataSource.getClickNum(menuName, new InfoCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    String code = jsonObject.getString("code");
                    // Only the "501" code is acted on; any other response code is ignored.
                    if ("501".equalsIgnoreCase(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mContext, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so a failed report never interrupts the navigation already
            // started.
            @Override
            public void onError(int errorCode, String errorEsg) {

            }
        });
    }
}
