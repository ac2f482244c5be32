/*
 * Carries one record of 39 text fields through Android's Parcel mechanism by implementing
 * Parcelable. A record is built empty and filled through setters, built at once through the
 * all-argument constructor, or rebuilt from a Parcel by CREATOR. writeToParcel and the Parcel
 * constructor form a pair that must move the fields in an identical sequence, because a Parcel
 * holds values by position and not by name. No field is validated, converted or derived: each
 * getter returns exactly what was last stored, null included.
 */
package com.lannoria.family.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String and may be null; Parcel.writeString and readString carry null through,
 * so an unset field comes back null after a round trip.
 */
public class PurchaseConfirm implements Parcelable {

	/**
	 * Declaration order is not the Parcel order: TIMESTAMPN3 is declared first but travels fifth,
	 * after ISSELECT, COMPID, MATRLNO and STEELSITE. Reordering these declarations changes nothing
	 * in the Parcel; the sequence that matters is the one in writeToParcel and the Parcel
	 * constructor.
	 */
	private String TIMESTAMPN3;
	private String COMPID;
	private String MATRLNO;
	private String STEELSITE;
	private String TIMESTAMPN1;
	private String CREDATE;
	private String DRIVER;
	private String UPDTIME;
	private String SPEC;
	private String MEMO;
	private String STORAGESITE;
	private String PONO;
	private String IDCARDNO;
	private String DRIVERTEL;
	private String NUM;
	private String POITEMNO;
	private String UPDDATE;
	private String ENTERNUM;
	private String POITEMPONO;
	private String MEMO2;
	private String CREEMPNO;
	private String ISSUEDATE;
	private String STUS;
	private String ARRIVESITE;
	private String CARTYPE;
	private String ENTERTIME;
	private String ORDERNO;
	private String MEMO1;
	private String ENTERDATE;
	private String RESPEMPL;
	private String APPLYNO;
	private String UPDEMPNO;
	private String CARNO;
	private String MATRLNONAME;
	private String CRETIME;
	private String ENTERDOORNO;
	private String ISSUETIME;
	private String ISSUEEMPNO;
	private String ISSELECT;

	/**
	 * Leaves all 39 fields null; callers fill them through setters.
	 */
	public PurchaseConfirm() {
	}

	/**
	 * Takes its 39 arguments in the same sequence the Parcel uses, starting with ISSELECT, not in
	 * declaration order. Since all are Strings, passing two in the wrong places still compiles and
	 * quietly stores each value under the other's field.
	 */
	public PurchaseConfirm(String ISSELECT, String COMPID, String MATRLNO,
						   String STEELSITE, String TIMESTAMPN3,
						   String TIMESTAMPN1, String CREDATE, String DRIVER,
						   String UPDTIME, String SPEC, String MEMO, String STORAGESITE,
						   String PONO, String IDCARDNO, String DRIVERTEL, String NUM,
						   String POITEMNO, String UPDDATE, String ENTERNUM,
						   String POITEMPONO, String MEMO2, String CREEMPNO,
						   String ISSUEDATE, String STUS, String ARRIVESITE,
						   String CARTYPE, String ENTERTIME, String ORDERNO,
						   String MEMO1, String ENTERDATE, String RESPEMPL,
						   String APPLYNO, String UPDEMPNO, String CARNO,
						   String MATRLNONAME, String CRETIME, String ENTERDOORNO,
						   String ISSUETIME, String ISSUEEMPNO) {
		// Each parameter shadows the field of the same name, so the this. prefix is what stores
		// the value; an assignment without it would only reassign the parameter and leave the
		// field null.
		this.ISSELECT = ISSELECT;
		this.COMPID = COMPID;
		this.MATRLNO = MATRLNO;
		this.STEELSITE = STEELSITE;
		this.TIMESTAMPN3 = TIMESTAMPN3;
		this.TIMESTAMPN1 = TIMESTAMPN1;
		this.CREDATE = CREDATE;
		this.DRIVER = DRIVER;
		this.UPDTIME = UPDTIME;
		this.SPEC = SPEC;
		this.MEMO = MEMO;
		this.STORAGESITE = STORAGESITE;
		this.PONO = PONO;
		this.IDCARDNO = IDCARDNO;
		this.DRIVERTEL = DRIVERTEL;
		this.NUM = NUM;
		this.POITEMNO = POITEMNO;
		this.UPDDATE = UPDDATE;
		this.ENTERNUM = ENTERNUM;
		this.POITEMPONO = POITEMPONO;
		this.MEMO2 = MEMO2;
		this.CREEMPNO = CREEMPNO;
		this.ISSUEDATE = ISSUEDATE;
		this.STUS = STUS;
		this.ARRIVESITE = ARRIVESITE;
		this.CARTYPE = CARTYPE;
		this.ENTERTIME = ENTERTIME;
		this.ORDERNO = ORDERNO;
		this.MEMO1 = MEMO1;
		this.ENTERDATE = ENTERDATE;
		this.RESPEMPL = RESPEMPL;
		this.APPLYNO = APPLYNO;
		this.UPDEMPNO = UPDEMPNO;
		this.CARNO = CARNO;
		this.MATRLNONAME = MATRLNONAME;
		this.CRETIME = CRETIME;
		this.ENTERDOORNO = ENTERDOORNO;
		this.ISSUETIME = ISSUETIME;
		this.ISSUEEMPNO = ISSUEEMPNO;
	}

