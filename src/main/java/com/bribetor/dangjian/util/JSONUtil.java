/*
 * Converts between JSON text and Map/List structures with one shared Jackson 1.x ObjectMapper. The
 * private read and write helpers turn any exception into a printed stack trace and a null result.
 * Each public reader fixes the target generic type with an anonymous TypeReference.
 * readJsonListMapObject alone returns an empty list instead of null.
 */
package com.bribetor.dangjian.util;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON 与 Map/List 互转；无法解析时返回 null（readJsonListMapObject 返回空列表，调用处直接 addAll）
 */
public class JSONUtil {

    /**
     * One ObjectMapper serves every call; Jackson mappers can be shared across threads once
     * configured.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    private static <T> T read(String json, TypeReference<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String write(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> readJsonMap(String json) {
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so Jackson
        // knows to build a Map<String, String>.
        return read(json, new TypeReference<Map<String, String>>() {});
    }

    public static Map<String, Object> readJsonMapObject(String json) {
        return read(json, new TypeReference<Map<String, Object>>() {});
    }

    public static List<Map<String, String>> readJsonListMap(String json) {
        return read(json, new TypeReference<List<Map<String, String>>>() {});
    }

    public static List<Map<String, Object>> readJsonListMapObject(String json) {
        List<Map<String, Object>> list = read(json, new TypeReference<List<Map<String, Object>>>() {});
        // A parse failure becomes an empty list, so callers can addAll the result without a null
        // check.
        return list == null ? new java.util.ArrayList<Map<String, Object>>() : list;
    }

    @SuppressWarnings("rawtypes")
    public static String writeMapJSON(Map map) {
        return write(map);
    }

    @SuppressWarnings("rawtypes")
    public static String writeListMapJSON(List list) {
        return write(list);
    }
}
