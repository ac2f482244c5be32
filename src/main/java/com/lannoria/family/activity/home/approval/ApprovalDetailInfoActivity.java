/*
 * Shows an approval's detail lines as a table whose columns scroll horizontally under a header
 * row. Two JSON strings from the intent are parsed first. One gives the window title and the
 * column headers with their keys, and the other gives the rows, each turned into a string array in
 * header order. The rows go to ApprovalDetailAdapter along with the header view and column count,
 * and a header cell is then added for each column. A shared touch listener on the header and the
 * list passes every touch to the horizontal scroll view inside the header.
 */
package com.lannoria.family.activity.home.approval;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ApprovalDetailAdapter;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.CustomHScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailInfoActivity extends BaseActivity {
    private static final String TAG = ApprovalDetailInfoActivity.class.getSimpleName();
    private TextView titleTv;
    private CustomHScrollView mScrollView;
    private ListView mListView;
    private RelativeLayout mHead;
    private LinearLayout titleLl;
    private int hnum = 0; //列数
    /**
     * One String[] per row, each of length hnum, filled by parseJson.
     */
    private List<String[]> mDatas = new ArrayList<>();
    private ApprovalDetailAdapter mAdapter;
    private int leftPos;
    private int topPos;
    private String[] items1;
    private String title;
    private String[] keys;
    private String details;
    private String detailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail_info);
        initViews();
        initActivity();
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        mListView = (ListView) findViewById(R.id.list_view);
        titleLl = (LinearLayout) findViewById(R.id.ll_container);
        mScrollView = (CustomHScrollView) findViewById(R.id.h_scrollView);
        mHead = (RelativeLayout) findViewById(R.id.head_layout);
        mHead.setBackgroundResource(R.color.white);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());
    }

    private void initActivity() {
        details = getIntent().getExtras().getString("details");
        detailData = getIntent().getExtras().getString("detailData");

        // Must run before the adapter is built, since it fills mDatas, hnum, items1 and title,
        // which the following lines read.
        parseJson(details, detailData);

        titleTv.setText(title);
        mAdapter = new ApprovalDetailAdapter(this, mDatas, mHead, hnum);
        mListView.setAdapter(mAdapter);

        // Each column header is 100dp wide and 26dp tall and is tagged with its index; for three
        // columns the header row is 300dp wide.
        for (int j = 0; j < hnum; j++) {
            TextView textView = new TextView(this);
            textView.setTag(j);
            textView.setGravity(Gravity.CENTER);
            textView.setText(items1[j]);
            /** 列宽 */
            textView.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this, 100), DipHelper.dip2px(this, 26)));
            titleLl.addView(textView);
        }
    }

    private void parseJson(String details, String detailData) {
        try {
            // Parsing stops at the first JSONException, which is only printed. Rows already added
            // are kept and fields not yet set keep their values, so a failure before hnum is set
            // leaves the table with no columns.
            JSONObject jsonObjectDetail = new JSONObject(details);
            JSONObject jsonObjectDetailData = new JSONObject(detailData);

            // detailTitles holds a JSON array as text. Each element is read as text and parsed
            // again into an object with desc, the header label, and key, the field name looked up
            // in each row.
            JSONArray jsonArrayTitle = new JSONArray(jsonObjectDetail.getString("detailTitles"));
            hnum = jsonArrayTitle.length();
            title = jsonObjectDetail.optString("title");
            keys = new String[hnum];
            items1 = new String[hnum];

            if (jsonArrayTitle.length() != 0) {
                for (int i = 0; i < jsonArrayTitle.length(); i++) {
                    items1[i] = new JSONObject(jsonArrayTitle.getString(i)).getString("desc");
                    keys[i] = new JSONObject(jsonArrayTitle.getString(i)).getString("key");
                }
            }

            // detailData in the second string likewise holds the rows as a JSON array in text,
            // each row an object keyed by the header keys.
            JSONArray jsonArrayContents = new JSONArray(jsonObjectDetailData.getString("detailData"));
            if (jsonArrayContents.length() != 0) {
                for (int j = 0; j < jsonArrayContents.length(); j++) {
                    String[] item = new String[hnum];

                    // Cells are looked up by keys[k], so column k lines up with header k. A row
                    // missing a key shows that cell empty.
                    for (int k = 0; k < hnum; k++) {
                        item[k] = new JSONObject(jsonArrayContents.getString(j)).optString(keys[k]);
                    }
                    mDatas.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    public void setPosData(int l, int t) {
        leftPos = l;
        topPos = t;
    }

    class MyTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Forwards each touch from the header or the list to the header's horizontal scroll
            // view, so dragging either one scrolls the columns. Returning false lets the touched
            // view handle the event as usual too.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }
}