	/**
	 * Rebuilds a record by reading 39 strings in the exact sequence writeToParcel wrote them. A
	 * Parcel has no field names, so adding, removing or moving one read without the matching write
	 * shifts every later value: dropping the COMPID read would leave COMPID null, put the COMPID
	 * value into MATRLNO, the MATRLNO value into STEELSITE, and so on to the end.
	 */
	protected PurchaseConfirm(Parcel in) {
		ISSELECT = in.readString();
		COMPID = in.readString();
		MATRLNO = in.readString();
		STEELSITE = in.readString();
		TIMESTAMPN3 = in.readString();
		TIMESTAMPN1 = in.readString();
		CREDATE = in.readString();
		DRIVER = in.readString();
		UPDTIME = in.readString();
		SPEC = in.readString();
		MEMO = in.readString();
		STORAGESITE = in.readString();
		PONO = in.readString();
		IDCARDNO = in.readString();
		DRIVERTEL = in.readString();
		NUM = in.readString();
		POITEMNO = in.readString();
		UPDDATE = in.readString();
		ENTERNUM = in.readString();
		POITEMPONO = in.readString();
		MEMO2 = in.readString();
		CREEMPNO = in.readString();
		ISSUEDATE = in.readString();
		STUS = in.readString();
		ARRIVESITE = in.readString();
		CARTYPE = in.readString();
		ENTERTIME = in.readString();
		ORDERNO = in.readString();
		MEMO1 = in.readString();
		ENTERDATE = in.readString();
		RESPEMPL = in.readString();
		APPLYNO = in.readString();
		UPDEMPNO = in.readString();
		CARNO = in.readString();
		MATRLNONAME = in.readString();
		CRETIME = in.readString();
		ENTERDOORNO = in.readString();
		ISSUETIME = in.readString();
		ISSUEEMPNO = in.readString();
	}

	/**
	 * Android requires a public static CREATOR on a Parcelable to rebuild instances when reading
	 * from a Parcel; without it, unparceling this class fails at run time.
	 */
	public static final Creator<PurchaseConfirm> CREATOR = new Creator<PurchaseConfirm>() {
		@Override
		public PurchaseConfirm createFromParcel(Parcel in) {
			return new PurchaseConfirm(in);
		}

		@Override
		public PurchaseConfirm[] newArray(int size) {
			return new PurchaseConfirm[size];
		}
	};

	/**
	 * Each getter and setter below passes its field straight through with no copying, trimming or
	 * checks, and null is accepted and returned as is. All values stay text; nothing here parses
	 * or formats them.
	 */
	public String getISSELECT() {
		return ISSELECT;
	}

	public void setISSELECT(String ISSELECT) {
		this.ISSELECT = ISSELECT;
	}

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

