/*
 * Holds a flat set of text values, plus two lists and one flag, as a mutable JavaBean that only
 * stores and returns them. Each getter returns exactly one field and each setter assigns exactly
 * one field, so no value is derived from another. Setting one field never changes another, even
 * for look-alike pairs such as loadTotWgt and LOADTOTWGT or loadDate and loadDateS. No constructor
 * is declared, so the implicit no-argument constructor leaves every String and List null and keyOk
 * false until setters run. Callers may fill and read fields in any order, because nothing here
 * validates, converts or copies a value.
 */
package com.lannoria.family.model;

import java.util.List;

/**
 * The class declares no equals, hashCode or toString, so two beans holding identical values are
 * still unequal under equals and print in Object's default form.
 */
public class TurnLibraryBean {
    /**
     * Nothing in the class generates or checks this value, so it is unique only if callers make it
     * so; it stays null until setKeyUniqueId runs.
     */
    private String keyUniqueId;
    /**
     * Free text with no length or content rule; it is null until setMessage is called.
     */
    private String message;

    /**
     * The wildcard type means readers get each element only as Object, and through this type
     * nothing but null can be added to the list.
     */
    private List<?> allFieldNames;
    /**
     * Holds whatever list object was passed to setKeys, shared by reference with the caller rather
     * than copied.
     */
    private List<?> keys;
    /**
     * A primitive, so unlike every other field it can never be null and starts as false; no code
     * here sets it from the contents of keys.
     */
    private boolean keyOk;
    private String tableName;
    private String loadNo;//装运编号
    private String plateNo;//车牌号
    /**
     * Dates and times in this bean are plain Strings, so no format is enforced and no parse error
     * can occur here; any comparison or sort a caller does on them is textual.
     */
    private String loadDate;//装运日期
    private String transWayNo;//运输方式
    private String transToolNo;//运输工具
    private String transToolChnName;//运输工具描述（中文名称）
    private String carCompId;//运输单位
    private String loadClass;//安标等级
    private String wareHouseNo;//仓库号
    private String loadMan;//装运人员
    private String loadTime;//装运时间
    /**
     * Money and quantity values are kept as text, so "12.5" and "12.50" are different values to
     * equals even though they are numerically the same.
     */
    private String freightPrice;//运输费
    private String tradeTerm;//货价贸易术语
    private String transferNo;//调拨单号/派车单
    private String salesOrg;//销售组织
    private String company;//公司
    private String factory;//工厂
    private String compId;//公司代码
    private String contractNoItem;//销售合同号+订单号
    private String beginLocNo;//仓库号+货位号
    private String endLocNo;//货位号+仓库号
    private String loadTotQty;//调拨总条数
    /**
     * Both weight totals are stored independently: setting loadTotWgt to "2500" leaves loadTotWgtT
     * at its previous value, possibly null, unless the caller sets it too.
     */
    private String loadTotWgt;//调拨总重
    private String loadTotWgtT;//调拨总重（吨）
    /**
     * A String rather than a boolean, so any text, including an empty string or null, can stand
     * for this state.
     */
    private String isReceived;//签收状态
    private String reason;//原因
    private String createEmpNo;//创建人
    private String createDate;//创建时间
    private String modifyEmpNo;//修改人
    private String modifyDate;//修改时间
    private String closeEmpNo;//关闭人
    private String closeDate;//关闭时间
    /**
     * Kept as text, so there is no range or numeric check; a value such as "-1" or "abc" is stored
     * as given.
     */
    private String checkboxIndex;
    /**
     * A separate field from contractNoItem, so the two are never kept in step by this class.
     */
    private String contractNo;
    /**
     * Independent of wareHouseNo; setting one leaves the other unchanged.
     */
    private String wareHouseNoGoal;

    /**
     * Independent of labelNoS, which is declared further down.
     */
    private String labelNo;
    private String schdNo;
    private String status;

    /**
     * The MF-suffixed fields each sit beside a base field of similar name but hold their own
     * value, so freightPriceMF and freightPrice can differ freely.
     */
    private String freightPriceMF;
    private String loadTotQtyMF;
    private String loadTotWgtMF;
    private String loadTotWgtTMF;

    /**
     * Because the accessor uses the get prefix on a String, JavaBeans introspection names this
     * property isSelect, not select.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Declared after its accessors; Java allows fields anywhere in the class body, so the order
     * has no effect.
     */
    private String isSelect;

