package com.bribetor.dangjian.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;

import com.bribetor.dangjian.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.*;
import java.util.*;

/** A file download with its notification, which opens the file by its type. */
@RunWith(RobolectricTestRunner.class)
public class AppFileDownUtilsTest {

    private final List<Integer> messages = new ArrayList<>();

    private Notification download(String url, String name) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        new AppFileDownUtils(app, new Handler(Looper.getMainLooper(), m -> messages.add(m.what)), url, name).start();
        assertTrue(AppLauncher.waitFor(() -> messages.size() == 2));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.ic_icity);
    }

    @Test
    public void aDownloadedPdfIsOfferedToAPdfViewer() throws Exception {
        byte[] pdf = "%PDF-1.4 minutes".getBytes();
        Notification n = download(TestBackend.get().publish("minutes.pdf", pdf), "minutes.pdf");
        assertEquals("minutes.pdf已下载完成,点击查看详情。", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("application/pdf", open.getType());
        assertArrayEquals(pdf, Files.readAllBytes(Paths.get(open.getData().getPath())));
    }

    @Test
    public void aFailedDownloadIsReportedAsFailure() {
        Notification n = download(TestBackend.get().url() + "download/missing.doc", "missing.doc");
        assertEquals("missing下载失败", n.tickerText.toString());
        assertEquals(AppFileDownUtils.MSG_FAILURE, (int) messages.get(1));
    }
}
