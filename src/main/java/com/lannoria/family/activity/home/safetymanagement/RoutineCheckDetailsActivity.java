/*
 * Shows the details of one routine inspection record fetched from the server. onCreate builds the
 * request from the "dangerSourceId" extra and calls getDangerSourceById. That method shows a
 * progress dialog and passes a successful response body to initData; its failure and error
 * callbacks close the dialog themselves and show a toast. initData fills the inspector name and
 * check time, then inflates one row per entry of "checkItemDetailList" into the v_checkItemHolder
 * layout. For each entry, initImage adds a clickable thumbnail per image, and a tap opens
 * ImageDetailsActivity with that entry's whole image list.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全隐患排查详情
 *
 */

public class RoutineCheckDetailsActivity extends BaseActivity {
	/**
	 * Holds the simple class name; getActivityName returns it.
	 */
	private static final String TAG = RoutineCheckDetailsActivity.class.getSimpleName();
	/**
	 * Created in initView and used by every request path, first to show the progress dialog and
	 * then to close it.
	 */
	private DialogUtil dialogUtil=null;
	private Context mContext=null;
	private TextView tv_inspectorName,tv_checkTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routine_check_details);
		// Must be set before initView, because the DialogUtil built there and every inflater,
		// toast and Glide call below use mContext.
		mContext=this;
		initView();
		// The id extra is substituted for %s; if the extra is missing, String.format writes the
		// text "null" into the query.
		String url = String.format("http://erp.company.example/erp/es/do?_pageId=esjjDangerSourceInspect&_action=getInspectDetailById&id=%s", getIntent().getStringExtra("dangerSourceId"));
		getDangerSourceById(url);
	}
	private void initView(){
		dialogUtil = new DialogUtil(mContext);
		tv_inspectorName=(TextView)findViewById(R.id.tv_inspectorName);
		tv_checkTime=(TextView)findViewById(R.id.tv_checkTime);
	}
	//请求详情数据
	private void getDangerSourceById(String url){
		// The dialog stays open until a callback closes it: onFailure and onError close it
		// directly, and onSuccess leaves that to initData.
		dialogUtil.showProgressDialog("正在加载数据...");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
				
			}
			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(mContext, "请求服务器失败", 1000);
			}
			@Override
			public void onSuccess(Response response, String resString) {
				
				initData(resString);
				
			}
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				 dialogUtil.closeProgressDialog();
				 CustomToast.showToast(mContext, "请求数据错误", 1000);
			}
		});
	}
	
	private void initData(String resString){
		dialogUtil.closeProgressDialog();
		try {
			
			// A body that is not a JSON object throws here and goes to the catch, so nothing is
			// filled in.
			JSONObject responseObject=new JSONObject(resString);
			// A missing or JSON-null field passes null to setText, which leaves the view showing
			// no text.
			tv_inspectorName.setText(responseObject.isNull("INSPECTOR_NAME")?null:responseObject.getString("INSPECTOR_NAME"));
			tv_checkTime.setText(responseObject.isNull("CHECK_DATE_TIME")?null:responseObject.getString("CHECK_DATE_TIME"));
			JSONArray checkItemArray=null;
			
			
			if (responseObject.isNull("checkItemDetailList")) {
				checkItemArray=null;
			}else{
				checkItemArray=responseObject.getJSONArray("checkItemDetailList");
			}
			// A missing list counts as length 0, so the loop below never runs and only the two
			// header fields are shown.
			final int checkItemLen=checkItemArray==null?0:checkItemArray.length();
			if (checkItemArray!=null&&checkItemLen!=0) {
				for (int i = 0; i < checkItemLen; i++) {
					
					JSONObject checkItemObj=checkItemArray.getJSONObject(i);
						// Both layouts are inflated for every entry, but INT_IS_PASSED below
						// decides which one of them is added to the holder.
						View v_checkItem=LayoutInflater.from(mContext).inflate(R.layout.routine_check_item, null);
						View v_checkItem2=LayoutInflater.from(mContext).inflate(R.layout.routine_check_item2, null);
						TextView tv_itemName = (TextView)v_checkItem.findViewById(R.id.tv_check);
						TextView tv_desc = new TextView(mContext);
						TextView tv_itemName2 = (TextView)v_checkItem2.findViewById(R.id.tv_check2);
						tv_desc.setText(checkItemObj.isNull("ITEM_DESC")?null:checkItemObj.getString("ITEM_DESC"));
						tv_itemName.setText(checkItemObj.isNull("CHECK_ITEM_CONTENT")?null:checkItemObj.getString("CHECK_ITEM_CONTENT"));
						LinearLayout v_checkItemHolder=(LinearLayout) findViewById(R.id.v_checkItemHolder);
			
						
						JSONArray itemImageArray=null;
						if (checkItemObj.isNull("itemImageList")) {
							itemImageArray=null;
						}else{
							itemImageArray=checkItemObj.getJSONArray("itemImageList");
						}
						LinearLayout img_container=(LinearLayout) v_checkItem.findViewById(R.id.img_container);
						
						String passStatus = null;
						if (checkItemObj.isNull("INT_IS_PASSED")) {
							passStatus=null;
						}else{
							passStatus=checkItemObj.getString("INT_IS_PASSED");
						}
						
						// Only the exact string "0" takes this branch. Any other value or a
						// missing field uses the second layout with its own text color; for
						// example, an entry {"INT_IS_PASSED":"0"} adds v_checkItem, while {} adds
						// v_checkItem2.
						if ("0".equals(passStatus)) {
							tv_itemName.setTextColor(Color.parseColor("#cd0c0f"));
							v_checkItemHolder.addView(v_checkItem);
						}else{
							tv_itemName2.setText(checkItemObj.isNull("CHECK_ITEM_CONTENT")?null:checkItemObj.getString("CHECK_ITEM_CONTENT"));
							tv_itemName2.setTextColor(Color.parseColor("#5fb878"));
							v_checkItemHolder.addView(v_checkItem2);
						}
						
						initImage(itemImageArray, img_container);
						
				}
			}
			
		} catch (JSONException e) {
			// If parsing fails partway through, rows already added stay on screen and a toast is
			// shown on top of them.
			e.printStackTrace();
			CustomToast.showToast(mContext, "请求数据错误", 1000);
		}
	}
	
	private void initImage(JSONArray itemImageArray,LinearLayout img_container){
		// A null or empty image list adds no thumbnails.
		final int itemImageLen=itemImageArray==null?0:itemImageArray.length();
		if (itemImageArray!=null&&itemImageLen!=0) {
			for (int j = 0; j < itemImageLen; j++) {
				try {
					JSONObject imgItemObj=itemImageArray.getJSONObject(j);
					// IMAGE_PATH is appended to a fixed server prefix; a missing path leaves only
					// the prefix.
					String url = "http://erp.company.example/erp"+(imgItemObj.isNull("IMAGE_PATH")?"":imgItemObj.getString("IMAGE_PATH"));
					img_container.setDividerPadding(DipHelper.dip2px(mContext,15));
					LinearLayout imgbox = new LinearLayout(mContext);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,46),DipHelper.dip2px(mContext,46));
					layout.setMargins(DipHelper.dip2px(mContext,15), 0, 0, 0);
					// The next line replaces these params with ones of the same 46dp square size
					// plus a 15dp left margin.
					imgbox.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(mContext,46),DipHelper.dip2px(mContext,46)));
					imgbox.setLayoutParams(layout);
					ImageView imageView = new ImageView(mContext);
					// The image fills its 46dp box.
					imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Glide shows img_loading until the download finishes and img_load_error if it
					// fails.
					Glide.with(mContext).load(url).placeholder(R.drawable.img_loading).error(R.drawable.img_load_error).into(imageView);
					imgbox.addView(imageView);
					imgbox.setClickable(true);
					img_container.addView(imgbox);

					// Every thumbnail's listener captures this same array, so a tap sends the
					// whole list and not the position of the tapped image.
					final JSONArray finalArray=itemImageArray;
					imgbox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RoutineCheckDetailsActivity.this, ImageDetailsActivity.class);
							intent.putExtra("imageArray", finalArray.toString());
							startActivity(intent);
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A bad entry ends the loop: thumbnails already added stay and later ones are
					// skipped.
					return;
				}
			}
		}
	}
	
	@Override
	public String getActivityName() {
		return TAG;
	}

}
