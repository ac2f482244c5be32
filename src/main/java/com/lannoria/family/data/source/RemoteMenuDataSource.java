/*
 * Fetches the full menu, the user's own menu and the public section menu, and saves the user's own
 * menu. Like the other remote data source, it reads the stored user's token once at construction
 * and sends it as the "token" header. Paths are written inline under the base address Url.URL.
 * Replies come back as raw strings through RemoteHomeDataSource.listener, which wraps the given
 * callback.
 */
package com.lannoria.family.data.source;

import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.http.DataType;
import com.telvebex.module.common.http.HttpClient;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.MenuDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RemoteMenuDataSource implements MenuDataSource {
    /**
     * Empty string when no user was saved at construction time; it is never refreshed afterwards.
     */
    private String token;

    public RemoteMenuDataSource() {
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        token = user == null ? "" : user.getToken();
    }

    @Override
    public void requestMenuList(final InfoCallback<String> callback) {
        // Only the log joins the full address; the request itself is built from baseUrl plus the
        // relative path.
        LogUtils.d("url", "全部菜单：" + Url.URL + "/app/menu/list");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/menu/list")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void requestSelfMenuList(final InfoCallback<String> callback) {
        LogUtils.d("url", "自定义菜单：" + Url.URL + "/app/menu/self");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/menu/self")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void uploadSelfMenuList(String menuList, final InfoCallback<String> callback) {
        LogUtils.d("url", "保存自定义菜单：" + Url.URL + "/app/menu/self/save");
        // menuList must already be JSON text: it is posted as-is as the body, typed
        // application/json with UTF-8, and sent through djPostHeader like the other requests that
        // carry a body.
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/menu/self/save")
                .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), menuList))
                .bodyType(DataType.STRING, String.class)
                .build()
                .djPostHeader(RemoteHomeDataSource.listener(callback));
    }

    @Override
    public void requestPublicFormMenu(final InfoCallback<String> callback) {
        LogUtils.d("url", "公共版块：" + Url.URL + "/app/menu/publicForm");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("/app/menu/publicForm")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(RemoteHomeDataSource.listener(callback));
    }
}
