/*
 * Carries the fields of one meeting entry as plain strings, covering identifiers, names, begin and
 * end dates and times, a sign-in name, count and time, and an authority flag, each read and
 * written through its own getter and setter with no checks or derived values.
 */
package com.lannoria.family.model;

public class MeetingBean {
    /**
     * Begin and end are each split into a date field and a time field; nothing checks that both
     * parts are set or that the end comes after the begin.
     */
    private String begindate;
    private String begintime;
    private String enddate;
    private String endtime;
    /**
     * The name hasAuthroity is used unchanged in the field and in both accessors, so any code or
     * mapping that refers to this property by name must use the same spelling.
     */
    private String hasAuthroity;
    private String meetid;
    private String meetname;
    private String personname;
    private String roomname;
    private String signName;
    /**
     * signNum is a String, so the count is kept as text and nothing here increments or parses it.
     */
    private String signNum;
    private String signtime;
    private String userid;
    private String userno;

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public String getHasAuthroity() {
        return hasAuthroity;
    }

    public void setHasAuthroity(String hasAuthroity) {
        this.hasAuthroity = hasAuthroity;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getMeetname() {
        return meetname;
    }

    public void setMeetname(String meetname) {
        this.meetname = meetname;
    }
}
