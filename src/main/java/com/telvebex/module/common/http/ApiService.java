/*
 * Retrofit interface whose endpoints all take their target through @Url, so the call does not rely
 * on a fixed path from the Retrofit base URL. Every endpoint returns a raw ResponseBody Call that
 * callers parse themselves. Form posts send maps as url-encoded fields, multipart posts send
 * parts, and JSON posts send a prebuilt RequestBody with a fixed Content-Type header.
 */
package com.telvebex.module.common.http;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ResponseBody> executeGet(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String url, @FieldMap Map<String, String> maps);

    /**
     * Retrofit hands back the body without buffering it, so the caller must read and close the
     * stream.
     */
    @Streaming // 大文件时要加不然会OOM
    @GET
    Call<ResponseBody> download(@Url String url);

    @Multipart
    @POST
    Call<ResponseBody> upImg(@Url String action, @Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> params);

    @POST
    Call<ResponseBody> uploadFile(@HeaderMap Map<String, String> headers, @Url String action, @Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> djPost(@Url String path, @Body RequestBody o);

    @Headers("Content-Type:application/json")
    @POST
    Call<ResponseBody> videoPost(@HeaderMap Map<String, String> headers, @Url String path, @Body RequestBody o);

    @Multipart
    @POST
    Call<ResponseBody> requestBodyPost(@HeaderMap Map<String, String> headers, @Url String url, @PartMap Map<String, RequestBody> params);

}
