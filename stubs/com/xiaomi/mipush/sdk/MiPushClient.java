// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (not served): keeps registration,
// subscribed topics and user accounts. MIUI push applies on devices whose manufacturer is Xiaomi.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    public static String appId, appKey;
    public static boolean registered;
    private static final Set<String> topics = new LinkedHashSet<String>(), accounts = new LinkedHashSet<String>();

    public static boolean shouldUseMIUIPush(Context context) { return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER); }

    /**
     * Registration only stores the id and key and sets a flag, unlike Xiaomi push, which registers
     * with its servers and answers asynchronously.
     */
    public static void registerPush(Context context, String id, String key) { appId = id; appKey = key; registered = true; }

    public static void unregisterPush(Context context) { registered = false; topics.clear(); accounts.clear(); }

    public static void subscribe(Context context, String topic, String category) { if (topic != null) topics.add(topic); }

    public static void setUserAccount(Context context, String account, String category) { if (account != null) accounts.add(account); }

    public static List<String> getAllTopic(Context context) { return new ArrayList<String>(topics); }

    public static List<String> getAllUserAccount(Context context) { return new ArrayList<String>(accounts); }
}
