/*
 * Sends the home screen's requests to the platform's main base address. Each method builds a fresh
 * HttpClient with the token header, Url.URL as base, an endpoint path and its form fields, and
 * asks for the body as a raw String; listener() then hands the text or the error to the caller's
 * InfoCallback unparsed. The token is read once, in the constructor. Every call except
 * requestDJToken uses it, and that call also dispatches through djPostHeader instead of post. The
 * collection calls come in an old and a new set of paths, and both sets run through three private
 * helpers.
 */
package com.lannoria.family.data.source;

import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.http.DataType;
import com.telvebex.module.common.http.HttpClient;
import com.telvebex.module.common.http.OnResultListener;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.HomeDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RemoteHomeDataSource implements HomeDataSource {
    /**
     * Token header value for the requests of this instance, fixed once constructed.
     */
    private String token;

    public RemoteHomeDataSource() {
        // Reads the object saved under key user in the userinfofilename store; the cast assumes
        // whatever is saved there is a User.
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        // With no saved user, the header is sent as an empty string rather than left out. A token
        // saved later only reaches requests made by a new instance.
        token = user == null ? "" : user.getToken();
    }

    /**
     * The version argument goes out as the location parameter of the weather call.
     */
    @Override
    public void requestCity(String version, final InfoCallback<String> callback) {
        // Each request first logs base plus path under the tag url; the log does not show the
        // parameters.
        LogUtils.d("url", "天气：" + Url.URL + "/app/weather/now");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/weather/now")
                .params("location", version)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Adds no form parameters; only the token header is sent.
     */
    @Override
    public void requestLastMessage(final InfoCallback<String> callback) {
        LogUtils.d("url", "最新消息：" + Url.URL + "/app/message/last");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/message/last")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    @Override
    public void requestBottomMenu(final InfoCallback<String> callback) {
        LogUtils.d("url", "底部菜单：" + Url.URL + "/app/menu/bottom");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/menu/bottom")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Page number and size pass through as the caller's strings, so the caller formats them.
     */
    @Override
    public void requestMessageList(String pageNum, String pageSize, final InfoCallback<String> callback) {
        LogUtils.d("url", "消息列表：" + Url.URL + "/app/message/list");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/message/list")
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Takes pageSize before page and turns both into text with + "". For example, requestNews(col,
     * 10, 2) posts columnId=col, pageNum=2, pageSize=10.
     */
    @Override
    public void requestNews(String columnId, int pageSize, int page, final InfoCallback<String> callback) {
        LogUtils.d("url", "新闻列表：" + Url.URL + "/app/news/list");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/news/list")
                .params("columnId", columnId)
                .params("pageNum", page + "")
                .params("pageSize", pageSize + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Same argument order and fields as requestNews; only the path differs.
     */
    @Override
    public void requestVideos(String columnId, int pageSize, int page, final InfoCallback<String> callback) {
        LogUtils.d("url", "视频列表：" + Url.URL + "/app/video/list");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/video/list")
                .params("columnId", columnId)
                .params("pageNum", page + "")
                .params("pageSize", pageSize + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Here page comes first: requesGZHtNews(2, 10) posts pageNum=2, pageSize=10. requesNewGZHtNews
     * takes (pageSize, page), so switching between the two means swapping the arguments.
     */
    @Override
    public void requesGZHtNews(int page, int pageSize, final InfoCallback<String> callback) {
        LogUtils.d("url", "融媒列表：" + Url.URL + "/app/gzh/list");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/gzh/list")
                .params("pageNum", page + "")
                .params("pageSize", pageSize + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * pageSize comes first, as in requestNews.
     */
    @Override
    public void requesNewGZHtNews(int pageSize, int page, final InfoCallback<String> callback) {
        LogUtils.d("url", "融媒列表：" + Url.URL + "/app/gzh/newList");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/gzh/newList")
                .params("pageNum", page + "")
                .params("pageSize", pageSize + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Page values pass through as strings, as in requestMessageList.
     */
    @Override
    public void requestDJNews(String page, String pageSize, final InfoCallback<String> callback) {
        LogUtils.d("url", "党建新闻：" + Url.URL + "/app/dj/news");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/dj/news")
                .params("pageNum", page)
                .params("pageSize", pageSize)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Sends the id as the form field id, whereas requestContentGZHDetail carries its identifier
     * inside the path and sends no fields.
     */
    @Override
    public void requestContentDetail(String id, final InfoCallback<String> callback) {
        LogUtils.d("url", "内容详情：" + Url.URL + "/app/content/detail");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/content/detail")
                .params("id", id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * The callers hand the article's path (Url.GZH_NEWS_DETAIL_URL or GZH_NEWS_NEW_DETAIL_URL, then
     * "/" and the id) in place of the id.
     */
    @Override
    public void requestContentGZHDetail(String url, final InfoCallback<String> callback) {
        LogUtils.d("url", "公众号内容详情：" + Url.URL + url);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(url)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * userId and ordId are sent as given, under the same keys requestErpTk uses.
     */
    @Override
    public void requestPartyPlaforms(String userId, String ordId, final InfoCallback<String> callback) {
        LogUtils.d("url", "党建平台：" + Url.URL + "/app/party/platforms");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/party/platforms")
                .params("userId", userId)
                .params("ordId", ordId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * The ord_id argument is sent under the key ordId.
     */
    @Override
    public void requestErpTk(String userId, String ord_id, final InfoCallback<String> callback) {
        LogUtils.d("url", "erp token：" + Url.URL + "/app/erp/token");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/erp/token")
                .params("userId", userId)
                .params("ordId", ord_id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Identical to newRequesGZHBannertNews apart from the path. pageNum goes out as text, so 1
     * becomes "1".
     */
    @Override
    public void requesGZHBannertNews(int pageNum, final InfoCallback<String> callback) {
        LogUtils.d("url", "融媒轮播图：" + Url.URL + "/app/gzh/banner");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/gzh/banner")
                .params("pageNum", pageNum + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    @Override
    public void newRequesGZHBannertNews(int pageNum, final InfoCallback<String> callback) {
        LogUtils.d("url", "融媒轮播图：" + Url.URL + "/app/gzh/newBanner");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/gzh/newBanner")
                .params("pageNum", pageNum + "")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * The token parameter shadows the field, so the header carries the caller's token rather than
     * the stored one. That same string also forms the whole request body, typed as UTF-8 JSON but
     * sent as given, with no wrapping.
     */
    @Override
    public void requestDJToken(String token, final InfoCallback<String> callback) {
        LogUtils.d("url", "党建token：" + Url.URL + "/app/dj/token");
        // Dispatched with djPostHeader instead of post, the only such call in this class.
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/dj/token")
                .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), token))
                .bodyType(DataType.STRING, String.class)
                .build()
                .djPostHeader(listener(callback));
    }

    /**
     * The callers hand the search's path (Url.POST_SEARCH_LIST, _MESSAGE_LIST, _FILE_LIST,
     * _COLLECTION_LIST) in the second place: each answers its own shape.
     */
    @Override
    public void requestSearchList(String searchInfo, String url, String pageNum, String pageSize, final InfoCallback<String> callback) {
        // Logs base plus whichever search path was passed; searchInfo and the paging values go out
        // as form fields.
        LogUtils.d("url", "搜索：" + Url.URL + url);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(url)
                .params("searchInfo", searchInfo)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * Old path; newRequestCollectionList sends the same fields to the new path through the same
     * helper.
     */
    @Override
    public void requestCollectionList(String userId, String pageNum, String pageSize, final InfoCallback<String> callback) {
        collectionList("/app/collection/list", userId, pageNum, pageSize, callback);
    }

    /**
     * Keyed by contentId, the same key that addCollection uses for the content.
     */
    @Override
    public void requestHasCollection(String contentId, final InfoCallback<String> callback) {
        collectionById("是否收藏", "/app/collection/has", "contentId", contentId, callback);
    }

    /**
     * The arguments reach addCollection in the same order, after the path.
     */
    @Override
    public void requestCollection(String contentName, String contentId, String contentType, String remark, String imageUrl, final InfoCallback<String> callback) {
        addCollection("/app/collection/add", contentName, contentId, contentType, remark, imageUrl, callback);
    }

    /**
     * Cancelling sends its argument under the key id, unlike the has-check's contentId, so the two
     * calls are keyed differently.
     */
    @Override
    public void requestCancelCollection(String id, final InfoCallback<String> callback) {
        collectionById("取消收藏", "/app/collection/cancel", "id", id, callback);
    }

    /**
     * The four new* methods mirror the four above one for one, changing only the path.
     */
    @Override
    public void newRequestCollectionList(String userId, String pageNum, String pageSize, final InfoCallback<String> callback) {
        collectionList("/app/collection/newList", userId, pageNum, pageSize, callback);
    }

    @Override
    public void newRequestHasCollection(String contentId, final InfoCallback<String> callback) {
        collectionById("是否收藏", "/app/collection/newHas", "contentId", contentId, callback);
    }

    @Override
    public void newRequestCollection(String contentName, String contentId, String contentType, String remark, String imageUrl, final InfoCallback<String> callback) {
        addCollection("/app/collection/newAdd", contentName, contentId, contentType, remark, imageUrl, callback);
    }

    @Override
    public void newRequestCancelCollection(String id, final InfoCallback<String> callback) {
        collectionById("取消收藏", "/app/collection/newCancel", "id", id, callback);
    }

    /** The collection endpoints come twice (the older and the "new" paths), with the same fields. */
    private void collectionList(String path, String userId, String pageNum, String pageSize, final InfoCallback<String> callback) {
        LogUtils.d("url", "收藏列表：" + Url.URL + path);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(path)
                .params("userId", userId)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * name only labels the log line; key and value form the single form field. For example,
     * ("取消收藏", path, "id", "42") posts id=42.
     */
    private void collectionById(String name, String path, String key, String value, final InfoCallback<String> callback) {
        LogUtils.d("url", name + "：" + Url.URL + path);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(path)
                .params(key, value)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /**
     * All five fields are sent under their own names, whatever their values.
     */
    private void addCollection(String path, String contentName, String contentId, String contentType, String remark, String imageUrl, final InfoCallback<String> callback) {
        LogUtils.d("url", "添加收藏：" + Url.URL + path);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(path)
                .params("contentName", contentName)
                .params("contentId", contentId)
                .params("contentType", contentType)
                .params("remark", remark)
                .params("imageUrl", imageUrl)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(listener(callback));
    }

    /** Hands an HttpClient answer on to the data source's callback; the other Remote*DataSource classes use it too. */
    static OnResultListener<String> listener(final InfoCallback<String> callback) {
        return new OnResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The success text is passed on unchanged.
                callback.onSuccess(result);
            }

            @Override
            public void onError(int status, String message) {
                // Errors keep the status and message that HttpClient gave.
                callback.onError(status, message);
            }

            @Override
            public void onFailure(String msg) {
                // A failure without a status becomes onError with status 0: onFailure("timeout")
                // reaches the caller as onError(0, "timeout"), so callers cannot tell it from an
                // error whose status is 0.
                callback.onError(0, msg);
            }
        };
    }
}
