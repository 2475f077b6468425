// Stand-in for the Heyzap SDK's interstitial activity: plays AdManager.currentAd's VideoAd in a full-screen
// dialog, shown once playback is ready, and finishes when the ad is done.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.heyzap.internal.Logger;

public class HeyzapInterstitialActivity extends Activity {
	Ad ad;
	Dialog interstitialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ad = AdManager.currentAd.ad;
		VideoPlayerView view = new VideoPlayerView(this, new InterstitialCallbacks(this));
		interstitialView = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		interstitialView.setContentView(view);
		view.loadVideo((VideoAd) ad);
	}

	void onPlaybackError(String error, String stackTrace) {
		Logger.log(error);
		finish();
	}

	void onPlaybackReady() {
		interstitialView.show();
	}

	void onPlaybackComplete() {
		finish();
	}

	// The view has already paused the player.
	void onPlaybackPaused() {}
}
