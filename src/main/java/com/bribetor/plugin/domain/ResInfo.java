/*
 * Plain holder that pairs a HeadInfo with a map of result values. The map is stored and returned
 * by reference, not copied.
 */
package com.bribetor.plugin.domain;

import java.util.Map;

/**
 * 响应信息：响应头与 paramList 结果
 */
public class ResInfo {

	private HeadInfo headInfo;
	private Map<String, Object> resMap;

	public HeadInfo getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(HeadInfo headInfo) {
		this.headInfo = headInfo;
	}

	public Map<String, Object> getResMap() {
		return resMap;
	}

	public void setResMap(Map<String, Object> resMap) {
		this.resMap = resMap;
	}
}
