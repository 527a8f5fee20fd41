/*
 * Wraps a caller-supplied map and reads its values as typed results. Numeric getters parse the
 * value's toString(), so a stored "12" reads as Integer 12. An absent or null value gives null.
 */
package com.bribetor.dangjian.util;

import java.util.List;
import java.util.Map;

public class MapConverter<T> {
	
	private Map<String, T> data = null;
	
	public MapConverter(Map<String, T> data) {
		// The map is kept as given, not copied, so puts reach the caller's map, and a null map
		// fails on first use.
		this.data = data;
	}
	
	public void setParameter(String name, T value) {
		this.data.put(name, value);
	}

	public void setParameters(Map<String, T> map) {
		this.data.putAll(map);
	}

	public Object getParameter(String name) {
		return this.data.get(name);
	}

	public Object getParameter(String name, Object defVal) {
		// defVal is returned both when the key is absent and when it maps to null.
		return (this.data.containsKey(name) && this.data.get(name) != null) ? this.data.get(name) : defVal;
	}

	public Integer getInteger(String name) {
		Object value = this.getParameter(name);
		// A non-integer text such as "12.5" throws NumberFormatException, while getDouble would
		// return 12.5.
		return value == null ? null : Integer.parseInt(value.toString());
	}

	public Long getLong(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : Long.parseLong(value.toString());
	}

	public Float getFloat(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : Float.parseFloat(value.toString());
	}

	public Double getDouble(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : Double.parseDouble(value.toString());
	}

	public Byte getByte(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : Byte.parseByte(value.toString());
	}

	public String getString(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getMap(String name) {
		Object value = this.getParameter(name);
		// Only the Map type is checked at run time. Key and value types are unchecked until
		// elements are read.
		return value == null ? null : (Map<String, String>) value;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, String>> getList(String name) {
		Object value = this.getParameter(name);
		return value == null ? null : (List<Map<String, String>>) value;
	}

	/**
	 * @return the data
	 */
	public Map<String, T> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Map<String, T> data) {
		this.data = data;
	}

}
