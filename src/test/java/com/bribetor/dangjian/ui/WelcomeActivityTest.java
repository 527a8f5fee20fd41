/*
 * Tests the app start in Location.onCreate and the splash screen in WelcomeActivity. saveInit
 * writes the shared preferences that the splash reads, and loading builds the loading_imgjson JSON
 * from the backend's image plus a jump type, URL, content and a three-second time. launch builds
 * the splash and waits for the countdown label, and next takes the next started intent. Most tests
 * then advance the main looper clock to drive the countdown and check whether MainActivity was
 * started.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.crash.CrashHandler;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** Job 1: the start (Location.onCreate) and the splash (WelcomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Base URL of the TestBackend, read before each test and used as a plain string prefix for
     * images and pages.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.get().url();
    }

    /** Saves init params as the home feed's welcome_init leaves them (clientInfo, loading_imgjson). */
    private static void saveInit(String force, String loadingJson) {
        // commit is used rather than apply, so the write is done before the splash is built right
        // after.
        RuntimeEnvironment.getApplication().getSharedPreferences("icity_save_setting_info", Context.MODE_PRIVATE).edit()
                .putString("client_version", "6.0.3").putString("is_force_update", force)
                .putString("loading_imgjson", loadingJson).commit();
    }

    private String loading(String type, String url, String content) {
        // For example, loading("00C", "", "") yields
        // {"LOADING_IMG":"<base>img/20.png","JUMP_TYPE":"00C","JUMP_URL":"","CONTENT":"","LOADING_TIME":"3"}.
        // The values are not escaped, so a quote inside one would break the JSON.
        return "{\"LOADING_IMG\":\"" + base + "img/20.png\",\"JUMP_TYPE\":\"" + type + "\",\"JUMP_URL\":\"" + url
                + "\",\"CONTENT\":\"" + content + "\",\"LOADING_TIME\":\"3\"}";
    }

    private static WelcomeActivity launch() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The pattern needs exactly one digit before S, as in "跳过3S", so a two-digit count would
        // not match.
        assertTrue("counts down", AppLauncher.waitFor(() ->
                ((TextView) w.findViewById(R.id.jumpTv)).getText().toString().matches("跳过\\dS")));
        return w;
    }

    private static Intent next(WelcomeActivity w) {
        // Reading the next started intent removes it from the queue, so a second call returns the
        // following one or null.
        return shadowOf(w).getNextStartedActivity();
    }

    @Test
    public void startSetsUpPushByDeviceAndTheCrashHandler() {
        // Robolectric's device ("robolectric") is not a Xiaomi: JPush is started, resumed if stopped
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(JPushInterface.initialized);
        assertNotNull(Location.getInstance());
        Location app = (Location) RuntimeEnvironment.getApplication();

        // The flag is reset first, so the check below proves that this onCreate call registered
        // MiPush.
        MiPushClient.registered = false;
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 6");
        // onCreate is run again by hand, so the new manufacturer and model are read.
        app.onCreate();
        assertTrue(MiPushClient.registered);
        assertTrue(JPushInterface.isPushStopped(app));

        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setModel("2014811");   // model "2014..." counts as a Xiaomi device
        MiPushClient.registered = false;
        app.onCreate();
        assertTrue(MiPushClient.registered);

        // A HUAWEI device with model P30 is not treated as Xiaomi, so onCreate resumes the JPush
        // that the earlier calls stopped.
        ShadowBuild.setModel("P30");
        app.onCreate();
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void splashShowsTheLoadingImageCountsDownAndGoesToMain() {
        AppLauncher.start();   // first run: the home feed's welcome_init saves the loading image
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drained the intents started during AppLauncher.start, so the null check
        // below is not tripped by them.
        WelcomeActivity w = launch();
        ImageView img = (ImageView) w.findViewById(R.id.welcome_img);
        // The image loads asynchronously through Glide, so the test polls until the drawable is a
        // GlideBitmapDrawable.
        assertTrue(AppLauncher.waitFor(() -> img.getDrawable() instanceof GlideBitmapDrawable));
        assertNull(next(w));
        // Advancing the three-second LOADING_TIME ends the countdown, which starts MainActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = next(w);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void skipGoesToMainAtOnce() {
        saveInit("0", loading("00C", "", ""));
        WelcomeActivity w = launch();
        // A click on the label starts MainActivity without advancing the clock at all.
        w.findViewById(R.id.jumpTv).performClick();
        assertEquals(MainActivity.class.getName(), next(w).getComponent().getClassName());
    }

    @Test
    public void jumpTypeOpensTheUrlOrTheContentInThePageOnClick() {
        // With jump type "00A", the click loads JUMP_URL into the web view and changes the label
        // text.
        saveInit("0", loading("00A", base + "h5/n1.html", ""));
        WelcomeActivity w = launch();
        w.findViewById(R.id.loading_click).performClick();
        WebView web = (WebView) w.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(base + "h5/n1.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals("点击进入甘肃机关党建", ((TextView) w.findViewById(R.id.jumpTv)).getText().toString());
        // Five seconds is past the three-second countdown, so no started activity shows that the
        // click stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("the countdown stops", next(w));

        // Overwrites the preferences and launches a second splash. With type "00B", the CONTENT
        // HTML is loaded as data instead of a URL.
        saveInit("0", loading("00B", "", "<p>活动内容</p>"));
        w = launch();
        w.findViewById(R.id.loading_click).performClick();
        web = (WebView) w.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>活动内容</p>"));
    }

    @Test
    public void forcedUpdateStaysOnTheSplash() {
        saveInit("1", loading("00C", "", ""));
        // Built without launch, so the test does not require the countdown text to appear.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppLauncher.idle(300);
        // Six seconds is twice LOADING_TIME, yet nothing is started and the splash stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppLauncher.idle(200);
        assertNull(next(w));
        assertFalse(w.isFinishing());
    }

    @Test
    public void noNetworkOnAFirstRunShowsTheDialogAndFinishesOnConfirm() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络异常,请检查网络连接!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before checking that the splash finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(w.isFinishing());
        // The splash finishes without starting MainActivity.
        assertNull(next(w));
    }
}
