/*
 * Shows a paged, pull-to-refresh list of approval workflow items fetched with operateType "over",
 * keeping only items whose operateType is passed or noPassed. onCreateView registers with
 * EventBus, wires the list and adapter in initView, then initFragment reads the arguments and
 * posts the first load. getApprovalList posts form parameters through OkHttpHelper, and its
 * callback hands the JSON to dealData, which parses it with Gson, filters it through selectData
 * and either replaces or appends adapter rows. The flag value picks the mode: 0 is the first or
 * resume load with a progress dialog, 1 is pull-down refresh and 2 is pull-up for the next page.
 * The shared page field records the last page whose rows arrived.
 */
package com.lannoria.family.activity.fragment.approvalfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.approval.ApprovalDetailActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.Approval;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalHistoryListFragment extends BaseFragment {

	private static final String TAG = ApprovalHistoryListFragment.class
			.getSimpleName();
	private View rootView;
	private ApprovalAdapter approvalAdapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Filtered rows of the latest response, rebuilt by selectData on every response and then
	 * handed to the adapter.
	 */
	private List<Approval.VerifyWorkflowListBean> newData;
	/**
	 * Fixed to "over" in initFragment, then sent as a request parameter and passed on to the
	 * detail screen.
	 */
	private String operateType;
	private Map<String, String> params;
	private SharedPreferences preferences;
	private String businessName;
	/**
	 * Stays false until the first onStop, so the first onResume does not duplicate the load that
	 * initFragment posts; every later resume reloads page 1.
	 */
	private boolean isonResumeRefresh;
	/**
	 * Read by pull-up to request page + 1. getApprovalList's own page parameter shadows this
	 * field, so only dealData and the refresh paths change it.
	 */
	private int page = 1;

	/**
	 * The businessName argument is read back in initFragment and sent URL-encoded as the title
	 * filter.
	 */
	public static ApprovalHistoryListFragment newInstance(String businessName) {
		Bundle bun = new Bundle();
		bun.putString("businessName", businessName);
		ApprovalHistoryListFragment fragment = new ApprovalHistoryListFragment();
		fragment.setArguments(bun);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_approval_history_list,
				container, false);
		// Unregistered in onDestroy; EventBus refuses to register a class with no @Subscribe
		// method, which onMessageEvent supplies.
		EventBus.getDefault().register(this);
		initView();
		initFragment();
		return rootView;
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.list);
		approvalAdapter = new ApprovalAdapter(mContext,
				R.layout.approval_list_item);
		mPullRefreshListView.setAdapter(approvalAdapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset before the flag 1 reload, so the next pull-up asks for page 2.
						page = 1;
						new GetDataTask(mContext, mPullRefreshListView)
								.execute(page, 1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// This asks for the next page. page moves forward once rows of that page
						// arrive, so the next pull-up continues from there.
						new GetDataTask(mContext, mPullRefreshListView)
								.execute(page + 1, 2);
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is shifted down by one to index the adapter data, so position
				// 1 maps to item 0.
				if (approvalAdapter.getmDatas().get(position - 1)
						.getWorkflowLogLevelId() != null) {
					// typeView is "1" only when the item has a workflowLogLevelId, levelType
					// "release" and levelStatus "ongoing"; every other item gets "2".
					if ("release"
							.equals(approvalAdapter.getmDatas()
									.get(position - 1).getLevelType())
							&& "ongoing".equals(approvalAdapter.getmDatas()
									.get(position - 1).getLevelStatus())) {
						bundle.putString("typeView", "1");
					} else {
						bundle.putString("typeView", "2");
					}
				} else {
					bundle.putString("typeView", "2");
				}
				// The bean must implement Parcelable, or this cast throws ClassCastException.
				bundle.putParcelable("VerifyWorkflowListBean",
						(Parcelable) approvalAdapter.getmDatas().get(position - 1));
				bundle.putString("operateType", operateType);
				pageJumpResultActivity(mContext, ApprovalDetailActivity.class,
						bundle);
			}
		});
	}

	private void initFragment() {
		businessName = getArguments().getString("businessName");
		preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		operateType = "over";
		// BOTH enables pull-down and pull-up, which drive the two listener methods.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The first load runs 50 ms later with flag 0, so it shows the progress dialog and
		// replaces the list contents.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getApprovalList(1, 0);
			}
		}, 50);
	}

	// 获取列表数据的接口
	public void getApprovalList(final int page, final int flag) {
		final DialogUtil dialogUtil = new DialogUtil(mContext);
		// userNo is null when the login preferences hold no value for it.
		String userNo = preferences.getString("userNo", null);
		if (flag == 0) {
			dialogUtil.showProgressDialog("正在加载...");
		}
		params = new HashMap<>();
		params.put("operateType", operateType);
		params.put("userNo", userNo);
		params.put("pageNum", String.valueOf(page));
		// Pages hold 10 rows before filtering, so a page can show fewer after selectData.
		params.put("numPerPage", "10");
		params.put("title", TextUtil.toURLEncoded(businessName));

		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		LogUtils.d("111", "列表接口：http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist||"
				+ params.toString());
		okHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=verifyMobile&_action=getVerifylist", params,
				new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
					}

					@Override
					public void onFailure(Request request, Exception e) {
						// Failure closes the dialog for every flag, while success and error close
						// it only when flag 0 opened it.
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(mContext, "连接服务器失败", 1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						if (flag == 0) {
							dialogUtil.closeProgressDialog();
						}
						dealData(resString, flag);
						LogUtils.d("111", "审批列表返回的数据：" + resString);
					}

					@Override
					public void onError(Response response, int errorCode,
										Exception e) {
						if (flag == 0) {
							dialogUtil.closeProgressDialog();
						}
						CustomToast.showToast(mContext, "请求数据错误", 1000);
					}
				});
	}

	/**
	 * A missing or null statusCode becomes "" and takes the message branch. A missing message, or
	 * bad JSON, throws JSONException, which is caught and shown as a toast.
	 */
	private void dealData(String resString, int flag) {
		try {
			JSONObject approvalObj = new JSONObject(resString);
			String resultCode;
			if (approvalObj.isNull("statusCode")) {
				resultCode = "";
			} else {
				resultCode = approvalObj.getString("statusCode");
			}
			if ("200".equals(resultCode)) {
				Gson gson = new Gson();
				Approval approval = gson.fromJson(
						approvalObj.getString("data"), Approval.class);
				List<Approval.VerifyWorkflowListBean> value = approval
						.getVerifyWorkflowList();
				// The page counter advances on the raw row count before filtering. For example, a
				// pull-up returning 10 rows with none passed or noPassed still moves page from 1
				// to 2, shows the no-more toast and leaves the list unchanged.
				if (flag == 2 && value.size() != 0) {
					page++;
				}
				selectData(value);
				if (newData.size() == 0) {
					if (flag == 2) {
						CustomToast.showToast(mContext, "暂无更多信息", 1000);
					} else {
						// For flags 0 and 1, an empty filtered result empties the displayed list.
						if (approvalAdapter.getmDatas().size() != 0) {
							approvalAdapter.clear();
						}
						approvalAdapter.notifyDataSetChanged();
					}
				} else {
					if (flag == 2) {
						// Pull-up appends, while the other flags replace the rows with the newData
						// list.
						approvalAdapter.addlist(newData);
					} else {
						if (approvalAdapter.getmDatas().size() != 0) {
							approvalAdapter.clear();
						}
						approvalAdapter.setmDatas(newData);
					}
					approvalAdapter.notifyDataSetChanged();
				}
			} else {
				CustomToast.showToast(mContext,
						approvalObj.getString("message"), 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(mContext, "服务器异常！", 1000);
		}
	}

	/**
	 * Keeps rows whose operateType is exactly "passed" or "noPassed", and skips null or empty
	 * ones. The result is both stored in newData and returned.
	 */
	private List<Approval.VerifyWorkflowListBean> selectData(
			List<Approval.VerifyWorkflowListBean> approval) {
		newData = new ArrayList<>();
		for (int i = 0; i < approval.size(); i++) {
			if (TextUtils.isEmpty(approval.get(i).getOperateType())) {
			} else {
				if ("passed".equals(approval.get(i).getOperateType())
						|| "noPassed"
								.equals(approval.get(i).getOperateType())) {
					newData.add(approval.get(i));
				}
			}
		}
		return newData;
	}

	@Override
	public void onResume() {
		super.onResume();
		// page is reset along with the reload so pull-up continues from page 2 afterwards.
		if (isonResumeRefresh) {
			page = 1;
			getApprovalList(1, 0);
		}
		// Reports a module access on every resume, using ModelList[0] and the application's
		// current user number.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[0],
				LannoriaFamilyApplication.getInstance().getUserNo());
	}

	@Override
	public void onStop() {
		super.onStop();
		isonResumeRefresh = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(List<Approval.VerifyWorkflowListBean> event) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 列表刷新
	private class GetDataTask extends AsyncTask<Integer, Void, String> {

		private Context context;
		private PullToRefreshListView mPullRefreshListView;

		public GetDataTask(Context context,
						   PullToRefreshListView mPullRefreshListView) {
			this.context = context;
			this.mPullRefreshListView = mPullRefreshListView;
		}

		/**
		 * params[0] is the page and params[1] the flag. The 2 second sleep keeps the pull
		 * indicator visible at least that long before onPostExecute ends it.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			try {
				Thread.sleep(2000);
				getApprovalList(params[0], params[1]);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends the pull animation started by either listener method and redraws the rows.
			approvalAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	class ApprovalAdapter extends CommonAdapter<Approval.VerifyWorkflowListBean> {

		public ApprovalAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Approval.VerifyWorkflowListBean item) {
			// Items with an empty workflowName show a placeholder title.
			if (!TextUtils.isEmpty(item.getWorkflowName())) {
				holder.setText(R.id.approval_name_tv, item.getWorkflowName());
			} else {
				holder.setText(R.id.approval_name_tv, "未命名");
			}
			// Shows the verify user number and the starter name joined by a space.
			holder.setText(R.id.create_person_tv, item.getVerifyUserNo() + " "
					+ item.getStartWorkflowUserName());
			holder.setText(R.id.create_date_tv, item.getStartWorkflowDateTime());
			holder.setText(R.id.status_tv, item.getOperateTypeName());

			// A levelStatus of "success" or "fail" picks yellow over any operateType color.
			// Otherwise "ready" gives red, "view" green, and "passed" or "noPassed" blue. Because
			// selectData admits only passed and noPassed rows, these rows end up yellow or blue.
			String status = item.getLevelStatus();
			if (!TextUtils.isEmpty(status)) {
				if (("success".equals(status) || "fail".equals(status))) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listyellow_color);
				} else if ("ready".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listred_color);
				} else if ("view".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listgreen_color);
				} else if ("passed".equals(item.getOperateType())
						|| "noPassed".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listblue_color);
				}
			} else {
				if ("ready".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listred_color);
				} else if ("view".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listgreen_color);
				} else if ("passed".equals(item.getOperateType())
						|| "noPassed".equals(item.getOperateType())) {
					holder.setTextColor(R.id.status_tv,
							R.color.approval_listblue_color);
				}
			}
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
