// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push SDK not served): a local push service
// that keeps its state (initialised, stopped, resumed activity, alias and tags) and answers callbacks.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static boolean debugMode, initialized, stopped, activityResumed;
    public static String alias;
    public static Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) { initialized = true; }

    public static boolean isPushStopped(Context context) { return stopped; }

    public static void stopPush(Context context) { stopped = true; }

    public static void resumePush(Context context) { stopped = false; }

    public static void onResume(Context context) { activityResumed = true; }

    public static void onPause(Context context) { activityResumed = false; }

    /** A null alias or null tags leave that value unchanged; the callback gets 0 (success). */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        if (newAlias != null) alias = newAlias;
        if (newTags != null) tags = new LinkedHashSet<String>(newTags);
        // Here the callback runs at once on the caller's thread; the real SDK reports later, after
        // its server answers.
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
