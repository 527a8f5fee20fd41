// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (not served): a playback bar laid over its
// anchor (a play/pause button, a seek bar and the file name), shown for a while and then hidden again.
// Subclasses may supply their own bar by overriding makeControllerView().
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * setEnabled is not overridden here, so enabling or disabling the bar leaves its button and seek
 * bar as they are, unlike Vitamio's controller, which passes the state on to them.
 */
public class MediaController extends FrameLayout {
    public interface MediaPlayerControl {
        void start();
        void pause();
        long getDuration();
        long getCurrentPosition();
        void seekTo(long pos);
        boolean isPlaying();
        int getBufferPercentage();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    protected MediaPlayerControl mPlayer;
    protected View mAnchor, mRoot;
    protected boolean mShowing;
    protected String mFileName;
    private TextView fileNameView;
    private ImageButton pauseButton;
    private SeekBar progress;
    private final Runnable hideRunnable = new Runnable() { public void run() { hide(); } };

    public MediaController(Context context) { super(context); setVisibility(GONE); }
    public MediaController(Context context, AttributeSet attrs) { super(context, attrs); setVisibility(GONE); }

    public void setMediaPlayer(MediaPlayerControl player) { mPlayer = player; updatePausePlay(); }

    /** Lays the bar over the anchor: inside it when it is a ViewGroup, else in its parent. */
    public void setAnchorView(View view) {
        mAnchor = view;
        if (mRoot == null) { mRoot = makeControllerView(); addView(mRoot); }
        ViewGroup host = view instanceof ViewGroup ? (ViewGroup) view
                : view != null && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (host != null && getParent() != host) {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    protected View makeControllerView() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        pauseButton = new ImageButton(getContext());
        pauseButton.setOnClickListener(v -> { doPauseResume(); show(DEFAULT_TIMEOUT); });
        progress = new SeekBar(getContext());
        progress.setMax(1000);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
                if (fromUser && mPlayer != null && mPlayer.getDuration() > 0) mPlayer.seekTo(mPlayer.getDuration() * p / 1000);
            }
            public void onStartTrackingTouch(SeekBar s) { show(3600000); }
            public void onStopTrackingTouch(SeekBar s) { show(DEFAULT_TIMEOUT); }
        });
        fileNameView = new TextView(getContext());
        fileNameView.setTextColor(0xFFFFFFFF);
        fileNameView.setText(mFileName);
        bar.addView(pauseButton);
        bar.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(fileNameView);
        return bar;
    }

    public void setFileName(String name) { mFileName = name; if (fileNameView != null) fileNameView.setText(name); }

    public void show() { show(DEFAULT_TIMEOUT); }

    /** Shows the bar; a timeout above 0 hides it again after that many milliseconds. */
    public void show(int timeout) {
        mShowing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(hideRunnable);
        if (timeout > 0) postDelayed(hideRunnable, timeout);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        mShowing = false;
        setVisibility(GONE);
    }

    public boolean isShowing() { return mShowing; }

    protected void doPauseResume() {
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) mPlayer.pause(); else mPlayer.start();
        updatePausePlay();
    }

    protected void updatePausePlay() {
        if (pauseButton != null) pauseButton.setImageResource(mPlayer != null && mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The seek bar is set only when the bar is shown or the button is pressed, unlike
        // Vitamio's controller, which keeps refreshing progress while it is visible.
        if (progress != null && mPlayer != null && mPlayer.getDuration() > 0)
            progress.setProgress((int) (1000 * mPlayer.getCurrentPosition() / mPlayer.getDuration()));
    }
}
