// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served): collects the share fields;
// show() records the share in ShareSDK.SHARES and reports it complete (ACTION_SHARE) to the callback.
// Without setPlatform no platform is chosen, and the callback gets a null platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setAddress(String v) { params.put("address", v); }
    public void setTitle(String v) { params.put("title", v); }
    public void setTitleUrl(String v) { params.put("titleUrl", v); }
    public void setText(String v) { params.put("text", v); }
    public void setImagePath(String v) { params.put("imagePath", v); }
    public void setImageUrl(String v) { params.put("imageUrl", v); }
    public void setUrl(String v) { params.put("url", v); }
    public void setFilePath(String v) { params.put("filePath", v); }
    public void setComment(String v) { params.put("comment", v); }
    public void setSite(String v) { params.put("site", v); }
    public void setSiteUrl(String v) { params.put("siteUrl", v); }
    public void setVenueName(String v) { params.put("venueName", v); }
    public void setVenueDescription(String v) { params.put("venueDescription", v); }
    public void setLatitude(float v) { params.put("latitude", v); }
    public void setLongitude(float v) { params.put("longitude", v); }
    public void setSilent(boolean v) { params.put("silent", v); }
    public void setTheme(OnekeyShareTheme v) { params.put("theme", v); }
    public void setDialogMode() { params.put("dialogMode", true); }
    public void disableSSOWhenAuthorize() { params.put("disableSSO", true); }
    public void setPlatform(String name) { params.put("platform", name); }
    public void setCallback(PlatformActionListener l) { callback = l; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { customizeCallback = c; }

    /**
     * No share page opens and nothing is sent: the share is recorded and reported complete at
     * once, where OnekeyShare shows its platform list or editor and calls the callback only when
     * the platform answers.
     */
    public void show(Context context) {
        Platform platform = params.getPlatform() == null ? null : ShareSDK.getPlatform(context, params.getPlatform());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.putAll(params);
        if (customizeCallback != null) customizeCallback.onShare(platform, sp);
        synchronized (ShareSDK.SHARES) { ShareSDK.SHARES.add(sp); }
        if (callback != null) callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
