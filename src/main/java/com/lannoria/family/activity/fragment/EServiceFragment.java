/*
 * Shows a pull-to-refresh list of content items for one category, with five shortcut buttons and a
 * side drawer for picking a sub-category. Once the activity exists, the category list is fetched.
 * initData parses it into the application-wide cache, builds the drawer menu from the second-level
 * children of the default category, and then always requests page 1 of contents. getContentsList
 * posts a paged request, and initContentData appends the results to newsContents and binds or
 * updates the adapter. The fields pageIndex, categoryId and newsContents are shared across the
 * pull gestures, the menu callback and the network callbacks. A pageIndex of -1 means no further
 * pages remain.
 */
package com.lannoria.family.activity.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lannoria.family.activity.base.BaseFragment;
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

/**
 * Fragment that owns both the list paging state and the drawer menu. All network callbacks write
 * back into its fields.
 */
public class EServiceFragment extends BaseFragment {

	/** 定义TAG */
	private static final String TAG = EServiceFragment.class.getSimpleName();

	/**
	 * Assigned an empty list in initView. The list binding uses newsContents instead.
	 */
	private LinkedList<Content> contents;
	// 内容集合
	private LinkedList<Content> newsContents;

	private PullToRefreshListView mPullToRefreshListView;

	// 分类集合
	private List<Category> categories;

	private Button btn_register; // 挂号查询

	private Button btn_car; // 车辆查询

	private Button btn_weather; // 天气查询

	private Button btn_mobile; // 手机归属地查询

	private Button btn_ticket; // 机票查询

	private TextView btn_screen;

	private ListView listView;

	private LinearLayout navigationView;

	private RightSideslipLay menuHeaderView;

	// 内容列表适配器
	private EServiceAdapter mAdapter;

	/**
	 * Request parameters shared by both requests. getContentsList replaces the map, and
	 * getCategoriesList adds "level" to whatever map is current.
	 */
	private Map<String, String> params;

	private DialogUtil dialogUtil;

	// 分栏集合
	private List<Category> fragmentLabels;

	// 定义页码，初始页码为“1”
	private int pageIndex = 1;

	// 默认CategoryId
	private String categoryId = "314dd043-7c38-4dac-ae06-204bb49d49d2";

