/*
 * Relays playback events to a HeyzapVideoActivity. Errors, completion and pauses are forwarded,
 * restart rewinds the video, and replay shows the ad again through AdManager. Ready, start and
 * prepare errors do nothing.
 */
package com.heyzap.sdk.ads;

final class VideoCloseCallbacks implements PlaybackCallbacks {
    final HeyzapVideoActivity owner;
VideoCloseCallbacks(HeyzapVideoActivity activity) {
	this.owner = activity;
}
@Override
public final void onError(String error, String stackTrace) {
  owner.onPlaybackError(error, stackTrace);
}

@Override
public final void onComplete() {
  owner.onPlaybackComplete();
}

@Override
public final void onReady() {}

@Override
public final void onStart() {}

@Override
public final void onRestart() {
  // State 2 is set before the video is rewound to its first frame.
  owner.setState(2);
  owner.videoView.seekToStart();
}

@Override
public final void onReplay() {
  AdManager.getInstance();
  AdManager.showAd(owner.ad);
}

@Override
public final void onPause() {
  owner.onPlaybackPaused();
}

@Override
public final void onPrepareError() {}


	}
