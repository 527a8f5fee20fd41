/*
 * Tests VideoPlayerFragment, hosted in a bare FragmentActivity and given a backend video as its
 * LiveURL. The callback passed to setVideoParams is counted. The first buffering end calls it
 * without starting playback. After start, a download rate change and a 5% buffering update keep
 * the video paused with the loading layout and percentage shown, and a later buffering end resumes
 * playback and calls the callback a second time.
 */
package com.bribetor.dangjian.ui.app;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.vov.vitamio.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    @Test
    public void playerFragmentWaitsForTheFirstBufferingEndAndPausesOnASlowLink() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPlayerFragment f = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("LiveURL", TestBackend.get().url() + "video/n5.mp4");
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the checks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // A one-element array holds the count because the lambda can only capture an effectively
        // final variable.
        int[] started = {0};
        f.setVideoParams(() -> started[0]++);
        assertTrue(AppLauncher.waitFor(() -> started[0] == 1));
        assertFalse(f.videoIsPlaying());                 // the first buffering end only arms auto start
        f.start();
        MediaPlayer player = f.mVideoView.getMediaPlayer();
        player.fireInfo(MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 15);
        player.fireBufferingUpdate(5);
        assertFalse(f.videoIsPlaying());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.LoadingViewLayout).getVisibility());
        // The label is the percentage followed by two trailing spaces.
        assertEquals("缓冲5%  ", ((TextView) f.getView().findViewById(R.id.load_rate)).getText().toString());
        player.fireInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(f.videoIsPlaying());
        assertEquals(2, started[0]);
    }
}
