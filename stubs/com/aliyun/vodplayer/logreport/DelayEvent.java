// Stand-in for Aliyun VOD player's com.aliyun.vodplayer.logreport.DelayEvent (not served): the periodic
// download-to-render delay report; sent reports are kept in SENT (no log server here).
package com.aliyun.vodplayer.logreport;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DelayEvent {
    public static final List<DelayEventArgs> SENT = new CopyOnWriteArrayList<DelayEventArgs>();

    public static class DelayEventArgs {
        public long videoDurationFromDownloadToRenderMs, audioDurationFromDownloadToRenderMs;
    }

    public static void sendEvent(DelayEventArgs args, Context context) { SENT.add(args); }
}
