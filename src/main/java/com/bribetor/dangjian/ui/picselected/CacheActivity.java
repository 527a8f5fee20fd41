/*
 * Tracks activities in a static list so callers can later close every open instance of one class.
 */
package com.bribetor.dangjian.ui.picselected;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 选图流程中打开的页面，选完后按类关闭
 */
public class CacheActivity {
	private static List<Activity> activityList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭并移除该类的所有页面
	 */
	public static void finishSingleActivityByClass(Class<?> cls) {
		// Iterates over a copy so removing from activityList inside the loop is allowed.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			// Requires an exact class match, so subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				activityList.remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
