/*
 * Shows a pick list loaded from the server and returns the chosen entry to the calling activity.
 * The "flag" extra selects one of two modes: question types or apply departments. initView starts
 * the matching request, getData posts it, and initData parses the JSON reply with Gson into that
 * mode's list and binds it to the shared adapter. A row click sends that row's id and name back
 * with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.QuestionTypeAdapter;
import com.lannoria.family.model.ApplyDepartment;
import com.lannoria.family.model.QuestionType;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 问题分类列表
 */
public class QuestionTypeActivity extends BaseActivity {
	private static final String TAG = QuestionTypeActivity.class.getSimpleName();
	private QuestionTypeAdapter mAdapter;
	private ListView mListView;
	private String mIntentExtra;

	
	/**
	 * Both lists start empty. initData replaces only the active mode's list, and the click handler
	 * reads that same list by row position.
	 */
	private LinkedList<QuestionType> questionTypes;
	private LinkedList<ApplyDepartment> applyDepartments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_type);
		
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {

		
		questionTypes = new LinkedList<QuestionType>();
		applyDepartments = new LinkedList<ApplyDepartment>();
		
		mListView = (ListView) findViewById(R.id.list);
		
		// The mode comes from the caller. A missing extra or any other value matches neither
		// branch, so no request is sent and the list stays blank. Putting the literal first keeps
		// the comparison working on a null extra.
		mIntentExtra = getIntent().getStringExtra("flag");
		if ("questionType".equalsIgnoreCase(mIntentExtra)) {
			getData("http://portal.example/POApi/GetPOTypes", mIntentExtra);
		}else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
			getData("http://portal.example/POApi/GetPOApplyDepartments", mIntentExtra);
		}
		// 设置项目点击监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes straight into the list the adapter was built from, so
				// position 0 returns the first parsed entry.
				if ("questionType".equalsIgnoreCase(mIntentExtra)) {
					QuestionType questionType=questionTypes.get(position);
					Intent intent = new Intent();
					// The caller reads typeId and typeName from the result Intent. The department
					// mode returns applyDeptId and departmentName instead.
					intent.putExtra("typeId", questionType.getId());
					intent.putExtra("typeName", questionType.getTypeName());
					setResult(RESULT_OK, intent);
					finish();
				}else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
					ApplyDepartment applyDepartment=applyDepartments.get(position);
					Intent intent = new Intent();
					intent.putExtra("applyDeptId", applyDepartment.getId());
					intent.putExtra("departmentName", applyDepartment.getDepartmentName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 获取问题分类数据
	 * @param url
	 * @param mIntentExtra 
	 */
	private void getData(String url, final String mIntentExtra) {
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		// Posts with no form body. Each callback either reports the failure or hands the reply to
		// initData, and nothing is retried.
		mHttpHelper.post(url, null , new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				// onFailure asks the user to check the network and onError asks them to try again
				// later. In both cases the list is left as it was.
				Toast.makeText(QuestionTypeActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Response response, String resString) {
				// 解析、绑定数据
				initData(resString, mIntentExtra);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				Toast.makeText(QuestionTypeActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 *解析、绑定问题分类数据
	 * @param resString
	 * @param mIntentExtra 
	 */
	private void initData(String resString, String mIntentExtra) {
			if ("questionType".equalsIgnoreCase(mIntentExtra)) {
				// TypeToken keeps the generic element type, so Gson builds QuestionType objects
				// rather than maps. The reply must be a bare JSON array.
				Type listType = new TypeToken<LinkedList<QuestionType>>() {}.getType();
				Gson gson = new Gson();
				questionTypes =  (LinkedList<QuestionType>) gson.fromJson(resString, listType); 
				mAdapter = new QuestionTypeAdapter(QuestionTypeActivity.this, questionTypes);
				mListView.setAdapter(mAdapter);
			}else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
				Type listType = new TypeToken<LinkedList<ApplyDepartment>>() {}.getType();
				Gson gson = new Gson();
				applyDepartments =  (LinkedList<ApplyDepartment>) gson.fromJson(resString, listType); 
				// Both modes reuse QuestionTypeAdapter. The department list goes through the
				// three-argument constructor with 1.
				mAdapter = new QuestionTypeAdapter(QuestionTypeActivity.this, applyDepartments, 1);
				mListView.setAdapter(mAdapter);
			}
	}
	

	/**
	 * back
	 * @param view
	 */
	@Override
	public void back(View view) {
		// RESULT_CANCELED with no Intent tells the caller that nothing was picked and no extras
		// come back.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public String getActivityName() {
		return TAG;
	}
}
