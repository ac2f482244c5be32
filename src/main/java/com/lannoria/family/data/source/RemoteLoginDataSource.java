/*
 * Implements the login data source by turning each call into one HTTP request built with
 * HttpClient.Builder and passing the reply to an InfoCallback<String>. Most methods follow the
 * same path: log the target, set a base address and a relative path, add named request parameters,
 * ask for the body as a plain String, then POST or GET with a listener that forwards the outcome.
 * The only state shared between calls is the token read from preferences when the object is built,
 * which most requests send as a "token" header. Responses are never parsed here. Callers get the
 * raw response text, or an error status and message.
 */
package com.lannoria.family.data.source;

import android.util.Log;

import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.http.DataType;
import com.telvebex.module.common.http.HttpClient;
import com.telvebex.module.common.http.OnResultListener;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.contant.Url;
import com.lannoria.family.data.LoginDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every method builds its own HttpClient and listener, so the token field is the only thing one
 * call shares with another. Each reply goes only to the callback passed with that call. Nothing is
 * returned directly, because the methods are void and all outcomes arrive through InfoCallback.
 */
public class RemoteLoginDataSource implements LoginDataSource {
    /**
     * This is the session token sent as the "token" header. It is assigned only in the
     * constructor, so a token saved to preferences after this object exists is not picked up until
     * a new instance is created. postWakeup and postLoginOut do not read it; they use their own
     * token argument instead.
     */
    private String token;

    /**
     * Reads the stored user once, at construction. If this runs before any user has been saved,
     * the later requests go out with an empty "token" header rather than failing.
     */
    public RemoteLoginDataSource() {
        // The stored object is cast straight to User. If a value of another type sits under this
        // key, a ClassCastException is thrown here, during construction, and not later when a
        // request is sent.
        User user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        // A missing user gives an empty string. An existing user whose getToken returns null
        // leaves the field null, not empty, and that null is what each addHeader("token", token)
        // call then receives.
        token = user == null ? "" : user.getToken();
    }

