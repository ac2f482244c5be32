/*
 * Holds one record as a mutable JavaBean made of more than a hundred private fields, each reached
 * through a public getter and setter that read or write that single field and nothing else. Nearly
 * every value is a String, so no parsing, trimming, range check or format check happens when data
 * goes in or comes out; conversion is left to the callers on either side. Many base names recur
 * with S, MF, T, TMF, CF or WF suffixes, and each such variant is a separate field that no method
 * keeps in step with its base. Besides record values the bean carries two wildcard lists, a
 * boolean keyOk flag, a message and two selection fields. Because no method touches more than one
 * field, setters may be called in any order and any subset may be left unset.
 */
package com.lannoria.family.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and List field
 * null and keyOk false until a setter runs. No equals or hashCode is declared, so two instances
 * with identical values still compare unequal unless they are the same object. Instances hold no
 * locks, so threads sharing one must coordinate their own access.
 */
public class OutBoundModel {
	/**
	 * orderNo and orderNoS are two independent fields. Calling setOrderNo leaves orderNoS as it
	 * was, and the reverse also holds. The same base-plus-suffix layout repeats through the rest
	 * of the declarations.
	 */
	private String orderNo;
	private String orderNoS;
	private String orderItem;
	private String orderItemS;
	private String labelNo;
	private String labelNoS;
	/**
	 * labelWgtT and labelWgtTMF are a pair distinct from labelWgt and labelWgtMF further down, so
	 * four separate fields share the labelWgt stem. Setting labelWgt changes none of the other
	 * three.
	 */
	private String labelWgtT;
	private String labelWgtTMF;
	private String labelWdt;
	private String labelWdtMF;
	private String labelQty;
	private String labelQtyMF;
	private String labelLen;
	private String labelLenMF;
	private String labelThk;
	private String labelThkMF;
	private String labelWgt;
	private String labelWgtMF;
	private String paperNo;
	private String paperNoS;
	private String status;
	private String statusS;
	private String factoryNo;
	private String factoryNoS;
	private String manner;
	private String mannerS;
	private String dispSouce;
	private String dispSouceS;
	private String locNo;
	private String locNoS;
	/**
	 * tableName has no suffixed sibling. Like the other Strings it is stored exactly as given, so
	 * the bean itself sets no limit on its length or content.
	 */
	private String tableName;
	private String loadNo;
	private String loadNoS;
	private String loadTotWgt;
	private String loadTotWgtMF;
	private String loadMan;
	private String loadManS;
	private String loadStation;
	private String loadStationS;
	private String loadTotQty;
	private String loadTotQtyMF;
	private String priceType;
	private String priceTypeS;
	private String loadClass;
	private String loadClassS;
	private String loadDate;
	private String loadDateS;
	private String loadTime;
	private String loadTimeS;
	/**
	 * loadDate, loadDateS, loadDateCF and loadDateWF are four separate Strings declared apart from
	 * one another. No date parsing runs when any of them is set, so "2x" is accepted as readily as
	 * a real date.
	 */
	private String loadDateCF;
	private String isCarryByCust;
	private String isCarryByCustS;
	private String realTotQty;
	private String realTotQtyMF;
	private String carCompId;
	private String carCompIdS;
	private String realTotWgt;
	private String realTotWgtMF;
	private String millSheetNo;
	private String millSheetNoS;
	private String recDateS;
	private String recEmpNo;
	private String recEmpNoS;
	private String recTime;
	private String recTimeS;
	private String recDate;
	private String loadTotWgtT;
	private String loadTotWgtTMF;
	private String salesOrg;
	private String salesOrgS;
	private String loadDateWF;
	private String plateNo;
	private String plateNoS;
	private String stock;
	private String warehouse;
	private String warehouseS;
	/**
	 * closeDate has three sibling fields: closeDateS, closeDateWF and closeDateCF. Nothing ties
	 * their values together, so a caller that updates one and reads another may see stale text.
	 */
	private String closeDate;
	private String closeDateS;
	private String closeDateWF;
	private String closeDateCF;
	private String modifyEmpNo;
	private String modifyEmpNoS;
	private String modifyDate;
	private String modifyDateS;
	private String modifyDateCF;
	private String modifyDateWF;
	private String transToolNo;
	private String transToolNoS;
	private String transToolChnName;
	private String transToolChnNameS;
	private String apnNo;
	private String apnNoS;
	private String doSignEmp;
	private String doSignEmpS;
	private String dispLocNo;
	private String dispLocNoS;
	private String schdNo;
	private String schdNoS;
	private String labelFrom;
	private String labelFromS;
	private String prodStus;
	private String prodStusS;
	private String saleClassNo;
	private String saleClassNoS;
	private String isPound;
	private String isPoundS;
	private String dataTypeNo;
	private String dataTypeNoS;
	/**
	 * message is a single String that each setMessage call overwrites, never appends to. If two
	 * steps both report through it, only the last value survives.
	 */
	private String message;
	/**
	 * keyUniqueId is held as plain text with no uniqueness check. Two beans can carry the same
	 * value, and the bean never compares it with keys or keyOk.
	 */
	private String keyUniqueId;
	private String shipOrderNo;
	private String shipOrderNoS;
	private String assignClass;
	private String assignClassS;
	private String assignEmpNo;
	private String assignEmpNoS;
	private String assignDate;
	private String assignDateS;
	private String assignDateCF;
	private String assignDateWF;
	/**
	 * The wildcard type List<?> means code holding this list through the getter can read elements
	 * only as Object. It can add nothing except null without a cast.
	 */
	private List<?> allFieldNames;
	/**
	 * keys uses the same wildcard type but is a separate reference from allFieldNames. The bean
	 * never checks one against the other.
	 */
	private List<?> keys;
	/**
	 * keyOk is the only primitive field. Being a boolean it starts as false rather than null, and
	 * its getter uses the is prefix, so JavaBeans introspection exposes it as a property named
	 * keyOk.
	 */
	private boolean keyOk;

