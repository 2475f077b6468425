/*
 * Drives VideoPlayerView under Robolectric with a PlaybackCallbacks proxy that adds each callback
 * name to calls, so each test asserts the exact callback order. Every source reports 3000 ms and a
 * one-byte v.mp4 in the cache dir is the local file; loopCount, seekOnStart, seekPosition,
 * showControls and pausable are set before play.
 */
package com.heyzap.sdk.ads;

import static android.os.Looper.getMainLooper;
import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
	private final List<String> calls = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.appContext = activity;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Files.write(new File(activity.getCacheDir(), "v.mp4").toPath(), new byte[] {1});
	}

	private VideoPlayerView view() {
		return new VideoPlayerView(activity, (PlaybackCallbacks) Proxy.newProxyInstance(PlaybackCallbacks.class.getClassLoader(),
				new Class<?>[] {PlaybackCallbacks.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));
	}

	private static VideoAd ad(String path) {
		VideoAd ad = new VideoAd();
		ad.localPath = path;
		ad.streamUrl = "http://ads.adco.example/v.mp4";
		return ad;
	}

	// Loads the cached file and starts it as the surface callback would.
	private VideoPlayerView play(VideoPlayerView view) {
		view.loadVideo(ad("v.mp4"));
		idle(0);
		view.mediaPlayer.start();
		return view;
	}

	private static void idle(int ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsLocalFileAndRepeatsLoopCountTimes() {
		VideoPlayerView view = view();
		// loopCount 1 plays the clip twice: at 3000 ms onReady fires again and the first timer is
		// cancelled, so scheduling on it throws; at 6000 ms onComplete follows and the player is
		// set to null.
		view.loopCount = 1;
		play(view);
		Timer first = view.timer;
		assertEquals(List.of("onReady"), calls);
		assertEquals(View.VISIBLE, view.surfaceView.getVisibility());
		assertEquals(3, view.controls.getChildCount());
		idle(3000);
		assertEquals(List.of("onReady", "onReady"), calls);
		assertTrue(view.mediaPlayer.isPlaying());
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		idle(3000);
		assertEquals(List.of("onReady", "onReady", "onComplete"), calls);
		assertNull(view.mediaPlayer);
		calls.clear();
		view = play(view());
		// A player error ends playback with onComplete straight after onReady.
		shadowOf(view.mediaPlayer).invokeErrorListener(1, 0);
		assertEquals(List.of("onReady", "onComplete"), calls);
	}

	@Test
	public void missingLocalFileFallsBackToStream() {
		VideoAd ad = ad("gone.mp4");
		VideoPlayerView view = view();
		view.loadVideo(ad);
		// A missing cached file calls onPrepareError, clears localPath, points the player at
		// streamUrl and shows the progress dialog.
		assertEquals(List.of("onPrepareError"), calls);
		assertNull(ad.localPath);
		assertEquals(Uri.parse(ad.streamUrl), shadowOf(view.mediaPlayer).getSourceUri());
		assertTrue(view.progressDialog.isShowing());
	}

	@Test
	public void backKeyClosesOnlyWhenAllowed() {
		VideoPlayerView view = view();
		view.loadVideo(ad("v.mp4"));
		idle(0);
		// Back before play closes at once; with seekPosition 1000 it is refused until play passes
		// 1000 ms; seekPosition 0 closes at once; with showControls false back is ignored, and
		// other keys return false.
		assertTrue(view.onKeyDown(KEYCODE_BACK, null));
		assertEquals(List.of("onReady", "onComplete"), calls);
		assertNull(view.mediaPlayer);
		calls.clear();
		view = view();
		view.seekOnStart = true;
		view.seekPosition = 1000;
		play(view);
		idle(1000);
		assertTrue(view.onKeyDown(KEYCODE_BACK, null));
		assertTrue(view.mediaPlayer.isPlaying());
		idle(1);
		view.onKeyDown(KEYCODE_BACK, null);
		assertNull(view.mediaPlayer);
		view = view();
		view.seekOnStart = true;
		view.seekPosition = 0;
		play(view).onKeyDown(KEYCODE_BACK, null);
		assertNull(view.mediaPlayer);
		view = view();
		view.showControls = false;
		play(view).onKeyDown(KEYCODE_BACK, null);
		assertTrue(view.mediaPlayer.isPlaying());
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(List.of("onReady", "onComplete", "onReady", "onComplete", "onReady"), calls);
	}

	@Test
	public void closeAndSkipPauseAndCompleteClickPausesIfPausable() {
		VideoPlayerView view = play(view());
		idle(1200);
		// Child 2 pauses, keeps 1200 as last position and fires onComplete on each click; a click
		// on the controls pauses with onPause only while pausable; skip pauses and completes.
		view.controls.getChildAt(2).performClick();
		assertFalse(view.mediaPlayer.isPlaying());
		assertEquals(1200, view.getLastPosition());
		view.controls.getChildAt(2).performClick();
		assertEquals(1200, view.getLastPosition());
		view.mediaPlayer.start();
		view.controls.performClick();
		assertFalse(view.mediaPlayer.isPlaying());
		view.pausable = false;
		view.mediaPlayer.start();
		view.controls.performClick();
		assertTrue(view.mediaPlayer.isPlaying());
		view = view();
		view.seekOnStart = true;
		view.seekPosition = 0;
		play(view).controls.skipContainer.performClick();
		assertFalse(view.mediaPlayer.isPlaying());
		assertEquals(List.of("onReady", "onComplete", "onComplete", "onPause", "onReady", "onComplete"), calls);
	}
}
