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
import com.lannoria.family.model.CardInOut;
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
/**
 * 门禁进出记录：与交通车相同的日期与三个班次，列出各岗的刷卡与人员进出（InOutAdapter 的门禁行）。
 */
public class CardInOutActivity extends BaseActivity {
	private final static String TAG = CardInOutActivity.class.getSimpleName();

	private ListView mDayList,mNightList, mDNightList;
	private TextView mTitle, mDate;
	private Button mDay, mNight, mNightShift;

	private SharedPreferences preferences;
	private DialogUtil dialogUtil;

	private ArrayList<CardInOut> mCardInOutInfos = new ArrayList<>();

	private int currIndex = 0;
	private int btnWidth = 0;
	
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_out);
		isLogin();
	}

	private void isLogin() {
		preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			initView();
			date();
			setanimation(0);
		} else {
			Intent intent = new Intent();
			intent.setClass(CardInOutActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("门禁记录");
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
	public void datePickerDialog(View view) {
		new DatePickerDialog(CardInOutActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int mYear, int monthOfYear, int dayOfMonth) {
				year = mYear;
				month = monthOfYear;
				day = dayOfMonth;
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
				getCardInOutInfo();
			}
		}, year, month, day).show();
	}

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

	private void setanimation(int num) {
		Animation animation = new TranslateAnimation(btnWidth * currIndex, btnWidth * num, 0, 0);
		currIndex = num;
		animation.setFillAfter(true);
		animation.setDuration(300);
		setButtonTextSelectedColor(num);
	}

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
			getCardInOutInfo();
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
			InOutAdapter mAdapter = new InOutAdapter(CardInOutActivity.this, mCardInOutInfos, 1);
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
			InOutAdapter mAdapter = new InOutAdapter(CardInOutActivity.this, mCardInOutInfos, 2);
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

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (btnWidth == 0) {
				btnWidth = mDay.getWidth();
			}
			setanimation(index);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					initView();
					date();
					setanimation(0);
					getCardInOutInfo();
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	private void getCardInOutInfo() {
		String queryDate = mDate.getText().toString().replace(" ","").replace("年","/").replace("月","/").replace("日","");
		String url = String.format(LoginURL.GET_CARD_IN_OUT_URL, queryDate);
		OkHttpHelper mHttpHepler = OkHttpHelper.getInstance();
		mHttpHepler.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
				dialogUtil.showProgressDialog("正在加载...");
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(CardInOutActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(CardInOutActivity.this, "请求数据错误", 1000);
			}
		});
	}

	private void initData(String resString) {
		dialogUtil.closeProgressDialog();
		try {
			JSONObject responseObject = new JSONObject(resString);
			if (responseObject.getInt("code") == 200) {
				JSONArray jsonArray = responseObject.getJSONArray("data");
				Type listType = new TypeToken<ArrayList<CardInOut>>() {}.getType();
				Gson gson = new Gson();
				mCardInOutInfos = gson.fromJson(jsonArray.toString(), listType);
				InOutAdapter mAdapter = new InOutAdapter(CardInOutActivity.this, mCardInOutInfos, 0);
				mDayList.setAdapter(mAdapter);
				mNightList.setAdapter(new InOutAdapter(CardInOutActivity.this, mCardInOutInfos, 1));
				mDNightList.setAdapter(new InOutAdapter(CardInOutActivity.this, mCardInOutInfos, 2));
			} else {
				CustomToast.showToast(CardInOutActivity.this, "请求数据错误", 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(CardInOutActivity.this, "请求数据错误", 1000);
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToast(CardInOutActivity.this, "请求数据错误", 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[11], LannoriaFamilyApplication.getInstance().getUserNo());
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
