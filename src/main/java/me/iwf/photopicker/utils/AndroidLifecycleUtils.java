package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;

public class AndroidLifecycleUtils {

    /**
     * False for a missing context or an activity that is finishing or destroyed, where Glide must
     * not start a request.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 on.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Non-activity contexts, such as the application context, always count as loadable.
        return true;
    }
}
