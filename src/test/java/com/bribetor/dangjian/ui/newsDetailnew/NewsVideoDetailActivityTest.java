/*
 * Drives the video news page the way a tapped push notification opens it, against the test backend
 * whose base URL is read before each test. openFromPush starts PushMainActivity with the payload,
 * waits for the activity it launches, checks that activity's class and then builds it; openVideo
 * fills in a video payload for a given news id. The first test checks playback, buffering events,
 * the share popup and the full-screen toggle. The second checks that an unknown id ends in a toast
 * and no video URI. find is also used by other tests in this package to locate views by their
 * exact text.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.app.PushMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoDetailActivityTest {
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.get().url();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the argument
     * exactly, or null. The loop condition repeats the instanceof check, so a plain view skips the
     * loop and falls through to null. text must be non-null because equals is called on it.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Opens what a tapped push notification with this payload opens (PushMainActivity runs it). */
    static <T extends Activity> T openFromPush(Class<T> page, String payload) {
        // The whole JSON payload travels in the "extra" string, the same place a push message puts
        // it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMainActivity.class).putExtra("extra", payload);
        PushMainActivity p = Robolectric.buildActivity(PushMainActivity.class, push).setup().get();
        // A one-element array lets the lambda below store the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the polled value must be kept
        // here and not fetched again.
        AppLauncher.waitFor(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null);
        // Fails unless the push router chose the page the caller expected.
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, next[0]).setup().get();
    }

    private NewsVideoDetailActivity openVideo(String newsId) {
        // The payload's videoUrl names push.mp4, while the test below expects n5.mp4, so the page
        // must play the URL it fetches for the id rather than the one in the push.
        return openFromPush(NewsVideoDetailActivity.class, "{\"type\":\"44\",\"newsType\":\"00C\",\"id\":\"" + newsId
                + "\",\"app_name\":\"党课\",\"videoUrl\":\"" + base + "video/push.mp4\"}");
    }

    @Test
    public void pushedVideoPlaysTheServersUrlRebuffersSharesAndTogglesFullScreen() {
        NewsVideoDetailActivity a = openVideo("n5");
        VideoView video = (VideoView) a.findViewById(R.id.buffer);
        assertTrue(AppLauncher.waitFor(video::isPlaying));
        // The played URI is built from the news id "n5", which proves the server's URL replaced
        // the pushed one.
        assertEquals(base + "video/n5.mp4", video.getVideoURI().toString());
        // The page locks itself to landscape for playback.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals("100%", ((TextView) a.findViewById(R.id.load_rate)).getText().toString());
        MediaPlayer player = video.getMediaPlayer();
        // fireInfo raises a player info event directly. Buffering start must pause the view and
        // show the progress bar.
        player.fireInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.probar).getVisibility());
        player.fireInfo(MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 300);
        // The rate 300 appears as "300kb/s" followed by two spaces, so the exact string, spaces
        // included, is checked.
        assertEquals("300kb/s  ", ((TextView) a.findViewById(R.id.download_rate)).getText().toString());
        player.fireInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(video.isPlaying());

        find(a.getWindow().getDecorView(), "分享").performClick();   // the controller's top bar
        // The popup is taken from the application shadow because the share button creates it
        // without returning it.
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(win instanceof NewsVideoMorePopuWin && win.isShowing());
        AppLauncher.idle(0);
        ((View) find(win.getContentView(), "微信好友").getParent()).findViewById(R.id.share_item_image).performClick();
        // ShareSDK.SHARES records each share call in order, so the last entry is the one just
        // made.
        Platform.ShareParams shared = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        assertEquals(Wechat.NAME, shared.getPlatform());
        // The shared link ends with the news id, here "/n5".
        assertTrue(shared.get("url").toString().endsWith("/n5"));
        assertEquals(base + "img/36.png", shared.get("imageUrl"));   // the news' first list image
        assertFalse(win.isShowing());

        View decor = a.getWindow().getDecorView();
        // The flags are saved first so the second toggle can be checked to restore exactly the
        // original value, not just clear the fullscreen bit.
        int ui = decor.getSystemUiVisibility();
        a.toggleHideyBar();
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        a.toggleHideyBar();
        assertEquals(ui, decor.getSystemUiVisibility());
    }

    @Test
    public void unknownVideoShowsTheServersMessageAndPlaysNothing() {
        NewsVideoDetailActivity a = openVideo("missing");
        // The page reports the server's own message for the missing id instead of a fixed local
        // one.
        assertTrue(AppLauncher.waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast())));
        // No URI was ever set, so nothing started playing.
        assertNull(((VideoView) a.findViewById(R.id.buffer)).getVideoURI());
    }
}
