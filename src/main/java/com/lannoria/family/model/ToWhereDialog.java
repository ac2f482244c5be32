/*
 * Shows a dialog that lists destination departments and lets the user search for them on the
 * server. The constructor keeps the caller's own list, onCreate binds the views and then wires the
 * events, and the adapter reads that same list, so a search clears and refills the caller's list
 * in place. The query button posts the trimmed search text, and a reply with status 200 replaces
 * the list with the parsed entries and refreshes the view. A tap on a row goes to the registered
 * listener as a view and position, which index into that shared list.
 */
package com.lannoria.family.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.VerticalDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去申请车辆（运输部门）目的地选择
 */
public class ToWhereDialog extends Dialog {
    private Context mContext;
    private ListView listView;
    private EditText mEditText;//搜索框

    private ListAdapter adapter;
    /**
     * The empty list made here is replaced by the constructor with whatever list the caller
     * passes.
     */
    private List<ToWhereBean> mDatas = new ArrayList<>();
    private TextView mQuery_tv;//查询按钮
    private TextView titleTv;
    private String titleStr;
    /**
     * Null until setOnItemclickListener is called; row taps are ignored while it is null.
     */
    private OnItemclickListener onItemclickListener;

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    /**
     * Stores the list reference without copying it, so later searches change the caller's list as
     * well.
     */
    public ToWhereDialog(Context context, List<ToWhereBean> list, String title) {
        super(context, R.style.custom_dialog_style);
        this.titleStr = title;
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initEvent because both use the views it looks up,
        // and all three need setContentView to have run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.towhere_dialog_layout);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != onItemclickListener) {
                    onItemclickListener.onItemClick(view, position);
                }
            }
        });
        mQuery_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed; an empty string is still sent as the search key.
                String info = mEditText.getText().toString().trim();
                query(info);
            }
        });
    }

    private void initData() {
        // With no title given, the title view keeps the text from the layout.
        if (null != titleStr) {
            titleTv.setText(titleStr);
        }
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        mQuery_tv = (TextView) findViewById(R.id.query_tv);
        listView = (ListView) findViewById(R.id.dialog_list);
        mEditText = (EditText) findViewById(R.id.input_info_et);
        adapter = new ListAdapter(mContext, R.layout.towhere_dialog_list);
        // The adapter shares mDatas, so changes made in query show up after
        // notifyDataSetChanged.
        adapter.setmDatas(mDatas);
        listView.setAdapter(adapter);
    }


    /**
     * Fills the number and name text views of one row with the bean's DEPNO and DEPNAME.
     */
    public class ListAdapter extends CommonAdapter<ToWhereBean> {

        public ListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ToWhereBean item) {
            holder.setText(R.id.towhere_number_tv, item.getDEPNO());
            holder.setText(R.id.towhere_name_tv, item.getDEPNAME());
        }
    }

    /**
     * Receives the tapped row view and its position; because the adapter shows the list passed to
     * the constructor, the position is an index into that list.
     */
    public interface OnItemclickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 模糊查询去申请车辆（运输部门）目的地
     *
     * @param inputInfo 查询关键字
     */
    public void query(String inputInfo) {
        // A progress dialog is shown before the request and dismissed in each of onFailure,
        // onSuccess and onError, so every outcome closes it.
        final VerticalDialog dialog;
        dialog = new VerticalDialog(mContext);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The keyword is URL-encoded through TextUtil and posted as the single parameter key.
        String key = TextUtil.toURLEncoded(inputInfo);
        params.put("key", key);
        String url = "http://erp-server.example:81/erp/lm/do?_pageId=lmjjLSCarReqM&_action=getLsToAPP";
        LogUtils.d("url", "查询：" + url + "||" + params.toString());
        // Uses the shared OkHttpHelper instance; the reply comes back through the BaseCallback
        // below.
        final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {

            // Nothing is needed before the request, because the progress dialog is already
            // showing.
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialog.dismiss();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialog.dismiss();
                LogUtils.d("111", "获取查询数据：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes an empty string, which fails the 200 check
                    // and falls through to the msg branch.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // backMsg is read as a string and then parsed again as a JSON array of
                        // department objects.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                        // A non-empty array replaces the list, while an empty one clears it and
                        // shows a no-data toast; in both cases results from an earlier search are
                        // dropped.
                        if (jsonArray.length() != 0) {
                            // The list is cleared only after the reply and array have parsed, so a
                            // reply that is not valid JSON leaves the previous results in place.
                            mDatas.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                // Each element is converted on its own; Gson matches the keys
                                // DEPNO and DEPNAME to the bean's fields by name, and a missing
                                // key leaves that field null.
                                ToWhereBean toWhereBean = gson.fromJson(jsonArray.getString(i), ToWhereBean.class);
                                mDatas.add(toWhereBean);
                            }
                            // Refreshing after the loop redraws the list once with every new
                            // entry.
                            adapter.notifyDataSetChanged();
                        } else {
                            mDatas.clear();
                            adapter.notifyDataSetChanged();
                            CustomToast.showToast(mContext, "查无数据！", 1000);
                        }
                    } else {
                        // Any status other than 200 shows the server's msg text and leaves the
                        // list unchanged; if msg is absent, getString throws and the catch below
                        // shows the server error toast.
                        CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            // Called with the response and an error code; it shows only a generic toast and leaves
            // the list as it was.
            @Override
            public void onError(Response response, int errorCode,
                                Exception e) {
                dialog.dismiss();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }
}
