/*
 * Shows every suggestion type fetched from the server in a vertical RecyclerView and returns the
 * one the user taps to the caller. getType sends the request from onCreate, and the success body
 * goes to initData. initData parses the "list" array with Gson into plateTypes, then sets up the
 * adapter and its click listener. A tap puts the chosen PlateType into the "type" extra, sets
 * RESULT_OK and finishes. Failures and empty lists only show a "no data" toast and leave the
 * screen open with nothing to pick.
 */
package com.lannoria.family.activity.home.plate;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.PlateTypeAdapter;
import com.lannoria.family.model.PlateType;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 建议类型
 */
public class PlateTypeActivity extends BaseActivity {

    private static final String TAG = PlateTypeActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Replaced by the parsed list. The click listener reads from this field, so tap positions
     * index into the same list the adapter was built with.
     */
    private List<PlateType> plateTypes = new ArrayList<>();
    private PlateTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_type);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        getType();
    }


    private void getType() {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        // The request takes no parameters, so the full type list is fetched each time the screen
        // is created.
        okHttpHelper.get("http://plate.example:81/erp/sc/do/scjjNJMobileQryApi/geAllSuggestType", new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(PlateTypeActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(PlateTypeActivity.this, "暂无数据", 1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = "";
            String message = "";
            if (!jsonObject.isNull("result")) {
                result = jsonObject.getString("result");
            }
            if (!jsonObject.isNull("message")) {
                message = jsonObject.getString("message");
            }
            // Unlike the search screen, "result" is not checked here; the types are shown whenever
            // a non-empty "list" array is present.
            JSONArray jsonArray = null;
            if (!jsonObject.isNull("list")) {
                jsonArray = jsonObject.getJSONArray("list");
            }
            if (jsonArray != null && jsonArray.length() != 0) {
                Type type = new TypeToken<List<PlateType>>(){}.getType();
                plateTypes = new Gson().fromJson(jsonArray.toString(), type);
                mAdapter = new PlateTypeAdapter(this, plateTypes);
                // The layout manager and adapter are set only once data exists, so the
                // RecyclerView has neither before the response arrives.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setmListener(new PlateTypeAdapter.MyItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        // The cast requires PlateType to implement Serializable; otherwise the tap
                        // throws ClassCastException.
                        intent.putExtra("type", (Serializable) plateTypes.get(position));
                        // Leaving without a tap returns the default RESULT_CANCELED with no "type"
                        // extra.
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            } else {
                CustomToast.showToast(this, "暂无数据", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable JSON is reported with the same "no data" toast as an empty list or a
            // failed request.
            CustomToast.showToast(this, "暂无数据", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
