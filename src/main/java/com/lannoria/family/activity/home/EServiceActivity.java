/*
 * Lists content items page by page for a chosen category, with a side drawer for picking among
 * subcategories. onCreate first builds the views and the shared request map, then fetches the full
 * category list. Its response is stored on the application, filtered into drawer entries, and
 * triggers the first content request for the default category. Content arrives in pages of 16
 * through getContentsList and initContentData, which append to newsContents and rebuild the
 * adapter. The pageIndex field tracks the next page and uses -1 once a short page shows that no
 * more pages remain. Pulling down, or picking a drawer entry, resets the list and paging. Five
 * buttons open EServiceMoreActivity with a service flag.
 */
package com.lannoria.family.activity.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.EServiceFragment;
import com.lannoria.family.activity.home.eService.EServiceMoreActivity;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.adapter.EServiceAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.RightSideslipLay;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EServiceActivity extends BaseActivity {
    private static final String TAG = EServiceActivity.class.getSimpleName();
    private LinearLayout navigationView;
    private RightSideslipLay menuHeaderView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * newsContents backs the visible list. Each pull-down or category change replaces it with an
     * empty list, and responses append to it.
     */
    private LinkedList<Content> contents, newsContents;
    private List<Category> fragmentLabels;
    private EServiceAdapter mAdapter;
    /**
     * The page last requested, starting at 1, or -1 once a page came back with fewer than 16
     * items.
     */
    private int pageIndex = 1;
    private Button btn_register, btn_car, btn_weather, btn_mobile, btn_ticket;
    private TextView btn_screen;
    /**
     * The category whose contents are listed. Its starting value is also the parent id that
     * initData uses to pick the drawer entries.
     */
    private String categoryId = "314dd043-7c38-4dac-ae06-204bb49d49d2";
    /**
     * Created in initView and filled by getCategoriesList. getContentsList replaces it with a new
     * map per request.
     */
    private Map<String, String> params;
    private DialogUtil dialogUtil;
    private List<Category> categories;
    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eservice);
        initView();
        getCategoriesList();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    private void initView() {
        contents = new LinkedList<>();
        newsContents = new LinkedList<>();
        navigationView = (LinearLayout) findViewById(R.id.nav);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_eService);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_car = (Button) findViewById(R.id.btn_car);
        btn_weather = (Button) findViewById(R.id.btn_weather);
        btn_mobile = (Button) findViewById(R.id.btn_mobile);
        btn_ticket = (Button) findViewById(R.id.btn_ticket);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_na);
        // Locked closed, so a swipe gesture cannot open the drawer. The screen button and openMenu
        // still open it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btn_screen = (TextView) findViewById(R.id.btn_screen);
        categories = LannoriaFamilyApplication.getInstance().getCategoriesList();
        fragmentLabels = new ArrayList<>();
        // Must exist before onCreate calls getCategoriesList, which puts into this map without
        // creating it.
        params = new HashMap<>();
        dialogUtil = new DialogUtil(this);
        initList();
        // Toggles the drawer. When closing, it also shows a short toast.
        btn_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    CustomToast.showToast(EServiceActivity.this, "closeMenu", 1000);
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            }
        });
        // Each of the five buttons opens the same screen and differs only in the "serviceFlag"
        // extra, "0" through "4" in the order register, car, weather, mobile, ticket.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EServiceActivity.this, EServiceMoreActivity.class);
                intent.putExtra("serviceFlag", "0");
                startActivity(intent);
            }
        });
        btn_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EServiceActivity.this, EServiceMoreActivity.class);
                intent.putExtra("serviceFlag", "1");
                startActivity(intent);
            }
        });
        btn_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EServiceActivity.this, EServiceMoreActivity.class);
                intent.putExtra("serviceFlag", "2");
                startActivity(intent);
            }
        });
        btn_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EServiceActivity.this, EServiceMoreActivity.class);
                intent.putExtra("serviceFlag", "3");
                startActivity(intent);
            }
        });
        btn_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EServiceActivity.this, EServiceMoreActivity.class);
                intent.putExtra("serviceFlag", "4");
                startActivity(intent);
            }
        });
    }


    private void initList() {
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示上一次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新   " + label);
                // Starting from a new empty list with page 1 keeps earlier pages from mixing with
                // the reloaded first page.
                newsContents = new LinkedList<>();
                pageIndex = 1;
                getContentsList(EServiceActivity.this, mPullToRefreshListView, newsContents, categoryId, pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示上一次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With pageIndex at -1 no request is made, and only the refreshing indicator is
                // ended. Otherwise the next page is requested, for example page 2 becomes 3.
                if (pageIndex != -1) {
                    pageIndex++;
                    getContentsList(EServiceActivity.this, mPullToRefreshListView, newsContents, categoryId, pageIndex);
                } else {
                    refreshComplete();
                }
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header at position 0, so item n is at
                // position n. Positions outside newsContents, such as that header, are ignored.
                if (position - 1 < 0 || position - 1 >= newsContents.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", newsContents.get(position - 1).getId());
                intent.setClass(EServiceActivity.this, CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The pageIndex argument is the page being requested. The failure callbacks roll back the
     * field of the same name so that the next pull-up asks for that page again.
     */
    public void getContentsList(final Context context, final PullToRefreshListView mMyListView, final LinkedList<Content> newContents, String categoryId
            , final int pageIndex) {
        // A new map per call means the request carries only these three keys and not the "level"
        // entry left by getCategoriesList.
        params = new HashMap<>();
        params.put("categoryId", categoryId);
        // 16 must match the page-size check in initContentData, which treats any shorter page as
        // the last one.
        params.put("pageSize", "16");
        params.put("currentPage", String.valueOf(pageIndex));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://content-hub.example/MobileAPI/GetContentsList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshComplete();
                dialogUtil.closeProgressDialog();
                // Undoes the pull-up increment. For example, a failed request for page 3 sets the
                // field back to 2, so the next pull-up retries page 3. Page 1 is never
                // decremented.
                if (pageIndex > 1) {
                    EServiceActivity.this.pageIndex--;
                }
                CustomToast.showToast(context, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                // The success path closes the progress dialog inside initContentData, after the
                // list is filled.
                initContentData(context, mMyListView, newContents, resString);
            }


            @Override
            public void onError(Response response, int errorCode, Exception e) {
                refreshComplete();
                dialogUtil.closeProgressDialog();
                if (pageIndex > 1) {
                    EServiceActivity.this.pageIndex--;
                }
                CustomToast.showToast(context, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Appends the parsed page to the list passed in, makes that list the one shown, and sets a new
     * adapter over all pages so far.
     */
    private void initContentData(final Context context, PullToRefreshListView pullToRefreshListView, LinkedList<Content> contents, String resString) {
        refreshComplete();
        LinkedList<Content> page = CommonUtil.formatData(context, resString);
        contents.addAll(page);
        // Reassigning here matters when the list passed in is no longer the current field. The
        // latest response then decides what is shown and clicked.
        newsContents = contents;
        // A page shorter than 16 marks the end. For example, 16 items keep paging on, while 9
        // items set -1 and later pull-ups request nothing.
        if (page.size() < 16) {
            pageIndex = -1;
        }
        dialogUtil.closeProgressDialog();
        mAdapter = new EServiceAdapter(context, newsContents);
        pullToRefreshListView.setAdapter(mAdapter);
    }

    private void getCategoriesList() {
        // Relies on params already created in initView. "level" set to "-1" is the only parameter
        // sent for the category list.
        params.put("level", "-1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://content-hub.example/MobileAPI/GetCategoriesList", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // Shown before the category request. It stays open through the first content page
                // and is closed by whichever callback ends that chain.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EServiceActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
            }


            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(EServiceActivity.this, "请求数据错误", 1000);
            }
        });
    }

    /**
     * JSONArray.remove exists only from API 19 (KitKat) on Android. The annotation covers its use
     * below.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData(String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject statusObject = responseObject.getJSONObject("STATUS");
            String status = "";
            if (!statusObject.isNull("status")) {
                status = statusObject.getString("status");
            }
            // Only a "status" of "true", in any letter case, continues. Any other value, or none,
            // just closes the dialog.
            if ("true".equalsIgnoreCase(status)) {
                Type listType = new TypeToken<LinkedList<Category>>() {
                }.getType();
                Gson gson = new Gson();
                JSONArray dataArray = responseObject.getJSONArray("DATA");
                // Drops the ninth element before parsing. On Android, an index past the end
                // returns null and leaves the array unchanged.
                dataArray.remove(8);
                LinkedList<Category> categories = gson.fromJson(dataArray.toString(), listType);
                // The full parsed list is stored on the application object, which initView reads
                // for later instances of this screen.
                LannoriaFamilyApplication.getInstance().setCategoriesList(categories);
                int size = categories.size();
                for (int i = 0; i < size; i++) {
                    Category category = categories.get(i);
                    String level = category.getLevel();
                    String parentId = category.getParentId();
                    // Keeps only level-"2" categories whose parent is the default category. These
                    // become the drawer entries.
                    if ("2".equalsIgnoreCase(level) && parentId.equals("314dd043-7c38-4dac-ae06-204bb49d49d2")) {
                        fragmentLabels.add(category);
                    }
                }
                // Built only after a successful category response. Before then, the drawer holds
                // no entries.
                menuHeaderView = new RightSideslipLay(this, fragmentLabels);
                navigationView.addView(menuHeaderView);
                menuHeaderView.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
                    @Override
                    public void setupListGridItemClick(Category item) {
                        item.getName();
                        // A picked entry becomes the current category, and listing restarts at
                        // page 1 with a new empty list.
                        categoryId = item.getId();
                        newsContents = new LinkedList<>();
                        pageIndex = 1;
                        closeMenu();
                        getContentsList(EServiceActivity.this, mPullToRefreshListView, newsContents, categoryId, pageIndex);
                    }
                });
                menuHeaderView.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
                    @Override
                    public void back() {
                        closeMenu();
                    }
                });
                // The first content request uses the default category and page 1, and runs only
                // after the categories have loaded.
                getContentsList(this, mPullToRefreshListView, newsContents, categoryId, pageIndex);
            } else {
                // A non-true status ends here, and no content request is made.
                dialogUtil.closeProgressDialog();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            dialogUtil.closeProgressDialog();
        }
    }

    private void refreshComplete() {
        // Ends the pull-to-refresh indicator one second later on the list view's thread. Every
        // response path calls this.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }
    
    public void closeMenu() {
        // Used by the drawer's back callback and after an entry is picked.
        drawerLayout.closeDrawer(navigationView);
    }

    /**
     * 打开侧滑菜单
     */
    public void openMenu() {
        drawerLayout.openDrawer(navigationView);
    }
}
