// Stand-in for Aliyun VOD player's com.aliyun.vodplayer.logreport.ReportEvent (not served): the periodic
// play-position report; sent reports are kept in SENT (no log server here).
package com.aliyun.vodplayer.logreport;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportEvent {
    public static final List<ReportEventArgs> SENT = new CopyOnWriteArrayList<ReportEventArgs>();

    public static class ReportEventArgs {
        public int interval;
        public long videoTimeStampMs;
    }

    public static void sendEvent(ReportEventArgs args, Context context) { SENT.add(args); }
}
