/*
 * Starts the video and interstitial activities under Robolectric with a VideoAd in
 * AdManager.currentAd, then drives the callbacks attached to their player view. Every media source
 * reports 3000 ms, and ran_once is preset so AdManager sends no install request.
 */
package com.heyzap.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackCallbacksTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AdManager.appContext = app;
		app.getSharedPreferences("com.heyzap.sdk.ads", 0).edit().putBoolean("ran_once", true).commit();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// A one-byte v.mp4 in the cache dir serves as the local file; a null localPath instead
		// selects the fallback callbacks.
		Files.write(new File(app.getCacheDir(), "v.mp4").toPath(), new byte[] {1});
	}

	/**
	 * The ad has to be in currentAd before the activity is built; idling the main looper then runs
	 * whatever setup posted.
	 */
	private static <T extends Activity> T start(Class<T> type, String localPath, boolean finished) {
		VideoAd ad = new VideoAd();
		ad.localPath = localPath;
		ad.streamUrl = "http://ads.adco.example/v.mp4";
		ad.gamePackage = "com.some.game";
		ad.finished = finished;
		AdManager.currentAd = new AdHolder();
		AdManager.currentAd.ad = ad;
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	@Test
	public void videoCloseCallbacksRestartReplayAndFinish() {
		HeyzapVideoActivity activity = start(HeyzapVideoActivity.class, "v.mp4", false);
		PlaybackCallbacks callbacks = activity.videoView.listener;
		assertTrue(callbacks instanceof VideoCloseCallbacks);
		activity.videoView.mediaPlayer.start();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After a second of play, onRestart sets state 2 and seeks back to 0.
		callbacks.onRestart();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, activity.state);
		assertEquals(0, activity.videoView.mediaPlayer.getCurrentPosition());
		callbacks.onPause();
		// Replay opens a view intent for the logo action with the game package; the activity
		// finishes only after a further 3000 ms.
		callbacks.onReplay();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://ads.adco.example/?action=ad_heyzap_logo&game_package=com.some.game", intent.getDataString());
		assertFalse(activity.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(activity.isFinishing());
		activity = start(HeyzapVideoActivity.class, "v.mp4", false);
		// A fresh activity finishes at once on an error.
		activity.videoView.listener.onError("boom", "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoFallbackCallbacksFollowFinishedAndConnection() {
		HeyzapVideoActivity unfinished = start(HeyzapVideoActivity.class, null, false);
		PlaybackCallbacks callbacks = unfinished.videoView.listener;
		assertTrue(callbacks instanceof VideoFallbackCallbacks);
		// Without a finished ad, error, pause and start only mark the activity started, leaving
		// state 0 and it open; a prepare error finishes it once there is no active network.
		callbacks.onError("boom", "");
		callbacks.onPause();
		callbacks.onStart();
		assertTrue(unfinished.started);
		assertEquals(0, unfinished.state);
		assertFalse(unfinished.isFinishing());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		callbacks.onPrepareError();
		assertTrue(unfinished.isFinishing());
		// With finished true, start, complete and prepare error each set state 1, and none of them
		// finishes the activity.
		HeyzapVideoActivity finished = start(HeyzapVideoActivity.class, null, true);
		callbacks = finished.videoView.listener;
		callbacks.onStart();
		assertEquals(1, finished.state);
		finished.state = 0;
		callbacks.onComplete();
		assertEquals(1, finished.state);
		finished.state = 0;
		callbacks.onPrepareError();
		assertEquals(1, finished.state);
		assertFalse(finished.isFinishing());
	}

	@Test
	public void interstitialCallbacksShowDismissAndFinish() {
		HeyzapInterstitialActivity activity = start(HeyzapInterstitialActivity.class, "v.mp4", false);
		assertTrue(activity.interstitialView.isShowing());
		VideoPlayerView view = (VideoPlayerView) ((ViewGroup) activity.interstitialView.findViewById(android.R.id.content)).getChildAt(0);
		// Back on the interstitial's player view dismisses the dialog and finishes the activity.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(activity.interstitialView.isShowing());
		assertTrue(activity.isFinishing());
		activity = start(HeyzapInterstitialActivity.class, "v.mp4", false);
		PackageInfo heyzap = new PackageInfo();
		heyzap.packageName = "com.heyzap.android";
		// Once this package is installed, replay starts its GameDetails activity with the game
		// package instead of a browser view, and an error then finishes the activity.
		shadowOf(app.getPackageManager()).installPackage(heyzap);
		InterstitialCallbacks callbacks = new InterstitialCallbacks(activity);
		callbacks.onPause();
		callbacks.onReplay();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.heyzap.android.activity.GameDetails", intent.getComponent().getClassName());
		assertEquals("com.some.game", intent.getStringExtra("game_package"));
		assertFalse(activity.isFinishing());
		callbacks.onError("boom", "");
		assertTrue(activity.isFinishing());
	}
}
