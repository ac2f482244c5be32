/*
 * Holds one record of text fields as a mutable data holder: each private field is a String paired
 * with a public getter that returns it and a public setter that replaces it. No method reads more
 * than one field, so fields can be set in any order and read at any time. Nothing is parsed,
 * checked or defaulted here; a field left unset reads as null, and dates, times, weights and
 * numbers stay in whatever string form the caller stored.
 */
package com.lannoria.family.model;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; a new instance
 * starts with every field null and is filled through the setters one at a time.
 */
public class LogisticBean {
    /**
     * Field names are in upper case and the accessor names reuse them letter for letter, so
     * setRENTERTIME writes RENTERTIME; renaming a field means renaming both of its accessors to
     * keep that pairing.
     */
    private String RENTERTIME;
    private String TRANSCOMPID;
    private String PLATENO;
    private String SIGNTIME;
    private String CREDATE;
    private String TO;
    /**
     * TIMESTAMPN is a separate field from TIMESTAMP further down; setting one leaves the other
     * untouched.
     */
    private String TIMESTAMPN;
    private String ISTRANSIT;
    private String CUSTOMNOS;
    private String DRIVER;
    private String UPDTIME;
    private String IDENTITYID;
    private String RENTERDATE;
    /**
     * WEIGHT is held as a String, so a value such as "12.5" is kept as text and no arithmetic or
     * range check happens in this class; a caller that needs a number must parse it and handle a
     * null or non-numeric value itself.
     */
    private String WEIGHT;
    private String SIGNDATE;
    private String RENTERGATE;
    private String DOSINGEMP;
    private String UPDDATE;
    private String CREEMPNO;
    /**
     * STUS and STUSWX are independent fields; the setter of each assigns only its own field, so
     * writing one never updates the other.
     */
    private String STUS;
    private String PENTERGATE;
    private String DISPLISTNOS;
    private String ENTERTIME;
    private String TELEPHONE;
    private String STUSWX;
    private String ENTERDATE;
    private String UPDEMPNO;
    private String CRETIME;
    private String ROUTGATE;
    private String TIMESTAMP;
    private String SIGNEMPNAME;
    private String ROUTTIME;
    private String ROUTDATE;
    private String STORENAME;
    /**
     * The queue start and end each keep their date and time in separate fields, so a full moment
     * needs both parts read together, for example QUEUESTARTDATE with QUEUESTARTTIME; the class
     * does not check that both are set or that the end follows the start.
     */
    private String QUEUESTARTDATE;
    private String QUEUEENDTIME;
    private String QUEUESTARTTIME;
    private String QUEUEENDDATE;
    private String STORENO;
    private String VEHICLENAME;
    /**
     * STRMEMO3 is declared before STRMEMO1 and STRMEMO2; declaration order has no effect on
     * behavior, since each field is reached only through its own accessors.
     */
    private String STRMEMO3;
    private String QUEUETIME;
    private String STRMEMO1;
    private String STRMEMO2;
    private String QUEUEDATE;
    private String TYPE;

    /**
     * Returns the stored reference as is, which is null until setRENTERTIME has been called and
     * may also be an empty string if that is what was stored.
     */
    public String getRENTERTIME() {
        return RENTERTIME;
    }

    /**
     * Overwrites the previous value with no validation, and passing null clears it; because String
     * is immutable, keeping the caller's reference cannot let later changes leak into this object.
     */
    public void setRENTERTIME(String RENTERTIME) {
        this.RENTERTIME = RENTERTIME;
    }

    public String getTRANSCOMPID() {
        return TRANSCOMPID;
    }

    public void setTRANSCOMPID(String TRANSCOMPID) {
        this.TRANSCOMPID = TRANSCOMPID;
    }

    public String getPLATENO() {
        return PLATENO;
    }

    public void setPLATENO(String PLATENO) {
        this.PLATENO = PLATENO;
    }

    public String getSIGNTIME() {
        return SIGNTIME;
    }

