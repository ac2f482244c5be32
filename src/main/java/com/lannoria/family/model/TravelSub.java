/*
 * Describes one expense detail line of a travel claim and the tickets attached to it. The
 * constructor fills the codes, the amounts and invoiceList in one call. The remaining fields
 * (refnoa, refnoc, statusCode, feeDetailName, ticketName) start as null and are filled only
 * through their setters. Every accessor returns or replaces a field directly.
 */
package com.lannoria.family.model;

import java.util.ArrayList;

public class TravelSub {
	//格式化后的field
	private String	refnoa; 				//费用明细
	private String	refnoc; 				//发票类型下拉
	private String 	statusCode; 			//状态码
	private String  feeDetailName;          //费用明细
    private String 	ticketName; 		    //车船机票
    private String 	compId; 				//公司代号
    /**
     * netTaxAmt and invoiceTax are separate Strings, and no gross amount is derived from them
     * here.
     */
    private String 	netTaxAmt; 				//费用金额(净额)
    private String 	invoiceTax; 	        //税额
    private String 	billNo; 				//预付款编号
    private String 	srlNo; 	                //费用明细序号
    private String 	typeCode; 			    //费用明细代码
    private String 	itemCode; 			    //车船机ID
    private String 	type; 				    //发票类型
    private String  invoiceType;            //车船机票选择
    private String  srlDesc;                //费用明细中
    private String  invoiceIndex; 
   
    private ArrayList<TravelTicket> invoiceList;
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance needs all
	 * fourteen values. type, itemCodeName and invoiceTypeName come after invoiceList, out of field
	 * order, and because most parameters are Strings a swapped argument still compiles.
	 */
	public TravelSub(String compId, String netTaxAmt, String invoiceTax,
			String billNo, String srlNo, String typeCode, String itemCode,
			String invoiceType, String srlDesc, String invoiceIndex,
			ArrayList<TravelTicket> invoiceList, String type,String itemCodeName,String invoiceTypeName) {
		super();
		this.compId = compId;
		this.netTaxAmt = netTaxAmt;
		this.invoiceTax = invoiceTax;
		this.billNo = billNo;
		this.srlNo = srlNo;
		this.typeCode = typeCode;
		this.itemCode = itemCode;
		this.invoiceType = invoiceType;
		this.srlDesc = srlDesc;
		this.invoiceIndex = invoiceIndex;
		// The list is stored by reference, so later changes made by the caller or through
		// getInvoiceList are seen by both, and a null list is accepted.
		this.invoiceList = invoiceList;
		this.type = type;
		// These two fields are declared further down the class; Java allows the assignment here
		// because a field's position in the class does not matter inside a constructor.
		this.itemCodeName = itemCodeName;
		this.invoiceTypeName = invoiceTypeName;
	}
	
	public String getRefnoa() {
		return refnoa;
	}

	public void setRefnoa(String refnoa) {
		this.refnoa = refnoa;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getRefnoc() {
		return refnoc;
	}
	public void setRefnoc(String refnoc) {
		this.refnoc = refnoc;
	}
    private String  itemCodeName;
    private String  invoiceTypeName;
    public String getItemCodeName() {
		return itemCodeName;
	}
	public void setItemCodeName(String itemCodeName) {
		this.itemCodeName = itemCodeName;
	}
	public String getInvoiceTypeName() {
		return invoiceTypeName;
	}
	public void setInvoiceTypeName(String invoiceTypeName) {
		this.invoiceTypeName = invoiceTypeName;
	}
	public String getFeeDetailName() {
		return feeDetailName;
	}
	public void setFeeDetailName(String feeDetailName) {
		this.feeDetailName = feeDetailName;
	}
	public String getTicketName() {
		return ticketName;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getNetTaxAmt() {
		return netTaxAmt;
	}
	public void setNetTaxAmt(String netTaxAmt) {
		this.netTaxAmt = netTaxAmt;
	}
	public String getInvoiceTax() {
		return invoiceTax;
	}
	public void setInvoiceTax(String invoiceTax) {
		this.invoiceTax = invoiceTax;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getSrlNo() {
		return srlNo;
	}
	public void setSrlNo(String srlNo) {
		this.srlNo = srlNo;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public String getSrlDesc() {
		return srlDesc;
	}
	public void setSrlDesc(String srlDesc) {
		this.srlDesc = srlDesc;
	}
	public String getInvoiceIndex() {
		return invoiceIndex;
	}
	public void setInvoiceIndex(String invoiceIndex) {
		this.invoiceIndex = invoiceIndex;
	}
	/**
	 * Returns the same list held in the field rather than a copy, so adding or removing tickets
	 * through it changes this object.
	 */
	public ArrayList<TravelTicket> getInvoiceList() {
		return invoiceList;
	}
	public void setInvoiceList(ArrayList<TravelTicket> invoiceList) {
		this.invoiceList = invoiceList;
	}




}
