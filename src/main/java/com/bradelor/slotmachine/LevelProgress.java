/*
 * Holds the player's progress and session settings as static fields shared across the game: coins,
 * jackpot, level and XP, the theme paths, layout and mode, the server status text, and the running
 * flag that the background threads poll. updateProgress adds XP, applies a level-up and moves the
 * XP marker on GameScreen.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.files.FileHandle;

public final class LevelProgress {

	static FileHandle skinAtlasFile;
	static FileHandle bgAtlasFile;
	static FileHandle bgmFile;

	static long coins = 2000L;
	static long jackpot = 100L;
	static long serverValue = 0L;

	static int level = 1;
	static int xpNeeded = 250;
	static int xp = 0;
	/**
	 * Computed once from the initial level (1 + 2 = 3). It does not follow level by itself, so
	 * code that changes level reassigns it.
	 */
	static int levelRange = level + 2;
	static int mode = 3;

	static String connectionStatus = "Connecting...";
	static String themeDir = "data/holiday/";
	static String loadedThemeDir = "data/holiday/";

	static int layoutMode = Constants.PORTRAIT;

	public static boolean enabled = false;

	static boolean running = true;

	/**
	 * The compare ignores case, so "data/Holiday/" and "data/holiday/" count as the same theme.
	 */
	public static boolean isThemeChanged() {
		if (loadedThemeDir.equalsIgnoreCase(themeDir)) {
			return false;
		}
		return true;
	}

	public static void updateProgress(long xpGained) {
		int yOffset = 0;

		// The compound assignment narrows the long gain to int.
		xp += xpGained;

		if (xp >= xpNeeded) {
			// level up
			if (SoundSettings.soundEnabled) {
				SlotAssets.bonusWinSound.play(0.5f);
				if (SoundSettings.musicAvailable) {
					SlotAssets.bigWinMusic.play();
					SlotAssets.backgroundMusic.setVolume(0);
					SlotAssets.freeSpinMusic.setVolume(0);
				}
			}
			// Resets xp to 0 on level-up, so any XP beyond xpNeeded is dropped.
			xp = 0;
			level++;
			// Going from level 1 to 2: xpNeeded becomes 2*2*100 = 400, levelRange becomes 4, and
			// 2*50 = 100 bonus coins are added.
			xpNeeded = level * level * 100;
			levelRange = level + 2;
			coins += level * 50;
			// Mode 2 caps the bet at level*25 (50 at level 2). Other modes cap it at levelRange.
			if (mode == 2)
				GameScreen.betSlider.setRange(1, level * 25);
			else
				GameScreen.betSlider.setRange(1, levelRange);

			// Re-applies the current bet after the range changes.
			GameScreen.betSlider.setValue(GameScreen.bet);
			GameScreen.queueMessage("Level Up!", true);
			GameScreen.queueMessage("Bonus: " + level * 50, false);
		}

		// the bar marker sits elsewhere in the portrait layout
		int xOffset;
		if (layoutMode == Constants.PORTRAIT) {
			xOffset = -64;
			yOffset = 160;
		} else {
			xOffset = 0;
		}

		// The marker x runs from 133 to 255 as xp goes from 0 to xpNeeded. At 200 of 400 it is 133
		// + 0.5*122 = 194 in landscape. In portrait it is 130, with y at 445.
		GameScreen.xpMarkerImage.setPosition(xOffset + (133 + xp / (float) xpNeeded * 122), 285 + yOffset);
	}
}
