/*
 * Checks that AppFileDownUtils saves a file served by the test backend, posts a notification under
 * the id R.drawable.ic_icity whose tap intent opens the saved copy by its MIME type, and tells the
 * caller's handler its progress. The download helper marks external storage as mounted, starts the
 * download, waits for that notification and returns it, while the handler it passes appends each
 * message code to the shared sent list. The test runs a good download and then a failing one. It
 * cancels every notification in between so that the second wait can only see the new one.
 */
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

/** A file download whose notification opens the file by its type, or reports the failure. */
@RunWith(RobolectricTestRunner.class)
public class AppFileDownUtilsTest {

    /**
     * Message codes in the order the handler received them. The list is shared by both downloads
     * in the test, so its size check has to run before the second download starts.
     */
    private final List<Integer> sent = new ArrayList<>();

    private Notification download(String url, String name) {
        // Set before the download starts, so the downloader finds mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The handler runs on the main looper, and each message's what code is appended to sent in
        // arrival order.
        new AppFileDownUtils(app, new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message m) { sent.add(m.what); }
        }, url, name).start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow looks the notification up by id, so the downloader must post it under the
        // drawable id R.drawable.ic_icity. If no notification is ever posted, the assertTrue fails
        // the test.
        assertTrue(AppLauncher.waitFor(() -> shadowOf(nm).getNotification(R.drawable.ic_icity) != null));
        return shadowOf(nm).getNotification(R.drawable.ic_icity);
    }

    @Test
    public void aDownloadedPdfIsOfferedToAPdfViewerAndAMissingFileReportedAsFailed() throws Exception {
        byte[] pdf = "%PDF-1.4 minutes".getBytes();
        Notification n = download(TestBackend.get().publish("minutes.pdf", pdf), "minutes.pdf");
        // The text is the file name as given, followed by the completion wording.
        assertEquals("minutes.pdf已下载完成,点击查看详情。", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("application/pdf", open.getType());
        // The intent's data path points at the downloaded file, and its bytes must equal the bytes
        // that were published.
        assertArrayEquals(pdf, Files.readAllBytes(Paths.get(open.getData().getPath())));
        // Handler messages are awaited on their own, because the notification can show before the
        // finish message is handled.
        assertTrue(AppLauncher.waitFor(() -> sent.size() == 2));
        assertEquals(List.of(AppFileDownUtils.MSG_DOWNING, AppFileDownUtils.MSG_FINISH), sent);
        assertNotEquals(AppFileDownUtils.MSG_DOWNING, AppFileDownUtils.MSG_FINISH); // the handler tells them apart

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A path that was never published, so the backend cannot serve it.
        n = download(TestBackend.get().url() + "download/missing.doc", "missing.doc");
        // The ticker uses the name without its extension: "missing.doc" becomes "missing" followed
        // by the failure wording.
        assertEquals("missing下载失败", n.tickerText.toString());
    }
}
