/*
 * Shows the signed-in user's profile and handles sign-out. On create it checks the "loginResult"
 * preferences: a signed-in user gets the views bound and the profile fetched, and anyone else is
 * sent to LoginActivity with request code 4. On RESULT_OK the same bind-and-fetch path runs, and
 * on a cancel the screen finishes. The profile reply carries an encrypted "data" field that is
 * decrypted with the stored token; its fields fill the views and some are cached back into the
 * same preferences. Sign-out sends a DELETE request and, on code 200, clears the preferences,
 * removes the push alias, posts a NewPeopleEvent and finishes.
 */
package com.lannoria.family.activity.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.event.NewPeopleEvent;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.AesCbcUtil;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInformationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyInformationActivity.class.getSimpleName();
    private TextView mNickName;
    private TextView mRealName;
    private TextView mUserno;
    private TextView mCompany;
    private TextView mDepartment;
    /**
     * Holds the "loginResult" preferences. isLogin sets it before anything else, and initView,
     * getUserInfo, initData and deleteUser all read or write through it or its editor.
     */
    private SharedPreferences preferences;
    /**
     * Created only in initView, so initData and the success path of deleteUser rely on initView
     * having run first.
     */
    private SharedPreferences.Editor editor;
    private RelativeLayout mLogoutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        isLogin();
    }

    private void isLogin() {
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // "isFirstIn" defaults to true, so a device with no stored flag is treated as signed out;
        // only a stored false skips the login screen.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initView();
            getUserInfo();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 4 is the only code onActivityResult matches. On this branch the views
            // stay unbound until the login result comes back.
            startActivityForResult(intent, 4);
        }
    }

    private void initView() {
        editor = preferences.edit();
        mNickName = (TextView) findViewById(R.id.nick_name);
        mRealName = (TextView) findViewById(R.id.real_name);
        mUserno = (TextView) findViewById(R.id.user_no);
        mCompany = (TextView) findViewById(R.id.company);
        mDepartment = (TextView) findViewById(R.id.department);
        mLogoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        mLogoutLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with any other request code does nothing. A cancelled login closes this
        // screen, because there is no user to show.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // initView runs here because the login branch of isLogin skipped it; this also
                    // obtains the editor.
                    initView();
                    getUserInfo();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            this.finish();
        }
    }

    private void getUserInfo() {
        // If "userId" is missing, uId stays null, and String.format writes the literal text "null"
        // into the path.
        String uId = preferences.getString("userId", null);
        String url = String.format("http://app-server.example:81/users/detail/%s", uId);
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Only onSuccess reaches initData; the failure and error paths just show a toast, so the
        // views keep their layout text.
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(MyInformationActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(MyInformationActivity.this, "数据请求失败", 1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            // Any code other than 200 is treated as an expired login: a toast is shown and the
            // sign-out request is started through deleteUser.
            if (responseObject.getInt("code") == 200) {
                String cKey = preferences.getString("token", null);
                String data = responseObject.isNull("data") ? "" : responseObject.getString("data");
                // strToByte turns the "data" string into bytes, which are decrypted with the
                // stored "token" as the key; the plaintext is then parsed as a second JSON object.
                String decryData = AesCbcUtil.Decrypt(AesCbcUtil.strToByte(data), cKey);
                JSONObject dataObject = new JSONObject(decryData);
                // Each field falls back to "" when it is absent or JSON null. The avatar path is
                // appended to the server root to form the URL cached as headUrl.
                String avator = dataObject.isNull("avator") ? "" : dataObject.getString("avator");
                String avatorUrl = "http://app-server.example:81/" + avator;
                String nickName = dataObject.isNull("nickName") ? "" : dataObject.getString("nickName");
                mNickName.setText(nickName);
                String realName = dataObject.isNull("realName") ? "" : dataObject.getString("realName");
                mRealName.setText(realName);
                String userNo = dataObject.isNull("username") ? "" : dataObject.getString("username");
                mUserno.setText(userNo);
                String companyName = dataObject.isNull("companyname") ? "" : dataObject.getString("companyname");
                mCompany.setText(companyName);
                String s = dataObject.isNull("deppartmentname") ? "" : dataObject.getString("deppartmentname");
                mDepartment.setText(s);

                // Only company, department and avatar URL are cached. commit() writes
                // synchronously before returning.
                editor.putString("companyName", companyName);
                editor.putString("departmentName", s);
                editor.putString("headUrl", avatorUrl);
                editor.commit();
            } else {
                CustomToast.showToast(MyInformationActivity.this, "登陆过期，请先退出登录，再重新登录！", 1000);
                deleteUser();
            }
        } catch (JSONException e) {
            // Both catch blocks show the same no-data toast. The general Exception catch also
            // covers decryption failures.
            e.printStackTrace();
            CustomToast.showToast(MyInformationActivity.this, "暂无资料", 1000);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(MyInformationActivity.this, "暂无资料", 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_layout:
                deleteUser();
                break;

        }
    }

    private void deleteUser() {
        // The progress dialog is closed on every callback path below, including when the success
        // body is not valid JSON.
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在退出登录...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.delete("http://app-server.example:81/", new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MyInformationActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                JSONObject responseObject;
                try {
                    responseObject = new JSONObject(resString);
                    // The cookie and user number in the application singleton are reset before the
                    // code is checked, so they are cleared even when the server does not reply
                    // 200.
                    LannoriaFamilyApplication.getInstance().setCookie(null);
                    LannoriaFamilyApplication.getInstance().setUserNo("");
                    // getString coerces a numeric code, so both 200 and "200" in the reply match
                    // here.
                    if ("200".equalsIgnoreCase(responseObject.getString("code"))) {
                        // Removes the push alias registered under Constants.sequence for this
                        // device.
                        JPushInterface.deleteAlias(MyInformationActivity.this, Constants.sequence);
                        // clear() removes every key in "loginResult", including isFirstIn, so the
                        // next isLogin falls back to the default true and routes to login.
                        editor.clear().commit();
                        mRealName.setText("匿名");
                        // Other EventBus subscribers are told about the sign-out through
                        // NewPeopleEvent(true). The toast then shows the server's "msg" text.
                        EventBus.getDefault().post(new NewPeopleEvent(true));
                        CustomToast.showToast(MyInformationActivity.this, responseObject.getString("msg"), 1000);
                        mLogoutLayout.setVisibility(View.GONE);
                        MyInformationActivity.this.finish();
                    } else {
                        // A non-200 reply also wipes the preferences and reopens login with
                        // request code 4, so a later successful login lands in onActivityResult
                        // and reloads the profile.
                        editor.clear().commit();
                        Intent intent = new Intent();
                        intent.setClass(MyInformationActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 4);
                    }
                    // Reached from both branches. A JSONException thrown by getString skips this
                    // line, which is why the catch block closes the dialog as well.
                    dialogUtil.closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogUtil.closeProgressDialog();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(MyInformationActivity.this, "数据请求失败", 1000);
            }
        });
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
