/*
 * Checks SkipAdView's countdown text and progress bar, its delayed skip button and how taps reach
 * its listener. The view lives in a Robolectric activity, so bar widths come from that display.
 */
package com.heyzap.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SkipAdViewTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SkipAdView view = new SkipAdView(activity);

	@Test
	public void countdownShowsSecondsAndProgress() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// 4500 ms shows 4, rounded down, and 0.25 sets the bar to a quarter of the screen width
		// cast to int; 999 ms shows no text.
		view.updateCountdown(4500, 0.25f);
		assertEquals("4", view.countdownText.getText().toString());
		assertEquals((int) (0.25f * width), view.progressBar.getLayoutParams().width);
		view.updateCountdown(999, 1f);
		assertEquals("", view.countdownText.getText().toString());
		assertEquals(width, view.progressBar.getLayoutParams().width);
	}

	@Test
	public void delayedSkipCountsDownThenEnables() {
		// A 2300 ms delay reads Skip in 3, rounded up, and Skip in 1 by 1400 ms; by 2400 ms the
		// container is enabled and reads Skip.
		view.addSkipButton(true, 2300);
		shadowOf(getMainLooper()).idle();
		assertFalse(view.skipContainer.isEnabled());
		assertEquals("Skip in 3", view.skipText.getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals("Skip in 1", view.skipText.getText().toString());
		assertFalse(view.skipContainer.isEnabled());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(view.skipContainer.isEnabled());
		assertEquals("Skip", view.skipText.getText().toString());
		SkipAdView now = new SkipAdView(activity);
		now.addSkipButton(false, 0);
		assertTrue(now.skipContainer.isEnabled());
		assertEquals("Skip", now.skipText.getText().toString());
	}

	@Test
	public void tapsReachListenerOnlyWhenSet() {
		StringBuilder taps = new StringBuilder();
		view.addCloseButton();
		view.addSkipButton(false, 0);
		// With no listener these clicks are ignored; once it is set, the view itself, child 2 and
		// the skip container report ad, close and skip, in that order.
		view.performClick();
		view.getChildAt(2).performClick();
		view.skipContainer.performClick();
		view.listener = new AdViewListener() {
			public void onSkip() {
				taps.append("skip ");
			}

			public void onClose() {
				taps.append("close ");
			}

			public void onAdClick() {
				taps.append("ad ");
			}
		};
		view.performClick();
		view.getChildAt(2).performClick();
		view.skipContainer.performClick();
		assertEquals("ad close skip ", taps.toString());
	}
}
