/*
 * Queries transfer records by two text fields and a date range, shows them in a list, and passes a
 * tapped record to the accept screen by local broadcast. onCreateView binds the views, then
 * initFragment fills both date fields with today's date, forces the text fields to upper case,
 * installs the list adapter and item click, and schedules a first query after 500 ms. Each query
 * goes through getInputInfo, which copies the inputs into string fields, then getTurnLibraryList,
 * which posts them; dealData parses the reply and replaces the adapter's rows. The broadcast
 * action and package must match the receiver in the accept fragment.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.turnlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.TurnLibrary;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转库查询
 */
public class TurnLibraryQueryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = TurnLibraryQueryFragment.class.getSimpleName();

    private View rootView;

    private EditText mTurnlibraryEt;
    private EditText mRollingEt;

    private LinearLayout mStartTimeLl;
    private TextView mStartTimeTv;
    private LinearLayout mEndTimeLl;
    private TextView mEndTimeTv;
    private MyListView mList;
    private TextView mQueryTv;

    /**
     * Written by getInputInfo and read by getTurnLibraryList when it builds the request. These
     * must be filled before a request is made.
     */
    private String mStartTimeStr;
    private String mEndTimeStr;

    private String mTurnLibraryStr;
    private String mRollingStr;

    /**
     * Today's date as yyyy-MM-dd, set once by initDate. Both date pickers open at this date.
     */
    private String currentTime;

    private TurnLibraryAdapter adapter;

    public static TurnLibraryQueryFragment newInstance() {
        Bundle args = new Bundle();
        TurnLibraryQueryFragment fragment = new TurnLibraryQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turn_library_query, container, false);
        initViews();
        initFragment();
        return rootView;
    }

    private void initViews() {
        mTurnlibraryEt = (EditText) rootView.findViewById(R.id.turnlibrary_et);
        mRollingEt = (EditText) rootView.findViewById(R.id.rolling_et);
        mStartTimeLl = (LinearLayout) rootView.findViewById(R.id.start_time_ll);
        mStartTimeTv = (TextView) rootView.findViewById(R.id.start_time_tv);
        mEndTimeLl = (LinearLayout) rootView.findViewById(R.id.end_time_ll);
        mEndTimeTv = (TextView) rootView.findViewById(R.id.end_time_tv);
        mList = (MyListView) rootView.findViewById(R.id.list);
        mQueryTv = (TextView) rootView.findViewById(R.id.query_tv);

        mStartTimeLl.setOnClickListener(this);
        mEndTimeLl.setOnClickListener(this);
        mQueryTv.setOnClickListener(this);
    }

    private void initFragment() {
        // Runs first so the delayed query below reads today's date from both date fields.
        initDate();
        toUpperCase();

        // Starts an initial query 500 ms after setup. The adapter is installed synchronously
        // below, so it exists before the runnable's reply reaches dealData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputInfo();
            }
        }, 500);

        adapter = new TurnLibraryAdapter(mContext, R.layout.turnlibrary_list_item);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // This action matches the accept fragment's filter. Setting the package makes the
                // broadcast reach that fragment's not-exported receiver.
                intent.setAction("update.fragment.position.turnlibraryquery");
                intent.setPackage(mContext.getPackageName());
                // The tapped row's record is cast to Parcelable for the extra, so TurnLibrary must
                // implement Parcelable or this cast throws.
                intent.putExtra("turnlibrary", (Parcelable) adapter.getmDatas().get(position));
                mContext.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_ll:
                // Both pickers open at today's date, not at the value already shown in the field.
                initDatePicker(mStartTimeTv, currentTime);
                break;
            case R.id.end_time_ll:
                initDatePicker(mEndTimeTv, currentTime);
                break;
            case R.id.query_tv:
                getInputInfo();
                break;
        }
    }

    /**
     * Reads all four inputs, trimmed, from the screen and runs the query. This is used both for
     * the delayed first query and for the query button.
     */
    private void getInputInfo() {
        mStartTimeStr = mStartTimeTv.getText().toString().trim();
        mEndTimeStr = mEndTimeTv.getText().toString().trim();
        mTurnLibraryStr = mTurnlibraryEt.getText().toString().trim();
        mRollingStr = mRollingEt.getText().toString().trim();

        // flag 0 shows the loading dialog for this request.
        getTurnLibraryList(1, 0);

    }

    /**
     * flag controls only the loading dialog. With 0 the dialog is shown and then closed in every
     * result callback; with any other value no dialog appears.
     */
    public void getTurnLibraryList(final int page, final int flag) {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        if (flag == 0) {
            dialogUtil.showProgressDialog("正在加载...");
        }

        Map<String, String> params = new HashMap<>();
        // The upper-cased turn-library text is sent as "decode" and the rolling text as "lotno".
        params.put("decode", mTurnLibraryStr);
        params.put("lotno", mRollingStr);
        // Dashes are stripped, so a yyyy-MM-dd value is sent as yyyyMMdd.
        params.put("dateF", mStartTimeStr.replace("-", ""));
        params.put("dateT", mEndTimeStr.replace("-", ""));
        Log.d("url", "查询：http://mes.example:81/TgmesAppdi/service/restService/queryrecive||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryrecive", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "炉内：" + resString);

                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                // flag is passed on unchanged to dealData.
                dealData(resString, flag);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (flag == 0) {
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }


    /**
     * status is compared without regard to case. The "response" field's text is read by Gson as a
     * list of TurnLibrary. A non-empty list replaces all rows; an empty one clears the list and
     * shows a no-data toast.
     */
    private void dealData(String resString, int flag) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if ("200".equalsIgnoreCase(responseObject.getString("status"))) {
                List<TurnLibrary> datas = new Gson().fromJson(responseObject.getString("response"), new TypeToken<List<TurnLibrary>>() {
                }.getType());
                if (datas.size() != 0) {
                    adapter.setmDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    CustomToast.showToast(mContext, "查无数据！", 1000);
                }
            } else {
                // Any status other than "200" leaves the current rows in place.
                CustomToast.showToast(mContext, "查询失败！", 1000);
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or lacks "status" or "response".
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器数据异常！", 1000);
        }
    }

    /**
     * 初始化时间
     */
    private void initDate() {
        // Uses yyyy-MM-dd, the same format the pickers return and the one that getTurnLibraryList
        // strips dashes from.
        currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        mStartTimeTv.setText(currentTime);
        mEndTimeTv.setText(currentTime);
    }

    /**
     * 自定义日期选择器
     */
    private void initDatePicker(final TextView tv, String initTime) {
        // The chosen time is written straight into tv; getInputInfo reads it from there on the
        // next query.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        // Date only, so values stay in yyyy-MM-dd form.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.show(initTime);

    }

    /**
     * 输入内容转大写
     */
    private void toUpperCase() {
        mRollingEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher removes itself before setText, because setText would otherwise call
                // onTextChanged again and loop. It is added back afterwards. For example, typing
                // "ab1" leaves "AB1".
                mRollingEt.removeTextChangedListener(this);

                mRollingEt.setText(s.toString().toUpperCase());
                // setText resets the cursor, so it is moved to the end; an edit in the middle of
                // the text therefore jumps the cursor to the end.
                mRollingEt.setSelection(s.toString().length());

                mRollingEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Same upper-casing as the rolling field.
        mTurnlibraryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTurnlibraryEt.removeTextChangedListener(this);

                mTurnlibraryEt.setText(s.toString().toUpperCase());
                mTurnlibraryEt.setSelection(s.toString().length());

                mTurnlibraryEt.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Binds one TurnLibrary to one row of turnlibrary_list_item. The row shows a label and lot
     * number, the reformatted date, the decode, the origin area and the status name.
     */
    class TurnLibraryAdapter extends CommonAdapter<TurnLibrary> {
        public TurnLibraryAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TurnLibrary turnLibrary) {
            holder.setText(R.id.bundle_tv, "捆号：" + turnLibrary.getLotnoid());
            holder.setText(R.id.date_tv, DateUtils.changeDateType(turnLibrary.getCreatedate()));
            holder.setText(R.id.turnlibrary_tv, turnLibrary.getDecode());
            holder.setText(R.id.place_tv, turnLibrary.getFromarea());
            holder.setText(R.id.status_tv, turnLibrary.getStatusName());
        }
    }
}
