/*
 * Wraps a response made of a msg string, a status string and a list of row beans. The wrapper and
 * each nested bean are plain mutable holders whose getters and setters store and return values
 * without checks.
 */
package com.lannoria.family.model;

import java.util.List;

/**
 * backMsg is null until setBackMsg is called, so callers must check it before iterating. The
 * setter keeps the caller's list reference, so later changes to that list show through getBackMsg.
 */
public class CustomDetail {

    private String msg;
    private String status;
    /**
     * As a List of the nested bean, one response can carry zero or more rows. An empty list and
     * null are distinct states and both need handling.
     */
    private List<BackMsgBean> backMsg;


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

    public List<BackMsgBean> getBackMsg() {
        return backMsg;
    }

    /**
     * Passing null clears the list; nothing prevents it.
     */
    public void setBackMsg(List<BackMsgBean> backMsg) {
        this.backMsg = backMsg;
    }

    /**
     * Declared static so it can be instantiated without an outer CustomDetail, which lets each
     * list element be created on its own. Every field is a String, so any value used as a number
     * has to be parsed by the caller.
     */
    public static class BackMsgBean {

        /**
         * All sixteen fields start as null. None is derived from another, so the setters can run
         * in any order.
         */
        private String DELIDATE;
        private String PRODSPECNO;
        private String ELCMANU;
        private String ORDERLENGTH;
        private String SPECREQB;
        private String SPECREQA;
        private String ROWID;
        private String SPECREQE;
        private String SPECREQF;
        private String ORDERWIDTH;
        private String SPECREQC;
        private String SPECREQD;
        private String COMMENTNO;
        private String WGT;
        private String ORDERTHICK;
        private String ITEMNO;

        public String getPRODSPECNO() {
            return PRODSPECNO;
        }

        public void setPRODSPECNO(String PRODSPECNO) {
            this.PRODSPECNO = PRODSPECNO;
        }

        public String getITEMNO() {
            return ITEMNO;
        }

        public void setITEMNO(String ITEMNO) {
            this.ITEMNO = ITEMNO;
        }

        public String getELCMANU() {
            return ELCMANU;
        }

        public void setELCMANU(String ELCMANU) {
            this.ELCMANU = ELCMANU;
        }

        public String getORDERLENGTH() {
            return ORDERLENGTH;
        }

        public void setORDERLENGTH(String ORDERLENGTH) {
            this.ORDERLENGTH = ORDERLENGTH;
        }

        public String getSPECREQB() {
            return SPECREQB;
        }

        public void setSPECREQB(String SPECREQB) {
            this.SPECREQB = SPECREQB;
        }

        public String getSPECREQA() {
            return SPECREQA;
        }

        public void setSPECREQA(String SPECREQA) {
            this.SPECREQA = SPECREQA;
        }

        public String getROWID() {
            return ROWID;
        }

        public void setROWID(String ROWID) {
            this.ROWID = ROWID;
        }

        public String getSPECREQE() {
            return SPECREQE;
        }

        public void setSPECREQE(String SPECREQE) {
            this.SPECREQE = SPECREQE;
        }

        public String getSPECREQF() {
            return SPECREQF;
        }

        public void setSPECREQF(String SPECREQF) {
            this.SPECREQF = SPECREQF;
        }

        public String getORDERWIDTH() {
            return ORDERWIDTH;
        }

        public void setORDERWIDTH(String ORDERWIDTH) {
            this.ORDERWIDTH = ORDERWIDTH;
        }

        public String getDELIDATE() {
            return DELIDATE;
        }

        public void setDELIDATE(String DELIDATE) {
            this.DELIDATE = DELIDATE;
        }

        public String getSPECREQC() {
            return SPECREQC;
        }

        public void setSPECREQC(String SPECREQC) {
            this.SPECREQC = SPECREQC;
        }

        public String getSPECREQD() {
            return SPECREQD;
        }

        public void setSPECREQD(String SPECREQD) {
            this.SPECREQD = SPECREQD;
        }

        public String getCOMMENTNO() {
            return COMMENTNO;
        }

        public void setCOMMENTNO(String COMMENTNO) {
            this.COMMENTNO = COMMENTNO;
        }

        public String getWGT() {
            return WGT;
        }

        public void setWGT(String WGT) {
            this.WGT = WGT;
        }

        public String getORDERTHICK() {
            return ORDERTHICK;
        }

        public void setORDERTHICK(String ORDERTHICK) {
            this.ORDERTHICK = ORDERTHICK;
        }
    }
}
