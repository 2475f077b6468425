/*
 * Plays a VideoAd's cached file, or its stream when no usable file exists, with a skip or close
 * overlay, and reports events to a PlaybackCallbacks listener. loadVideo sets the source and
 * prepares it asynchronously. MediaListener.onPrepared then calls startPlayback, which shows the
 * surface so SurfaceCallback can attach the display and start the player, and starts a timer that
 * refreshes the countdown. Playback ends through the controls, the back key, or completion once
 * loopCount runs out. The context must be an Activity, because timer updates and sizing cast it.
 */
package com.heyzap.sdk.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.heyzap.internal.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a video ad on a surface, with skip and close controls laid over it.
 */
@SuppressWarnings("deprecation")
final class VideoPlayerView extends FrameLayout {
  /**
   * Receives ready, pause, complete and prepare-error events; every call to it is guarded by a
   * null check.
   */
  PlaybackCallbacks listener;
  SkipAdView controls;
  /**
   * release() sets this to null; pause, the back key handler and the size listener test for that.
   */
  MediaPlayer mediaPlayer;
  MediaListener mediaListener;
  public SurfaceView surfaceView;
  public ProgressDialog progressDialog;
  public Timer timer;
  private Context context;  

  /**
   * Captured from the player in startPlayback; getDuration returns 0 before then.
   */
  private int duration = 0;
  /**
   * Furthest position in ms recorded when the controls close a playing video; it is never lowered.
   */
  int lastPosition = 0;
  /**
   * Chooses skip mode: a skip button is shown and the back key waits for seekPosition.
   */
  public Boolean seekOnStart = false;
  /**
   * Outside skip mode, adds a close button and lets back close the video at any time.
   */
  public Boolean showControls = true;
  public Boolean pausable = true;
  /**
   * In ms, compared against the player position; 0 allows an immediate skip.
   */
  public Integer seekPosition = 1;
  /**
   * Extra plays after the first; for example, 2 plays the video three times.
   */
  public int loopCount = 0;

