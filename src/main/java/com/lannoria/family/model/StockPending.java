/*
 * Carries one stock record as Strings: product, order and grade attributes plus unprefixed,
 * A-prefixed, B-prefixed and MOVE-prefixed store, area, layer and position fields. The record can
 * cross Android component boundaries through the Parcelable contract. writeToParcel flattens the
 * 45 String fields in a fixed sequence, and CREATOR builds a new instance through the Parcel
 * constructor, which reads them back in exactly that sequence. The int isPre is left out of that
 * round trip, so its value exists only on the instance that set it. Getters and setters pass
 * values through unchanged.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel data carries no field names, only values in sequence. The write order in writeToParcel
 * and the read order in the Parcel constructor are therefore the only schema, and any field added
 * here must go at the same position in both.
 */
public class StockPending implements Parcelable {
    private String BSTOREID;

    private String COMPID;

    private String PRODDATE;

    private String PRODTYPE;

    private String ASTOREID;

    private String ID;

    /**
     * Weight and the size fields that follow are text. Any arithmetic on them needs a parse first,
     * plus a null check for fields that were never set.
     */
    private String PRODWGT;
    private String BSTORESORT;

    private String BLAYERID;

    private String ALOCX;

    private String ALOCY;

    private String BUNDLEQTY;

    private String ALAYERID;

    private String TRADENO;

    private String PRODWIDTH;

    private String GRADE;

    private String ASTORESORT;

    private String AACROSSID;

    private String ORDERNO;

    private String BACROSSID;

    private String PRODSTUS;

    private String BLOCY;

    private String PRODTHICK;

    private String BLOCX;

    private String PRODLEN;

    private String ORDERITEM;

    private String AAREAID;

    private String STOREIDNAME;

    private String ASTOREIDNAME;

    private String BAREAID;
    /**
     * This is a String, not a boolean. Unlike isPre it is written to and read from the parcel, so
     * its value survives the round trip.
     */
    private String isSelect;

    private String MOVESTOREID;//目标仓库

    private String MOVEAREAID;//目标跨

    private String MOVELAYERID;//目标库位

    private String ACROSSID;

    private String MOVELOCX;//排y

    private String MOVELOCY;//层z

    private String MOVESTORESORT;//目标排层号

    private String LOCY;

    private String LAYERID;

    private String LOCX;

    private String STORESORT;

    private String STOREID;

    private String MOVEACROSSID;//目标x

    private String AREAID;

    // not written to the parcel
    private int isPre;

    /**
     * writeToParcel skips isPre and the Parcel constructor never assigns it, so a copy rebuilt
     * through CREATOR reads 0 here. For example, a sender holding 1 yields a receiver holding 0.
     */
    public int getIsPre() {
        return isPre;
    }

    public void setIsPre(int isPre) {
        this.isPre = isPre;
    }

    /**
     * Leaves every String field null and isPre at 0. Instances built this way are filled through
     * the setters, unlike those rebuilt from a Parcel.
     */
    public StockPending() {
        super();
    }

