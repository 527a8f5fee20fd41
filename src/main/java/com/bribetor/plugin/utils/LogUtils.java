/*
 * Builds log tags as SYS_TAG, '_' and the simple class name, e.g. cdyx_LogUtils.
 */
package com.bribetor.plugin.utils;

/**
 * LOG 常用类
 * 
 */
public class LogUtils {
	
	
	public static String makeLogTag(Class cls) {
		return Constants.SYS_TAG + '_' + cls.getSimpleName();
	}
}
