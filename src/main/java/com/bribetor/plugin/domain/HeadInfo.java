/*
 * Plain holder for a response header's info and msg strings, with a getter and setter for each.
 */
package com.bribetor.plugin.domain;

/**
 * 响应头信息：info 与提示消息 msg
 */
public class HeadInfo {

	private String info;
	private String msg;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
