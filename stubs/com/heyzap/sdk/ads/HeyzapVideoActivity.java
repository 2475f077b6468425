// Stand-in for the Heyzap SDK's video activity: plays AdManager.currentAd's VideoAd in a VideoPlayerView and
// finishes when the ad is done.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Bundle;

import com.heyzap.internal.Logger;

public class HeyzapVideoActivity extends Activity {
	Ad ad;
	VideoPlayerView videoView;
	boolean started;
	int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ad = AdManager.currentAd.ad;
		// Without a cached file the video is streamed, the fallback that VideoFallbackCallbacks handles.
		PlaybackCallbacks callbacks = ((VideoAd) ad).getLocalPath() == null ? new VideoFallbackCallbacks(this) : new VideoCloseCallbacks(this);
		videoView = new VideoPlayerView(this, callbacks);
		setContentView(videoView);
		videoView.loadVideo((VideoAd) ad);
	}

	void setState(int state) {
		this.state = state;
	}

	void onPlaybackError(String error, String stackTrace) {
		Logger.log(error);
		finish();
	}

	void onPlaybackComplete() {
		finish();
	}

	// The view has already paused the player.
	void onPlaybackPaused() {}
}
