/*
 * Plays a video news item full-screen in landscape and offers a share popup. onCreate reads the
 * intent extras, builds the video view and its custom controller, then asks the server for the
 * news detail. Only the success callback calls loadView, which plays the URL returned by the
 * server and attaches the buffering, completion and share handlers. While the player buffers,
 * playback is paused and a spinner, the download rate and the buffered percentage are shown; they
 * are hidden again when buffering ends. The share button opens a popup built from the fetched
 * detail map, and onDestroy dismisses that popup if it is still showing.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.CompleteQuit;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.LocUtil;
import com.bribetor.dangjian.util.StringHelper;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.Map;

public class NewsVideoDetailActivity extends BaseActivity implements MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener{
  private BaseActivity context;
  public static final String TAG = "PlayActivity";
  private int screenWidth;
  private int screenHeight;

  private ProgressBar pb;
  private TextView downloadRateView, loadRateView;
  private VideoView mVideoView;
  private String path = "";
  private String direction = "";
  private String logId = "";
  private String controView = "";
  private GestureDetector mGestureDetector;
  private int mLayout = VideoView.VIDEO_LAYOUT_ZOOM;
  private int mMaxVolume;
  private int mVolume = -1;
  private String newsId;
  private String newsTitle;
  /**
   * Holds the URL from the intent at first; onSuccess then overwrites it with the server's
   * NEWS_VEDIO_URL before playback starts.
   */
  private String LiveUrl;
  private Integer pageSize;
  /**
   * Stays null until a successful response arrives, and it is the map later handed to the share
   * popup.
   */
  private Map<String, Object> newsDetail;
  private NewsVideoMorePopuWin win;
  private CustomMediaController mCustomMediaController;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // A window feature must be requested before any content is set, so this runs before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);
    Vitamio.isInitialized(getApplicationContext());
    setContentView(R.layout.news_full_video_layout);
    // 禁止滑动返回
    getSwipeBackLayout().setEnableGesture(false);
    // 全屏显示
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    CompleteQuit.getInstance().addActivity(this);
    context = this;
    // context must already be assigned here, because getInputData passes it to Toast and LocUtil.
    getInputData();
    initView();
    // This comes last because its success callback calls loadView, which needs mVideoView and
    // mCustomMediaController from initView.
    getNewsDetailFromService();
  }

  private void getInputData() {
    newsId = getIntent().getStringExtra("news_id");
    newsTitle = getIntent().getStringExtra("newsTitle");
    LiveUrl = getIntent().getStringExtra("LiveUrl");
    // finish() only schedules the close, so onCreate still runs initView and sends the detail
    // request after this toast.
    if (LiveUrl == null || LiveUrl.length() == 0) {
      Toast.makeText(context, "视频链接不能为空", Toast.LENGTH_SHORT).show();
      finish();
    }
    pageSize = Configuration.getPageSize();
    mMaxVolume = LocUtil.getMaxVolume(context);
  }

  private void initView() {
    mVideoView = (VideoView) findViewById(R.id.buffer);
    mCustomMediaController = new CustomMediaController(this, mVideoView, this);
    mCustomMediaController.setVideoName(newsTitle);
    pb = (ProgressBar) findViewById(R.id.probar);
    downloadRateView = (TextView) findViewById(R.id.download_rate);
    loadRateView = (TextView) findViewById(R.id.load_rate);

  }

  private void loadView() {
    // By the time this runs, onSuccess has replaced LiveUrl with the server URL, so the intent's
    // URL only serves the empty check in getInputData.
    path = LiveUrl;
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
    mVideoView.setVideoPath(path);
    // Shows the controller for 5000 ms (5 seconds) as playback is set up.
    mCustomMediaController.show(5000);
    mVideoView.setMediaController(mCustomMediaController);
    mVideoView.requestFocus();
    mVideoView.setOnInfoListener(this);
    mVideoView.setOnBufferingUpdateListener(this);
    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mPlayer) {
        // Resets the rate to normal speed each time a source finishes preparing.
        mPlayer.setPlaybackSpeed(1.0f);
      }
    });
    // 播放结束后从头循环播放
    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0L);
        mp.start();
      }
    });

    mCustomMediaController.setListener(new CustomMediaController.ShareListener() {
      @Override
      public void shareBtnClick() {
        popMoreWindows();
      }
    });
  }

  private void popMoreWindows() {
    // The popup shows itself inside its constructor, so creating it is enough to display it. Each
    // tap creates a new window, and this field keeps only the latest one.
    win = new NewsVideoMorePopuWin(context, mVideoView, newsDetail);
    win.setOnBackKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consuming the back key here closes only the popup and leaves the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          win.dismiss();
          return true;
        }
        return false;
      }
    });
    win.setCancleListener(new View.OnClickListener() {

      @Override
      public void onClick(View paramView) {
        win.dismiss();
      }
    });

  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        if (mVideoView.isPlaying()) {
          mVideoView.pause();
          pb.setVisibility(View.VISIBLE);
          downloadRateView.setText("");
          loadRateView.setText("");
          downloadRateView.setVisibility(View.VISIBLE);
          loadRateView.setVisibility(View.VISIBLE);

        }
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        mVideoView.start();
        pb.setVisibility(View.GONE);
        downloadRateView.setVisibility(View.GONE);
        loadRateView.setVisibility(View.GONE);
        break;
      case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
        downloadRateView.setText("" + extra + "kb/s" + "  ");
        break;
    }
    return true;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // A percent of 42 shows "42%". The view is visible only between buffering start and end.
    loadRateView.setText(percent + "%");
  }

  /**
   * Each flag supported by the running API level is XOR-ed, so a second call restores the first
   * state. On KitKat or later all three bits flip; on Jelly Bean only navigation and fullscreen
   * flip.
   */
  public void toggleHideyBar() {
    int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
    int newUiOptions = uiOptions;
    // The OR leaves the value unchanged exactly when the immersive-sticky bit is already set, and
    // the result is used only for the log message.
    boolean isImmersiveModeEnabled =
        ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
    if (isImmersiveModeEnabled) {
      Log.i(TAG, "Turning immersive mode mode off. ");
    } else {
      Log.i(TAG, "Turning immersive mode mode on.");
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    getWindow().getDecorView().setSystemUiVisibility(newUiOptions);


  }

  /**
   * Reads the default display's current size in pixels into screenHeight and screenWidth.
   */
  private void getScreenHW() {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
  }

  private void getNewsDetailFromService() {
    String readTime = "";
    // Arguments are positional and must match getNewsDetail's order: page size, news id, user id,
    // an empty readTime, the user id again, then longitude and latitude from Cache, all as
    // strings.
    IcityClient.getInstance().getNewsDetail(pageSize + "", newsId, getUserId_2(), readTime,
        getUserId_2(), Cache.LOCATION_LONGITUDE + "", Cache.LOCATION_LATITUDE + "",
        new MapResponseCallBack() {
          @Override
          public void onStart() {

          }

          @Override
          public void onResponse(Map response) {
            super.onResponse(response);
          }

          @Override
          public void onError(Throwable e) {
            // onError and onFail only show a toast, so playback never starts on a failed request.
            Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(Map resultData) {

            // A null result leaves the screen without a video, because loadView is reached only
            // through this branch.
            if (resultData != null) {
              newsDetail = (Map<String, Object>) resultData.get("newsDetail");
              LiveUrl = StringHelper.convertToString(newsDetail.get("NEWS_VEDIO_URL"));
              loadView();
            }
          }

          @Override
          public void onFail(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing a popup that is still attached when its activity is destroyed avoids a leaked
    // window.
    if (win != null && win.isShowing()) {
      win.dismiss();
    }
  }
}
