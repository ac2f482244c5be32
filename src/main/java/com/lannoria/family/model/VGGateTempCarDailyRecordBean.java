/*
 * Carries one row of a daily count of temporary vehicles at the gate: a time text in ctine, plus
 * integer counts by vehicle size and category, including a total. Each field is set and read on
 * its own; no count is derived from another here.
 */
package com.lannoria.family.model;

import java.io.Serializable;

public class VGGateTempCarDailyRecordBean implements Serializable {
	/**
	 * 大车
	 */
	 private int bigCar;
	 /**
	  * 临时停留时间
	  */
	 private String ctine;
	 /**
	  * 国金
	  */
	 private int guojin;
	 /**
	  * 应急
	  */
	 private int emergenc;
	 /**
	  * 小车
	  */
	 private int smallCar;
	 /**
	  * 合计
	  */
	 private int allC;
	 /**
	  * GPS
	  */
	 private int gps;
	 /**
	  * 防土散洒
	  */
	 private int ftsz;
	 /**
	  * 非GPS
	  */
	 private int fg;
	 
	 /**
	  * normal and guobang, like the other counts, are primitive ints that read as 0 when never
	  * set.
	  */
	 private int normal;
	 
	 private int guobang;
	 
	public int getBigCar() {
		return bigCar;
	}
	public void setBigCar(int bigCar) {
		this.bigCar = bigCar;
	}
	public String getCtine() {
		return ctine;
	}
	public void setCtine(String ctine) {
		this.ctine = ctine;
	}
	public int getGuojin() {
		return guojin;
	}
	public void setGuojin(int guojin) {
		this.guojin = guojin;
	}
	public int getEmergenc() {
		return emergenc;
	}
	public void setEmergenc(int emergenc) {
		this.emergenc = emergenc;
	}
	public int getSmallCar() {
		return smallCar;
	}
	public void setSmallCar(int smallCar) {
		this.smallCar = smallCar;
	}
	/**
	 * allC is stored, not summed. With bigCar 3 and smallCar 5, getAllC still returns 0 until
	 * setAllC(8) is called.
	 */
	public int getAllC() {
		return allC;
	}
	public void setAllC(int allC) {
		this.allC = allC;
	}
	public int getGps() {
		return gps;
	}
	public void setGps(int gps) {
		this.gps = gps;
	}
	public int getFtsz() {
		return ftsz;
	}
	public void setFtsz(int ftsz) {
		this.ftsz = ftsz;
	}
	public int getFg() {
		return fg;
	}
	public void setFg(int fg) {
		this.fg = fg;
	}
	public int getNormal() {
		return normal;
	}
	public void setNormal(int normal) {
		this.normal = normal;
	}
	public int getGuobang() {
		return guobang;
	}
	public void setGuobang(int guobang) {
		this.guobang = guobang;
	}
	 
	 
}
