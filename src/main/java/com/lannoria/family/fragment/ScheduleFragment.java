/*
 * Shows a month calendar and, below it, either the selected day's schedule items or a seven-row
 * week grid. At startup, and again on each month change, getList requests the month's items and
 * marks each one as upcoming or passed against the current clock time. dealData then sorts them
 * into 31 per-day buckets, and initData marks the days that have items and shows the selected
 * day's bucket through changeList. The time toggle flips selectType between day and week mode. In
 * week mode changeList reads the calendar's current week and calls getList2 only when the week
 * bounds differ from the last request; dealWeekBean then groups the results into one row per day.
 * selectYear, selectMonth and selectDay are set by the startup task and the calendar callbacks and
 * are read by every list step. An EventBus message whose schedule value is 1 refetches both lists.
 */
package com.lannoria.family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.view.MyListView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.TrunkBranchAnnals;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.home.HFActivity;
import com.lannoria.family.activity.home.ScheduleDetail;
import com.lannoria.family.data.bean.EventBusBean;
import com.lannoria.family.data.bean.WeekSchedule;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.greenDao.bean.ScheduleBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程
 */
public class ScheduleFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener, View.OnClickListener {
    
    /**
     * Keys under which newInstance stores its two argument strings in the fragment's bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private TextView mTextYear;
    private TextView mTextLunar;
    private TextView mTextCurrentDay;
    private CalendarLayout mCalendarLayout;
    private RelativeLayout mRelativeTool;
    /**
     * Year last shown in the header; the header tap passes it to showYearSelectLayout to open the
     * year picker on that year.
     */
    private int mYear;
    private RemoteLoginDataSource mDataSource;
    /**
     * The startup task sets these from today's date, so the month is zero-padded, like "03".
     * onMonthChange sets the month unpadded, like "3". Every reader parses them with
     * Integer.parseInt, so both forms give the same month number.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private MyListView mScheduleMlv;
    /**
     * Exactly 31 buckets once dealData has run, whatever the month's length; index i holds the
     * items that cover day i+1 of selectMonth. The list is empty until the first successful month
     * fetch.
     */
    private List<List<ScheduleBean>> lists = new ArrayList<>();
    private ScheduleAdapter scheduleAdapter;
    /**
     * Raw items of the last month fetch, with isCurrent already set; dealData reads them to fill
     * the buckets.
     */
    private List<ScheduleBean> scheduleBeans = new ArrayList<>();
    private RelativeLayout mAddRl;
    private RelativeLayout mTimeRl;
    private ImageView mTimeIv;
    private TextView mHintTv;
    //周日程
    private MyListView mWeekScheduleMlv;
    /**
     * Raw items of the last week fetch; dealWeekBean groups them by day.
     */
    private List<ScheduleBean> weekScheduleBeans = new ArrayList<>();
    //日：1  周：2
    private int selectType = 1;

