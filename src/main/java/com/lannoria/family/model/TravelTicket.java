/*
 * Holds one record of fifteen string fields, several of them amounts and dates, and passes it
 * between Android components as a Parcelable. The public constructor fills eleven fields.
 * invoiceName, statusCode, refnoa and refnoc start as null and get values only from their setters
 * or from a Parcel. writeToParcel writes all fifteen fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both lists must
 * change together.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 差旅费Bean
 */

public class TravelTicket implements Parcelable {

    private String compId;          //公司代号
    private String billNo;          //单据类型
    private String invoiceIndex;    //单据号码
    private String srlNo;
    private String invoiceNo;       //单据编号
    private String invoiceDate;     //单据日期
    private String invoiceType;     //单据型态
    /**
     * The amounts are kept as text exactly as received, so a value such as 100.50 keeps its
     * trailing zero; parsing into numbers is left to the caller.
     */
    private String netTaxAmt;       //税前金额
    private String taxAmt;          //税额
    private String invoiceAmt;      //本币发票金额
    private String invoiceName;     //客户名称或供货商代号
    private String invoiceTypeName; //类型名称
    /**
     * Because this is a String, compare it with "0", "1" or "2" using equals, not with an int. The
     * public constructor never sets it, so it stays null until setStatusCode or a Parcel fills it.
     */
    private String statusCode;      //0:签核中  1:已核准  2:未核准
    private String refnoa;
    private String refnoc;

    /**
     * Arguments go to fields by position with no checks. Swapping two adjacent String arguments,
     * say netTaxAmt and taxAmt, still compiles and stores each value in the other's field.
     */
    public TravelTicket(String compId, String billNo, String invoiceIndex, String srlNo, String invoiceNo,
                        String invoiceDate, String invoiceType, String netTaxAmt, String taxAmt,
                        String invoiceAmt, String invoiceTypeName) {
        this.compId = compId;
        this.billNo = billNo;
        this.invoiceIndex = invoiceIndex;
        this.srlNo = srlNo;
        this.invoiceNo = invoiceNo;
        this.invoiceDate = invoiceDate;
        this.invoiceType = invoiceType;
        this.netTaxAmt = netTaxAmt;
        this.taxAmt = taxAmt;
        this.invoiceAmt = invoiceAmt;
        this.invoiceTypeName = invoiceTypeName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel keeps no
     * field names. If the invoiceName read were dropped, invoiceTypeName would get the invoiceName
     * value, statusCode would get the invoiceTypeName value, and so on down to refnoc.
     */
    protected TravelTicket(Parcel in) {
        compId = in.readString();
        billNo = in.readString();
        invoiceIndex = in.readString();
        srlNo = in.readString();
        invoiceNo = in.readString();
        invoiceDate = in.readString();
        invoiceType = in.readString();
        netTaxAmt = in.readString();
        taxAmt = in.readString();
        invoiceAmt = in.readString();
        invoiceName = in.readString();
        invoiceTypeName = in.readString();
        statusCode = in.readString();
        refnoa = in.readString();
        refnoc = in.readString();
    }

    /**
     * Android finds this static field by its required name CREATOR and uses it to rebuild
     * instances. newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<TravelTicket> CREATOR = new Creator<TravelTicket>() {
        @Override
        public TravelTicket createFromParcel(Parcel in) {
            return new TravelTicket(in);
        }

        @Override
        public TravelTicket[] newArray(int size) {
            return new TravelTicket[size];
        }
    };

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getInvoiceIndex() {
        return invoiceIndex;
    }

    public void setInvoiceIndex(String invoiceIndex) {
        this.invoiceIndex = invoiceIndex;
    }

    public String getSrlNo() {
        return srlNo;
    }

    public void setSrlNo(String srlNo) {
        this.srlNo = srlNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getNetTaxAmt() {
        return netTaxAmt;
    }

    public void setNetTaxAmt(String netTaxAmt) {
        this.netTaxAmt = netTaxAmt;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getInvoiceAmt() {
        return invoiceAmt;
    }

    public void setInvoiceAmt(String invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public void setInvoiceTypeName(String invoiceTypeName) {
        this.invoiceTypeName = invoiceTypeName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getRefnoa() {
        return refnoa;
    }

    public void setRefnoa(String refnoa) {
        this.refnoa = refnoa;
    }

    public String getRefnoc() {
        return refnoc;
    }

    public void setRefnoc(String refnoc) {
        this.refnoc = refnoc;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the four the public constructor leaves null. writeString
     * accepts null and readString gives null back, so an unset field comes back unset; flags is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(compId);
        dest.writeString(billNo);
        dest.writeString(invoiceIndex);
        dest.writeString(srlNo);
        dest.writeString(invoiceNo);
        dest.writeString(invoiceDate);
        dest.writeString(invoiceType);
        dest.writeString(netTaxAmt);
        dest.writeString(taxAmt);
        dest.writeString(invoiceAmt);
        dest.writeString(invoiceName);
        dest.writeString(invoiceTypeName);
        dest.writeString(statusCode);
        dest.writeString(refnoa);
        dest.writeString(refnoc);
    }
}
