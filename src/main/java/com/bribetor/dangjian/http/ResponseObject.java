/*
 * Holds one service response: a success flag and a message as strings, plus a data map that
 * ProtocolHelper fills from JSON through Jackson's no-arg constructor and setters. A MapConverter
 * wraps the data map and backs the typed getters and the parameter setters. The converter and the
 * data field must point at the same map; setData keeps them together, and the constructors route
 * through it.
 */
package com.bribetor.dangjian.http;

import com.bribetor.dangjian.util.MapConverter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 响应结果通用处理类
 * @ClassName: ResponseObject
 * @Description: 响应结果通用处理类
 */
public class ResponseObject implements Serializable{
	
	private static final long serialVersionUID = -2408588712560584163L;
	
	// 执行情况
	private String success;
	
	// 返回的错误信息
	private String msg;
	
	// 返回的数据
	private Map<String, Object> data =  new LinkedHashMap<String, Object>();
	
	private MapConverter<Object> converter;
	
	public ResponseObject(){
		// Wraps the default empty LinkedHashMap, so the converter always has a map even when no
		// data is ever supplied.
		this.converter = new MapConverter<Object>(data);
	}
	
	public ResponseObject(String success, String msg){
		// Chaining to the no-arg constructor first ensures the converter exists before the
		// three-argument form calls setData.
		this();
		this.success = success;
		this.msg = msg;
	}
	
	public ResponseObject(String success, String msg, Map<String, Object> data){
		this(success,msg);
		// A null data argument keeps the default empty map instead of replacing it.
		if(data != null){
			// setData moves the converter onto the given map too, so the typed getters read it.
			setData(data);
		}
	}
	
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Map<String, Object> getData() {
		return data;
	}
	public void setData(Map<String, Object> data) {
		// The converter is switched before the field, and the field keeps the caller's map itself
		// rather than a copy, so outside changes to that map show through getData.
		this.converter.setData(data);
		this.data = data;
	}
	
	/**
	 * Writes go to the converter's map, the same map getData returns.
	 */
	public void setParameter(String key, Object value){
		this.converter.setParameter(key, value);
	}
	
	public void setParameters(Map<String, Object> parameters){
		this.converter.setParameters(parameters);
	}
	
	public Object getParameter(String key){
		return this.converter.getParameter(key);
	}
	
	public Object getParameter(String key, Object defaultValue){
		return this.converter.getParameter(key, defaultValue);
	}
	
	/**
	 * These getters only delegate; how a stored value is converted, and what a missing key yields,
	 * is decided by MapConverter.
	 */
	public Integer getInteger(String key){
		return this.converter.getInteger(key);
	}
	
	public Long getLong(String key){
		return this.converter.getLong(key);
	}
	
	public Float getFloat(String key){
		return this.converter.getFloat(key);
	}
	
	public Double getDouble(String key){
		return this.converter.getDouble(key);
	}
	
	public Byte getByte(String key){
		return this.converter.getByte(key);
	}
	
	public String getString(String key){
		return this.converter.getString(key);
	}
	
	public Map<String, String> getMap(String key){
		return this.converter.getMap(key);
	}
	
	public List<Map<String,String>> getList(String key){
		return this.converter.getList(key);
	}
}
