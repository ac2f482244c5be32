/*
 * Represents one cost line of a travel claim, with its stations, days, rooms and amounts, and the
 * cost center, project and contract the line is charged to. All fields are Strings with plain
 * getters and setters, so numeric values such as numDate and ntAmt must be parsed by callers, and
 * no amount is derived here.
 */
package com.lannoria.family.model;

public class TravelCost {
	private String	compId; 			    //公司代号
    private String 	srlNo; 		            //序号
    private String 	projectNo; 		            //项目
    private String 	contractNo; 	        //合同
    private String	feeShareIndex; 		      //费用分摊ID
    private String	costCenter; 		      //成本中心
    /**
     * ntAmt is independent of standardAmt, and no method compares the allocated amount against the
     * standard.
     */
    private String	ntAmt; 		      //分配金额
    private String	standardAmt; 		      //标准费用
    private String 	trainNo;		  //车次
    private String 	fromPlace;		  //发站
    private String 	toPlace;	 	//到站
    private String 	numDate;	 	//天数
    private String 	numRoom;	 	//住宿费用房间个数
    /**
     * sumAmt is stored as given and is not recomputed from standardAmt, numDate or numRoom, so it
     * can differ from them.
     */
    private String 	sumAmt;	 	    //小计，没有通过正常渠道是需要手动录入的
    /**
     * The accessors are listed in a different order from the fields; each stores or returns its
     * value unchanged.
     */
    public String getNumRoom() {
		return numRoom;
	}
	public void setNumRoom(String numRoom) {
		this.numRoom = numRoom;
	}
	public String getNumDate() {
		return numDate;
	}
	public void setNumDate(String numDate) {
		this.numDate = numDate;
	}
	public String getTrainNo() {
		return trainNo;
	}
	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}
	public String getStandardAmt() {
		return standardAmt;
	}
	public void setStandardAmt(String standardAmt) {
		this.standardAmt = standardAmt;
	}
	public String getToPlace() {
		return toPlace;
	}
	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}
	public String getSumAmt() {
		return sumAmt;
	}
	public void setSumAmt(String sumAmt) {
		this.sumAmt = sumAmt;
	}
	public String getFromPlace() {
		return fromPlace;
	}
	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}
	public String getNtAmt() {
		return ntAmt;
	}
	public void setNtAmt(String ntAmt) {
		this.ntAmt = ntAmt;
	}
	public String getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}
	public String getFeeShareIndex() {
		return feeShareIndex;
	}
	public void setFeeShareIndex(String feeShareIndex) {
		this.feeShareIndex = feeShareIndex;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getProjectNo() {
		return projectNo;
	}
	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getSrlNo() {
		return srlNo;
	}
	public void setSrlNo(String srlNo) {
		this.srlNo = srlNo;
	}

}
