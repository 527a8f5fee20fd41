// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served): one share/sign-in platform.
// showUser reports the stored user (PlatformDb) as ACTION_USER_INFOR, or an error when nobody is signed in.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1, ACTION_USER_INFOR = 8, ACTION_SHARE = 9;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) { this.name = name; this.db = new PlatformDb(name); }

    public String getName() { return name; }

    public PlatformDb getDb() { return db; }

    public PlatformActionListener getPlatformActionListener() { return listener; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    public boolean isAuthValid() { return db.isValid(); }

    public void showUser(String account) {
        if (listener == null) return;
        // Without a sign-in this stub gives onError at once; the real showUser starts
        // authorization first.
        if (db.isValid()) listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(db.data));
        else listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": not signed in"));
    }

    /** What one share carried: platform name (null when none was chosen) and the fields set on it. */
    public static class ShareParams extends HashMap<String, Object> {
        public String getPlatform() { return (String) get("platform"); }
    }
}
