/*
 * Loads three video categories from the remote video list endpoint and shows a short preview of
 * each on one pull-to-refresh screen. A pull down, and the automatic refresh started shortly after
 * creation, run GetDataTask, which sends one request per category. Each response is routed by its
 * type id to a section builder that refills that category's LinkedList through formData. The news
 * and micro-film sections show entry 0 as a header image with title and entries 1 and 2 as a list,
 * and the topic grid shows entries 0 and 1. Clicks open VideoPlayActivity, and the "more" handlers
 * pass a whole list to MoreVideoActivity.
 */
package com.lannoria.family.activity.home.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.VideoPlayActivity;
import com.lannoria.family.adapter.GridViewAdapter;
import com.lannoria.family.adapter.VideoAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.Video;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.MyGridView;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LannoriaImageActivity extends BaseActivity {
    private static final String TAG = LannoriaImageActivity.class
            .getSimpleName();
    private PullToRefreshScrollView mScrollView;
    private MyListView mNewsList;
    private MyGridView mTopicGrid;
    private MyListView mMicroFilmList;
    private LinearLayout mLannoriaDataLayout;
    private ImageView mNewsImage;
    private TextView mNewsTitle;
    private ImageView mMicroImg;
    private TextView mMicroTitle;

    /**
     * Entry 0 of the news list, set by initNewsData and played by videoPlay; it stays null until a
     * news response with at least one item arrives.
     */
    private Video newsVideo;
    /**
     * Entry 0 of the micro-film list, set by initMicroFilmsData and played by microPlay.
     */
    private Video microVideo;
    private Map<String, String> params;
    /**
     * Full parsed result for each category. These lists are kept after the sections are built so
     * that click handlers and the "more" handlers can index into them, and formData refills them
     * in place on every refresh.
     */
    private LinkedList<Video> mNewsVideo;
    private LinkedList<Video> mTopicVideo;
    private LinkedList<Video> mMicroVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannoria_image);
        initView();
        setRefresh();
    }

    /**
     * @Description 执行自动刷新ScrollView数据
     */

    private void setRefresh() {

        // The Handler is created on the main thread, so the runnable runs there after 300 ms.
        // setRefreshing shows the header and invokes the refresh listener set in initView, so the
        // first load takes the same path as a manual pull.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView.setRefreshing();
            }

        }, 300);
    }

    private void initView() {
        params = new HashMap<>();
        mNewsVideo = new LinkedList<>();
        mTopicVideo = new LinkedList<>();
        mMicroVideo = new LinkedList<>();
        mLannoriaDataLayout = (LinearLayout) findViewById(R.id.lannoria_data);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.lannoria_image_scroll);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull starts a new GetDataTask, whose onPostExecute issues the three
                // category requests.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        mNewsList = (MyListView) findViewById(R.id.news_list);
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The news list holds only mNewsVideo entries 1 and 2, because entry 0 is the
                // header, so list position 0 maps to index 1 and position 1 maps to index 2.
                startActivity(getDetailData(mNewsVideo.get(position + 1)));
            }
        });
        mNewsImage = (ImageView) findViewById(R.id.news_img);
        // A minimum width equal to the window width makes the header image span the screen.
        mNewsImage.setMinimumWidth(DipHelper.getWindowWidth(this));
        mNewsTitle = (TextView) findViewById(R.id.news_title);
        mTopicGrid = (MyGridView) findViewById(R.id.topic_grid);
        mTopicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid holds entries 0 and 1 in order, so positions map straight onto
                // mTopicVideo.
                startActivity(getDetailData(mTopicVideo.get(position)));
            }
        });
        mMicroFilmList = (MyListView) findViewById(R.id.micro_films_list);
        mMicroFilmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as the news list: entry 0 is shown as the header, so list position 0
                // is index 1.
                startActivity(getDetailData(mMicroVideo.get(position + 1)));
            }
        });
        mMicroImg = (ImageView) findViewById(R.id.img);
        mMicroTitle = (TextView) findViewById(R.id.title);
    }

    /**
     * Posts one request for the given category and, on success, hands the raw response to the
     * section builder that matches typeId. currentPage is fixed at 1, so every refresh reloads the
     * first pageSize items. Each outcome ends the refresh spinner. Because three requests run at
     * once, the data layout's visibility ends up as set by whichever callback returns last. For
     * example, if news succeeds and topic then fails, the layout ends hidden.
     */
    public void getVideosList(final int typeId, int pageSize) {
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("pageSize", pageSize);
            paramObject.put("currentPage", 1);
            paramObject.put("status", 40);
            paramObject.put("type", typeId);
            OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
            mHttpHelper.videoPost("http://vcloud.163.com/app/vod/video/list", paramObject, new BaseCallback<String>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    mScrollView.onRefreshComplete();
                    CustomToast.showToast(LannoriaImageActivity.this, "连接服务器失败", 1000);
                    mLannoriaDataLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Response response, String resString) {
                    mScrollView.onRefreshComplete();
                    mLannoriaDataLayout.setVisibility(View.VISIBLE);
                    // A type id outside these three cases shows the layout but builds no section.
                    switch (typeId) {
                        case 35073:
                            initNewsData(resString);
                            break;
                        case 35074:
                            initTopicData(resString);
                            break;
                        case 34114:
                            initMicroFilmsData(resString);
                            break;
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    mScrollView.onRefreshComplete();
                    CustomToast.showToast(LannoriaImageActivity.this, "请求数据错误", 1000);
                    mLannoriaDataLayout.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills videoList and returns that same list, so callers can index the result directly.
     * Missing fields become 0 or "". The list is cleared once the list array is read, so a later
     * refresh replaces existing entries. A parse error leaves the items parsed so far in place.
     */
    private LinkedList<Video> formData(String resString, LinkedList<Video> videoList) {
        try {
            long createTime;
            String snapshotUrl;
            String videoName;
            String description;
            String sdMp4Url;
            String newSnapshotUrl;
            Map<String, Video> map = new HashMap<>();
            JSONObject responseObject = new JSONObject(resString);
            JSONArray jsonArray = responseObject.getJSONObject("ret").getJSONArray(
                    "list");
            if (jsonArray != null) {
                videoList.clear();
                // Entries keep the order of the response array, which is the order the sections
                // index into.
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Video video = new Video();
                    createTime = jsonObject
                            .isNull("createTime") ? 0 : jsonObject.getLong("createTime");
                    snapshotUrl = jsonObject
                            .isNull("snapshotUrl") ? "" : jsonObject
                            .getString("snapshotUrl");
                    videoName = jsonObject
                            .isNull("videoName") ? "" : jsonObject
                            .getString("videoName");
                    description = jsonObject
                            .isNull("description") ? "" : jsonObject
                            .getString("description");
                    sdMp4Url = jsonObject
                            .isNull("sdMp4Url") ? "" : jsonObject
                            .getString("sdMp4Url");
                    newSnapshotUrl = jsonObject
                            .isNull("newSnapshotUrl") ? "" : jsonObject
                            .getString("newSnapshotUrl");
                    // createTime is formatted by DateUtils, and a missing time is passed through
                    // as 0.
                    video.setCreateTime(DateUtils.getDateStr(createTime));
                    video.setSnapshotUrl(snapshotUrl);
                    video.setNewSnapshotUrl(newSnapshotUrl);
                    video.setDescription(description);
                    video.setSdMp4Url(sdMp4Url);
                    video.setVideoName(videoName);
                    videoList.add(video);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoList;
    }

    private void initNewsData(String resString) {
        // Index 0 fills the header image and title, and indexes 1 and 2, when present, fill the
        // list below.
        formData(resString, mNewsVideo);
        // With no entries, the list gets an empty adapter, while the header image, the title and
        // newsVideo keep whatever the previous refresh set.
        if (mNewsVideo.isEmpty()) {
            mNewsList.setAdapter(new VideoAdapter(this, new ArrayList<Video>(), 0));
            return;
        }
        newsVideo = mNewsVideo.get(0);
        String newImageUrl = newsVideo.getNewSnapshotUrl();
        String imageUrl = newsVideo.getSnapshotUrl();
        // formData stores "" for a missing newSnapshotUrl, so an empty value falls back to
        // snapshotUrl; default_img shows while Glide loads.
        if (newImageUrl.equalsIgnoreCase("") || newImageUrl == null) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.default_img).into(mNewsImage);
        } else {
            Glide.with(this).load(newImageUrl).placeholder(R.drawable.default_img).into(mNewsImage);
        }
        mNewsTitle.setText(newsVideo.getVideoName());
        ArrayList<Video> videoList = new ArrayList<>();
        // The size guards cover responses with fewer than three items. For example, two items give
        // a one-row list holding index 1.
        if (mNewsVideo.size() > 1) {
            videoList.add(mNewsVideo.get(1));
        }
        if (mNewsVideo.size() > 2) {
            videoList.add(mNewsVideo.get(2));
        }
        // The flag 0 is passed unchanged to VideoAdapter, whereas MoreVideoActivity passes 1 for
        // its list.
        VideoAdapter mAdapter = new VideoAdapter(this, videoList, 0);
        mNewsList.setAdapter(mAdapter);
    }

    /**
     * The grid shows only the first two entries, when present.
     */
    private void initTopicData(String resString) {
        formData(resString, mTopicVideo);
        LinkedList<Video> videoList = new LinkedList<>();
        if (mTopicVideo.size() > 0) {
            videoList.add(0, mTopicVideo.get(0));
        }
        if (mTopicVideo.size() > 1) {
            videoList.add(1, mTopicVideo.get(1));
        }
        // A new adapter is created and set on every refresh rather than the previous one being
        // updated.
        GridViewAdapter mGridAdapter = new GridViewAdapter<>(this, videoList);
        mTopicGrid.setAdapter(mGridAdapter);

    }

    private void initMicroFilmsData(String resString) {
        formData(resString, mMicroVideo);
        // Same rule as initNewsData: entry 0 fills mMicroImg and mMicroTitle, and entries 1 and 2
        // fill the list.
        if (mMicroVideo.isEmpty()) {
            mMicroFilmList.setAdapter(new VideoAdapter(this, new ArrayList<Video>(), 0));
            return;
        }
        microVideo = mMicroVideo.get(0);
        String newImageUrl = microVideo.getNewSnapshotUrl();
        String imageUrl = microVideo.getSnapshotUrl();
        if (newImageUrl.equalsIgnoreCase("") || newImageUrl == null) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.default_img).into(mMicroImg);
        } else {
            Glide.with(this).load(newImageUrl).placeholder(R.drawable.default_img).into(mMicroImg);
        }
        mMicroTitle.setText(microVideo.getVideoName());
        ArrayList<Video> videoList = new ArrayList<>();
        if (mMicroVideo.size() > 1) {
            videoList.add(mMicroVideo.get(1));
        }
        if (mMicroVideo.size() > 2) {
            videoList.add(mMicroVideo.get(2));
        }
        VideoAdapter mAdapter = new VideoAdapter(this, videoList, 0);
        mMicroFilmList.setAdapter(mAdapter);
    }

    /**
     * Passes the whole news list, which holds at most the 24 items last loaded, as the "data"
     * extra. The "news" type key lets MoreVideoActivity choose the same category id when paging.
     */
    public void moreNews(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("data", mNewsVideo);
        intent.putExtra("type", "news");
        intent.setClass(this, MoreVideoActivity.class);
        startActivity(intent);

    }

    /**
     * Passes the full topic list, with the "topic" key that MoreVideoActivity maps back to this
     * category.
     */
    public void moreTopic(View view) {
        Intent intent = new Intent();
        intent.putExtra("data", mTopicVideo);
        intent.putExtra("type", "topic");
        intent.setClass(this, MoreVideoActivity.class);
        startActivity(intent);

    }

    /**
     * Passes the full micro-film list, with the "microfilm" key that MoreVideoActivity maps back
     * to this category.
     */
    public void moreMicroFilm(View view) {
        Intent intent = new Intent();
        intent.putExtra("data", mMicroVideo);
        intent.putExtra("type", "microfilm");
        intent.setClass(this, MoreVideoActivity.class);
        startActivity(intent);

    }

    /**
     * Plays the news header entry and relies on newsVideo having been set by a news load that
     * returned items.
     */
    public void videoPlay(View view) {
        startActivity(getDetailData(newsVideo));
    }

    /**
     * Plays the micro-film header entry saved by initMicroFilmsData.
     */
    public void microPlay(View view) {
        startActivity(getDetailData(microVideo));
    }

    /**
     * Only the MP4 URL and the name travel to the player; the other Video fields are not passed.
     */
    private Intent getDetailData(Video video) {
        Intent intent = new Intent();
        intent.putExtra("videoPath", video.getSdMp4Url());
        intent.putExtra("videoName", video.getVideoName());
        intent.setClass(this, VideoPlayActivity.class);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScrollView.setFocusableInTouchMode(true);
        // Reports an access count on every resume, including a return from the player, using entry
        // 1 of Constants.ModelList and the current user number.
        CommonUtil.postMobileModelAccessCount(Constants.ModelList[1], LannoriaFamilyApplication.getInstance().getUserNo());
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * The background step does nothing. The task only runs onPostExecute on the main thread, where
     * the three requests are sent with page size 24.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getVideosList(35073, 24);
            getVideosList(35074, 24);
            getVideosList(34114, 24);
        }
    }

}
