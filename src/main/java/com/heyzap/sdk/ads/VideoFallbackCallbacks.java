/*
 * Handles playback events for a HeyzapVideoActivity where the ending depends on whether the
 * VideoAd is already finished. An unfinished ad completes the activity, and a finished one moves
 * it to state 1. Errors are only logged.
 */
package com.heyzap.sdk.ads;

import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;

final class VideoFallbackCallbacks implements PlaybackCallbacks {
	final HeyzapVideoActivity owner;
  VideoFallbackCallbacks(HeyzapVideoActivity activity) {
    this.owner = activity;
  }
	@Override
public final void onError(String error, String stackTrace) {
  Logger.log(error);
}

@Override
public final void onComplete() {
  if (!((VideoAd) owner.ad).isFinished()) {
    owner.onPlaybackComplete();
  } else {
    owner.setState(1);
  }
}

@Override
public final void onReady() {
}

@Override
public final void onStart() {
  // Marks the activity as started before checking the finished case.
  owner.started = true;
  if (((VideoAd) owner.ad).isFinished()) {
    owner.setState(1);
  }
}

@Override
public final void onRestart() {}

@Override
public final void onReplay() {}

@Override
public final void onPause() {
  owner.onPlaybackPaused();
}

@Override
public final void onPrepareError() {
  // Either branch ends the same way: offline defers to onComplete, which applies the same finished
  // check as the online branch.
  if (!Utils.isConnected(AdManager.appContext)) {
    onComplete();
  } else {
    if (((VideoAd) owner.ad).isFinished()) {
      owner.setState(1);
    } else {
      owner.onPlaybackComplete();
    }
  }
}
}
