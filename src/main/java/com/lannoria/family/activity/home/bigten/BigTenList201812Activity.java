/*
 * Shows a grid of events fetched from the server and lets the user pick exactly ten for the next
 * step. The adapter reports each checkbox change to checkChange. checkChange rebuilds the
 * selection list bigTenRes, the header text and the next button's visibility from the adapter's
 * full check map. The next button passes bigTenRes to BigTenListSortActivity (request 41). On
 * return, this screen either finishes with RESULT_OK, which BigTenActivity uses to close itself,
 * or restores the grid's checks from the list held by LannoriaFamilyApplication. Tapping a cell
 * opens AboutUsActivity with that event's detail string.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.me.AboutUsActivity;
import com.lannoria.family.adapter.BigTenGridAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.BigTen;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.IOSDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigTenList201812Activity extends BaseActivity implements BigTenGridAdapter.CheckChangeListener {
    private static final String TAG = BigTenList201812Activity.class.getSimpleName();

    private GridView mGridView;
    private TextView tv_hasCheck;
    private TextView tv_next;
    private BigTenGridAdapter mGridAdapter;
    private BigTen bigTen;
    private ArrayList<BigTen> bigTens;
    private ArrayList<BigTen> bigTenRes;
    private DialogUtil dialogUtil;
    private Map<String, String> params;
    /**
     * Holds resource ids of detail strings, indexed by grid position. initEventDetail fills it and
     * item clicks read it, so a tap on any position from 35 up overruns the array.
     */
    private int[] eventDetail = new int[35];
    private IOSDialog mDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_ten_list201812);

        initView();
        initEventDetail();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BigTenList201812Activity.this, AboutUsActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("value",eventDetail[position]);
                // Titles are numbered from 1: tapping position 2 sends "3." followed by that
                // item's title, together with eventDetail[2].
                intent.putExtra("title",position+1+"."+bigTens.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    public void initEventDetail(){
        eventDetail[0]=R.string.one;
        eventDetail[1]=R.string.two;
        eventDetail[2]=R.string.three;
        eventDetail[3]=R.string.four;
        eventDetail[4]=R.string.five;
        eventDetail[5]=R.string.six;
        eventDetail[6]=R.string.seven;
        eventDetail[7]=R.string.eight;
        eventDetail[8]=R.string.nine;
        eventDetail[9]=R.string.one_zero;
        eventDetail[10]=R.string.one_one;
        eventDetail[11]=R.string.one_two;
        eventDetail[12]=R.string.one_three;
        eventDetail[13]=R.string.one_four;
        eventDetail[14]=R.string.one_five;
        eventDetail[15]=R.string.one_six;
        eventDetail[16]=R.string.one_seven;
        eventDetail[17]=R.string.one_eight;
        eventDetail[18]=R.string.one_nine;
        eventDetail[19]=R.string.two_zero;
        eventDetail[20]=R.string.two_one;
        eventDetail[21]=R.string.two_two;
        eventDetail[22]=R.string.two_three;
        eventDetail[23]=R.string.two_four;
        eventDetail[24]=R.string.two_five;
        eventDetail[25]=R.string.two_six;
        eventDetail[26]=R.string.two_seven;
        eventDetail[27]=R.string.two_eight;
        eventDetail[28]=R.string.two_nine;
        eventDetail[29]=R.string.three_zero;
        eventDetail[30]=R.string.three_one;
        eventDetail[31]=R.string.three_two;
        eventDetail[32]=R.string.three_three;
        eventDetail[33]=R.string.three_four;
        eventDetail[34]=R.string.three_five;
    }

    private void initView() {
        // The help dialog is shown before the grid loads; its button listener does nothing itself.
        mDialog = new IOSDialog(this).builder();
        mDialog.setGone().setTitle("友情提示")
                .setMsg("当前为2018年度十件大事挑选界面：\n\n" +
                        "选择您认为重要的十件大事，右上角将显示您已挑选的事件，默认情况下按序号递增排列，挑选完成后点击显示出来的'下一步'按钮继续完成十件大事排序。")
                .setPositiveButton("已知晓", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

        mGridView = findViewById(R.id.grid_view);
        tv_hasCheck = findViewById(R.id.tv_hasChecked);
        tv_next = findViewById(R.id.tv_next);
        dialogUtil = new DialogUtil(this);
        params = new HashMap<>();
        bigTens = new ArrayList<>();
        bigTenRes = new ArrayList<>();

        String url = "http://erp.example:81/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=getTenEvent&year=2018";
        // The fetch is asynchronous; bigTens stays empty and mGridAdapter stays null until
        // initData runs.
        getBigTenByUrl(url);

        /**
         * 进行下一步时的Intent
         */
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BigTenList201812Activity.this, BigTenListSortActivity.class);
                // Carries the current selection. The next button is visible only when checkChange
                // has counted exactly ten.
                intent.putExtra("bigTenRes", bigTenRes);

                // helpShow is 1 while the application's getBigTenRes returns null, and 0
                // otherwise.
                if (LannoriaFamilyApplication.getInstance().getBigTenRes() == null) {
                    intent.putExtra("helpShow", 1);
                } else {
                    intent.putExtra("helpShow", 0);
                }
                startActivityForResult(intent, 41);
            }
        });
    }

    private void getBigTenByUrl(String url) {
        params.put("level", "-1");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        mHttpHelper.post(url, null, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BigTenList201812Activity.this, "连接服务器失败", 1000);

            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
                dialogUtil.closeProgressDialog();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(BigTenList201812Activity.this, "请求数据错误", 1000);
            }
        });
    }

    private void initData(String resString) {
        JSONArray responseArr;

        try {
            responseArr = new JSONArray(resString);

            int len = responseArr.length();

            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = responseArr.getJSONObject(i);

                String title;

                // Null or JSON-null fields become empty strings, so a BigTen is still built for
                // every row. INDEXNUM is later parsed as a 1-based integer when checks are
                // restored.
                if (jsonObject.isNull("TEXTTITLE")) {
                    title = "";
                } else {
                    title = jsonObject.getString("TEXTTITLE");
                }

                String indexNum;

                if (jsonObject.isNull("INDEXNUM")) {
                    indexNum = "";
                } else {
                    indexNum = jsonObject.getString("INDEXNUM");
                }

                bigTen = new BigTen(title, indexNum);
                bigTens.add(bigTen);
            }

            // The adapter is created only after every row parses. A JSONException partway through
            // the array leaves the earlier rows in bigTens but no adapter on the grid.
            mGridAdapter = new BigTenGridAdapter(this, bigTens, this);
            mGridView.setAdapter(mGridAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(BigTenList201812Activity.this, "请求数据错误", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public void checkChange(View view, int pos, Map<Integer, Boolean> cbx) {
        // The selection is rebuilt from scratch on every change instead of being adjusted only for
        // pos.
        int checkedSum = 0;
        String indexes = "";
        bigTenRes.clear();

        // cbx must hold a value for every index from 0 to size-1; a missing key unboxes null and
        // throws.
        for (int i = 0; i < cbx.size(); i++) {
            if (cbx.get(i)) {
                checkedSum++;

                // The first nine picks get a trailing comma and the tenth none, so picks at
                // positions 0, 2 and 5 give "1,3,6,". Checks beyond the tenth are counted but not
                // listed.
                if (checkedSum < 10) {
                    indexes = indexes + (i + 1) + ",";
                    bigTenRes.add(bigTens.get(i));
                } else if (checkedSum == 10) {
                    bigTenRes.add(bigTens.get(i));
                    indexes = indexes + (i + 1);
                }
            } else {
                int j = 0;
                for (; i < bigTenRes.size(); i++) {
                    if (Integer.parseInt(bigTenRes.get(j).getIndexNum()) == i) {
                        bigTenRes.remove(j);
                    }
                }
            }
        }

        if (checkedSum < 10) {
            if (tv_next.isShown()) {
                tv_next.setVisibility(View.GONE);
            }
        }

        if (checkedSum == 10) {
            tv_next.setVisibility(View.VISIBLE);
        }

        // An eleventh pick is undone: pos is unchecked, the method recurses to recompute with ten,
        // and the adapter redraws so the box clears.
        if (checkedSum > 10) {
            cbx.put(pos, false);
            checkChange(view, pos, cbx);
            mGridAdapter.notifyDataSetChanged();
            CustomToast.showToast(getApplicationContext(), "无法选择更多项,点击下一步继续操作", 1000);
        } else {
            // Skipped when more than ten are checked, since the recursive call has already set the
            // text.
            tv_hasCheck.setText("已选" + checkedSum + "件大事：" + indexes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LannoriaFamilyApplication.getInstance().freeTigTenRes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41:
                if (data != null && data.hasExtra("sortBackStus")) {
                    // A missing sortBackStus defaults to 1; only -1 ends the flow with RESULT_OK.
                    int isSorted = data.getIntExtra("sortBackStus", 1);

                    if (isSorted == -1) {
                        setResult(RESULT_OK);
                        finish();
                        break;
                    }
                }

                // This local list shadows the field and must be non-null here, because its size is
                // read straight away.
                List<BigTen> bigTens = LannoriaFamilyApplication.getInstance().getBigTenRes();

                int len = bigTens.size();
                int[] checkedInexes = new int[len];

                for (int i = 0; i < len; i++) {
                    // INDEXNUM is 1-based while grid positions are 0-based, so an INDEXNUM of "3"
                    // checks position 2.
                    checkedInexes[i] = Integer.parseInt(bigTens.get(i).getIndexNum()) - 1;
                }

                mGridAdapter.updCheckedSet(checkedInexes);
                mGridAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }
}
