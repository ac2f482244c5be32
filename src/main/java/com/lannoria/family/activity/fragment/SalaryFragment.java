/*
 * Shows pay figures for one view: either wage totals or bonus totals, each with itemised
 * should-pay and deduction rows fetched by a REST GET call. onCreate reads the position argument
 * and sets the shared static date from the current year and month. onCreateView inflates one of
 * two layouts by position and finds the views, and onActivityCreated fetches data for that date
 * and registers with the default EventBus. Each MessageEvent then triggers a new fetch with the
 * event's message as the date, until onDestroy unregisters. getCurrentSalary passes a non-empty
 * body to initSalary for position 0 and to initBonus otherwise.
 */
package com.lannoria.family.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryFragment extends BaseFragment {

    /**
     * Key used by newInstance to store the position and by onCreate to read it back.
     */
    private static final String ARG_POSITION = "position";
    private static final String TAG = SalaryFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView and read on every getCurrentSalary call for userNo and ERP_tk, so
     * no request may be made before onCreateView has run.
     */
    private SharedPreferences preferences;

    /**
     * These three totals are filled by initSalary, and the three bonus totals below by initBonus.
     */
    private TextView mRealPay;
    private TextView mShouldPay;
    private TextView mDeductPay;
    private TextView mRealBonus;
    private TextView mShouldBonus;
    private TextView mDeductBonus;

    /**
     * Containers whose rows are cleared and rebuilt from the detail arrays on every parse.
     */
    private LinearLayout mShouldPayLayout;
    private LinearLayout mDeductPayLayout;
    private LinearLayout mShouldBonusLayout;
    private LinearLayout mDeductBonusLayout;

    /**
     * Static, so all SalaryFragment instances share it and each onCreate overwrites it with the
     * current month's value. Later queries from events use the event's message and do not change
     * this field.
     */
    public static String date;
    /**
     * 0 selects the year_salary layout and mapWages parsing; any other value selects month_salary
     * and mapBonus parsing.
     */
    private int position;

    public static SalaryFragment newInstance(int position) {
        SalaryFragment salaryFragment = new SalaryFragment();
        Bundle bd = new Bundle();
        bd.putInt(ARG_POSITION, position);
        salaryFragment.setArguments(bd);

        return salaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt(ARG_POSITION);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives the calendar month: March reads as
        // 2 and becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;

        date = DateUtils.getCurrentDate(year, month);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferences = getContext().getSharedPreferences("loginResult", Context.MODE_PRIVATE);

        View view;

        if (position == 0) {
            view = inflater.inflate(R.layout.year_salary, container, false);
        } else {
            view = inflater.inflate(R.layout.month_salary, container, false);
        }

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both steps run after onCreateView, so preferences and the text views exist by the time a
        // response arrives. The isRegistered check stops a repeated onActivityCreated from
        // registering twice, which EventBus rejects with an exception.
        getCurrentSalary(date);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Delivered on the main thread. The message is used directly as the date path segment, so
     * senders must post a date in the form getCurrentSalary expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        getCurrentSalary(messageEvent.getMessage());
    }

    private void initView(View view) {

        mShouldPayLayout = (LinearLayout) view.findViewById(R.id.should_pay_layout);
        mDeductPayLayout = (LinearLayout) view.findViewById(R.id.deduct_pay_layout);
        mShouldBonusLayout = (LinearLayout) view.findViewById(R.id.should_bonus_layout);
        mDeductBonusLayout = (LinearLayout) view.findViewById(R.id.deduct_bonus_layout);

        mRealPay = (TextView) view.findViewById(R.id.real_pay);
        mShouldPay = (TextView) view.findViewById(R.id.should_pay);
        mDeductPay = (TextView) view.findViewById(R.id.deduct_pay);
        mRealBonus = (TextView) view.findViewById(R.id.real_bonus);
        mShouldBonus = (TextView) view.findViewById(R.id.should_bonus);
        mDeductBonus = (TextView) view.findViewById(R.id.deduct_bonus);

    }

    /**
     * Builds the URL with userNo and date as path segments and ERP_tk as the _tk query value. The
     * date parameter shadows the static field, so it is used only for this request.
     */
    public void getCurrentSalary(String date) {

        final String userNo = preferences.getString("userNo", null);
        String ERP_tk = preferences.getString("ERP_tk", null);

        String url = String.format("https://erp.example/rest/service/ad/pay/getPay/%s/%s/?_tk=%s", userNo, date, ERP_tk);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The callback can arrive after the fragment has detached, when getContext()
                // returns null. Each handler returns early in that case instead of toasting or
                // touching views.
                if (getContext() == null) {
                    return;
                }
                CustomToast.showToast(getContext(), "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (getContext() == null) {
                    return;
                }

                // A null or empty body shows a toast and leaves the previous figures on screen.
                if (resString != null && !"".equals(resString)) {

                    if (position == 0) {
                        initSalary(resString);
                    } else {
                        initBonus(resString);
                    }

                } else {
                    CustomToast.showToast(getContext(), "暂时无法查询", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getContext() == null) {
                    return;
                }
                CustomToast.showToast(getContext(), "请求数据错误", 1000);
            }
        });

    }

    /**
     * Fills the wage views from mapWages one step at a time. A JSONException partway through keeps
     * what was already written: a missing shouldPayDetail leaves realPay and shouldPay updated and
     * the should-pay rows cleared, and then a failure toast is shown.
     */
    private void initSalary(String resString) {

        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject mapWages = responseObject.getJSONObject("mapWages");
            String realPay = mapWages.isNull("realPay") ? "" : mapWages.getString("realPay");
            mRealPay.setText(realPay);

            String shouldPay = mapWages.isNull("shouldPay") ? "" : mapWages.getString("shouldPay");
            mShouldPay.setText(shouldPay);
            mShouldPayLayout.removeAllViews();

            JSONArray shouldPayDetail = mapWages.getJSONArray("shouldPayDetail");
            for (int j = 0, len1 = shouldPayDetail.length(); j < len1; j++) {
                JSONObject jsonObject = shouldPayDetail.getJSONObject(j);

                String salname = jsonObject.isNull("salname") ? "" : jsonObject.getString("salname");
                String strSalamt = jsonObject.isNull("strSalamt") ? "" : jsonObject.getString("strSalamt");

                // Inflates one salary_child_layout row per detail entry, with salname as the title
                // and strSalamt as the value; null fields show as empty text.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.salary_child_layout, null);
                TextView childTitle = (TextView) view.findViewById(R.id.child_title);
                TextView childValue = (TextView) view.findViewById(R.id.child_value);

                childTitle.setText(salname);
                childValue.setText(strSalamt);

                mShouldPayLayout.addView(view);
            }


            String deductPay = mapWages.isNull("deductPay") ? "" : mapWages.getString("deductPay");
            mDeductPay.setText(deductPay);
            // Here the clear precedes getJSONArray, so a missing deductPayDetail leaves no
            // previous deduction rows in place.
            mDeductPayLayout.removeAllViews();

            JSONArray deductPayDetail = mapWages.getJSONArray("deductPayDetail");

            for (int i = 0, len2 = deductPayDetail.length(); i < len2; i++) {
                JSONObject jsonObject = deductPayDetail.getJSONObject(i);

                String salname = jsonObject.isNull("salname") ? "" : jsonObject.getString("salname");
                String strSalamt = jsonObject.isNull("strSalamt") ? "" : jsonObject.getString("strSalamt");

                View view = LayoutInflater.from(getContext()).inflate(R.layout.salary_child_layout, null);
                TextView childTitle = (TextView) view.findViewById(R.id.child_title);
                TextView childValue = (TextView) view.findViewById(R.id.child_value);

                childTitle.setText(salname);
                childValue.setText(strSalamt);

                mDeductPayLayout.addView(view);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(getContext(), "查询失败", 1000);
        }
    }

    /**
     * Follows the same steps as initSalary, but reads mapBonus and fills the bonus views. mapBonus
     * uses the same realPay, shouldPay and deductPay keys as mapWages.
     */
    private void initBonus(String resString) {

        try {
            JSONObject responseObject = new JSONObject(resString);
            JSONObject mapBonus = responseObject.getJSONObject("mapBonus");
            String realBonus = mapBonus.isNull("realPay") ? "" : mapBonus.getString("realPay");
            mRealBonus.setText(realBonus);

            String shouldBonus = mapBonus.isNull("shouldPay") ? "" : mapBonus.getString("shouldPay");
            mShouldBonus.setText(shouldBonus);
            mShouldBonusLayout.removeAllViews();

            JSONArray shouldPayDetail = mapBonus.getJSONArray("shouldPayDetail");
            for (int j = 0, len1 = shouldPayDetail.length(); j < len1; j++) {
                JSONObject jsonObject = shouldPayDetail.getJSONObject(j);

                String salname = jsonObject.isNull("salname") ? "" : jsonObject.getString("salname");
                String strSalamt = jsonObject.isNull("strSalamt") ? "" : jsonObject.getString("strSalamt");

                View view = LayoutInflater.from(getContext()).inflate(R.layout.salary_child_layout, null);
                TextView childTitle = (TextView) view.findViewById(R.id.child_title);
                TextView childValue = (TextView) view.findViewById(R.id.child_value);

                childTitle.setText(salname);
                childValue.setText(strSalamt);

                mShouldBonusLayout.addView(view);
            }


            String deductBonus = mapBonus.isNull("deductPay") ? "" : mapBonus.getString("deductPay");
            mDeductBonus.setText(deductBonus);
            // Cleared before the array is read, as in initSalary, so a missing deductPayDetail
            // leaves this container empty.
            mDeductBonusLayout.removeAllViews();

            JSONArray deductPayDetail = mapBonus.getJSONArray("deductPayDetail");
            for (int j = 0, len2 = deductPayDetail.length(); j < len2; j++) {
                JSONObject jsonObject = deductPayDetail.getJSONObject(j);

                String salname = jsonObject.isNull("salname") ? "" : jsonObject.getString("salname");
                String strSalamt = jsonObject.isNull("strSalamt") ? "" : jsonObject.getString("strSalamt");

                View view = LayoutInflater.from(getContext()).inflate(R.layout.salary_child_layout, null);
                TextView childTitle = (TextView) view.findViewById(R.id.child_title);
                TextView childValue = (TextView) view.findViewById(R.id.child_value);

                childTitle.setText(salname);
                childValue.setText(strSalamt);

                mDeductBonusLayout.addView(view);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(getContext(), "查询失败", 1000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Pairs with the registration in onActivityCreated. The isRegistered check skips unregistering
     * when the fragment is destroyed before it ever registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

}
