/*
 * Relays playback events to a HeyzapInterstitialActivity. Errors, readiness and pauses go straight
 * to it, completion first dismisses its interstitial view, and replay shows the same ad again
 * through AdManager. Start, restart and prepare errors are ignored.
 */
package com.heyzap.sdk.ads;

final class InterstitialCallbacks implements PlaybackCallbacks {
	final HeyzapInterstitialActivity owner;
	InterstitialCallbacks(HeyzapInterstitialActivity activity) {
		this.owner = activity;
	}
	@Override
	public final void onError(String error, String stackTrace) {
		owner.onPlaybackError(error, stackTrace);
	}

	@Override
	public final void onComplete() {
		// Dismissing before notifying means the activity's completion handler runs with the view
		// already gone.
		owner.interstitialView.dismiss();
		owner.onPlaybackComplete();
	}

	@Override
	public final void onReady() {
		owner.onPlaybackReady();
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onRestart() {}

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
