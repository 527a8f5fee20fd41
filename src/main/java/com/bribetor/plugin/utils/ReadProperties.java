/*
 * Loads /client.properties from the classpath once at class initialisation, then copies in all JVM
 * system properties, which replace file values on the same key; getters read this merged table and
 * trim values.
 */
package com.bribetor.plugin.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件读取类
 * 
 */
public final class ReadProperties {
	private static final Properties properties = new Properties();
	
	static {
		// A missing resource makes load throw; the error is printed and only system properties
		// remain.
		try (InputStream enStream = ReadProperties.class.getResourceAsStream("/client.properties")) {
			properties.load(enStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		properties.putAll(System.getProperties());
	}

	public static String getPropertyByStr(String propertyName) {
		// A missing key returns null, so getPropertyByInt then throws NumberFormatException.
		Object value = properties.get(propertyName);
		return value == null ? null : String.valueOf(value).trim();
	}

	public static int getPropertyByInt(String propertyName) {
		return Integer.parseInt(getPropertyByStr(propertyName));
	}
}
