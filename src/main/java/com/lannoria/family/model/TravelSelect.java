/*
 * Holds one row of cost center and project values, including the single construction item, with a
 * getter and a setter for each of the six fields.
 */
package com.lannoria.family.model;

public class TravelSelect {
    private String COSTCENTER;//成本中心
	private String COSTCENTERDESC; //成本中心描述
	private String CIMB3NAME; 
	private String PROJECTNAME;  //项目名称
	private String CIMB3NO;//项目代码
	private String SINGLECONSTRUCTION;//单项工程
	
	
	public String getCOSTCENTER() {
		return COSTCENTER;
	}
	/**
	 * The parameter names differ from the uppercase fields only in the case of the first letter,
	 * so the plain assignment still targets the field without this.
	 */
	public void setCOSTCENTER(String cOSTCENTER) {
		COSTCENTER = cOSTCENTER;
	}
	public String getCOSTCENTERDESC() {
		return COSTCENTERDESC;
	}
	public void setCOSTCENTERDESC(String cOSTCENTERDESC) {
		COSTCENTERDESC = cOSTCENTERDESC;
	}
	public String getCIMB3NAME() {
		return CIMB3NAME;
	}
	public void setCIMB3NAME(String cIMB3NAME) {
		CIMB3NAME = cIMB3NAME;
	}
	public String getPROJECTNAME() {
		return PROJECTNAME;
	}
	public void setPROJECTNAME(String pROJECTNAME) {
		PROJECTNAME = pROJECTNAME;
	}
	public String getCIMB3NO() {
		return CIMB3NO;
	}
	public void setCIMB3NO(String cIMB3NO) {
		CIMB3NO = cIMB3NO;
	}
	public String getSINGLECONSTRUCTION() {
		return SINGLECONSTRUCTION;
	}
	public void setSINGLECONSTRUCTION(String sINGLECONSTRUCTION) {
		SINGLECONSTRUCTION = sINGLECONSTRUCTION;
	}
}
