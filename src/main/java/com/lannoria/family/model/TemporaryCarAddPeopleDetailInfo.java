/*
 * Carries one person attached to a temporary vehicle application: identity number, name, person
 * number, create and update audit fields and a selection flag, all as strings. It implements
 * Parcelable so it can travel through Android Parcels, for instance inside Intents or Bundles.
 * writeToParcel writes the ten fields and the Parcel constructor reads them back, and the two must
 * keep exactly the same order. The only declared constructor takes a Parcel, so new instances come
 * from CREATOR or that constructor.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 临时车人员详情
 */

public class TemporaryCarAddPeopleDetailInfo implements Parcelable {

    private String SEQITEM;//人员序号


    private String IDENTITYID;//身份证号码
    private String NAME;//姓名
    private String CREEMPNO;//创建人
    private String UPDEMPNO;//更新人
    private String PERSONNO;//人员编号
    private String CREDATE;//创建时间
    private String UPDDATE;//更新时间

    private String SEQNO;//申请编号
    /**
     * Selection state kept as a String rather than a boolean; it is parcelled last, like the other
     * fields, as a plain string.
     */
    private String isSelect;
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }


    public String getSEQITEM() {
        return SEQITEM;
    }

    public void setSEQITEM(String SEQITEM) {
        this.SEQITEM = SEQITEM;
    }


    public String getSEQNO() {
        return SEQNO;
    }

    public void setSEQNO(String SEQNO) {
        this.SEQNO = SEQNO;
    }

    public String getIDENTITYID() {
        return IDENTITYID;
    }

    public void setIDENTITYID(String IDENTITYID) {
        this.IDENTITYID = IDENTITYID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCREEMPNO() {
        return CREEMPNO;
    }

    public void setCREEMPNO(String CREEMPNO) {
        this.CREEMPNO = CREEMPNO;
    }

    public String getUPDEMPNO() {
        return UPDEMPNO;
    }

    public void setUPDEMPNO(String UPDEMPNO) {
        this.UPDEMPNO = UPDEMPNO;
    }

    public String getPERSONNO() {
        return PERSONNO;
    }

    public void setPERSONNO(String PERSONNO) {
        this.PERSONNO = PERSONNO;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getUPDDATE() {
        return UPDDATE;
    }

    public void setUPDDATE(String UPDDATE) {
        this.UPDDATE = UPDDATE;
    }




    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is SEQITEM, SEQNO, IDENTITYID, NAME, CREEMPNO, UPDEMPNO, PERSONNO, CREDATE,
        // UPDDATE, isSelect, which differs from the declaration order; the Parcel constructor must
        // read in this same order, or values land in the wrong fields.
        dest.writeString(this.SEQITEM);
        dest.writeString(this.SEQNO);
        dest.writeString(this.IDENTITYID);
        dest.writeString(this.NAME);
        dest.writeString(this.CREEMPNO);
        dest.writeString(this.UPDEMPNO);
        dest.writeString(this.PERSONNO);
        dest.writeString(this.CREDATE);
        dest.writeString(this.UPDDATE);
        dest.writeString(this.isSelect);
    }

    /**
     * Reads the ten strings in the order writeToParcel wrote them; adding a field means adding it
     * at the same position in both methods.
     */
    protected TemporaryCarAddPeopleDetailInfo(Parcel in) {
        this.SEQITEM = in.readString();
        this.SEQNO = in.readString();
        this.IDENTITYID = in.readString();
        this.NAME = in.readString();
        this.CREEMPNO = in.readString();
        this.UPDEMPNO = in.readString();
        this.PERSONNO = in.readString();
        this.CREDATE = in.readString();
        this.UPDDATE = in.readString();
        this.isSelect = in.readString();
    }

    /**
     * Lets the platform rebuild instances from a Parcel; newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<TemporaryCarAddPeopleDetailInfo> CREATOR = new Creator<TemporaryCarAddPeopleDetailInfo>() {
        @Override
        public TemporaryCarAddPeopleDetailInfo createFromParcel(Parcel source) {
            return new TemporaryCarAddPeopleDetailInfo(source);
        }

        @Override
        public TemporaryCarAddPeopleDetailInfo[] newArray(int size) {
            return new TemporaryCarAddPeopleDetailInfo[size];
        }
    };
}
