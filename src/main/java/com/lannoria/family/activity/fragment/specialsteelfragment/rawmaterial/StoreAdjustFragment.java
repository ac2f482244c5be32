/*
 * Shows one stock record picked on another screen and submits a new storage location and piece
 * count for it. Records arrive over the default EventBus: onMessageEvent keeps only events tagged
 * "1", stores the record and fills the read-only text views. When the hosting activity calls
 * modify, getInputInfo checks the typed location, copies both inputs onto the held record and
 * sends it as a one-element JSON array through modifyInfo. On a server status of "200" the form is
 * emptied and a new record tagged "2" is posted, which the query screen in this document uses to
 * rerun its search.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.rawmaterial;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.specialsteel.StoreQueryActivity;
import com.lannoria.family.model.StoreAdjust;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存调整（单个）
 */
public class StoreAdjustFragment extends BaseFragment implements StoreQueryActivity.UpdateUI {
    private static final String TAG = StoreAdjustFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout mContainterLl;
    private EditText mPicEt;
    private EditText mNewlocEt;
    private TextView mLocTv;
    private TextView mHeatnoTv;
    private TextView mRecodeTv;
    private TextView mGuigeTv;
    private TextView mEnduseTv;
    private TextView mStatusTv;
    private TextView mCountTv;
    private TextView mPersonTv;
    private TextView mLibsTv;

    /**
     * Trimmed text of the new-location field, captured at submit time; it must be non-empty before
     * anything is sent.
     */
    private String newLoc;
    /**
     * Trimmed piece-count text; it may be empty and is copied onto the record without any check.
     */
    private String pic;
    /**
     * Record currently shown; null until an event tagged "1" arrives, and null again after a
     * successful submit clears the form, which blocks further submission.
     */
    private StoreAdjust storeAdjustBean;//待调整的单
    /**
     * Reused payload list; it is cleared before each submit, so the JSON always holds exactly one
     * record.
     */
    private List<StoreAdjust> submits = new ArrayList<>();//提交修改

    public StoreAdjustFragment() {
    }

