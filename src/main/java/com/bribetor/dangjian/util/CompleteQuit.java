/*
 * A singleton registry of open activities, used to close them all at once. Activities add and
 * remove themselves, and exit() finishes each one not already finishing and then empties the list.
 */
package com.bribetor.dangjian.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出程序时全部关闭
 */
public class CompleteQuit {
    private static CompleteQuit instance;
    /**
     * Duplicates are allowed: adding an activity twice keeps two entries, and remove drops only
     * the first of them.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    private CompleteQuit() {
    }

    public static synchronized CompleteQuit getInstance() {
        if (instance == null) {
            instance = new CompleteQuit();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有记录的Activity
     */
    public void exit() {
        // The loop runs over a copy, so the registry can change during it without breaking the
        // iteration.
        for (Activity activity : new LinkedList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
