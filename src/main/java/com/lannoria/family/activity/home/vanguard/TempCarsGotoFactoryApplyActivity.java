/*
 * Gives two ways to pick an exit-permit application: by typing its number or by scanning a QR
 * code. Both paths open TempCarsGotoFactoryApplyHolderActivity with the value as "urlParam".
 * Scanning first checks the camera permission, then starts CaptureActivity under request code 33.
 * onActivityResult keeps the scanned text up to its first semicolon before passing it on.
 */
package com.lannoria.family.activity.home.vanguard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.TextUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

/**
 * 功能描述：出门证申请查询界面
 */
public class TempCarsGotoFactoryApplyActivity extends BaseActivity
{


	private static final String TAG = TempCarsGotoFactoryApplyActivity.class.getSimpleName();
	private TextView btnQry;
	private View vLabel;
	private EditText et_qry;

	//二维码扫描
	private ImageView ivQr;



	/*************************************
	 * 重写方法
	 *************************************/
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_cars_goto_factory_apply);

		initView();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    //初始化
	private void initView(){

		btnQry = (TextView)findViewById(R.id.btn_qry);
		vLabel = findViewById(R.id.v_label);
		ivQr = (ImageView)findViewById(R.id.iv_qr);
		et_qry = (EditText)findViewById(R.id.et_qry);
		TextUtil.toUpperCase(et_qry);

		//二维码扫描
		ivQr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qrScan();
			}
		});
		//查询
		btnQry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TempCarsGotoFactoryApplyActivity.this, TempCarsGotoFactoryApplyHolderActivity.class);
				// The raw text is passed as entered; the holder activity URL-encodes it.
				intent.putExtra("urlParam", et_qry.getText().toString());
				startActivity(intent);
			}
		});
	}

	//二维码扫描
	private void qrScan(){
		// If camera permission is missing, this asks for it under request code 1 and starts no
		// scan in that branch.
		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			// 申请权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		} else {
			Intent intent = new Intent(TempCarsGotoFactoryApplyActivity.this, CaptureActivity.class);
			// Request code 33 is the one onActivityResult checks to read the scanner result.
			startActivityForResult(intent, 33);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
				case 33:
					String content = intent.getStringExtra("codedContent");//多个参数时的值
					// Only the part before the first semicolon is used: "A123;X;Y" gives "A123",
					// and text with no semicolon is used whole.
					int end = content.indexOf(";");
					String paramsIn = end >= 0 ? content.substring(0, end) : content;
					Intent intent_app = new Intent(this,TempCarsGotoFactoryApplyHolderActivity.class);
					intent_app.putExtra("urlParam",paramsIn);
					startActivity(intent_app);
					break;
				default:
					break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode != 33) {

			finish();

		}
	}

}
