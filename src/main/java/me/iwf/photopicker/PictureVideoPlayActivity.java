/*
 * Builds its view tree in code: a black FrameLayout with a centred VideoView filling it, fitted
 * with a MediaController for play controls. The lifecycle callbacks keep the player in step with
 * the screen: playback starts at the end of onCreate, pauses in onPause and is stopped in
 * onDestroy.
 */
package me.iwf.photopicker;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "video_path" extra (local path or url) and closes when it ends.
 */
public class PictureVideoPlayActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // The source must be set before start, which begins playback once the source is prepared.
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, so the player is released while the activity
        // still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
