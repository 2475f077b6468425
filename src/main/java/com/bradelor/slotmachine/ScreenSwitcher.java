/*
 * Chooses the screen that follows: when ads are on and this switcher has not yet shown an
 * interstitial, it goes through LoadingScreen, otherwise straight to MenuScreen. Its interstitial
 * runs once per instance.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;

public final class ScreenSwitcher {
	private boolean adShown = false;
	private SlotGame game;
	/**
	 * Static, so enabling or disabling ads affects every switcher.
	 */
	private static boolean adsEnabled = false;

	public ScreenSwitcher(SlotGame game){
		this.game = game;
	}

	public final void showNextScreen(){
		if(adsEnabled && !adShown)
			game.setScreen(new LoadingScreen(game));
		else
			game.setScreen(new MenuScreen(game));
	}

	public final void showInterstitial(){
		// adShown is set after the first call, so each later call does nothing.
		if(!adShown){
			if(Crypto.debug){
				Gdx.app.log(SlotGame.logTag, "Showing Intersitital");
			}
			SlotGame.platformHelper.showInterstitial();
			adShown = true;
		}
	}
	
	public static void enableAds(){
		adsEnabled = true;
	}
	
	public static void disableAds(){
		adsEnabled = false;
	}
}