    /**
     * A field separate from loadTotWgt. JavaBeans decapitalizing leaves a name unchanged when its
     * first two letters are capitals, so the property is LOADTOTWGT and tools that bind by
     * property name treat it as distinct from loadTotWgt.
     */
    private String LOADTOTWGT;

    public String getLOADTOTWGT() {
        return LOADTOTWGT;
    }

    public void setLOADTOTWGT(String LOADTOTWGT) {
        this.LOADTOTWGT = LOADTOTWGT;
    }

    /**
     * Reads the upper-case field declared just below, not loadTotQty; the two totals can hold
     * different values.
     */
    public String getLOADTOTQTY() {
        return LOADTOTQTY;
    }

    public void setLOADTOTQTY(String LOADTOTQTY) {
        this.LOADTOTQTY = LOADTOTQTY;
    }

    private String LOADTOTQTY;


    /**
     * Returns the upper-case LOADNO field, which is independent of loadNo; code that fills one and
     * reads the other sees null.
     */
    public String getLOADNO() {
        return LOADNO;
    }

    public void setLOADNO(String LOADNO) {
        this.LOADNO = LOADNO;
    }

    private String LOADNO;

    /**
     * Same pattern as LOADNO: LOADMAN and loadMan are two fields, and setting either leaves the
     * other untouched.
     */
    public String getLOADMAN() {
        return LOADMAN;
    }

    public void setLOADMAN(String LOADMAN) {
        this.LOADMAN = LOADMAN;
    }

    private String LOADMAN;

    /**
     * Returns the stored text as is; nothing converts loadTotWgt into this value.
     */
    public String getLoadTotWgtT() {
        return loadTotWgtT;
    }

