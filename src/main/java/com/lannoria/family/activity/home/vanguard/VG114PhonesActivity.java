/*
 * Searches a phone directory by department name and lists the matches. Tapping the search button
 * in the list header clears any shown rows, reads the department text and sends a GET request. On
 * success, initData parses the body into beans and a new adapter, and the title and a sliding tip
 * banner show the match count. The adapter reports a tapped number through clickCall, which passes
 * it to callPhone. A back-to-top DragView appears once the list scrolls past its first rows and
 * returns the list to the top when tapped.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.adapter.VG114PhonesAdapter;
import com.lannoria.family.model.VG114PhoneBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VG114PhonesActivity extends VGBaseActivity implements VG114PhonesAdapter.ClickCallListener{
    private static final String TAG = VG114PhonesActivity.class.getSimpleName();
    private DragView mDragView;
    private Button btn_qry;
    private PullToRefreshListView lv;
    private EditText et_deptName;
    /**
     * Refreshed from the header's EditText at the start of each search, so this empty initial
     * value is never sent.
     */
    private String deptName = "";
    private TextView tv_title;
	private ImageView iv_call;
	/**
	 * Built in the field initializer with this activity as its context; the same instance opens
	 * and closes the progress dialog for each search.
	 */
	private DialogUtil dialogUtil = new DialogUtil(this);
    private VG114PhonesAdapter mAdapter = null;
    /**
     * Cleared in place when a new search starts, then replaced by the list parsed in initData.
     */
    private List<VG114PhoneBean> beans = new ArrayList<VG114PhoneBean>();
    /**
     * Banner that slides down to report how many rows a search returned; its first child must be a
     * CardView whose first child is the count TextView.
     */
    private RelativeLayout tv_ani;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vg114_phones);
		
        // initView must run before initList, because initList configures the list view that
        // initView looks up.
        initView();
		initList();
    }

    /**
     * Each completion callback closes the progress dialog opened here; only onSuccess reaches
     * initData, while failures and error responses just show a toast.
     */
    private void getSearchList(final int flag) {
    	deptName = et_deptName.getText().toString();
        Map<String, String> paras = new HashMap<String, String>();
        paras.put("deptName", deptName);
        dialogUtil.showProgressDialog("查询中...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Asks for page 1 with up to 40000 rows per page, so a whole result set arrives in one
        // response; the department name goes through TextUtil.toURLEncodedGBK before it is placed
        // in the query string.
        mHttpHelper.get(String.format("http://gateway.example:8083/du/do/duLinePhoneManage/listDataForMobile?deptName=%s&pageNum=1&numPerPage=40000", TextUtil.toURLEncodedGBK(deptName)), 
        		new BaseCallback<String>() {
            @Override
        	public void onRequestBefore() {	
            }

            @Override
        	public void onFailure(Request request, Exception e) {  
            	dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "连接服务器失败", 1000);
        	}

            @Override
        	public void onSuccess(Response response, String resString){	
            	dialogUtil.closeProgressDialog();
            	initData(resString);
        	}

            @Override
        	public void onError(Response response,int errorCode, Exception e) {
            	dialogUtil.closeProgressDialog();
                CustomToast.showToast(getApplicationContext(), "请求数据错误", 1000);
        	}
        });  
    }
    
    /**
     * Expects a JSON object whose integer statusCode is 200 and whose list array holds the rows;
     * any other code shows the server's message field and leaves the list and adapter as they
     * were.
     */
    private void initData(String info) {
       	JSONObject resobj = JSON.parseObject(info);
		if(resobj.getIntValue("statusCode")==200){	
				JSONArray resArr = resobj.getJSONArray("list");	
				beans = JSON.parseArray(resArr.toJSONString(), VG114PhoneBean.class);
				// The title and the banner both show the count, e.g. 12 parsed rows give a title
				// ending in （12） and a banner text containing 12.
				tv_title.setText("114电话簿（"+beans.size()+"）");
				((TextView)((CardView)(tv_ani.getChildAt(0))).getChildAt(0)).setText("查询到"+beans.size()+"笔数据");
				showTipView();
				// A new adapter is built because beans now refers to a new list, not the one the
				// old adapter holds.
				mAdapter = new VG114PhonesAdapter(this, beans,this);
				lv.setAdapter(mAdapter);
		}else{
			CustomToast.showToast(getApplicationContext(), resobj.getString("message"), 1000);
		}
    }
    
	/**
	 * Runs only while the banner sits at translation 0, so a search that finishes while the banner
	 * is still moved does not start a second animation.
	 */
	private void showTipView() {
		float curTranslationY = tv_ani.getTranslationY();
		if (curTranslationY == 0) {
			//执行动画
			int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
			ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani, "translationY", 0, height);
			ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani, "translationY", height, 0);
			AnimatorSet set = new AnimatorSet();
			animator.setDuration(800);
			animatorBack.setDuration(800);
			// The return slide waits for both the 1800 ms delay and the forward slide, which start
			// together: the banner slides down over 800 ms, stays until 1800 ms, then slides back,
			// ending near 2600 ms.
			set.play(animatorBack).after(1800).after(animator);
			set.start();
		}
	}
	
    private void initView() {
    	mDragView = (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title=(TextView) findViewById(R.id.tv_title);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query header is added as a list header, so its EditText and button are looked up
        // inside the ListView, not in the activity layout.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_114_phones_qry_header, null));
        /** 单项按钮及相关事件 */
        et_deptName = (EditText) lv.getRefreshableView().findViewById(R.id.et_deptName);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The first search has no adapter and nothing to clear; later searches empty the
            	// shown rows before the dialog appears.
            	if(mAdapter != null){
            		beans.clear();
            		mAdapter.notifyDataSetChanged();
            	}
                getSearchList(0);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
            }
        });
        
        // 设置事件监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shown only once the first visible position is 2 or more; at 0 or 1 it stays
                // hidden.
                if (firstVisibleItem >= 2) {
                    mDragView.setVisibility(View.VISIBLE);
                } else {
                    mDragView.setVisibility(View.GONE);
                }
            }
        });
        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }
	
	private void initList() {
        // With pulling disabled, rows load only through the search button.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	
	@Override
	public void clickCall(View view, String phoneNo) {
		callPhone(phoneNo);
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
