/*
 * Holds the game's shared drawables, texture atlases, skin, sounds, music and screen switcher as
 * public static fields, so screens and tasks reach them without passing references around. The
 * class assigns nothing itself, so each field stays null until it is written. Code such as the
 * bonus reel tasks' sound plays needs those writes to have happened first.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class SlotAssets {
    public static Drawable menuPokerMachineDrawable;
    public static Drawable menuAchievementsDrawable;
    public static Drawable menuScrollDrawable;
    public static Drawable menuLeaderboardsDrawable;
    public static Drawable menuCinemaDrawable;
    public static Drawable menuHalloweenDrawable;
    public static Drawable menuCasinoDrawable;
    public static Drawable menuHolidayDrawable;
    public static Drawable menuBeachDrawable;
    public static Drawable menuModeDrawable;
    public static Drawable menuThemeDrawable;
    public static Drawable bg1Drawable;
    public static Drawable bg2Drawable;
    public static Drawable cherryDrawable;
    public static Drawable oneBarDrawable;
    public static Drawable twoBarDrawable;
    public static Drawable threeBarDrawable;
    public static Drawable sevenDrawable;
    public static Drawable coinDrawable;
    public static Drawable gemDrawable;
    public static Drawable bonusDrawable;
    public static Drawable freeSpinDrawable;
    public static Drawable cardsDrawable;
    public static Drawable rouletteDrawable;
    public static Drawable wildDrawable;
    public static Drawable portraitBottomDrawable;
    public static TextureAtlas reelsAtlas;
    public static Drawable portraitTopDrawable;
    public static Drawable topBackgroundDrawable;
    public static Drawable cardBackDrawable;
    /**
     * No length is fixed here, so any index a reader uses must fit whatever array has been
     * assigned.
     */
    public static Drawable[] paylineDrawables;
    public static Drawable lineDrawable;
    public static Drawable lineDiagonalDrawable;
    /**
     * Like paylineDrawables, holds whatever array is assigned; this class sets no length or order.
     */
    public static Drawable[] cardDrawables;
    public static Drawable num100Drawable;
    public static Drawable num75Drawable;
    public static Drawable num50Drawable;
    public static Drawable num25Drawable;
    public static Drawable treasureOpenDrawable;
    public static Drawable treasureClosedDrawable;
    public static Sound coinFewSound;
    /**
     * Both bonus reel tasks play this at volume 0.5 together with the last chest sound, and only
     * when sound is enabled.
     */
    public static Sound bonusWinSound;
    public static Sound reelHaltSound;
    /**
     * Played by both bonus reel tasks before the first chest is opened.
     */
    public static Sound bonusSuspenseSound;
    /**
     * Played once after each chest is opened, four times per bonus run.
     */
    public static Sound chestOpenSound;
    public static Sound cardFewSound;
    public static Sound cardManySound;
    /**
     * libGDX Music streams its data and suits long tracks, while the Sound fields above are held
     * in memory for short effects that can overlap.
     */
    public static Music bigWinMusic;
    public static Music spinMusic;
    public static Music freeSpinMusic;
    public static Music backgroundMusic;
    /**
     * Not an asset, but kept as a static here so any class can reach the screen switcher.
     */
    public static ScreenSwitcher screenSwitcher;
    public static TextureAtlas screenDimAtlas;
    public static TextureAtlas skinAtlas;
    public static TextureAtlas backgroundAtlas;
    public static TextureAtlas paylinesAtlas;
    public static TextureAtlas cardsAtlas;
    public static Skin skin;
    public static Drawable screenDimDrawable;
    public static Drawable bigDisplayDrawable;
    public static Drawable veryBigDisplayDrawable;
    public static Drawable barDrawable;
    public static Drawable levelBarDrawable;
    public static Drawable levelBarEmptyDrawable;
    public static Drawable emptyIconDrawable;
    public static Drawable statusDisplayDrawable;
    public static Drawable toolbarDrawable;
    public static Drawable toolbarTop3x3Drawable;
    public static Drawable toolbarPayTableBotDrawable;
    public static Drawable toolbarPayTableTopDrawable;
    public static Drawable borderBlackDrawable;
    public static Drawable winIconDrawable;
    public static Drawable backDrawable;
    public static Drawable heyzapLeaderboardsDrawable;
    public static Drawable heyzapSubmitScoreDrawable;
    public static Drawable menu3x3Drawable;
    public static Drawable menu3x5Drawable;
}
