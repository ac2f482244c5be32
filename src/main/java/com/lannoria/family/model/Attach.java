/*
 * Mutable bean for one uploaded attachment: the uploader's name and number, a file-handle id, a
 * comment number, the original file name and the upload date, all kept as strings. Each accessor
 * passes its field through unchanged.
 */
package com.lannoria.family.model;

public class Attach {
	//操作人姓名
	private String CNAME;
	/**
	 * Uploader number, read and written independently of CNAME.
	 */
	private String UPLOADEMPNO;
	//获取访问FILEHANDELID的id
	private String FILEHANDLEID;
	/**
	 * Comment number, stored as a string with no link to any other field enforced here.
	 */
	private String COMMENTNO;
	//获取图片真实的名称
	private String UPLOADFILENAME;
	//获取上传时间
	private String UPLOADDATE;

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String CNAME) {
		this.CNAME = CNAME;
	}

	public String getUPLOADEMPNO() {
		return UPLOADEMPNO;
	}

	public void setUPLOADEMPNO(String UPLOADEMPNO) {
		this.UPLOADEMPNO = UPLOADEMPNO;
	}

	public String getFILEHANDLEID() {
		return FILEHANDLEID;
	}

	public void setFILEHANDLEID(String FILEHANDLEID) {
		this.FILEHANDLEID = FILEHANDLEID;
	}

	public String getCOMMENTNO() {
		return COMMENTNO;
	}

	public void setCOMMENTNO(String COMMENTNO) {
		this.COMMENTNO = COMMENTNO;
	}

	public String getUPLOADFILENAME() {
		return UPLOADFILENAME;
	}

	public void setUPLOADFILENAME(String UPLOADFILENAME) {
		this.UPLOADFILENAME = UPLOADFILENAME;
	}

	public String getUPLOADDATE() {
		return UPLOADDATE;
	}

	public void setUPLOADDATE(String UPLOADDATE) {
		this.UPLOADDATE = UPLOADDATE;
	}

}
