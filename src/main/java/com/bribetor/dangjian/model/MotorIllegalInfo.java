/*
 * Bean for one traffic-violation record of a vehicle: plate number, time, place, code and
 * description, penalty points, fine, handling office and whether it has been handled. All nine
 * fields are Strings, set and returned as they are, so times, points and amounts keep whatever
 * format the source supplied.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 车辆违章记录信息
 * @ClassName: MotorIllegalInfo
 * @Description: 车辆违章记录信息
 */
public class MotorIllegalInfo implements Serializable {

	private String illCarNum;     // 车牌号
	private String illTime;       // 违章发生时间
	private String illAddress;    // 违章发生位置
	private String illCode;       // 违章代码
	private String illCodeInfo;   // 违章信息
	private String illScore;      // 违章扣分
	private String illMoney;      // 违章罚款
	private String illSolveInsti; // 违章处理机构
	private String isSolve;       // 是否已经处理
	
	
	public String getIllCarNum() {
		return illCarNum;
	}
	public void setIllCarNum(String illCarNum) {
		this.illCarNum = illCarNum;
	}
	public String getIllTime() {
		return illTime;
	}
	public void setIllTime(String illTime) {
		this.illTime = illTime;
	}
	/**
	 * isSolve is a String, so the accessor is getIsSolve and the bean property is isSolve, not a
	 * boolean named solve.
	 */
	public String getIsSolve() {
		return isSolve;
	}
	public void setIsSolve(String isSolve) {
		this.isSolve = isSolve;
	}
	public String getIllMoney() {
		return illMoney;
	}
	public void setIllMoney(String illMoney) {
		this.illMoney = illMoney;
	}
	/**
	 * Score and money are text, so summing them across records means parsing each one; null means
	 * the value was never set.
	 */
	public String getIllScore() {
		return illScore;
	}
	public void setIllScore(String illScore) {
		this.illScore = illScore;
	}
	public String getIllAddress() {
		return illAddress;
	}
	public void setIllAddress(String illAddress) {
		this.illAddress = illAddress;
	}
	public String getIllCode() {
		return illCode;
	}
	public void setIllCode(String illCode) {
		this.illCode = illCode;
	}
	public String getIllCodeInfo() {
		return illCodeInfo;
	}
	public void setIllCodeInfo(String illCodeInfo) {
		this.illCodeInfo = illCodeInfo;
	}
	public String getIllSolveInsti() {
		return illSolveInsti;
	}
	public void setIllSolveInsti(String illSolveInsti) {
		this.illSolveInsti = illSolveInsti;
	}

	

}
