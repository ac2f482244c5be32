/*
 * Shows a top-up screen and also receives WeChat pay results. The user picks one of six preset
 * amounts or types one, and a TextWatcher keeps the typed text a plain amount with at most two
 * decimals. getParams1 turns that amount into cents and builds a signed JSON order. It sends the
 * order through the remote data source, copies the returned pay fields into a PayReq, and hands it
 * to WeChat through api. WeChat's reply comes back as an intent that handleIntent routes to
 * onResp, which reports failure or cancellation and closes the screen. A "money" extra skips the
 * picker and places the order at once.
 */
package com.lannoria.family.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.netease.neliveplayer.util.string.MD5;
import com.lannoria.family.R;
import com.lannoria.family.data.LoginDataSource;
import com.lannoria.family.data.bean.Paybean;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * Created in onCreate and reused by getParams1 to send requests and by onNewIntent to route
     * replies.
     */
    private IWXAPI api;
    private User user;
    private String userNo;
    private LoginDataSource mDataSource;
    /**
     * getParams1 replaces it for each order, and both callbacks dismiss the latest one.
     */
    private LoadingDailog dailog;
    private EditText mMoneyEt;
    private TextView mMoneyOne;
    private TextView mMoneyTwo;
    private TextView mMoneyThree;
    private TextView mMoneyFour;
    private TextView mMoneyFive;
    private TextView mMoneySix;
    private Button mPayBt;
    private LinearLayout mPayLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launch intent lets a WeChat reply that starts this activity reach onResp.
        api.handleIntent(getIntent(), this);
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        // userNo is sent as custNum in every order.
        userNo = user.getAccount();

        mMoneyEt = findViewById(R.id.money_et);
        mMoneyOne = findViewById(R.id.money_one);
        mMoneyTwo = findViewById(R.id.money_two);
        mMoneyThree = findViewById(R.id.money_three);
        mMoneyFour = findViewById(R.id.money_four);
        mMoneyFive = findViewById(R.id.money_five);
        mMoneySix = findViewById(R.id.money_six);
        mPayBt = findViewById(R.id.pay_bt);
        mPayLl = findViewById(R.id.pay_ll);

        mMoneyOne.setOnClickListener(this);
        mMoneyTwo.setOnClickListener(this);
        mMoneyThree.setOnClickListener(this);
        mMoneyFour.setOnClickListener(this);
        mMoneyFive.setOnClickListener(this);
        mMoneySix.setOnClickListener(this);
        mPayBt.setOnClickListener(this);

        mMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals: for "12.345" the dot is at index 2, 6-1-2=3 >
                    // 2, so it keeps subSequence(0,5), which is "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mMoneyEt.setText(s);
                        mMoneyEt.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor goes after it at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mMoneyEt.setText(s);
                    mMoneyEt.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0."
                // stays as it is.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mMoneyEt.setText(s.subSequence(0, 1));
                        mMoneyEt.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String money = getIntent().getStringExtra("money");
        if (TextUtils.isEmpty(money)) {
            mPayLl.setVisibility(View.VISIBLE);
        } else {
            // With a preset amount the picker is hidden and the order is placed at once; setText
            // runs the watcher before getParams1 reads the field.
            mPayLl.setVisibility(View.GONE);
            mMoneyEt.setText(money);
            getParams1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset writes its amount in yuan into the field, gives its own tile the stroke
            // background and sets the other five to gray.
            case R.id.money_one:
                mMoneyEt.setText("30");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                break;
            case R.id.money_two:
                mMoneyEt.setText("50");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                break;
            case R.id.money_three:
                mMoneyEt.setText("100");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                break;
            case R.id.money_four:
                mMoneyEt.setText("300");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                break;
            case R.id.money_five:
                mMoneyEt.setText("500");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                break;
            case R.id.money_six:
                mMoneyEt.setText("1000");
                mMoneyOne.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyTwo.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyThree.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFour.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneyFive.setBackground(getResources().getDrawable(R.drawable.gray_6dp_bg));
                mMoneySix.setBackground(getResources().getDrawable(R.drawable.stroke_147a64_2dp));
                break;
            case R.id.pay_bt:
                getParams1();
                break;
        }
    }

    /**
     * Checks the typed amount, builds and signs the order JSON, shows a loading dialog and asks
     * the server for WeChat pay fields; on success it sends a PayReq, otherwise it shows a toast.
     */
    private void getParams1() {
        String editTextContent = mMoneyEt.getText().toString().trim();
        if (TextUtils.isEmpty(editTextContent)) {
            ToastUtils.showShort("请输入充值金额");
            return;
        }
        // Counts the dots so that input such as "1.2.3" is rejected before parseDouble sees it.
        char[] charArray = editTextContent.toCharArray();
        int num = 0;
        for (int i = 0; i < charArray.length; i++) {
            if (".".equals(String.valueOf(charArray[i]))) {
                num++;
            }
        }
        if (num != 0 && num != 1) {
            ToastUtils.showShort("输入的金额有误，请重新输入");
            return;
        }
        // 元转分，四舍五入以避免浮点误差
        int money = (int) Math.round(Double.parseDouble(editTextContent) * 100);
        // The amount is in cents: "12.34" gives 1234, while "0.004" gives 0.4, which rounds to 0
        // and is rejected here.
        if (money == 0) {
            ToastUtils.showShort("请输入有效金额");
            return;
        }
        //下单
        JSONObject jsonObject = new JSONObject();
        // jo holds the order content, and it is nested under "content" in the outer envelope,
        // which carries the signing fields.
        JSONObject jo = new JSONObject();
        try {
            jsonObject.put("nonceStr", "bKiP8G");
            jsonObject.put("signType", "md5");
            jsonObject.put("timestamp", getCurrentDate());
            jsonObject.put("version", "1.0");
            jo.put("openid", "");
            jo.put("payType", 22);
            jo.put("rechargeAmount", money);
            jo.put("sourceType", 7);
            jo.put("custNum", userNo);
            jsonObject.put("content", jo);
            // The string to sign lists the fields in alphabetical order and ends with the key. It
            // reads the timestamp back from the JSON rather than calling getCurrentDate again, so
            // the signed value is the same as the value sent even if a second passes.
            String sign = "content=" + jo.toString() + "&nonceStr=" + "bKiP8G" + "&signType=" + "md5" + "&timestamp=" + jsonObject.getString("timestamp") + "&version=" + "1.0" + "&key=" + "YOUR_SIGN_KEY";
            // The MD5 is upper-cased and stored last, so "sign" is not part of its own input.
            String sig = MD5.getMD5(sign.getBytes()).toUpperCase();
            jsonObject.put("sign", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        dailog = new LoadingDailog.Builder(this)
                .setMessage("获取订单中...")
                .create();
        dailog.show();
        // A new data source is created for each order.
        mDataSource = new RemoteLoginDataSource();
        mDataSource.getPayParams(params, new InfoCallback<String>() {
            @Override
            public void onSuccess(String rspMsg) {
                dailog.dismiss();
                //返回结果检验
                try {
                    JSONObject res = new JSONObject(rspMsg);
                    // A missing or null code becomes "", which goes to the error branch.
                    String code = res.isNull("code") ? "" : res.getString("code");
                    // Only code "10000" is treated as success; "data" is then parsed into Paybean
                    // with Gson.
                    if ("10000".equals(code)) {
                        Paybean paybean = new Gson().fromJson(res.getString("data"), Paybean.class);
                        // All seven pay fields must be non-empty; if any is missing, no request is
                        // sent to WeChat.
                        if (TextUtils.isEmpty(paybean.getAppid()) || TextUtils.isEmpty(paybean.getPartnerid()) || TextUtils.isEmpty(paybean.getPrepayid()) || TextUtils.isEmpty(paybean.getPackageStr()) || TextUtils.isEmpty(paybean.getNonceStr()) || TextUtils.isEmpty(paybean.getTimeStamp()) || TextUtils.isEmpty(paybean.getSign())) {
                            ToastUtils.showShort("获取支付参数失败");
                        } else {
                            PayReq request = new PayReq();
                            request.appId = paybean.getAppid();
                            //微信支付分配的商户号
                            request.partnerId = paybean.getPartnerid();
                            //微信返回的支付交易会话ID
                            request.prepayId = paybean.getPrepayid();
                            //随机字符串
                            request.nonceStr = paybean.getNonceStr();
                            //时间戳
                            request.timeStamp = paybean.getTimeStamp();
                            // The server's packageStr goes into the SDK's packageValue field.
                            request.packageValue = paybean.getPackageStr();
                            //签名
                            request.sign = paybean.getSign();
                            // This hands control to WeChat; the result comes back later through
                            // onResp, not as a return value.
                            api.sendReq(request);
                        }
                    } else {
                        // If "msg" is absent, getString throws, and the catch below shows the
                        // parse error toast instead.
                        ToastUtils.showShort(res.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据解析异常！");
                }
            }

            @Override
            public void onError(int code, String exception) {
                // Any transport error shows only a generic toast, and the code is not shown.
                dailog.dismiss();
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Local time in "yyyy-MM-dd HH:mm:ss" form, used both as the sent timestamp and in the
     * signature.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Requests coming in from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of type 5 take the pay result path. Code 0 shows no toast, -1 shows a
        // configuration error, -2 shows a cancellation, and any other code is silent; in every one
        // of these cases the activity closes.
        if (resp.getType() == 5) {

            Log.e("info", "onPayFinish,errCode=" + resp.errCode);
            if (resp.errCode != 0) {
                if (resp.errCode == -1) {
                    Toast.makeText(this, "配置错误", Toast.LENGTH_SHORT).show();
                } else if (resp.errCode == -2) {
                    //-2	用户取消
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        } else {
            // Responses of any other type show errStr and leave the screen open.
            Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the new one, for example the
        // "money" extra.
        setIntent(intent);
        // When the activity is already running, WeChat's reply arrives here instead of in
        // onCreate, so it must be routed to onResp as well.
        api.handleIntent(intent, this);
    }
}
