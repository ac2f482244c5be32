/*
 * Carries one detail row of 14 String fields between Android components as a Parcelable.
 * writeToParcel writes the fields one by one in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must stay aligned. Getters
 * and setters read or replace fields directly, without checks.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectCloudDetailInfo implements Parcelable {
    private String BUSINESSTYPE;
    private String REMARK;
    private String PERIOD;
    private String STARTTIME;
    private String NEXTEMPNO;
    private String ISBACK;
    private String CREATEEMPNO;
    private String STARTDATE;
    private String CYCLENO;
    private String KE103ID;
    private String ISLATEST;
    private String PROJAPPLYNO;
    private String ENDTIME;
    private String ENDDATE;

    /**
     * Reads by position, not by name: the nth readString gets the nth string written. If the write
     * of REMARK were dropped, PERIOD's value would land in REMARK and every later field would
     * shift by one, leaving ENDDATE without a matching value. writeString and readString carry
     * null through, so unset fields come back null.
     */
    protected ProjectCloudDetailInfo(Parcel in) {
        BUSINESSTYPE = in.readString();
        REMARK = in.readString();
        PERIOD = in.readString();
        STARTTIME = in.readString();
        NEXTEMPNO = in.readString();
        ISBACK = in.readString();
        CREATEEMPNO = in.readString();
        STARTDATE = in.readString();
        CYCLENO = in.readString();
        KE103ID = in.readString();
        ISLATEST = in.readString();
        PROJAPPLYNO = in.readString();
        ENDTIME = in.readString();
        ENDDATE = in.readString();
    }

    /**
     * Android rebuilds instances through a public static final field that must be named CREATOR.
     * The only constructor is protected and takes a Parcel, so code outside the package and its
     * subclasses gets instances through this object.
     */
    public static final Creator<ProjectCloudDetailInfo> CREATOR = new Creator<ProjectCloudDetailInfo>() {
        @Override
        public ProjectCloudDetailInfo createFromParcel(Parcel in) {
            return new ProjectCloudDetailInfo(in);
        }

        @Override
        public ProjectCloudDetailInfo[] newArray(int size) {
            return new ProjectCloudDetailInfo[size];
        }
    };

    /**
     * The flags argument is ignored; the output is the same 14 strings in declaration order
     * whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BUSINESSTYPE);
        dest.writeString(REMARK);
        dest.writeString(PERIOD);
        dest.writeString(STARTTIME);
        dest.writeString(NEXTEMPNO);
        dest.writeString(ISBACK);
        dest.writeString(CREATEEMPNO);
        dest.writeString(STARTDATE);
        dest.writeString(CYCLENO);
        dest.writeString(KE103ID);
        dest.writeString(ISLATEST);
        dest.writeString(PROJAPPLYNO);
        dest.writeString(ENDTIME);
        dest.writeString(ENDDATE);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBUSINESSTYPE() {
        return BUSINESSTYPE;
    }

    public void setBUSINESSTYPE(String BUSINESSTYPE) {
        this.BUSINESSTYPE = BUSINESSTYPE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getPERIOD() {
        return PERIOD;
    }

    public void setPERIOD(String PERIOD) {
        this.PERIOD = PERIOD;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public void setSTARTTIME(String STARTTIME) {
        this.STARTTIME = STARTTIME;
    }

    public String getNEXTEMPNO() {
        return NEXTEMPNO;
    }

    public void setNEXTEMPNO(String NEXTEMPNO) {
        this.NEXTEMPNO = NEXTEMPNO;
    }

    public String getISBACK() {
        return ISBACK;
    }

    public void setISBACK(String ISBACK) {
        this.ISBACK = ISBACK;
    }

    public String getCREATEEMPNO() {
        return CREATEEMPNO;
    }

    public void setCREATEEMPNO(String CREATEEMPNO) {
        this.CREATEEMPNO = CREATEEMPNO;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String STARTDATE) {
        this.STARTDATE = STARTDATE;
    }

    public String getCYCLENO() {
        return CYCLENO;
    }

    public void setCYCLENO(String CYCLENO) {
        this.CYCLENO = CYCLENO;
    }

    public String getKE103ID() {
        return KE103ID;
    }

    public void setKE103ID(String KE103ID) {
        this.KE103ID = KE103ID;
    }

    public String getISLATEST() {
        return ISLATEST;
    }

    public void setISLATEST(String ISLATEST) {
        this.ISLATEST = ISLATEST;
    }

    public String getPROJAPPLYNO() {
        return PROJAPPLYNO;
    }

    public void setPROJAPPLYNO(String PROJAPPLYNO) {
        this.PROJAPPLYNO = PROJAPPLYNO;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

}
