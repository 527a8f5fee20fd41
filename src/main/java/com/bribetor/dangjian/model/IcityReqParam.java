/*
 * Request-parameter bean holding an app id and code, an area code, a sub-function name, paging
 * values as strings and a list of IcityNameValuePair parameters.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 请求参数实体
 * @ClassName: IcityReqParam
 * @Description: 请求参数实体
 */
public class IcityReqParam implements Serializable {
	private static final long serialVersionUID = 341141397518772301L;
	//应用ID
	private String app_id;
	private String app_code;
	
	private String area_code; // 地区编码
	
	private String sub_fun;
	private String page_size; //每页显示记录数
	private String page_num;//页数
	private List<IcityNameValuePair> param_list;
	
	/**
	 * The snake_case getter names make the bean property names app_code, sub_fun and so on. These
	 * match keys such as app_code, page_num and page_size in the JSON that HttpClient.main sends.
	 */
	public String getApp_code() {
		return app_code;
	}
	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}
	public String getSub_fun() {
		return sub_fun;
	}
	public void setSub_fun(String sub_fun) {
		this.sub_fun = sub_fun;
	}
	/**
	 * Paging values are strings, so a value like "15" passes through exactly as set, with no range
	 * check.
	 */
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getPage_num() {
		return page_num;
	}
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}
	/**
	 * The list is returned and stored by reference, not copied.
	 */
	public List<IcityNameValuePair> getParam_list() {
		return param_list;
	}
	public void setParam_list(List<IcityNameValuePair> param_list) {
		this.param_list = param_list;
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
}