  public VideoPlayerView(Context context, PlaybackCallbacks callbacks) {
    super(context);
    this.context = context;
    setFocusable(true);
    setFocusableInTouchMode(true);

    listener = callbacks;
    timer = new Timer();

    mediaPlayer = new MediaPlayer();
    mediaListener = new MediaListener();
    mediaPlayer.setOnBufferingUpdateListener(mediaListener);
    mediaPlayer.setOnCompletionListener(mediaListener);
    mediaPlayer.setOnErrorListener(mediaListener);
    mediaPlayer.setOnPreparedListener(mediaListener);
    mediaPlayer.setOnVideoSizeChangedListener(mediaListener);
    // Keeps the screen awake during playback once a display is attached.
    mediaPlayer.setScreenOnWhilePlaying(true);

    setBackgroundColor(Color.TRANSPARENT);

    surfaceView = new SurfaceView(context);
    // Devices before Honeycomb need push buffers on a surface used for video; later versions set
    // this automatically.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    	surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    surfaceView.getHolder().addCallback(new SurfaceCallback());
    // Hidden until startPlayback, so the surface and its callbacks are not created before the
    // player is prepared.
    surfaceView.setVisibility(View.GONE);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    addView(surfaceView, params);

    controls = new SkipAdView(getContext());
    controls.listener = new ControlsListener();
    addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));

    // Show controls
    Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
    animation.setDuration(150);
    controls.setVisibility(View.VISIBLE);
    controls.startAnimation(animation);
  }

  /**
   * The Timer hands it to the UI thread every 100 ms; e.g. duration 30000 and position 12000 give
   * 18000 ms remaining and a fraction of 0.4.
   */
  public final void updateProgress() {
    // Skipped while the player is paused or stopped, and after release, which freezes the
    // countdown at its last value.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      int remainingTime = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
      float per = (float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
      controls.updateCountdown(remainingTime, per);
    }
  }

  @SuppressLint("NewApi")
  public final void startPlayback() {
    if (listener != null) {
      listener.onReady();
    }
    setBackgroundColor(Color.BLACK);
    duration = mediaPlayer.getDuration();
    surfaceView.setVisibility(View.VISIBLE);

    // Cancelling any earlier timer keeps a single ticker running, even when a loop calls
    // startPlayback again.
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            updateProgress();
          }
        });
      }
    }, 0, 100);

    // Skip mode takes priority: seekPosition 3000 passes true and 3000 to the skip button, while 0
    // or less passes false and 0.
    if (seekOnStart) {
      if (seekPosition > 0) {
        controls.addSkipButton(true, seekPosition);
      } else {
        controls.addSkipButton(false, 0);
      }
    } else if (showControls) {
      controls.addCloseButton();
    }
  }

  /**
   * Fits the surface along one side: videos wider than 1.6 fill the width and derive a height, and
   * the rest fill the height and derive a width. A size left at -1 equals MATCH_PARENT. For
   * example, on a 1280x720 display a 1920x800 video gets height 800/1920*1280 = 533, and a 640x480
   * video gets width 720*640/480 = 960. The branch test reads the player's own size; the scale
   * uses the arguments.
   */
  public final void resizeVideo(int videoWidth, int videoHeight) {
    int devWidth = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getWidth();
    int devHeight = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight();
    int mHeight = mediaPlayer.getVideoHeight();
    int mWidth = mediaPlayer.getVideoWidth();
    Float aspect = (float)mediaPlayer.getVideoWidth()/mediaPlayer.getVideoHeight();
    int newWidth = -1;
    int newHeight = -1;

    if (mWidth > mHeight && aspect > 1.6) {
      float scaleFactor = (float)videoHeight / videoWidth;
      newHeight = (int)(scaleFactor * devWidth);
    } else {
      float scaleFactor = (float)videoWidth / videoHeight;
      newWidth = (int)(devHeight * scaleFactor);
    }

    FrameLayout.LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
    params.width = newWidth;
    params.height = newHeight;
    surfaceView.setLayoutParams(params);
    // The overlay gets the same params object, so it matches the video's box.
    controls.setLayoutParams(params);
  }

  private Boolean setSourceUri(Uri uri) {
    boolean result = false;

    try {

      // The loading dialog appears before preparation starts; an exception from any step makes
      // this return false.
      progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
      mediaPlayer.setDataSource(context, uri);
      mediaPlayer.prepareAsync();

      result = true;

    } catch (Exception e) {

      e.printStackTrace();

    }

    return result;
  }

  private Boolean setSourceFile(String path) {
    FileInputStream fis = null;
    boolean result = false;

    try {

      // The path is relative to the app cache directory.
      File file = new File(AdManager.appContext.getCacheDir()+"/"+path);

      if (!file.exists()) {
        throw new Exception("File does not exist.");
      }

      fis = new FileInputStream(file);
      // MediaPlayer lets the caller close the descriptor once setDataSource returns, which the
      // finally block does.
      mediaPlayer.setDataSource(fis.getFD());
      mediaPlayer.prepareAsync();

      result = true;

    } catch (Exception e) {

      e.printStackTrace();
      if (listener != null) {
        // This reports onPrepareError even though loadVideo then falls back to the stream.
        listener.onPrepareError();
      }

    } finally {

      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    return result;
  }

  /**
   * Tries the local file first; a null path or a failed file setup drops to the inner catch, which
   * cancels the download and streams instead. Returns false only when the stream source cannot be
   * set. The outer catch reports onPrepareError for anything thrown while falling back.
   */
  public final Boolean loadVideo(VideoAd ad) {

    boolean result = true;

    try {

      String filePath = ad.getLocalPath();
      try {

        if (filePath == null) {
          throw new Exception("local");
        }

        Boolean set = setSourceFile(filePath);
        if (!set) {
          throw new Exception("load");
        }

      } catch (Exception e) {

        // The "local" case is expected when nothing is cached, so no stack trace is printed for
        // it.
        if (!e.getMessage().equals("local")) {
          e.printStackTrace();
        }
        Logger.log("Local file not found. Falling back to stream and cancelling download.");

        ad.cancelDownload();

        Boolean set = setSourceUri(ad.getStreamUrl());
        if (!set) {
          result = false;
        }

      }

    } catch (Exception e) {

      e.printStackTrace();
      if (listener != null) {
        listener.onPrepareError();
      }

    }

    return result;

  }

  public final void release() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }

    if (mediaPlayer != null) {
      // Reset returns the player to idle before it is freed; nulling the field marks this view as
      // released.
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public final void pause() {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
  }

  private void closeVideo(Boolean callListener) {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }

    // Only a playing player is stopped here; release() then resets and frees it either way.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      mediaPlayer.reset();
    }

    release();

    if (callListener && listener != null) {
      listener.onComplete();
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed. When nothing is playing it closes at once; in skip mode it closes
    // only when seekPosition is 0 or already passed (5000 with the position at 3000 does nothing);
    // otherwise showControls decides. Other keys go to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
          closeVideo(true);
      } else if (seekOnStart) {

        if (seekPosition == 0 || (seekPosition > 0 && mediaPlayer.getCurrentPosition() > seekPosition)) {

          // Close and call listener
          closeVideo(true);

        }

      } else if (showControls) {
        closeVideo(true);
      }

    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  public final void seekToStart() {
    mediaPlayer.seekTo(0);
  }

  // GETTERS

  public final int getLastPosition() {
    return lastPosition;
  }

  public final int getDuration() {
    return duration;
  }

  private final class ControlsListener implements AdViewListener {

    @Override
    public final void onClose() {
      // Closing from the controls pauses rather than releases the player, and it records the
      // furthest position for getLastPosition.
      if (listener != null) {
        if (mediaPlayer.isPlaying()) {
          int currPosition = mediaPlayer.getCurrentPosition();
          if (currPosition > lastPosition) {
            lastPosition = currPosition;
          }
          mediaPlayer.pause();
          listener.onComplete();
        } else {
          listener.onComplete();
        }
      }
    }

    @Override
    public final void onSkip() {
      // Skipping behaves exactly like closing.
      onClose();
    }

    @Override
    public final void onAdClick() {
      // Clicks do nothing when pausable is false.
      if (pausable) {
        if (mediaPlayer != null) {
          mediaPlayer.pause();
        }
        if (listener != null) {
          listener.onPause();
        }
      }
    }

  }

  private final class MediaListener implements MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Each finished pass with loopCount above 0 uses one loop and restarts from 0.
        // startPlayback runs again, so onReady, the timer and the buttons all repeat.
        if(loopCount <= 0) {
            closeVideo(true);
        } else {
            loopCount--;
            seekToStart();
            mediaPlayer.start();
            startPlayback();
        }
      
      
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
      // Returning false makes MediaPlayer call onCompletion, so an error is handled like the end
      // of the video.
      return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
      startPlayback();
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      // Size events that arrive after release, or before the surface view exists, are ignored.
      if (surfaceView == null || mediaPlayer == null) {
        return;
      }
      resizeVideo(width, height);
    }

  }

  /**
   * Fired after the surface is created, so playback can happen.
   */
  private final class SurfaceCallback implements SurfaceHolder.Callback {

    /**
     * Playback starts whenever the surface changes, after surfaceCreated has attached it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      try {
        mediaPlayer.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      try {
        // Binds the player's output to the new surface; surfaceChanged follows and starts
        // playback.
        mediaPlayer.setDisplay(holder);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      try {
        // Pausing when the surface goes away keeps playback from running without a display.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

}
