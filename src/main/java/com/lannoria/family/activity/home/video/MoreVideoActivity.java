/*
 * Shows the complete list for one video category, starting with the items handed in by
 * LannoriaImageActivity and appending further pages fetched from the video list endpoint. Each
 * pull-up advances the page counter and requests that page for the category chosen by the "type"
 * extra. On success, formData appends the parsed items to mMoreVideo and the adapter is given the
 * grown list. On failure, the counter is stepped back so that the next pull asks for the same page
 * again. Item clicks open VideoPlayActivity with the selected entry's MP4 URL and name.
 */
package com.lannoria.family.activity.home.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.VideoPlayActivity;
import com.lannoria.family.adapter.VideoAdapter;
import com.lannoria.family.model.Video;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of one video category, opened from LannoriaImageActivity with the first results in the
 * "data" extra and the category name in "type". Pulling up at the end loads the next page of 8
 * items and appends it.
 */
public class MoreVideoActivity extends BaseActivity {
    private static final String TAG = MoreVideoActivity.class
            .getSimpleName();
    private PullToRefreshListView mVideosList;
    private VideoAdapter mAdapter;
    /**
     * Counts pages already shown, in units of 8. The 24 items passed in equal 3 pages, so the
     * first pull-up requests currentPage 4, which holds items 25 to 32.
     */
    private int page = 3;
    private ArrayList<Video> mMoreVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_video);
        initView();
        initData();
    }

    private void initView() {
        mMoreVideo = new ArrayList<>();
        // A type other than news, topic or microfilm advances page on a pull but sends no request.
        final String type = getIntent().getStringExtra("type");
        mVideosList = (PullToRefreshListView) findViewById(R.id.videos_list);
        mVideosList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mVideosList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is incremented before the request, and the failure callbacks
                // decrement it again.
                page = page + 1;
                if (type.equalsIgnoreCase("news")) {
                    getVideosList(35073, page, 1);
                } else if (type.equalsIgnoreCase("topic")) {
                    getVideosList(35074, page, 1);

                } else if (type.equalsIgnoreCase("microfilm")) {
                    getVideosList(34114, page, 1);
                }
            }
        });
        mVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // List positions are shifted by one against mMoreVideo, so position 1 maps to
                    // index 0.
                    Video video = mMoreVideo.get(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", video.getSdMp4Url());
                    intent.putExtra("videoName", video.getVideoName());
                    intent.setClass(MoreVideoActivity.this, VideoPlayActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // the overview hands its LinkedList in
        mMoreVideo = new ArrayList<>((List<Video>) getIntent().getSerializableExtra("data"));
        // Flag 1 is passed through to VideoAdapter, and later pages reach the adapter through
        // updateView.
        mAdapter = new VideoAdapter(this, mMoreVideo, 1);
        mVideosList.setAdapter(mAdapter);
    }

    /**
     * Flag 1 marks a pull-up request. Only in that case do the callbacks end the refresh spinner
     * and, on failure, roll page back.
     */
    public void getVideosList(int typeId, int page, final int flag) {
        JSONObject paramObject = new JSONObject();
        try {
            // The page size of 8 is the unit that the page counter and its starting value of 3 are
            // based on.
            paramObject.put("pageSize", 8);
            paramObject.put("currentPage", page);
            paramObject.put("status", 40);
            paramObject.put("type", typeId);
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://vcloud.163.com/app/vod/video/list", paramObject, new BaseCallback<String>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    CustomToast.showToast(MoreVideoActivity.this, "连接服务器失败", 1000);
                    if (flag == 1) {
                        MoreVideoActivity.this.page--;
                        mVideosList.onRefreshComplete();
                    }
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    initNewsData(resString, flag);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    CustomToast.showToast(MoreVideoActivity.this, "请求数据错误", 1000);
                    if (flag == 1) {
                        MoreVideoActivity.this.page--;
                        mVideosList.onRefreshComplete();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initNewsData(String resString, int flag) {
        // The new items are appended first, then the grown list goes to the adapter, and finally
        // the spinner is stopped for pull-up requests.
        formData(resString);
        mAdapter.updateView(mMoreVideo);
        if (flag == 1) {
            mVideosList.onRefreshComplete();
        }
    }

    private void formData(String resString) {
        try {
            long createTime;
            String snapshotUrl;
            String videoName;
            String description;
            String sdMp4Url;
            String newSnapshotUrl;
            JSONObject responseObject = new JSONObject(resString);
            JSONArray jsonArray = responseObject.getJSONObject("ret").getJSONArray(
                    "list");
            // Items are appended without clearing the list, so each page adds to the rows already
            // shown. A page with no items changes nothing, while page stays advanced.
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Video video = new Video();
                createTime = jsonObject
                        .isNull("createTime") ? 0 : jsonObject.getLong("createTime");
                snapshotUrl = jsonObject
                        .isNull("snapshotUrl") ? "" : jsonObject
                        .getString("snapshotUrl");
                // Only the text before the first # is kept as the name, so "Title#x" becomes
                // "Title". A name without # is kept whole, and an empty name stays empty.
                String[] videoInfo = (jsonObject.isNull("videoName") ? "" : jsonObject
                        .getString("videoName")).split("#");
                videoName = videoInfo[0];
                description = jsonObject
                        .isNull("description") ? "" : jsonObject
                        .getString("description");
                sdMp4Url = jsonObject
                        .isNull("sdMp4Url") ? "" : jsonObject
                        .getString("sdMp4Url");
                newSnapshotUrl = jsonObject
                        .isNull("newSnapshotUrl") ? "" : jsonObject
                        .getString("newSnapshotUrl");
                video.setCreateTime(DateUtils.getDateStr(createTime));
                video.setSnapshotUrl(snapshotUrl);
                video.setNewSnapshotUrl(newSnapshotUrl);
                video.setVideoName(videoName);
                video.setDescription(description);
                video.setSdMp4Url(sdMp4Url);
                mMoreVideo.add(video);
            }
        } catch (JSONException e) {
            // Items parsed before the error stay appended, and initNewsData still refreshes the
            // adapter and ends the spinner.
            e.printStackTrace();
            CustomToast.showToast(this, "暂无数据", 1000);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
