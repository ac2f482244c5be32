/*
 * Lists three fixed companion apps. When a row is clicked, the app is launched if its package is
 * installed; otherwise it is downloaded through UpdateManger, provided external storage is
 * mounted. initView builds the list once and hands it, with the click listener, to
 * SoftDownloadAdapter. onResume asks the adapter to redraw so that changes in install state show
 * up, and records an access count.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.SoftDownloadAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.url.Constants;
import com.lannoria.family.url.LoginURL;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.UpdateManger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SoftDownloadActivity extends BaseActivity{
	private static final String TAG = SoftDownloadActivity.class.getSimpleName();
	private ListView mAppList;
	private ArrayList<UserApp> userApps;
	private SoftDownloadAdapter mAdapter;
	private Timer timer;
	/**
	 * position indexes userApps directly. It lines up with the adapter's rows because the adapter
	 * is given this same list.
	 */
	private SoftDownloadAdapter.MyClickListener myClickListener=new SoftDownloadAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View view) {
			TextView tx=(TextView)view;
			tx.getText().toString().trim();
			UserApp userApp=userApps.get(position);
			// Whether the app counts as installed is decided only by package name, and that same
			// name is used to build the launch intent.
			if(CommonUtil.isAvilible(SoftDownloadActivity.this,userApp.getPackageName())){
				PackageManager packageManager = getPackageManager();
				Intent   intent=packageManager.getLaunchIntentForPackage(userApp.getPackageName());
				startActivity(intent);
			}else{
				// A download starts only when the external storage state is MEDIA_MOUNTED;
				// otherwise a toast asks for an SD card.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//执行下载的操作
					UpdateManger mUpdateManger = new UpdateManger(SoftDownloadActivity.this, userApp.getDownloadUrl(),userApp.getSaveFileName());
					mUpdateManger.UpdateInfo();
				} else {
					Toast.makeText(SoftDownloadActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_download);
		initView();
	}

	private void initView() {
		mAppList = (ListView) findViewById(R.id.list);
		userApps=new ArrayList<>();
		// The package names in these entries are what isAvilible checks and what the launch intent
		// targets, so they must match the real installed packages.
		userApps.add(new UserApp("博达招标", R.mipmap.mmq_icon, "一款服务企业招标管理和客户资料查询的应用", "http://mobile-download.example/mmq/static/download/mmq.apk","com.ngec","ngec"));
		userApps.add(new UserApp("在线教育", R.mipmap.edu_icon, "一款服务于远航职工的在线教育平台", LoginURL.EDU_DOWNLOAD_URL,"com.nguniversity","nguniversity"));
		userApps.add(new UserApp("云图聚视", R.mipmap.jhfs_icon, "一款为企业提供高效、安全服务的应用","http://app-server.example:81/appUpdate/download/jhjs","com.mobile.lannoria.jhfocusview","jhfocusview"));
		mAdapter = new SoftDownloadAdapter(this, userApps,myClickListener);
		mAppList.setAdapter(mAdapter);
	}
	/**
	 * Checks the install state every 3000 ms after a first delay of 1000 ms, until the package
	 * shows as installed. It then changes the text and cancels itself.
	 */
	private void startTimer(final UserApp userApp, final TextView tx){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(CommonUtil.isAvilible(SoftDownloadActivity.this,userApp.getPackageName())){
					tx.setText("打开");
					stopTimer();
				}
			}
		},1000,3000);
	}
	/**
	 * The null check makes repeated calls harmless. Clearing the field lets startTimer create a
	 * fresh Timer, because a cancelled Timer cannot schedule again.
	 */
	private void stopTimer(){
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front, reports an access count for it with the current
		// user number.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[15], LannoriaFamilyApplication.getInstance().getUserNo());
		if (mAdapter != null) {
			// Redraws the rows on return, so apps installed while the user was away show their new
			// state.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
