/*
 * Holds one record of twenty string fields, with a getter and setter for each, and passes it
 * between Android components as a Parcelable. CREATOR calls the Parcel constructor, which reads
 * the twenty values in the order writeToParcel writes them. After unparceling, the setters can
 * still change an instance in place.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only declared constructor is the protected Parcel one, so there is no no-argument
 * constructor. Code outside a Parcel can only build an instance from this package, from a subclass
 * or by reflection.
 */
public class TurnLibrary implements Parcelable {



    /**
     * lotnoid : 8E45574
     * pcs : 1
     * wgt : 0.000
     * tradeno :
     * guige : 1*1*1
     * status : 3
     * decode : 撤销移际库成功!
     * storeid : 5A
     * sortid :
     * areaid : PT011
     * layer : 0.
     * locx : -.
     * fromarea : 9Y01
     * carnumber :
     * licenseno :
     * createempno : 1
     * transactor : 123
     * createdate : 2017/12/26 11:04:29
     * errorMsg : NO.1 碳钢板卷常温库 ,A跨7#位,第0.层,-.排
     * statusName : 撤销移际库成功
     */

    private String lotnoid;
    private String pcs;
    /**
     * Kept as text, so a value like the sample's 0.000 keeps its three decimals; this class
     * neither rounds nor parses it.
     */
    private String wgt;
    private String tradeno;
    private String guige;
    /**
     * status and statusName are separate fields. Nothing here derives one from the other, so
     * calling the setter on one leaves the other as it was.
     */
    private String status;
    private String decode;
    private String storeid;
    private String sortid;
    private String areaid;
    /**
     * layer and locx are stored as received, and the sample shows values like 0. and -. for them.
     * Double.parseDouble("-.") throws NumberFormatException, so treat these as text unless they
     * are checked first.
     */
    private String layer;
    private String locx;
    private String fromarea;
    private String carnumber;
    private String licenseno;
    private String createempno;
    private String transactor;
    /**
     * Kept as the text sent, in the slash-and-colon layout shown in the sample; no date parsing
     * happens here.
     */
    private String createdate;
    private String errorMsg;
    private String statusName;

    /**
     * Reads the twenty strings in the same order writeToParcel writes them. Inserting a field in
     * one list but not the other shifts every later value by one; for example, an extra read after
     * wgt would receive the tradeno value.
     */
    protected TurnLibrary(Parcel in) {
        lotnoid = in.readString();
        pcs = in.readString();
        wgt = in.readString();
        tradeno = in.readString();
        guige = in.readString();
        status = in.readString();
        decode = in.readString();
        storeid = in.readString();
        sortid = in.readString();
        areaid = in.readString();
        layer = in.readString();
        locx = in.readString();
        fromarea = in.readString();
        carnumber = in.readString();
        licenseno = in.readString();
        createempno = in.readString();
        transactor = in.readString();
        createdate = in.readString();
        errorMsg = in.readString();
        statusName = in.readString();
    }



    public String getLotnoid() {
        return lotnoid;
    }

    public void setLotnoid(String lotnoid) {
        this.lotnoid = lotnoid;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getWgt() {
        return wgt;
    }

    public void setWgt(String wgt) {
        this.wgt = wgt;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDecode() {
        return decode;
    }

    public void setDecode(String decode) {
        this.decode = decode;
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

    public String getFromarea() {
        return fromarea;
    }

    public void setFromarea(String fromarea) {
        this.fromarea = fromarea;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getLicenseno() {
        return licenseno;
    }

    public void setLicenseno(String licenseno) {
        this.licenseno = licenseno;
    }

    public String getCreateempno() {
        return createempno;
    }

    public void setCreateempno(String createempno) {
        this.createempno = createempno;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns 0 because only strings are held, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, ending with errorMsg and statusName. A new field
     * appended after statusName, both here and in the constructor, leaves every older position
     * where it was.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lotnoid);
        dest.writeString(pcs);
        dest.writeString(wgt);
        dest.writeString(tradeno);
        dest.writeString(guige);
        dest.writeString(status);
        dest.writeString(decode);
        dest.writeString(storeid);
        dest.writeString(sortid);
        dest.writeString(areaid);
        dest.writeString(layer);
        dest.writeString(locx);
        dest.writeString(fromarea);
        dest.writeString(carnumber);
        dest.writeString(licenseno);
        dest.writeString(createempno);
        dest.writeString(transactor);
        dest.writeString(createdate);
        dest.writeString(errorMsg);
        dest.writeString(statusName);
    }

    /**
     * Declared after writeToParcel, but Android still finds it by its required name CREATOR.
     * createFromParcel is the only path in this class that builds an instance.
     */
    public static final Creator<TurnLibrary> CREATOR = new Creator<TurnLibrary>() {
        @Override
        public TurnLibrary createFromParcel(Parcel in) {
            return new TurnLibrary(in);
        }

        @Override
        public TurnLibrary[] newArray(int size) {
            return new TurnLibrary[size];
        }
    };
}
