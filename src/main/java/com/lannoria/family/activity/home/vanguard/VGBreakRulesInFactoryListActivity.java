/*
 * Queries factory rule violations by car number and driver name and lists the results, opening a
 * detail screen for a chosen row. The search button clears any shown rows and calls getSearchList,
 * which rejects car numbers shorter than four characters and otherwise posts a stored-procedure
 * request through OkHttpHelper.videoPost. On success, initData parses the response into beans and
 * a new adapter. The adapter's ClickOne callback sends the bean at the tapped position to
 * VGBreakRulesInFactoryDetailActivity under the "bean" extra. A back-to-top DragView appears once
 * the list scrolls past its first rows.
 */
package com.lannoria.family.activity.home.vanguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.VGBreakRulesInFactoryAdapter;
import com.lannoria.family.model.VGBreakRulesInFactoryBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卫士：厂区违章查询
 *
 */
public class VGBreakRulesInFactoryListActivity extends BaseActivity implements VGBreakRulesInFactoryAdapter.ClickOneListener{
    private static final String TAG = VGBreakRulesInFactoryListActivity.class.getSimpleName();
    private DragView mDragView;
    private Button btn_qry;
    private PullToRefreshListView lv;
    private EditText et_carNo;
    private EditText et_name;
    /**
     * Overwritten from the header EditText at the start of each search, so this initial value is
     * never sent.
     */
    private String carNo = "2810";
    private String name = "";
    private TextView tv_title;
	private DialogUtil dialogUtil = new DialogUtil(this);
    private VGBreakRulesInFactoryAdapter mAdapter = null;
    /**
     * Shared with the adapter and with ClickOne, which indexes it by the tapped position; initData
     * replaces it with each parsed result.
     */
    private List<VGBreakRulesInFactoryBean> beans = new ArrayList<VGBreakRulesInFactoryBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vgbreak_rules_in_factory_list);
		
        initView();
		initList();
    }

    /**
     * The length check comes first, so a short car number shows a toast and sends nothing: "123"
     * (3 characters) is rejected while "1234" goes through. The name may be empty.
     */
    private void getSearchList(final int flag) {
    	carNo = et_carNo.getText().toString();
    	if(carNo.length()<4){
			CustomToast.showToast(getApplicationContext(), "车号长度不能少于4位！", 1000);
    	}else{
    		name = et_name.getText().toString();
    		JSONObject reqJson = null;
    		try {
    			// 参数逐个放入，避免输入中的引号破坏请求结构
				reqJson = new JSONObject();
				// Names the stored procedure and passes its arguments by position in a JSON array,
				// car number first and name second, e.g. Params ["1234",""].
				reqJson.put("procedureName", "[dbo].[ps_QueryViolateRule_Info]");
				reqJson.put("Params", new org.json.JSONArray().put(carNo).put(name));
			} catch (JSONException e1) {}
        	// The dialog opens only after the body is built; every callback except onRequestBefore
        	// closes it before handling the outcome.
        	dialogUtil.showProgressDialog("查询中...");
        	OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        	mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery", reqJson, new BaseCallback<String>() {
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
    	
    }
    
    /**
     * Expects StatueCode as the string "200" and result as a string that itself holds a JSON
     * array, so the array is parsed once from that string and again into beans. Any other code
     * shows the msg field and leaves the list as it was.
     */
    private void initData(String info) {
       	com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
		if(resobj.getString("StatueCode").equals("200")){	
				String resArrStr = resobj.getString("result");
				JSONArray resArr = JSON.parseArray(resArrStr);
				// Each row is mapped onto VGBreakRulesInFactoryBean; the title shows the parsed
				// count, e.g. 3 rows give 厂区违章查询（3）.
				beans = JSON.parseArray(resArr.toJSONString(), VGBreakRulesInFactoryBean.class);
				tv_title.setText("厂区违章查询（"+beans.size()+"）");
				// A new adapter wraps the new beans list; the old adapter still holds the list it
				// was built with.
				mAdapter = new VGBreakRulesInFactoryAdapter(this, beans,this);
				lv.setAdapter(mAdapter);
		}else{
			CustomToast.showToast(getApplicationContext(), resobj.getString("msg"), 1000);
		}
    }
    
    private void initView() {
    	mDragView = (DragView) findViewById(R.id.dv);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mDragView.setImageResource(R.drawable.icon_back_to_top);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("厂区违章查询");
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query header is added as a list header, so its fields and button are found through
        // the ListView.
        lv.getRefreshableView().addHeaderView(View.inflate(this, R.layout.vg_break_rules_infactory_qry_header, null));
        /** 单项按钮及相关事件 */
        et_carNo = (EditText) lv.getRefreshableView().findViewById(R.id.et_carno);
        et_name = (EditText) lv.getRefreshableView().findViewById(R.id.et_name);
        btn_qry = (Button) lv.getRefreshableView().findViewById(R.id.search_btn);
        btn_qry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The first search has no adapter to clear; later ones empty the shown rows before
            	// the new request.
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
                // Jumps to position 0 without smooth scrolling and hides the back-to-top view.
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
	public String getActivityName() {
		return null;
	}

	@Override
	public void ClickOne(View view, int pos) {
		Intent intent = new Intent(VGBreakRulesInFactoryListActivity.this,VGBreakRulesInFactoryDetailActivity.class);
    	intent.putExtra("bean", beans.get(pos));
		startActivity(intent);
	}
}
