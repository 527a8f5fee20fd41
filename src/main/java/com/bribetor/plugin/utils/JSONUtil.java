/*
 * Converts between JSON text and maps using one shared Jackson ObjectMapper.
 */
package com.bribetor.plugin.utils;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON 转换工具
 */
public class JSONUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 把 {"head":{...},"paramList":{...}} 形式的 JSON 读为 Map；无法解析时返回 null
	 */
	public static Map<String, Map<String, Object>> readJsonToMapObj(String json) {
		try {
			// The anonymous TypeReference keeps the nested generic type, so inner objects come
			// back as maps. A top-level value that is not an object of objects fails, and null is
			// returned.
			return mapper.readValue(json, new TypeReference<Map<String, Map<String, Object>>>() {});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String writeMapJSON(Map<String, Object> map) throws Exception {
		// Failures here are thrown to the caller, not turned into null.
		return mapper.writeValueAsString(map);
	}
}