    public void setLoadTotWgtT(String loadTotWgtT) {
        this.loadTotWgtT = loadTotWgtT;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    /**
     * The S-suffixed fields form a parallel set: endLocNoS and endLocNo hold separate values, and
     * this getter reads only the former.
     */
    public String getEndLocNoS() {
        return endLocNoS;
    }

    public void setEndLocNoS(String endLocNoS) {
        this.endLocNoS = endLocNoS;
    }


    /**
     * saleClassNo has no matching existing comment; it stays null until setSaleClassNo runs.
     */
    public String getSaleClassNo() {
        return saleClassNo;
    }

    public void setSaleClassNo(String saleClassNo) {
        this.saleClassNo = saleClassNo;
    }


    public String getContractNoS() {
        return contractNoS;
    }

    public void setContractNoS(String contractNoS) {
        this.contractNoS = contractNoS;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }


    /**
     * modifyDate has four separate variants (plain, S, CF, WF); this getter returns only the WF
     * one.
     */
    public String getModifyDateWF() {
        return modifyDateWF;
    }

    public void setModifyDateWF(String modifyDateWF) {
        this.modifyDateWF = modifyDateWF;
    }

    public String getIsRealS() {
        return isRealS;
    }

    public void setIsRealS(String isRealS) {
        this.isRealS = isRealS;
    }

    public String getLoadDateWF() {
        return loadDateWF;
    }

    public void setLoadDateWF(String loadDateWF) {
        this.loadDateWF = loadDateWF;
    }

    public String getWareHouseNoS() {
        return wareHouseNoS;
    }

    public void setWareHouseNoS(String wareHouseNoS) {
        this.wareHouseNoS = wareHouseNoS;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    /**
     * Reads closeDateCF alone; closeDate, closeDateS and closeDateWF are not consulted.
     */
    public String getCloseDateCF() {
        return closeDateCF;
    }

    public void setCloseDateCF(String closeDateCF) {
        this.closeDateCF = closeDateCF;
    }

    /**
     * Returns loadDateS, which is not derived from loadDate.
     */
    public String getLoadDateS() {
        return loadDateS;
    }

    public void setLoadDateS(String loadDateS) {
        this.loadDateS = loadDateS;
    }

    public String getLoadTimeS() {
        return loadTimeS;
    }

    public void setLoadTimeS(String loadTimeS) {
        this.loadTimeS = loadTimeS;
    }

    public String getTransWayNo() {
        return transWayNo;
    }

    public void setTransWayNo(String transWayNo) {
        this.transWayNo = transWayNo;
    }

    public String getCompanyS() {
        return companyS;
    }

    public void setCompanyS(String companyS) {
        this.companyS = companyS;
    }


    public String getLoadClass() {
        return loadClass;
    }

    public void setLoadClass(String loadClass) {
        this.loadClass = loadClass;
    }

    public String getLoadTotQty() {
        return loadTotQty;
    }

    public void setLoadTotQty(String loadTotQty) {
        this.loadTotQty = loadTotQty;
    }

    public String getMemoS() {
        return memoS;
    }

    public void setMemoS(String memoS) {
        this.memoS = memoS;
    }

    /**
     * realTotQty is separate from loadTotQty, and no code here compares or reconciles them.
     */
    public String getRealTotQty() {
        return realTotQty;
    }

    public void setRealTotQty(String realTotQty) {
        this.realTotQty = realTotQty;
    }


    public String getCreateEmpNoS() {
        return createEmpNoS;
    }

    public void setCreateEmpNoS(String createEmpNoS) {
        this.createEmpNoS = createEmpNoS;
    }


    public String getModifyEmpNo() {
        return modifyEmpNo;
    }

    public void setModifyEmpNo(String modifyEmpNo) {
        this.modifyEmpNo = modifyEmpNo;
    }

    public String getSalesOrgS() {
        return salesOrgS;
    }

    public void setSalesOrgS(String salesOrgS) {
        this.salesOrgS = salesOrgS;
    }


    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public String getPlateNoS() {
        return plateNoS;
    }

    public void setPlateNoS(String plateNoS) {
        this.plateNoS = plateNoS;
    }


    /**
     * memo and memoS are independent fields with no length limit.
     */
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public String getKeyUniqueId() {
        return keyUniqueId;
    }

    public void setKeyUniqueId(String keyUniqueId) {
        this.keyUniqueId = keyUniqueId;
    }


    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }


    public String getModifyEmpNoS() {
        return modifyEmpNoS;
    }

    public void setModifyEmpNoS(String modifyEmpNoS) {
        this.modifyEmpNoS = modifyEmpNoS;
    }


    /**
     * Returns the table name exactly as stored; nothing here checks it against any schema.
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateEmpNo() {
        return createEmpNo;
    }

    public void setCreateEmpNo(String createEmpNo) {
        this.createEmpNo = createEmpNo;
    }

    public String getLoadManS() {
        return loadManS;
    }

    public void setLoadManS(String loadManS) {
        this.loadManS = loadManS;
    }


    /**
     * Stored separately from loadTotWgt and LOADTOTWGT; three weight fields can disagree without
     * any error.
     */
    public String getRealTotWgt() {
        return realTotWgt;
    }

    public void setRealTotWgt(String realTotWgt) {
        this.realTotWgt = realTotWgt;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }


    public String getModifyDateS() {
        return modifyDateS;
    }

    public void setModifyDateS(String modifyDateS) {
        this.modifyDateS = modifyDateS;
    }

    public String getLoadNoS() {
        return loadNoS;
    }

    public void setLoadNoS(String loadNoS) {
        this.loadNoS = loadNoS;
    }

    public String getIsPoundS() {
        return isPoundS;
    }

    public void setIsPoundS(String isPoundS) {
        this.isPoundS = isPoundS;
    }


    public String getReasonS() {
        return reasonS;
    }

    public void setReasonS(String reasonS) {
        this.reasonS = reasonS;
    }


    public String getModifyDateCF() {
        return modifyDateCF;
    }

    public void setModifyDateCF(String modifyDateCF) {
        this.modifyDateCF = modifyDateCF;
    }


    public String getCreateDateCF() {
        return createDateCF;
    }

    public void setCreateDateCF(String createDateCF) {
        this.createDateCF = createDateCF;
    }

    public String getLoadClassS() {
        return loadClassS;
    }

    public void setLoadClassS(String loadClassS) {
        this.loadClassS = loadClassS;
    }


    /**
     * Returns the text as set, so a caller that needs a number must parse it and handle null or
     * bad input itself.
     */
    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getLoadTotWgt() {
        return loadTotWgt;
    }

    public void setLoadTotWgt(String loadTotWgt) {
        this.loadTotWgt = loadTotWgt;
    }

    public String getBeginLocNoS() {
        return beginLocNoS;
    }

    public void setBeginLocNoS(String beginLocNoS) {
        this.beginLocNoS = beginLocNoS;
    }

    public String getFactoryS() {
        return factoryS;
    }

    public void setFactoryS(String factoryS) {
        this.factoryS = factoryS;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }


    /**
     * Reads only freightPriceMF; freightPrice is not used to compute it.
     */
    public String getFreightPriceMF() {
        return freightPriceMF;
    }

    public void setFreightPriceMF(String freightPriceMF) {
        this.freightPriceMF = freightPriceMF;
    }

    /**
     * Returns a String, so callers that need an index must parse it; null is returned if it was
     * never set.
     */
    public String getCheckboxIndex() {
        return checkboxIndex;
    }

    public void setCheckboxIndex(String checkboxIndex) {
        this.checkboxIndex = checkboxIndex;
    }

    public String getTransToolChnName() {
        return transToolChnName;
    }

    public void setTransToolChnName(String transToolChnName) {
        this.transToolChnName = transToolChnName;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getIsReceivedS() {
        return isReceivedS;
    }

    public void setIsReceivedS(String isReceivedS) {
        this.isReceivedS = isReceivedS;
    }

    /**
     * Returns the value set through setWareHouseNoGoal; wareHouseNo has no effect on it.
     */
    public String getWareHouseNoGoal() {
        return wareHouseNoGoal;
    }

    public void setWareHouseNoGoal(String wareHouseNoGoal) {
        this.wareHouseNoGoal = wareHouseNoGoal;
    }

    public String getStatusS() {
        return statusS;
    }

    public void setStatusS(String statusS) {
        this.statusS = statusS;
    }

    public String getCloseDateWF() {
        return closeDateWF;
    }

    public void setCloseDateWF(String closeDateWF) {
        this.closeDateWF = closeDateWF;
    }

    public String getContractNoItemS() {
        return contractNoItemS;
    }

    public void setContractNoItemS(String contractNoItemS) {
        this.contractNoItemS = contractNoItemS;
    }

    public String getSaleClassNoS() {
        return saleClassNoS;
    }

    public void setSaleClassNoS(String saleClassNoS) {
        this.saleClassNoS = saleClassNoS;
    }

    public String getLoadNo() {
        return loadNo;
    }

    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }

    public String getTransferNoS() {
        return transferNoS;
    }

    public void setTransferNoS(String transferNoS) {
        this.transferNoS = transferNoS;
    }

    public String getDataTypeNoS() {
        return dataTypeNoS;
    }

    public void setDataTypeNoS(String dataTypeNoS) {
        this.dataTypeNoS = dataTypeNoS;
    }

    public String getCloseEmpNoS() {
        return closeEmpNoS;
    }

    public void setCloseEmpNoS(String closeEmpNoS) {
        this.closeEmpNoS = closeEmpNoS;
    }

    /**
     * status and statusS are independent; this returns the plain one.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLoadDateCF() {
        return loadDateCF;
    }

    public void setLoadDateCF(String loadDateCF) {
        this.loadDateCF = loadDateCF;
    }

    public String getTransWayNoS() {
        return transWayNoS;
    }

    public void setTransWayNoS(String transWayNoS) {
        this.transWayNoS = transWayNoS;
    }

    public String getCompIdS() {
        return compIdS;
    }

    public void setCompIdS(String compIdS) {
        this.compIdS = compIdS;
    }

    public String getLoadTotWgtMF() {
        return loadTotWgtMF;
    }

    public void setLoadTotWgtMF(String loadTotWgtMF) {
        this.loadTotWgtMF = loadTotWgtMF;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * isPound is a String, so the getter uses the get prefix and the JavaBeans property is
     * isPound.
     */
    public String getIsPound() {
        return isPound;
    }

    public void setIsPound(String isPound) {
        this.isPound = isPound;
    }

    public String getCloseEmpNo() {
        return closeEmpNo;
    }

    public void setCloseEmpNo(String closeEmpNo) {
        this.closeEmpNo = closeEmpNo;
    }

    public String getCreateDateS() {
        return createDateS;
    }

    public void setCreateDateS(String createDateS) {
        this.createDateS = createDateS;
    }

    public String getCarCompId() {
        return carCompId;
    }

    public void setCarCompId(String carCompId) {
        this.carCompId = carCompId;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getCarCompIdS() {
        return carCompIdS;
    }

    public void setCarCompIdS(String carCompIdS) {
        this.carCompIdS = carCompIdS;
    }

    public String getTradeTermS() {
        return tradeTermS;
    }

    public void setTradeTermS(String tradeTermS) {
        this.tradeTermS = tradeTermS;
    }

    public String getTradeTerm() {
        return tradeTerm;
    }

    public void setTradeTerm(String tradeTerm) {
        this.tradeTerm = tradeTerm;
    }

    public String getEndLocNo() {
        return endLocNo;
    }

    public void setEndLocNo(String endLocNo) {
        this.endLocNo = endLocNo;
    }

    public String getContractNoItem() {
        return contractNoItem;
    }

    public void setContractNoItem(String contractNoItem) {
        this.contractNoItem = contractNoItem;
    }

    /**
     * The is prefix is the JavaBeans form for a primitive boolean, so introspection names the
     * property keyOk; it returns false until setKeyOk(true) is called.
     */
    public boolean isKeyOk() {
        return keyOk;
    }

    /**
     * Stores the flag only; the keys list is not touched or checked.
     */
    public void setKeyOk(boolean keyOk) {
        this.keyOk = keyOk;
    }

    public String getLoadTotWgtTMF() {
        return loadTotWgtTMF;
    }

    public void setLoadTotWgtTMF(String loadTotWgtTMF) {
        this.loadTotWgtTMF = loadTotWgtTMF;
    }

    public String getBeginLocNo() {
        return beginLocNo;
    }

    public void setBeginLocNo(String beginLocNo) {
        this.beginLocNo = beginLocNo;
    }

    public String getWareHouseNo() {
        return wareHouseNo;
    }

    public void setWareHouseNo(String wareHouseNo) {
        this.wareHouseNo = wareHouseNo;
    }

    /**
     * dataTypeNo is declared near the end of the class; this returns null until setDataTypeNo
     * runs.
     */
    public String getDataTypeNo() {
        return dataTypeNo;
    }

    public void setDataTypeNo(String dataTypeNo) {
        this.dataTypeNo = dataTypeNo;
    }

    public String getLoadTotQtyMF() {
        return loadTotQtyMF;
    }

    public void setLoadTotQtyMF(String loadTotQtyMF) {
        this.loadTotQtyMF = loadTotQtyMF;
    }

    public String getLoadMan() {
        return loadMan;
    }

    public void setLoadMan(String loadMan) {
        this.loadMan = loadMan;
    }

    public String getTransToolNoS() {
        return transToolNoS;
    }

    public void setTransToolNoS(String transToolNoS) {
        this.transToolNoS = transToolNoS;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getRealTotWgtMF() {
        return realTotWgtMF;
    }

    public void setRealTotWgtMF(String realTotWgtMF) {
        this.realTotWgtMF = realTotWgtMF;
    }

    public String getWareHouseNoGoalS() {
        return wareHouseNoGoalS;
    }

    public void setWareHouseNoGoalS(String wareHouseNoGoalS) {
        this.wareHouseNoGoalS = wareHouseNoGoalS;
    }

    public String getTransToolNo() {
        return transToolNo;
    }

    public void setTransToolNo(String transToolNo) {
        this.transToolNo = transToolNo;
    }

    public String getCreateDateWF() {
        return createDateWF;
    }

    public void setCreateDateWF(String createDateWF) {
        this.createDateWF = createDateWF;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRealTotQtyMF() {
        return realTotQtyMF;
    }

    public void setRealTotQtyMF(String realTotQtyMF) {
        this.realTotQtyMF = realTotQtyMF;
    }

    public String getSalesOrg() {
        return salesOrg;
    }

    public void setSalesOrg(String salesOrg) {
        this.salesOrg = salesOrg;
    }

    public String getTransToolChnNameS() {
        return transToolChnNameS;
    }

    public void setTransToolChnNameS(String transToolChnNameS) {
        this.transToolChnNameS = transToolChnNameS;
    }

    /**
     * A String-valued property, so isReal uses get rather than is, and may return null.
     */
    public String getIsReal() {
        return isReal;
    }

    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    public String getCloseDateS() {
        return closeDateS;
    }

    public void setCloseDateS(String closeDateS) {
        this.closeDateS = closeDateS;
    }

    /**
     * The label dimension and quantity values are all text; setting labelQty does not update
     * labelQtyMF.
     */
    public String getLabelQty() {
        return labelQty;
    }

    public void setLabelQty(String labelQty) {
        this.labelQty = labelQty;
    }

    public String getLabelLen() {
        return labelLen;
    }

    public void setLabelLen(String labelLen) {
        this.labelLen = labelLen;
    }

    public String getLabelThk() {
        return labelThk;
    }

    public void setLabelThk(String labelThk) {
        this.labelThk = labelThk;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(String orderItem) {
        this.orderItem = orderItem;
    }

    public String getFactoryNo() {
        return factoryNo;
    }

    public void setFactoryNo(String factoryNo) {
        this.factoryNo = factoryNo;
    }

    public String getSchdNoS() {
        return schdNoS;
    }

    public void setSchdNoS(String schdNoS) {
        this.schdNoS = schdNoS;
    }

    public String getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(String labelStatus) {
        this.labelStatus = labelStatus;
    }

    public String getOutStatusS() {
        return outStatusS;
    }

    public void setOutStatusS(String outStatusS) {
        this.outStatusS = outStatusS;
    }

    public String getLabelThkMF() {
        return labelThkMF;
    }

    public void setLabelThkMF(String labelThkMF) {
        this.labelThkMF = labelThkMF;
    }

    public String getLocNo() {
        return locNo;
    }

    public void setLocNo(String locNo) {
        this.locNo = locNo;
    }

    public String getSchdNo() {
        return schdNo;
    }

    public void setSchdNo(String schdNo) {
        this.schdNo = schdNo;
    }

    /**
     * Returns labelWgtTMF only; labelWgt, labelWgtT and labelWgtMF are separate fields.
     */
    public String getLabelWgtTMF() {
        return labelWgtTMF;}

    public void setLabelWgtTMF(String labelWgtTMF) {
        this.labelWgtTMF = labelWgtTMF;
    }

    public String getLabelNoS() {
        return labelNoS;
    }

    public void setLabelNoS(String labelNoS) {
        this.labelNoS = labelNoS;
    }

    public String getOrderItemS() {
        return orderItemS;
    }

    public void setOrderItemS(String orderItemS) {
        this.orderItemS = orderItemS;
    }

    public String getLabelFrom() {
        return labelFrom;
    }

    public void setLabelFrom(String labelFrom) {
        this.labelFrom = labelFrom;
    }

    public String getLabelStatusS() {
        return labelStatusS;
    }

    public void setLabelStatusS(String labelStatusS) {
        this.labelStatusS = labelStatusS;
    }

    public String getFactoryNoS() {
        return factoryNoS;
    }

    public void setFactoryNoS(String factoryNoS) {
        this.factoryNoS = factoryNoS;
    }

    public String getProdSpecNoS() {
        return prodSpecNoS;
    }

    public void setProdSpecNoS(String prodSpecNoS) {
        this.prodSpecNoS = prodSpecNoS;
    }

    public String getLabelWgt() {
        return labelWgt;
    }

    public void setLabelWgt(String labelWgt) {
        this.labelWgt = labelWgt;
    }

    public String getLabelWgtT() {
        return labelWgtT;
    }

    public void setLabelWgtT(String labelWgtT) {
        this.labelWgtT = labelWgtT;
    }

    public String getOrderNoS() {
        return orderNoS;
    }

    public void setOrderNoS(String orderNoS) {
        this.orderNoS = orderNoS;
    }

    public String getLabelLenMF() {
        return labelLenMF;
    }

    public void setLabelLenMF(String labelLenMF) {
        this.labelLenMF = labelLenMF;
    }

    /**
     * outStatus and outStatusS hold independent values.
     */
    public String getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(String outStatus) {
        this.outStatus = outStatus;
    }

    public String getLabelWdt() {
        return labelWdt;
    }

    public void setLabelWdt(String labelWdt) {
        this.labelWdt = labelWdt;
    }

    public String getProdSpecNo() {
        return prodSpecNo;
    }

    public void setProdSpecNo(String prodSpecNo) {
        this.prodSpecNo = prodSpecNo;
    }

    public String getLocNoS() {
        return locNoS;
    }

    public void setLocNoS(String locNoS) {
        this.locNoS = locNoS;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLabelWdtMF() {
        return labelWdtMF;
    }

    public void setLabelWdtMF(String labelWdtMF) {
        this.labelWdtMF = labelWdtMF;
    }

    public String getLabelNo() {
        return labelNo;
    }

    public void setLabelNo(String labelNo) {
        this.labelNo = labelNo;
    }

    public String getLabelFromS() {
        return labelFromS;
    }

    public void setLabelFromS(String labelFromS) {
        this.labelFromS = labelFromS;
    }

    public String getLabelWgtMF() {
        return labelWgtMF;
    }

    public void setLabelWgtMF(String labelWgtMF) {
        this.labelWgtMF = labelWgtMF;
    }

    public String getLabelQtyMF() {
        return labelQtyMF;
    }

    public void setLabelQtyMF(String labelQtyMF) {
        this.labelQtyMF = labelQtyMF;
    }


    /**
     * Returns the very list object that is stored, not a copy, so a change made through it shows
     * for every holder of that list; it is null until set.
     */
    public List<?> getAllFieldNames() {
        return allFieldNames;
    }

    /**
     * Stores the reference as given, including null or an empty list; later changes the caller
     * makes to that list show through the bean.
     */
    public void setAllFieldNames(List<?> allFieldNames) {
        this.allFieldNames = allFieldNames;
    }

    /**
     * Returns the stored list object itself, or null if setKeys was never called.
     */
    public List<?> getKeys() {
        return keys;
    }

    /**
     * Keeps the caller's list by reference; keyOk is not updated here.
     */
    public void setKeys(List<?> keys) {
        this.keys = keys;
    }

    /**
     * The label fields pair a base value with an MF variant (for example labelLen and labelLenMF),
     * and every one is set and read on its own.
     */
    private String labelFrom;
    private String labelLen;
    private String labelLenMF;
    private String labelQty;
    private String labelQtyMF;
    private String labelStatus;
    private String labelStatusS;
    private String labelThk;
    private String labelThkMF;
    private String labelWdt;
    private String labelWdtMF;
    private String labelWgt;
    private String labelWgtT;
    private String labelWgtMF;
    private String labelWgtTMF;
    /**
     * Declared with the label group although its accessors appear much earlier; field order does
     * not matter in Java.
     */
    private String saleClassNo;


    /**
     * The S-suffixed fields from here on back the getters above; each starts null.
     */
    private String closeEmpNoS;

    private String compIdS;

    private String contractNoItemS;

    private String contractNoS;

    private String createDateS;

    private String createEmpNoS;

    private String dataTypeNoS;

    private String endLocNoS;
    /**
     * factoryNo, factoryNoS, factory and factoryS are four separate fields.
     */
    private String factoryNo;
    private String factoryNoS;
    private String factoryS;
    private String isPoundS;
    private String isRealS;
    private String loadClassS;
    private String loadDateS;
    private String loadTimeS;
    private String loadManS;
    /**
     * locNo is independent of beginLocNo and endLocNo; nothing splits or joins them.
     */
    private String locNo;
    private String locNoS;
    private String memoS;
    private String modifyDateS;
    private String modifyEmpNoS;
    private String orderItem;
    private String orderItemS;
    private String orderNo;
    private String orderNoS;
    private String outStatus;
    private String prodSpecNo;
    private String prodSpecNoS;
    /**
     * realTotQtyMF and realTotWgtMF sit beside realTotQty and realTotWgt but are never derived
     * from them.
     */
    private String realTotQtyMF;
    private String realTotWgtMF;
    private String reasonS;
    private String salesOrgS;
    private String schdNoS;
    private String statusS;
    /**
     * isPound and memo are declared among the S fields, yet each has its own plain accessors.
     */
    private String isPound;
    private String memo;
    private String transToolChnNameS;

    private String companyS;
    private String plateNoS;

    private String carCompIdS;
    private String labelFromS;
    /**
     * createDateCF, modifyDateCF, loadDateCF and closeDateCF each belong to a different date field
     * and are set independently.
     */
    private String createDateCF;
    private String transferNoS;
    private String dataTypeNo;
    private String modifyDateCF;
    private String outStatusS;
    private String saleClassNoS;
    private String transWayNoS;
    private String isReal;
    private String isReceivedS;
    private String beginLocNoS;
    private String labelNoS;
    /**
     * realTotQty and realTotWgt start null, and setting one has no effect on the other.
     */
    private String realTotQty;
    private String realTotWgt;
    private String closeDateS;
    private String transToolNoS;
    private String loadNoS;
    private String loadDateCF;
    private String closeDateCF;
    private String wareHouseNoS;
    private String wareHouseNoGoalS;
    /**
     * The WF date variants are separate from both the plain and the CF variants of the same date.
     */
    private String createDateWF;
    private String modifyDateWF;
    private String loadDateWF;
    private String closeDateWF;

    /**
     * tradeTermS is independent of tradeTerm, and setting either leaves the other unchanged.
     */
    private String tradeTermS;

}
