/*
 * Shows a scrollable table built from two JSON strings in the intent extras. parseJson reads the
 * column keys, the column labels and the title from details, and reads the rows from detailData.
 * It fills mDatas with one String[] per row, in column order. initActivity then sets the title,
 * attaches ApprovalDetailAdapter with the rows, the head view and the column count, and adds one
 * header TextView per column. Touches on the header and on the list are both forwarded to the
 * head's horizontal scroll view, so the columns scroll together.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.view.CustomHScrollView;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.adapter.ApprovalDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 明细
public class ApprovalDetailInfoActivity extends BaseActivity {

    private final static String TAG = ApprovalDetailInfoActivity.class.getSimpleName();

    private TextView titleTv;
    /*数据列表*/
    private ListView mListView;
    /**
     * 水平滚动的头部容器
     */
    private LinearLayout titleLl;
    /**
     * 水平滚动的改进版类
     */
    private CustomHScrollView mScrollView;
    private ApprovalDetailAdapter mAdapter;
    /**
     * 记录按下位置
     */
    private int leftPos;
    private int topPos;
    /**
     * 列头表格控件
     */
    private RelativeLayout mHead;

    private String[] keys;
    private String[] items1;
    private String details;
    private String detailData;
    private String title;
    //横向最大个数
    private int hnum = 0;

    /*数据源
    * 每行数据的内容作为一个String[]，并作为List的一个存在
    * */
    private List<String[]> mDatas = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail_info);
        initViews();
        initActivity();
    }

    private void initViews(){
        titleTv = (TextView)findViewById(R.id.title_tv);
        mListView = (ListView) findViewById(R.id.list_view);
        titleLl = (LinearLayout) findViewById(R.id.ll_container);
        mScrollView = (CustomHScrollView) findViewById(R.id.h_scrollView);
        mHead = (RelativeLayout) findViewById(R.id.head_layout);
        mHead.setBackgroundResource(R.color.white);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The same listener type is set on both the head and the list, so a horizontal drag on
        // either moves the head's scroll view.
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());
    }

    private void initActivity(){
        details = getIntent().getExtras().getString("details");
        detailData = getIntent().getExtras().getString("detailData");
        // parseJson must run first, because the adapter and the header loop read hnum, items1 and
        // mDatas, which it fills.
        parseJson(details,detailData);
        titleTv.setText(title);
        mAdapter = new ApprovalDetailAdapter(this, mDatas, mHead, hnum);
        mListView.setAdapter(mAdapter);
        // The width of each header cell is chosen from the first row only. For example, a
        // first-row cell containing "image:http" gives 200dp, while an empty cell, an ordinary
        // value or an empty table gives 100dp.
        for (int i = 0; i < hnum; i++)
        {
            TextView columname = new TextView(this);
            columname.setTag(i);
            columname.setGravity(Gravity.CENTER);
            columname.setText(items1[i]);
            // This branch also guards the mDatas.get(0) lookups in the branches below when there
            // are no rows.
            if(mDatas.size()==0){
                columname.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this, 100), DipHelper.dip2px(this, 26)));
                titleLl.addView(columname);
            } else if(TextUtils.isEmpty(mDatas.get(0)[i])){
                columname.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this, 100), DipHelper.dip2px(this, 26)));
                titleLl.addView(columname);
            } else if(mDatas.get(0)[i].indexOf("image:http")!=-1){
                // 图片列加宽
                columname.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this, 200), DipHelper.dip2px(this, 26)));
                titleLl.addView(columname);
            } else {
                columname.setLayoutParams(new LinearLayout.LayoutParams(DipHelper.dip2px(this, 100), DipHelper.dip2px(this, 26)));
                titleLl.addView(columname);
            }
        }
    }

    /**
     * detailTitles and detailData are JSON arrays stored as string values inside their objects, so
     * they are read with getString and parsed again. A JSONException stops parsing where it
     * happens, and rows added before that stay in mDatas.
     */
    private void parseJson(String details,String detailData){
        // {"detailTitles":"[{"key": "customerCode", "desc": "客户编码"},{"key": "customerName", "desc": "客户名称"},{"key": "customerImg", "desc": "客户形象照片"}]","title":"明细信息"}
        // {"detailData":"[{"customerCode": "編碼0", "customerName": "明細0","customerImg":"image:http://203.0.113.10/image/picture/example0.jpg"},{"customerCode": "編碼1", "customerName": "明細1","customerImg":"image:http://203.0.113.10/image/picture/example1.jpg"}]"}
        try {
            JSONObject jsonObject = new JSONObject(details);
            JSONObject detailObject = new JSONObject(detailData);
            JSONArray detailTitles = new JSONArray(jsonObject.getString("detailTitles"));
            // Both arrays below are sized from the title count, so every row has exactly one cell
            // per column.
            hnum = detailTitles.length();
            title = jsonObject.optString("title");
            keys = new String[hnum];
            items1 = new String[hnum];
            if (detailTitles.length() != 0)
            {
                for (int i = 0; i < detailTitles.length(); i++)
                {
                    // Each entry is parsed again from its string form, so it must read as a JSON
                    // object with both "desc" and "key". If either is missing, getString throws.
                    JSONObject detailTitlesJSON = new JSONObject(detailTitles.getString(i));
                    items1[i] = detailTitlesJSON.getString("desc");
                    keys[i] = detailTitlesJSON.getString("key");
                }
            }
            JSONArray detail = new JSONArray(detailObject.getString("detailData"));
            if (detail.length() != 0)
            {
                for (int i = 0; i < detail.length(); i++)
                {
                    String[] items = new String[hnum];
                    for (int j = 0; j < hnum; j++)
                    {
                        JSONObject detailTitlesJSON = new JSONObject(detail.getString(i));
                        // A row missing a key shows that cell empty.
                        String key = detailTitlesJSON.optString(keys[j]);
                        items[j] = key;
                    }
                    // For example, with keys customerCode and customerName, the row
                    // {"customerCode":"c0"} becomes ["c0", ""].
                    mDatas.add(items);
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

    /**
     * 记录当前手指位置
     * @param leftPos
     * @param topPos
     */
    public void setPosData(int leftPos, int topPos){
        this.leftPos = leftPos;
        this.topPos = topPos;
    }

    /**
     * listView 与head的滚动联动类
     */
    class MyTouchLinstener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Looks up h_scrollView inside mHead and hands it the raw event. Returning false lets
            // the touched view still handle the event itself.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }
}