    public void setSIGNTIME(String SIGNTIME) {
        this.SIGNTIME = SIGNTIME;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getTO() {
        return TO;
    }

    public void setTO(String TO) {
        this.TO = TO;
    }

    public String getTIMESTAMPN() {
        return TIMESTAMPN;
    }

    public void setTIMESTAMPN(String TIMESTAMPN) {
        this.TIMESTAMPN = TIMESTAMPN;
    }

    public String getISTRANSIT() {
        return ISTRANSIT;
    }

    public void setISTRANSIT(String ISTRANSIT) {
        this.ISTRANSIT = ISTRANSIT;
    }

    public String getCUSTOMNOS() {
        return CUSTOMNOS;
    }

    public void setCUSTOMNOS(String CUSTOMNOS) {
        this.CUSTOMNOS = CUSTOMNOS;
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

    public String getIDENTITYID() {
        return IDENTITYID;
    }

    public void setIDENTITYID(String IDENTITYID) {
        this.IDENTITYID = IDENTITYID;
    }

    public String getRENTERDATE() {
        return RENTERDATE;
    }

    public void setRENTERDATE(String RENTERDATE) {
        this.RENTERDATE = RENTERDATE;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    /**
     * Any text is accepted, including "" and "abc"; a later Double.parseDouble on such a value
     * would fail in the caller, not here.
     */
    public void setWEIGHT(String WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public String getSIGNDATE() {
        return SIGNDATE;
    }

    public void setSIGNDATE(String SIGNDATE) {
        this.SIGNDATE = SIGNDATE;
    }

    public String getRENTERGATE() {
        return RENTERGATE;
    }

    public void setRENTERGATE(String RENTERGATE) {
        this.RENTERGATE = RENTERGATE;
    }

    public String getDOSINGEMP() {
        return DOSINGEMP;
    }

    public void setDOSINGEMP(String DOSINGEMP) {
        this.DOSINGEMP = DOSINGEMP;
    }

    public String getUPDDATE() {
        return UPDDATE;
    }

    public void setUPDDATE(String UPDDATE) {
        this.UPDDATE = UPDDATE;
    }

    public String getCREEMPNO() {
        return CREEMPNO;
    }

    public void setCREEMPNO(String CREEMPNO) {
        this.CREEMPNO = CREEMPNO;
    }

    public String getSTUS() {
        return STUS;
    }

    public void setSTUS(String STUS) {
        this.STUS = STUS;
    }

    public String getPENTERGATE() {
        return PENTERGATE;
    }

    public void setPENTERGATE(String PENTERGATE) {
        this.PENTERGATE = PENTERGATE;
    }

    public String getDISPLISTNOS() {
        return DISPLISTNOS;
    }

    public void setDISPLISTNOS(String DISPLISTNOS) {
        this.DISPLISTNOS = DISPLISTNOS;
    }

    public String getENTERTIME() {
        return ENTERTIME;
    }

    public void setENTERTIME(String ENTERTIME) {
        this.ENTERTIME = ENTERTIME;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public void setTELEPHONE(String TELEPHONE) {
        this.TELEPHONE = TELEPHONE;
    }

    public String getSTUSWX() {
        return STUSWX;
    }

    public void setSTUSWX(String STUSWX) {
        this.STUSWX = STUSWX;
    }

    public String getENTERDATE() {
        return ENTERDATE;
    }

    public void setENTERDATE(String ENTERDATE) {
        this.ENTERDATE = ENTERDATE;
    }

    public String getUPDEMPNO() {
        return UPDEMPNO;
    }

    public void setUPDEMPNO(String UPDEMPNO) {
        this.UPDEMPNO = UPDEMPNO;
    }

    public String getCRETIME() {
        return CRETIME;
    }

    public void setCRETIME(String CRETIME) {
        this.CRETIME = CRETIME;
    }

    public String getROUTGATE() {
        return ROUTGATE;
    }

    public void setROUTGATE(String ROUTGATE) {
        this.ROUTGATE = ROUTGATE;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    /**
     * Stores the timestamp as text with no format rule, so TIMESTAMP and TIMESTAMPN may hold
     * values in different formats.
     */
    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public String getSIGNEMPNAME() {
        return SIGNEMPNAME;
    }

    public void setSIGNEMPNAME(String SIGNEMPNAME) {
        this.SIGNEMPNAME = SIGNEMPNAME;
    }

    public String getROUTTIME() {
        return ROUTTIME;
    }

    public void setROUTTIME(String ROUTTIME) {
        this.ROUTTIME = ROUTTIME;
    }

    public String getROUTDATE() {
        return ROUTDATE;
    }

    public void setROUTDATE(String ROUTDATE) {
        this.ROUTDATE = ROUTDATE;
    }

    public String getSTORENAME() {
        return STORENAME;
    }

    public void setSTORENAME(String STORENAME) {
        this.STORENAME = STORENAME;
    }

    public String getQUEUESTARTDATE() {
        return QUEUESTARTDATE;
    }

    public void setQUEUESTARTDATE(String QUEUESTARTDATE) {
        this.QUEUESTARTDATE = QUEUESTARTDATE;
    }

    public String getQUEUEENDTIME() {
        return QUEUEENDTIME;
    }

    public void setQUEUEENDTIME(String QUEUEENDTIME) {
        this.QUEUEENDTIME = QUEUEENDTIME;
    }

    public String getQUEUESTARTTIME() {
        return QUEUESTARTTIME;
    }

    public void setQUEUESTARTTIME(String QUEUESTARTTIME) {
        this.QUEUESTARTTIME = QUEUESTARTTIME;
    }

    public String getQUEUEENDDATE() {
        return QUEUEENDDATE;
    }

    public void setQUEUEENDDATE(String QUEUEENDDATE) {
        this.QUEUEENDDATE = QUEUEENDDATE;
    }

    public String getSTORENO() {
        return STORENO;
    }

    public void setSTORENO(String STORENO) {
        this.STORENO = STORENO;
    }

    public String getVEHICLENAME() {
        return VEHICLENAME;
    }

    public void setVEHICLENAME(String VEHICLENAME) {
        this.VEHICLENAME = VEHICLENAME;
    }

    public String getSTRMEMO3() {
        return STRMEMO3;
    }

    public void setSTRMEMO3(String STRMEMO3) {
        this.STRMEMO3 = STRMEMO3;
    }

    public String getQUEUETIME() {
        return QUEUETIME;
    }

    public void setQUEUETIME(String QUEUETIME) {
        this.QUEUETIME = QUEUETIME;
    }

    public String getSTRMEMO1() {
        return STRMEMO1;
    }

    public void setSTRMEMO1(String STRMEMO1) {
        this.STRMEMO1 = STRMEMO1;
    }

    public String getSTRMEMO2() {
        return STRMEMO2;
    }

    public void setSTRMEMO2(String STRMEMO2) {
        this.STRMEMO2 = STRMEMO2;
    }

    public String getQUEUEDATE() {
        return QUEUEDATE;
    }

    public void setQUEUEDATE(String QUEUEDATE) {
        this.QUEUEDATE = QUEUEDATE;
    }

    /**
     * TYPE is free-form text; no set of allowed values is enforced, so any code that branches on
     * it must handle unknown or null values itself.
     */
    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
