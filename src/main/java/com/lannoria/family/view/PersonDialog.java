/*
 * Lets the user look up staff by employee number or name and pick one from the results. Tapping
 * the query view reads the trimmed input, and a non-empty value is posted to the server while a
 * loading dialog is shown. The JSON reply is turned into PersonBean objects held in mDatas, which
 * the list adapter displays. Tapping a row hands the matching PersonBean from mDatas to the
 * registered item listener. onCreate builds the views before initEvent wires them.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.PersonBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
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
* describe:添加部门人员Dialog
*/
public class PersonDialog extends Dialog {
    private TextView titleTv;
    private String titleStr;
    private List<PersonBean> mDatas = new ArrayList<>();
    private ListView listView;
    private ListAdapter adapter;
    private OnItemclickListener onItemclickListener;
    private Context mContext;
    private TextView mQuery_tv;
    private EditText mEditText;

    /**
     * Uses the custom dialog style. The title may be null, in which case the layout's own title
     * text is kept.
     */
    public PersonDialog(Context context, String title) {
        super(context, R.style.custom_dialog_style);
        this.titleStr = title;
        this.mContext = context;
    }

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_dialog_layout);
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, row taps do nothing. position indexes mDatas directly, so
                // the adapter's rows must follow the order of mDatas.
                if (onItemclickListener != null) {
                    onItemclickListener.onItemClick(view, position, mDatas.get(position));
                }
            }
        });
        mQuery_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = mEditText.getText().toString().trim();
                // Input that is only whitespace counts as empty and produces a prompt instead of a
                // request.
                if (!TextUtils.isEmpty(info)) {
                    query(info);
                } else {
                    CustomToast.showToast(mContext, "请先输入工号或者姓名！", 1000);
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
    }

    private void initView() {
        titleTv = findViewById(R.id.title);
        mQuery_tv = findViewById(R.id.query_tv);
        listView = findViewById(R.id.dialog_list);
        mEditText = findViewById(R.id.input_info_et);
        // query refills mDatas in place and then calls notifyDataSetChanged, so the adapter
        // displays the list handed to it here.
        adapter = new ListAdapter(mContext, R.layout.person_dialog_list);
        adapter.setmDatas(mDatas);
        listView.setAdapter(adapter);
    }

    //按工号或姓名查询人员
    public void query(String inputInfo) {
        // The loading dialog is dismissed in each of onFailure, onSuccess and onError, so every
        // outcome removes it before showing a toast.
        final VerticalDialog dialog = new VerticalDialog(mContext);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        // The input is passed through TextUtil.toURLEncoded before it is placed in the form
        // parameters under userNoOrName. The same endpoint and parameters are logged first.
        params.put("userNoOrName",TextUtil.toURLEncoded(inputInfo));
        LogUtils.d("url", "查询：http://erp.example:81/erp/wf/do?_pageId=userMobile&_action=getUserList||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/wf/do?_pageId=userMobile&_action=getUserList", params, new BaseCallback<String>() {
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
                    String statusCode;
                    // A missing or null statusCode becomes an empty string, which fails the "200"
                    // check and falls through to the message branch.
                    if (jsonObject.isNull("statusCode")) {
                        statusCode = "";
                    } else {
                        statusCode = jsonObject.getString("statusCode");
                    }
                    if ("200".equals(statusCode)) {
                        // The data array is read as text and parsed again, and each element is
                        // mapped to a PersonBean with Gson from its own JSON text.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        // A non-empty result replaces the previous results. An empty one clears
                        // the adapter and reports that the user does not exist.
                        if (jsonArray.length() != 0) {
                            mDatas.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PersonBean personBean = new Gson().fromJson(jsonArray.getString(i), PersonBean.class);
                                mDatas.add(personBean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            CustomToast.showToast(mContext, "用户不存在！", 1000);
                        }
                    }else {
                        // If message is absent, getString throws, and the catch below shows the
                        // generic server error toast instead.
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    // Any malformed reply ends here, including a data value that is not an array;
                    // the loading dialog has already been dismissed at this point.
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialog.dismiss();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * Binds each PersonBean's number, name and department to the row layout given in the
     * constructor.
     */
    class ListAdapter extends CommonAdapter<PersonBean> {
        public ListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, PersonBean personBean) {
            holder.setText(R.id.person_number_tv, personBean.getUserNo());
            holder.setText(R.id.person_name_tv, personBean.getUserName());
            holder.setText(R.id.person_depart_tv, personBean.getDeptName());
        }
    }

    /**
     * Receives the tapped row view, its position and the PersonBean taken from mDatas at that
     * position.
     */
    public interface OnItemclickListener {
        void onItemClick(View view, int position, PersonBean personBean);
    }
}