	// 侧滑筛选栏
	private DrawerLayout drawerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_eservice, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getCategoriesList(0);
	}

	/**
	 * Binds views and wires listeners. It must run before any request, because the callbacks touch
	 * mPullToRefreshListView, navigationView and dialogUtil.
	 */
	private void initView(View view) {
		contents = new LinkedList<>();
		newsContents = new LinkedList<>();
		navigationView = (LinearLayout) view.findViewById(R.id.nav);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_eService);
		btn_register = (Button) view.findViewById(R.id.btn_register);
		btn_car = (Button) view.findViewById(R.id.btn_car);
		btn_weather = (Button) view.findViewById(R.id.btn_weather);
		btn_mobile = (Button) view.findViewById(R.id.btn_mobile);
		btn_ticket = (Button) view.findViewById(R.id.btn_ticket);
		listView = (ListView) view.findViewById(R.id.selsectFrameLV);
		drawerLayout = (DrawerLayout) view.findViewById(R.id.activity_na);

		// 设置DrawerLayout不可通过拖动打开
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		btn_screen = (TextView) view.findViewById(R.id.btn_screen);
		// Read from the application cache and may be null here. The pull handlers check the cache
		// itself again rather than this field.
		categories = LannoriaFamilyApplication.getInstance().getCategoriesList();
		fragmentLabels = new ArrayList<>();
		params = new HashMap<>();
		dialogUtil = new DialogUtil(getActivity());
		initList();
		// Toggles the drawer depending on whether navigationView is currently open.
		btn_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(navigationView)) {
					drawerLayout.closeDrawer(navigationView);
				} else {
					drawerLayout.openDrawer(navigationView);
				}
			}
		});

		// Each of the five shortcut buttons opens EServiceMoreActivity with a distinct serviceFlag
		// string from "0" to "4".
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EServiceMoreActivity.class);
				intent.putExtra("serviceFlag", "0");
				startActivity(intent);
			}
		});

		btn_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						EServiceMoreActivity.class);
				intent.putExtra("serviceFlag", "1");
				startActivity(intent);
			}
		});

		btn_weather.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						EServiceMoreActivity.class);
				intent.putExtra("serviceFlag", "2");
				startActivity(intent);
			}
		});

		btn_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						EServiceMoreActivity.class);
				intent.putExtra("serviceFlag", "3");
				startActivity(intent);
			}
		});

		btn_ticket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						EServiceMoreActivity.class);
				intent.putExtra("serviceFlag", "4");
				startActivity(intent);
			}
		});

	}

	// 设置listView数据
	private void initList() {
		// 设置上拉、下拉提示文字
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 设置显示内容格式
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"上次刷新   " + label);// 显示最后刷新的时间
						// A fresh list drops the items already loaded. With pageIndex 1,
						// initContentData then creates a new adapter instead of updating the old
						// one.
						newsContents = new LinkedList<Content>();
						pageIndex = 1;
						// If the cached categories are missing, they are fetched first with flag
						// 1. initData then loads the contents, so only one branch issues the
						// content request.
						if (LannoriaFamilyApplication.getInstance().getCategoriesList() == null) {
							getCategoriesList(1);
						} else {
							getContentsList(getActivity(),
									mPullToRefreshListView, newsContents, categoryId,
									pageIndex);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 设置显示内容格式
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);// 显示最后刷新的时间
						// 还有更多数据时页码加1
						if (pageIndex != -1) {
							pageIndex++;
						} else {
							refreshComplete();
							return;
						}
						// 按当前类别id加载列表数据
						if (LannoriaFamilyApplication.getInstance().getCategoriesList() == null) {
							getCategoriesList(1);
						} else {
							getContentsList(getActivity(),
									mPullToRefreshListView, newsContents, categoryId,
									pageIndex);
						}
					}
				});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one higher than the data index: position 1 maps to
				// newsContents index 0. Anything outside the loaded range is ignored.
				if (position - 1 < 0 || position - 1 >= newsContents.size()) {
					return;
				}
				// 把内容id传到CategoryDetailActivity
				Intent intent = new Intent();
				intent.putExtra("id", newsContents.get(position - 1).getId());
				intent.setClass(getActivity(),
						CategoryDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests one page of 16 items for the given category. On failure or error, pageIndex is
	 * stepped back so the next pull-up asks for the same page again; for example, a failed page 3
	 * leaves pageIndex at 2.
	 */
	public void getContentsList(final Context context,
			final PullToRefreshListView mMyListView, final LinkedList<Content> newContents, String categoryId, int page) {
		params = new HashMap<>();
		params.put("categoryId", categoryId);
		// This page size matches the size-16 check in initContentData.
		params.put("pageSize", "16");
		params.put("currentPage", String.valueOf(page));
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetContentsList", params,
				new BaseCallback<String>() {

					@Override
					public void onRequestBefore() {
					}

					@Override
					public void onFailure(Request request, Exception e) {
						refreshComplete();
						dialogUtil.closeProgressDialog();
						pageIndex--;
						CustomToast.showToast(context, "连接服务器失败",
								1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						initContentData(context, mMyListView, newContents,
								resString);
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception e) {
						refreshComplete();
						dialogUtil.closeProgressDialog();
						pageIndex--;
						CustomToast.showToast(context, "请求数据错误",
								1000);
					}
				});
	}

	/**
	 * Parses the response and appends it to newsContents, then chooses between creating and
	 * updating the adapter. The check uses the accumulated total, not the page size. Example: page
	 * 1 returns 10 items, the total is 10 < 16, and pageIndex becomes -1. Page 1 returns 16 items,
	 * so a new adapter is created. Page 2 then returns 5 items, the total is 21, and updateView
	 * runs. Page 3 returns none, so a toast shows and pageIndex goes back to 2.
	 */
	private void initContentData(Context context,
			PullToRefreshListView pullToRefreshListView,
			LinkedList<Content> contents, String resString) {
		// Called first so the pull indicator finishes on every success path, including an empty
		// result.
		refreshComplete();
		LinkedList<Content> contents1 = CommonUtil.formatData(context,
				resString);
		newsContents.addAll(contents1);
		if (contents1.size() > 0) {
			// 如果分类列表数据小于16则没有更多，设置“pageIndex”=-1
			if (newsContents.size() < 16) {
				// When the first and only page is short, no adapter exists yet, so one is created
				// here. Later short totals only update the existing one.
				if (mAdapter == null) {
					mAdapter = new EServiceAdapter(context, newsContents);
					pullToRefreshListView.setAdapter(mAdapter);
				} else {
					mAdapter.updateView(newsContents);
				}
				pageIndex = -1;
			} else if (pageIndex == 1) {
				mAdapter = new EServiceAdapter(context,
						newsContents);
				pullToRefreshListView.setAdapter(mAdapter);
			} else {
				mAdapter.updateView(newsContents);
			}
		} else {
			// An empty page shows a notice and undoes the increment made by onPullUpToRefresh.
			CustomToast.showToast(getActivity(), "暂无更多数据!",
					1000);
			pageIndex--;
			if (mAdapter != null) {
				mAdapter.updateView(newsContents);
			}
		}
		// 关闭加载对话框
		dialogUtil.closeProgressDialog();
	}

	/**
	 * 请求分类列表
	 */
	private void getCategoriesList(final int flag) {
		// The flag selects the progress style: 0 shows and closes a blocking dialog (initial
		// load), and 1 ends the pull-to-refresh indicator instead. On success, both paths continue
		// in initData.
		params.put("level", "-1");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetCategoriesList", params,
				new BaseCallback<String>() {

					@Override
					public void onRequestBefore() {
						if (flag == 0) {
							dialogUtil.showProgressDialog("正在加载数据...");
						}
					}

					@Override
					public void onFailure(Request request, Exception e) {
						if (flag == 0) {
							dialogUtil.closeProgressDialog();
						} else {
							refreshComplete();
						}
						CustomToast.showToast(getActivity(), "连接服务器失败",
								1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						initData(resString);
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception e) {
						if (flag == 0) {
							dialogUtil.closeProgressDialog();
						} else {
							refreshComplete();
						}
						CustomToast.showToast(getActivity(), "请求数据错误",
								1000);
					}
				});
	}

	/**
	 * JSONArray.remove(int) exists only from API level 19, which is why this method carries the
	 * KITKAT target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initData(String info) {
		JSONObject object;
		try {
			object = new JSONObject(info);
			JSONObject jsonObject1 = object.getJSONObject("STATUS");
			// A missing or null status counts as an empty string, so the data branch is skipped
			// but contents are still requested below.
			String status = jsonObject1.isNull("status") ? "" : jsonObject1
					.getString("status");
			if ("true".equalsIgnoreCase(status)) {
				Type type = new TypeToken<LinkedList<Category>>() {
				}.getType();
				Gson gson = new Gson();
				JSONArray jsonArray = object.getJSONArray("DATA");
				// The element at index 8 is dropped before Gson maps the array to Category
				// objects.
				jsonArray.remove(8);
				LinkedList<Category> categories = gson.fromJson(
						jsonArray.toString(), type);
				// 保存全局分类list
				LannoriaFamilyApplication.getInstance().setCategoriesList(categories);
				int length = categories.size();
				// 取出默认类别下的二级分栏
				for (int i = 0; i < length; i++) {
					Category category = categories.get(i);
					String level = category.getLevel();
					String parentId = category.getParentId();
					if ("2".equalsIgnoreCase(level)
							&& parentId
									.equals("314dd043-7c38-4dac-ae06-204bb49d49d2")) {
						fragmentLabels.add(category);
					}
				}
				menuHeaderView = new RightSideslipLay(getActivity(),
						fragmentLabels);
				navigationView.addView(menuHeaderView);
				menuHeaderView
						.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
							@Override
							public void setupListGridItemClick(Category label) {
								label.getName();
								// 得到当前子类别id并刷新列表数据
								categoryId = label.getId();
								newsContents = new LinkedList<Content>();
								pageIndex = 1;
								closeMenu();
								getContentsList(getActivity(),
										mPullToRefreshListView, newsContents,
										categoryId, pageIndex);
							}

						});
				menuHeaderView
						.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
							@Override
							public void back() {
								closeMenu();
							}
						});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after both success and a JSONException, so the list is always loaded with the
		// current categoryId and pageIndex.
		getContentsList(getActivity(), mPullToRefreshListView, newsContents,
				categoryId, pageIndex);
	}

	/**
	 * Ends the pull-to-refresh state after a one-second delay, posted to the list view rather than
	 * run immediately.
	 */
	private void refreshComplete() {
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Used by the menu's item-click and back callbacks to hide the drawer.
	 */
	public void closeMenu() {
		drawerLayout.closeDrawer(navigationView);
	}

	public void openMenu() {
		drawerLayout.openDrawer(navigationView);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the simple class name stored in TAG.
	 */
	@Override
	public String getFragmentName() {
		return TAG;
	}
}
