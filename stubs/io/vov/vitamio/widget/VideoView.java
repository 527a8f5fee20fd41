// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (not served): a view that owns a stand-in
// io.vov.vitamio.MediaPlayer, forwards the listeners the app registers, plays once prepared if start()
// was asked for, and shows/hides its MediaController on touch.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

/**
 * Nothing is drawn: this view holds no surface, unlike Vitamio's VideoView, which renders frames
 * on a SurfaceView.
 */
public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    public static final int VIDEO_LAYOUT_ORIGIN = 0, VIDEO_LAYOUT_SCALE = 1, VIDEO_LAYOUT_STRETCH = 2, VIDEO_LAYOUT_ZOOM = 3;
    private MediaPlayer player;
    private Uri uri;
    private boolean wantPlaying;
    private int videoLayout = VIDEO_LAYOUT_SCALE, videoQuality = MediaPlayer.VIDEOQUALITY_LOW;
    private float aspectRatio;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnErrorListener onError;

    public VideoView(Context context) { super(context); }
    public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public VideoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setVideoPath(String path) { setVideoURI(path == null ? null : Uri.parse(path)); }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        if (player != null) player.release();
        player = new MediaPlayer(getContext());
        player.setDataSource(getContext(), uri);
        player.setOnPreparedListener(mp -> {
            if (onPrepared != null) onPrepared.onPrepared(mp);
            if (controller != null) controller.setEnabled(true);
            if (wantPlaying) mp.start();
        });
        player.setOnCompletionListener(mp -> { if (onCompletion != null) onCompletion.onCompletion(mp); });
        player.setOnBufferingUpdateListener((mp, p) -> { if (onBuffering != null) onBuffering.onBufferingUpdate(mp, p); });
        player.setOnInfoListener((mp, w, e) -> onInfo != null && onInfo.onInfo(mp, w, e));
        player.setOnErrorListener((mp, w, e) -> onError != null && onError.onError(mp, w, e));
        player.prepareAsync();
        requestLayout();
        invalidate();
    }

    public Uri getVideoURI() { return uri; }
    /** The player behind this view (the device side, for tests). */
    public MediaPlayer getMediaPlayer() { return player; }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletion = l; }
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfo = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onError = l; }

    /**
     * Quality is only stored and never reaches the player, unlike Vitamio, which applies it to
     * decoding.
     */
    public void setVideoQuality(int quality) { videoQuality = quality; }
    public int getVideoQuality() { return videoQuality; }

    /**
     * The layout mode and aspect ratio are only stored, and nothing is resized, unlike Vitamio,
     * which sizes its surface by them.
     */
    public void setVideoLayout(int layout, float aspectRatio) { videoLayout = layout; this.aspectRatio = aspectRatio; requestLayout(); }
    public int getVideoLayout() { return videoLayout; }
    public float getVideoAspectRatio() { return aspectRatio; }

    public void setMediaController(MediaController c) {
        if (controller != null && controller != c) controller.hide();
        controller = c;
        if (c == null) return;
        c.setMediaPlayer(this);
        c.setAnchorView(this);
        c.setEnabled(player != null && player.isPrepared());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && controller != null) {
            if (controller.isShowing()) controller.hide(); else controller.show();
        }
        return true;
    }

    public void start() { wantPlaying = true; if (player != null) player.start(); }
    public void pause() { wantPlaying = false; if (player != null) player.pause(); }
    public void stopPlayback() { wantPlaying = false; if (player != null) { player.release(); player = null; } }
    public boolean isPlaying() { return player != null && player.isPlaying(); }
    public long getCurrentPosition() { return player == null ? 0 : player.getCurrentPosition(); }
    public long getDuration() { return player == null ? -1 : player.getDuration(); }
    public void seekTo(long pos) { if (player != null) player.seekTo(pos); }
    public int getBufferPercentage() { return player == null ? 0 : player.getBufferProgress(); }
    public boolean isBuffering() { return player != null && player.isBuffering(); }
}
