/*
 * Declares account and personal requests: version checks, wakeup, login and logout, registration
 * with auth codes, phone and password changes, device binding, schedules, suggestions, message
 * lists and payment calls. Each method returns void and hands its result to an
 * InfoCallback<String> passed as the last argument, so callers must handle every response there.
 * The interface itself fixes no state or call order.
 */
package com.lannoria.family.data;

import com.telvebex.module.common.base.InfoCallback;

public interface LoginDataSource {
    void compareVersion(InfoCallback<String> callback);

    void getUpdateVersion(InfoCallback<String> callback);

    void postWakeup(String phoneType, InfoCallback<String> callback);

    void postLogin(String userName, String userPsw, String phoneType, InfoCallback<String> callback);

    void postLoginOut(String userId, InfoCallback<String> callback);

    /**
     * All eight profile values, including sex and birthDay, are plain Strings; the parameter order
     * is the only guard against swapping them, since every argument has the same type.
     */
    void postRegister(String userName, String userPsw, String authCode, String userPhone, String idCard, String sex, String birthDay, String address, InfoCallback<String> callback);

    void postRegisterAuthCode(String userPhone, InfoCallback<String> callback);

    void postBindPhone(String phone, String authCode, String deviceId, InfoCallback<String> callback);

    void postLoginAuthCode(String phoneNumber, InfoCallback<String> callback);

    void postLoginVerifyCode(String phone, String verifyCode, String userName, String phoneType, InfoCallback<String> callback);

    void postChangePassword(String phone, InfoCallback<String> callback);

    void postAuthCode(String phone, InfoCallback<String> callback);

    void postChangePasswordSure(String phone, InfoCallback<String> callback);

    void postChangePhone(String oldPhone, InfoCallback<String> callback);

    /**
     * Four String arguments in the order authCode, newPhone, userName, oldPhone; a swapped pair
     * still compiles and sends the wrong values.
     */
    void postChangePhoneSure(String authCode, String newPhone, String userName, String oldPhone, InfoCallback<String> callback);

    void postAuthentication(String userName, String idCard, String phone, InfoCallback<String> callback);

    void oaUserInfo(String surl, String userId, InfoCallback<String> callback);

    void unBingDevice(String deviceId, InfoCallback<String> callback);

    void bingDevice(String deviceId, InfoCallback<String> callback);

    void guardUserInfo(String userId, InfoCallback<String> callback);

    /**
     * The time bounds are Strings, so their format is whatever the implementation expects;
     * scheduleList2 takes a user id and a single date instead.
     */
    void scheduleList(String stime, String etime,InfoCallback<String> callback);//个人日程信息
    void scheduleList2(String schedule_user_id, String date, InfoCallback<String> callback);//获取指定userid的日程
    void scheduleDetail(String id, InfoCallback<String> callback);//获取指定日程的详情
    void scheduleDelete(String id, InfoCallback<String> callback);//删除日程
    void scheduleShare(String id, String shareUserId,InfoCallback<String> callback);//设置日程共享
    void scheduleCancelShare(String id, String shareUserId,InfoCallback<String> callback);//取消共享日程

    void postSuggestSubmit(String phone, String content, InfoCallback<String> callback);//提交意见

    void postSuggestList(String phone, String type, String commentTime, String txtComment, InfoCallback<String> callback);

    void getZHLYId(String timeStamp, InfoCallback<String> callback);

    void requestPic(InfoCallback<String> callback);

    /**
     * Paging values arrive as Strings, and pageSize comes after userId rather than straight after
     * pageNo, so positional calls must follow this exact order.
     */
    void informAgentList(String keyWord, String pageNo, String userId,String pageSize,String type,InfoCallback<String> callback);//消息列表

    void informAgentRead(String id,InfoCallback<String> callback);//标记已读

    /**
     * Takes one ids String rather than a list, so the caller and the implementation must agree on
     * how several ids are joined into it.
     */
    void deleteAllInformAgent(String ids,InfoCallback<String> callback);//删除未读消息
    void deleteAllReadAgent(String ids,InfoCallback<String> callback);//删除已读消息
    void deleteInformAgent(String id,InfoCallback<String> callback);//删除消息

    void informAgentHotWords(InfoCallback<String> callback);//热词
    void getClickNum(String planVisitId,InfoCallback<String> callback);//点赞
    void getQRCodeInfo(String orderId,InfoCallback<String> callback);
    void getPayParams(String nonceStr,InfoCallback<String> callback);
    void cancelTop(String orderId , InfoCallback<String> callback);
    void marketTop(String orderId , InfoCallback<String> callback);
    void getPayStart(String nonceStr,String orderId ,InfoCallback<String> callback);
    void checkPersonUpdate(InfoCallback<String> callback);
}
