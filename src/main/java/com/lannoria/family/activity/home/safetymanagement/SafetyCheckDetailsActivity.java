/*
 * Shows the details of one hazard source and lets the user record a hidden danger against it.
 * onCreate requests the URL passed in the "url" extra. On success, initData checks statusCode,
 * fills the text fields and stores ID, DEPT_NO and the check item array in fields. initPhone and
 * initCheck turn the emergency phone list and the check item list into child lists for two
 * ExpandableListViews, and initImage adds tappable thumbnails. onClick_check depends on the fields
 * set by initData and opens an AddPopWindow with them.
 */
package com.lannoria.family.activity.home.safetymanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.MyBaseExpandableListAdapter;
import com.lannoria.family.model.Group;
import com.lannoria.family.model.Item;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.AddPopWindow;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 危险源检查
 */

public class SafetyCheckDetailsActivity extends BaseActivity {
	private static final String TAG = SafetyCheckDetailsActivity.class.getSimpleName();
	private DialogUtil dialogUtil;
	/**
	 * exlist shows emergency phones split into two groups; exlist2 shows check items under one
	 * group.
	 */
	private ExpandableListView exlist,exlist2;
	/**
	 * Reassigned every time a list gets a new adapter, so after loading it refers to whichever
	 * adapter was set last.
	 */
	private MyBaseExpandableListAdapter myAdapter = null;
	private ArrayList<Group> gData=null;
	private ArrayList<Group> gData2=null;
	/**
	 * Child lists per group, indexed like gData and gData2; initPhone and initCheck fill them once
	 * the response arrives.
	 */
	private ArrayList<ArrayList<Item>> iData =null;
	private ArrayList<ArrayList<Item>> iData2 =null;
	/**
	 * lData1 collects phones of TYPE "inside", lData2 all other phones, and lData3 the check item
	 * contents.
	 */
	private ArrayList<Item > lData1= new ArrayList<Item>();
	private ArrayList<Item> lData2= new ArrayList<Item>();
	private ArrayList<Item> lData3= new ArrayList<Item>();
	private TextView tv_code,tv_factor,tv_name,tv_type,tv_class,tv_mainSafeguard,tv_creticalSafeguard,btn_check;
	private ScrollView mscrollView;
	/**
	 * Stays null until initData parses a response without a 500 status; it is then the record's ID
	 * or an empty string, and either one lets onClick_check open the popup.
	 */
	private String id;
	private String deptNo;
	/**
	 * Filled by initData from checkItemList, then sent as a JSON string by onClick_check.
	 */
	private JSONArray checkArray;
	private AddPopWindow addPopWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_check_details);
		initViews();
		mscrollView.smoothScrollTo(0, 20);
		getDangerSourceByCode(getIntent().getStringExtra("url"));
	}
	//添加隐患
	public void onClick_check(View v){
		// id is only set once the response is parsed; a record without checkItemList hands on an
		// empty check list.
		if (id==null) {
			CustomToast.showToast(SafetyCheckDetailsActivity.this, "暂无数据", 1000);
			return;
		}
		// A null check list becomes "[]", so the window always receives a JSON array string.
		addPopWindow = new AddPopWindow(SafetyCheckDetailsActivity.this,checkArray==null?"[]":checkArray.toString(),id,deptNo);
		addPopWindow.showPopupWindow(btn_check);
		addPopWindow.setOnDismissListener(new CommonUtil.popupDismissListener(this));
		// Sets the activity's background alpha to 0.5 while the popup is open.
		CommonUtil.backgroundAlpha(SafetyCheckDetailsActivity.this, 0.5f);
	}

	private void initViews() {
		// The child-list holders must exist before the adapters below are built, because those
		// adapters receive them while they are still empty.
		iData= new ArrayList<ArrayList<Item>>();
		iData2= new ArrayList<ArrayList<Item>>();
		dialogUtil = new DialogUtil(this);
		mscrollView=(ScrollView)findViewById(R.id.sv);
		btn_check=(TextView)findViewById(R.id.btn_check);
		exlist=(ExpandableListView)findViewById(R.id.exlist);
		exlist2=(ExpandableListView)findViewById(R.id.exlist2);
		tv_code=(TextView)findViewById(R.id.tv_code);
		tv_factor=(TextView)findViewById(R.id.tv_factor);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_type=(TextView)findViewById(R.id.tv_type);
		tv_class=(TextView)findViewById(R.id.tv_class);
		tv_mainSafeguard=(TextView)findViewById(R.id.tv_mainSafeguard);
		tv_creticalSafeguard=(TextView)findViewById(R.id.tv_creticalSafeguard);
		gData = new ArrayList<Group>();
		Group gp1 =new Group("内部");
		gData.add(gp1);
		gp1 = new Group("外部");
		gData.add(gp1);
		// The first group has index 0 and the second index 1; initPhone adds its two child lists
		// in that order so each one matches its group.
		myAdapter = new MyBaseExpandableListAdapter(gData,iData,this);
		exlist.setAdapter(myAdapter);
		
		gData2 = new ArrayList<Group>();
		gp1 = new Group("检查项内容");
		gData2.add(gp1);
		// Both adapters start with no children; initPhone and initCheck replace them once data
		// arrives.
		myAdapter = new MyBaseExpandableListAdapter(gData2, iData2, this);
		exlist2.setAdapter(myAdapter);
		
	}

	//请求详情数据
	private void getDangerSourceByCode(String url){
		dialogUtil.showProgressDialog("正在加载数据...");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
				
			}
			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(SafetyCheckDetailsActivity.this, "请求服务器失败", 1000);
			}
			@Override
			public void onSuccess(Response response, String resString) {
				
				initData(resString);
				
			}
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				 dialogUtil.closeProgressDialog();
				 CustomToast.showToast(SafetyCheckDetailsActivity.this, "请求数据错误", 1000);
			}
		});
	}
	//初始化数据
	private void initData(String resString){
		dialogUtil.closeProgressDialog();
		try {
			JSONObject responseObject=new JSONObject(resString);
			JSONArray securityImageList=null,emergencyPhoneArray=null;
			if(responseObject!=null){
				// A missing statusCode counts as 200, so a plain record body is shown, and only
				// exactly 500 is treated as a server error. For example,
				// {"statusCode":500,"message":"x"} toasts "x" and closes the screen without
				// filling any field.
				final int statusCode=responseObject.isNull("statusCode")?200:responseObject.getInt("statusCode");
				if (500==statusCode) {
					CustomToast.showToast(SafetyCheckDetailsActivity.this, responseObject.isNull("message")?"":responseObject.getString("message"), 1000);
					finish();
				}else{
					tv_code.setText(responseObject.isNull("CODE")?null:responseObject.getString("CODE"));
					tv_factor.setText(responseObject.isNull("DANGER_FACTOR")?null:responseObject.getString("DANGER_FACTOR"));
					tv_name.setText(responseObject.isNull("PART_NAME")?null:responseObject.getString("PART_NAME"));
					tv_type.setText(responseObject.isNull("ACCIDENT_TYPE")?null:responseObject.getString("ACCIDENT_TYPE"));
					tv_class.setText((responseObject.isNull("TEAM_NAME")?null:responseObject.getString("TEAM_NAME")));
					tv_mainSafeguard.setText(responseObject.isNull("PRECAUTION")?null:responseObject.getString("PRECAUTION"));
					tv_creticalSafeguard.setText(responseObject.isNull("DISPOSAL_MEASURES")?null:responseObject.getString("DISPOSAL_MEASURES"));
					if (responseObject.isNull("emergencyPhoneList")) {
						emergencyPhoneArray=null;
					}else{
						emergencyPhoneArray=responseObject.getJSONArray("emergencyPhoneList");
					}
					
					// Stored in the field rather than a local because onClick_check sends it
					// later.
					checkArray=responseObject.isNull("checkItemList")?null:responseObject.getJSONArray("checkItemList");
					if (responseObject.isNull("securityImageList")) {
						securityImageList=null;
					}else{
						securityImageList=responseObject.getJSONArray("securityImageList");
					}
					// Becomes empty rather than null when ID is missing, so onClick_check still
					// opens the popup.
					id=responseObject.isNull("ID")?"":responseObject.getString("ID");
					deptNo=responseObject.isNull("DEPT_NO")?"":responseObject.getString("DEPT_NO");
					// Each of these three calls returns without changing its view when its array
					// is null or empty.
					initPhone(emergencyPhoneArray);
					initCheck(checkArray);
					initImage(securityImageList);
				}

			}else{
				CustomToast.showToast(SafetyCheckDetailsActivity.this, "暂无数据", 1000);
			}
		} catch (JSONException e) {
			// An error thrown before the ID line leaves id null, so onClick_check keeps reporting
			// that there is no data.
			e.printStackTrace();
			CustomToast.showToast(SafetyCheckDetailsActivity.this, "请求数据错误", 1000);
		}
	}
	
	private void initPhone(JSONArray emergencyPhoneArray){
		try {
			if (emergencyPhoneArray==null||emergencyPhoneArray.length()==0) {
				return;
			}
			final int phoneLen=emergencyPhoneArray.length();
			for (int i = 0; i < phoneLen; i++) {
				JSONObject jsonObject=emergencyPhoneArray.getJSONObject(i);
				String name=jsonObject.isNull("PHONE_NAME")?"":jsonObject.getString("PHONE_NAME");
				String phone=jsonObject.isNull("PHONE_NUMBER")?"":jsonObject.getString("PHONE_NUMBER");
				// An entry without TYPE goes to the second group. Only the exact
				// string "inside" goes to the first group.
				if (!jsonObject.isNull("TYPE") && jsonObject.getString("TYPE").equals("inside")) {
					lData1.add(new Item(name, phone));
				}else{
					lData2.add(new Item(name, phone));
				}
			}
			// Both lists are added even when one is empty, which keeps the indexes aligned with
			// the two groups in gData.
			iData.add(lData1);
			iData.add(lData2);
			// Rebuilds the adapter over the now-filled iData and sets it on exlist.
			myAdapter = new MyBaseExpandableListAdapter(gData,iData,this);
			exlist.setAdapter(myAdapter);
		} catch (JSONException e) {
			// A bad entry jumps here before the lists are added to iData, so no phone is shown at
			// all, not even the entries parsed earlier.
			e.printStackTrace();
		}
	}
	
	private void initCheck(JSONArray checkArray){
		try {
			if (checkArray==null||checkArray.length()==0) {
				return;
			}
			final int checkLen=checkArray.length();
			for (int i = 0; i < checkLen; i++) {
				JSONObject jsonObject=checkArray.getJSONObject(i);
				// Only CONTENT is read; each item gets an empty string as its second value.
				String name=jsonObject.isNull("CONTENT")?"":jsonObject.getString("CONTENT");
				lData3.add(new Item(name, ""));
			}
			// All check items go under the single group of gData2.
			iData2.add(lData3);
			myAdapter = new MyBaseExpandableListAdapter(gData2,iData2,this);
			exlist2.setAdapter(myAdapter);
		} catch (JSONException e) {
			// As with the phones, a bad entry leaves lData3 unattached, so no check item is shown.
			e.printStackTrace();
		}
	}
	
	private void initImage(final JSONArray imageArray){
		LinearLayout view=(LinearLayout) findViewById(R.id.img_holder);
		if(imageArray!=null){
			try {
				if (imageArray.length()==0) {
					return;
				}
				final int imageLen=imageArray.length();
				for (int i = 0; i < imageLen; i++) {
					JSONObject jsonObject=imageArray.getJSONObject(i);
					// A missing PATH leaves only the fixed server prefix as the image URL.
					String url = "http://erp.company.example/erp"+(jsonObject.isNull("PATH")?"":jsonObject.getString("PATH"));
					LinearLayout imgbox = new LinearLayout(this);
					view.setDividerPadding(DipHelper.dip2px(this,15));
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DipHelper.dip2px(this,46),DipHelper.dip2px(this,46));
					layout.setMargins(DipHelper.dip2px(this,15), 0, 0, 0);
					imgbox.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this,46),DipHelper.dip2px(this,46)));
					// Replaces the params from the line above with the same 46dp square size plus
					// a 15dp left margin.
					imgbox.setLayoutParams(layout);
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Glide shows img_loading while the image downloads and img_load_error if the
					// download fails.
					Glide.with(this).load(url).placeholder(R.drawable.img_loading).error(R.drawable.img_load_error).into(imageView);
					imgbox.addView(imageView);
					imgbox.setClickable(true);

					imgbox.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SafetyCheckDetailsActivity.this, ImageDetailsActivity.class);
							// Sends the full image array, whichever thumbnail was tapped.
							intent.putExtra("imageArray", imageArray.toString());
							startActivity(intent);
						}
					});
					view.addView(imgbox);
				}
			} catch (JSONException e) {
				// Thumbnails added before a bad entry stay on screen; the rest are skipped.
				e.printStackTrace();
			}
		}

	}
	
	@Override	
	public String getActivityName() {
		return TAG;
	}

}
