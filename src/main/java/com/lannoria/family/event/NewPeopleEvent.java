/*
 * Carries a single login flag from whoever posts the event to whoever listens for it.
 */
package com.lannoria.family.event;

/**
 * 登录状态变化事件（退出登录时发出，我的页面据此刷新）
 */
public class NewPeopleEvent {
    private boolean isLogin;

    public NewPeopleEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
