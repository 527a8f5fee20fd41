/*
 * Checks three player-core pieces in isolation. It checks which video id a data-source proxy
 * reports, and that a heart reporter sends one position report and one delay report per run and
 * can be started again after stopping. It also checks how error codes map to report and tip texts,
 * and that unknown codes are rejected.
 */
package com.aliyun.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aliyun.vodplayer.core.DataSourceProxy;
import com.aliyun.vodplayer.core.avmplayer.HeartReporter;
import com.aliyun.vodplayer.logreport.DelayEvent;
import com.aliyun.vodplayer.logreport.ReportEvent;
import com.aliyun.vodplayer.media.AliyunDataSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.utils.ErrorcodeUtils;

import org.junit.Test;

/** The player core pieces carried in the tree, on the video stand-in. */
public class VodPlayerCoreTest {

    @Test
    public void dataSourceProxyPrefersThePlayAuthsVideo() {
        DataSourceProxy proxy = new DataSourceProxy();
        assertFalse(DataSourceProxy.hasSetSource(proxy));
        proxy.setDataSource(new AliyunDataSource("v-url"));
        assertTrue(DataSourceProxy.hasSetSource(proxy));
        assertEquals("v-url", proxy.getVideoId());
        // Once auth info is set, its video id wins over the id of the data source set earlier.
        proxy.setAuthInfo(new AliyunPlayAuth("v-auth", "token"));
        assertEquals("v-auth", proxy.getVideoId());
    }

    @Test
    public void heartReporterReportsPositionAndDelaysAtOnceUntilStopped() throws Exception {
        // Both SENT lists are static, so they are cleared first to count only this test's events.
        ReportEvent.SENT.clear();
        DelayEvent.SENT.clear();
        // Null is passed where a player would go, and the two getters are overridden so the
        // reporter reads fixed values: 11 for key 20011, 17 for key 20017, and the default for any
        // other key.
        HeartReporter reporter = new HeartReporter(null) {
            @Override public int getPlayerPosition() { return 4200; }
            @Override public long getPropertyLong(int key, long def) { return key == 20011 ? 11 : key == 20017 ? 17 : def; }
        };
        reporter.start();
        // Polls up to 100 times at 50 ms, about five seconds, until the reporter's background run
        // has sent a delay event.
        for (int i = 0; i < 100 && DelayEvent.SENT.isEmpty(); i++) Thread.sleep(50);
        reporter.stop();
        assertEquals(1, ReportEvent.SENT.size());
        assertEquals(4200, ReportEvent.SENT.get(0).videoTimeStampMs);
        assertEquals(11, DelayEvent.SENT.get(0).videoDurationFromDownloadToRenderMs);
        assertEquals(17, DelayEvent.SENT.get(0).audioDurationFromDownloadToRenderMs);
        // The second run must add exactly one more report, for a total of two.
        reporter.start(); // a stopped reporter starts again
        for (int i = 0; i < 100 && ReportEvent.SENT.size() < 2; i++) Thread.sleep(50);
        reporter.stop();
        assertEquals(2, ReportEvent.SENT.size());
    }

    @Test
    public void errorCodesHaveReportAndTipTextsAndUnknownCodesAreRejected() {
        assertEquals("ERR_NO_NETWORK", ErrorcodeUtils.getErrorReportDes(401));
        assertEquals("当前网络已断开", ErrorcodeUtils.getErrorTipDes(401));
        try {
            ErrorcodeUtils.getErrorTipDes(999);
            fail("unknown code accepted");
        } catch (IllegalArgumentException expected) {
            // The rejection message ends with the unknown code.
            assertTrue(expected.getMessage().endsWith("999"));
        }
    }
}
