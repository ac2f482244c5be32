/*
 * Carries one main project record of 11 String fields between Android components as a Parcelable,
 * with the same layout as the detail type. writeToParcel writes the fields in a fixed order,
 * CREATOR calls the Parcel constructor, and that constructor reads them back in the same order.
 * Amounts and dates such as PROJECTAMT, APPLYFEE and APPLYDATE stay as text, with no parsing here.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectCloudMainInfo implements Parcelable {
    private String PROMANAGEDEPTNO;
    private String PROJAPPLYNAME;
    private String PROJTYPE;
    private String PROJECTAMT;
    private String APPLYDATE;
    private String DOMANAGEDEPTNO;
    private String PROJAPPLYNO;
    private String STATUS;
    private String PROJAPPLYRESPEMPNO;
    private String APPLYFEE;
    private String ISSUEEMPNO;

    /**
     * The read order must match the write order in writeToParcel exactly. PROJAPPLYNO is the 7th
     * string in both; if STATUS and PROJAPPLYNO swapped places in only one of the methods, each
     * would come back holding the other's value, with no error raised.
     */
    protected ProjectCloudMainInfo(Parcel in) {
        PROMANAGEDEPTNO = in.readString();
        PROJAPPLYNAME = in.readString();
        PROJTYPE = in.readString();
        PROJECTAMT = in.readString();
        APPLYDATE = in.readString();
        DOMANAGEDEPTNO = in.readString();
        PROJAPPLYNO = in.readString();
        STATUS = in.readString();
        PROJAPPLYRESPEMPNO = in.readString();
        APPLYFEE = in.readString();
        ISSUEEMPNO = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling. Since
     * the only constructor is protected, code outside the package and its subclasses obtains
     * instances through it.
     */
    public static final Creator<ProjectCloudMainInfo> CREATOR = new Creator<ProjectCloudMainInfo>() {
        @Override
        public ProjectCloudMainInfo createFromParcel(Parcel in) {
            return new ProjectCloudMainInfo(in);
        }

        @Override
        public ProjectCloudMainInfo[] newArray(int size) {
            return new ProjectCloudMainInfo[size];
        }
    };

    /**
     * flags is not consulted; a null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PROMANAGEDEPTNO);
        dest.writeString(PROJAPPLYNAME);
        dest.writeString(PROJTYPE);
        dest.writeString(PROJECTAMT);
        dest.writeString(APPLYDATE);
        dest.writeString(DOMANAGEDEPTNO);
        dest.writeString(PROJAPPLYNO);
        dest.writeString(STATUS);
        dest.writeString(PROJAPPLYRESPEMPNO);
        dest.writeString(APPLYFEE);
        dest.writeString(ISSUEEMPNO);
    }

    /**
     * 0 means no special contents, such as file descriptors, are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPROMANAGEDEPTNO() {
        return PROMANAGEDEPTNO;
    }

    public void setPROMANAGEDEPTNO(String PROMANAGEDEPTNO) {
        this.PROMANAGEDEPTNO = PROMANAGEDEPTNO;
    }

    public String getPROJAPPLYNAME() {
        return PROJAPPLYNAME;
    }

    public void setPROJAPPLYNAME(String PROJAPPLYNAME) {
        this.PROJAPPLYNAME = PROJAPPLYNAME;
    }

    public String getPROJTYPE() {
        return PROJTYPE;
    }

    public void setPROJTYPE(String PROJTYPE) {
        this.PROJTYPE = PROJTYPE;
    }

    public String getPROJECTAMT() {
        return PROJECTAMT;
    }

    public void setPROJECTAMT(String PROJECTAMT) {
        this.PROJECTAMT = PROJECTAMT;
    }

    public String getAPPLYDATE() {
        return APPLYDATE;
    }

    public void setAPPLYDATE(String APPLYDATE) {
        this.APPLYDATE = APPLYDATE;
    }

    public String getDOMANAGEDEPTNO() {
        return DOMANAGEDEPTNO;
    }

    public void setDOMANAGEDEPTNO(String DOMANAGEDEPTNO) {
        this.DOMANAGEDEPTNO = DOMANAGEDEPTNO;
    }

    public String getPROJAPPLYNO() {
        return PROJAPPLYNO;
    }

    public void setPROJAPPLYNO(String PROJAPPLYNO) {
        this.PROJAPPLYNO = PROJAPPLYNO;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPROJAPPLYRESPEMPNO() {
        return PROJAPPLYRESPEMPNO;
    }

    public void setPROJAPPLYRESPEMPNO(String PROJAPPLYRESPEMPNO) {
        this.PROJAPPLYRESPEMPNO = PROJAPPLYRESPEMPNO;
    }

    public String getAPPLYFEE() {
        return APPLYFEE;
    }

    public void setAPPLYFEE(String APPLYFEE) {
        this.APPLYFEE = APPLYFEE;
    }

    public String getISSUEEMPNO() {
        return ISSUEEMPNO;
    }

    public void setISSUEEMPNO(String ISSUEEMPNO) {
        this.ISSUEEMPNO = ISSUEEMPNO;
    }

}
