// Stand-in for the Heyzap SDK's playback events, which VideoPlayerView reports to its owner.
package com.heyzap.sdk.ads;

interface PlaybackCallbacks {
	void onError(String error, String stackTrace);

	void onComplete();

	void onReady();

	void onStart();

	void onRestart();

	void onReplay();

	void onPause();

	void onPrepareError();
}
