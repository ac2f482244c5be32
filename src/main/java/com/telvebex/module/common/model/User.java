/*
 * Plain serializable data holder for the signed-in user's identity, tokens, department, company,
 * binding flags and login type. userId, name, idCard, token and companyName have getters only, so
 * they are set only by code that fills fields directly, such as a reflection-based parser. The
 * other fields have setters as well. The other accounts are held in otherUsers but exposed as
 * getInfo and setInfo. Being Serializable requires the nested OtherUser type to be Serializable
 * too, which it is.
 */
package com.telvebex.module.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户，由登录接口的data解析而来，保存在SharedPreferenceUtil中
 */
public class User implements Serializable {

    private String userId;
    private String account;
    private String name;
    private String nickName;
    private String pwd;
    private String phone;
    private String idCard;
    private String token;
    private String coverUrl;
    private String erpToken;
    private String source;
    private String deptId;
    private String deptName;
    private String companyName;
    /**
     * Primitive fields default to false and 0 when absent from the parsed data, so these never
     * read as null.
     */
    private boolean bind;
    private boolean macBind;
    private boolean checkPwd;
    private int loginType;
    // 接口的"info"是字符串，解析出的其他账号另存在此，不与它同名
    private List<OtherUser> otherUsers;

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getToken() {
        return token;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getErpToken() {
        return erpToken;
    }

    public void setErpToken(String erpToken) {
        this.erpToken = erpToken;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isMacBind() {
        return macBind;
    }

    public void setMacBind(boolean macBind) {
        this.macBind = macBind;
    }

    public boolean isCheckPwd() {
        return checkPwd;
    }

    public void setCheckPwd(boolean checkPwd) {
        this.checkPwd = checkPwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Returns null if nothing was ever set or parsed into otherUsers.
     */
    public List<OtherUser> getInfo() {
        return otherUsers;
    }

    public void setInfo(List<OtherUser> info) {
        this.otherUsers = info;
    }

    /**
     * 同一手机号下其他公司的账号
     */
    public static class OtherUser implements Serializable {
        private String userNo;
        private String companyId;
        private String companyName;

        public String getUserNo() {
            return userNo;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
