/*
 * With ads enabled, showNextScreen puts up a LoadingScreen and sets the static switchPending flag,
 * and ScreenSwitcher.showInterstitial, with DesktopLauncher as the game's ad service, sets it
 * again. The state is static, so tearDown turns ads off and clears the flag.
 */
package com.bradelor.slotmachine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenSwitcherTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void tearDown() {
		ScreenSwitcher.disableAds();
		LoadingScreen.switchPending = false;
	}

	@Test
	public void adsShowLoadingScreenWhoseInterstitialRequestsTheSwitchOnce() {
		FakeGdx.install(dir.getRoot());
		LoadingScreen.switchPending = false;
		ScreenSwitcher.enableAds();
		final SlotGame game = new SlotGame(new DesktopLauncher());
		SlotAssets.screenSwitcher = new ScreenSwitcher(game);

		SlotAssets.screenSwitcher.showNextScreen();
		assertTrue(game.getScreen() instanceof LoadingScreen);
		assertTrue(LoadingScreen.switchPending);

		LoadingScreen.switchPending = false;
		// show alone does not request the switch; the cleared flag stays false.
		game.getScreen().show();
		assertFalse(LoadingScreen.switchPending);

		new ScreenSwitcher(game).showInterstitial();
		assertTrue(LoadingScreen.switchPending);
	}
}
