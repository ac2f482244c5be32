/*
 * Carries the header of a travel expense claim: applicant and company codes with their
 * display-name companions, travel details, bank data and a set of amount fields. Every amount
 * except planCash is a String, and no method computes or cross-checks them, so totals such as
 * totalAmt match their parts only if the caller sets them that way. Each field is reached only
 * through its own getter and setter, which store and return the value unchanged.
 */
package com.lannoria.family.model;

public class TravelBasic {
    private String  ishavebankAcct;		        //是否有银行帐号
	/**
	 * refnof and refnoc hold formatted text, so treat them as display values; turning them back
	 * into numbers depends on the format the caller used.
	 */
	private String	refnof;						//备注【格式化后的费用明细leiList】
	private String 	gztotalAmt;					//共计工作任务费用
	private String 	zstotalAmt;					//共计招待费用
	private String	refnoa;						//旅差费用小计
	private String	refnoc;						//共计分摊金额,格式化后的
	private String  defC;                       //带出的紧急类型
	/**
	 * This total is stored independently of bzAmt, sjAmt and the other amounts, so setting a part
	 * does not update it.
	 */
	private String	totalAmt; 					//合计
	private String 	bzAmt; 						//补助
	private String 	sjAmt; 						//交通
	private String  costCenter;					//成本中心
	private String 	refnod; 					//标准费用
	private String 	refnoe;						//公司代码
	private String 	trainType; 					//车次类别
	private String	trainNo; 					//车次
	private String 	jtCash;						//交通费
	private String 	hsCash; 					//住宿费
	private String 	gzCash; 					//工作餐费
	/**
	 * Fields ending in Name hold the readable form of a code field kept beside them, such as
	 * processDepNo; the two are set separately, so changing a code does not refresh its name.
	 */
	private String	processDepNoName; 			//申请人部门编号中文
	private String  processEmpNoName;			//申请人职号中文
	private String 	advanceIdName; 				//关联的原出差申请单号中文
	/**
	 * stus and statusCode are also set separately, so the text and the code can disagree if only
	 * one of them is updated.
	 */
	private String  stus;						//状态中文
	private String 	statusCode; 				//状态码
	private String 	cbsp; 						//是否超标审批
	private String 	compId; 					//申请公司
	private String 	advanceId; 					//关联的原出差申请单号
	/**
	 * desc and memo are distinct fields even though both are notes; a value set through setDesc is
	 * not seen by getMemo.
	 */
	private String  desc;						//备注
	private String  billNo;                     //预付款编号
    private String 	processDepNo; 				//申请人部门编号
    private String	mobbile;					//联系电话
    private String	processEmpNo;				//申请人职号
    private String 	contractNo; 				//合同号
	private String 	acturalDesc; 				//出差事由
	private String 	bankAcct; 					//银行帐号
	private String 	processDate; 				//申请日期
	private String 	trianMemeber; 				//出差人员
	private String 	meet; 						//会签
	private String  car;                        //转派车
	private String  compIdName;					//申请公司中文
 	private String 	memo;                       //备注
 	/**
 	 * This is the only numeric field: as a double it defaults to 0.0 instead of null, so an unset
 	 * prepayment reads as zero, and decimal amounts may carry binary rounding error.
 	 */
 	private double 	planCash;                   //预付款
 	/**
 	 * defA, defB and tripType carry no note; like every other field, each is stored and returned
 	 * as given.
 	 */
 	private String 	defA;
 	private String 	defB;
 	private String tripType;   
	public String getTripType() {
		return tripType;
	}
	public void setTripType(String tripType) {
		this.tripType = tripType;
	}
	public String getDefB() {
		return defB;
	}
	public void setDefB(String defB) {
		this.defB = defB;
	}
	public String getDefA() {
		return defA;
	}
	public void setDefA(String defA) {
		this.defA = defA;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * Returns the primitive directly, so callers never receive null for the prepayment.
	 */
	public double getPlanCash() {
		return planCash;
	}
	public void setPlanCash(double planCash) {
		this.planCash = planCash;
	}
	public String getCompIdName() {
		return compIdName;
	}
	public void setCompIdName(String compIdName) {
		this.compIdName = compIdName;
	}
	public String getCar() {
		return car;
	}
	public void setCar(String car) {
		this.car = car;
	}
	public String getTrainNo() {
		return trainNo;
	}
	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}
	public String getMeet() {
		return meet;
	}
	public void setMeet(String meet) {
		this.meet = meet;
	}
	public String getTrianMemeber() {
		return trianMemeber;
	}
	public void setTrianMemeber(String trianMemeber) {
		this.trianMemeber = trianMemeber;
	}
	public String getProcessDate() {
		return processDate;
	}
	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}
	/**
	 * The account number is kept apart from ishavebankAcct, and nothing here keeps the flag and
	 * the number in step.
	 */
	public String getBankAcct() {
		return bankAcct;
	}
	public void setBankAcct(String bankAcct) {
		this.bankAcct = bankAcct;
	}
	public String getActuralDesc() {
		return acturalDesc;
	}
	public void setActuralDesc(String acturalDesc) {
		this.acturalDesc = acturalDesc;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getProcessEmpNo() {
		return processEmpNo;
	}
	public void setProcessEmpNo(String processEmpNo) {
		this.processEmpNo = processEmpNo;
	}
	public String getMobbile() {
		return mobbile;
	}
	public void setMobbile(String mobbile) {
		this.mobbile = mobbile;
	}
	public String getProcessDepNo() {
		return processDepNo;
	}
	public void setProcessDepNo(String processDepNo) {
		this.processDepNo = processDepNo;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAdvanceId() {
		return advanceId;
	}
	public void setAdvanceId(String advanceId) {
		this.advanceId = advanceId;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getCbsp() {
		return cbsp;
	}
	public void setCbsp(String cbsp) {
		this.cbsp = cbsp;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getStus() {
		return stus;
	}
	public void setStus(String stus) {
		this.stus = stus;
	}
	public String getAdvanceIdName() {
		return advanceIdName;
	}
	public void setAdvanceIdName(String advanceIdName) {
		this.advanceIdName = advanceIdName;
	}
	public String getProcessEmpNoName() {
		return processEmpNoName;
	}
	public void setProcessEmpNoName(String processEmpNoName) {
		this.processEmpNoName = processEmpNoName;
	}
	public String getProcessDepNoName() {
		return processDepNoName;
	}
	public void setProcessDepNoName(String processDepNoName) {
		this.processDepNoName = processDepNoName;
	}
	public String getGzCash() {
		return gzCash;
	}
	public void setGzCash(String gzCash) {
		this.gzCash = gzCash;
	}
	public String getHsCash() {
		return hsCash;
	}
	public void setHsCash(String hsCash) {
		this.hsCash = hsCash;
	}
	public String getJtCash() {
		return jtCash;
	}
	public void setJtCash(String jtCash) {
		this.jtCash = jtCash;
	}
	public String getTrainType() {
		return trainType;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}
	public String getRefnoe() {
		return refnoe;
	}
	public void setRefnoe(String refnoe) {
		this.refnoe = refnoe;
	}
	public String getRefnod() {
		return refnod;
	}
	public void setRefnod(String refnod) {
		this.refnod = refnod;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}
	public String getSjAmt() {
		return sjAmt;
	}
	public void setSjAmt(String sjAmt) {
		this.sjAmt = sjAmt;
	}
	public String getBzAmt() {
		return bzAmt;
	}
	public void setBzAmt(String bzAmt) {
		this.bzAmt = bzAmt;
	}
	/**
	 * Returns whatever text was last stored rather than a sum of the part amounts; an unset total
	 * is null.
	 */
	public String getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}
	public String getDefC() {
		return defC;
	}
	public void setDefC(String defC) {
		this.defC = defC;
	}
	public String getRefnoc() {
		return refnoc;
	}
	public void setRefnoc(String refnoc) {
		this.refnoc = refnoc;
	}
	public String getRefnoa() {
		return refnoa;
	}
	public void setRefnoa(String refnoa) {
		this.refnoa = refnoa;
	}
	public String getZstotalAmt() {
		return zstotalAmt;
	}
	public void setZstotalAmt(String zstotalAmt) {
		this.zstotalAmt = zstotalAmt;
	}
	public String getGztotalAmt() {
		return gztotalAmt;
	}
	public void setGztotalAmt(String gztotalAmt) {
		this.gztotalAmt = gztotalAmt;
	}
	public String getRefnof() {
		return refnof;
	}
	public void setRefnof(String refnof) {
		this.refnof = refnof;
	}
	/**
	 * The flag is a String with no checked values, so its meaning is fixed by callers; null means
	 * it was never set.
	 */
	public String getIshavebankAcct() {
		return ishavebankAcct;
	}
	public void setIshavebankAcct(String ishavebankAcct) {
		this.ishavebankAcct = ishavebankAcct;
	}
}