	/**
	 * compId, isReceived and outStatus each sit beside an S variant. Those pairs are stored
	 * independently, in the same way as the pairs declared above them.
	 */
	private String compId;
	private String compIdS;
	private String isReceived;
	private String isReceivedS;
	private String outStatus;
	private String outStatusS;
	
	/**
	 * isSelect and checkboxIndex are Strings, not boolean or int. For example, comparing indexes
	 * "10" and "9" as text orders "10" first, so any numeric use needs parsing by the caller.
	 */
	private String isSelect;
	private String checkboxIndex;
	/**
	 * isSelect is a String, so its getter is getIsSelect rather than an is-prefixed accessor.
	 * JavaBeans introspection still reports the property name as isSelect.
	 */
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Each getter returns the stored reference as it is, which is null for any field whose setter
	 * has never been called.
	 */
	public String getLabelWgtT() {
		return labelWgtT;
	}
	/**
	 * Setters store the argument with no trimming or validation. Both "" and null are accepted and
	 * later returned unchanged, so callers must tell the two apart themselves.
	 */
	public void setLabelWgtT(String labelWgtT) {
		this.labelWgtT = labelWgtT;
	}
	public String getLabelWdt() {
		return labelWdt;
	}
	public void setLabelWdt(String labelWdt) {
		this.labelWdt = labelWdt;
	}
	/**
	 * Quantities stay as text. After setLabelQty("12"), getLabelQty() returns "12", and a caller
	 * summing two quantities must parse them first; Integer.parseInt throws NumberFormatException
	 * for null, for "" and for "abc", all of which this setter accepts.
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
	public String getLabelWgt() {
		return labelWgt;
	}
	public void setLabelWgt(String labelWgt) {
		this.labelWgt = labelWgt;
	}
	/**
	 * getCompId and getCompIdS read different fields. Code that needs both must call both, because
	 * neither getter falls back to the other when its own field is null.
	 */
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getMannerS() {
		return mannerS;
	}
	public void setMannerS(String mannerS) {
		this.mannerS = mannerS;
	}
	public String getAssignClassS() {
		return assignClassS;
	}
	public void setAssignClassS(String assignClassS) {
		this.assignClassS = assignClassS;
	}
	/**
	 * The index comes back as the same text that was set, with no bounds check against any list. A
	 * value such as "-1" is returned as-is.
	 */
	public String getCheckboxIndex() {
		return checkboxIndex;
	}
	public void setCheckboxIndex(String checkboxIndex) {
		this.checkboxIndex = checkboxIndex;
	}
	public String getAssignClass() {
		return assignClass;
	}
	public void setAssignClass(String assignClass) {
		this.assignClass = assignClass;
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
	public String getWarehouse() {
		return warehouse;
	}
	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
	public String getAssignDateWF() {
		return assignDateWF;
	}
	public void setAssignDateWF(String assignDateWF) {
		this.assignDateWF = assignDateWF;
	}
	public String getModifyDateWF() {
		return modifyDateWF;
	}
	public void setModifyDateWF(String modifyDateWF) {
		this.modifyDateWF = modifyDateWF;
	}
	public String getRecDateS() {
		return recDateS;
	}
	public void setRecDateS(String recDateS) {
		this.recDateS = recDateS;
	}
	public String getLoadDateWF() {
		return loadDateWF;
	}
	public void setLoadDateWF(String loadDateWF) {
		this.loadDateWF = loadDateWF;
	}
	public String getDispLocNoS() {
		return dispLocNoS;
	}
	public void setDispLocNoS(String dispLocNoS) {
		this.dispLocNoS = dispLocNoS;
	}
	public String getStatusS() {
		return statusS;
	}
	public void setStatusS(String statusS) {
		this.statusS = statusS;
	}
	public String getCloseDateCF() {
		return closeDateCF;
	}
	public void setCloseDateCF(String closeDateCF) {
		this.closeDateCF = closeDateCF;
	}
	public String getCloseDateWF() {
		return closeDateWF;
	}
	public void setCloseDateWF(String closeDateWF) {
		this.closeDateWF = closeDateWF;
	}
	public String getAssignDate() {
		return assignDate;
	}
	public void setAssignDate(String assignDate) {
		this.assignDate = assignDate;
	}
	public String getLoadNo() {
		return loadNo;
	}
	public void setLoadNo(String loadNo) {
		this.loadNo = loadNo;
	}
	public String getMillSheetNoS() {
		return millSheetNoS;
	}
	public void setMillSheetNoS(String millSheetNoS) {
		this.millSheetNoS = millSheetNoS;
	}
	public String getIsCarryByCustS() {
		return isCarryByCustS;
	}
	public void setIsCarryByCustS(String isCarryByCustS) {
		this.isCarryByCustS = isCarryByCustS;
	}
	public String getDataTypeNoS() {
		return dataTypeNoS;
	}
	public void setDataTypeNoS(String dataTypeNoS) {
		this.dataTypeNoS = dataTypeNoS;
	}
	public String getLoadDateS() {
		return loadDateS;
	}
	public void setLoadDateS(String loadDateS) {
		this.loadDateS = loadDateS;
	}
	public String getAssignEmpNo() {
		return assignEmpNo;
	}
	public void setAssignEmpNo(String assignEmpNo) {
		this.assignEmpNo = assignEmpNo;
	}
	public String getLoadTimeS() {
		return loadTimeS;
	}
	public void setLoadTimeS(String loadTimeS) {
		this.loadTimeS = loadTimeS;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public String getLoadClass() {
		return loadClass;
	}
	public void setLoadClass(String loadClass) {
		this.loadClass = loadClass;
	}
	public String getLoadDateCF() {
		return loadDateCF;
	}
	public void setLoadDateCF(String loadDateCF) {
		this.loadDateCF = loadDateCF;
	}
	public String getRealTotQty() {
		return realTotQty;
	}
	public void setRealTotQty(String realTotQty) {
		this.realTotQty = realTotQty;
	}
	public String getLoadTotQty() {
		return loadTotQty;
	}
	public void setLoadTotQty(String loadTotQty) {
		this.loadTotQty = loadTotQty;
	}
	public String getCompIdS() {
		return compIdS;
	}
	public void setCompIdS(String compIdS) {
		this.compIdS = compIdS;
	}
	public String getRecDate() {
		return recDate;
	}
	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}
	public String getLoadTotWgtMF() {
		return loadTotWgtMF;
	}
	public void setLoadTotWgtMF(String loadTotWgtMF) {
		this.loadTotWgtMF = loadTotWgtMF;
	}
	public String getModifyEmpNo() {
		return modifyEmpNo;
	}
	public void setModifyEmpNo(String modifyEmpNo) {
		this.modifyEmpNo = modifyEmpNo;
	}
	public String getDoSignEmp() {
		return doSignEmp;
	}
	public void setDoSignEmp(String doSignEmp) {
		this.doSignEmp = doSignEmp;
	}
	public String getIsPound() {
		return isPound;
	}
	public void setIsPound(String isPound) {
		this.isPound = isPound;
	}
	public String getDoSignEmpS() {
		return doSignEmpS;
	}
	public void setDoSignEmpS(String doSignEmpS) {
		this.doSignEmpS = doSignEmpS;
	}
	public String getCarCompId() {
		return carCompId;
	}
	public void setCarCompId(String carCompId) {
		this.carCompId = carCompId;
	}
	public String getLoadDate() {
		return loadDate;
	}
	public void setLoadDate(String loadDate) {
		this.loadDate = loadDate;
	}
	public String getWarehouseS() {
		return warehouseS;
	}
	public void setWarehouseS(String warehouseS) {
		this.warehouseS = warehouseS;
	}
	public String getCarCompIdS() {
		return carCompIdS;
	}
	public void setCarCompIdS(String carCompIdS) {
		this.carCompIdS = carCompIdS;
	}
	public String getPlateNoS() {
		return plateNoS;
	}
	public void setPlateNoS(String plateNoS) {
		this.plateNoS = plateNoS;
	}
	public String getLoadTotWgtTMF() {
		return loadTotWgtTMF;
	}
	public void setLoadTotWgtTMF(String loadTotWgtTMF) {
		this.loadTotWgtTMF = loadTotWgtTMF;
	}
	/**
	 * Unlike the String getters, isKeyOk cannot return null. A bean that has never had setKeyOk
	 * called reports false.
	 */
	public boolean isKeyOk() {
		return keyOk;
	}
	/**
	 * Setting keyOk does not look at keys or keyUniqueId. The flag is whatever the caller last
	 * passed in.
	 */
	public void setKeyOk(boolean keyOk) {
		this.keyOk = keyOk;
	}
	public String getAssignDateCF() {
		return assignDateCF;
	}
	public void setAssignDateCF(String assignDateCF) {
		this.assignDateCF = assignDateCF;
	}
	public String getAssignEmpNoS() {
		return assignEmpNoS;
	}
	public void setAssignEmpNoS(String assignEmpNoS) {
		this.assignEmpNoS = assignEmpNoS;
	}
	/**
	 * The getter returns only the most recent value passed to setKeyUniqueId. No history of
	 * earlier ids is kept.
	 */
	public String getKeyUniqueId() {
		return keyUniqueId;
	}
	public void setKeyUniqueId(String keyUniqueId) {
		this.keyUniqueId = keyUniqueId;
	}
	public String getModifyEmpNoS() {
		return modifyEmpNoS;
	}
	public void setModifyEmpNoS(String modifyEmpNoS) {
		this.modifyEmpNoS = modifyEmpNoS;
	}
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
	public String getRecEmpNo() {
		return recEmpNo;
	}
	public void setRecEmpNo(String recEmpNo) {
		this.recEmpNo = recEmpNo;
	}
	/**
	 * getTableName returns the text as stored. Any use of it elsewhere, for example to build a
	 * query, relies on the caller to have checked it.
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
	public String getDispLocNo() {
		return dispLocNo;
	}
	public void setDispLocNo(String dispLocNo) {
		this.dispLocNo = dispLocNo;
	}
	public String getIsCarryByCust() {
		return isCarryByCust;
	}
	public void setIsCarryByCust(String isCarryByCust) {
		this.isCarryByCust = isCarryByCust;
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
	public String getLoadManS() {
		return loadManS;
	}
	public void setLoadManS(String loadManS) {
		this.loadManS = loadManS;
	}
	public String getLoadStation() {
		return loadStation;
	}
	public void setLoadStation(String loadStation) {
		this.loadStation = loadStation;
	}
	public String getMillSheetNo() {
		return millSheetNo;
	}
	public void setMillSheetNo(String millSheetNo) {
		this.millSheetNo = millSheetNo;
	}
	public String getRealTotWgtMF() {
		return realTotWgtMF;
	}
	public void setRealTotWgtMF(String realTotWgtMF) {
		this.realTotWgtMF = realTotWgtMF;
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
	public String getLoadStationS() {
		return loadStationS;
	}
	public void setLoadStationS(String loadStationS) {
		this.loadStationS = loadStationS;
	}
	public String getAssignDateS() {
		return assignDateS;
	}
	public void setAssignDateS(String assignDateS) {
		this.assignDateS = assignDateS;
	}
	public String getTransToolNo() {
		return transToolNo;
	}
	public void setTransToolNo(String transToolNo) {
		this.transToolNo = transToolNo;
	}
	/**
	 * The returned message is the last one set, or null if none was set. An empty string and null
	 * remain distinct.
	 */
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
	public String getModifyDateCF() {
		return modifyDateCF;
	}
	public void setModifyDateCF(String modifyDateCF) {
		this.modifyDateCF = modifyDateCF;
	}
	public String getRecEmpNoS() {
		return recEmpNoS;
	}
	public void setRecEmpNoS(String recEmpNoS) {
		this.recEmpNoS = recEmpNoS;
	}
	public String getRecTime() {
		return recTime;
	}
	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}
	public String getTransToolChnNameS() {
		return transToolChnNameS;
	}
	public void setTransToolChnNameS(String transToolChnNameS) {
		this.transToolChnNameS = transToolChnNameS;
	}
	public String getPriceTypeS() {
		return priceTypeS;
	}
	public void setPriceTypeS(String priceTypeS) {
		this.priceTypeS = priceTypeS;
	}
	public String getLoadClassS() {
		return loadClassS;
	}
	public void setLoadClassS(String loadClassS) {
		this.loadClassS = loadClassS;
	}
	public String getManner() {
		return manner;
	}
	public void setManner(String manner) {
		this.manner = manner;
	}
	public String getCloseDateS() {
		return closeDateS;
	}
	public void setCloseDateS(String closeDateS) {
		this.closeDateS = closeDateS;
	}
	public String getRecTimeS() {
		return recTimeS;
	}
	public void setRecTimeS(String recTimeS) {
		this.recTimeS = recTimeS;
	}
	/**
	 * Returns the very list object stored in the field, not a copy. If that list is mutable,
	 * changes made through it are visible to every other holder of this bean, and the reverse also
	 * holds.
	 */
	public List<?> getAllFieldNames() {
		return allFieldNames;
	}
	/**
	 * Keeps the caller's reference rather than copying it. Later edits by the caller to the same
	 * list show up through getAllFieldNames without another set call.
	 */
	public void setAllFieldNames(List<?> allFieldNames) {
		this.allFieldNames = allFieldNames;
	}
	/**
	 * Shares reference semantics with getAllFieldNames. The returned list is the bean's own field.
	 */
	public List<?> getKeys() {
		return keys;
	}
	/**
	 * Passing null clears keys, after which getKeys returns null. Callers iterating it must check
	 * for null first.
	 */
	public void setKeys(List<?> keys) {
		this.keys = keys;
	}
	public String getLoadTotWgtT() {
		return loadTotWgtT;
	}
	public void setLoadTotWgtT(String loadTotWgtT) {
		this.loadTotWgtT = loadTotWgtT;
	}
	public String getRealTotWgt() {
		return realTotWgt;
	}
	public void setRealTotWgt(String realTotWgt) {
		this.realTotWgt = realTotWgt;
	}
	public String getLoadTotWgt() {
		return loadTotWgt;
	}
	public void setLoadTotWgt(String loadTotWgt) {
		this.loadTotWgt = loadTotWgt;
	}
	public String getDispSouceS() {
		return dispSouceS;
	}
	public void setDispSouceS(String dispSouceS) {
		this.dispSouceS = dispSouceS;
	}
	public String getSchdNoS() {
		return schdNoS;
	}
	public void setSchdNoS(String schdNoS) {
		this.schdNoS = schdNoS;
	}
	public String getSaleClassNo() {
		return saleClassNo;
	}
	public void setSaleClassNo(String saleClassNo) {
		this.saleClassNo = saleClassNo;
	}
	public String getShipOrderNoS() {
		return shipOrderNoS;
	}
	public void setShipOrderNoS(String shipOrderNoS) {
		this.shipOrderNoS = shipOrderNoS;
	}
	/**
	 * isReceived is a String property whose name itself begins with "is". Its accessor is
	 * therefore getIsReceived, and introspection names the property isReceived.
	 */
	public String getIsReceived() {
		return isReceived;
	}
	public void setIsReceived(String isReceived) {
		this.isReceived = isReceived;
	}
	public String getIsReceivedS() {
		return isReceivedS;
	}
	public void setIsReceivedS(String isReceivedS) {
		this.isReceivedS = isReceivedS;
	}
	public String getOutStatusS() {
		return outStatusS;
	}
	public void setOutStatusS(String outStatusS) {
		this.outStatusS = outStatusS;
	}
	public String getProdStus() {
		return prodStus;
	}
	public void setProdStus(String prodStus) {
		this.prodStus = prodStus;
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
	public String getLabelWgtTMF() {
		return labelWgtTMF;
	}
	public void setLabelWgtTMF(String labelWgtTMF) {
		this.labelWgtTMF = labelWgtTMF;
	}
	public String getSchdNo() {
		return schdNo;
	}
	public void setSchdNo(String schdNo) {
		this.schdNo = schdNo;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getApnNoS() {
		return apnNoS;
	}
	public void setApnNoS(String apnNoS) {
		this.apnNoS = apnNoS;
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
	public String getSaleClassNoS() {
		return saleClassNoS;
	}
	public void setSaleClassNoS(String saleClassNoS) {
		this.saleClassNoS = saleClassNoS;
	}
	public String getProdStusS() {
		return prodStusS;
	}
	public void setProdStusS(String prodStusS) {
		this.prodStusS = prodStusS;
	}
	public String getPaperNoS() {
		return paperNoS;
	}
	public void setPaperNoS(String paperNoS) {
		this.paperNoS = paperNoS;
	}
	public String getShipOrderNo() {
		return shipOrderNo;
	}
	public void setShipOrderNo(String shipOrderNo) {
		this.shipOrderNo = shipOrderNo;
	}
	public String getSalesOrgS() {
		return salesOrgS;
	}
	public void setSalesOrgS(String salesOrgS) {
		this.salesOrgS = salesOrgS;
	}
	public String getLabelFromS() {
		return labelFromS;
	}
	public void setLabelFromS(String labelFromS) {
		this.labelFromS = labelFromS;
	}
	public String getLabelQtyMF() {
		return labelQtyMF;
	}
	public void setLabelQtyMF(String labelQtyMF) {
		this.labelQtyMF = labelQtyMF;
	}
	public String getLabelWgtMF() {
		return labelWgtMF;
	}
	public void setLabelWgtMF(String labelWgtMF) {
		this.labelWgtMF = labelWgtMF;
	}
	public String getFactoryNo() {
		return factoryNo;
	}
	public void setFactoryNo(String factoryNo) {
		this.factoryNo = factoryNo;
	}
	public String getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}
	public String getLabelNoS() {
		return labelNoS;
	}
	public void setLabelNoS(String labelNoS) {
		this.labelNoS = labelNoS;
	}
	/**
	 * dispSouce is spelled as declared, and both accessors follow that spelling. Any mapping by
	 * property name must use dispSouce exactly, or the value will not be bound.
	 */
	public String getDispSouce() {
		return dispSouce;
	}
	public void setDispSouce(String dispSouce) {
		this.dispSouce = dispSouce;
	}
	public String getApnNo() {
		return apnNo;
	}
	public void setApnNo(String apnNo) {
		this.apnNo = apnNo;
	}
	public String getFactoryNoS() {
		return factoryNoS;
	}
	public void setFactoryNoS(String factoryNoS) {
		this.factoryNoS = factoryNoS;
	}
	public String getOrderNoS() {
		return orderNoS;
	}
	public void setOrderNoS(String orderNoS) {
		this.orderNoS = orderNoS;
	}
	public String getPaperNo() {
		return paperNo;
	}
	public void setPaperNo(String paperNo) {
		this.paperNo = paperNo;
	}
	public String getLabelLenMF() {
		return labelLenMF;
	}
	public void setLabelLenMF(String labelLenMF) {
		this.labelLenMF = labelLenMF;
	}
	public String getOutStatus() {
		return outStatus;
	}
	public void setOutStatus(String outStatus) {
		this.outStatus = outStatus;
	}
	public String getLocNoS() {
		return locNoS;
	}
	public void setLocNoS(String locNoS) {
		this.locNoS = locNoS;
	}
	/**
	 * Accessors appear in a different order from the field declarations. The order has no effect
	 * on behavior, since each method reads or writes only its own field.
	 */
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getSalesOrg() {
		return salesOrg;
	}
	public void setSalesOrg(String salesOrg) {
		this.salesOrg = salesOrg;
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
	/**
	 * setLabelNo changes only labelNo. labelNoS keeps whatever value it had before.
	 */
	public void setLabelNo(String labelNo) {
		this.labelNo = labelNo;
	}
	
}
