/*
 * Parcelable bean for one heap or lot record of fifteen strings: order and lot numbers, ids for
 * store, sort and area, layer, location, line, piece count, trade and heat numbers, roll date,
 * updater and an error message. Android rebuilds instances through CREATOR, which calls the parcel
 * constructor, and writeToParcel flattens them. The two must read and write the same fields in the
 * same order, since a Parcel keeps values by position, not by name.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so outside subclasses or this package new instances come
 * from CREATOR.
 */
public class CodeHeap  implements Parcelable{
    private String orderno;
    private String lotno;
    private String id;
    private String storeid;
    private String sortid;
    private String areaid;
    private String layer;
    private String locx;
    private String lineno;
    private String pcs;
    private String tradeno;
    private String heatno;
    private String rolldate;
    private String updateempno;
    private String errorMsg;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If one string is inserted or
     * skipped on only one side, every later field shifts: lotno would receive id, id would receive
     * storeid, and so on down to errorMsg.
     */
    protected CodeHeap(Parcel in) {
        // Parcel.readString returns null where null was written, so null fields survive the round
        // trip.
        orderno = in.readString();
        lotno = in.readString();
        id = in.readString();
        storeid = in.readString();
        sortid = in.readString();
        areaid = in.readString();
        layer = in.readString();
        locx = in.readString();
        lineno = in.readString();
        pcs = in.readString();
        tradeno = in.readString();
        heatno = in.readString();
        rolldate = in.readString();
        updateempno = in.readString();
        errorMsg = in.readString();
    }

    /**
     * Required static field by which Android's Parcelable machinery finds how to rebuild this
     * type.
     */
    public static final Creator<CodeHeap> CREATOR = new Creator<CodeHeap>() {
        @Override
        public CodeHeap createFromParcel(Parcel in) {
            return new CodeHeap(in);
        }

        @Override
        public CodeHeap[] newArray(int size) {
            return new CodeHeap[size];
        }
    };

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getLotno() {
        return lotno;
    }

    public void setLotno(String lotno) {
        this.lotno = lotno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getLocx() {
        return locx;
    }

    public void setLocx(String locx) {
        this.locx = locx;
    }

    public String getLineno() {
        return lineno;
    }

    public void setLineno(String lineno) {
        this.lineno = lineno;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getHeatno() {
        return heatno;
    }

    public void setHeatno(String heatno) {
        this.heatno = heatno;
    }

    public String getRolldate() {
        return rolldate;
    }

    public void setRolldate(String rolldate) {
        this.rolldate = rolldate;
    }

    public String getUpdateempno() {
        return updateempno;
    }

    public void setUpdateempno(String updateempno) {
        this.updateempno = updateempno;
    }

    /**
     * Carries an error message inside the same record, so it travels through the parcel with the
     * data fields.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start of the write sequence; its order defines the read order the parcel constructor
        // must follow.
        dest.writeString(orderno);
        dest.writeString(lotno);
        dest.writeString(id);
        dest.writeString(storeid);
        dest.writeString(sortid);
        dest.writeString(areaid);
        dest.writeString(layer);
        dest.writeString(locx);
        dest.writeString(lineno);
        dest.writeString(pcs);
        dest.writeString(tradeno);
        dest.writeString(heatno);
        dest.writeString(rolldate);
        dest.writeString(updateempno);
        // Written last, so it must stay the last value read in the parcel constructor.
        dest.writeString(errorMsg);
    }
}
