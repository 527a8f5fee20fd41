/*
 * Plain bean for one of the user's vehicles: plate area and number, brand name and code, serial
 * number, a key, a deletion flag and a count of pending inspections. Every setter stores its value
 * without checks.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 客户端个人车辆信息
 * @ClassName: CarInfo
 * @Description: 客户端个人车辆信息
 */
public class CarInfo implements Serializable {
	
	private String carArea; // 车牌号区域
	private String carNum; // 车牌号
	private String carType; // 车品牌name
	private String carTypeCode; // 车品牌code
	private String carSN; // 车辆序列号
	
	private String pKey;
	/**
	 * Defaults to false, so a freshly built CarInfo counts as not deleted.
	 */
	private boolean isDelete = false; // 车辆是否被删除
	
	private String noCheckNum; // 未年检信息数
	
	

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarArea() {
		return carArea;
	}

	public void setCarArea(String carArea) {
		this.carArea = carArea;
	}

	public String getCarSN() {
		return carSN;
	}

	public void setCarSN(String carSN) {
		this.carSN = carSN;
	}

	/**
	 * Under JavaBeans naming, isDelete and setDelete expose this flag as the property delete, not
	 * isDelete.
	 */
	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public String getCarTypeCode() {
		return carTypeCode;
	}

	public void setCarTypeCode(String carTypeCode) {
		this.carTypeCode = carTypeCode;
	}
	
	public String getpKey() {
		return pKey;
	}

	public void setpKey(String pKey) {
		this.pKey = pKey;
	}

	public String getNoCheckNum() {
		// Blank counts as no data: null, empty or whitespace-only values read back as "0" while
		// the field itself stays unchanged. For example, "  " returns "0" and "3" returns "3".
		return StringUtils.isNotBlank(noCheckNum)? noCheckNum : "0";
	}

	public void setNoCheckNum(String noCheckNum) {
		this.noCheckNum = noCheckNum;
	}

}
