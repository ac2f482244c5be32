/*
 * Acts as a menu that opens three order screens and shows only the entries the signed-in user
 * holds a permission for. onCreate checks the isFirstIn flag in the loginResult preferences;
 * without a prior login it starts LoginActivity and continues in onActivityResult. initViews then
 * chains three steps: getERPToken logs in with the stored userNo and pwd, initErpTokenData saves
 * the returned token as ERP_tk, and getUserPermision fetches the permission list that initData
 * matches against the buttons. OrdProductActivity reads the same userNo and ERP_tk values when it
 * builds its requests.
 */
package com.lannoria.family.activity.home.shipCustDistribution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipCustDistributionActivity extends BaseActivity {
    private static final String TAG = ShipCustDistributionActivity.class
            .getSimpleName();
    private Context context;
    private LinearLayout btn_ship1;//订单录入跟踪
    private LinearLayout btn_ship2;//订单备货状况
    private LinearLayout btn_ship3;//订单在制明细
    private DialogUtil dialogUtil;
    private String userNo;
    private String pwd;
    private SharedPreferences preferences;//存储
    private LannoriaFamilyApplication mLannoriaFamilyApplication;
    /**
     * Set once any button is made visible; initData uses it to decide whether to show the
     * no-permission toast.
     */
    private boolean isPermision;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_cust_distribution);
        context = this;
        //是否第一次登陆
        isFirstLogin();
    }

    /**
     * 是否第一次登陆,
     * 如果第一次登陆，跳转到登录页面
     */
    private void isFirstLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // A missing key counts as a first login, so a fresh install always goes through
        // LoginActivity.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn){
            //不是第一次登录
            initViews();
        }else {
            Intent intent =new Intent();
            intent.setClass(this,LoginActivity.class);
            // Request code 28 is matched in onActivityResult to continue with initViews after a
            // successful login.
            startActivityForResult(intent,28);
        }
    }
    //获取ERP登录_tk
    private void getERPToken() {
        // userNo and pwd are URL-encoded as path segments so characters such as a slash do not
        // change the path.
        String url = String.format("https://mobile.company.example/rest/service/ad/login/%s/%s",Uri.encode(userNo),Uri.encode(pwd));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(context, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initErpTokenData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(context, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 获取ERP登录_tk数据
     * @param resString
     */
    private void initErpTokenData(String resString) {

        JSONObject responseObject;
        try {
            responseObject = new JSONObject(resString);

            String statusCode = responseObject.getString("statusCode");
            // Only statusCode 100 counts as success; a null token is stored as an empty string,
            // and commit writes synchronously before getUserPermision reads ERP_tk back.
            if (statusCode.equals("100")){
                String token = responseObject.isNull("token")?"":responseObject.getString("token");
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("ERP_tk",token);
                editor.commit();

                getUserPermision();
            }else {
                CustomToast.showToast(context, "请求出错！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(context, "请求出错！", 1000);
        }
    }
    //获取用户权限
    private void getUserPermision() {

        String erp_tk = preferences.getString("ERP_tk", "");

        String url = String.format("https://mobile.company.example/rest/service/ad/getuserPermision/%s?_tk=%s",Uri.encode(userNo),Uri.encode(erp_tk));
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("正在加载数据...");

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(context, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(context, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 用户权限数据
     * @param resString
     */
    private void initData(String resString) {

        try {
            // The body must be a top-level JSON array of objects that each have strPermission;
            // anything else throws JSONException and shows the error toast.
            JSONArray responseArr = new JSONArray(resString);
            int arrLen = responseArr.length();
            if (arrLen != 0){
                JSONObject jsonObject;
                for (int i = 0;i<arrLen;i++){
                    jsonObject = responseArr.getJSONObject(i);
                    // Each permission string maps to one button, so one entry can match at most
                    // one of the three, and a repeated entry just sets the same visibility again.
                    if (jsonObject.getString("strPermission").equals("MESOrderEnterActivity:view")){
                        btn_ship1.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                    if (jsonObject.getString("strPermission").equals("MESOrderProductActivity:view")){
                        btn_ship2.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                    if (jsonObject.getString("strPermission").equals("MESOrdProcessTraceActivity:view")){
                        btn_ship3.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                }
                // Reached only for a non-empty array in which no entry matched any of the three
                // strings.
                if (!isPermision){
                    CustomToast.showToast(this, "暂无权限！", 1000);
                }
            }else {
                CustomToast.showToast(this, "暂无权限！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错！", 1000);
        }
    }

    private void initViews() {
        btn_ship1 = (LinearLayout) findViewById(R.id.btn_ship1);
        btn_ship2 = (LinearLayout) findViewById(R.id.btn_ship2);
        btn_ship3 = (LinearLayout) findViewById(R.id.btn_ship3);
        mLannoriaFamilyApplication =(LannoriaFamilyApplication)getApplication();
        // Reads the credentials from the loginResult preferences into the fields that getERPToken
        // puts into its URL.
        userNo = preferences.getString("userNo","");
        pwd = preferences.getString("pwd","");
        //获取ERP登录用_tk
        getERPToken();

        // dialogUtil is assigned here, after getERPToken starts; of the three request steps only
        // getUserPermision uses it.
        dialogUtil =new DialogUtil(context);
        //---订单录入跟踪---------------------------------------------------------
        btn_ship1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,CalordenterActivity.class));
            }
        });
        //---订单备货状况---------------------------------------------------------
        btn_ship2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,OrdProductActivity.class));
            }
        });

        //---订单在制明细---------------------------------------------------------
        btn_ship3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,OrdProcessActivity.class));
            }
        });

    }






    //登录页面返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with request code 28 resumes setup, a cancelled login closes this screen, and
        // other result codes do nothing.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 28:
                    initViews();
                    break;
                default:
                    break;
            }
        }else if (resultCode == RESULT_CANCELED){
            //关闭页面
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
