/*
 * Carries one row of an item or equipment list, with a sequence number, name, unit, specification
 * and remark, all as strings. It implements Serializable, so instances can be written with Java
 * serialization; every field is null until its setter is called.
 */
package com.lannoria.family.model;

import java.io.Serializable;

/**
 * 物品设备list数据
 */

public class TempCarsGotoFactoryApplyTab1 implements Serializable {

	private String num;// 序号
	private String strName;// 机动车辆及品牌
	private String memo;// 备注
	private String strUnit;//单位名称
	private String strSpec;//规格型号

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getStrUnit() {
		return strUnit;
	}

	public void setStrUnit(String strUnit) {
		this.strUnit = strUnit;
	}

	public String getStrSpec() {
		return strSpec;
	}

	public void setStrSpec(String strSpec) {
		this.strSpec = strSpec;
	}
}
