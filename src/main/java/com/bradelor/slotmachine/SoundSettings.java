package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class SoundSettings {
	public static boolean soundEnabled = true, musicEnabled = true, freeSpinEnabled = true, musicAvailable = true;
	public static float soundVolume = 0.5f, musicVolume = 1.0f;

	/**
	 * Only the on/off flags are stored; the volume settings and musicAvailable always start from their
	 * defaults.
	 */
	public static void loadSettings(){
		Preferences preferences = Gdx.app.getPreferences("Slot Machine Advance");
		soundEnabled = preferences.getBoolean("Sound", true);
		musicEnabled = preferences.getBoolean("Music", true);
		freeSpinEnabled = preferences.getBoolean("Free Spin", true);
	}

	public static void playMusic(){
		if(musicEnabled){
			// Assumes SlotAssets.backgroundMusic has already been loaded.
			SlotAssets.backgroundMusic.play();
		}
	}
}