    /**
     * Logs in with a password. It posts username, password and mac, and unlike most methods it
     * adds no token header. The raw reply goes to callback.onSuccess. Reading it, and storing any
     * token it carries, is left to the caller, because this class never updates its own token
     * field.
     */
    @Override
    public void postLogin(String username, String password, String mac, final InfoCallback<String> callback) {
        LogUtils.d("url", "登录：" + Url.LOGIN_URL_NEW + "&" + username + "&" + mac);
        LogUtils.d("zzzurl", "登录userNo：" + username);
        LogUtils.d("zzzurl", "登录pwd：" + mac);
        // The builder steps are the same in nearly every method. baseUrl plus url give the
        // address, each params call adds one named value, and bodyType(DataType.STRING,
        // String.class) makes the listener receive the body as a String rather than a mapped
        // object. Build must come last, and then post or get sends the request.
        new HttpClient.Builder()
                .baseUrl(Url.URL)
                .url(Url.LOGIN_URL_NEW)
                .params("username", username)
                .params("password", password)
                .params("mac", mac)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // On success the response text is passed on exactly as received, with no
                        // parsing or checking in between.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        // A server error keeps its status and message unchanged, so callers can
                        // still act on particular status values.
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure that has no status is reported as onError with status 0, so
                        // InfoCallback only needs two outcomes. Callers can tell this case apart
                        // only by that 0. Every listener in the class maps onFailure this same
                        // way.
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Requests a code for binding a phone. It posts only the phone to POST_AUTH_CODE, with the
     * stored token attached. Nothing here checks whether phone is empty or null; it is passed on
     * as given.
     */
    @Override
    public void postAuthCode(String phone, final InfoCallback<String> callback) {
        LogUtils.d("url", "绑定手机号获取验证码：" + Url.POST_AUTH_CODE + "&" + phone);
        // Whether the token is sent depends only on this addHeader line. Leaving it out turns a
        // call into a request with no session, as in postLogin and postRegister.
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_AUTH_CODE)
                .params("phone", phone)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Binds a phone by sending phone, code and verifyCode under exactly those names. All three are
     * plain Strings, so if a call site swaps code and verifyCode, nothing here will catch it.
     * Check the argument order at callers when you change the signature.
     */
    @Override
    public void postBindPhone(String phone, String code, String verifyCode, final InfoCallback<String> callback) {
        LogUtils.d("url", "绑定手机号：" + Url.POST_BIND_PHONE + "&" + phone + "&" + code + "&" + verifyCode);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_BIND_PHONE)
                .params("phone", phone)
                .params("code", code)
                .params("verifyCode", verifyCode)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * This is the same request shape as postAuthCode, sent to POST_LOGIN_AUTH_CODE instead. It
     * still attaches the stored token, which is an empty string when no user had been saved before
     * this object was constructed.
     */
    @Override
    public void postLoginAuthCode(String phone, final InfoCallback<String> callback) {
        LogUtils.d("url", "登录获取验证码：" + Url.POST_LOGIN_AUTH_CODE + "&" + phone);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_LOGIN_AUTH_CODE)
                .params("phone", phone)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Logs in with a verification code. It posts phone, code, mac and verifyCode with the stored
     * token. The signature orders them phone, code, mac, verifyCode, but the log line prints
     * verifyCode before mac, so read logged fields by their position with that in mind.
     */
    @Override
    public void postLoginVerifyCode(String phone, String code, String mac, String verifyCode, final InfoCallback<String> callback) {
        LogUtils.d("url", "登录：" + Url.POST_LOGIN_VERIFY_CODE + "&" + phone + "&" + code + "&" + verifyCode + "&" + mac);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_LOGIN_VERIFY_CODE)
                .params("phone", phone)
                .params("code", code)
                .params("mac", mac)
                .params("verifyCode", verifyCode)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts only the phone to POST_RESGISTER_AUTH_CODE, with the token header. The constant is
     * spelled that way in Url, and references must keep that spelling to compile.
     */
    @Override
    public void postRegisterAuthCode(String phone, final InfoCallback<String> callback) {
        LogUtils.d("url", "注册获取验证码：" + Url.POST_RESGISTER_AUTH_CODE + "&" + phone);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_RESGISTER_AUTH_CODE)
                .params("phone", phone)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Registers a user with eight parameters. Like postLogin, it adds no token header. Every
     * argument is passed on unchecked, so empty or null values for name, idCard or source reach
     * the builder exactly as the caller gave them.
     */
    @Override
    public void postRegister(String username, String password, String phone, String verifyCode, String code, String source, String name, String idCard, final InfoCallback<String> callback) {
        // This is the only log line that puts Url.URL in front of the path, so it shows the full
        // address. It lists every field except the password.
        LogUtils.d("url", "用户注册：" + Url.URL + Url.POST_RESGISTER_USER + "&" + username + "&" + phone + "&" + verifyCode + "&" + code + "&" + source + "&" + name + "&" + idCard);
        new HttpClient.Builder()
                .baseUrl(Url.URL)
                .url(Url.POST_RESGISTER_USER)
                .params("username", username)
                .params("password", password)
                .params("phone", phone)
                .params("verifyCode", verifyCode)
                .params("code", code)
                .params("source", source)
                .params("name", name)
                .params("idCard", idCard)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Submits identity details with the token: phone, idCard and name, sent to
     * POST_AUTHENTICATION_USER. All three values are also written to the debug log line below.
     */
    @Override
    public void postAuthentication(String phone, String idCard, String name, final InfoCallback<String> callback) {
        LogUtils.d("url", "实名认证：" + Url.POST_RESGISTER_USER + "&" + phone + "&" + idCard + "&" + name);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_AUTHENTICATION_USER)
                .params("phone", phone)
                .params("idCard", idCard)
                .params("name", name)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Checks a token that the caller supplies. The parameter named token hides the field, so this
     * request sends the argument both as the "token" header and as a "token" parameter. The stored
     * field is not involved, which means a freshly saved token can be checked even with an
     * instance built before it was stored.
     */
    @Override
    public void postWakeup(String token, final InfoCallback<String> callback) {
        LogUtils.d("url", "验证token：" + Url.POST_WALEUP_INFO);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_WALEUP_INFO)
                .params("token", token)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the phone to POST_CHANGE_PHONE_CODE with the stored token, and relays the reply text
     * unchanged. The confirming request is postChangePhoneSure.
     */
    @Override
    public void postChangePhone(String phone, final InfoCallback<String> callback) {
        LogUtils.d("url", "改变手机号获取验证码：" + Url.POST_CHANGE_PHONE_CODE + "&" + phone);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_CHANGE_PHONE_CODE)
                .params("phone", phone)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the phone to POST_CHANGE_PASSWORD_CODE with the token. Unlike most methods here, it
     * writes no debug log line, so these requests leave no trace in the url log tag.
     */
    @Override
    public void postChangePassword(String phone, final InfoCallback<String> callback) {
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_CHANGE_PASSWORD_CODE)
                .params("phone", phone)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Confirms a phone change by sending oldPhone, newPhone, code and verifyCode with the token.
     * oldPhone and newPhone are both plain Strings in adjacent positions, so their order at the
     * call site decides which one the server treats as the current number.
     */
    @Override
    public void postChangePhoneSure(String oldPhone, String newPhone, String code, String verifyCode, final InfoCallback<String> callback) {
        LogUtils.d("url", "改变手机号确认：" + Url.POST_CHANGE_PHONE_SURE + "&" + oldPhone + "&" + newPhone + "&" + code + "&" + verifyCode);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_CHANGE_PHONE_SURE)
                .params("oldPhone", oldPhone)
                .params("newPhone", newPhone)
                .params("code", code)
                .params("verifyCode", verifyCode)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sends a JSON document that is already assembled, not named parameters. jsonStr becomes the
     * entire request body, and no token header is added here. Nothing in this method checks that
     * jsonStr is valid JSON or non-empty.
     */
    @Override
    public void postChangePasswordSure(String jsonStr, final InfoCallback<String> callback) {
        // The charset in the media type tells OkHttp to encode the string as UTF-8.
        // MediaType.parse would return null only for a malformed type string, and this constant
        // string is well formed.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Sent with djPost instead of post, which is also the call used by the other method that
        // sets a body directly. The listener maps outcomes the same way as everywhere else.
        new HttpClient.Builder()
                .baseUrl(Url.URL)
                .url(Url.POST_CHANGE_SSOPASSWORD)
                .body(RequestBody.create(JSON, jsonStr))
                .bodyType(DataType.STRING, String.class)
                .build()
                .djPost(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Logs out with a token the caller supplies. As in postWakeup, the parameter hides the field,
     * so the argument is sent as both header and parameter. The stored field is left as it was, so
     * this instance still holds the old token afterwards.
     */
    @Override
    public void postLoginOut(String token, final InfoCallback<String> callback) {
        LogUtils.d("url", "退出登录成功：" + Url.POST_LOGIN_OUT);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_LOGIN_OUT)
                .params("token", token)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Submits feedback made of suggestionType and content, with the token attached. Content is
     * sent exactly as given, and there is no length or emptiness check here.
     */
    @Override
    public void postSuggestSubmit(String suggestionType, String content, final InfoCallback<String> callback) {
        LogUtils.d("url", "意见反馈提交：" + Url.POST_SUGGEST_SUBMIT);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_SUGGEST_SUBMIT)
                .params("suggestionType", suggestionType)
                .params("content", content)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Fetches one page of feedback filtered by type, content and status. pageNum is passed through
     * as text, and numPerPage is fixed at "16". If pages count from 1, pageNum "3" asks for
     * entries 33 to 48.
     */
    @Override
    public void postSuggestList(String suggestionType, String content, String status, String pageNum, final InfoCallback<String> callback) {
        // The log line shows content, status and suggestionType but not pageNum, so paging
        // problems will not appear in this log entry.
        LogUtils.d("url", "意见反馈列表：" + Url.POST_SUGGEST_LIST + "&" + content + "&" + status + "&" + suggestionType);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_SUGGEST_LIST)
                .params("suggestionType", suggestionType)
                .params("content", content)
                .params("status", status)
                .params("pageNum", pageNum)
                .params("numPerPage", "16")
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sent as a GET, and the only method whose url argument is a full absolute address instead of
     * a relative path. baseUrl is still set, and the token header is attached even though the
     * request does not go to the Url.URL service paths.
     */
    @Override
    public void getUpdateVersion(final InfoCallback<String> callback) {
        LogUtils.d("url", "比对版本号：http://appupdate.example:81/appUpdate/appInfo/efamily");
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url("http://appupdate.example:81/appUpdate/appInfo/efamily")
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts with no parameters at all, only the token header, to POST_PICTURE. Here addHeader is
     * called after baseUrl and url, where other methods call it first.
     */
    @Override
    public void requestPic(final InfoCallback<String> callback) {
        new HttpClient.Builder()
                .baseUrl(Url.URL)
                .url(Url.POST_PICTURE)
                .addHeader("token", token)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Lists notices and to-do items for one page, using pageNum, flag, activity, keyword and
     * systemId, again with numPerPage fixed at "16". A null keyword or systemId is passed to
     * params exactly as the caller gave it.
     */
    @Override
    public void informAgentList(String pageNum, String flag, String activity, String keyword, String systemId, final InfoCallback<String> callback) {
        // This line logs through android.util.Log directly, under tag "111", rather than LogUtils.
        // It formats the values as a query string, but the request itself sends them as separate
        // parameters.
        Log.d("111", "通知代办列表：" + Url.POST_INFORMAGENT_LIST + "?pageNum=" + pageNum + "&flag=" + flag + "&activity=" + activity + "&keyword=" + keyword + "&systemId=" + systemId);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_INFORMAGENT_LIST)
                .params("pageNum", pageNum)
                .params("flag", flag)
                .params("activity", activity)
                .params("keyword", keyword)
                .params("numPerPage", "16")
                .params("systemId", systemId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Marks an item as read by posting relativedId with the token. The parameter key is sent with
     * exactly that spelling, so renaming the Java argument is safe, but changing the string
     * literal changes the request.
     */
    @Override
    public void informAgentRead(String relativedId, final InfoCallback<String> callback) {
        LogUtils.d("url", "通知代办列表：" + Url.POST_INFORMAGENT_READ + "&" + relativedId);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_INFORMAGENT_READ)
                .params("relativedId", relativedId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts with only the token header to POST_COMPARE_VERSION. It has no parameters, so the reply
     * can depend only on the token.
     */
    @Override
    public void compareVersion(final InfoCallback<String> callback) {
        LogUtils.d("url", "获取版本号：" + Url.POST_COMPARE_VERSION);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.POST_COMPARE_VERSION)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the mac with the token to BING_DEVICE_URL. unBingDevice below sends the same request
     * shape to UNBING_DEVICE_URL.
     */
    @Override
    public void bingDevice(String mac, final InfoCallback<String> callback) {
        LogUtils.d("url", "绑定设备：" + Url.BING_DEVICE_URL + "?" + mac);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.BING_DEVICE_URL)
                .params("mac", mac)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the mac with the token to UNBING_DEVICE_URL. It mirrors bingDevice, and only the
     * target path differs.
     */
    @Override
    public void unBingDevice(String mac, final InfoCallback<String> callback) {
        LogUtils.d("url", "解除绑定设备：" + Url.UNBING_DEVICE_URL + "?" + mac);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.UNBING_DEVICE_URL)
                .params("mac", mac)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Deletes a single item by posting its id under the key "id", with the token attached.
     * deleteAllInformAgent handles several ids in one call.
     */
    @Override
    public void deleteInformAgent(String id, final InfoCallback<String> callback) {
        LogUtils.d("url", "删除通知代办：" + Url.DELETE_INFORMAGENT_URL + "?" + id);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.DELETE_INFORMAGENT_URL)
                .params("id", id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sends idsJsonString as one text parameter, not as a JSON body, so the caller serialises the
     * id list first. For example, the ids 1 and 2 become a single value such as [1,2] under the
     * key idsJsonString.
     */
    @Override
    public void deleteAllInformAgent(String idsJsonString, final InfoCallback<String> callback) {
        LogUtils.d("url", "通知代办批量删除：" + Url.GET_ALLDELETE_URL + "&" + idsJsonString);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.GET_ALLDELETE_URL)
                .params("idsJsonString", idsJsonString)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Has the same shape as deleteAllInformAgent, with idsJsonString as one parameter, but posts
     * to GET_ALLREAD_URL.
     */
    @Override
    public void deleteAllReadAgent(String idsJsonString, final InfoCallback<String> callback) {
        LogUtils.d("url", "通知代办列表：" + Url.GET_ALLREAD_URL + "&" + idsJsonString);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.GET_ALLREAD_URL)
                .params("idsJsonString", idsJsonString)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Fetches QR data with a GET to a host written inline rather than Url.URL. personId is put
     * into GET_PERSON_QRCODE_URL with String.format, so a pattern needing more arguments than one
     * would throw MissingFormatArgumentException before any request is sent.
     */
    @Override
    public void getQRCodeInfo(String personId, final InfoCallback<String> callback) {
        LogUtils.d("url", "获取二维码信息：" + "https://esb.example" + Url.DELETE_INFORMAGENT_URL);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl("https://esb.example")
                .url(String.format(Url.GET_PERSON_QRCODE_URL, personId))
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the item id to GET_MARKET_TOP_URL with the token. cancelTop below sends the same
     * request shape to GET_UNMARKET_TOP_URL.
     */
    @Override
    public void marketTop(String id, final InfoCallback<String> callback) {
        LogUtils.d("url", "置顶：" + Url.GET_MARKET_TOP_URL + "?" + id);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.GET_MARKET_TOP_URL)
                .params("id", id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts the id to GET_UNMARKET_TOP_URL with the token. It mirrors marketTop, and only the
     * target path differs.
     */
    @Override
    public void cancelTop(String id, final InfoCallback<String> callback) {
        LogUtils.d("url", "取消置顶：" + Url.GET_UNMARKET_TOP_URL + "?" + id);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.GET_UNMARKET_TOP_URL)
                .params("id", id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts with only the token header to CHECK_PERSON_UPDATE_URL. The reply is not compared
     * against any local version here; that is left to the caller.
     */
    @Override
    public void checkPersonUpdate(final InfoCallback<String> callback) {
        LogUtils.d("url", "检测升级：" + Url.CHECK_PERSON_UPDATE_URL);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.CHECK_PERSON_UPDATE_URL)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts with only the token header to INFORM_AGENT_HOTWORD_URL, and relays the reply text
     * unchanged.
     */
    @Override
    public void informAgentHotWords(final InfoCallback<String> callback) {
        LogUtils.d("url", "待办热词：" + Url.INFORM_AGENT_HOTWORD_URL);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.INFORM_AGENT_HOTWORD_URL)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Requests schedule entries for a year and month, both sent as text exactly as given. This
     * means "3" and "03" produce different request values, and no range check keeps month within 1
     * to 12.
     */
    @Override
    public void scheduleList(String year, String month, final InfoCallback<String> callback) {
        LogUtils.d("url", "日程：" + Url.SCHEDULE_LIST_URL + "?" + year + "||" + month);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_LIST_URL)
                .params("year", year)
                .params("month", month)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Requests schedule entries between startDate and endDate, sent as given. Nothing here checks
     * their format or that startDate is not after endDate.
     */
    @Override
    public void scheduleList2(String startDate, String endDate,final InfoCallback<String> callback) {
        LogUtils.d("url", "日程：" + Url.SCHEDULE_MIDDLE_LIST_URL + "?" + startDate + "||" + endDate);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_MIDDLE_LIST_URL)
                .params("startDate", startDate)
                .params("endDate", endDate)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }


    /**
     * Sends the id as a path segment, not a parameter. It is joined with "/" and not URL-encoded,
     * so "42" gives SCHEDULE_DETAIL_URL/42, while an id that contains "/" would add extra
     * segments.
     */
    @Override
    public void scheduleDetail(String workPlanId, final InfoCallback<String> callback) {
        LogUtils.d("url", "日程：" + Url.SCHEDULE_DETAIL_URL + "/" + workPlanId);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_DETAIL_URL + "/" + workPlanId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Looks up user details by posting userNo and username with the token. Either value may be
     * empty, and which lookup the server then uses is not decided here.
     */
    @Override
    public void oaUserInfo(String userNo, String username, final InfoCallback<String> callback) {
        LogUtils.d("url", "获取oa用户信息：" + Url.SCHEDULE_OA_USERINFO_URL + "/" + userNo + "||" + username);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_OA_USERINFO_URL)
                .params("userNo", userNo)
                .params("username", username)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Shares a schedule entry with toUserNo. The key is workplanId with a lower-case p, while
     * scheduleDelete sends workPlanId, so keep each literal exactly as written.
     */
    @Override
    public void scheduleShare(String workplanId, String toUserNo, final InfoCallback<String> callback) {
        LogUtils.d("url", "分享：" + Url.SCHEDULE_SHARE_URL + "/" + workplanId + "||" + toUserNo);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_SHARE_URL)
                .params("workplanId", workplanId)
                .params("toUserNo", toUserNo)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Undoes a share with the same two parameters as scheduleShare, workplanId and toUserNo,
     * posted to SCHEDULE_CANCEL_SHARE_URL.
     */
    @Override
    public void scheduleCancelShare(String workplanId, String toUserNo, final InfoCallback<String> callback) {
        LogUtils.d("url", "取消分享：" + Url.SCHEDULE_CANCEL_SHARE_URL + "/" + workplanId + "||" + toUserNo);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_CANCEL_SHARE_URL)
                .params("workplanId", workplanId)
                .params("toUserNo", toUserNo)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Deletes a schedule entry by posting workPlanId as a parameter. scheduleDetail puts the same
     * kind of id in the path instead.
     */
    @Override
    public void scheduleDelete(String workPlanId, final InfoCallback<String> callback) {
        LogUtils.d("url", "删除：" + Url.SCHEDULE_DELETE_URL + "/" + workPlanId);
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.SCHEDULE_DELETE_URL)
                .params("workPlanId", workPlanId)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sent as a GET to WG_HTTPS_URL, with userId placed into GUARD_USERINFO_URL through
     * String.format. The formatted path is built twice, once for the log and once for the request,
     * so both always show the same address.
     */
    @Override
    public void guardUserInfo(String userId, final InfoCallback<String> callback) {
        LogUtils.d("url", "门禁虚拟卡获取用户信息：" + String.format(Url.GUARD_USERINFO_URL, userId));
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.WG_HTTPS_URL)
                .url(String.format(Url.GUARD_USERINFO_URL, userId))
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sends a JSON body to WG_HTTP_URL with a fixed MERCHANT-ID header and no token header, using
     * djPostHeader. jsonStr is not checked and becomes the whole request body.
     */
    @Override
    public void getPayParams(String jsonStr, final InfoCallback<String> callback) {
        // Uses the same UTF-8 JSON media type as postChangePasswordSure, which decides both the
        // Content-Type and how the string is encoded into bytes.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        new HttpClient.Builder()
                .baseUrl(Url.WG_HTTP_URL)
                .addHeader("MERCHANT-ID", "YOUR_MERCHANT_ID")
                .url(Url.GETPAY_PARAMS_INFO)
                .body(RequestBody.create(JSON, jsonStr))
                .bodyType(DataType.STRING, String.class)
                .build()
                .djPostHeader(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts serial and code with the token to REALTIME_PLAY_URL on the WGXB_HTTP_URL base. It is
     * the only request sent to that base, and it writes no log line.
     */
    @Override
    public void getPayStart(String serial, String code, final InfoCallback<String> callback) {
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.WGXB_HTTP_URL)
                .url(Url.REALTIME_PLAY_URL)
                .params("serial", serial)
                .params("code", code)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Posts viewName with the token to CLICK_NUM_URL. The view name is sent exactly as given, so
     * differences in case or spacing count as different names.
     */
    @Override
    public void getClickNum(String viewName, final InfoCallback<String> callback) {
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl(Url.URL)
                .url(Url.CLICK_NUM_URL)
                .params("viewName", viewName)
                .bodyType(DataType.STRING, String.class)
                .build()
                .post(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

    /**
     * Sent as a GET to a host written inline, with id added to the query string as is and not
     * URL-encoded. An id containing & or = would therefore change the query that is sent. The
     * token header is attached as in most methods.
     */
    @Override
    public void getZHLYId(String id, final InfoCallback<String> callback) {
        new HttpClient.Builder()
                .addHeader("token", token)
                .baseUrl("https://camera.example")
                .url("/evo-apigw/evo-brm/1.2.0/login/getPassword?id=" + id)
                .bodyType(DataType.STRING, String.class)
                .build()
                .get(new OnResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int status, String message) {
                        callback.onError(status, message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(0, msg);
                    }
                });
    }

}
