// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (native video player, not served): a player without a
// decoder that keeps its state (source, prepared, playing, position, buffering) and fires the listeners.
// prepareAsync prepares on the next main-looper turn (an empty source fails with MEDIA_ERROR_UNKNOWN), then
// buffers: BUFFERING_START, buffering 100%, BUFFERING_END. The fire* methods are the device's own events.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
    public static final int VIDEOQUALITY_LOW = -16, VIDEOQUALITY_MEDIUM = 0, VIDEOQUALITY_HIGH = 16;
    public static final int MEDIA_INFO_BUFFERING_START = 701, MEDIA_INFO_BUFFERING_END = 702,
            MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901, MEDIA_ERROR_UNKNOWN = 1;

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean prepared, playing, buffering, released;
    private long position, startedAt, duration;
    private int bufferPercent;
    private float speed = 1f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    public MediaPlayer(Context context) {}

    public void setDataSource(Context context, Uri uri) { this.uri = uri; }
    public void setDataSource(String path) { this.uri = path == null ? null : Uri.parse(path); }
    public Uri getDataSource() { return uri; }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void prepareAsync() {
        handler.post(new Runnable() {
            public void run() {
                if (released) return;
                // The source is never opened: any non-blank URI counts as prepared, unlike
                // Vitamio, which fails a source it cannot read.
                if (uri == null || uri.toString().trim().isEmpty()) { fireError(MEDIA_ERROR_UNKNOWN, 0); return; }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
                fireInfo(MEDIA_INFO_BUFFERING_START, 0);
                fireBufferingUpdate(100);
                fireInfo(MEDIA_INFO_BUFFERING_END, 0);
            }
        });
    }

    public boolean isPrepared() { return prepared; }
    public boolean isPlaying() { return playing; }
    public boolean isBuffering() { return buffering; }
    public int getBufferProgress() { return bufferPercent; }
    /**
     * Duration is never set in this stub, so it stays 0 and positions are never capped, unlike
     * Vitamio, which reports the length of the prepared media.
     */
    public long getDuration() { return duration; }
    public float getPlaybackSpeed() { return speed; }
    public void setPlaybackSpeed(float speed) { position = getCurrentPosition(); startedAt = SystemClock.uptimeMillis(); this.speed = speed; }

    public long getCurrentPosition() {
        // Position comes from elapsed uptime multiplied by the speed, not from decoded frames as
        // in Vitamio.
        long p = playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
        return duration > 0 ? Math.min(p, duration) : p;
    }

    public void start() {
        if (!prepared || playing) return;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() { position = getCurrentPosition(); playing = false; }

    public void seekTo(long msec) { position = Math.max(0, msec); startedAt = SystemClock.uptimeMillis(); }

    public void stop() { pause(); prepared = false; }

    public void release() { stop(); released = true; handler.removeCallbacksAndMessages(null); }

    public void fireInfo(int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START) buffering = true;
        if (what == MEDIA_INFO_BUFFERING_END) buffering = false;
        if (onInfo != null) onInfo.onInfo(this, what, extra);
    }

    public void fireBufferingUpdate(int percent) {
        bufferPercent = percent;
        if (onBuffering != null) onBuffering.onBufferingUpdate(this, percent);
    }

    public void fireCompletion() {
        pause();
        if (duration > 0) position = duration;
        if (onCompletion != null) onCompletion.onCompletion(this);
    }

    /** Like Android's player: an error not handled by the error listener ends in completion. */
    public void fireError(int what, int extra) {
        playing = false;
        if (onError == null || !onError.onError(this, what, extra)) {
            if (onCompletion != null) onCompletion.onCompletion(this);
        }
    }
}
