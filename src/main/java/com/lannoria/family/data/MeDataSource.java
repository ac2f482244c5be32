/*
 * Declares profile requests: health data by user id, version, avatar upload from an image picker's
 * ImageItem, and nickname change, each answering through an InfoCallback<String>.
 */
package com.lannoria.family.data;

import com.telvebex.module.common.base.InfoCallback;
import com.lzy.imagepicker.bean.ImageItem;

public interface MeDataSource {
    void requestHealthy(String userId, InfoCallback<String> callback);

    void requestVersion(InfoCallback<String> callback);

    void uploadHeaderImg(ImageItem imageItem, InfoCallback<String> callback);

    void uploadNickName(String nickName, InfoCallback<String> callback);
}
