/*
 * Screen for planning a driving route, in which the user picks a start and a finish point from
 * city-limited input tips and chooses one gate from a fixed list as a waypoint. It then asks AMap
 * route search for a driving route and draws the first path. In onCreate, init must run before
 * loactionPoint, because init fetches aMap and the text fields that the location callback uses.
 * Each location fix and each picked tip overwrites startPoint or finishPoint. The select button
 * copies those into mStartPoint and mEndPoint and starts the search, and onDriveRouteSearched
 * draws the route, fills the bottom summary and wires the detail and navigation buttons. The start
 * and finish fields share one suggestion list, adapter and panel, so whichever field's tips arrive
 * last owns them.
 */
package com.lannoria.family.lib_process_approval.activity.navi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;
import com.lannoria.family.lib_process_approval.model.NaviMapPoint;
import com.lannoria.family.lib_process_approval.utils.NaviAMapUtil;
import com.lannoria.family.lib_process_approval.utils.NaviAppUtil;
import com.lannoria.family.lib_process_approval.utils.NaviButtonUtils;
import com.lannoria.family.lib_process_approval.utils.NaviDrivingRouteOverlay;
import com.lannoria.family.lib_process_approval.utils.NaviToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆路线规划页面（驾车）。
 */
public class NaviCarRouteActivity extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener,
        View.OnClickListener {
    /**
     * Application context, used for toasts and for intents started from callbacks that outlive a
     * single view event.
     */
    private Context mContext;
    private MapView mapView;
    private AMap aMap;

    /**
     * Created in init with this activity as listener, so every driving result comes back through
     * onDriveRouteSearched.
     */
    private RouteSearch mRouteSearch;
    /**
     * Last successful driving result, handed to the detail screen together with its first path.
     */
    private DriveRouteResult mDriveRouteResult;

    private LinearLayout bottomLV;//自动提示的动态高度的内容布局
    private ListView minputlist;//自动提示的listview view
    private TextView naviTv;//开始导航的按钮
    private TextView selectTv;//选择路径的按钮
    private ImageView backIv;//返回按钮

    private TextView mRotueTimeDes;//路线的时间和距离
    private TextView mRouteDetailDes; //打车费用

    private TextView middleTv;//选择途径点的按钮

    /**
     * Copies of startPoint and finishPoint taken in setfromandtoMarker; only these go into the
     * query, so later edits to the fields take effect only on the next search.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Set first from intent extras, then overwritten by each valid location fix or by a picked
     * tip; the navigation button forwards these, not the copies.
     */
    private LatLonPoint startPoint;
    private LatLonPoint finishPoint;
    /**
     * Coordinate of the confirmed gate, forwarded to the navigation screen as the waypoint.
     */
    private LatLonPoint middlePoi;
    private AutoCompleteTextView mKeywordText, mKeyFinishET;// 输入搜索关键字

    private RelativeLayout mBottomLayout;//底部查看详情的布局
    private LinearLayout detailLl;//点击底部进入详情的布局


    /**
     * The only route type that searchRouteResult acts on; any other value builds no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    private ProgressDialog progDialog = null;// 进度条
    private SimpleAdapter aAdapter;
    /**
     * Rows for the shared suggestion list, rebuilt on each tip response; row i matches entry i of
     * the filtered Tip list built by shownTips.
     */
    private List<HashMap<String, String>> listString;

    /**
     * Default city for tip queries, replaced by the "City" extra of a location fix when that extra
     * is non-empty.
     */
    private String city = "南京市";
    /**
     * Intent extra that decides which gate list initMiddleList builds.
     */
    private String type;

    /**
     * middlePoint is the confirmed gate index (-1 for none) and selectPositoin is the index tapped
     * in the dialog but not yet confirmed.
     */
    private int middlePoint = -1;
    private int selectPositoin = -1;
    /**
     * Holds at most one waypoint, because showHint clears it before each add; it is passed to both
     * the query and the overlay.
     */
    private List<LatLonPoint> middleList = new ArrayList<>();

    private List<NaviMapPoint> middleDatas = new ArrayList<>();

    /**
     * Becomes false after the first route is drawn; from then on, confirming a gate plans the
     * route again at once.
     */
    private boolean isFirstCal = true; //是否第一次进行路线计算

    /**
     * Set when a suggestion is picked, so the tip response caused by the resulting setText does
     * not reopen the list; cleared after the next successful response.
     */
    private boolean ishide;
    private boolean ishideFinish;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.navi_activity_car_route);
        // Either extra may be absent, in which case the point stays null until a location fix or a
        // picked tip supplies it.
        startPoint = getIntent().getParcelableExtra("startPoint");
        finishPoint = getIntent().getParcelableExtra("finishPoint");
        type = getIntent().getStringExtra("type");

        mContext = this.getApplicationContext();
        mapView = findViewById(R.id.route_map);
        // MapView must receive the activity lifecycle calls, and this one comes before init calls
        // getMap.
        mapView.onCreate(state);
        init();
        loactionPoint();
        initMiddleList();
    }

    //途径点
    private void initMiddleList() {
        // "1" yields four gates and "2" yields three; a null or any other type leaves the list
        // empty, so the gate dialog shows no items.
        if ("1".equals(type)) {
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.200538"), Double.parseDouble("118.749392"), "华岭1号门"));
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.184444"), Double.parseDouble("118.740278"), "华岭4号门"));
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.191860"), Double.parseDouble("118.741644"), "华岭10号门"));
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.186838"), Double.parseDouble("118.731056"), "华岭14号门"));
        } else if ("2".equals(type)) {
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.184444"), Double.parseDouble("118.740278"), "华岭4号门"));
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.205038"), Double.parseDouble("118.754353"), "华岭7号门"));
            middleDatas.add(new NaviMapPoint(Double.parseDouble("32.186838"), Double.parseDouble("118.731056"), "华岭14号门"));
        }
    }


    /**
     * 用户的位置记录
     */
    private void loactionPoint() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置定位蓝点的Style
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // 设置定位间隔,单位毫秒
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // 设置定位监听器
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                if (location != null) {
                    // Boxed Doubles; the comparisons below unbox them, and a fix at exactly 0,0 is
                    // treated as no position.
                    Double geoLat = location.getLatitude();
                    Double geoLng = location.getLongitude();
                    String desc = location.getExtras().getString("City");
                    if (0.0 != geoLat && 0.0 != geoLng) {
                        // Setting the text fires the start field's TextWatcher, so a tip query
                        // also runs for this label.
                        mKeywordText.setText("我的位置");
                        startPoint = new LatLonPoint(geoLat, geoLng);
                        // Without focus the keyboard does not open over the map; tapping the field
                        // restores focus through the click listener set in initListStartView.
                        mKeywordText.setFocusable(false); //不让其获取焦点
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        // Later tip queries are limited to this city.
                        city = desc;
                    }

                    Log.d("111", "定位结果：" + geoLat + "||" + geoLng);
                }
            }
        });


    }

    /**
     * 设置从定位点到目的地的路径规划的maker
     */
    private void setfromandtoMarker() {
        // Requires both points to be non-null; onClick checks both before calling, and the
        // showHint path calls this only after a route has already been drawn from them.
        mStartPoint = new LatLonPoint(startPoint.getLatitude(), startPoint.getLongitude());
        mEndPoint = new LatLonPoint(finishPoint.getLatitude(), finishPoint.getLongitude());


        // These markers stay only until the result arrives, because onDriveRouteSearched clears
        // the whole map first.
        aMap.addMarker(new MarkerOptions().position(NaviAMapUtil.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions().position(NaviAMapUtil.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));


    }

    /**
     * 初始化地图对象和控件
     */
    private void init() {
        // The map is fetched only once; registerListener below needs it to be set.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        registerListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mRotueTimeDes = findViewById(R.id.firstline);
        mRouteDetailDes = findViewById(R.id.secondline);
        naviTv = findViewById(R.id.start_tv);
        detailLl = findViewById(R.id.detail);
        minputlist = findViewById(R.id.inputlist);
        mKeywordText = findViewById(R.id.input_edittext);
        mKeyFinishET = findViewById(R.id.input_finish_edittext);
        selectTv = findViewById(R.id.select_tv);
        selectTv.setOnClickListener(this);
        backIv = findViewById(R.id.head_back_iv);
        backIv.setOnClickListener(this);
        bottomLV = findViewById(R.id.bottom_lv);

        middleTv = findViewById(R.id.middle_tv);
        middleTv.setOnClickListener(this);

        // The watchers are attached only after every view they touch has been found.
        initStart();
        initFinish();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(NaviCarRouteActivity.this);
        aMap.setOnMarkerClickListener(NaviCarRouteActivity.this);
        aMap.setOnInfoWindowClickListener(NaviCarRouteActivity.this);
        aMap.setInfoWindowAdapter(NaviCarRouteActivity.this);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // mStartPoint stays null until setfromandtoMarker has run at least once.
        if (mStartPoint == null) {
            CustomToast.showToast(mContext, "定位中，稍后再试...", 1000);
            return;
        }
        if (mEndPoint == null) {
            CustomToast.showToast(mContext, "终点未设置", 1000);
        }
        // Dismissed at the top of onDriveRouteSearched.
        showProgressDialog();

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);


        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // Both callers pass mode 2; middleList supplies the single waypoint, with no avoid
            // areas and an empty avoid-road name.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, middleList, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // Returns at once; the result arrives later in onDriveRouteSearched.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

        // Dismissed first, so the spinner goes away on every outcome, including errors.
        dissmissProgressDialog();



        // Clears the start and end markers, any earlier overlay and any other overlays, so a
        // failed search also leaves the map empty.
        aMap.clear();// 清理地图上的所有覆盖物
        // AMap services report success as 1000; any other code is passed to
        // NaviToastUtil.showerror.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first of the returned paths is drawn and summarised.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    // From here on, a gate confirmation in showHint triggers a new search.
                    isFirstCal = false;
                    NaviDrivingRouteOverlay drivingRouteOverlay = new NaviDrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), middleList);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // Removes whatever this overlay may already have drawn before adding its lines
                    // and zooming to fit the route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // The casts drop fractions, so a distance of 1234.9 becomes 1234 before it is
                    // formatted.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = NaviAMapUtil.getFriendlyTime(dur) + "(" + NaviAMapUtil.getFriendlyLength(dis) + ")";
                    mRotueTimeDes.setText(des);
                    mRouteDetailDes.setVisibility(View.VISIBLE);
                    // The taxi estimate is also truncated, so 23.8 is shown as 23.
                    int taxiCost = (int) mDriveRouteResult.getTaxiCost();
                    mRouteDetailDes.setText("打车约" + taxiCost + "元");
                    // Replaced on every successful result, so the detail screen always gets the
                    // latest path and result.
                    detailLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    NaviDriveRouteDetailActivity.class);
                            intent.putExtra("drive_path", drivePath);
                            intent.putExtra("type", "1");
                            intent.putExtra("drive_result",
                                    mDriveRouteResult);
                            startActivity(intent);
                        }
                    });
                    // Launches navigation with the user-chosen points and the gate;
                    // isFastDoubleClick, keyed by this view's id, filters out rapid repeat taps.
                    naviTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NaviButtonUtils.isFastDoubleClick(R.id.start_tv)) {
                                Intent intent = new Intent(mContext,
                                        NaviRouteCalculateActivity.class);
                                intent.putExtra("startPoint", startPoint);
                                intent.putExtra("finishPoint", finishPoint);
                                intent.putExtra("middlePoi", middlePoi);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                            }
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                    CustomToast.showToast(mContext, R.string.navi_no_result, 1000);
                }

            } else {
                // Reached when the result or its path list is null.
                CustomToast.showToast(mContext, R.string.navi_no_result, 1000);
            }
        } else {
            NaviToastUtil.showerror(this.getApplicationContext(), rCode);
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches; it is cancelable, so the user can dismiss it
        // before a result arrives.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null from both adapter methods lets the map use its default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false does not consume the tap, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onMapClick(LatLng latng) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get each lifecycle call to render and release its resources correctly.
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }


    /**
     * 当起点编辑过程中
     */
    private void initStart() {


        // Each non-blank change, including programmatic setText, starts a new async tip query;
        // blank text keeps the current list as it is.
        mKeywordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                if (TextUtils.isEmpty(newText)) {
                    return;
                }

                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                // Restricts tips to the current city, which a location fix may have changed.
                inputquery.setCityLimit(true); //锁定城市
                Inputtips inputTips = new Inputtips(NaviCarRouteActivity.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {

                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        if (rCode == 1000) {

                            // Skips rebuilding when this response follows a pick, so the list
                            // closed by the pick stays closed.
                            if (!ishide) {

                                listString = new ArrayList<>();

                                if (tipList != null) {
                                    int total = tipList.size();
                                    for (int i = 0; i < total; i++) {
                                        if (tipList.get(i) != null) {
                                            HashMap<String, String> inputlist = new HashMap<>();
                                            inputlist.put("name",
                                                    tipList.get(i).getName());
                                            inputlist.put("address", tipList.get(i).getDistrict() + tipList.get(i).getAddress());

                                            // Tips named exactly after the city are dropped;
                                            // shownTips applies the same filter, which keeps row
                                            // indexes aligned.
                                            if (!city.equals(tipList.get(i).getName())) {
                                                listString.add(inputlist);
                                            }
                                        }
                                    }
                                    // Gets the raw list; initListStartView applies the filter
                                    // again to map tapped rows back to Tip objects.
                                    initListStartView(tipList);
                                }
                            }
                            // Reset after every successful response, so only the first response
                            // after a pick is suppressed.
                            ishide = false;

                        } else {
                            //显示错误信息
                            NaviToastUtil
                                    .showerror(NaviCarRouteActivity.this, rCode);
                        }
                    }
                });

                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 当终点输入过程中
     */
    private void initFinish() {
        // Mirrors initStart for the finish field, using ishideFinish and the same shared list,
        // adapter and panel.
        mKeyFinishET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                if (TextUtils.isEmpty(newText)) {
                    return;
                }
                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(NaviCarRouteActivity.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        if (rCode == 1000) {
                            // Suppresses the response caused by setText after a finish suggestion
                            // is picked.
                            if (!ishideFinish) {

                                listString = new ArrayList<>();
                                if (tipList != null) {
                                    int total = tipList.size();
                                    for (int i = 0; i < total; i++) {
                                        if (tipList.get(i) != null) {
                                            HashMap<String, String> inputlist = new HashMap<>();
                                            inputlist.put("name", tipList.get(i).getName());
                                            inputlist.put("address", tipList.get(i).getDistrict() + tipList.get(i).getAddress());
                                            if (!city.equals(tipList.get(i).getName())) {
                                                listString.add(inputlist);
                                            }
                                        }
                                    }

                                    // Replaces the shared adapter and item listener, so later taps
                                    // set finishPoint until a start response takes them back.
                                    initListFinishView(tipList);
                                }
                            }

                            ishideFinish = false;
                        } else {//显示错误信息
                            NaviToastUtil
                                    .showerror(NaviCarRouteActivity.this, rCode);
                        }
                    }
                });

                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 输入起点的下边listview
     */
    private void initListStartView(final List<Tip> tipLists) {
        Log.d("111", "返回的poi点" + tipLists.size());
        // Same filter and order as listString; for example, tips [A, city name, B] give rows [A,
        // B], so tapping row 1 picks B.
        final List<Tip> shown = shownTips(tipLists);
        // Visibility follows the unfiltered tip count.
        if (tipLists.size() == 0) {
            bottomLV.setVisibility(View.GONE);
        } else {
            bottomLV.setVisibility(View.VISIBLE);
        }

        // A new adapter is built for each response over the freshly rebuilt listString.
        aAdapter = new SimpleAdapter(getApplicationContext(), listString,
                R.layout.navi_item_layout, new String[]{"name", "address"},
                new int[]{R.id.poi_field_id, R.id.poi_value_id});
        minputlist.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before setText, whose watcher starts a query that this flag then ignores.
                ishide = true;
                mKeywordText.setText(listString.get(position).get("name"));
                // Empties the shared rows, so the list shows nothing until the next response.
                listString.clear();
                aAdapter.notifyDataSetChanged();
                // Removes focus so the keyboard stays closed; the click listener below makes the
                // field editable again.
                mKeywordText.setFocusable(false);
                startPoint = shown.get(position).getPoint(); //获取经纬度信息
                bottomLV.setVisibility(View.GONE);

                NaviAppUtil.closeSoftInput(NaviCarRouteActivity.this);

            }
        });
        mKeywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeywordText.setFocusable(true);
                mKeywordText.setFocusableInTouchMode(true);
                mKeywordText.requestFocus();
                mKeywordText.findFocus();
            }
        });
    }

    /**
     * Drops null tips and tips named after the city, in the same order the tip loops use, so list
     * positions index this result directly.
     */
    private List<Tip> shownTips(List<Tip> tipLists) {
        List<Tip> shown = new ArrayList<>();
        for (Tip tip : tipLists) {
            if (tip != null && !city.equals(tip.getName())) {
                shown.add(tip);
            }
        }
        return shown;
    }

    private void initListFinishView(final List<Tip> tipLists) {
        final List<Tip> shown = shownTips(tipLists);

        // As in the start view, the panel shows when any tip came back, filtered or not.
        if (tipLists.size() == 0) {
            bottomLV.setVisibility(View.GONE);
        } else {
            bottomLV.setVisibility(View.VISIBLE);
        }

        aAdapter = new SimpleAdapter(getApplicationContext(), listString,
                R.layout.navi_item_layout, new String[]{"name", "address"},
                new int[]{R.id.poi_field_id, R.id.poi_value_id});
        minputlist.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before setText so the resulting tip response does not reopen the list.
                ishideFinish = true;
                mKeyFinishET.setText(listString.get(position).get("name"));
                listString.clear();
                aAdapter.notifyDataSetChanged();
                mKeyFinishET.setFocusable(false);  //不让其获取焦点
                // Only finishPoint changes here; mEndPoint is updated on the next route selection.
                finishPoint = shown.get(position).getPoint();//获取经纬度信息

                bottomLV.setVisibility(View.GONE);
                NaviAppUtil.closeSoftInput(NaviCarRouteActivity.this);
                Log.d("111", "获取经纬度信息+ " + finishPoint.getLatitude() + "||" + finishPoint.getLongitude());
            }
        });
        mKeyFinishET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyFinishET.setFocusable(true);
                mKeyFinishET.setFocusableInTouchMode(true);
                mKeyFinishET.requestFocus();
                mKeyFinishET.findFocus();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Checks run in order: start, gate, finish, then no open suggestion panel, and the first
        // one that fails stops the search.
        if (v.getId() == R.id.select_tv) {//选择路线的按钮
            NaviAppUtil.closeSoftInput(this);
            if (startPoint == null) {
                NaviToastUtil.show(this, "请重新输入起点！");
                return;
            }
            if (middleList.size() == 0) {
                NaviToastUtil.show(this, "请选择途径点！");
                return;
            }
            if (finishPoint == null) {
                NaviToastUtil.show(this, "请重新输入终点！");
                return;
            }

            // An open panel means a typed text has not yet been turned into a picked point.
            if (bottomLV.getVisibility() == View.VISIBLE) {//自动提示框存在
                NaviToastUtil.show(this, "请先输入地址！");
                return;
            }
            // Markers are added first, then the same mode 2 search that showHint runs.
            setfromandtoMarker();
            searchRouteResult(ROUTE_TYPE_DRIVE, 2); // 进行路线规划
        } else if (v.getId() == R.id.head_back_iv) {//返回按钮
            finish();
        } else if (v.getId() == R.id.middle_tv) {//选择途径点的按钮
            showMiddlePointDialog();
        }
    }

    /**
     * 展示途经点的门的选择
     */
    public void showMiddlePointDialog() {

        // Item i of the dialog matches entry i of middleDatas, which showHint relies on when it
        // looks up the confirmed index.
        final String[] items = new String[middleDatas.size()];
        for (int i = 0; i < middleDatas.size(); i++) {
            items[i] = middleDatas.get(i).getName();
        }

        // On first opening, index 0 is preselected, so confirming without a tap picks the first
        // gate; an empty list keeps -1 and nothing is preselected.
        if (-1 == middlePoint && !middleDatas.isEmpty()) {
            middlePoint = 0;
            selectPositoin = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择最佳的门岗入厂");

        // A tap only records the index; it is committed after the second confirmation in showHint.
        builder.setSingleChoiceItems(items, middlePoint, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectPositoin = which;
            }
        });


        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming here opens a further access-permission prompt before anything
                // changes.
                showHint(items);
            }
        });
        builder.show();
    }

    /**
     * 选择门岗入场门禁确认
     */
    private void showHint(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("请确认你已申请了该门岗的门禁权限！");
        // Cancel leaves the committed gate and middleList untouched, and the next dialog
        // highlights middlePoint again.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commits the tapped index; for example, with type "2" and the second item tapped,
                // middlePoint becomes 1 and middleList holds that gate's coordinate.
                middlePoint = selectPositoin;

                // Stays -1 only when no gates exist and nothing was tapped.
                if (middlePoint != -1) {
                    middleTv.setText(items[middlePoint]);

                    NaviMapPoint point = middleDatas.get(middlePoint);
                    middlePoi = new LatLonPoint(point.getLat(), point.getLng());
                    middleList.clear();
                    middleList.add(middlePoi);
                }

                // Before the first route exists, the new gate is simply stored and is used when
                // the select button runs the search.
                if (!isFirstCal) {
                    setfromandtoMarker();
                    searchRouteResult(ROUTE_TYPE_DRIVE, 2); // 进行路线规划
                }

            }
        });
        builder.create().show();
    }


    @Override
    public String getActivityName() {
        return null;
    }
}
