package com.bradelor.slotmachine;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Shared, mutable holder for loaded atlases, skin, drawables, sounds and music. Every field starts
 * null and stays null until something assigns it, so any reader must run after loading.
 */
public final class SlotAssets {
    public static Drawable twentiethDrawable;
    public static Drawable twentyFirstDrawable;
    public static Drawable twentySecondDrawable;
    public static Drawable twentyThirdDrawable;
    public static Drawable twentyFourthDrawable;
    public static Drawable twentyFifthDrawable;
    public static Drawable twentySixthDrawable;
    public static Drawable twentySeventhDrawable;
    public static Drawable twentyEighthDrawable;
    public static Drawable twentyNinthDrawable;
    public static Drawable thirtiethDrawable;
    public static Drawable thirtyFirstDrawable;
    public static Drawable thirtySecondDrawable;
    public static Drawable thirtyThirdDrawable;
    public static Drawable thirtyFourthDrawable;
    public static Drawable thirtyFifthDrawable;
    public static Drawable thirtySixthDrawable;
    public static Drawable thirtySeventhDrawable;
    public static Drawable thirtyEighthDrawable;
    public static Drawable thirtyNinthDrawable;
    public static Drawable fortiethDrawable;
    public static Drawable fortyFirstDrawable;
    public static Drawable fortySecondDrawable;
    public static Drawable fortyThirdDrawable;
    public static Drawable fortyFourthDrawable;
    public static Drawable fortyFifthDrawable;
    public static TextureAtlas firstAtlas;
    public static Drawable fortySixthDrawable;
    public static Drawable fortySeventhDrawable;
    public static Drawable fortyEighthDrawable;
    /**
     * Arrays are held by reference, so changing an element here changes it for every reader that
     * holds the same array.
     */
    public static Drawable[] firstDrawableArray;
    public static Drawable fortyNinthDrawable;
    public static Drawable fiftiethDrawable;
    public static Drawable[] secondDrawableArray;
    public static Drawable fiftyFirstDrawable;
    public static Drawable fiftySecondDrawable;
    public static Drawable fiftyThirdDrawable;
    public static Drawable fiftyFourthDrawable;
    public static Drawable fiftyFifthDrawable;
    public static Drawable fiftySixthDrawable;
    public static Sound firstSound;
    public static Sound bonusWinSound;
    public static Sound thirdSound;
    /**
     * Played by both bonus reel tasks before the first reel is revealed.
     */
    public static Sound spinStartSound;
    /**
     * Played once after each bonus reel is revealed, four times per bonus run.
     */
    public static Sound reelStopSound;
    public static Sound sixthSound;
    public static Sound seventhSound;
    public static Music firstMusic;
    public static Music secondMusic;
    public static Music thirdMusic;
    public static Music fourthMusic;
    /**
     * Static, so only one switcher is shared by the whole process.
     */
    public static ScreenSwitcher screenSwitcher;
    public static TextureAtlas secondAtlas;
    public static TextureAtlas thirdAtlas;
    public static TextureAtlas fourthAtlas;
    public static TextureAtlas fifthAtlas;
    public static TextureAtlas sixthAtlas;
    public static Skin skin;
    public static Drawable firstDrawable;
    public static Drawable secondDrawable;
    public static Drawable thirdDrawable;
    public static Drawable fourthDrawable;
    public static Drawable fifthDrawable;
    public static Drawable sixthDrawable;
    public static Drawable seventhDrawable;
    public static Drawable eighthDrawable;
    public static Drawable ninthDrawable;
    public static Drawable tenthDrawable;
    public static Drawable eleventhDrawable;
    public static Drawable twelfthDrawable;
    public static Drawable thirteenthDrawable;
    public static Drawable fourteenthDrawable;
    public static Drawable fifteenthDrawable;
    public static Drawable sixteenthDrawable;
    public static Drawable seventeenthDrawable;
    public static Drawable eighteenthDrawable;
    public static Drawable nineteenthDrawable;
}
