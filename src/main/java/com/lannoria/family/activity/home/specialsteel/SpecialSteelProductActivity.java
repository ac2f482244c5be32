/*
 * Shows the special-steel product menu as six list entries and opens the screen or store-location
 * picker each entry leads to. At startup it reads the user number from the loginResult preferences
 * and silently requests the store-location list into storingLists. Two entries open a
 * MyCommonDialog over that list. A search in the dialog reruns the request with a progress dialog
 * and refreshes the dialog's adapter, and picking an item starts the next activity with the item's
 * code as libcode. A handler message sent after any non-empty result makes containerLl visible.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.UserApp;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyCommonDialog;
import com.lannoria.family.view.MyListView;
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

public class SpecialSteelProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = SpecialSteelProductActivity.class.getSimpleName();

    private SpecialSteelAdapter adapter;
    /**
     * Menu entries in display order. onItemClick dispatches on the icon id, not the position, so
     * each icon must stay unique.
     */
    private List<UserApp> mDatas = new ArrayList<>();
    private SharedPreferences preferences;
    private String userNo;
    private MyListView lv;
    /**
     * Store locations, cleared and refilled by each status-Y response. It is empty until the first
     * response arrives, so a dialog opened earlier has no items.
     */
    private List<SelectItem> storingLists = new ArrayList<>();

    private LinearLayout containerLl;
    /**
     * Counts the non-empty store responses handled by the handler.
     */
    private int isShow = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_steel_product);
        initActivity();
    }

    private void initActivity(){
        lv = (MyListView) findViewById(R.id.my_lv);
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        preferences = getSharedPreferences("loginResult",MODE_PRIVATE);
        // Null if no login result was saved. The value is sent as-is as the userId parameter.
        userNo = preferences.getString("userNo",null);
        mDatas.add(new UserApp("特钢精整管理",R.drawable.steel_manage_icon));
        mDatas.add(new UserApp("接收入库(生产线到成品库)",R.drawable.incoming_menu_icon));
        mDatas.add(new UserApp("接收入库(移库)",R.drawable.move_menu_icon));
        mDatas.add(new UserApp("储位查询调整",R.drawable.out_door_icon));
        mDatas.add(new UserApp("转库装车",R.drawable.transfer_truck));
        mDatas.add(new UserApp("转库入库",R.drawable.skinning_icon));
        adapter = new SpecialSteelAdapter(this,R.layout.travel_list_item);
        adapter.setmDatas(mDatas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // flag 0 is the silent preload: no progress dialog, no toast for a non-Y status, and no
        // dialog adapter to refresh.
        requestStoring("",0,null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp userApp = mDatas.get(position);
        // Switching on the drawable id keeps the dispatch correct if entries are reordered.
        switch (userApp.getAppIcon()) {
            case R.drawable.steel_manage_icon:
                pageJumpResultActivity(this, FunctionMenuActivity.class, null);
                break;
            case R.drawable.incoming_menu_icon://接收入库
                // The type code tells the picker which activity to start: "1" for receiving, "2"
                // for moving.
                showDialogStore("1",storingLists);
                break;
            case R.drawable.move_menu_icon://移库
                showDialogStore("2",storingLists);
                break;
            case R.drawable.out_door_icon://储位查询调整
                pageJumpResultActivity(this,StoreQueryActivity.class,null);
                break;
            case R.drawable.transfer_truck://转库装车
                pageJumpResultActivity(this, TransferTruckActivity.class,null);
                break;
            case R.drawable.skinning_icon://转库入库
                pageJumpResultActivity(this,AcceptInStoreActivity.class,null);
                break;
        }
    }
    /**
     * 仓库窗口
     */
    private void showDialogStore(final String type, final List<SelectItem> datas){
        final MyCommonDialog commonDialog = new MyCommonDialog(this,datas,"选择库位");
        commonDialog.setOnItemclickListener(new MyCommonDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Receiving opens the detail screen with an empty idf and the chosen item's
                // DATACODE as libcode.
                if ("1".equals(type)){//接收入库
                    Bundle bundle = new Bundle();
                    bundle.putString("idf","");
                    bundle.putString("libcode",datas.get(position).getType());
                    pageJumpResultActivity(SpecialSteelProductActivity.this,AcceptIncomingDetailActivity.class,bundle);
                }else if ("2".equals(type)){//移库
                    Bundle bundle = new Bundle();
                    bundle.putString("type","2");
                    bundle.putString("libcode",datas.get(position).getType());
                    pageJumpResultActivity(SpecialSteelProductActivity.this,AcceptIncomingActivity.class,bundle);
                }
                // Closes the dialog after any pick, including when the type matches neither
                // branch.
                commonDialog.dismiss();
            }
            @Override
            public void onQuery(String keyWord, MyCommonDialog.ListAdapter dialogAdapter) {
                // A dialog search uses flag 1, so the progress dialog and status message are
                // shown, and it passes the adapter so the list refreshes.
                requestStoring(keyWord,1,dialogAdapter);
            }
        });
        commonDialog.show();
    }

    /**
     * 查询库位
     */
    public void requestStoring(final String keyWord, final int flag, final MyCommonDialog.ListAdapter dialogAdapter){
        final VerticalDialog dialogUtil = new VerticalDialog(this);
        // The progress dialog is shown only for flag 1, and every callback dismisses it under the
        // same condition.
        if (1 == flag)dialogUtil.show();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        Map<String, String> toolsParams = new HashMap<>();
        toolsParams.put("userId", userNo);
        // The keyword is sent as storetype. The startup preload sends an empty string.
        toolsParams.put("storetype", keyWord);
        LogUtils.d("url","库位：http://gw.steelworks.example:8083/id/idReceive/qryStoreId||"+toolsParams.toString());
        mHttpHelper.post("http://gw.steelworks.example:8083/id/idReceive/qryStoreId", toolsParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (1 == flag)dialogUtil.dismiss();
                // Network failure and error toasts ignore the flag, so they also appear after the
                // startup preload.
                CustomToast.showToast(SpecialSteelProductActivity.this, "连接服务器失败", 1000);

            }

            @Override
            public void onSuccess(Response response, String resString) {
                if (1 == flag)dialogUtil.dismiss();
                // Parsing fills storingLists and refreshes the dialog adapter if one was passed.
                dealStoringType(resString,flag,dialogAdapter);
                LogUtils.d("111","仓库："+resString);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (1 == flag)dialogUtil.dismiss();
                CustomToast.showToast(SpecialSteelProductActivity.this, "请求数据错误", 1000);
            }
        });
    }
    /**
     * 解析库位
     */
    private void dealStoringType(String resString, int flag, MyCommonDialog.ListAdapter dialogAdapter) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status ;
            // A missing or null status becomes the empty string and is treated as a failure.
            if (jsonObject.isNull("status")){
                status = "";
            }else {
                status = jsonObject.getString("status");
            }
            // Compared without case, so "y" also counts as success.
            if ("Y".equalsIgnoreCase(status)){
                // Cleared before parsing. A JSON error part-way through leaves only the entries
                // read before it.
                storingLists.clear();
                // backMsg is read as a string and parsed as an array of objects.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                if (jsonArray.length() != 0 ){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each element must have NAME and DATACODE. A missing key throws into the
                        // catch, which stops the loop and skips both the handler message and the
                        // adapter refresh. For example, with three elements where the second lacks
                        // DATACODE, only the first is kept.
                        item.setName(new JSONObject(jsonArray.getString(i)).getString("NAME"));
                        item.setType(new JSONObject(jsonArray.getString(i)).getString("DATACODE"));
                        storingLists.add(item);
                    }
                    // Posts message 0 so that the handler reveals the container.
                    handler.sendEmptyMessage(0);
                }else {
                    // On an empty result the dialog's own list is cleared and the "no data" toast
                    // is shown, even for the startup preload.
                    if (dialogAdapter != null)dialogAdapter.clear();
                    CustomToast.showToast(this, "查无数据!", 1000);
                }
                // Refreshes the dialog list for both empty and non-empty results.
                if (dialogAdapter != null)dialogAdapter.notifyDataSetChanged();
            }else {
               // Reading msg throws into the catch if the key is missing.
               if (1 == flag) CustomToast.showToast(this, jsonObject.getString("msg"), 1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Created during activity construction, so it uses that thread's looper, and messages are
     * handled after the sending code returns.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShow is at least 1 after the increment, so the first non-empty response
                    // shows the container and later ones keep it visible.
                    isShow++;
                    if (isShow > 0){
                        containerLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Binds each UserApp row of travel_list_item: the name goes to the text view and the icon to
     * the left image.
     */
    class SpecialSteelAdapter extends CommonAdapter<UserApp>{

        public SpecialSteelAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserApp userApp) {
            holder.setText(R.id.travel_name_tv,userApp.getAppName());
            holder.setImageResource(R.id.travel_left_iv,userApp.getAppIcon());
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
