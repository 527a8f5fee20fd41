// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (not served): the signed-in user's data of one
// platform. A user counts as signed in once a userId has been put (a test or a sign-in does that).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String platformName;
    final HashMap<String, Object> data = new HashMap<String, Object>();

    PlatformDb(String platformName) { this.platformName = platformName; }

    public void put(String key, String value) { data.put(key, value); }

    public String get(String key) { Object v = data.get(key); return v == null ? null : v.toString(); }

    /**
     * The real PlatformDb also needs a token that has not expired.
     */
    public boolean isValid() { return getUserId() != null && getUserId().length() > 0; }

    public void removeAccount() { data.clear(); }

    public String getUserId() { return get("userId"); }

    public String getUserName() { return get("userName"); }

    public String getUserGender() { return get("userGender"); }

    public String getPlatformNname() { return platformName; }
}
