/*
 * Checks MainActivity when started as the app starts it. The areas covered are the home feed
 * fragment and the device-info permission at start-up, the camera and photo-picker paths, push
 * payloads passed in the extra named extra, and the double back press that exits. Started
 * activities are read one at a time from the shadow application's queue, and drain empties that
 * queue so each check sees only the intents from its own step.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.newsDetailnew.BannerDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsVideoDetailActivity;
import com.bribetor.dangjian.util.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.iwf.photopicker.CameraOpener;
import me.iwf.photopicker.PhotoEditActivity;
import me.iwf.photopicker.PhotoEditor;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.entity.PhotoSelectedResult;

/** Job 2: MainActivity as the splash opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Only makes sure the shared backend is running; the returned server is not kept.
        TestBackend.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The loop has an empty body: its condition pops intents until the queue is empty.
     */
    private static void drain() { while (nextStarted() != null) ; }

    private static String started(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void opensTheHomeFeedAndReadsDeviceInfoOnceAllowed() {
        MainActivity main = AppLauncher.start();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("index") instanceof IndexNewFragment);
        // Start-up asks for permissions with request code 101. The device id set next is not read
        // before the grant, so Cache.IMEI is still empty.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("", Cache.IMEI);

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result is delivered explicitly with three zeros, PERMISSION_GRANTED. That copies the
        // device id into Cache.IMEI.
        main.onRequestPermissionsResult(101, asked, new int[]{0, 0, 0});
        assertEquals("860000000000001", Cache.IMEI);
    }

    @Test
    public void cameraAndPickerOpenWhenAllowedAndAToastOtherwise() {
        MainActivity main = AppLauncher.start();
        drain();
        // With these four permissions granted, toCamear starts the photo picker directly, with the
        // open-camera flag set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.toCamear();
        Intent camera = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), started(camera));
        assertTrue(camera.getBooleanExtra(CameraOpener.EXTRA_OPEN_CAMERA, false));

        // the camera's picture goes to the photo editor
        Intent shot = new Intent().putExtra("output_type", "output_pic").putExtra("output_pic", "/sdcard/p1.jpg");
        // A result of type output_pic from the camera intent makes MainActivity start
        // PhotoEditActivity with exactly that one photo.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, shot);
        Intent editor = nextStarted();
        assertEquals(PhotoEditActivity.class.getName(), started(editor));
        ArrayList<PhotoSelectedResult> photos =
                (ArrayList<PhotoSelectedResult>) editor.getSerializableExtra(PhotoEditor.EXTRA_PHOTOS);
        assertEquals(1, photos.size());

        main.toPhotoView();
        Intent picker = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), started(picker));
        assertFalse(picker.getBooleanExtra(CameraOpener.EXTRA_OPEN_CAMERA, false));

        // a denial: a toast, nothing opens
        main.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denied result for request code 102 above shows this toast and starts no activity.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aPushPayloadOpensItsScreen() {
        // Each case pairs a push JSON with the activity it must open. Type 41 opens a banner
        // detail, and type 44 opens a video or common news detail depending on newsType.
        String[][] cases = {
                {"{\"type\":\"41\",\"id\":\"b2\",\"app_name\":\"支部活动\"}", BannerDetailActivity.class.getName()},
                {"{\"type\":\"44\",\"newsType\":\"00C\",\"id\":\"n5\",\"videoUrl\":\"v.mp4\"}", NewsVideoDetailActivity.class.getName()},
                {"{\"type\":\"44\",\"newsType\":\"00A\",\"id\":\"n1\"}", NewsCommonDetailActivity.class.getName()}};
        for (String[] c : cases) {
            drain();
            Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra", c[0]);
            Robolectric.buildActivity(MainActivity.class, push).setup();
            Intent[] opened = new Intent[1];
            // A new MainActivity takes each payload. Intents without a component are skipped, and
            // the last one that has a component is kept.
            AppLauncher.waitFor(() -> {
                Intent i;
                while ((i = nextStarted()) != null) if (i.getComponent() != null) opened[0] = i;
                return opened[0] != null;
            });
            // The payload is the failure message, so a failing case shows which one it was.
            assertEquals(c[0], c[1], started(opened[0]));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceShowsTheToast() {
        MainActivity main = AppLauncher.start();
        // Resetting ensures that the latest toast comes from this back press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press right after the first finishes the activity and kills the process, which
        // ShadowProcess records for the check below.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
