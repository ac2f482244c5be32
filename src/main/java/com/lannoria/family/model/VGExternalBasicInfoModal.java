/*
 * Holds one certificate holder's data as plain strings: holder name, idNo, status, approveName,
 * useUnit and weiUnit, and start and end dates for the HEALTH and TRAIN periods. Each getter and
 * setter passes its value through unchanged.
 */
package com.lannoria.family.model;

/**
 * Unlike the other beans in this package, this class does not implement Serializable. Java
 * serialization of it, or of an object holding it in a non-transient field, fails with
 * NotSerializableException.
 */
public class VGExternalBasicInfoModal {
	private String useUnit;
	
	
	private String weiUnit;
	

	private String HEALTHEND;
	
	
	private String status;

	private String HEALTHSTART;
	

	private String approveName;
	private String idNo;
	


	/**
	 * 持证人姓名
	 */
	private String chiName;
	
	
	
	private String TRAINSTART;
	

	private String TRAINEND;
	
	public String getIdNo() {
		return idNo;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public String getTRAINSTART() {
		return TRAINSTART;
	}
	public void setTRAINSTART(String tRAINSTART) {
		TRAINSTART = tRAINSTART;
	}
	public String getUseUnit()
	{
		return useUnit;
	}
	public void setUseUnit(String useUnit)
	{
		this.useUnit = useUnit;
	}
	public String getWeiUnit()
	{
		return weiUnit;
	}
	public void setWeiUnit(String weiUnit)
	{
		this.weiUnit = weiUnit;
	}
	public String getHEALTHEND()
	{
		return HEALTHEND;
	}
	public void setHEALTHEND(String hEALTHEND)
	{
		HEALTHEND = hEALTHEND;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	/**
	 * The HEALTHSTART/HEALTHEND and TRAINSTART/TRAINEND pairs are unordered text; nothing checks
	 * that a start comes before its end.
	 */
	public String getHEALTHSTART()
	{
		return HEALTHSTART;
	}
	public void setHEALTHSTART(String hEALTHSTART)
	{
		HEALTHSTART = hEALTHSTART;
	}
	public String getChiName()
	{
		return chiName;
	}
	public void setChiName(String chiName)
	{
		this.chiName = chiName;
	}
	public String getApproveName() {
		return approveName;
	}
	public void setApproveName(String approveName) {
		this.approveName = approveName;
	}
	public String getTRAINEND()
	{
		return TRAINEND;
	}
	public void setTRAINEND(String tRAINEND)
	{
		TRAINEND = tRAINEND;
	}
	
}
