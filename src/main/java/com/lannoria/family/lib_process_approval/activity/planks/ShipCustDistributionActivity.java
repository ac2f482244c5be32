/*
 * Menu screen that makes up to three entry buttons visible according to the account's permissions.
 * onCreate calls isFirstLogin, which loads the stored user and password, and then initViews, which
 * sends a login request built from them. A successful login stores the returned token under ERP_tk
 * in the loginResult preferences, where OrdProductActivity also reads it. It then requests the
 * permission list, and each recognised permission string makes its button visible. Each request
 * starts from the previous response, so the steps run strictly in this order.
 */
package com.lannoria.family.lib_process_approval.activity.planks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.OkHttpHelper;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外发货
 */

public class ShipCustDistributionActivity extends BaseActivity {
    private static final String TAG = ShipCustDistributionActivity.class.getSimpleName();
    private Context context;

    private String userNo;
    private String pwd;
    private DialogUtil dialogUtil;
    private SharedPreferences preferences;
    /**
     * Starts false and is only ever set true, when a recognised permission arrives. It decides
     * whether the no-permission toast appears.
     */
    private boolean isPermision;

    /**
     * Entry buttons that only initData makes visible; nothing in this class hides them.
     */
    private LinearLayout btn_ship1;
    private LinearLayout btn_ship2;
    private LinearLayout btn_ship3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_cust_distribution);

        context = ShipCustDistributionActivity.this;
        // Runs on every create, not only on the first login. It loads the credentials and then
        // builds the views.
        isFirstLogin();
    }

    //  读取用户信息
    private void isFirstLogin() {
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        User userinfo = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo = userinfo.getAccount();
        // A null password becomes an empty string, because String.format would otherwise write the
        // text "null" into the login path.
        pwd = (userinfo.getPwd() == null) ? "" : userinfo.getPwd();
        initViews();
    }

    //  Token
    private void getERPToken() {
        // The account and password are percent-encoded and sent as path segments of the login URL.
        String userToken = String.format("https://mobile.erp.example/rest/service/ad/login/%s/%s", Uri.encode(userNo), Uri.encode(pwd));
        OkHttpHelper.getInstance().get(userToken, new BaseCallback< String >() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(context, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String json) {
                initErpTokenData(json);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CustomToast.showToast(context, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Only statusCode "100" counts as success. Any other code, or a body without statusCode, shows
     * an error toast and ends the chain without asking for permissions.
     */
    private void initErpTokenData(String json) {
        LogUtils.d("111", "erp_token response received");

        try {
            JSONObject jsonObject = new JSONObject(json);
            String statusCode = jsonObject.getString("statusCode");
            if (statusCode.equals("100")) {
                // A JSON null token is stored as an empty string.
                String token = (jsonObject.isNull("token")) ? "" : jsonObject.getString("token");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("ERP_tk", token);
                // commit writes synchronously, so the token is already stored when
                // getUserPermision reads it back.
                editor.commit();

                getUserPermision();
            } else {
                CustomToast.showToast(context, "请求出错！", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(context, "请求出错！", 1000);
        }
    }

    private void getUserPermision() {
        // Reads back the token just stored, encodes it and sends it as the _tk query parameter.
        String token = preferences.getString("ERP_tk", "");
        String userPermision = String.format("https://mobile.erp.example/rest/service/ad/getuserPermision/%s?_tk=%s", Uri.encode(userNo), Uri.encode(token));
        Log.d("111", "权限：" + userNo);

        /**
         * 获取用户权限
         */
        OkHttpHelper.getInstance().get(userPermision, new BaseCallback< String >() {
            @Override
            public void onRequestBefore() {
                // dialogUtil is created in initViews right after the login request is sent. This
                // callback is reached only from the login response, through initErpTokenData.
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(context, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String json) {
                dialogUtil.closeProgressDialog();
                initData(json);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(context, "请求数据错误", 1000);
            }
        });
    }

    /**
     * The body must be a JSON array of objects, each carrying strPermission. A body that is not an
     * array, or an object without that key, lands in the catch.
     */
    private void initData(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The three checks are independent, so several entries can reveal several
                    // buttons. Strings that match none of them are ignored.
                    if (jsonObject.getString("strPermission").equals("MESOrderEnterActivity:view")) {
                        btn_ship1.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                    if (jsonObject.getString("strPermission").equals("MESOrderProductActivity:view")) {
                        btn_ship2.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                    if (jsonObject.getString("strPermission").equals("MESOrdProcessTraceActivity:view")) {
                        btn_ship3.setVisibility(View.VISIBLE);
                        isPermision = true;
                    }
                }

                // A non-empty list with no recognised string shows the same no-permission toast as
                // an empty list.
                if (!isPermision) {
                    CustomToast.showToast(ShipCustDistributionActivity.this, "暂无权限！", 1000);
                }

            } else {
                CustomToast.showToast(ShipCustDistributionActivity.this, "暂无权限！", 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(ShipCustDistributionActivity.this, "请求出错！", 1000);
        }
    }
    private void initViews() {
        btn_ship1 = (LinearLayout) findViewById(R.id.btn_ship1);
        btn_ship2 = (LinearLayout) findViewById(R.id.btn_ship2);
        btn_ship3 = (LinearLayout) findViewById(R.id.btn_ship3);

        // Starts the login-then-permission chain. The request is asynchronous, so dialogUtil and
        // the listeners below are set up before any response arrives.
        getERPToken();
        dialogUtil = new DialogUtil(context);
        btn_ship1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each visible button opens its screen; OrdProductActivity then uses the token
                // stored by this activity.
                startActivity(new Intent(context, CalordenterActivity.class));
            }
        });

        btn_ship2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OrdProductActivity.class));
            }
        });

        btn_ship3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OrdProcessActivity.class));
            }
        });


    }
    @Override
    public String getActivityName() {
        // The simple class name serves as the screen name BaseActivity asks for.
        return TAG;
    }
}
