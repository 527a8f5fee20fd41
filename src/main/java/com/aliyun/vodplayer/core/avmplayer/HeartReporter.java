/*
 * Runs a periodic heartbeat on a single background thread. start() schedules a task that fires at
 * once and then every 30 seconds. Each run sends a report event with the player position and a
 * delay event with two properties, both read through the abstract hooks. Subclasses implement
 * those hooks, and they are called on the executor thread, not the caller's. stop() shuts the
 * executor down and drops it, so a later start() builds a new one.
 */
package com.aliyun.vodplayer.core.avmplayer;

import android.content.Context;

import com.aliyun.vodplayer.logreport.DelayEvent;
import com.aliyun.vodplayer.logreport.ReportEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 进行心跳相关的上报，它会启动定时器，定期上报播放位置和延迟数据
 */
public abstract class HeartReporter {
    /**
     * 上报间隔（毫秒）
     */
    private static final int INFO_INTERVAL = 30000;
    private ScheduledExecutorService executorService;

    private Context mContext;

    public HeartReporter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reuses a live executor; one that is missing or already shut down is replaced, because a
     * shut-down executor rejects new tasks.
     */
    public void start() {
        if (executorService == null
                || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }

        // 每隔30000ms发送一次event
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                ReportEvent.ReportEventArgs args = new ReportEvent.ReportEventArgs();
                // The value 30 is seconds and matches INFO_INTERVAL of 30000 ms, so changing the
                // period means changing both.
                args.interval = 30;
                args.videoTimeStampMs = getPlayerPosition();
                ReportEvent.sendEvent(args, mContext);

                DelayEvent.DelayEventArgs delayArgs = new DelayEvent.DelayEventArgs();
                // 0 is the default handed to the subclass, so a property it cannot read is
                // reported as 0.
                delayArgs.videoDurationFromDownloadToRenderMs = getPropertyLong(20011, 0);
                delayArgs.audioDurationFromDownloadToRenderMs = getPropertyLong(20017, 0);
                DelayEvent.sendEvent(delayArgs, mContext);
            }
        }, 0, INFO_INTERVAL, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (executorService != null
                && !executorService.isShutdown()) {
            executorService.shutdown();
            // With default policy, shutdown cancels the periodic task so no further heartbeats
            // run. Clearing the field lets start() create a fresh executor.
            executorService = null;
        }
    }

    public abstract int getPlayerPosition();

    /**
     * 返回属性的整型Long类型
     * @param key 属性Key
     * @param defValue 默认值
     * @return 返回相应的属性
     */
    public abstract long getPropertyLong(int key, long defValue);

}
