/*
 * Wraps a VideoView in a fragment: onCreateView inflates the layout, onActivityCreated binds the
 * views in init, and the host must call setVideoParams after that to load the URL and attach
 * listeners. onInfo pauses playback and shows buffering indicators when buffering starts, resumes
 * when it ends if isAutoStart is set, and records the download rate. onBufferingUpdate uses that
 * rate and the buffered percentage to start or pause. The public methods pass pause, start, stop
 * and layout changes straight to the VideoView.
 */
package com.bribetor.dangjian.ui.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.Log;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 *         视频播放处理类
 */
public class VideoPlayerFragment extends Fragment implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

	public VideoView mVideoView = null;

	private RelativeLayout curVideoPlayerView = null;

	private String path = "";

	private String hdPath = ""; //高清地址
	private String udPath = ""; //超清地址

	private TextView loadRateView, downloadRateView;

	private ProgressBar pb;
	
	private Activity context;

	/**
	 * Last download rate in kb/s from onInfo, read by onBufferingUpdate; it stays 0 until the
	 * first rate report.
	 */
	private int downloadSpeed;
	
	private LinearLayout loadingViewLayout;

	public MediaController curMediaController;
	
	/** 视频名称 */
	private String VideoTitle = "";

	private ViewStartPlayListener startPlayListener;

	private boolean showSeekBar = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = this.getActivity();
		curVideoPlayerView = (RelativeLayout) inflater.inflate(R.layout.videoplayer_fragment, container, false);
		return curVideoPlayerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.w("onConfigurationChanged", "VideoPlayerFragment");
		super.onConfigurationChanged(newConfig);
	}

	private void init() {
	    	Vitamio.isInitialized(getActivity().getApplicationContext());
	    	mVideoView = (VideoView) curVideoPlayerView.findViewById(R.id.buffer);
	    	pb = (ProgressBar) curVideoPlayerView.findViewById(R.id.probar);
	    	downloadRateView = (TextView) curVideoPlayerView.findViewById(R.id.download_rate);
	    	loadRateView = (TextView) curVideoPlayerView.findViewById(R.id.load_rate);
	    	loadingViewLayout = (LinearLayout) curVideoPlayerView.findViewById(R.id.LoadingViewLayout);
	}
	
	/**
	 * Needs init to have run first, since mVideoView is bound there and is used below without a
	 * null check.
	 */
	public void setVideoParams(ViewStartPlayListener startPlayListener) {
		this.startPlayListener = startPlayListener;
		if (getArguments() != null) {
			//得到视频url
			path = getArguments().getString("LiveURL");
			//得到视频副标题
			VideoTitle = getArguments().getString("VideoTitle");
			showSeekBar = getArguments().getBoolean("ShowSeekBar", true);
		} else {
			// Without arguments the URI is built from an empty path and the seek bar is treated as
			// hidden.
			path = "";
			VideoTitle = "";
			showSeekBar = false;
		}
		Log.e("setVideoParams", path);
		mVideoView.setVideoURI(Uri.parse(path));
		curMediaController = new MediaController(context);
		mVideoView.setMediaController(curMediaController);
		mVideoView.requestFocus();
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setKeepScreenOn(true);
		// Scales the video to fit using a 1.33 (4:3) aspect ratio; resizeFullScreenLayout and
		// resizeProtraitScreenLayout switch between this and stretching.
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 1.33f);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("-------------------------");
			}
		});
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setPlaybackSpeed(1.0f);
			}
		});
		if (!showSeekBar) {
			curMediaController.hide();
		}
		
		setVideoLayoutBtn();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("onInfo","------"+what+"--"+mVideoView.isPlaying());
		switch (what) {
		// Only a video that is playing is paused here, with all four buffering indicators shown.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
				loadingViewLayout.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// The listener is told at every buffering end, whether or not playback resumes.
			if (this.startPlayListener != null) {
				this.startPlayListener.onStartPlay();
			}
			// With isAutoStart false, the first buffering end only sets it true and leaves the
			// video paused; later buffering ends restart playback and hide the indicators.
			if (isAutoStart) {
				mVideoView.start();
				pb.setVisibility(View.GONE);
				downloadRateView.setVisibility(View.GONE);
				loadRateView.setVisibility(View.GONE);
				loadingViewLayout.setVisibility(View.GONE);
			} else {
				isAutoStart = true;
			}
			break;
		// For this event extra carries the rate in kb/s, which is shown and stored for
		// onBufferingUpdate.
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			downloadRateView.setText(" ( "+extra + "kb/s ) ");
			downloadSpeed = extra;
			break;
		}
		// Both reachable branches hide the loading layout, so it ends up hidden after every info
		// event.
		if (mVideoView.isPlaying()) {
			loadingViewLayout.setVisibility(View.GONE);
		} else if (!mVideoView.isPlaying()) {
			loadingViewLayout.setVisibility(View.GONE);
		} else {
			loadingViewLayout.setVisibility(View.VISIBLE);
		}

		// Returning true marks every info event as handled.
		return true;
	}
	private boolean isAutoStart = false; // 是否控制跳转视频，自动播放

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only acts while playing. A rate above 20 with more than 10% buffered starts, a rate
		// below 20 with less than 10% pauses, and anything else starts only above 50%. A rate of
		// exactly 20 at 30% matches none of these, and a rate of 50 at 5% does nothing.
		if (mVideoView.isPlaying()) {
			loadRateView.setText("缓冲" + percent + "%  ");
			if (downloadSpeed > 20 && percent > 10) {
				mVideoView.start();
				loadingViewLayout.setVisibility(View.GONE);
				mVideoView.requestFocus();
			} 
			else if(downloadSpeed<20 && percent<10){
				mVideoView.pause();
				loadingViewLayout.setVisibility(View.VISIBLE);
			}
			else {
				if (percent > 50) {
					mVideoView.start();
					loadingViewLayout.setVisibility(View.GONE);
					mVideoView.requestFocus();
				}
			}
		}
	}

	public boolean videoIsPlaying() {
		return mVideoView.isPlaying();
	}

	public void pause() {
		mVideoView.pause();
	}

	public void start() {
		mVideoView.start();
	}

	public void stop() {
		mVideoView.stopPlayback();
	}

	public void setAutoStart(boolean isAutoStart) {
		this.isAutoStart = isAutoStart;
	}
	
	public void resizeFullScreenLayout() {
		if (this.mVideoView != null) {
			this.mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 1.33f);
		}
	}

	public void resizeProtraitScreenLayout() {
		if (this.mVideoView != null) {
			this.mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 1.33f);
		}
	}
	
	private void setVideoLayoutBtn() {
	}
	
	/**
	 * 视频开始回调接口
	 */
	public interface ViewStartPlayListener {
		void onStartPlay();
	}
	
}
