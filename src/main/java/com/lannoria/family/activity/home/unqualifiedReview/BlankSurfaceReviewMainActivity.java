/*
 * Shows a list of review records for one of four review kinds, chosen by the "type" extra, with a
 * right-side drawer of filters for review number, start date, end date and status. The type sets
 * the title, which header columns show, and which endpoint the filters are posted to. A refresh
 * starts GetDataTask, which waits two seconds and then posts the filters through OkHttpHelper. The
 * refresh comes from the list itself, from an automatic refresh just after creation, or from the
 * drawer's query button. dealListData parses the reply and either replaces or appends the
 * adapter's rows, depending on the flag passed along. Tapping a row opens
 * BlankSurfaceReviewDetailActivity with the type and that row's judge number.
 */
package com.lannoria.family.activity.home.unqualifiedReview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.BlankSurfaceReview2Adapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.UnqualfiedReviewMainInfo;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.XListView.XListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlankSurfaceReviewMainActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
    private static final String TAG =  BlankSurfaceReviewMainActivity.class.getSimpleName();

    private SharedPreferences preferences;
    private String userNo;
    /**
     * Page counter: onRefresh resets it to 1 and onLoadMore increments it, and it goes to
     * GetDataTask as its first argument.
     */
    private int page=0;
    /**
     * Review kind "1" to "4", read from the intent extras; it drives the title, the columns, the
     * adapter layout and the request URL.
     */
    private String type;

    //menu相关的
    private String currentTime;
    /**
     * Filter values sent as request parameters; they start empty, so the first request posts an
     * empty string for every filter.
     */
    private String menuReviewNumberStr ="";
    private String menuStartDateStr ="";
    private String menuEndDateStr ="";
    /**
     * Set as soon as a status radio button changes, unlike the other three, which are copied from
     * the drawer only when the query button is pressed.
     */
    private String menuReviewStatusStr ="";


    private DrawerLayout mMainDl;
    private TextView mHeadTitleTv;
    private TextView mRightTv;
    private XListView mListView;
    private BlankSurfaceReview2Adapter mAdapter;

    private TextView mFormTitle1Tv;
    private TextView mFormTitle2Tv;
    private TextView mFormTitle3Tv;
    private LinearLayout mFormTitle4Ll;
    private TextView mFormTitle4Tv;
    private TextView mFormTitle5Tv;
    private TextView mFormTitle6Tv;
    private LinearLayout mHead;

    //menu里面的相关控件
    private TextView mMenuRightQueryTv; //查询按钮
    private RelativeLayout mMenuReviewNumberRl; //评审号
    private EditText mMenuReviewNumberEt;
    private RelativeLayout mMenuStartDateRl; // 评审开始日期
    private TextView mMenuStartDateTv;
    private RelativeLayout mMenuEndDateRl; // 评审结束日期
    private TextView mMenuEndDateTv;

    private RadioGroup mMenuReviewStatusRg; // 评审状态
    private RadioButton mMenuNoSelectRb;
    private RadioButton mMenuWaitReviewStatusRb;
    private RadioButton mMenuIsReviewStatusRb;
    private RadioButton mMenuEndReviewStatusRb;


    ArrayList<UnqualfiedReviewMainInfo> datas = new ArrayList<>();


    private List<SelectItem> statusDatas = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank_surface_review_main);
		
		initView();
		initActivity();
	}

	private void initView(){
        mMainDl = (DrawerLayout) findViewById(R.id.main_dl);
        mHeadTitleTv = (TextView) findViewById(R.id.head_title_tv);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mListView = (XListView) findViewById(R.id.lannoria_xlv);
        //设置没有页脚
        mListView.setXListViewListener(this);
        // Pull-up loading is switched off, so the list is refreshed as a whole rather than paged
        // in from the footer.
        mListView.setPullLoadEnable(false);

        //表单头部相关控件
        mHead = (LinearLayout) findViewById(R.id.head_layout);
        mHead.setBackgroundResource(R.color.white);//设置标题背景为白色
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The header and the list share one touch forwarder, so a swipe on either one scrolls the
        // header's horizontal scroll view.
        mHead.setOnTouchListener(new MyTouchLinstener());
        mListView.setOnTouchListener(new MyTouchLinstener());
        mFormTitle1Tv = (TextView) findViewById(R.id.form_title1_tv);
        mFormTitle2Tv = (TextView) findViewById(R.id.form_title2_tv);
        mFormTitle3Tv = (TextView) findViewById(R.id.form_title3_tv);
        mFormTitle4Ll = (LinearLayout) findViewById(R.id.form_title4_ll);
        mFormTitle4Tv = (TextView) findViewById(R.id.form_title4_tv);
        mFormTitle5Tv = (TextView) findViewById(R.id.form_title5_tv);
        mFormTitle6Tv = (TextView) findViewById(R.id.form_title6_tv);

        //menu里面的查询字段
        mMenuRightQueryTv = (TextView) findViewById(R.id.menu_right_query_tv); //查询按钮
        mMenuReviewNumberRl = (RelativeLayout) findViewById(R.id.menu_review_number_rl); //评审号
        mMenuReviewNumberEt = (EditText) findViewById(R.id.menu_review_number_et);
        mMenuStartDateRl = (RelativeLayout) findViewById(R.id.menu_start_date_rl); // 评审开始日期
        mMenuStartDateTv = (TextView) findViewById(R.id.menu_start_date_tv);
        mMenuEndDateRl = (RelativeLayout) findViewById(R.id.menu_end_date_rl); // 评审结束日期
        mMenuEndDateTv = (TextView) findViewById(R.id.menu_end_date_tv);

        mMenuReviewStatusRg = (RadioGroup) findViewById(R.id.menu_review_status_rg); // 评审状态
        mMenuNoSelectRb = (RadioButton) findViewById(R.id.menu_no_select_rb);
        mMenuWaitReviewStatusRb = (RadioButton) findViewById(R.id.menu_wait_review_status_rb);
        mMenuIsReviewStatusRb = (RadioButton) findViewById(R.id.menu_is_review_status_rb);
        mMenuEndReviewStatusRb = (RadioButton) findViewById(R.id.menu_end_review_status_rb);

        //添加监听器
        mMenuRightQueryTv.setOnClickListener(this); //查询按钮的点击事件
        mMenuStartDateRl.setOnClickListener(this); // 评审开始日期
        mMenuEndDateRl.setOnClickListener(this); // 评审结束日期
        mRightTv.setOnClickListener(this);



        //radiobutton的相关设置
        mMenuReviewStatusRg.check(R.id.menu_no_select_rb); //默认选中的是全部
        mMenuReviewStatusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to the status code posted as testSTS; for example, the waiting
                // button gives "A", and "all" clears it back to an empty string.
                switch (checkedId){
                    case R.id.menu_wait_review_status_rb:
                        menuReviewStatusStr = "A";
                        break;
                    case R.id.menu_is_review_status_rb:
                        menuReviewStatusStr = "B";
                        break;
                    case R.id.menu_end_review_status_rb:
                        menuReviewStatusStr = "C";
                        break;
                    case R.id.menu_no_select_rb:
                        menuReviewStatusStr = "";
                    break;
                }
            }
        });

    }

	private void initActivity() {

        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Null when no login result has been stored under this key.
        userNo = preferences.getString("userNo",null);

        Bundle bundle = getIntent().getExtras();
        // Requires extras carrying a "type" string; UnqualifiedReviewMenuActivity passes "1" to
        // "4".
        type = bundle.getString("type");
        //获取当前系统时间
        currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());


        // Nine SelectItem entries whose second and third arguments both run from 0 to 8 in step.
        statusDatas.add(new SelectItem("小型厂",0,"0"));
        statusDatas.add(new SelectItem("大棒厂",1,"1"));
        statusDatas.add(new SelectItem("高线厂",2,"2"));
        statusDatas.add(new SelectItem("棒材新线",3,"3"));
        statusDatas.add(new SelectItem("棒材老线",4,"4"));
        statusDatas.add(new SelectItem("带钢厂",5,"5"));
        statusDatas.add(new SelectItem("中棒厂",6,"6"));
        statusDatas.add(new SelectItem("二炼钢",7,"7"));
        statusDatas.add(new SelectItem("三炼钢",8,"8"));


        //设置不同的文字
        if("1".equals(type)){
            mHeadTitleTv.setText("坯料表面评审");
        }else if("2".equals(type)){
            mHeadTitleTv.setText("冶炼成分评审");
        }else if("3".equals(type)){
            mHeadTitleTv.setText("材表面评审");
        }else if("4".equals(type)){
            mHeadTitleTv.setText("材质性能评审");
        }

        //当为材质性能评审 冶炼成分评审 时 隐藏掉第四列标题
        if("2".equals(type)||"4".equals(type)){
            mFormTitle4Ll.setVisibility(View.GONE);
        }
        if("4".equals(type)){
            mFormTitle3Tv.setText("轧制号");
            mFormTitle5Tv.setText("坯料钢种");
        }



        mAdapter = new BlankSurfaceReview2Adapter(BlankSurfaceReviewMainActivity.this, R.layout.blank_surface_review_form_list_item,type,mHead);
        Handler handler = new Handler();
        // Posted to this thread's queue so it runs after setup finishes; autoRefresh leads to
        // onRefresh, which loads page 1 with flag 1.
        handler.postDelayed(new Runnable() {
            public void run() {
                mListView.autoRefresh();
            }
        }, 10);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                // Subtracts one from the list position, so tapping list position 1 opens adapter
                // item 0.
                bundle.putString("judgeNo",mAdapter.getmDatas().get(position-1).getJUDGE_NO());

                // All three branches open the same detail screen; the type in the bundle is what
                // tells the four kinds apart.
                if("1".equals(type)||"3".equals(type)){
                    pageJumpResultActivity(BlankSurfaceReviewMainActivity.this,BlankSurfaceReviewDetailActivity.class,bundle);
                }else if("2".equals(type)){
                    pageJumpResultActivity(BlankSurfaceReviewMainActivity.this,BlankSurfaceReviewDetailActivity.class,bundle);
                }else if("4".equals(type)){
                    pageJumpResultActivity(BlankSurfaceReviewMainActivity.this,BlankSurfaceReviewDetailActivity.class,bundle);
                }
            }
        });
	}



    @Override
    public void onLoadMore() {
        // Flag 2 makes dealListData append the returned rows instead of replacing them.
        page++;
        new GetDataTask(this).execute(page, 2);
    }

    @Override
    public void onRefresh() {
        mListView.setRefreshTime(DateUtils.getTimeDescription());
        // Flag 1 makes dealListData replace the adapter's rows, or clear them when the reply is
        // empty.
        page = 1;
        new GetDataTask(this).execute(page,1);
    }


	@Override
	public String getActivityName() {
		return TAG;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_right_query_tv:
                menuReviewNumberStr = mMenuReviewNumberEt.getText().toString().trim(); //评审号
                // The dashes are stripped from the picked yyyy-MM-dd text, leaving an eight-digit
                // yyyyMMdd string; an untouched field stays at whatever text the layout shows.
                menuStartDateStr = mMenuStartDateTv.getText().toString().trim().replace("-","");
                menuEndDateStr = mMenuEndDateTv.getText().toString().trim().replace("-","");
                // Starts a new load through onRefresh with the filters just copied, then closes
                // the drawer.
                mListView.autoRefresh();
                mMainDl.closeDrawers();
                break;
            case R.id.menu_start_date_rl: //评审开始日期

                // Both pickers open on today's date, and the chosen value is written straight into
                // the matching text view.
                initDatePicker(mMenuStartDateTv,currentTime);
                break;
            case R.id.menu_end_date_rl: //评审结束日期

                initDatePicker(mMenuEndDateTv,currentTime);

                break;
            case R.id.right_tv:
                // The right header text opens the filter drawer from the right edge.
                mMainDl.openDrawer(Gravity.RIGHT);
        }
    }


    /**
     * Runs the delayed request off the main thread; params[0] is the page and params[1] is the
     * flag passed on to requestListData.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {
        private Context context;

        public GetDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // Waits two seconds before posting; an interrupt skips the request.
                Thread.sleep(2000);
                requestListData(params[1]);
            } catch (InterruptedException e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Ends both the refresh and the load-more indicators whichever one started the task.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }



    /*
    * 网络请求获取表单 form 数据
    * */
    //传参：评审号	judgeNo
    //        评审开始时间	judgeDateS
    //        评审结束时间	judgeDateE
    //        评审状态	testSTS
    private void requestListData(final int flag){
        final DialogUtil dialogUtil = new DialogUtil(this);
        // A progress dialog is shown and later closed only when the flag is 0.
        if(flag==0){
            dialogUtil.showProgressDialog("正在加载...");
        }

        String url = "";
        Map<String,String> params = new HashMap<>();
        // Picks the endpoint by type; any other value leaves the URL as an empty string.
        if("1".equals(type)){
            url = "http://gateway.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESJ_A";
        }else if("2".equals(type)){
            url = "http://gateway.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESHJ_A";
        }else if("3".equals(type)){
            url = "http://gateway.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESBJ_A";
        }else if("4".equals(type)){
            url = "http://gateway.example:8083/erp/tc/do/tcjcServiceApiFuc/TGMESRJ_A";
        }
        // The four filters are always sent, even when empty.
        params.put("judgeNo",menuReviewNumberStr);
        params.put("judgeDateS",menuStartDateStr);
        params.put("judgeDateE",menuEndDateStr);
        params.put("testSTS",menuReviewStatusStr);
        LogUtils.d(TAG, "url=" + url + "||" + params.toString());
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if(flag==0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewMainActivity.this,"连接服务器失败",1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                if(flag==0){
                    dialogUtil.closeProgressDialog();
                }
                // On a successful HTTP reply, the flag and raw body go to dealListData, which both
                // reads the status field and updates the list.
                dealListData(flag,resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if(flag==0){
                    dialogUtil.closeProgressDialog();
                }
                CustomToast.showToast(BlankSurfaceReviewMainActivity.this,"请求数据错误",1000);
            }
        });

    }

    private void dealListData(int flag, String resString) {
        Log.d(TAG,"返回的数据："+resString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            // A missing or null status or msg becomes an empty string, so a reply without a status
            // falls through to the toast branch.
            if(jsonObject.isNull("status")){
                status = "";
            }else{
                status = jsonObject.getString("status");
            }
            String message;

            if(jsonObject.isNull("msg")){
                message = "";
            }else{
                message = jsonObject.getString("msg");
            }

            // Only a status of "200" counts as success; Gson then reads the "backmsg" string as a
            // JSON array of UnqualfiedReviewMainInfo into a local list.
            if("200".equals(status)){
                Gson gson = new Gson();
                ArrayList<UnqualfiedReviewMainInfo> datas = gson.fromJson(jsonObject.getString("backmsg"), new TypeToken<List<UnqualfiedReviewMainInfo>>(){
                }.getType());

                // An empty result for flag 2 shows a "no more" toast and leaves the rows as they
                // are; for any other flag it shows a "no data" toast and empties the list.
                if(datas.size()==0){
                    if(flag==2){
                        CustomToast.showToast(BlankSurfaceReviewMainActivity.this,"暂无更多信息",1000);
                    }else{
                        CustomToast.showToast(BlankSurfaceReviewMainActivity.this,"暂无该分类信息",1000);
                        if(mAdapter.getmDatas().size()!=0){
                            mAdapter.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Flag 2 appends the new page to the existing rows; any other flag clears the
                    // old rows and sets the new ones.
                    if(flag==2){
                        mAdapter.addlist(datas);
                    }else{
                        if(mAdapter.getmDatas().size()!=0){
                            mAdapter.clear();
                        }
                        mAdapter.setmDatas(datas);

                    }
                    mAdapter.notifyDataSetChanged();
                }

            }else {
                // For a non-200 status, the server's msg text is shown, or an empty toast if msg
                // was absent.
                CustomToast.showToast(BlankSurfaceReviewMainActivity.this,message,1000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON, or a missing "backmsg" on success, ends here with a server error
            // toast.
            CustomToast.showToast(BlankSurfaceReviewMainActivity.this,"服务器异常！",1000);
        }

    }


    //日期选择器
    private void initDatePicker(final TextView tv, String initTime) {

        // The picker is limited to the range between the two fixed date strings, and the picked
        // text replaces the target view's text.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                    tv.setText(time);


            }
        }, "2010-01-01", "2030-12-30",1);
        // Date-only picking with looping wheels, starting at initTime.
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.show(initTime);


    }

    class  MyTouchLinstener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {

            // The header's scroll view is looked up on each touch and given the same event, so the
            // header follows horizontal swipes.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.h_scrollView);
            headSrcrollView.onTouchEvent(event);
            // Returns false so the touched view still handles the event itself, which keeps list
            // scrolling and row clicks working.
            return false;
        }
    }

}
