/*
 * Carries one contract row of sixteen String fields and lets it cross Android component boundaries
 * as a Parcelable. writeToParcel writes the fields one after another, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence. The two lists must
 * stay in lockstep because a Parcel stores no field names. Apart from that, each field has a plain
 * getter and setter with no checks.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomContarct implements Parcelable {

    private String SEALEMPNO;
    private String COMPID;
    private String STUS;
    private String ecstatus;
    private String PODATE;
    private String DLVYDUEDATE;
    private String CONTMONTH;
    private String TOTALWGT;
    private String PONAME;
    private String ROWID;
    private String CONTVERSION;
    private String PROCESSEMPNAME;
    private String TOTALAMT;
    private String SEALEMPNAME;
    private String CONTNO;
    private String PROCESSEMPNO;


    /**
     * This is the only constructor, so instances can be built only from a Parcel. Reads must
     * follow writeToParcel's order exactly: swapping the reads of COMPID and STUS would silently
     * put each value in the other field. Adding a field in one method but not the other shifts
     * every later value by one slot. Null strings round-trip because readString and writeString
     * both support null.
     */
    protected CustomContarct(Parcel in) {
        SEALEMPNO = in.readString();
        COMPID = in.readString();
        STUS = in.readString();
        ecstatus = in.readString();
        PODATE = in.readString();
        DLVYDUEDATE = in.readString();
        CONTMONTH = in.readString();
        TOTALWGT = in.readString();
        PONAME = in.readString();
        ROWID = in.readString();
        CONTVERSION = in.readString();
        PROCESSEMPNAME = in.readString();
        TOTALAMT = in.readString();
        SEALEMPNAME = in.readString();
        CONTNO = in.readString();
        PROCESSEMPNO = in.readString();
    }

    /**
     * Android uses this field to rebuild instances on the receiving side, and it must be public,
     * static and named CREATOR for unparceling to find it. createFromParcel delegates to the
     * Parcel constructor. newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<CustomContarct> CREATOR = new Creator<CustomContarct>() {
        @Override
        public CustomContarct createFromParcel(Parcel in) {
            return new CustomContarct(in);
        }

        @Override
        public CustomContarct[] newArray(int size) {
            return new CustomContarct[size];
        }
    };

    public String getSEALEMPNO() {
        return SEALEMPNO;
    }

    public void setSEALEMPNO(String SEALEMPNO) {
        this.SEALEMPNO = SEALEMPNO;
    }

    public String getCOMPID() {
        return COMPID;
    }

    public void setCOMPID(String COMPID) {
        this.COMPID = COMPID;
    }

    public String getSTUS() {
        return STUS;
    }

    public void setSTUS(String STUS) {
        this.STUS = STUS;
    }

    public String getEcstatus() {
        return ecstatus;
    }

    public void setEcstatus(String ecstatus) {
        this.ecstatus = ecstatus;
    }

    public String getPODATE() {
        return PODATE;
    }

    public void setPODATE(String PODATE) {
        this.PODATE = PODATE;
    }

    public String getDLVYDUEDATE() {
        return DLVYDUEDATE;
    }

    public void setDLVYDUEDATE(String DLVYDUEDATE) {
        this.DLVYDUEDATE = DLVYDUEDATE;
    }

    public String getCONTMONTH() {
        return CONTMONTH;
    }

    public void setCONTMONTH(String CONTMONTH) {
        this.CONTMONTH = CONTMONTH;
    }

    public String getTOTALWGT() {
        return TOTALWGT;
    }

    public void setTOTALWGT(String TOTALWGT) {
        this.TOTALWGT = TOTALWGT;
    }

    public String getPONAME() {
        return PONAME;
    }

    public void setPONAME(String PONAME) {
        this.PONAME = PONAME;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getCONTVERSION() {
        return CONTVERSION;
    }

    public void setCONTVERSION(String CONTVERSION) {
        this.CONTVERSION = CONTVERSION;
    }

    public String getPROCESSEMPNAME() {
        return PROCESSEMPNAME;
    }

    public void setPROCESSEMPNAME(String PROCESSEMPNAME) {
        this.PROCESSEMPNAME = PROCESSEMPNAME;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    public void setTOTALAMT(String TOTALAMT) {
        this.TOTALAMT = TOTALAMT;
    }

    public String getSEALEMPNAME() {
        return SEALEMPNAME;
    }

    public void setSEALEMPNAME(String SEALEMPNAME) {
        this.SEALEMPNAME = SEALEMPNAME;
    }

    public String getCONTNO() {
        return CONTNO;
    }

    public void setCONTNO(String CONTNO) {
        this.CONTNO = CONTNO;
    }

    public String getPROCESSEMPNO() {
        return PROCESSEMPNO;
    }

    public void setPROCESSEMPNO(String PROCESSEMPNO) {
        this.PROCESSEMPNO = PROCESSEMPNO;
    }

    /**
     * Returns 0 because only strings are written and no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, so output depends only on the field values. The order of
     * these writes defines the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SEALEMPNO);
        dest.writeString(COMPID);
        dest.writeString(STUS);
        dest.writeString(ecstatus);
        dest.writeString(PODATE);
        dest.writeString(DLVYDUEDATE);
        dest.writeString(CONTMONTH);
        dest.writeString(TOTALWGT);
        dest.writeString(PONAME);
        dest.writeString(ROWID);
        dest.writeString(CONTVERSION);
        dest.writeString(PROCESSEMPNAME);
        dest.writeString(TOTALAMT);
        dest.writeString(SEALEMPNAME);
        dest.writeString(CONTNO);
        dest.writeString(PROCESSEMPNO);
    }
}
