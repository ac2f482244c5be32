/*
 * Sends the signed-in user's requests to the server: a health lookup by id, a version check, an
 * avatar upload and a nickname change. The constructor reads the stored user once and keeps its
 * token. Every request sends that token as the "token" header against the base address Url.URL.
 * Each method builds its own HttpClient, asks for a String body, and passes the caller's callback
 * through RemoteHomeDataSource.listener, so results arrive only through that callback.
 */
package com.lannoria.family.data.source;

import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.http.DataType;
import com.telvebex.module.common.http.HttpClient;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.MeDataSource;
import com.lannoria.family.utils.LogUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RemoteMeDataSource implements MeDataSource {
    /**
     * Read once in the constructor and then kept: an empty string when no user is stored, and a
     * later login does not change an existing instance.
     */
    private String token;

    public RemoteMeDataSource() {
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        token = user == null ? "" : user.getToken();
    }

    @Override
    public void requestHealthy(String userId, final InfoCallback<String> callback) {
        // The log shows the id after "&", but the request sends it as the form parameter idCard,
        // not in the address.
        LogUtils.d("url", "我的健康：" + Url.POST_HEALTHY_URL + "&" + userId);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_HEALTHY_URL)
                .params("idCard", userId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void requestVersion(final InfoCallback<String> callback) {
        LogUtils.d("url", "获取版本号：" + Url.POST_COMPARE_VERSION);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_COMPARE_VERSION)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void uploadHeaderImg(ImageItem imageItem, final InfoCallback<String> callback) {
        LogUtils.d("url", "上传头像：" + Url.POST_UPLOAD_HEADER_URL + "&" + imageItem.path);
        // A null imageItem.path makes new File throw NullPointerException before any request is
        // built.
        File file = new File(imageItem.path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        // Requests that carry a prebuilt body go out through djPostHeader rather than post, as the
        // menu save does too.
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_UPLOAD_HEADER_URL)
                .body(body)
                .bodyType(DataType.STRING, String.class)
                .build()
                .djPostHeader(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void uploadNickName(String nickName, final InfoCallback<String> callback) {
        // nickName is sent as a form parameter exactly as given; nothing here trims or checks it.
        LogUtils.d("url", "修改昵称：" + Url.POST_UPDATE_NICKNAME_URL + "&" + nickName);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_UPDATE_NICKNAME_URL)
                .params("nickName", nickName)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }
}
