/*
 * Shows a menu of four review kinds once the user is logged in, and opens the review list for the
 * kind that is tapped. The login check reads the "isFirstIn" flag from the "loginResult"
 * preferences. If the flag is still true, LoginActivity is started for a result, and the menu is
 * built only when that result is OK; a cancelled login closes this screen. A tap maps the row's
 * icon resource to a type of "1" to "4" and passes it to BlankSurfaceReviewMainActivity.
 */
package com.lannoria.family.activity.home.unqualifiedReview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class UnqualifiedReviewMenuActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = UnqualifiedReviewMenuActivity.class
			.getSimpleName();

	private UnqualifiedReviewAdapter adapter;
	private MyListView lv;
	private List<UserApp> mDatas= new ArrayList<>();

	private SharedPreferences preferences;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unqualified_review_menu);

		isLogin();

	}

    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Defaults to true, so a device with no stored login is sent to LoginActivity.
        boolean isFirstIn = preferences.getBoolean("isFirstIn",true);
        if(!isFirstIn){
            initView();
            initActivity();
        }else{
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            // Request code 49 is the one onActivityResult checks to build the menu after a
            // successful login.
            startActivityForResult(intent,49);
        }
    }

    private void initView() {
		lv = (MyListView) findViewById(R.id.my_lv);
	}

	private void initActivity() {
		mDatas.add(new UserApp("坯料表面评审", R.drawable.blank_surface_review));
		mDatas.add(new UserApp("冶炼成分评审", R.drawable.metallurgy_review));
		mDatas.add(new UserApp("材表面评审", R.drawable.material_surface_review));
		mDatas.add(new UserApp("材质性能评审", R.drawable.material_quality_review));

		adapter = new UnqualifiedReviewAdapter(this,
				R.layout.travel_list_item);
		adapter.setmDatas(mDatas);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);


	}

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserApp userApp = mDatas.get(position);
        Bundle bundle = new Bundle();
        // The icon resource identifies the row, and each icon maps to one type string; an icon not
        // listed opens nothing.
        switch (userApp.getAppIcon()){
            case R.drawable.blank_surface_review:
                bundle.putString("type","1");
                pageJumpResultActivity(this,BlankSurfaceReviewMainActivity.class,bundle);
                break;
            case R.drawable.metallurgy_review:
                bundle.putString("type","2");
                pageJumpResultActivity(this,BlankSurfaceReviewMainActivity.class,bundle);
                break;
            case R.drawable.material_surface_review:
                bundle.putString("type","3");
                pageJumpResultActivity(this,BlankSurfaceReviewMainActivity.class,bundle);
                break;
            case R.drawable.material_quality_review:
                bundle.putString("type","4");
                pageJumpResultActivity(this,BlankSurfaceReviewMainActivity.class,bundle);
                break;
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK builds the menu only for request 49; RESULT_CANCELED finishes this activity,
        // and any other result code does neither.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 49:
                    initView();
                    initActivity();
                    break;
            }
        }else if(resultCode==RESULT_CANCELED)
            finish();
    }

    //定义一个Adapter
	class UnqualifiedReviewAdapter extends CommonAdapter<UserApp> {
		public UnqualifiedReviewAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		/**
		 * Binds each row's name into the text view and its icon into the left image view.
		 */
		@Override
		public void convert(ViewHolder holder, UserApp userApp) {
			holder.setText(R.id.travel_name_tv, userApp.getAppName());
			holder.setImageResource(R.id.travel_left_iv,
					userApp.getAppIcon());
		}
	}
}