    /**
     * Creates the fragment and attaches a bundle that holds both strings under the two argument
     * keys.
     */
    public static ScheduleFragment newInstance(String param1, String param2) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice. The unregister call is in
        // onDestroy, not in a view teardown method, so a second onCreateView on the same instance
        // finds it already registered; this check avoids the throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // rootView must be assigned before initView, because every widget lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        //初始化view
        initView();
        //初始化页面
        initActivity();
        return rootView;
    }

    /**
     * Looks up all widgets from rootView and routes taps on the add and time-toggle areas to
     * onClick. It must run before initActivity, which uses these fields straight away.
     */
    private void initView() {
        mTextMonthDay = rootView.findViewById(R.id.tv_month_day);
        mTextYear = rootView.findViewById(R.id.tv_year);
        mTextLunar = rootView.findViewById(R.id.tv_lunar);
        mRelativeTool = rootView.findViewById(R.id.rl_tool);
        mCalendarView = rootView.findViewById(R.id.calendarView);
        mTextCurrentDay = rootView.findViewById(R.id.tv_current_day);
        mCalendarLayout = rootView.findViewById(R.id.calendarLayout);
        mScheduleMlv = rootView.findViewById(R.id.schedule_mlv);
        mAddRl = rootView.findViewById(R.id.add_rl);
        mTimeRl = rootView.findViewById(R.id.time_rl);
        mTimeIv = rootView.findViewById(R.id.time_iv);
        mHintTv = rootView.findViewById(R.id.hint_tv);
        mWeekScheduleMlv = rootView.findViewById(R.id.week_schedule_mlv);
        mAddRl.setOnClickListener(this);
        mTimeRl.setOnClickListener(this);
    }

    /**
     * Creates the data source and the day-list adapter, wires the header and the calendar
     * callbacks, and fills the header with today's date. The first fetch is posted to run later
     * rather than called here.
     */
    private void initActivity() {
        mDataSource = new RemoteLoginDataSource();
        scheduleAdapter = new ScheduleAdapter(mActivity,R.layout.schedule_item_layout);
        // Tapping the header while the calendar is collapsed only expands it. Tapping it while
        // expanded opens the year picker, hides the lunar and year labels and shows just the year.
        // onCalendarSelect and onMonthChange make those labels visible again.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        // The handler is created on the thread running onCreateView, and the task runs 50 ms after
        // this method returns. It formats today as yyyy-MM-dd and splits it on "-" into year,
        // zero-padded month and day. It stores all three and calls getList only when there are
        // exactly three non-empty parts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                String[] split = date.split("-");
                LogUtils.d("111","地址："+split[0]+"||"+split[1]);
                if (split.length == 3 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]) && !TextUtils.isEmpty(split[2])) {
                    selectYear = split[0];
                    selectMonth = split[1];
                    selectDay = split[2];
                    getList();
                }
            }
        },50);
        // Registers this fragment for every calendar callback it implements. onCalendarSelect and
        // onMonthChange are the ones that change the shown lists.
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnYearViewChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnViewChangeListener(this);
        // The header starts on today's date as the calendar view reports it. It is labelled 今日
        // instead of a lunar date until the selection changes.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    /**
     * Runs the base fragment's click handling first, then handles the add area and the time
     * toggle.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //添加日程
            case R.id.add_rl:
                Bundle bundle = new Bundle();
                // Opens HFActivity for a new schedule with a url containing bracketed token and
                // user-number placeholders, a watermark flag of 1 and an empty id.
                bundle.putString("url","http://app.example:81/efamily-web/#/addschedule?token=[token]&userNo=[userNo]");
                bundle.putInt("watermark",1);
                bundle.putString("id","");
                pageJumpResultActivity(getContext(), HFActivity.class,bundle);
                break;
            //切换日程
            case R.id.time_rl:
                // selectType must be set to 2 before changeList is called, so that changeList
                // takes the week branch; its day argument of 1 is not used there. The day list is
                // hidden, the week list shown, and the calendar gets a 40 dp left margin.
                if (selectType == 1){
                    selectType = 2;
                    mTimeIv.setImageResource(R.mipmap.schedule_month_icon);
                    changeList(1);
                    mHintTv.setText("本周规划");
                    mScheduleMlv.setVisibility(View.GONE);
                    mWeekScheduleMlv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mCalendarView.getLayoutParams();
                    layoutParams.leftMargin = DipHelper.dip2px(mActivity,40);
                    mCalendarView.setLayoutParams(layoutParams);
                }else if (selectType == 2){
                    selectType = 1;
                    mTimeIv.setImageResource(R.mipmap.schedule_day_icon);
                    // Falls back to day "1" when no day has been chosen yet, so that
                    // Integer.parseInt gets a number. The day list is then refilled from the
                    // current buckets and the calendar margin goes back to 0.
                    if(TextUtils.isEmpty(selectDay)){
                        selectDay = "1";
                    }
                    changeList(Integer.parseInt(selectDay));
                    mHintTv.setText("今日规划");
                    mScheduleMlv.setVisibility(View.VISIBLE);
                    mWeekScheduleMlv.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mCalendarView.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    mCalendarView.setLayoutParams(layoutParams);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求日程列表
     */
    private void getList(){
        if(TextUtils.isEmpty(selectYear) || TextUtils.isEmpty(selectMonth)){
            return;
        }
        mDataSource.scheduleList(selectYear, selectMonth, new InfoCallback<String>() {
            @Override
            public void onSuccess(String o) {
                LogUtils.d("111","日程列表："+o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    String code = "";
                    if(!jsonObject.isNull("code")){
                        code = jsonObject.getString("code");
                    }
                    if ("200".equals(code)){
                        scheduleBeans = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<List<ScheduleBean>>() {}.getType());
                        // The time is turned into an HHmm integer, where hours×100 + minutes keeps
                        // times in order. For example, 14:05 gives 1405 and a begin time of
                        // "09:30" gives 930; 1405 < 930 is false, so that item gets isCurrent "0".
                        // A later begin time such as "18:00" gives 1800, and the item gets "1".
                        String currentHM = new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis()));
                        LogUtils.d("111","位置："+Integer.parseInt(currentHM));
                        int hmInt = 0;
                        if (!TextUtils.isEmpty(currentHM)){
                            hmInt = Integer.parseInt(currentHM);
                        }
                        for (int j = 0;j < scheduleBeans.size();j ++){
                            //是当天的日程
                            if (scheduleBeans.get(j).getBeginDate().equals(scheduleBeans.get(j).getEndDate())){
                                //当前时间早于开始时间则标记
                                if(!TextUtils.isEmpty(scheduleBeans.get(j).getBeginTime().replace(":","")) && hmInt < Integer.parseInt(scheduleBeans.get(j).getBeginTime().replace(":",""))){
                                    scheduleBeans.get(j).setIsCurrent("1");
                                }else {
                                    scheduleBeans.get(j).setIsCurrent("0");
                                }
                            }else {
                                //当前时间早于结束时间则标记
                                if(!TextUtils.isEmpty(scheduleBeans.get(j).getEndTime().replace(":","")) && hmInt < Integer.parseInt(scheduleBeans.get(j).getEndTime().replace(":",""))){
                                    scheduleBeans.get(j).setIsCurrent("1");
                                }else {
                                    scheduleBeans.get(j).setIsCurrent("0");
                                }
                            }
                        }
                        // Runs only after every item has its isCurrent flag, because the buckets
                        // share the same item objects.
                        dealData();
                    }else if ("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Fills lists with 31 buckets. An item is skipped unless both of its dates are non-empty and
     * split into exactly three parts. Same-month items go into days bDay to eDay; for example,
     * days 5 to 8 fill indices 4 to 7. For an item from day 28 of month 3 to day 2 of month 4,
     * selectMonth 3 gets days 28 to 31 and selectMonth 4 gets days 1 and 2.
     */
    private void dealData() {
        lists = new ArrayList<>();
        for (int i = 0;i < 31;i ++){
            List<ScheduleBean> list = new ArrayList<>();
            for (int k = 0;k < scheduleBeans.size();k ++){
                String beginDate = scheduleBeans.get(k).getBeginDate();
                String endDate = scheduleBeans.get(k).getEndDate();
                if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate) && beginDate.split("-").length == 3 && endDate.split("-").length == 3){//格式正确的数据
                    int bDay = Integer.parseInt(beginDate.split("-")[2]);
                    int eDay = Integer.parseInt(endDate.split("-")[2]);
                    int bMonty = Integer.parseInt(beginDate.split("-")[1]);
                    int eMonty = Integer.parseInt(endDate.split("-")[1]);
                    if (bMonty == eMonty){
                        if (i + 1 >= bDay && i + 1 <= eDay){
                            list.add(scheduleBeans.get(k));
                        }
                    }else {
                        if(Integer.parseInt(selectMonth) == bMonty){
                            if(i + 1 >= bDay){
                                list.add(scheduleBeans.get(k));
                            }
                        }else if (Integer.parseInt(selectMonth) == eMonty){
                            if (i + 1 <= eDay){
                                list.add(scheduleBeans.get(k));
                            }
                        }else if (bMonty < eMonty ? (Integer.parseInt(selectMonth) > bMonty && Integer.parseInt(selectMonth) < eMonty) : (Integer.parseInt(selectMonth) > bMonty || Integer.parseInt(selectMonth) < eMonty)){
                            list.add(scheduleBeans.get(k));
                        }
                    }
                }
            }
            lists.add(list);
        }
        // The buckets must be complete before initData reads them to mark days and refill the day
        // list.
        initData();
        LogUtils.d("111","最终数据："+lists.size()+"||"+new Gson().toJson(lists));
    }

    /**
     * Needs numeric selectYear, selectMonth and selectDay. Each non-empty bucket l adds a mark for
     * day l+1 of the selected month, keyed by that Calendar's toString(). changeList then shows
     * the selected day's bucket, and setSchemeDate applies the whole map to the calendar.
     */
    protected void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        Map<String, Calendar> map = new HashMap<>();
        if(!TextUtils.isEmpty(selectYear) && !TextUtils.isEmpty(selectMonth)){
            int yearInt = Integer.parseInt(selectYear);
            int monthInt = Integer.parseInt(selectMonth);
            int dayInt = Integer.parseInt(selectDay);
            for (int l = 0;l < lists.size();l ++){
                if (lists.get(l).size() != 0){
                    // The key and the value are two separately built Calendar objects with equal
                    // fields; only the key's string form is stored.
                    map.put(getSchemeCalendar(yearInt, monthInt, l + 1, 0xFF40db25, " ").toString(),getSchemeCalendar(yearInt, monthInt, l + 1, 0xFF40db25, " "));
                }
            }
            changeList(dayInt);
            mCalendarView.setSchemeDate(map);
        }
    }

    /**
     * 刷新日程列表
     */
    private void changeList(int day) {
        // Day mode shows bucket day-1, so day must be at least 1 and is checked against
        // lists.size(). Before the first month fetch, lists is empty, so any day returns without
        // changing the list.
        if (1 == selectType){
            if (day > lists.size()){
                return;
            }
            List<ScheduleBean> list = lists.get(day - 1);
            scheduleAdapter.setmDatas(list);
            mScheduleMlv.setAdapter(scheduleAdapter);
        }else if (2 == selectType){
            // The week's first and last Calendar are turned into yyyy-MM-dd text. An
            // eight-character toString in yyyyMMdd form is cut at 4 and 6 and joined with dashes;
            // any other length is used as it is.
            List<Calendar> currentWeekCalendars = mCalendarView.getCurrentWeekCalendars();//本周
            if (currentWeekCalendars.size() == 0){//没有数据
                return;
            }
            String ts = "";//第一天
            if (currentWeekCalendars.get(0).toString().length() == 8){
                ts = currentWeekCalendars.get(0).toString().substring(0, 4)+"-"+currentWeekCalendars.get(0).toString().substring(4, 6)+"-"+currentWeekCalendars.get(0).toString().substring(6);
            }else {
                ts = currentWeekCalendars.get(0).toString();
            }

            String tt = "";//最后一天
            if (currentWeekCalendars.get(currentWeekCalendars.size() - 1).toString().length() == 8){
                tt = currentWeekCalendars.get(currentWeekCalendars.size() - 1).toString().substring(0, 4)+"-"+currentWeekCalendars.get(currentWeekCalendars.size() - 1).toString().substring(4, 6)+"-"+currentWeekCalendars.get(currentWeekCalendars.size() - 1).toString().substring(6);
            }else {
                tt = currentWeekCalendars.get(currentWeekCalendars.size() - 1).toString();
            }

            // If the bounds equal the last requested week, the stored week items are reused and
            // nothing is fetched. Otherwise the new bounds are stored first, because getList2
            // reads them from these fields.
            if (!TextUtils.isEmpty(weekStartDay) && !TextUtils.isEmpty(weekEndDay)){
                if (weekEndDay.equals(tt) && weekStartDay.equals(ts)){//同一周的数据
                    if (weekScheduleBeans == null){
                        return;
                    }
                    scheduleAdapter.setmDatas(weekScheduleBeans);
                    scheduleAdapter.notifyDataSetChanged();
                }else {
                    weekStartDay = ts;
                    weekEndDay = tt;
                    getList2();
                }
            }else {
                weekStartDay = ts;
                weekEndDay = tt;
                getList2();
            }
        }
    }

    /**
     * Bounds of the last requested week. getList2 sends them as the range, and dealWeekBean counts
     * its seven days forward from weekStartDay.
     */
    private String weekStartDay;
    private String weekEndDay;

    /**
     * 获取本周日程
     */
    private void getList2(){
        if(TextUtils.isEmpty(weekStartDay) || TextUtils.isEmpty(weekEndDay)){
            return;
        }
        mDataSource.scheduleList2(weekStartDay, weekEndDay, new InfoCallback<String>() {
            @Override
            public void onSuccess(String o) {
                LogUtils.d("zzz111","日程列表2："+o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    String code = "";
                    if(!jsonObject.isNull("code")){
                        code = jsonObject.getString("code");
                    }
                    if ("200".equals(code)){
                        LogUtils.d("111","日程列表=======2："+o);
                        weekScheduleBeans = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<List<ScheduleBean>>() {}.getType());
                        dealWeekBean();
                    }else if ("501".equals(code)){
                        ToastUtils.showShort("登录过期，请重新登录！");
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据格式错误！");
                }
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort("请求出错！");
            }
        });
    }

    /**
     * Builds seven WeekSchedule rows for offsets 0 to 6 from weekStartDay, each with its date in
     * yyyyMMdd form. An empty date from DateUtils stops the whole build, so the grid keeps its
     * previous adapter. Each successful build sets a new WeekScheduleAdapter.
     */
    private void dealWeekBean() {
        if (weekScheduleBeans == null) return;
        List<WeekSchedule> list = new ArrayList<>();
        for (int i = 0;i < 7;i ++){
            //当天的时间
            String nearDate = DateUtils.getNearDate(weekStartDay, i).replace("-","");
            if(TextUtils.isEmpty(nearDate)){
                return;
            }
            WeekSchedule weekSchedule = new WeekSchedule();
            weekSchedule.setCurrentDate(nearDate);
            List<ScheduleBean> list2 = new ArrayList<>();
            for (int k = 0;k < weekScheduleBeans.size();k ++){
                ScheduleBean scheduleBean = weekScheduleBeans.get(k);
                String beginDate = scheduleBean.getBeginDate().replace("-","");
                String endDate = scheduleBean.getEndDate().replace("-","");
                //满足条件的日程
                if (Double.parseDouble(nearDate) >= Double.parseDouble(beginDate) && Double.parseDouble(nearDate) <= Double.parseDouble(endDate)){
                    list2.add(scheduleBean);
                }
            }
            weekSchedule.setWeekSchedulData(list2);
            list.add(weekSchedule);
        }
        WeekScheduleAdapter adapter = new WeekScheduleAdapter(mActivity, R.layout.week_schedule_item);
        adapter.setmDatas(list);
        mWeekScheduleMlv.setAdapter(adapter);
        LogUtils.d("111","数据总之："+new Gson().toJson(list));
    }

    private List<ScheduleBean> removalList(List<ScheduleBean> list){
        List<ScheduleBean> lists = new ArrayList<>();
        for (int k = 0;k < list.size();k ++){
            boolean isAdd = false;
            for (int j = 0;j < lists.size();j ++){
                if (list.get(k).getWorkPlanId() == lists.get(j).getWorkPlanId()){
                    isAdd = true;
                }
            }
            if (!isAdd){
                lists.add(list.get(k));
            }
        }
        return lists;
    }

    /**
     * Builds one marked calendar day for setSchemeDate. initData always passes an opaque ARGB
     * color and a single-space text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Log.d("111","选择了================onCalendarOutOfRange===============");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        selectDay = "" + calendar.getDay();
        changeList(calendar.getDay());
        Log.d("111","选择了================onCalendarSelect==============="+selectDay);
        Log.e("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay());
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        Log.e("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay() +
                "  --  " + isClick + "  --   " + calendar.getScheme());
        Log.e("onDateSelected", "  " + mCalendarView.getSelectedCalendar().getScheme() + "  --  " + mCalendarView.getSelectedCalendar().isCurrentDay());
        Log.e("干支年纪 ： ", " -- " + TrunkBranchAnnals.getTrunkBranchYear(calendar.getLunarCalendar().getYear()));
    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {
        Log.d("111","选择了================onCalendarLongClickOutOfRange===============");
    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {
        Log.d("111","选择了================onCalendarLongClick===============");
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    private static String getCalendarText(Calendar calendar) {
        return String.format("新历%s \n"+
                    " 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日",
                calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty(calendar.getTraditionFestival()) ? "无" : calendar.getTraditionFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm(),
                calendar.getLeapMonth() == 0 ? "否" : String.format("闰%s月", calendar.getLeapMonth()));
    }

    @Override
    public void onMonthChange(int year, int month) {
        selectYear = "" + year;
        selectMonth = "" + month;
        getList();
        Log.d("111","选择了===============onMonthChange================");
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        Log.d("111","选择了===============onViewChange================");
        Log.e("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        Log.d("111","选择了===============onWeekChange================");
        for (Calendar calendar : weekCalendars) {
            Log.e("onWeekChange", calendar.toString());
        }
    }

    @Override
    public void onYearViewChange(boolean isClose) {
        Log.d("111","选择了===============onYearViewChange================");
        Log.e("onYearViewChange", "年视图 -- " + (isClose ? "关闭" : "打开"));
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        Log.e("onCalendarIntercept", calendar.toString());
        int day = calendar.getDay();
        // Days returning true are intercepted by the calendar view. No day is intercepted, so
        // every day can be selected.
        return false;
    }

    @Override
    public void onYearChange(int year) {
        Log.d("111","选择了===============onYearChange================");
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both fetches update views. A schedule value of 1
     * refetches the month and also the last requested week; the week request returns at once if
     * week mode has never been used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean msg){
        if (1 == msg.getSchedule()){
            LogUtils.d("111","收到新增信息");
            getList();
            getList2();
        }
    }

    /**
     * Binds one timeline row: the title, then the begin date without its first five characters and
     * the begin time. For a yyyy-MM-dd date this shows MM-dd. The first row hides the connector
     * above and the last row hides the connector below, so the line only joins adjacent items. The
     * dot and date colours are set on every bind. Tapping a row opens ScheduleDetail with the
     * item's workPlanId as "id".
     */
    private class ScheduleAdapter extends CommonAdapter<ScheduleBean> {
        public ScheduleAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ScheduleBean scheduleBean) {
            holder.setText(R.id.schedule_title_tv,scheduleBean.getName());
            if(!TextUtils.isEmpty(scheduleBean.getBeginDate()) && scheduleBean.getBeginDate().length() > 5){
                holder.setText(R.id.time_tv,scheduleBean.getBeginDate().substring(5)+"  "+scheduleBean.getBeginTime());
            }else {
                holder.setText(R.id.time_tv,scheduleBean.getBeginTime());
            }

            View top = holder.getView(R.id.top_v);
            View bottom = holder.getView(R.id.bottom_v);
            View point = holder.getView(R.id.point_v);
            TextView dateTv = (TextView) holder.getView(R.id.time_tv);
            if (holder.getPosition() == 0){//第一个没有上面
                top.setVisibility(View.INVISIBLE);
            }else {
                top.setVisibility(View.VISIBLE);
            }
            point.setBackgroundResource(R.drawable.bg_dfdfdf_3dp);
            dateTv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_8f8f8f));
            if (holder.getPosition() == getmDatas().size() - 1){
                bottom.setVisibility(View.INVISIBLE);
            }else {
                bottom.setVisibility(View.VISIBLE);
            }
            holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",scheduleBean.getWorkPlanId());
                    pageJumpResultActivity(mContext, ScheduleDetail.class,bundle);
                }
            });
        }
    }

    /**
     * Binds one day row. A date longer than seven characters is shown as MM.dd from its yyyyMMdd
     * form. The weekday label comes from the row position, 0 as 周日 through 6 as 周六, not from the
     * date. The day's items fill a horizontal GridView with one column per item.
     */
    private class WeekScheduleAdapter extends CommonAdapter<WeekSchedule> {
        public WeekScheduleAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WeekSchedule weekSchedule) {
            if(weekSchedule.getCurrentDate().length() > 7){
                holder.setText(R.id.time_tv,weekSchedule.getCurrentDate().substring(4,6)+"."+weekSchedule.getCurrentDate().substring(6));
            }else {
                holder.setText(R.id.time_tv,weekSchedule.getCurrentDate());
            }
            if (holder.getPosition() == 1){
                holder.setText(R.id.week_tv,"周一");
            }else if (holder.getPosition() == 2){
                holder.setText(R.id.week_tv,"周二");
            }else if (holder.getPosition() == 3){
                holder.setText(R.id.week_tv,"周三");
            }else if (holder.getPosition() == 4){
                holder.setText(R.id.week_tv,"周四");
            }else if (holder.getPosition() == 5){
                holder.setText(R.id.week_tv,"周五");
            }else if (holder.getPosition() == 6){
                holder.setText(R.id.week_tv,"周六");
            }else if (holder.getPosition() == 0){
                holder.setText(R.id.week_tv,"周日");
            }
            List<ScheduleBean> weekSchedulData = weekSchedule.getWeekSchedulData();
            GridView gridView = (GridView) holder.getView(R.id.h_mlv);
            int count = weekSchedulData.size();
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density; // 屏幕密度（0.75 / 1.0 / 1.5）
            //每项占104dp宽
            int gridviewWidth = (int) (count * 104 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            //设置列表项展示的列数。
            gridView.setNumColumns(count);
            gridView.setColumnWidth((int)(100 * density));
            gridView.setHorizontalSpacing(5);
            gridView.setStretchMode(GridView.NO_STRETCH);
            WeekScheduleChildAdapter adapter = new WeekScheduleChildAdapter(mActivity, R.layout.week_schedule_child_item);
            adapter.setmDatas(weekSchedulData);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Binds one item cell as begin time, a space and the name. Tapping it opens ScheduleDetail
     * with the item's workPlanId as "id", the same way the day list does.
     */
    private class WeekScheduleChildAdapter extends CommonAdapter<ScheduleBean> {
        public WeekScheduleChildAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ScheduleBean scheduleBean) {
            holder.setText(R.id.title_tv,scheduleBean.getBeginTime()+" "+scheduleBean.getName());
            holder.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",scheduleBean.getWorkPlanId());
                    pageJumpResultActivity(mContext, ScheduleDetail.class,bundle);
                }
            });
        }
    }
}
