/*
 * Shows a card holder's name, department and balance, plus three tabbed lists of deals (bargain,
 * recharge, allowance) fetched from an HTTP service. At startup the isFirstIn flag in the
 * loginResult preferences is checked. A returning user gets the views, a delayed user-info fetch
 * and tab 0. A first-time user is sent to LoginActivity, and the same setup runs when it returns
 * OK. Every list request carries an info parameter that getParamInfo encrypts with the stored
 * token, and every response's data field is decrypted with that token. A tab switch resets the
 * shared paging state (pageIndex, loadMore, requestSeq, the lists), and getLists advances that
 * state as each page arrives.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.DealAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.Deal;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.AesCbcUtil;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 一卡通模块
 */
public class CardActivity extends BaseActivity {

	private static final String TAG = CardActivity.class.getSimpleName();
	private TextView mUserName, mDepartment, mRemain;
	private Button mBargain, mRecharge, mAllowance;
	private ListView mBargainList, mRechargeList, mAllowanceList;
	private LinearLayout mNoDataLayout;
	/**
	 * Selected tab, 0 to 2. It is the start offset of the next translation and is passed to
	 * getLists to choose between the address and username fields.
	 */
	private int currIndex = 0;
	/**
	 * Stays 0 until the first tab click reads the bargain button's width, so the startup call
	 * setanimation(0) translates from 0 to 0.
	 */
	private int btnWidth = 0;
	private JSONObject userInfoObject;
	/**
	 * Assigned in isLogin before any request runs; getParamInfo, getLists and initData all read
	 * the token key from it.
	 */
	private SharedPreferences preferences;
	/**
	 * All three lists are cleared on every tab change, and getLists appends each page of rows to
	 * the list of the shown tab.
	 */
	private List<Deal> bargainLists, rechargeLists, allowanceLists;
	/**
	 * One adapter is shared by all three lists. It is replaced when the first page of a tab
	 * arrives, and updated in place for later pages.
	 */
	private DealAdapter dealAdapter;
	private boolean mLastItemVisible = false; // 是否滚动到底部
	/**
	 * Set after a page of 11 or more rows and cleared while a next page is loading; the scroll
	 * listeners fetch the next page only while it is true.
	 */
	private boolean loadMore = false;
	/**
	 * Next page to request, reset to 1 on a tab change. getLists increments it after each parsed
	 * response, so a value of 2 in the init*List methods means the response was the first page.
	 */
	private int pageIndex = 1;
	/**
	 * Bumped on every tab change; responses to requests made before it are dropped.
	 */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		isLogin();
	}

	/**
	 * A missing isFirstIn flag counts as a first visit and opens the login screen with request
	 * code 1. initView must run before setanimation, because the tab switch clears the lists and
	 * styles the buttons that initView creates.
	 */
	private void isLogin() {
		preferences = this.getSharedPreferences("loginResult",
				MODE_PRIVATE);
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			initView();
			new GetDataTask().execute();
			setanimation(0);
		} else {
			Intent intent = new Intent();
			intent.setClass(CardActivity.this, LoginActivity.class);
			this.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Only the bargain and recharge lists get scroll listeners, so they are the only lists that
	 * request further pages with flag 1.
	 */
	private void initView() {
		bargainLists = new ArrayList<Deal>();
		rechargeLists = new ArrayList<Deal>();
		allowanceLists = new ArrayList<Deal>();

		mUserName = (TextView) findViewById(R.id.user_name);
		mDepartment = (TextView) findViewById(R.id.department);
		mRemain = (TextView) findViewById(R.id.remain_amount);

		mBargain = (Button) findViewById(R.id.bargain);
		mBargain.setOnClickListener(new MyOnClickListener(0));
		mRecharge = (Button) findViewById(R.id.recharge);
		mRecharge.setOnClickListener(new MyOnClickListener(1));
		mAllowance = (Button) findViewById(R.id.allowance);
		mAllowance.setOnClickListener(new MyOnClickListener(2));

		mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		mBargainList = (ListView) findViewById(R.id.consumed_list);
		mRechargeList = (ListView) findViewById(R.id.recharge_list);
		mAllowanceList = (ListView) findViewById(R.id.subsidy_list);
		
		mBargainList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int state) {
				// Fetches the next page only when scrolling stops near the bottom and loadMore is
				// set. Clearing loadMore first stops repeated idle events from sending a second
				// request before the first one completes.
				if (state == SCROLL_STATE_IDLE && mLastItemVisible) {
                    //当到达底部
                    if(loadMore) {
                        loadMore = false;
                        getBargainInfo(1);
                    }
                }
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // True once the last visible row reaches the next-to-last item. Example: first 5,
				 // visible 6, total 12 gives 11 >= 11. An empty list (total 0) is never at the
				 // bottom.
				 mLastItemVisible = (totalItemCount > 0) &&
	                        (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
			}

		});
		mRechargeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int state) {
				 if (state == SCROLL_STATE_IDLE && mLastItemVisible) {
	                    //当到达底部
	                    if(loadMore) {
	                        loadMore = false;
	                        getRechargeInfo(1);
	                    }
	                }
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 mLastItemVisible = (totalItemCount > 0) &&
	                        (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
			}

		});
		
	}
	
	/**
	 * currIndex is updated before setButtonTextSelectedColor. The response handlers pass currIndex
	 * to getLists, so it must already name the new tab.
	 */
	private void setanimation(int num) {
		Animation animation = new TranslateAnimation(btnWidth * currIndex,
				btnWidth * num, 0, 0);
		currIndex = num;
		animation.setFillAfter(true);
		animation.setDuration(300);

		setButtonTextSelectedColor(num);
	}

	/**
	 * Resets paging and bumps requestSeq before fetching page 1 of the chosen tab. Example: moving
	 * from tab 0 at pageIndex 3 with requestSeq 1 gives pageIndex 1 and requestSeq 2. A late tab-0
	 * reply tagged 1 is then dropped. Any index outside 0 to 2 deselects every tab, hides every
	 * list and sends no request.
	 */
	private void setButtonTextSelectedColor(int indexNum) {
		pageIndex = 1;
		requestSeq++;
		mLastItemVisible = false;
		loadMore = false;
		bargainLists.clear();
		rechargeLists.clear();
		allowanceLists.clear();
		if (indexNum == 0) {
			mBargain.setTextColor(getResources().getColor(R.color.header_color));
			mRecharge.setTextColor(getResources().getColor(R.color.white));
			mAllowance.setTextColor(getResources().getColor(R.color.white));
			mBargain.setBackgroundResource(R.drawable.bargain_corner_bg);
			mRecharge.setBackgroundResource(R.drawable.recharge_corner_false);
			mAllowance.setBackgroundResource(R.drawable.allowance_corner_false);

			mBargainList.setVisibility(View.VISIBLE);
			mRechargeList.setVisibility(View.GONE);
			mAllowanceList.setVisibility(View.GONE);
			
			getBargainInfo(0);
		} else if (indexNum == 1) {
			mBargain.setTextColor(getResources().getColor(R.color.white));
			mRecharge.setTextColor(getResources().getColor(R.color.header_color));
			mAllowance.setTextColor(getResources().getColor(R.color.white));
			mBargain.setBackgroundResource(R.drawable.bargain_corner_false);
			mRecharge.setBackgroundResource(R.drawable.recharge_corner_bg);
			mAllowance.setBackgroundResource(R.drawable.allowance_corner_false);

			mBargainList.setVisibility(View.GONE);
			mRechargeList.setVisibility(View.VISIBLE);
			mAllowanceList.setVisibility(View.GONE);

			getRechargeInfo(0);
		} else if (indexNum == 2) {
			mBargain.setTextColor(getResources().getColor(R.color.white));
			mRecharge.setTextColor(getResources().getColor(R.color.white));
			mAllowance.setTextColor(getResources().getColor(R.color.header_color));
			mBargain.setBackgroundResource(R.drawable.bargain_corner_false);
			mRecharge.setBackgroundResource(R.drawable.recharge_corner_false);
			mAllowance.setBackgroundResource(R.drawable.allowance_corner_bg);

			mBargainList.setVisibility(View.GONE);
			mRechargeList.setVisibility(View.GONE);
			mAllowanceList.setVisibility(View.VISIBLE);

			 getAllowanceInfo(0);
		} else {
			mBargain.setTextColor(getResources().getColor(R.color.white));
			mRecharge.setTextColor(getResources().getColor(R.color.white));
			mAllowance.setTextColor(getResources().getColor(R.color.white));
			mBargain.setBackgroundResource(R.drawable.bargain_corner_false);
			mRecharge.setBackgroundResource(R.drawable.recharge_corner_false);
			mAllowance.setBackgroundResource(R.drawable.allowance_corner_false);

			mBargainList.setVisibility(View.GONE);
			mRechargeList.setVisibility(View.GONE);
			mAllowanceList.setVisibility(View.GONE);
		}
	}

	/**
	 * Only request code 1 triggers setup on OK; here user info is fetched at once, without the
	 * task's delay. Any cancelled result closes the activity, including the re-login started by
	 * initData with code 2, whose OK result does nothing here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				initView();
				setanimation(0);
				getCardUserInfo();
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}

	/**
	 * Failures and HTTP errors only show a 1000 ms toast, so the header views keep their previous
	 * text.
	 */
	private void getCardUserInfo() {
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();

		mHttpHepler.get("http://card.example:81/ilifes",
				new BaseCallback<String>() {

					@Override
					public void onRequestBefore() {
					}

					@Override
					public void onSuccess(Response response, String resString) {
						initData(resString);
					}

					@Override
					public void onFailure(Request request, Exception e) {
						CustomToast.showToast(CardActivity.this, "连接服务器失败",
								1000);
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception e) {
						CustomToast.showToast(CardActivity.this, "请求数据错误",
								1000);
					}
				});
	}

	/**
	 * A non-200 code clears the application's cookie and user number and opens login with request
	 * code 2. Keys that are null or absent become empty text. A decryption or parse exception is
	 * only printed, so the header stays unchanged.
	 */
	private void initData(String resString) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {
				String data = responseObject.getString("data");
				String cKey = preferences.getString("token", null);
				String decryData = AesCbcUtil.Decrypt(
						AesCbcUtil.strToByte(data), cKey);
				userInfoObject = new JSONObject(decryData);
				mUserName.setText(userInfoObject.isNull("username") ? ""
						: userInfoObject.getString("username"));
				mDepartment.setText(userInfoObject.isNull("deppartment") ? ""
						: userInfoObject.getString("deppartment"));
				String remainText = userInfoObject.isNull("remain") ? ""
						: userInfoObject.getString("remain");
				mRemain.setText(remainText);
				
				
			} else {
				CustomToast.showToast(CardActivity.this, "请求数据错误请重新登录",
						1000);
				LannoriaFamilyApplication.getInstance().setCookie(null);
				LannoriaFamilyApplication.getInstance().setUserNo("");
				Intent intent = new Intent();
				intent.setClass(CardActivity.this, LoginActivity.class);
				this.startActivityForResult(intent, 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Flag 0 is a first load with a progress dialog, and flag 1 is a scroll-triggered next page
	 * without one. seq captures requestSeq now, so a callback can tell whether the tab changed
	 * meanwhile. The info parameter reads pageIndex at the moment the request is built.
	 */
	private void getBargainInfo(final int flag) {
		final DialogUtil dialogUtil = new DialogUtil(CardActivity.this);
		final int seq = requestSeq;
		if(flag == 0)
			dialogUtil.showProgressDialog("正在加载...");
		
		final String url = String.format("http://card.example:81/ilifes/bargain?info=%s",
				getParamInfo());
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();
		mHttpHepler.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onSuccess(Response response, String resString) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				// loadMore is re-armed before initBargainList, because getLists may clear it again
				// when the page is short. Re-arming after parsing would undo the no-more-data
				// state.
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				// A stale reply still closes its dialog above, but must not append rows to the
				// lists that the newer tab owns.
				if(seq != requestSeq)
					return;
				initBargainList(resString);
			}

			@Override
			public void onFailure(Request request, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				CustomToast.showToast(CardActivity.this, "连接服务器失败",
						1000);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				CustomToast.showToast(CardActivity.this, "请求数据错误",
						1000);
			}
		});
	}

	/**
	 * Only code 200 is handled; any other code is ignored silently. getLists returns null only
	 * when decryption or parsing fails, which switches every list off and shows the no-data
	 * layout. An empty array returns the empty list, so an empty list is shown instead.
	 */
	private void initBargainList(String resString) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {
				if (getLists(responseObject, bargainLists, currIndex) != null) {
					mNoDataLayout.setVisibility(View.GONE);
					if(pageIndex == 2){
						dealAdapter = new DealAdapter(CardActivity.this, bargainLists);
						mBargainList.setAdapter(dealAdapter);
					}else{
						dealAdapter.updateView(bargainLists);
					}
				} else {
					mBargainList.setVisibility(View.GONE);
					mRechargeList.setVisibility(View.GONE);
					mAllowanceList.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("cardcardcard", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("cardcardcard", e.toString());
		}
	}

	/**
	 * Follows the same flag, seq and loadMore rules as getBargainInfo, but closes the dialog after
	 * the list has been built rather than before.
	 */
	private void getRechargeInfo(final int flag) {
		final DialogUtil dialogUtil = new DialogUtil(CardActivity.this);
		final int seq = requestSeq;
		if(flag == 0)
			dialogUtil.showProgressDialog("正在加载...");
		final String url = String.format("http://card.example:81/ilifes/recharge?info=%s",
				getParamInfo());
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();
		mHttpHepler.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
				if(flag == 0)
					dialogUtil.showProgressDialog("正在加载...");
			}

			@Override
			public void onSuccess(Response response, String resString) {
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				if(seq == requestSeq)
					initReChargeList(resString);
				//当加载动画还没有关闭时关闭
				if(flag == 0)
					dialogUtil.closeProgressDialog();
			}

			@Override
			public void onFailure(Request request, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				CustomToast.showToast(CardActivity.this, "连接服务器失败",
						1000);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				if(flag == 1 && seq == requestSeq)
					loadMore = true;
				CustomToast.showToast(CardActivity.this, "请求数据错误",
						1000);
			}
		});
	}

	private void initReChargeList(String resString) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {
				if (getLists(responseObject, rechargeLists, currIndex) != null) {
					mNoDataLayout.setVisibility(View.GONE);
					if(pageIndex == 2){
						dealAdapter = new DealAdapter(CardActivity.this,
								rechargeLists);
						mRechargeList.setAdapter(dealAdapter);
					}else{
						dealAdapter.updateView(rechargeLists);
					}
				}else {
					mBargainList.setVisibility(View.GONE);
					mRechargeList.setVisibility(View.GONE);
					mAllowanceList.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same pattern, but never touches loadMore, since no scroll listener requests
	 * later allowance pages. The no-data layout is hidden before the request so that an earlier
	 * empty result does not linger.
	 */
	private void getAllowanceInfo(final int flag) {
		final DialogUtil dialogUtil = new DialogUtil(CardActivity.this);
		final int seq = requestSeq;
		if(flag == 0)
			dialogUtil.showProgressDialog("正在加载...");
		mNoDataLayout.setVisibility(View.GONE);
		final String url = String.format("http://card.example:81/ilifes/allowance?info=%s",
				getParamInfo());
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();
		mHttpHepler.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
				dialogUtil.showProgressDialog("正在加载...");
			}

			@Override
			public void onSuccess(Response response, String resString) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				if(seq != requestSeq)
					return;
				initAllowanceList(resString);
			}

			@Override
			public void onFailure(Request request, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				CustomToast.showToast(CardActivity.this, "连接服务器失败",
						1000);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if(flag == 0)
					dialogUtil.closeProgressDialog();
				CustomToast.showToast(CardActivity.this, "请求数据错误",
						1000);
			}
		});
	}

	/**
	 * Same handling as initBargainList, applied to the allowance list and adapter.
	 */
	private void initAllowanceList(String resString) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {
				if (getLists(responseObject, allowanceLists, currIndex) != null) {
					mNoDataLayout.setVisibility(View.GONE);
					if(pageIndex == 2){
						dealAdapter = new DealAdapter(CardActivity.this,
								allowanceLists);
						mAllowanceList.setAdapter(dealAdapter);
					}else{
						dealAdapter.updateView(allowanceLists);
					}
				} else {
					mBargainList.setVisibility(View.GONE);
					mRechargeList.setVisibility(View.GONE);
					mAllowanceList.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the query JSON: price mode -1, a window from DateUtils.getOldDate(-90) at 00:00:00 up
	 * to the current time, and the current pageIndex. It then encrypts the JSON with the stored
	 * token. A JSON or encryption exception yields null, which String.format turns into the text
	 * null in the URL.
	 */
	private String getParamInfo() {
		String result = null;
		String cKey = preferences.getString("token", null);
		JSONObject infoObject = new JSONObject();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String curDate = sdf.format(calendar.getTime());
		String startDate = DateUtils.getOldDate(-90) + " 00:00:00";
		try {
			infoObject.put("pricemode", -1);
			infoObject.put("searchStartDate", startDate);
			infoObject.put("searchEndDate", curDate);
			infoObject.put("pageIndex", pageIndex);
			infoObject.put("X-Requested-With", "XMLHttpRequest");

		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}  catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		try {
			result = AesCbcUtil.Encrypt(infoObject.toString(), cKey);
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * Appends the decrypted rows to dealLists and returns that same list, or null after any
	 * exception. A page of 11 or more rows sets loadMore, and a shorter page after page 1 clears
	 * it and shows a toast. Example: 15 rows on page 1 sets loadMore and moves pageIndex from 1 to
	 * 2. Four rows on page 2 then clears loadMore and leaves 19 rows. pageIndex advances before
	 * the rows are read, so a bad row leaves it advanced and the list partly filled.
	 */
	private List<Deal> getLists(JSONObject responseObject,
			List<Deal> dealLists, int currIndex) {
		try {
			String data = responseObject.isNull("data") ? ""
					: responseObject.getString("data");
			String cKey = preferences.getString("token", null);
			String decryData = AesCbcUtil.Decrypt(
					AesCbcUtil.strToByte(data), cKey);
			JSONArray dataArray = new JSONArray(decryData);
			int len = dataArray.length();
			if(len >= 11){
				loadMore = true;
			}else{
				if(pageIndex != 1){
					loadMore = false;
					CustomToast.showToast(getApplicationContext(), "没有更多数据！", 1000);
				}
			}
			pageIndex = pageIndex + 1;
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				Deal deal = new Deal();
				deal.setDealType(jsonObject.isNull("dealType") ? "" : jsonObject
						.getString("dealType"));
				deal.setDealTime(jsonObject.isNull("dealTime") ? "" : jsonObject
						.getString("dealTime"));
				deal.setDealAmount(jsonObject.isNull("amount") ? ""
						: jsonObject.getString("amount"));
				deal.setAfter(jsonObject.isNull("after") ? "" : jsonObject
						.getString("after"));
				deal.setBefore(jsonObject.isNull("before") ? "" : jsonObject
						.getString("before"));
				// The currIndex parameter shadows the field: tab 0 rows carry an address, and all
				// other tabs carry a username.
				if (currIndex == 0) {
					deal.setDealAddress(jsonObject.isNull("address") ? ""
							: jsonObject.getString("address"));
				} else {
					deal.setUsername(jsonObject.isNull("username") ? ""
							: jsonObject.getString("username"));
				}
				dealLists.add(deal);
			}
			return dealLists;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Waits 2000 ms on the worker thread and then starts the user-info request from there. An
	 * interrupt skips the fetch, and there is no result to post.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			try {
				Thread.sleep(2000);
				getCardUserInfo();
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Each button gets a fixed tab index. Clicking the already selected tab still resets and
	 * reloads it from page 1.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The width is read on the first click because it is still 0 before layout.
			if (btnWidth == 0) {
				btnWidth = mBargain.getWidth();
			}
			setanimation(index);

		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Each resume reports a visit using entry 9 of Constants.ModelList and the current user
	 * number.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.postMobileModelAccessCount(
				Constants.ModelList[9], LannoriaFamilyApplication
						.getInstance().getUserNo());
	}
}