    /**
     * Reads the 45 strings in the same order writeToParcel wrote them, starting with BSTOREID and
     * ending with AREAID. Swapping two reads raises no error; each value silently lands in the
     * other's field. Dropping or adding one read shifts every later field by one position.
     * readString returns null for a value written as null, so unset fields come back as null.
     */
    protected StockPending(Parcel in) {
        BSTOREID = in.readString();
        COMPID = in.readString();
        PRODDATE = in.readString();
        PRODTYPE = in.readString();
        ASTOREID = in.readString();
        ID = in.readString();
        PRODWGT = in.readString();
        BSTORESORT = in.readString();
        BLAYERID = in.readString();
        ALOCX = in.readString();
        ALOCY = in.readString();
        BUNDLEQTY = in.readString();
        ALAYERID = in.readString();
        TRADENO = in.readString();
        PRODWIDTH = in.readString();
        GRADE = in.readString();
        ASTORESORT = in.readString();
        AACROSSID = in.readString();
        ORDERNO = in.readString();
        BACROSSID = in.readString();
        PRODSTUS = in.readString();
        BLOCY = in.readString();
        PRODTHICK = in.readString();
        BLOCX = in.readString();
        PRODLEN = in.readString();
        ORDERITEM = in.readString();
        AAREAID = in.readString();
        STOREIDNAME = in.readString();
        ASTOREIDNAME = in.readString();
        BAREAID = in.readString();
        isSelect = in.readString();
        MOVESTOREID = in.readString();
        MOVEAREAID = in.readString();
        MOVELAYERID = in.readString();
        ACROSSID = in.readString();
        MOVELOCX = in.readString();
        MOVELOCY = in.readString();
        MOVESTORESORT = in.readString();
        LOCY = in.readString();
        LAYERID = in.readString();
        LOCX = in.readString();
        STORESORT = in.readString();
        STOREID = in.readString();
        MOVEACROSSID = in.readString();
        AREAID = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unparceling, such as
     * when an instance is taken out of an Intent or Bundle. Renaming or removing it makes that
     * lookup fail at runtime.
     */
    public static final Creator<StockPending> CREATOR = new Creator<StockPending>() {
        @Override
        public StockPending createFromParcel(Parcel in) {
            return new StockPending(in);
        }

        @Override
        public StockPending[] newArray(int size) {
            // Returns an array of the requested length with every slot still null.
            return new StockPending[size];
        }
    };

    public String getBSTOREID() {
        return this.BSTOREID;
    }

    public void setBSTOREID(String BSTOREID) {
        this.BSTOREID = BSTOREID;
    }

    public String getCOMPID() {
        return this.COMPID;
    }

    public void setCOMPID(String COMPID) {
        this.COMPID = COMPID;
    }

    public String getPRODDATE() {
        return this.PRODDATE;
    }

    public void setPRODDATE(String PRODDATE) {
        this.PRODDATE = PRODDATE;
    }

    public String getPRODTYPE() {
        return this.PRODTYPE;
    }

    public void setPRODTYPE(String PRODTYPE) {
        this.PRODTYPE = PRODTYPE;
    }

    public String getASTOREID() {
        return this.ASTOREID;
    }

    public void setASTOREID(String ASTOREID) {
        this.ASTOREID = ASTOREID;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPRODWGT() {
        return this.PRODWGT;
    }

    public void setPRODWGT(String PRODWGT) {
        this.PRODWGT = PRODWGT;
    }

    public String getBSTORESORT() {
        return this.BSTORESORT;
    }

    public void setBSTORESORT(String BSTORESORT) {
        this.BSTORESORT = BSTORESORT;
    }

    public String getBLAYERID() {
        return this.BLAYERID;
    }

    public void setBLAYERID(String BLAYERID) {
        this.BLAYERID = BLAYERID;
    }

    public String getALOCX() {
        return this.ALOCX;
    }

    public void setALOCX(String ALOCX) {
        this.ALOCX = ALOCX;
    }

    public String getALOCY() {
        return this.ALOCY;
    }

    public void setALOCY(String ALOCY) {
        this.ALOCY = ALOCY;
    }

    public String getBUNDLEQTY() {
        return this.BUNDLEQTY;
    }

    public void setBUNDLEQTY(String BUNDLEQTY) {
        this.BUNDLEQTY = BUNDLEQTY;
    }

    public String getALAYERID() {
        return this.ALAYERID;
    }

    public void setALAYERID(String ALAYERID) {
        this.ALAYERID = ALAYERID;
    }

    public String getTRADENO() {
        return this.TRADENO;
    }

    public void setTRADENO(String TRADENO) {
        this.TRADENO = TRADENO;
    }

    public String getPRODWIDTH() {
        return this.PRODWIDTH;
    }

    public void setPRODWIDTH(String PRODWIDTH) {
        this.PRODWIDTH = PRODWIDTH;
    }

    public String getGRADE() {
        return this.GRADE;
    }

    public void setGRADE(String GRADE) {
        this.GRADE = GRADE;
    }

    public String getASTORESORT() {
        return this.ASTORESORT;
    }

    public void setASTORESORT(String ASTORESORT) {
        this.ASTORESORT = ASTORESORT;
    }

    public String getAACROSSID() {
        return this.AACROSSID;
    }

    public void setAACROSSID(String AACROSSID) {
        this.AACROSSID = AACROSSID;
    }

    public String getORDERNO() {
        return this.ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public String getBACROSSID() {
        return this.BACROSSID;
    }

    public void setBACROSSID(String BACROSSID) {
        this.BACROSSID = BACROSSID;
    }

    public String getPRODSTUS() {
        return this.PRODSTUS;
    }

    public void setPRODSTUS(String PRODSTUS) {
        this.PRODSTUS = PRODSTUS;
    }

    public String getBLOCY() {
        return this.BLOCY;
    }

    public void setBLOCY(String BLOCY) {
        this.BLOCY = BLOCY;
    }

    public String getPRODTHICK() {
        return this.PRODTHICK;
    }

    public void setPRODTHICK(String PRODTHICK) {
        this.PRODTHICK = PRODTHICK;
    }

    public String getBLOCX() {
        return this.BLOCX;
    }

    public void setBLOCX(String BLOCX) {
        this.BLOCX = BLOCX;
    }

    public String getPRODLEN() {
        return this.PRODLEN;
    }

    public void setPRODLEN(String PRODLEN) {
        this.PRODLEN = PRODLEN;
    }

    public String getORDERITEM() {
        return this.ORDERITEM;
    }

    public void setORDERITEM(String ORDERITEM) {
        this.ORDERITEM = ORDERITEM;
    }

    public String getAAREAID() {
        return this.AAREAID;
    }

    public void setAAREAID(String AAREAID) {
        this.AAREAID = AAREAID;
    }

    public String getSTOREIDNAME() {
        return this.STOREIDNAME;
    }

    public void setSTOREIDNAME(String STOREIDNAME) {
        this.STOREIDNAME = STOREIDNAME;
    }

    public String getASTOREIDNAME() {
        return this.ASTOREIDNAME;
    }

    public void setASTOREIDNAME(String ASTOREIDNAME) {
        this.ASTOREIDNAME = ASTOREIDNAME;
    }

    public String getBAREAID() {
        return this.BAREAID;
    }

    public void setBAREAID(String BAREAID) {
        this.BAREAID = BAREAID;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * The MOVE-prefixed fields are separate from the unprefixed STOREID, AREAID, LAYERID, LOCX and
     * LOCY. Setting one group never changes the other, so both can be held at once.
     */
    public String getMOVESTOREID() {
        return this.MOVESTOREID;
    }

    public void setMOVESTOREID(String MOVESTOREID) {
        this.MOVESTOREID = MOVESTOREID;
    }

    public String getMOVEAREAID() {
        return this.MOVEAREAID;
    }

    public void setMOVEAREAID(String MOVEAREAID) {
        this.MOVEAREAID = MOVEAREAID;
    }

    public String getMOVELAYERID() {
        return this.MOVELAYERID;
    }

    public void setMOVELAYERID(String MOVELAYERID) {
        this.MOVELAYERID = MOVELAYERID;
    }

    public String getACROSSID() {
        return this.ACROSSID;
    }

    public void setACROSSID(String ACROSSID) {
        this.ACROSSID = ACROSSID;
    }

    public String getMOVELOCX() {
        return this.MOVELOCX;
    }

    public void setMOVELOCX(String MOVELOCX) {
        this.MOVELOCX = MOVELOCX;
    }

    public String getMOVELOCY() {
        return this.MOVELOCY;
    }

    public void setMOVELOCY(String MOVELOCY) {
        this.MOVELOCY = MOVELOCY;
    }

    public String getMOVESTORESORT() {
        return this.MOVESTORESORT;
    }

    public void setMOVESTORESORT(String MOVESTORESORT) {
        this.MOVESTORESORT = MOVESTORESORT;
    }


    public String getLOCY() {
        return this.LOCY;
    }

    public void setLOCY(String LOCY) {
        this.LOCY = LOCY;
    }

    public String getLAYERID() {
        return this.LAYERID;
    }

    public void setLAYERID(String LAYERID) {
        this.LAYERID = LAYERID;
    }

    public String getLOCX() {
        return this.LOCX;
    }

    public void setLOCX(String LOCX) {
        this.LOCX = LOCX;
    }

    public String getSTORESORT() {
        return this.STORESORT;
    }

    public void setSTORESORT(String STORESORT) {
        this.STORESORT = STORESORT;
    }

    public String getSTOREID() {
        return this.STOREID;
    }

    public void setSTOREID(String STOREID) {
        this.STOREID = STOREID;
    }

    public String getMOVEACROSSID() {
        return this.MOVEACROSSID;
    }

    public void setMOVEACROSSID(String MOVEACROSSID) {
        this.MOVEACROSSID = MOVEACROSSID;
    }

    public String getAREAID() {
        return this.AREAID;
    }

    public void setAREAID(String AREAID) {
        this.AREAID = AREAID;
    }


    /**
     * Returns 0 because only strings go into the parcel. The CONTENTS_FILE_DESCRIPTOR bit matters
     * only when file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 45 String fields in the one sequence the Parcel constructor reads, and never
     * consults flags. writeString accepts null, so fields that were never set are sent as null
     * instead of causing a failure.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BSTOREID);
        dest.writeString(COMPID);
        dest.writeString(PRODDATE);
        dest.writeString(PRODTYPE);
        dest.writeString(ASTOREID);
        dest.writeString(ID);
        dest.writeString(PRODWGT);
        dest.writeString(BSTORESORT);
        dest.writeString(BLAYERID);
        dest.writeString(ALOCX);
        dest.writeString(ALOCY);
        dest.writeString(BUNDLEQTY);
        dest.writeString(ALAYERID);
        dest.writeString(TRADENO);
        dest.writeString(PRODWIDTH);
        dest.writeString(GRADE);
        dest.writeString(ASTORESORT);
        dest.writeString(AACROSSID);
        dest.writeString(ORDERNO);
        dest.writeString(BACROSSID);
        dest.writeString(PRODSTUS);
        dest.writeString(BLOCY);
        dest.writeString(PRODTHICK);
        dest.writeString(BLOCX);
        dest.writeString(PRODLEN);
        dest.writeString(ORDERITEM);
        dest.writeString(AAREAID);
        dest.writeString(STOREIDNAME);
        dest.writeString(ASTOREIDNAME);
        dest.writeString(BAREAID);
        // isSelect is written 31st, between BAREAID and MOVESTOREID, matching its read position in
        // the Parcel constructor; isPre has no slot anywhere in this sequence.
        dest.writeString(isSelect);
        dest.writeString(MOVESTOREID);
        dest.writeString(MOVEAREAID);
        dest.writeString(MOVELAYERID);
        dest.writeString(ACROSSID);
        dest.writeString(MOVELOCX);
        dest.writeString(MOVELOCY);
        dest.writeString(MOVESTORESORT);
        dest.writeString(LOCY);
        dest.writeString(LAYERID);
        dest.writeString(LOCX);
        dest.writeString(STORESORT);
        dest.writeString(STOREID);
        dest.writeString(MOVEACROSSID);
        // AREAID is the 45th and last value. A field appended after it here must also be read last
        // in the Parcel constructor.
        dest.writeString(AREAID);
    }
}
