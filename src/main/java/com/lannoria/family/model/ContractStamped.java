/*
 * Holds one record of contract and user attributes as a plain mutable bean. Each private field is
 * reached only through its own getter and setter pair, which store and return the value as given
 * with no checks, conversion or copying. No method reads another field, so setters can be called
 * in any order and instances share no state. Only the implicit no-argument constructor exists, so
 * every String field starts as null and every int field starts at 0 until set.
 */
package com.lannoria.family.model;

/**
 * There is no equals or hashCode override, so two instances holding identical values still compare
 * unequal and hash differently. Lookups in sets or map keys therefore go by object identity.
 */
public class ContractStamped {
    private String isRegistUpsign;
    private String aSealUserNo;
    private String aSignLink;
    private String aSignUserNo;
    private String signStatus;
    private String contractVersion;
    private String aSealLink;
    private String contractName;
    private String id;
    /**
     * This is one of three int fields in the class. Unlike the Strings it cannot hold null, so a
     * value never set reads back as 0 and a caller cannot tell it apart from an explicit 0.
     */
    private int isSelect;
    private String idNo;
    private String isAutSignContract;
    private String custNo;
    private String signType;
    private String userSignLink;
    /**
     * The same int default applies here: this reads as 0 until setIntLevel is called.
     */
    private int intLevel;
    private String strUserType;
    private String isAutRegContract;
    private String status;
    private String signUserNo;
    private String strNickName;
    private String strSalt;
    private String strName;
    private String strLinePhone;
    private String strPhone;
    private String strAccount;
    private String strEmail;
    private String strPassword;
    private String contractNo;
    private String contractId;
    private String strSn;
    /**
     * This is also an int and defaults to 0. setDelegtNum accepts any int, including negatives,
     * since nothing checks the range.
     */
    private int delegtNum;
    private String senduserNo;

    public String getSenduserNo() {
        return senduserNo;
    }

    public void setSenduserNo(String senduserNo) {
        this.senduserNo = senduserNo;
    }

    public String getSignUserNo() {
        return signUserNo;
    }

    public void setSignUserNo(String signUserNo) {
        this.signUserNo = signUserNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * The accessor keeps the field's lowercase leading letter after "get", so getaSealUserNo and
     * setaSealUserNo must be renamed together with the field to keep the names matching. The same
     * pattern holds for the other a-prefixed fields.
     */
    public String getaSealUserNo() {
        return aSealUserNo;
    }

    public void setaSealUserNo(String aSealUserNo) {
        this.aSealUserNo = aSealUserNo;
    }

    public String getaSealLink() {
        return aSealLink;
    }

    public void setaSealLink(String aSealLink) {
        this.aSealLink = aSealLink;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getContractVersion() {
        return contractVersion;
    }

    public void setContractVersion(String contractVersion) {
        this.contractVersion = contractVersion;
    }

    public String getaSignLink() {
        return aSignLink;
    }

    public void setaSignLink(String aSignLink) {
        this.aSignLink = aSignLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getaSignUserNo() {
        return aSignUserNo;
    }

    public void setaSignUserNo(String aSignUserNo) {
        this.aSignUserNo = aSignUserNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getUserSignLink() {
        return userSignLink;
    }

    public void setUserSignLink(String userSignLink) {
        this.userSignLink = userSignLink;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    /**
     * Any int value is stored unchanged, with no range check.
     */
    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * The value is typed as String rather than boolean, so the getter returns whatever text was
     * set, or null. Callers have to compare the text themselves.
     */
    public String getIsAutSignContract() {
        return isAutSignContract;
    }

    public void setIsAutSignContract(String isAutSignContract) {
        this.isAutSignContract = isAutSignContract;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public int getIntLevel() {
        return intLevel;
    }

    public void setIntLevel(int intLevel) {
        this.intLevel = intLevel;
    }

    public String getStrUserType() {
        return strUserType;
    }

    public void setStrUserType(String strUserType) {
        this.strUserType = strUserType;
    }

    public String getIsRegistUpsign() {
        return isRegistUpsign;
    }

    public void setIsRegistUpsign(String isRegistUpsign) {
        this.isRegistUpsign = isRegistUpsign;
    }

    public String getStrSn() {
        return strSn;
    }

    public void setStrSn(String strSn) {
        this.strSn = strSn;
    }

    public String getStrAccount() {
        return strAccount;
    }

    public void setStrAccount(String strAccount) {
        this.strAccount = strAccount;
    }

    public String getIsAutRegContract() {
        return isAutRegContract;
    }

    public void setIsAutRegContract(String isAutRegContract) {
        this.isAutRegContract = isAutRegContract;
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    public String getStrSalt() {
        return strSalt;
    }

    public void setStrSalt(String strSalt) {
        this.strSalt = strSalt;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrLinePhone() {
        return strLinePhone;
    }

    public void setStrLinePhone(String strLinePhone) {
        this.strLinePhone = strLinePhone;
    }

    public int getDelegtNum() {
        return delegtNum;
    }

    public void setDelegtNum(int delegtNum) {
        this.delegtNum = delegtNum;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrPassword() {
        return strPassword;
    }

    /**
     * Assigns the String reference unchanged. Like every setter here, it accepts null and
     * overwrites any earlier value.
     */
    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

}
