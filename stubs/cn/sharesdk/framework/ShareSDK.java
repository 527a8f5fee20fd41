// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served): keeps one Platform per name and
// records every share in SHARES, which tests read.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static final List<Platform.ShareParams> SHARES = new ArrayList<Platform.ShareParams>();
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    public static boolean initialized;

    public static void initSDK(Context context) { initialized = true; }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            // Only these five names give a platform here; ShareSDK also returns its other
            // registered platforms, giving null only for unknown ones.
            p = Wechat.NAME.equals(name) ? new Wechat() : WechatMoments.NAME.equals(name) ? new WechatMoments()
                    : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : QQ.NAME.equals(name) ? new QQ()
                    : ShortMessage.NAME.equals(name) ? new ShortMessage() : null;
            if (p != null) platforms.put(name, p);
        }
        return p;
    }
}
