/*
 * Publishes a newer app version on the test backend, launches the app, accepts the update dialog
 * and checks what follows. An optional update downloads the package, posts a completion
 * notification and starts a view intent that installs the saved file. A forced update whose
 * package fails the check finishes the activity, shows a toast and leaves the download directory
 * empty.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Environment;
import android.widget.TextView;

import com.bribetor.dangjian.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;

/** The update that welcome_init offers: the dialog, the download from the stand-in, the check, the install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private MainActivity main;
    private byte[] apk;

    @After
    public void tearDown() {
        // Restores the 6.0.3 release so later tests start from it.
        TestBackend.get().release("6.0.3", false, "dangjian.apk");
    }

    /** Publishes 6.1.0 (an unsigned build of this app's package, aapt's resource apk), launches, clicks 立即更新. */
    private void update(boolean force) throws Exception {
        apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        // The download goes to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestBackend.get().publish("dangjian.apk", apk);
        TestBackend.get().release("6.1.0", force, "dangjian.apk");
        main = AppLauncher.start();
        Dialog[] dialog = new Dialog[1];
        assertTrue(AppLauncher.waitFor(() -> {
            // Scans every shown dialog for the one that holds the update button.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.update) != null) dialog[0] = d;
            return dialog[0] != null;
        }));
        assertEquals("更新版本：6.1.0", ((TextView) dialog[0].findViewById(R.id.verCode)).getText().toString());
        dialog[0].findViewById(R.id.update).performClick();
    }

    private Intent installIntent() {
        // Drains the started activities and returns the first view intent, or null if there is
        // none.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void optionalUpdateDownloadsThePackageNotifiesAndStartsItsInstall() throws Exception {
        update(false);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished notification is keyed by the app icon id, and the progress one by the
        // download icon id.
        assertTrue(AppLauncher.waitFor(() -> shadowOf(nm).getNotification(R.drawable.ic_icity) != null));
        assertEquals("甘肃机关党建.apk下载完成", shadowOf(nm).getNotification(R.drawable.ic_icity).tickerText.toString());
        assertNull(shadowOf(nm).getNotification(R.id.downLoadIcon));   // the progress one is gone
        Intent[] install = new Intent[1];
        assertTrue(AppLauncher.waitFor(() -> (install[0] = installIntent()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installed file must match the published bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install[0].getData().getPath())));
    }

    @Test
    public void forcedUpdateDeletesAPackageNotSignedLikeTheAppAndInstallsNothing() throws Exception {
        update(true);
        assertTrue(AppLauncher.waitFor(main::isFinishing));
        assertEquals("客户端更新失败:客户端升级包校验失败!", ShadowToast.getTextOfLatestToast());
        assertNull(installIntent());
        // The downloaded package is deleted from dangjian/upd.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "dangjian/upd").listFiles().length);
    }
}
