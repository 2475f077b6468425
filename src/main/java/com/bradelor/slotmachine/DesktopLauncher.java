package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.swarmconnect.SwarmActiveUser;

/**
 * Desktop start: opens the game in a portrait window and answers its platform calls.
 */
public final class DesktopLauncher implements AdService {
	/**
	 * Opened by openStore, and through it by requestAd.
	 */
	static final String storePage = "https://play.google.com/store/apps/details?id=com.bradelor.slotmachine";

	public static void main(String[] args){
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Slot Machine";
		config.width = 320;
		config.height = 480;
		config.useGL20 = true;
		// With ads on, screen changes go through the loading screen, and showInterstitial below
		// closes that interstitial at once.
		ScreenSwitcher.enableAds();
		new LwjglApplication(new SlotGame(new DesktopLauncher()), config);
		// Runs on the first frame, after create() has loaded the save.
		Gdx.app.postRunnable(new Runnable(){
			@Override
			public void run(){
				SwarmActiveUser.login(Leaderboards.loginListener);
			}
		});
	}

	/**
	 * No ad network on the desktop: the interstitial is closed at once, so the loading screen goes on.
	 */
	@Override
	public void showInterstitial(){
		Gdx.app.log(SlotGame.logTag, "Interstitial shown and closed");
		LoadingScreen.requestSwitch();
	}

	@Override
	public boolean isConnected(){
		return false;
	}

	@Override
	public void hideBanner(){
	}

	@Override
	public void closeAd(){
		Gdx.app.exit();
	}

	@Override
	public boolean isLoaded(){
		return false;
	}

	@Override
	public void openStore(){
		Gdx.net.openURI(storePage);
	}

	@Override
	public void showMessage(String message){
		// The message text goes to openURI unchanged.
		Gdx.net.openURI(message);
	}

	@Override
	public int getOrientation(){
		// Reports the game's saved layoutMode, not the shape of the window.
		return LevelProgress.layoutMode;
	}

	/**
	 * No share sheet on the desktop: opens the store page, as Rate does.
	 */
	@Override
	public void requestAd(){
		openStore();
	}

	@Override
	public void setStatusText(CharSequence statusText){
		// Status text becomes the window title; the toString() call means a null text throws.
		Gdx.graphics.setTitle(statusText.toString());
	}

	@Override
	public String getPlatformName(){
		return "desktop";
	}

	/**
	 * The desktop keeps no platform preferences here; the game's settings still reach its
	 * Preferences file on pause.
	 */
	@Override
	public void putPreference(String key, String value){
	}

	/**
	 * No session count is kept, so callers always see 0.
	 */
	@Override
	public int getSessionCount(){
		return 0;
	}
}