	public String getSTEELSITE() {
		return STEELSITE;
	}

	public void setSTEELSITE(String STEELSITE) {
		this.STEELSITE = STEELSITE;
	}

	public String getTIMESTAMPN3() {
		return TIMESTAMPN3;
	}

	public void setTIMESTAMPN3(String TIMESTAMPN3) {
		this.TIMESTAMPN3 = TIMESTAMPN3;
	}

	public String getTIMESTAMPN1() {
		return TIMESTAMPN1;
	}

	public void setTIMESTAMPN1(String TIMESTAMPN1) {
		this.TIMESTAMPN1 = TIMESTAMPN1;
	}

	public String getCREDATE() {
		return CREDATE;
	}

	public void setCREDATE(String CREDATE) {
		this.CREDATE = CREDATE;
	}

	public String getDRIVER() {
		return DRIVER;
	}

	public void setDRIVER(String DRIVER) {
		this.DRIVER = DRIVER;
	}

	public String getUPDTIME() {
		return UPDTIME;
	}

	public void setUPDTIME(String UPDTIME) {
		this.UPDTIME = UPDTIME;
	}

	public String getSPEC() {
		return SPEC;
	}

	public void setSPEC(String SPEC) {
		this.SPEC = SPEC;
	}

	public String getMEMO() {
		return MEMO;
	}

	public void setMEMO(String MEMO) {
		this.MEMO = MEMO;
	}

	public String getSTORAGESITE() {
		return STORAGESITE;
	}

	public void setSTORAGESITE(String STORAGESITE) {
		this.STORAGESITE = STORAGESITE;
	}

	public String getPONO() {
		return PONO;
	}

	public void setPONO(String PONO) {
		this.PONO = PONO;
	}

	public String getIDCARDNO() {
		return IDCARDNO;
	}

	public void setIDCARDNO(String IDCARDNO) {
		this.IDCARDNO = IDCARDNO;
	}

	public String getDRIVERTEL() {
		return DRIVERTEL;
	}

	public void setDRIVERTEL(String DRIVERTEL) {
		this.DRIVERTEL = DRIVERTEL;
	}

	public String getNUM() {
		return NUM;
	}

	public void setNUM(String NUM) {
		this.NUM = NUM;
	}

	public String getPOITEMNO() {
		return POITEMNO;
	}

	public void setPOITEMNO(String POITEMNO) {
		this.POITEMNO = POITEMNO;
	}

	public String getUPDDATE() {
		return UPDDATE;
	}

	public void setUPDDATE(String UPDDATE) {
		this.UPDDATE = UPDDATE;
	}

	public String getENTERNUM() {
		return ENTERNUM;
	}

	public void setENTERNUM(String ENTERNUM) {
		this.ENTERNUM = ENTERNUM;
	}

	public String getPOITEMPONO() {
		return POITEMPONO;
	}

	public void setPOITEMPONO(String POITEMPONO) {
		this.POITEMPONO = POITEMPONO;
	}

	public String getMEMO2() {
		return MEMO2;
	}

	public void setMEMO2(String MEMO2) {
		this.MEMO2 = MEMO2;
	}

	public String getCREEMPNO() {
		return CREEMPNO;
	}

	public void setCREEMPNO(String CREEMPNO) {
		this.CREEMPNO = CREEMPNO;
	}

	public String getISSUEDATE() {
		return ISSUEDATE;
	}

	public void setISSUEDATE(String ISSUEDATE) {
		this.ISSUEDATE = ISSUEDATE;
	}

	public String getSTUS() {
		return STUS;
	}

	public void setSTUS(String STUS) {
		this.STUS = STUS;
	}

	public String getARRIVESITE() {
		return ARRIVESITE;
	}

	public void setARRIVESITE(String ARRIVESITE) {
		this.ARRIVESITE = ARRIVESITE;
	}

	public String getCARTYPE() {
		return CARTYPE;
	}

	public void setCARTYPE(String CARTYPE) {
		this.CARTYPE = CARTYPE;
	}

	public String getENTERTIME() {
		return ENTERTIME;
	}

