/*
 * Fetches a list of BusInOut records for one date from the server and shows it in three ListViews,
 * with at most one shown at a time, chosen by three buttons. On create, a "loginResult" preference
 * decides whether to build the screen at once or first open LoginActivity and build it when that
 * returns OK. Setup runs in a fixed order: views and the progress dialog first, then today's date
 * written into mDate, then tab 0, which starts the first fetch. Every fetch reads its date back
 * from the text of mDate, so the date picker and the fetch share state through that view. A
 * successful response replaces the shared list and rebinds all three lists.
 */
package com.lannoria.family.activity.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.InOutAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.BusInOut;
import com.lannoria.family.url.Constants;
import com.lannoria.family.url.LoginURL;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusInOutActivity extends BaseActivity {
	private final static String TAG = BusInOutActivity.class.getSimpleName();

	/**
	 * Tab indexes 0, 1 and 2 map to these three lists in that order; the selected one is VISIBLE
	 * and the others GONE.
	 */
	private ListView mDayList,mNightList, mDNightList;
	private TextView mTitle, mDate;
	private Button mDay, mNight, mNightShift;

	private SharedPreferences preferences;
	private DialogUtil dialogUtil;

	/**
	 * Backs the adapters of all three tabs; initData assigns a new list object here rather than
	 * changing the old one, then builds new adapters over it.
	 */
	private ArrayList<BusInOut> mBusInOutInfos = new ArrayList<>();

	/**
	 * Index of the selected tab, 0 to 2; setanimation updates it.
	 */
	private int currIndex = 0;
	/**
	 * Width of one tab button in pixels; stays 0 until the first click measures it.
	 */
	private int btnWidth = 0;
	
	/**
	 * The selected date, with month zero-based as in Calendar; date() sets it to today, the picker
	 * overwrites it, and it seeds the picker with the current choice.
	 */
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_out);
		isLogin();
	}

	/**
	 * "isFirstIn" defaults to true, so with no saved value the login screen is shown.
	 */
	private void isLogin() {
		preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		// Order matters: initView creates dialogUtil and mDate, date() fills mDate, and
		// setanimation(0) selects tab 0, whose fetch needs both.
		if (!isFirstIn) {
			initView();
			date();
			setanimation(0);
		} else {
			Intent intent = new Intent();
			intent.setClass(BusInOutActivity.this, LoginActivity.class);
			// Request code 1 is the one onActivityResult checks to finish setup after login.
			startActivityForResult(intent, 1);
		}
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("交通车");
		mDate = (TextView) findViewById(R.id.date);
		mDay = (Button) findViewById(R.id.day);
		mDay.setOnClickListener(new MyOnClickListener(0));
		mNight = (Button) findViewById(R.id.night);
		mNight.setOnClickListener(new MyOnClickListener(1));
		mNightShift = (Button) findViewById(R.id.night_shift);
		mNightShift.setOnClickListener(new MyOnClickListener(2));

		mDayList = (ListView)findViewById(R.id.day_list);
		mNightList = (ListView)findViewById(R.id.night_list);
		mDNightList = (ListView)findViewById(R.id.d_night_list);
	}

	/**
	 * Opens a date picker seeded with year, month and day; when a date is set it stores it, writes
	 * it into mDate and fetches again for that date.
	 */
	public void datePickerDialog(View view) {
		new DatePickerDialog(BusInOutActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int mYear, int monthOfYear, int dayOfMonth) {
				year = mYear;
				month = monthOfYear;
				day = dayOfMonth;
				String date;
				// Zero-pads month and day to two digits; e.g. Calendar month 2 and day 5 give "03月
				// 05日", while month 10 and day 12 give "11月 12日".
				if((month + 1) < 10) {
					if(day < 10) {
						date = String.format("%d年 0%d月 0%d日", year, month + 1, day);
					} else {
						date = String.format("%d年 0%d月 %d日", year, month + 1, day);
					}
				} else {
					if(day < 10) {
						date = String.format("%d年 %d月 0%d日", year, month + 1, day);
					} else {
						date = String.format("%d年 %d月 %d日", year, month + 1, day);
					}
				}

				mDate.setText(date);
				getBusInOutInfo();
			}
		}, year, month, day).show();
	}

	/**
	 * Same formatting as the picker, applied to today's date; it does not fetch, leaving that to
	 * tab selection.
	 */
	private void date() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		String date;
		if((month + 1) < 10) {
			if(day < 10) {
				date = String.format("%d年 0%d月 0%d日", year, month + 1, day);
			} else {
				date = String.format("%d年 0%d月 %d日", year, month + 1, day);
			}
		} else {
			if(day < 10) {
				date = String.format("%d年 %d月 0%d日", year, month + 1, day);
			} else {
				date = String.format("%d年 %d月 %d日", year, month + 1, day);
			}
		}
		mDate.setText(date);
	}

	/**
	 * Records num as currIndex and applies the tab's styling; the TranslateAnimation spans from
	 * the old tab's offset to the new one, e.g. btnWidth 200 going from tab 0 to tab 2 gives 0 to
	 * 400.
	 */
	private void setanimation(int num) {
		Animation animation = new TranslateAnimation(btnWidth * currIndex, btnWidth * num, 0, 0);
		currIndex = num;
		animation.setFillAfter(true);
		animation.setDuration(300);
		setButtonTextSelectedColor(num);
	}

	/**
	 * Highlights the chosen button, shows its list and hides the other two; an index outside 0 to
	 * 2 unhighlights every button and hides all three lists.
	 */
	private void setButtonTextSelectedColor(int indexNum) {
		if (indexNum == 0) {
			mDay.setTextColor(getResources().getColor(R.color.header_color));
			mNight.setTextColor(getResources().getColor(R.color.white));
			mNightShift.setTextColor(getResources().getColor(R.color.white));
			mDay.setBackgroundResource(R.drawable.bargain_corner_bg);
			mNight.setBackgroundResource(R.drawable.recharge_corner_false);
			mNightShift.setBackgroundResource(R.drawable.allowance_corner_false);
			mDayList.setVisibility(View.VISIBLE);
			mNightList.setVisibility(View.GONE);
			mDNightList.setVisibility(View.GONE);
			// Only tab 0 asks the server again; tabs 1 and 2 rebind whatever list the last
			// response left.
			getBusInOutInfo();
		} else if (indexNum == 1) {
			mDay.setTextColor(getResources().getColor(R.color.white));
			mNight.setTextColor(getResources().getColor(R.color.header_color));
			mNightShift.setTextColor(getResources().getColor(R.color.white));
			mDay.setBackgroundResource(R.drawable.bargain_corner_false);
			mNight.setBackgroundResource(R.drawable.recharge_corner_bg);
			mNightShift.setBackgroundResource(R.drawable.allowance_corner_false);
			mDayList.setVisibility(View.GONE);
			mNightList.setVisibility(View.VISIBLE);
			mDNightList.setVisibility(View.GONE);
			// The third adapter argument matches the tab index, as in initData.
			InOutAdapter mAdapter = new InOutAdapter(BusInOutActivity.this, mBusInOutInfos, 1, 0);
			mNightList.setAdapter(mAdapter);
		} else if (indexNum == 2) {
			mDay.setTextColor(getResources().getColor(R.color.white));
			mNight.setTextColor(getResources().getColor(R.color.white));
			mNightShift.setTextColor(getResources().getColor(R.color.header_color));
			mDay.setBackgroundResource(R.drawable.bargain_corner_false);
			mNight.setBackgroundResource(R.drawable.recharge_corner_false);
			mNightShift.setBackgroundResource(R.drawable.allowance_corner_bg);
			mDayList.setVisibility(View.GONE);
			mNightList.setVisibility(View.GONE);
			mDNightList.setVisibility(View.VISIBLE);
			InOutAdapter mAdapter = new InOutAdapter(BusInOutActivity.this, mBusInOutInfos, 2, 0);
			mDNightList.setAdapter(mAdapter);
		}  else {
			mDay.setTextColor(getResources().getColor(R.color.white));
			mNight.setTextColor(getResources().getColor(R.color.white));
			mNightShift.setTextColor(getResources().getColor(R.color.white));
			mDay.setBackgroundResource(R.drawable.bargain_corner_false);
			mNight.setBackgroundResource(R.drawable.recharge_corner_false);
			mNightShift.setBackgroundResource(R.drawable.allowance_corner_false);
			mDayList.setVisibility(View.GONE);
			mNightList.setVisibility(View.GONE);
			mDNightList.setVisibility(View.GONE);
		}
	}

	/**
	 * Each button gets its own listener holding its tab index.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Measured on click rather than in initView, since a view reports width 0 until it has
			// been laid out.
			if (btnWidth == 0) {
				btnWidth = mDay.getWidth();
			}
			setanimation(index);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login returns OK for request 1, setup runs as in isLogin plus an explicit fetch; a
		// cancelled login closes this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					initView();
					date();
					setanimation(0);
					getBusInOutInfo();
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	private void getBusInOutInfo() {
		// Turns the displayed text back into a query value: spaces removed, 年 and 月 become "/", 日
		// dropped, so "<year>年 03月 05日" yields "<year>/03/05".
		String queryDate = mDate.getText().toString().replace(" ","").replace("年","/").replace("月","/").replace("日","");
		String url = String.format(LoginURL.GET_BUS_IN_OUT_URL, queryDate);
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();
		// onRequestBefore shows the progress dialog and each outcome has to close it; on success
		// that happens inside initData.
		mHttpHepler.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
				dialogUtil.showProgressDialog("正在加载...");
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(BusInOutActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(BusInOutActivity.this, "请求数据错误", 1000);
			}
		});
	}

	private void initData(String resString) {
		// Closed before parsing so every outcome below, including the exception paths, leaves no
		// dialog open.
		dialogUtil.closeProgressDialog();
		try {
			JSONObject responseObject = new JSONObject(resString);
			// A code other than 200, or a parse error, keeps the previous list and shows a message.
			if (responseObject.getInt("code") == 200) {
				// getInt and getJSONArray throw JSONException when "code" or "data" is missing,
				// which lands in the first catch.
				JSONArray jsonArray = responseObject.getJSONArray("data");
				Type listType = new TypeToken<ArrayList<BusInOut>>() {}.getType();
				Gson gson = new Gson();
				// This replaces the list, and all three tabs get a new adapter over it.
				mBusInOutInfos = gson.fromJson(jsonArray.toString(), listType);
				InOutAdapter mAdapter = new InOutAdapter(BusInOutActivity.this, mBusInOutInfos, 0, 0);
				mDayList.setAdapter(mAdapter);
				mNightList.setAdapter(new InOutAdapter(BusInOutActivity.this, mBusInOutInfos, 1, 0));
				mDNightList.setAdapter(new InOutAdapter(BusInOutActivity.this, mBusInOutInfos, 2, 0));
			} else {
				CustomToast.showToast(BusInOutActivity.this, "请求数据错误", 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(BusInOutActivity.this, "请求数据错误", 1000);
		} catch (Exception e) {
			// Catches anything else, such as a Gson error when "data" does not match the BusInOut
			// shape.
			e.printStackTrace();
			CustomToast.showToast(BusInOutActivity.this, "请求数据错误", 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from LoginActivity, reporting entry 11 of
		// Constants.ModelList with the user number.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[11], LannoriaFamilyApplication.getInstance().getUserNo());
	}

	@Override
	public String getActivityName() {
		// TAG holds the simple class name, "BusInOutActivity".
		return TAG;
	}
}
