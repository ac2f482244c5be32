/*
 * Declares the home-screen requests a data layer must serve: city, last message, bottom menu,
 * message, news and video lists, content details, search and favourites. Every method returns void
 * and takes an InfoCallback<String> last, so results reach the caller only through that callback,
 * and an implementation is free to deliver them later. The interface holds no state and fixes no
 * call order; paging values and ids pass straight through as arguments.
 */
package com.lannoria.family.data;

import com.telvebex.module.common.base.InfoCallback;

public interface HomeDataSource {


    void requestCity(String version, InfoCallback<String> callback);


    void requestLastMessage(InfoCallback<String> callback);

    void requestBottomMenu(InfoCallback<String> callback);

    /**
     * pageNum and pageSize are Strings here, while the news, video and other list requests below
     * take int page values, so callers must convert to match each method.
     */
    void requestMessageList(String pageNum, String pageSize, InfoCallback<String> callback);


    //新闻列表接口
    void requestNews(String columnId,int page, int pageSize, InfoCallback<String> callback);
    //视频列表接口
    void requestVideos(String columnId, int page, int pageSize, InfoCallback<String> callback);

    //融媒列表接口
    void requesGZHtNews(int page, int pageSize, InfoCallback<String> callback);
    /**
     * Same int page and pageSize parameters as requesGZHtNews; the two differ only in name, so the
     * implementation alone decides what each one fetches.
     */
    void requesNewGZHtNews(int page, int pageSize, InfoCallback<String> callback);


    //问卷列表接口
    void  requestDJNews(String page, String pageSize, InfoCallback<String> callback);
    //问卷内容接口
    void requestContentDetail(String id, InfoCallback<String> callback);

    //公共平台内容接口
    void requestContentGZHDetail(String id, InfoCallback<String> callback);

    //获取二次认证信息接口
    void requestPartyPlaforms(String userId, String ordId, InfoCallback<String> callback);
    //用ord_id+userid获取erptk接口
    void requestErpTk(String userId, String ord_id,InfoCallback<String> callback);
    //获取融媒轮播图
    void requesGZHBannertNews(int pageNum, InfoCallback<String> callback);
    //获取融媒图文直播
    void newRequesGZHBannertNews(int pageNum, InfoCallback<String> callback);

    void requestDJToken(String token,InfoCallback<String> callback);

    //搜索接口
    void requestSearchList(String searchInfo,String userId,String pageNum, String pageSize,InfoCallback<String> callback);
    //获取用户收藏列表
    void requestCollectionList(String userId,String pageNum, String pageSize,InfoCallback<String> callback);

    //校验是否已经包含指定收藏
    void requestHasCollection(String contentId,InfoCallback<String> callback);

    //添加收藏接口
    void requestCollection(String userId,String contentName,String contentId,String imageUrl,String contentType,InfoCallback<String> callback);

    //取消收藏接口
    void requestCancelCollection(String id,InfoCallback<String> callback);
    //获取用户收藏列表
    void newRequestCollectionList(String userId,String pageNum, String pageSize,InfoCallback<String> callback);

    //校验是否已经包含指定收藏
    void newRequestHasCollection(String contentId,InfoCallback<String> callback);

    //添加收藏接口
    void newRequestCollection(String userId,String contentName,String contentId,String imageUrl,String contentType,InfoCallback<String> callback);

    //取消收藏接口
    void newRequestCancelCollection(String id,InfoCallback<String> callback);

}
