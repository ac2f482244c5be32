/*
 * Wraps a msg string, a status string and a list of six-field String beans. All are exposed
 * through getters and setters that store and return values unchanged.
 */
package com.lannoria.family.model;

import java.util.List;

public class CustomOrder {

    private String msg;
    private String status;
    /**
     * This is null until setBackMsg runs. The setter keeps the passed list itself, so callers see
     * later changes to it, and both null and an empty list must be handled before iterating.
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

    public void setBackMsg(List<BackMsgBean> backMsg) {
        this.backMsg = backMsg;
    }

    /**
     * Static so list elements can be created without an outer CustomOrder. Every field starts
     * null, and nothing checks the values set.
     */
    public static class BackMsgBean {

        private String DELIDATE;
        private String COMMENTNO;
        private String SALESORG;
        private String FACTORY;
        private String ROWID;
        private String CUSTNO;

        public String getDELIDATE() {
            return DELIDATE;
        }

        public void setDELIDATE(String DELIDATE) {
            this.DELIDATE = DELIDATE;
        }

        public String getSALESORG() {
            return SALESORG;
        }

        public void setSALESORG(String SALESORG) {
            this.SALESORG = SALESORG;
        }

        public String getCOMMENTNO() {
            return COMMENTNO;
        }

        public void setCOMMENTNO(String COMMENTNO) {
            this.COMMENTNO = COMMENTNO;
        }

        public String getFACTORY() {
            return FACTORY;
        }

        public void setFACTORY(String FACTORY) {
            this.FACTORY = FACTORY;
        }

        public String getCUSTNO() {
            return CUSTNO;
        }

        public void setCUSTNO(String CUSTNO) {
            this.CUSTNO = CUSTNO;
        }

        public String getROWID() {
            return ROWID;
        }

        public void setROWID(String ROWID) {
            this.ROWID = ROWID;
        }
    }
}
