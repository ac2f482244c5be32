/*
 * Shows a list for the caller to pick from, either question types or departments. The choice comes
 * from the "flag" extra that AskActivity puts on the intent. initView reads the flag, asks the
 * matching server endpoint for the list and sets a click handler. getData's callback hands the
 * JSON reply to initData, which parses it with Gson and attaches the adapter. A click returns the
 * picked item's id and name with RESULT_OK and closes; a failed load or the back button returns
 * RESULT_CANCELED instead.
 */
package com.lannoria.family.activity.home.talk;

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
 * 问题类型
 * 
 */
public class QuestionTypeActivity extends BaseActivity {
	private static final String TAG = QuestionTypeActivity.class.getSimpleName();
	private ListView mListView;
	private QuestionTypeAdapter mAdapter;
	/**
	 * Both lists start empty, and initData replaces the matching one with the parsed list.
	 */
	private LinkedList<QuestionType> questionTypes;
	private LinkedList<ApplyDepartment> applyDepartments;
	// 标志位，区分选择问题类型还是涉问单位
	private String mIntentExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_type);
		initView();
	}
	
	private void initView() {
		questionTypes = new LinkedList<QuestionType>();
		applyDepartments = new LinkedList<ApplyDepartment>();
		mListView = (ListView) findViewById(R.id.list);
		mIntentExtra = QuestionTypeActivity.this.getIntent().getStringExtra("flag");
		// The comparison ignores case, and a missing extra compares as not equal. A flag matching
		// neither value sends no request, and the list gets no adapter.
		if ("questionType".equalsIgnoreCase(mIntentExtra)) {
			getData("http://portal.example/POApi/GetPOTypes", mIntentExtra);
		} else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
			getData("http://portal.example/POApi/GetPOApplyDepartments", mIntentExtra);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("questionType".equalsIgnoreCase(mIntentExtra)) {
					// position indexes straight into the parsed list because the adapter is built
					// from this same list.
					QuestionType questionType = questionTypes.get(position);
					Intent intent = new Intent();
					// These extra names must match the ones AskActivity reads for request code 7;
					// the department branch below must match request code 8.
					intent.putExtra("typeId", questionType.getId());
					intent.putExtra("typeName", questionType.getTypeName());
					QuestionTypeActivity.this.setResult(RESULT_OK, intent);
					QuestionTypeActivity.this.finish();
				} else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
					ApplyDepartment applyDepartment = applyDepartments.get(position);
					Intent intent = new Intent();
					intent.putExtra("applyDeptId", applyDepartment.getId());
					intent.putExtra("departmentName", applyDepartment.getDepartmentName());
					QuestionTypeActivity.this.setResult(RESULT_OK, intent);
					QuestionTypeActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * The parameter carries the same flag value as the field and is captured for use in the
	 * callback.
	 */
	private void getData(String url, final String mIntentExtra) {
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post(url, null, new BaseCallback<String>() {
			
			@Override
			public void onSuccess(Response response, String resString) {
				initData(resString, mIntentExtra);
			}
			
			@Override
			public void onRequestBefore() {
				
			}
			
			@Override
			public void onFailure(Request request, Exception e) {
				onLoadFailed();
			}
			
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				onLoadFailed();
			}
		});
	}
	
	private void onLoadFailed() {
		Toast.makeText(getApplicationContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		// A cancelled result makes AskActivity keep its previous selection and text.
		QuestionTypeActivity.this.setResult(RESULT_CANCELED);
		QuestionTypeActivity.this.finish();
	}
	
	private void initData(String resString, String mIntentExtra) {
		if ("questionType".equalsIgnoreCase(mIntentExtra)) {
			Type listType = new TypeToken<LinkedList<QuestionType>>() {}.getType();
			Gson gson = new Gson();
			// The reply must be a JSON array, and Gson maps each element onto QuestionType by
			// field name.
			questionTypes = gson.fromJson(resString, listType);
			mAdapter = new QuestionTypeAdapter(QuestionTypeActivity.this, questionTypes);
			mListView.setAdapter(mAdapter);
		} else if ("applyDepartment".equalsIgnoreCase(mIntentExtra)) {
			Type listType = new TypeToken<LinkedList<ApplyDepartment>>() {}.getType();
			Gson gson = new Gson();
			applyDepartments = gson.fromJson(resString, listType);
			// Departments use the same adapter class through its three-argument constructor.
			mAdapter = new QuestionTypeAdapter(QuestionTypeActivity.this, applyDepartments, 1);
			mListView.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void back(View view) {
		// Back returns RESULT_CANCELED, so the caller leaves its fields unchanged.
		QuestionTypeActivity.this.setResult(RESULT_CANCELED);
		QuestionTypeActivity.this.finish();
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
