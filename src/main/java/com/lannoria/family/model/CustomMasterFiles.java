/*
 * Wraps a response with a msg string, a status string and one nested bean of twenty-seven String
 * fields. Unlike the list-based wrappers in this package, backMsg here holds a single bean, so
 * this class accepts one object rather than an array. All getters and setters pass values through
 * unchanged.
 */
package com.lannoria.family.model;

/**
 * The implicit no-argument constructor leaves all three fields null. A caller chaining
 * getBackMsg().getXxx() must first check backMsg for null or risk a NullPointerException.
 */
public class CustomMasterFiles {

    /**
     * This is a single reference, not a collection, so setting a new bean replaces the earlier one
     * entirely rather than adding to it.
     */
    private BackMsgBean backMsg;
    /**
     * The wrapper's status is a separate field from the STATUS inside the nested bean, and setting
     * one leaves the other unchanged.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BackMsgBean getBackMsg() {
        return backMsg;
    }

    public void setBackMsg(BackMsgBean backMsg) {
        this.backMsg = backMsg;
    }

    /**
     * Static nested class, so it can be built and filled on its own and then handed to setBackMsg.
     * It keeps no reference back to the wrapper, so one bean can be attached to several wrappers,
     * and a change made through one shows in all.
     */
    public static class BackMsgBean {

        /**
         * Each of the twenty-seven fields is an independent String that starts as null. None is
         * computed from another, and no accessor validates format, so any text, including an empty
         * string, is stored exactly as set.
         */
        private String COMPID;
        private String STOREHOUSE;
        private String SALESORG;
        private String CREDATE;
        private String VIEW;
        private String SALESMANNO;
        private String CREEMPNO;
        private String TECHMEMO;
        private String COUNTWGTMODE;
        private String LOGISTICS;
        private String DELIDATE;
        private String STATUS;
        private String OUTSOURCING;
        private String CRCY;
        private String PRODTYPE;
        private String VALIDDATE;
        private String SPECIALCHECK;
        private String SEARCHREVISION;
        private String CUSTNO;
        private String ISSPOT;
        private String COMMENTNO;
        private String FACTORY;
        private String PRICETYPE;
        private String RESULT;
        private String REMARK;
        private String UPTDATE;
        private String UPTEMPNO;

        public String getCOMPID() {
            return COMPID;
        }

        public void setCOMPID(String COMPID) {
            this.COMPID = COMPID;
        }

        public String getSALESORG() {
            return SALESORG;
        }

        public void setSALESORG(String SALESORG) {
            this.SALESORG = SALESORG;
        }

        public String getVIEW() {
            return VIEW;
        }

        public void setVIEW(String VIEW) {
            this.VIEW = VIEW;
        }

        public String getOUTSOURCING() {
            return OUTSOURCING;
        }

        public void setOUTSOURCING(String OUTSOURCING) {
            this.OUTSOURCING = OUTSOURCING;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getSTATUS() {
            return STATUS;
        }

        /**
         * Changes only the bean's own STATUS field; the outer status is untouched.
         */
        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getPRODTYPE() {
            return PRODTYPE;
        }

        public void setPRODTYPE(String PRODTYPE) {
            this.PRODTYPE = PRODTYPE;
        }

        public String getCUSTNO() {
            return CUSTNO;
        }

        public void setCUSTNO(String CUSTNO) {
            this.CUSTNO = CUSTNO;
        }

        public String getUPTEMPNO() {
            return UPTEMPNO;
        }

        public void setUPTEMPNO(String UPTEMPNO) {
            this.UPTEMPNO = UPTEMPNO;
        }

        public String getDELIDATE() {
            return DELIDATE;
        }

        public void setDELIDATE(String DELIDATE) {
            this.DELIDATE = DELIDATE;
        }

        public String getSEARCHREVISION() {
            return SEARCHREVISION;
        }

        public void setSEARCHREVISION(String SEARCHREVISION) {
            this.SEARCHREVISION = SEARCHREVISION;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getISSPOT() {
            return ISSPOT;
        }

        public void setISSPOT(String ISSPOT) {
            this.ISSPOT = ISSPOT;
        }

        public String getFACTORY() {
            return FACTORY;
        }

        public void setFACTORY(String FACTORY) {
            this.FACTORY = FACTORY;
        }

        public String getTECHMEMO() {
            return TECHMEMO;
        }

        public void setTECHMEMO(String TECHMEMO) {
            this.TECHMEMO = TECHMEMO;
        }

        public String getLOGISTICS() {
            return LOGISTICS;
        }

        public void setLOGISTICS(String LOGISTICS) {
            this.LOGISTICS = LOGISTICS;
        }

        public String getVALIDDATE() {
            return VALIDDATE;
        }

        public void setVALIDDATE(String VALIDDATE) {
            this.VALIDDATE = VALIDDATE;
        }

        public String getCOUNTWGTMODE() {
            return COUNTWGTMODE;
        }

        public void setCOUNTWGTMODE(String COUNTWGTMODE) {
            this.COUNTWGTMODE = COUNTWGTMODE;
        }

        public String getSTOREHOUSE() {
            return STOREHOUSE;
        }

        public void setSTOREHOUSE(String STOREHOUSE) {
            this.STOREHOUSE = STOREHOUSE;
        }

        public String getCREEMPNO() {
            return CREEMPNO;
        }

        public void setCREEMPNO(String CREEMPNO) {
            this.CREEMPNO = CREEMPNO;
        }

        public String getSPECIALCHECK() {
            return SPECIALCHECK;
        }

        public void setSPECIALCHECK(String SPECIALCHECK) {
            this.SPECIALCHECK = SPECIALCHECK;
        }

        public String getSALESMANNO() {
            return SALESMANNO;
        }

        public void setSALESMANNO(String SALESMANNO) {
            this.SALESMANNO = SALESMANNO;
        }

        public String getUPTDATE() {
            return UPTDATE;
        }

        public void setUPTDATE(String UPTDATE) {
            this.UPTDATE = UPTDATE;
        }

        public String getCRCY() {
            return CRCY;
        }

        public void setCRCY(String CRCY) {
            this.CRCY = CRCY;
        }

        public String getCOMMENTNO() {
            return COMMENTNO;
        }

        public void setCOMMENTNO(String COMMENTNO) {
            this.COMMENTNO = COMMENTNO;
        }

        public String getPRICETYPE() {
            return PRICETYPE;
        }

        public void setPRICETYPE(String PRICETYPE) {
            // Like every setter here, it assigns the reference as given and accepts null.
            this.PRICETYPE = PRICETYPE;
        }
    }
}
