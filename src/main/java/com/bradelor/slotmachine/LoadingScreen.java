/*
 * Shows an interstitial when it appears and then waits: each frame it checks a static flag, and
 * once requestSwitch() sets the flag it replaces itself with a new MenuScreen. Because it has no
 * stage or drawing of its own, render() only polls the flag. pause() writes the same checksummed
 * save file and preferences as GameScreen.pause, so the two copies must keep the same format and
 * keys.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;

public final class LoadingScreen implements Screen {
	private final SlotGame game;
	/**
	 * Static and only ever set to true in this code, so once set, any later LoadingScreen switches
	 * on its first render.
	 */
	public static boolean switchPending = false;

	//constructor to keep a reference to the main Game class
	public LoadingScreen(SlotGame game){
		this.game = game;
	}

	public static void requestSwitch(){
		switchPending = true;
	}

	@Override
	public final void render(float delta){
		if(switchPending){
			// setScreen hides this screen, so the flag is not checked again by this instance after
			// the switch.
			game.setScreen(new MenuScreen(game));
		}
	}

	@Override
	public final void resize(int width, int height){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "AbstractScreen Resizing screen: " + this.getClass().getSimpleName() + " to: " + width + " x " + height);
		}
	}

	@Override
	public final void show(){
		// The interstitial is shown when the screen is shown; this screen only waits for requestSwitch.
		SlotAssets.screenSwitcher.showInterstitial();
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Showing screen: " + this.getClass().getSimpleName());
		}
	}

	@Override
	public final void hide(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Hiding screen: " + this.getClass().getSimpleName());
		}
	}

	@Override
	public final void pause(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Pausing screen: " + this.getClass().getSimpleName());
		}
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Saving v2 save file");
		}
		// Lines "v2", coins, level, xp and jackpot, followed by the MD5 hex of that text, matching
		// what GameScreen.pause writes.
		String data = "";
		data += "v2\n";
		data += LevelProgress.coins + "\n";
		data += LevelProgress.level + "\n";
		data += LevelProgress.xp + "\n";
		data += LevelProgress.jackpot + "\n";
		FileHandle handle = Gdx.files.local("file.dat");
		handle.writeString(data, false);
		String md5sum = Crypto.md5Hex(data);
		handle.writeString(md5sum, true);

		// The preference keys must match the names read by GraphicsUtil.initGraphics and
		// SoundSettings.loadSettings.
		Preferences preferences = Gdx.app.getPreferences("Slot Machine Advance");
		preferences.putBoolean("Sound", SoundSettings.soundEnabled);
		preferences.putBoolean("Music", SoundSettings.musicEnabled);
		preferences.putBoolean("Free Spin", SoundSettings.freeSpinEnabled);
		preferences.putBoolean("Graphics", GraphicsUtil.highQuality);
		preferences.putString("Theme", LevelProgress.themeDir);
		preferences.putString("Version", "1.7.3");

		preferences.flush();
	}

	@Override
	public final void resume(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Resuming screen: " + this.getClass().getSimpleName());
		}
	}

	@Override
	public final void dispose(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Disposing screen: " + this.getClass().getSimpleName());
		}
	}
}