    public static StoreAdjustFragment newInstance() {

        Bundle args = new Bundle();
        StoreAdjustFragment fragment = new StoreAdjustFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store_adjust, container, false);
        // Paired with the unregister in onDestroy; between the two calls, every StoreAdjust posted
        // on the default bus reaches onMessageEvent.
        EventBus.getDefault().register(this);
        initViews();
        initFragment();
        return rootView;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    private void initViews() {
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mLocTv = (TextView) rootView.findViewById(R.id.loc_tv);
        mHeatnoTv = (TextView) rootView.findViewById(R.id.heatno_tv);
        mRecodeTv = (TextView) rootView.findViewById(R.id.recode_tv);
        mGuigeTv = (TextView) rootView.findViewById(R.id.guige_tv);
        mEnduseTv = (TextView) rootView.findViewById(R.id.enduse_tv);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv);
        mCountTv = (TextView) rootView.findViewById(R.id.count_tv);
        mPersonTv = (TextView) rootView.findViewById(R.id.person_tv);
        mLibsTv = (TextView) rootView.findViewById(R.id.libs_tv);
        mNewlocEt = (EditText) rootView.findViewById(R.id.newloc_et);
        mPicEt = (EditText) rootView.findViewById(R.id.pic_et);
    }

    private void initFragment() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreAdjust storeAdjust) {
        // Both fragments here subscribe to StoreAdjust, so the tag separates a selected row ("1")
        // from the after-save refresh signal ("2") that this fragment posts itself; any other tag
        // is ignored.
        if ("1".equals(storeAdjust.getEventBusLogo())) {
            storeAdjustBean = storeAdjust;
            filleDate(storeAdjust);
        }
    }

    /**
     * 填充数据
     *
     * @param storeAdjust
     */
    private void filleDate(StoreAdjust storeAdjust) {
        //1.数据显示
        mContainterLl.setVisibility(View.VISIBLE);
        mLocTv.setText(storeAdjust.getLoc());
        mHeatnoTv.setText(storeAdjust.getHeatno());
        mRecodeTv.setText(storeAdjust.getRecode());
        // Spec text is built as thick*width*length, e.g. 10, 2000 and 6000 give "10*2000*6000",
        // the same format the query list rows use.
        mGuigeTv.setText(storeAdjust.getThick() + "*" + storeAdjust.getWidth() + "*" + storeAdjust.getLength());
        mEnduseTv.setText(storeAdjust.getEnduse());
        mStatusTv.setText(storeAdjust.getStatus());
        mCountTv.setText(storeAdjust.getOripsc());
        mPersonTv.setText(storeAdjust.getUpdateuser());
        mLibsTv.setText(storeAdjust.getHouseno());
    }

    private void clearDate() {
        // The container stays visible while every field, both inputs and the held record are
        // reset; with storeAdjustBean null, a later submit stops at the "no record" toast.
        mContainterLl.setVisibility(View.VISIBLE);
        storeAdjustBean = null;
        mLocTv.setText("");
        mHeatnoTv.setText("");
        mRecodeTv.setText("");
        mGuigeTv.setText("");
        mEnduseTv.setText("");
        mStatusTv.setText("");
        mCountTv.setText("");
        mPersonTv.setText("");
        mLibsTv.setText("");
        mNewlocEt.setText("");
        mPicEt.setText("");
    }

    /**
     * Checks run in order: a held record first, then a non-empty location; only then are the
     * inputs written into the record object itself, so the displayed record carries the new values
     * even if the request later fails.
     */
    private void getInputInfo() {
        if (storeAdjustBean == null) {
            CustomToast.showToast(mContext, "没有待调整的单号！", 1000);
        } else {
            newLoc = mNewlocEt.getText().toString().trim();
            pic = mPicEt.getText().toString().trim();
            if (TextUtils.isEmpty(newLoc)) {
                CustomToast.showToast(mContext, "请输入储位信息！", 1000);
            } else {
                submits.clear();
                // setPcs receives the piece-count input as typed, including an empty string.
                storeAdjustBean.setPcs(pic);
                storeAdjustBean.setNewloc(newLoc);
                submits.add(storeAdjustBean);
                // Serialises the list rather than the single record, so the body is a JSON array
                // with one object.
                String data = new Gson().toJson(submits);
                modifyInfo(data);
            }
        }
    }

    /**
     * 提交修改信息
     */
    public void modifyInfo(String json) {
        // A fresh progress dialog is made for each call; every callback branch closes it before
        // showing a toast.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("修改中 ...");

        Map<String, String> params = new HashMap<String, String>();
        // The whole array travels as one form field under this key.
        params.put("json_NewLocUpdate", json);

        Log.d("url", "库存修改：http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/LocAdjustServiceModify||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://gw.plant.example:8083/TgmesHouseManagementdi/service/restService/LocAdjustServiceModify", params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                Log.d("111", "修改结果：" + resString);
                dialogUtil.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = null;
                    // A missing or JSON-null status becomes "", which falls into the failure
                    // branch instead of throwing.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equals(status)) {
                        // The form is cleared and the refresh event posted before the message
                        // toast; if "message" is absent, getString throws and the catch shows the
                        // generic server-error toast after the refresh has already gone out.
                        clearDate();
                        StoreAdjust storeAdjust = new StoreAdjust();
                        // Tag "2" is ignored by this fragment's own subscriber and picked up by
                        // the query fragment, which reruns its search.
                        storeAdjust.setEventBusLogo("2");
                        EventBus.getDefault().post(storeAdjust);
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    } else {
                        CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void modify() {
        // Entry point for the hosting activity's update action; all checks and the submission
        // happen in getInputInfo.
        getInputInfo();

    }
}