	public void setENTERTIME(String ENTERTIME) {
		this.ENTERTIME = ENTERTIME;
	}

	public String getORDERNO() {
		return ORDERNO;
	}

	public void setORDERNO(String ORDERNO) {
		this.ORDERNO = ORDERNO;
	}

	public String getMEMO1() {
		return MEMO1;
	}

	public void setMEMO1(String MEMO1) {
		this.MEMO1 = MEMO1;
	}

	public String getENTERDATE() {
		return ENTERDATE;
	}

	public void setENTERDATE(String ENTERDATE) {
		this.ENTERDATE = ENTERDATE;
	}

	public String getRESPEMPL() {
		return RESPEMPL;
	}

	public void setRESPEMPL(String RESPEMPL) {
		this.RESPEMPL = RESPEMPL;
	}

	public String getAPPLYNO() {
		return APPLYNO;
	}

	public void setAPPLYNO(String APPLYNO) {
		this.APPLYNO = APPLYNO;
	}

	public String getUPDEMPNO() {
		return UPDEMPNO;
	}

	public void setUPDEMPNO(String UPDEMPNO) {
		this.UPDEMPNO = UPDEMPNO;
	}

	public String getCARNO() {
		return CARNO;
	}

	public void setCARNO(String CARNO) {
		this.CARNO = CARNO;
	}

	public String getMATRLNONAME() {
		return MATRLNONAME;
	}

	public void setMATRLNONAME(String MATRLNONAME) {
		this.MATRLNONAME = MATRLNONAME;
	}

	public String getCRETIME() {
		return CRETIME;
	}

	public void setCRETIME(String CRETIME) {
		this.CRETIME = CRETIME;
	}

	public String getENTERDOORNO() {
		return ENTERDOORNO;
	}

	public void setENTERDOORNO(String ENTERDOORNO) {
		this.ENTERDOORNO = ENTERDOORNO;
	}

	public String getISSUETIME() {
		return ISSUETIME;
	}

	public void setISSUETIME(String ISSUETIME) {
		this.ISSUETIME = ISSUETIME;
	}

	public String getISSUEEMPNO() {
		return ISSUEEMPNO;
	}

	public void setISSUEEMPNO(String ISSUEEMPNO) {
		this.ISSUEEMPNO = ISSUEEMPNO;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ISSELECT goes first, matching the first read in the Parcel constructor.
		dest.writeString(ISSELECT);
		dest.writeString(COMPID);
		dest.writeString(MATRLNO);
		dest.writeString(STEELSITE);
		dest.writeString(TIMESTAMPN3);
		dest.writeString(TIMESTAMPN1);
		dest.writeString(CREDATE);
		dest.writeString(DRIVER);
		dest.writeString(UPDTIME);
		dest.writeString(SPEC);
		dest.writeString(MEMO);
		dest.writeString(STORAGESITE);
		dest.writeString(PONO);
		dest.writeString(IDCARDNO);
		dest.writeString(DRIVERTEL);
		dest.writeString(NUM);
		dest.writeString(POITEMNO);
		dest.writeString(UPDDATE);
		dest.writeString(ENTERNUM);
		dest.writeString(POITEMPONO);
		dest.writeString(MEMO2);
		dest.writeString(CREEMPNO);
		dest.writeString(ISSUEDATE);
		dest.writeString(STUS);
		dest.writeString(ARRIVESITE);
		dest.writeString(CARTYPE);
		dest.writeString(ENTERTIME);
		dest.writeString(ORDERNO);
		dest.writeString(MEMO1);
		dest.writeString(ENTERDATE);
		dest.writeString(RESPEMPL);
		dest.writeString(APPLYNO);
		dest.writeString(UPDEMPNO);
		dest.writeString(CARNO);
		dest.writeString(MATRLNONAME);
		dest.writeString(CRETIME);
		dest.writeString(ENTERDOORNO);
		dest.writeString(ISSUETIME);
		// ISSUEEMPNO goes last and is read last, so a new field appended after it needs its read
		// appended after the ISSUEEMPNO read.
		dest.writeString(ISSUEEMPNO);
	}
}
