/*
 * Tests LevelProgress.updateProgress, which adds XP, moves the XP marker and, once xp reaches
 * xpNeeded, raises the level, pays a coin bonus, resets the bet slider range and queues messages.
 * All of this state is static and shared, so setUp gives the slider, marker and queue fresh
 * objects and each test seeds its own level fields.
 */
package com.bradelor.slotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public class LevelProgressTest {
	@Before
	public void setUp() {
		SoundSettings.soundEnabled = false;
		// A real slider with empty drawables lets the test read back the range a level-up sets; it
		// starts at 1 to 3 in steps of 1.
		GameScreen.betSlider = new Slider(1, 3, 1, false, new Slider.SliderStyle(new BaseDrawable(), new BaseDrawable()));
		GameScreen.xpMarkerImage = new Image();
		GameScreen.messageQueue.clear();
		GameScreen.bet = 2L;
		LevelProgress.coins = 2000L;
	}

	private static void assertMarkerAt(final float x, final float y) {
		assertEquals(x, GameScreen.xpMarkerImage.getX(), 0.001f);
		assertEquals(y, GameScreen.xpMarkerImage.getY(), 0.001f);
	}

	@Test
	public void xpMovesMarkerThenLevelsUpWithBonusAndBetRange() {
		LevelProgress.level = 1;
		LevelProgress.xp = 0;
		LevelProgress.xpNeeded = 250;
		LevelProgress.mode = 3;
		LevelProgress.layoutMode = 2;

		LevelProgress.updateProgress(100);
		assertEquals(1, LevelProgress.level);
		assertEquals(100, LevelProgress.xp);
		// The marker x is 133 plus the filled fraction of a 122-wide bar: 100 of 250 gives 133 +
		// 48.8 = 181.8, at y 285 in layout mode 2.
		assertMarkerAt(133 + 100 / 250f * 122, 285);

		// 150 more reaches exactly 250, so the level becomes 2, xp restarts at 0 with 400 needed,
		// coins gain the 100 bonus, and mode 3 sets the slider to 1..levelRange 4 while the bet of
		// 2 stays.
		LevelProgress.updateProgress(150);
		assertEquals(2, LevelProgress.level);
		assertEquals(0, LevelProgress.xp);
		assertEquals(400, LevelProgress.xpNeeded);
		assertEquals(4, LevelProgress.levelRange);
		assertEquals(2100L, LevelProgress.coins);
		assertEquals(1f, GameScreen.betSlider.getMinValue(), 0f);
		assertEquals(4f, GameScreen.betSlider.getMaxValue(), 0f);
		assertEquals(2f, GameScreen.betSlider.getValue(), 0f);
		assertEquals(Arrays.asList("Level Up!", "Bonus: 100"), GameScreen.messageQueue);
		assertMarkerAt(133, 285);
	}

	@Test
	public void modeTwoBetRangeGrowsWithLevelInPortrait() {
		LevelProgress.level = 3;
		LevelProgress.xp = 899;
		LevelProgress.xpNeeded = 900;
		LevelProgress.mode = 2;
		LevelProgress.layoutMode = 1;

		// One XP takes level 3 to 4; mode 2 gives a 1 to 100 slider and a 200 bonus, and layout
		// mode 1 puts the empty marker at 69, 445.
		LevelProgress.updateProgress(1);
		assertEquals(4, LevelProgress.level);
		assertEquals(2200L, LevelProgress.coins);
		assertEquals(1f, GameScreen.betSlider.getMinValue(), 0f);
		assertEquals(100f, GameScreen.betSlider.getMaxValue(), 0f);
		assertMarkerAt(133 - 64, 445);
	}

	@Test
	public void themeChangeAndThemePaths() {
		LevelProgress.loadedThemeDir = "data/beach/";
		LevelProgress.themeDir = "DATA/Beach/";
		// The comparison ignores case, so these two paths count as the same theme.
		assertFalse(LevelProgress.isThemeChanged());
		LevelProgress.themeDir = "data/casino/";
		assertTrue(LevelProgress.isThemeChanged());

		// The trailing slash matters: data/cinema without it maps to Unidentified.
		final String[][] paths = { { "data/holiday/", "Holiday" }, { "data/casino/", "Casino" },
				{ "data/halloween/", "Halloween" }, { "data/beach/", "Beach" }, { "data/cinema/", "Cinema" },
				{ "data/cinema", "Unidentified" } };
		for (final String[] path : paths) {
			ThemeSelector.setThemeFromPath(path[0]);
			assertEquals(path[0], path[1], ThemeSelector.theme);
		}
	}
}
