/*
 * Shows one of three lists in a ListView, chosen by the position argument: public-account news
 * (0), party press items (1) or videos (2). onActivityCreated first fills the list from GreenDao
 * rows, then starts a remote request, and initData later swaps in the fresh list, adapter and
 * cache. Party press needs two calls in order: requestDJ logs in for an id, then requestDJNews
 * uses it. The list field for the position (contents, partyPressBeans or videos) is shared by the
 * adapter and the click handler, so both must be reassigned together for clicks to match the rows
 * shown.
 */
package com.lannoria.family.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.R;
import com.lannoria.family.activity.home.NewCategoryGZHDetailActivity;
import com.lannoria.family.activity.home.PartyPressDetailActivity;
import com.lannoria.family.activity.home.VideoPlayActivity;
import com.lannoria.family.adapter.HomePartyPlatFormAdapter;
import com.lannoria.family.adapter.HomeVideoAdapter;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.ContentBean;
import com.lannoria.greenDao.bean.PartyContentBean;
import com.lannoria.greenDao.bean.PartyPressBean;
import com.lannoria.greenDao.bean.VideoBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党的宣传平台相关碎片
 */
public class PartyPlatformFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two places must use the
     * same strings.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_PAGESIZE = "pageSize";

    /**
     * Selects the tab behaviour in every switch below; values other than 0, 1 and 2 load nothing
     * and ignore clicks.
     */
    private int position;
    private int pageSize;
    /**
     * Never changed in the shown code, so each request asks for the first page.
     */
    private int page=1;

    private ListView mListView;
    private HomePartyPlatFormAdapter mHomePartyPlatFormAdapter;
    private HomeVideoAdapter mHomeVideoAdapter;
    private Context mContext;
    private HomeDataSource homeDataSource;
    private GreenDaoUtils greenDaoUtils;

    private ArrayList<ContentBean> contents=new ArrayList<>();
    private ArrayList<PartyContentBean> partyContents=new ArrayList<>();
    private ArrayList<PartyPressBean> partyPressBeans=new ArrayList<>();
    private ArrayList<VideoBean> videos=new ArrayList<>();
    private static final String TAG = "PartyPlatformFragment";

    /**
     * Create the fragment through this factory so onCreate finds both arguments; fields set
     * directly would be lost when the system recreates the fragment.
     */
    public static PartyPlatformFragment newInstance(int position, int pageSize) {
        PartyPlatformFragment fragment = new PartyPlatformFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_PAGESIZE, pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not built by newInstance, and this line would
        // then throw.
        position = getArguments().getInt(ARG_POSITION);
        pageSize = getArguments().getInt(ARG_PAGESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_party_platform, container, false);
        initView(convertView);
        // Set here, before onActivityCreated, because initFragmentForGreenDao and initData both
        // use greenDaoUtils.
        greenDaoUtils = GreenDaoUtils.getInstance();

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached rows go in first so the list has content while the network call runs; a failed
        // request leaves this cached list on screen because the onError callbacks do nothing.
        initFragmentForGreenDao();
        switch (position){
            case 0:
                requestGZHList();
                break;

            case 1:
                Log.d("111","党建新闻");
                requestDJ();
                break;
            case 2:
                // The category is passed as a string to requestVideos along with pageSize and
                // page.
                requestVideoList("35073");
                break;
            default:
                break;
        }
    }

    /**
     * Each case casts the query result to ArrayList, so the DAO must return an ArrayList. An
     * adapter is set only when rows exist, so an empty cache leaves the ListView without one until
     * initData runs.
     */
    private void initFragmentForGreenDao(){

        switch (position){
            case 0:
                // 3 is passed to the query; the list field is replaced even when empty, which
                // keeps the click handler indexing the same list that initData later fills.
                contents = (ArrayList<ContentBean>) greenDaoUtils.queryAllContentBean(3);
                if (contents.size()!=0){
                    mHomePartyPlatFormAdapter=new HomePartyPlatFormAdapter(mContext,contents);
                    mListView.setAdapter(mHomePartyPlatFormAdapter);
                }

                break;

            case 1:
                partyPressBeans = (ArrayList<PartyPressBean>) greenDaoUtils.queryAllPartyPressBean(3);
                if (partyPressBeans.size()!=0){
                    mHomePartyPlatFormAdapter=new HomePartyPlatFormAdapter(mContext,partyPressBeans,1);
                    mListView.setAdapter(mHomePartyPlatFormAdapter);
                }

                break;
            case 2:
                videos = (ArrayList<VideoBean>) greenDaoUtils.queryAllVideoBean(3);
                if (videos.size()!=0){
                    mHomeVideoAdapter=new HomeVideoAdapter(mContext,videos);
                    mListView.setAdapter(mHomeVideoAdapter);
                }

                break;
            default:
                break;
        }
    }

    private void initView(View convertView) {
        mListView = (ListView) convertView.findViewById(R.id.list);
        // The row index i is used directly on the list field for the current position, so that
        // field must hold the same items, in the same order, as the adapter now set.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Bundle bundle = null;
                switch (position) {
                    case 0:
                        ContentBean content = contents.get(i);
                        bundle = new Bundle();
                        bundle.putString("id", content.getContentId());
                        Log.d("zzzid1", "" + content.getContentId());
                        Log.d("zzzcontent1", "" + content.getShowContent());
                        bundle.putString("content", content.getShowContent());
                        bundle.putString("title", content.getTitle());
                        // Opens the detail page through the BaseFragment helper, with the id,
                        // content and title taken from the tapped item.
                        pageJumpResultActivity(mContext, NewCategoryGZHDetailActivity.class, bundle);
                        break;
                    case 1:
                        // partyPressBeans can be longer than the list shown, but the adapter gets
                        // a prefix of it, so row i is still item i here.
                        PartyPressBean partyPressBean = partyPressBeans.get(i);
                        bundle = new Bundle();
                        // Appending "" turns the item id into a String for the Bundle.
                        bundle.putString("id", partyPressBean.getItem_id()+"");
                        bundle.putString("content", partyPressBean.getContent());
                        bundle.putString("title", partyPressBean.getTitle());
                        bundle.putString("publishTime", partyPressBean.getCreate_date());
                        // An empty collectionId is passed for items opened from this list.
                        bundle.putString("collectionId", "");
                        pageJumpResultActivity(mContext, PartyPressDetailActivity.class, bundle);
                        break;
                    case 2:
                        VideoBean videoBean = videos.get(i);
                        bundle = new Bundle();
                        bundle.putString("videoPath", videoBean.getSdMp4Url());
                        bundle.putString("videoName", videoBean.getVideoName());
                        bundle.putString("imageUrl", videoBean.getSnapshotUrl());
                        bundle.putString("collectionId", "");
                        pageJumpResultActivity(mContext, VideoPlayActivity.class, bundle);
                        break;
                }
            }
        });
    }

    /**
     * 按分类请求新闻
     */
    public void requestList(String category) {

        // A new RemoteHomeDataSource is made for each call. Success goes through initData, which
        // branches on position and not on category.
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestNews(category, pageSize, page, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("111","示例企业新闻数据："+data);
                initData(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 公众号新闻
     */
    public void requestGZHList() {
        homeDataSource = new RemoteHomeDataSource();
        // Uses the same pageSize and page as the other list requests; the response is parsed in
        // initData case 0.
        homeDataSource.requesNewGZHtNews(pageSize, page, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG,"requestGZHList示例企业公众号新闻数据："+data);
                initData(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 党建获取token
     */
    public void requestDJ() {
        // Builds the JSON login body for requestDJToken. A JSONException from put is only printed,
        // and whatever was put before it is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("userName", "rest");
            object.put("password", "YOUR_PASSWORD_HERE");
            object.put("loginName", "8888");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestDJToken(object.toString(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The reply must be a JSON object with an "id" field; getString throws when it
                    // is missing, and the catch below shows the same failure toast.
                    JSONObject object = new JSONObject(data);
                    Log.d("222", "requestDJ");
                    LogUtils.d("2222");
                    // An id of "-1" means login failed and nothing more is requested; any other
                    // value is passed as sid to requestDJNews.
                    String id = object.getString("id");
                    //判断是否登录成功
                    if ("-1".equalsIgnoreCase(id)) {
                        ToastUtils.showShort("获取失败！");
                    } else {
                        //登陆成功
                        requestDJNews(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("获取失败！");
                }

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

    }

    /**
     * 党建新闻
     */
    public void requestDJNews(String sid) {

        homeDataSource = new RemoteHomeDataSource();
        // The id from requestDJ comes in as sid. This request takes no pageSize, so initData case
        // 1 trims the reply itself.
        homeDataSource.requestDJNews("1", sid, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initData(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

    }

    /**
     * 视频接口
     */
    public void requestVideoList(String category) {

        homeDataSource = new RemoteHomeDataSource();
        // Uses the same paging fields as requestGZHList; the reply goes to initData case 2 and
        // then to formData.
        homeDataSource.requestVideos(category, pageSize, page, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initData(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Any exception, from parsing or from the DAO, is swallowed, leaving the adapter and list
     * already set.
     */
    private void initData(String data) {

        try {
            switch (position) {
                case 0:
                    Log.d("zzzinitData","示例企业新闻数据："+data);
                    // Converted by CommonUtil.formatGZHData and stored in contents, the list the
                    // click handler reads for position 0.
                    contents=CommonUtil.formatGZHData(data);
                    mHomePartyPlatFormAdapter=new HomePartyPlatFormAdapter(mContext,contents);
                    mListView.setAdapter(mHomePartyPlatFormAdapter);

                    //更新GreenDao表
                    greenDaoUtils.deleteAllContents();
                    // The cache is cleared just before the insert, so it keeps only the latest
                    // reply rather than piling up pages.
                    greenDaoUtils.insertContents(contents);
                    break;
                case 1:
                    //党建新闻
                    Type type = new TypeToken<ArrayList<PartyPressBean>>() {}.getType();
                    // The reply must be a JSON array of PartyPressBean; Gson may return null here,
                    // which the check below handles.
                    partyPressBeans = new Gson().fromJson(data, type);
                    List<PartyPressBean> partyPress=new ArrayList<>();
                    // partyPress keeps at most the first pageSize items. With pageSize 5, 8 items
                    // show 5, while 3 items show all 3.
                    if (partyPressBeans!=null){
                        // subList is a view backed by partyPressBeans, not a copy, so later
                        // changes to that list would show up in partyPress too.
                        partyPress = partyPressBeans.subList(0, Math.min(pageSize, partyPressBeans.size()));
                    }

                    mHomePartyPlatFormAdapter = new HomePartyPlatFormAdapter(mContext,partyPress,1);
                    mListView.setAdapter(mHomePartyPlatFormAdapter);

                    //更新GreenDao表
                    greenDaoUtils.deleteAllPartyPress();
                    // Only the trimmed items are cached, so on the next start
                    // initFragmentForGreenDao shows at most pageSize party press rows.
                    greenDaoUtils.insertPartyPress(partyPress);
                    break;
                case 2:
                    // formData replaces videos, which the adapter below and the click handler both
                    // read.
                    formData(data);
                    mHomeVideoAdapter=new HomeVideoAdapter(mContext,videos);
                    // Videos are inserted without first deleting the earlier rows, unlike the
                    // other two cases.
                    mListView.setAdapter(mHomeVideoAdapter);

                    //更新GreenDao表
                    greenDaoUtils.insertVideos(videos);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void formData(String data){
        try {
            // Expects {"ret":{"list":[...]}}. If either key is missing an exception is thrown
            // before videos is reset, so the earlier list, often the cached one, is shown again.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject retJson = jsonObject.getJSONObject("ret");
            JSONArray contentImgObjects = retJson.getJSONArray("list");
            videos = new ArrayList<>();
            if (contentImgObjects != null) {
                for (int i = 0, length = contentImgObjects.length(); i < length; i++) {
                    JSONObject object = contentImgObjects.getJSONObject(i);
                    VideoBean videoBean = new VideoBean();
                    // A missing or null field becomes 0 or "", so a bean is still added for every
                    // array entry; a createTime of 0 formats as the epoch start in the device time
                    // zone.
                    long createTime = object.isNull("createTime") ? 0 : object.getLong("createTime");
                    String snapshotUrl = object.isNull("snapshotUrl") ? "" : object
                        .getString("snapshotUrl");
                    String videoName = object.isNull("videoName") ? "" : object.getString("videoName");
                    String description = object.isNull("description") ? "" : object
                        .getString("description");
                    String sdMp4Url = object.isNull("sdMp4Url") ? "" : object.getString("sdMp4Url");
                    String newSnapshotUrl = object.isNull("newSnapshotUrl") ? "" : object
                        .getString("newSnapshotUrl");
                    // Turns epoch milliseconds into text with the pattern "yyyy-MM-dd HH:mm",
                    // using the default time zone.
                    videoBean.setCreateTime(TimeUtils.millis2String(createTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                    videoBean.setSnapshotUrl(snapshotUrl);
                    videoBean.setNewSnapshotUrl(newSnapshotUrl);
                    videoBean.setDescription(description);
                    videoBean.setSdMp4Url(sdMp4Url);
                    videoBean.setVideoName(videoName);
                    // Parsed videos replace any rows loaded from GreenDao, since videos is reset
                    // above.
                    videos.add(videoBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapters and for pageJumpResultActivity; onAttach runs before onCreateView,
        // so it is set before any adapter is built.
        this.mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
