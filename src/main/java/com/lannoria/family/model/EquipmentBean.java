/*
 * Carries an eight-field text record that Android can pass between components as a Parcel. All
 * amounts and quantities are Strings, so no arithmetic or rounding happens here and readers parse
 * them themselves. The field order in writeToParcel must match the order in the Parcel constructor
 * exactly, or values land in the wrong fields.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EquipmentBean implements Parcelable {

    private String COMPID;//	-地磅编号
    private String MATRLNO;//	-物料号
    private String ENDAMT;//	-期末金额
    private String LOCNO;//	-储存地点
    private String ENDQTY;//	-期末数量
    private String CNMDESC;//	-品名(中文)
    private String NUM;// 保產量
    private String LAYERDESC;// 层别

    /**
     * Reads in the order COMPID, MATRLNO, ENDAMT, LOCNO, ENDQTY, CNMDESC, NUM, LAYERDESC.
     * Inserting a field in the middle shifts every later value by one position.
     */
    protected EquipmentBean(Parcel in) {
        COMPID = in.readString();
        MATRLNO = in.readString();
        ENDAMT = in.readString();
        LOCNO = in.readString();
        ENDQTY = in.readString();
        CNMDESC = in.readString();
        NUM = in.readString();
        LAYERDESC = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray gives an array of the
     * requested size with null entries.
     */
    public static final Creator<EquipmentBean> CREATOR = new Creator<EquipmentBean>() {
        @Override
        public EquipmentBean createFromParcel(Parcel in) {
            return new EquipmentBean(in);
        }

        @Override
        public EquipmentBean[] newArray(int size) {
            return new EquipmentBean[size];
        }
    };

    public String getCOMPID() {
        return COMPID;
    }

    public void setCOMPID(String COMPID) {
        this.COMPID = COMPID;
    }

    public String getMATRLNO() {
        return MATRLNO;
    }

    public void setMATRLNO(String MATRLNO) {
        this.MATRLNO = MATRLNO;
    }

    public String getENDAMT() {
        return ENDAMT;
    }

    public void setENDAMT(String ENDAMT) {
        this.ENDAMT = ENDAMT;
    }

    public String getLOCNO() {
        return LOCNO;
    }

    public void setLOCNO(String LOCNO) {
        this.LOCNO = LOCNO;
    }

    public String getENDQTY() {
        return ENDQTY;
    }

    public void setENDQTY(String ENDQTY) {
        this.ENDQTY = ENDQTY;
    }

    public String getCNMDESC() {
        return CNMDESC;
    }

    public void setCNMDESC(String CNMDESC) {
        this.CNMDESC = CNMDESC;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getLAYERDESC() {
        return LAYERDESC;
    }

    public void setLAYERDESC(String LAYERDESC) {
        this.LAYERDESC = LAYERDESC;
    }

    /**
     * Returns 0 since no field needs special Parcel handling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(COMPID);
        dest.writeString(MATRLNO);
        dest.writeString(ENDAMT);
        dest.writeString(LOCNO);
        dest.writeString(ENDQTY);
        dest.writeString(CNMDESC);
        dest.writeString(NUM);
        dest.writeString(LAYERDESC);
    }


}
