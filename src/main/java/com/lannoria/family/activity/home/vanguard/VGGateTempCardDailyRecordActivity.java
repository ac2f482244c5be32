/*
 * Lets the user choose a gate, a start date and an end date in a header above a list, queries a
 * remote stored procedure for daily records and lists the results, each of which opens a detail
 * screen. The path is: header fields, then validation in getSearchList, then an HTTP post, then
 * initData parsing into beans, then a new adapter on lv. beans is shared state: initData replaces
 * it, the query button clears it, and ClickOne reads from it by the row position the adapter
 * reports, so the list and the adapter must stay in step.
 */
package com.lannoria.family.activity.home.vanguard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.adapter.VGGateTempCardDailyRecordAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.VGGateTempCarDailyRecordBean;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.DragView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's ClickOneListener so that a tap on a row comes back to ClickOne with
 * that row's position.
 */
public class VGGateTempCardDailyRecordActivity extends VGBaseActivity implements VGGateTempCardDailyRecordAdapter.ClickOneListener{
    private static final String TAG = VGGateTempCardDailyRecordActivity.class.getSimpleName();
    private LinearLayout ll_dateStart;
    private TextView tv_dateStart;
    private LinearLayout ll_dateEnd;
    private TextView tv_dateEnd;
    private Button btn_qry;
    private PullToRefreshListView lv;
    private CustomDatePicker customDatePicker,customDatePicker1;
    private DragView mDragView;
    private LinearLayout ll_gateName;
    private TextView tv_gateName;
    /**
     * gateName, dateStart and dateEnd are copied from the header text views only when a query
     * starts; an empty string means the field has not been chosen.
     */
    private String gateName = "";
    private String dateStart = "";
    private String dateEnd = "";
    private TextView tv_title;
    private RelativeLayout tv_ani;
    private DialogUtil dialogUtil = new DialogUtil(this);
    /**
     * Stays null until the first successful query, which is why the query button checks it before
     * clearing old rows.
     */
    private VGGateTempCardDailyRecordAdapter mAdapter = null;
    /**
     * Replaced with a freshly parsed list on each successful query; ClickOne indexes into it, so
     * it must be the same list the current adapter was built with.
     */
    private List<VGGateTempCarDailyRecordBean> beans = new ArrayList<>();
    /**
     * Filled by initPicker; entry 0 is a placeholder with an empty value that showCustomDialog
     * treats as clearing the selection.
     */
    private List<SelectItem> gateNameList = new ArrayList<>();
    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vggate_temp_card_daily_record);
        initView();
        // Must run after initView, because lv is only assigned there; initDateView creates the
        // pickers that the date fields' click listeners open later.
        initList();
        initDateView();
        initPicker();
    }

    private void initPicker(){
        // The placeholder row; choosing it leaves the gate name empty, and getSearchList then
        // refuses to query.
        gateNameList.add(new SelectItem("请选择...",0,""));
        gateNameList.add(new SelectItem("1号岗",0,"1号岗"));
        gateNameList.add(new SelectItem("4号岗",0,"4号岗"));
        gateNameList.add(new SelectItem("7号岗",0,"7号岗"));
        gateNameList.add(new SelectItem("14号岗",0,"14号岗"));
    }

    /**
     * Checks gate, start date, end date and date order in that order; the first failure shows a
     * toast and no request is sent, so only a complete, ordered range reaches the server.
     */
    private void getSearchList(int flag) {
        gateName = tv_gateName.getText().toString();
        if (gateName.equals("")) {
            CustomToast.showToast(getApplicationContext(),"请选择门岗名称！",1000);
        } else {
            dateStart = tv_dateStart.getText().toString();
            if (dateStart.equals("")) {
                CustomToast.showToast(getApplicationContext(),"请选择开始日期！",1000);
            } else {
                dateEnd = tv_dateEnd.getText().toString();
                if (dateEnd.equals("")) {
                    CustomToast.showToast(getApplicationContext(),"请选择结束日期！",1000);
                } else {
                    // The toast here says the start date cannot be greater than the end date; this
                    // check is the only date-order rule enforced before sending.
                    if (DateUtils.isDate2Bigger(dateStart, dateEnd)) {
                        CustomToast.showToast(getApplicationContext(),"开始日期不能大于结束日期",1000);
                    } else {
                        // The body names the stored procedure and passes three positional Params
                        // in the order gate, start date, end date, for example ["1号岗", start,
                        // end]; the values are inserted as raw text inside the quotes.
                        String reqStr = "{\n" +
                                "\"procedureName\": \"[dbo].[ps_QueryFlowDataDay]\",\n" +
                                "\"Params\": [\"" + gateName + "\",\"" + dateStart + "\",\"" + dateEnd + "\"]\n" +
                                "}";
                        JSONObject reqJson = null;
                        try{
                            reqJson = new JSONObject(reqStr);
                        }catch (JSONException e){

                        }
                        // The progress dialog is opened before the post, and the onFailure,
                        // onSuccess and onError branches below each close it.
                        dialogUtil.showProgressDialog("查询中...");
                        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
                        mHttpHelper.videoPost("http://gateway.example:8083/JH4NCS/APP_Comm_Contracts/CommQuery",
                                reqJson,new BaseCallback<String>() {

                                    @Override
                                    public void onRequestBefore() {

                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        dialogUtil.closeProgressDialog();
                                        CustomToast.showToast(getApplicationContext(),"连接服务器失败",1000);
                                    }

                                    @Override
                                    public void onSuccess(Response response, String resString) {
                                        dialogUtil.closeProgressDialog();
                                        initData(resString);
                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        dialogUtil.closeProgressDialog();
                                        CustomToast.showToast(getApplicationContext(),"请求数据错误",1000);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * A response counts as success only when StatueCode is the string "200"; its result field
     * holds the record array, and any other code shows the server's msg text as a toast instead.
     */
    private void initData(String info){
        com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(info);
        if(resobj.getString("StatueCode").equals("200")){
            String resArrStr = resobj.getString("result");
            JSONArray resArr = JSON.parseArray(resArrStr);
            // The array is written back to text and parsed again so fastjson can map each element
            // onto the bean class.
            beans = JSON.parseArray(resArr.toJSONString(),VGGateTempCarDailyRecordBean.class);
            tv_title.setText("流程查询（" + beans.size() + "）");
            ((TextView)((CardView)tv_ani.getChildAt(0)).getChildAt(0)).setText("查询到" + beans.size() + "笔数据");
            showTipView();
            // A new adapter is built on every successful query, with this activity passed as the
            // row click listener.
            mAdapter = new VGGateTempCardDailyRecordAdapter(this,beans,this);
            lv.setAdapter(mAdapter);
        }else{
            CustomToast.showToast(getApplicationContext(),resobj.getString("msg"),1000);
        }
    }

    private void initView() {
        mDragView = (DragView) findViewById(R.id.dv);

        // Sets up the image loader with its default configuration for this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tv_ani = (RelativeLayout) findViewById(R.id.tv_ani);
        mDragView.setImageResource(R.drawable.icon_back_to_top);

        tv_title = (TextView) findViewById(R.id.tv_title);
        lv = (PullToRefreshListView)findViewById(R.id.lv);
        lv.setAdapter(null);
        // The query fields live in a list header, not in the activity layout, which is why each
        // lookup below goes through lv.getRefreshableView().
        lv.getRefreshableView().addHeaderView(View.inflate(this,R.layout.vg_gate_temp_card_daily_record_qry_header,null));
        ll_gateName = (LinearLayout)lv.getRefreshableView().findViewById(R.id.ll_gateName);
        tv_gateName = (TextView)lv.getRefreshableView().findViewById(R.id.tv_gateName);
        ll_dateStart = (LinearLayout)lv.getRefreshableView().findViewById(R.id.ll_dateStart);
        tv_dateStart = (TextView)lv.getRefreshableView().findViewById(R.id.tv_dateStart);
        ll_dateEnd = (LinearLayout)lv.getRefreshableView().findViewById(R.id.ll_dateEnd);
        tv_dateEnd = (TextView)lv.getRefreshableView().findViewById(R.id.tv_dateEnd);
        btn_qry = (Button)lv.getRefreshableView().findViewById(R.id.search_btn);
        ll_gateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog(gateNameList);
            }
        });
        ll_dateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                // Opens the picker at the field's current text, or at today's date formatted as
                // yyyy-MM-dd when the field is empty, the same format as the picker's bounds.
                customDatePicker.show(tv_dateStart.getText().toString().equals("")?sdf.format(date):tv_dateStart.getText().toString());
            }
        });
        ll_dateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                customDatePicker1.show(tv_dateEnd.getText().toString().equals("")?sdf.format(date):tv_dateEnd.getText().toString());
            }
        });
        /**
         * 查询
         */
        btn_qry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous results before a new query; on the first query there is no
                // adapter yet, so there is nothing to clear.
                if(mAdapter != null){
                    beans.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getSearchList(0);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // The back-to-top button shows once the first visible list position is 2 or more,
                // counting header views as positions, and hides again near the top.
                if(firstVisibleItem >= 2){
                    mDragView.setVisibility(View.VISIBLE);
                }else{
                    mDragView.setVisibility(View.GONE);
                }
            }
        });
        mDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the query header, so this jumps back to the search fields.
                lv.getRefreshableView().setSelection(0);
                mDragView.setVisibility(View.GONE);
            }
        });
    }

    private void initList(){
        // Pull-to-refresh is turned off, so the widget is used only as a plain list that holds the
        // header and the results.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Runs only when the banner's translationY is 0, which skips a new run while a previous slide
     * is still out. It slides down by its height minus 2 dp over 800 ms. The return slide waits
     * for both the 1800 ms delay and the first slide, so it starts at 1800 ms and ends at 2600 ms.
     * For a 100 px banner at density 2, it moves 96 px.
     */
    private void showTipView(){
        float curTranslationY = tv_ani.getTranslationY();

        if (curTranslationY == 0) {
            int height = tv_ani.getHeight() - DipHelper.dp2px(2, this);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_ani,
                    "translationY", 0, height);
            ObjectAnimator animatorBack = ObjectAnimator.ofFloat(tv_ani,
                    "translationY", height, 0);
            AnimatorSet set = new AnimatorSet();
            animator.setDuration(800);
            animatorBack.setDuration(800);
            set.play(animatorBack).after(1800).after(animator);
            set.start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Two separate pickers, one per date field, share the same bounds; each writes its chosen
     * value straight into its own text view.
     */
    private void initDateView() {
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_dateStart.setText(time);
            }
        },"2010-01-01","2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_dateEnd.setText(time);
            }
        },"2010-01-01","2030-12-30",1);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Position 0 clears the gate text, which makes getSearchList reject the query; any other
     * position copies the item's name into the field. Both cases store the item's type as the view
     * tag.
     */
    private void showCustomDialog(final List<SelectItem> datas) {
        final CustomDialog customDialog;
        customDialog = new CustomDialog(VGGateTempCardDailyRecordActivity.this, datas,"请选择门岗名称","white","weakBlue");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if(position == 0){
                    tv_gateName.setText("");
                    tv_gateName.setTag(datas.get(position).getType());
                }else{
                    tv_gateName.setText(datas.get(position).getName());
                    tv_gateName.setTag(datas.get(position).getType());
                }
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Sends the tapped record as the serializable extra "bean", the key the detail screen reads,
     * so the bean class must stay Serializable.
     */
    @Override
    public void ClickOne(View view, int pos) {
        Intent intent = new Intent(this,VGGateTempCardDailyRecordDetailActivity.class);
        intent.putExtra("bean",beans.get(pos));
        startActivity(intent);
    }
}
