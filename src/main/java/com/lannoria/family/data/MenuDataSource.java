/*
 * Declares menu requests: fetching the full, user-chosen and public-form menus, and uploading the
 * user's menu list as a single String.
 */
package com.lannoria.family.data;

import com.telvebex.module.common.base.InfoCallback;

public interface MenuDataSource {

    void requestMenuList(InfoCallback<String> callback);

    void requestSelfMenuList(InfoCallback<String> callback);

    void uploadSelfMenuList(String menuList, InfoCallback<String> callback);

    void requestPublicFormMenu(InfoCallback<String> callback);
}
