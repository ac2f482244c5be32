/*
 * Loads one exit-permit application and shows it on two pager tabs: the main record and the goods
 * leaving. It can also confirm the application's closing. onCreate builds the query URL from the
 * application number and the device MAC address, builds the views, tabs and adapter in that order,
 * then requests the details. initData gives the "backMMsg" object to the first tab and the
 * "backDMsg" array to the second. A successful close shows the server message and reloads the
 * details after one second through the same url field.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.vgfragment.TempCarsGotoFactoryApplyTab1Fragment;
import com.lannoria.family.activity.fragment.vgfragment.TempCarsGotoFactoryApplyTabFragment;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.MacUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.ViewPagerIndicator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：出门证详情及结案
 */
public class TempCarsGotoFactoryApplyHolderActivity extends BaseActivity {
    private static final String TAG = TempCarsGotoFactoryApplyHolderActivity.class.getSimpleName();
    private ViewPagerIndicator mIndicator;
    /**
     * The order of these titles sets the page order, and initData relies on it when it fetches the
     * fragments at positions 0 and 1.
     */
    private List<String> mTitles = Arrays.asList("主档", "出门物资");
    private List<Fragment> mContents = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private TextView btn_sure;
    private SharedPreferences preferences;
    private String userNo;
    private DialogUtil dialogUtil = new DialogUtil(this);

	public String applyNo = "" ;
	public String url = "" ;
	public String macAddress = "" ;  // 设备mac地址


    /*************************************
     * 重写方法
     *************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_cars_goto_factory_apply_holder);

		applyNo = getIntent().getStringExtra("urlParam");
		macAddress = MacUtils.getMac(this);
		// Both values are URL-encoded so that characters such as '&' or spaces in a scanned number
		// cannot split the query string.
		url = String.format("http://gateway.example:8083/lm/do/lmjjExitTicketEdit/queryAPP?strApplyNo=%s&macaddress=%s",encodeParam(applyNo),encodeParam(macAddress));

        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Holds null if no userNo was saved under "loginResult".
        userNo = preferences.getString("userNo", null);
        // _initView must come first because _setUpIndicator uses mIndicator and mViewPager, and
        // _fillTitle must come before _setUpIndicator because it creates mAdapter.
        _initView();
        _fillTitle();
        _setUpIndicator();

		_getInfoByCode(url);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

	/**
	 * Returns null for null input. UTF-8 is a charset every Java platform must support, so the
	 * catch is not expected to run.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	//获取详情
	private void _getInfoByCode(final String url){
		dialogUtil.showProgressDialog("正在加载数据...");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		Log.d("111", "url------" + url);
		mHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TempCarsGotoFactoryApplyHolderActivity.this, "请求服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TempCarsGotoFactoryApplyHolderActivity.this, "请求数据错误", 1000);
			}
		});
	}
	private void initData(String resString) {
		// The empty object is replaced by the parse result. On a parse error the method shows a
		// toast and returns before any field is read.
		JSONObject resobj = new JSONObject();
		try {
			resobj = JSON.parseObject(resString);
		} catch (NumberFormatException | JSONException e) {
			CustomToast.showToast(this.getApplicationContext(), "解析数据错误", 1000);
			return;
		}

		// A missing status key, or any value other than "200", leads to the toast with the
		// server's "msg".
		if (resobj.containsKey("status") && resobj.getString("status").equals("200")) {

			// Without "backDMsg" the tabs are left as they are and only the server message is
			// shown.
			if (!resobj.containsKey("backDMsg")) {
				CustomToast.showToast(this, resobj.getString("msg"), 1000);
			} else {

				JSONObject obj = resobj.getJSONObject("backMMsg");
				JSONArray arr = resobj.getJSONArray("backDMsg");

				List<Fragment> listFrag = getSupportFragmentManager().getFragments();

				// The fragments are taken by position from the fragment manager and cast, so this
				// depends on both pager fragments being attached in title order.
				TempCarsGotoFactoryApplyTabFragment tab1 =
						(TempCarsGotoFactoryApplyTabFragment) getSupportFragmentManager().getFragments().get(0);
				tab1.fillView(obj);

				TempCarsGotoFactoryApplyTab1Fragment tab2 =
						(TempCarsGotoFactoryApplyTab1Fragment) getSupportFragmentManager().getFragments().get(1);
				tab2.initTabData(arr);

			}

		} else {
			CustomToast.showToast(this, resobj.getString("msg"), 1000);
		}
	}
    private void _setUpIndicator() {
        // 设置可见的tab数量
        mIndicator.setVisibleTabCount(2);
        // 设置tab名称
        mIndicator.setTabItemTitles(mTitles);
        // A limit of 4 is above the page count of 2, so both tab fragments stay created and can be
        // filled by initData.
        mViewPager.setOffscreenPageLimit(4);// 预加载
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
    }

    private void _fillTitle() {
        TempCarsGotoFactoryApplyTabFragment viewPage1 = null;
        TempCarsGotoFactoryApplyTab1Fragment viewPage2 = null;
        // Each known title creates its fragment once; a title matching neither name adds no page.
        for (String title : mTitles) {
            if (title.equals("主档")) {
                viewPage1 = TempCarsGotoFactoryApplyTabFragment.newInstance(title);
                mContents.add(viewPage1);
                continue;
            }
            if (title.equals("出门物资")) {
                viewPage2 = TempCarsGotoFactoryApplyTab1Fragment.newInstance(title);
                mContents.add(viewPage2);
            }
        }
        // The adapter reads mContents on every call, so its page count always matches the
        // fragments built above.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {

                return mContents.size();
            }

            @Override
            public Fragment getItem(int position) {

                return mContents.get(position);
            }

        };
    }


	private void _initView() {
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

        btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              sureToSubmit();
            }
        });

    }

    private void sureToSubmit() {
        dialogUtil.showProgressDialog("正在加载数据...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // This local url is the close request; the url field still holds the detail query used for
        // the refresh.
        String url = String.format("http://gateway.example:8083/lm/do/lmjjExitTicketEdit/confirmForEnd?strApplyNo=%s&userNo=%s&macaddress=%s",encodeParam(applyNo),encodeParam(userNo),encodeParam(macAddress));
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TempCarsGotoFactoryApplyHolderActivity.this, "请求服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData1(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TempCarsGotoFactoryApplyHolderActivity.this, "请求数据错误", 1000);
            }
        });
    }
	private void initData1(String resString) {
		JSONObject resobj = JSON.parseObject(resString);
        // Comparing with "200" first also covers a missing status, which goes to the else branch.
        if("200".equals(resobj.getString("status"))) {
            CustomToast.showToast(this,resobj.getString("msg"),1000);
            // One second after a successful close, the details are fetched again through the url
            // field so the tabs show the updated record.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //查询最新数据
                    _getInfoByCode(url);
                }
            },1000);
        }else{
            // If the server sends no "msg", the fallback close-failed text is shown instead.
            CustomToast.showToast(this,resobj.getString("msg")==null?"结案失败":resobj.getString("msg"),1000);
        }
	}


}
