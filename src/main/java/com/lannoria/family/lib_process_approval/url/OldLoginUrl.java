package com.lannoria.family.lib_process_approval.url;

/**
 * <p>
 * 旧登录接口
 */
public class OldLoginUrl {

    //这个是登录的旧接口
    public static final String URL = "http://hr.example:81";

    //登录地址
    public static final String LOGIN_URL = URL + "/";
}
