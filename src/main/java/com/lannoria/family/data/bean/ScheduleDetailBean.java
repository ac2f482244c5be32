/*
 * Mutable bean for one schedule's detail, with plain get/set pairs and no checks. Start and end
 * are each split into separate date and time strings, and the two people lists share the nested
 * ResourceUsersBean type.
 */
package com.lannoria.family.data.bean;

import java.util.List;

/**
 * 日程详情：紧急程度 urgentLevel 1 一般、2 紧急、3 重要；resourceUsers 为参与人，shareUsers 为共享人。
 */
public class ScheduleDetailBean {

    /**
     * Held as a long, so an id above Integer.MAX_VALUE still fits.
     */
    private long workPlanId;
    private String name;
    private String typeName;
    private String description;
    /**
     * Any int is accepted. Codes outside the three levels pass through unchanged, and an unset
     * field reads 0.
     */
    private int urgentLevel;
    /**
     * The date and time halves are separate strings, so a full start is beginDate plus beginTime.
     * Comparing two schedules needs both parts parsed together.
     */
    private String beginDate;
    private String beginTime;
    private String endDate;
    private String endTime;
    private String createUserNo;
    private String createUserName;
    /**
     * Both lists are null until set. The setter stores, and the getter returns, the list itself,
     * so changes made through either reference show up in the bean.
     */
    private List<ResourceUsersBean> resourceUsers;
    private List<ResourceUsersBean> shareUsers;

    public long getWorkPlanId() {
        return workPlanId;
    }

    public void setWorkPlanId(long workPlanId) {
        this.workPlanId = workPlanId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUrgentLevel() {
        return urgentLevel;
    }

    public void setUrgentLevel(int urgentLevel) {
        this.urgentLevel = urgentLevel;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateUserNo() {
        return createUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.createUserNo = createUserNo;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public List<ResourceUsersBean> getResourceUsers() {
        return resourceUsers;
    }

    public void setResourceUsers(List<ResourceUsersBean> resourceUsers) {
        this.resourceUsers = resourceUsers;
    }

    public List<ResourceUsersBean> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(List<ResourceUsersBean> shareUsers) {
        this.shareUsers = shareUsers;
    }

    /**
     * Static nested type, so instances can be created without a ScheduleDetailBean; each carries
     * only a user number and a name.
     */
    public static class ResourceUsersBean {
        private String userNo;
        private String username;

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
