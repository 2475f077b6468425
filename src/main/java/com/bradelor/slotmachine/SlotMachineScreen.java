/*
 * Runs a three-reel, five-payline slot machine on the stages inherited from GameScreen. show()
 * loads the theme's textures and builds the reel images, payline markers and button listeners, and
 * resize() lays them out for landscape or portrait. render() picks a mode from the inherited
 * flags: ready runs the chest pick bonus on bonusStage, loaded shows the pay table, and active
 * animates the reels, scores paylines, cycles win highlights and starts queued free spins. spin()
 * charges the bet and draws the target symbols into reel1Visible to reel3Visible, and render()
 * turns each strip until it lines up with them, halting reels left to right. SymbolTapListener
 * reports the chest pick through pendingCoinsWin, bonusPicksLeft and lastTapNanos, and render()
 * credits the pick once the bonus delay has passed.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for the slot machine
 */
public final class SlotMachineScreen extends GameScreen {
    /**
     * Upper bound for betLines, and also the number of entries in paylines and paylineMarkers, so
     * a line index below betLines always has a row pattern and a marker; the lines button wraps
     * back to 1 past it and the max bet button jumps to it.
     */
    private final int maxLines = 5;
    /**
     * Holds the markers of the first betLines paylines while the lines button preview is showing;
     * render fades it out 750 ms after linePreviewTime.
     */
    final Group linePreviewGroup = new Group();
    private Group rootGroup = new Group();
    /**
     * Timestamps taken from now; the code scales their differences by 1.0E-6 and compares them
     * with millisecond limits, so they hold nanoseconds. spinStartTime sets the minimum spin
     * times, each reelNStopTime sets the delay before the next reel may halt, reel3StopTime gates
     * scoring, and winHighlightTime paces the highlight steps.
     */
    private long winHighlightTime, spinStartTime,
            reel2StopTime, reel1StopTime, reel3StopTime, currentTime;
    /**
     * lastTapNanos is written from System.nanoTime by SymbolTapListener when a chest is picked;
     * render waits bonusDurationMs after it before crediting the pick.
     */
    long linePreviewTime, lastTapNanos;
    /**
     * Number of paylines played, from 1 to maxLines; a paid spin costs the slider bet times this,
     * and only paylines[0] to paylines[betLines - 1] are scored.
     */
    int betLines = 1;
    /**
     * Built before show() sets bet, so these labels start with the field's current value;
     * render() overwrites their text every frame.
     */
    private final Label betLabel = new Label(String.valueOf(bet), SlotAssets.skin);
    private final Label linesLabel = new Label(String.valueOf(betLines), SlotAssets.skin);
    private final Label totalBetLabel = new Label(String.valueOf(bet * betLines), SlotAssets.skin);
    private final TextButton linesButton = new TextButton("Lines", SlotAssets.skin);
    /**
     * Created in show(), together with the two buttons below, because their listeners call methods
     * on this screen.
     */
    TextButton coinsButton;
    TextButton maxBetButton, spinButton;
    /**
     * Milliseconds render keeps the chest game on screen after the pick before paying out;
     * startBonusPick sets it to 6500.
     */
    private int bonusDurationMs;
    /**
     * Indexes into paylines that paid on the last spin, in ascending line order; the highlight
     * loop in render walks them through winningLinesIterator.
     */
    final List<Integer> winningLines = new ArrayList<Integer>();
    /**
     * An ArrayList iterator is invalidated once the list changes, so a new one is taken when a win
     * is scored and again after each full pass of the highlight loop.
     */
    private Iterator<Integer> winningLinesIterator = winningLines.iterator();
    /**
     * freeSpinsLeft is the queue of free spins that render starts on its own; freeSpinTotalWin and
     * comboCount add up the wins and spins of one free spin run and are reported and cleared when
     * it ends.
     */
    private int freeSpinsLeft, freeSpinTotalWin, comboCount;
    /**
     * Chest game winnings not yet added to the coins; SymbolTapListener raises it and render
     * credits it when the bonus ends.
     */
    int pendingCoinsWin = 0;
    /**
     * Picks still allowed in the chest game: startBonusPick sets 1, each counted tap lowers it,
     * and render keeps the bonus on screen while it is not 0.
     */
    int bonusPicksLeft = 0;
    /**
     * True while render is cycling through the highlights of a win.
     */
    boolean showingWins = false;
    /**
     * Makes render run the next highlight step on the coming frame instead of waiting out the one
     * second interval.
     */
    boolean highlightNow = true;
    boolean linePreviewVisible = false;
    /**
     * Set when a payline shows three bonus symbols, so that line is listed as a winner even though
     * it adds no coins at once; cleared when the line is recorded.
     */
    private boolean miniGameTriggered = false;
    /**
     * Amount behind each chest, indexed by chest number; startBonusPick replaces it with a
     * shuffled array of 25, 50, 75 and 100 and SymbolTapListener multiplies the pick by the bet.
     */
    int[] bonusMultipliers = new int[4];
    // 0 is cherry, 1 is 1 bar, 2 is 2 bar, 3 is 3 bar, 4 is seven, 5 is roulette, 6 is cards, 7 is free spin, 8 is bonus, 9 is coin, 10 is gem
    private final int[] payline1Rows = {1, 1, 1};
    private final int[] payline2Rows = {2, 2, 2};
    private final int[] payline3Rows = {0, 0, 0};
    private final int[] payline4Rows = {2, 1, 0};
    private final int[] payline5Rows = {0, 1, 2};
    /**
     * Indexed by line number 0 to 4; this is also the index of the matching entry in
     * paylineMarkers and of the values stored in winningLines.
     */
    private final int[][] paylines = {payline1Rows, payline2Rows, payline3Rows, payline4Rows, payline5Rows};
    /**
     * Target window for each reel, four consecutive entries of its strip drawn in reshuffleReels;
     * render stops a reel when strip[1] equals visible[0], and since a strip holds each symbol
     * once the images then show visible[0] to visible[2] from bottom to top, the same three cells
     * that scoring reads.
     */
    private final int[] reel1Visible = new int[4];
    private final int[] reel2Visible = new int[4];
    private final int[] reel3Visible = new int[4];
    /**
     * Each strip is a permutation of the symbol ids 0 to 10, so a reel holds every symbol exactly
     * once; it is reshuffled at each spin and rotated by one entry for every step of the reel
     * animation.
     */
    private int[] reel1Strip = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private int[] reel2Strip = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private int[] reel3Strip = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * speedFactor scales every spin, halt and highlight delay and is 0.65 during free spins so
     * they run faster; each reelNSpeed is the length in seconds of one step, when every image on
     * that reel slides down one row.
     */
    private float speedFactor = 1.0f, reel1Speed = 0.065f,
            reel2Speed = 0.065f, reel3Speed = 0.065f;
    private int symbolWidth = 70;
    private int symbolHeight = 70;

    /**
     * Landscape defaults for a 480 by 320 layout: gridOriginX is (480 - 210) / 2 = 135 and
     * gridOriginY is (320 - 210) / 2 - 15 = 40, so columnX is 135, 205, 275, 345, 415 and rowY is
     * -30, 40, 110, 180, 250.
     */
    private int gridOriginX = (480 - symbolWidth * 3) / 2;
    private int gridOriginY = (320 - symbolHeight * 3) / 2 - 15;
    /**
     * Only columnX[0] to columnX[2] hold reels; columnX[3] anchors the fifth payline marker.
     */
    private int[] columnX = {gridOriginX, gridOriginX + symbolWidth, gridOriginX + symbolWidth * 2, gridOriginX + symbolWidth * 3, gridOriginX + symbolWidth * 4};
    /**
     * rowY[1] to rowY[3] are the three visible rows; rowY[0] is the slot below the grid that the
     * bottom image slides into, and rowY[4] is the spare slot above it where that image reappears.
     */
    private int[] rowY = {gridOriginY - symbolHeight, gridOriginY, gridOriginY + symbolHeight * 1, gridOriginY + symbolHeight * 2, gridOriginY + symbolHeight * 3};

    /**
     * Second total bet display, placed in infoTable, which resize only shows in portrait.
     */
    Label infoTotalBetLabel = new Label("", SlotAssets.skin);

    /**
     * Each reel image array is kept in bottom to top order: index 0 sits at rowY[1], and index 3
     * waits off the grid at rowY[4].
     */
    Image topBackground, bottomFrame, bigDisplay, smallDisplay,
            reel3Images[], reel2Images[], reel1Images[];
    /**
     * Marker i draws payline i; 0 to 2 are horizontal lines and 3 and 4 use the diagonal texture,
     * 4 turned by 90 degrees.
     */
    final Image[] paylineMarkers = new Image[5];

    Table infoTable = new Table();
    Image portraitBottom;
    Image portraitTop;
    /**
     * True from the start of a spin until that reel halts; a reel may only halt once the reel
     * before it has cleared its flag, so the reels halt in order 1, 2, 3.
     */
    private boolean reel1Stopping = false, reel2Stopping = false,
            reel3Stopping = false;
    /**
     * Chooses the sound for a paying spin: 1 plays the small coin sound and 2 the bonus win sound;
     * spin() resets it to 1 and the bigger combinations raise it to 2.
     */
    private int winTier = 1;
    /**
     * hasFreeSpinWin marks a free spin run in progress so its totals are reported when it ends;
     * freeSpinSymbolWin lets one highlight step run for free spin symbols even without a paying
     * line; spinning lasts from spin() until the result is scored.
     */
    private boolean hasFreeSpinWin, freeSpinSymbolWin, spinning;

    public SlotMachineScreen(SlotGame game) {
        super(game);
    }

    // reveal the amount inside a picked chest
    static void openChest(SlotMachineScreen screen, Image chest, int amount, boolean dimmed) {
        // Swaps the chest to its open picture and lays the amount picture over it; an amount other
        // than 25, 50, 75 or 100 gets an image without a drawable. The image is stored in
        // overlayImages so resize can size and place it again, and dimmed draws it at half alpha.
        chest.setDrawable(SlotAssets.treasureOpenDrawable);
        Image amountImage = new Image(amount == 25 ? SlotAssets.num25Drawable
                : amount == 50 ? SlotAssets.num50Drawable
                : amount == 75 ? SlotAssets.num75Drawable
                : amount == 100 ? SlotAssets.num100Drawable : null);
        // Same size as the chests get in startBonusPick for the current layout, so the amount
        // covers the chest exactly.
        if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            amountImage.setSize(80.0f, 80.0f);
        } else if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            amountImage.setSize(120.0f, 120.0f);
        }
        screen.overlayImages.add(amountImage);
        if (dimmed) {
            amountImage.addAction(Actions.alpha(0.5f));
        }
        amountImage.setPosition(chest.getX(), chest.getY());
        screen.bonusStage.addActor(amountImage);
    }

    private final Image createSymbolImage(Drawable drawable, int x, int y) {
        // Sized from the current symbolWidth and symbolHeight; resize sets the size again when the
        // layout changes.
        Image image = new Image(drawable);
        image.setPosition(x, y);
        image.setSize(symbolWidth, symbolHeight);
        return image;
    }

    private static Drawable symbolDrawable(int symbolId) {
        // Maps a symbol id to its drawable using the id table above the payline arrays; ids
        // outside 0 to 10 give null. The drawables are created in show(), so this returns null for
        // any id until show() has run.
        return symbolId == 0 ? SlotAssets.cherryDrawable : (symbolId == 1 ? SlotAssets.oneBarDrawable : (symbolId == 2 ? SlotAssets.twoBarDrawable : (symbolId == 3 ? SlotAssets.threeBarDrawable :
                (symbolId == 4 ? SlotAssets.sevenDrawable : (symbolId == 5 ? SlotAssets.rouletteDrawable : (symbolId == 6 ? SlotAssets.cardsDrawable :
                        (symbolId == 7 ? SlotAssets.freeSpinDrawable : (symbolId == 8 ? SlotAssets.bonusDrawable : (symbolId == 9 ? SlotAssets.coinDrawable :
                                (symbolId == 10 ? SlotAssets.gemDrawable : null))))))))));
    }

    // Fisher-Yates shuffle
    private static int[] shuffleStrip(int[] strip) {
        // Writes a fresh permutation of 0 to 10 into the given array, ignoring its old contents,
        // and returns the same array; the array needs at least 11 entries.
        int[] reelSymbols = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        for (int i = 0; i <= 10; i++) {
            // Draws from the 11 - i values not used yet, then moves the last unused value into the
            // drawn slot so that value can't be drawn twice.
            int selectedIndex = MathUtils.random(0, 10 - i);
            strip[i] = reelSymbols[selectedIndex];
            reelSymbols[selectedIndex] = reelSymbols[10 - i];
        }
        return strip;
    }

    private static boolean isBarSymbol(int value) {
        // Ids 1, 2 and 3 are the one, two and three bar symbols, which together pay the mixed bar
        // combination.
        return value == 1 || value == 2 || value == 3;
    }

    private static int[] rotateStrip(int[] strip) {
        // Shifts the strip left by one in place and wraps the first entry to the end, for example
        // {a, b, c, ..., k} becomes {b, c, ..., k, a}; it assumes exactly 11 entries.
        int first = strip[0];
        for (int i = 0; i < 10; i++) {
            strip[i] = strip[i + 1];
        }
        strip[10] = first;
        return strip;
    }

    /**
     * Starts the chest pick mini game: four chests with shuffled amounts, one pick allowed, and
     * input routed to bonusStage until render() pays out.
     */
    private final void startBonusPick() {
        // Empties the lists left from an earlier chest game so the new chests, amounts and
        // overlays start at index 0.
        overlayImages.clear();
        numberIndexes.clear();
        imageList.clear();

        for (int i = 0; i < 4; i++) {
            imageList.add(new Image(SlotAssets.treasureClosedDrawable));
        }
        // shuffle the selection
        int[] selectionOptions = {25, 50, 75, 100};
        int[] selectionOptionsShuffled = new int[4];
        for (int i = 0; i <= 3; i++) {
            // Same draw and move step as shuffleStrip, so each of the four amounts lands behind
            // exactly one chest.
            int random = MathUtils.random(0, 3 - i);
            selectionOptionsShuffled[i] = selectionOptions[random];
            selectionOptions[random] = selectionOptions[3 - i];
        }
        if (Crypto.debug) {
            for (int i : selectionOptionsShuffled) {
                System.out.println(i);
            }
        }
        // bonusMultipliers[i] is now the amount behind chest i, which SymbolTapListener reads with
        // the index it was built with.
        bonusMultipliers = selectionOptionsShuffled;
        for (int i : bonusMultipliers) {
            // numberIndexes receives the same amounts in chest order.
            numberIndexes.add(i);
        }
        queueMessage("Bonus Game!", true);
        queueMessage("Pick a Chest", false);
        // Only bonusStage receives input now, so the reel buttons can't act until render gives
        // input back to inputMultiplexer at payout.
        Gdx.input.setInputProcessor(bonusStage);
        pendingCoinsWin = 0;
        bonusPicksLeft = 1;
        bonusStage.clear();
        backgroundStage.addActor(screenDimImage);
        // With this 6500 ms delay the opened chest stays on screen for about six and a half
        // seconds after the pick.
        bonusDurationMs = 6500;
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            for (int i = 0; i < 4; i++) {
                imageList.get(i).setSize(120.0f, 120.0f);
            }
            imageList.get(0).setPosition(0.0f, 80.0f);
            imageList.get(1).setPosition(120.0f, 140.0f);
            imageList.get(2).setPosition(240.0f, 140.0f);
            imageList.get(3).setPosition(360.0f, 80.0f);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            for (int i = 0; i < 4; i++) {
                imageList.get(i).setSize(80.0f, 80.0f);
            }
            imageList.get(0).setPosition(0.0f, 150.0f);
            imageList.get(1).setPosition(80.0f, 210.0f);
            imageList.get(2).setPosition(160.0f, 210.0f);
            imageList.get(3).setPosition(240.0f, 150.0f);
        }
        int index = 0;
        for (Image image : imageList) {
            // index ties each listener to its chest's slot in bonusMultipliers and numberIndexes.
            image.addListener(new SymbolTapListener(this, image, index));
            bonusStage.addActor(image);
            index++;
        }
        // ready switches render into the bonus branch on the next frame, and clearing active stops
        // the reel branch meanwhile.
        ready = true;
        active = false;
    }

    private final void reshuffleReels() {
        // Shuffles all three strips, then takes four consecutive entries from a random start on
        // each; the modulo wraps the window, for example start 9 gives strip[9], strip[10],
        // strip[0], strip[1].
        reel1Strip = shuffleStrip(reel1Strip);
        reel2Strip = shuffleStrip(reel2Strip);
        reel3Strip = shuffleStrip(reel3Strip);

        // pick 4 random consecutive symbols from reel 1
        int randomStart = MathUtils.random(0, 10);
        reel1Visible[0] = reel1Strip[randomStart];
        reel1Visible[1] = reel1Strip[(randomStart + 1) % 11];
        reel1Visible[2] = reel1Strip[(randomStart + 2) % 11];
        reel1Visible[3] = reel1Strip[(randomStart + 3) % 11];

        // pick 4 random consecutive symbols from reel 2
        randomStart = MathUtils.random(0, 10);
        reel2Visible[0] = reel2Strip[randomStart];
        reel2Visible[1] = reel2Strip[(randomStart + 1) % 11];
        reel2Visible[2] = reel2Strip[(randomStart + 2) % 11];
        reel2Visible[3] = reel2Strip[(randomStart + 3) % 11];

        // pick 4 random consecutive symbols from reel 3
        randomStart = MathUtils.random(0, 10);
        reel3Visible[0] = reel3Strip[randomStart];
        reel3Visible[1] = reel3Strip[(randomStart + 1) % 11];
        reel3Visible[2] = reel3Strip[(randomStart + 2) % 11];
        reel3Visible[3] = reel3Strip[(randomStart + 3) % 11];
    }


    final void spin() {
        // A paid spin that costs more than the coins held is refused; with exactly 0 coins, 2000
        // are credited instead, and otherwise the bet is lowered. In both cases no spin starts on
        // this call. Free spins skip the check because they cost nothing.
        if (LevelProgress.coins < (long) betSlider.getValue() * betLines && freeSpinsLeft == 0) {
            if (Crypto.debug) {
                Gdx.app.log(SlotGame.logTag, "not enough coins");
            }
            if (LevelProgress.coins == 0) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    SlotGame.platformHelper.setStatusText("Out of Coins! 2000 Refunded");
                }
                LevelProgress.coins += 2000;
            } else {
                messageQueue.clear();
                queueMessage("Not enough coins! Bet Adjusted", true);
                // Lowers the slider one step at a time and only drops lines once the slider is at
                // 1; for example with 7 coins, bet 3 and 5 lines the cost goes 15, 10, 5 and stops
                // at bet 1 on 5 lines.
                while (LevelProgress.coins < betSlider.getValue() * betLines) {
                    if (betSlider.getValue() > 1) {
                        betSlider.setValue(betSlider.getValue() - 1);
                    } else if (betLines > 0) {
                        betLines--;
                    }
                }
            }
        } else if (!spinning) {
            // All three reels start as not halted; render clears the flags one by one as the reels
            // come to rest.
            reel3Stopping = true;
            reel2Stopping = true;
            reel1Stopping = true;
            winTier = 1;
            if (SoundSettings.soundEnabled && SoundSettings.musicAvailable) {
                SlotAssets.backgroundMusic.setVolume(0.5f * SoundSettings.soundVolume);
                SlotAssets.spinMusic.play();
            }
            // Blocks the buttons on mainStage during the spin; scoring enables them again only
            // when no free spins remain queued.
            rootGroup.setTouchable(Touchable.disabled);
            showingWins = false;
            highlightNow = true;
            winningLines.clear();
            // Clears the previous spin's highlight: markers come off the stage and symbols dimmed
            // by the highlight loop return to full alpha.
            for (Image image : paylineMarkers) {
                image.remove();
            }
            for (Image image : reel1Images) {
                image.addAction(Actions.alpha(1.0f));
            }
            for (Image image : reel2Images) {
                image.addAction(Actions.alpha(1.0f));
            }
            for (Image image : reel3Images) {
                image.addAction(Actions.alpha(1.0f));
            }

            reshuffleReels();
            // Three gems on the middle row pay the largest prize, so such a draw is replaced once
            // by a new draw; the second draw is used whatever it shows.
            if (reel1Visible[1] == 10 && reel2Visible[1] == 10 && reel3Visible[1] == 10) {
                reshuffleReels();
            }
            // render measures the minimum spin times from here: 1000, 1200 and 1500 ms for reels 1
            // to 3, times speedFactor.
            spinStartTime = now;
            // The payouts computed after the reels stop use this captured bet.
            bet = (int) betSlider.getValue();
            if (freeSpinsLeft == 0) {
                // Only paid spins deduct the bet: bet times betLines, for example 3 coins on
                // 5 lines costs 15.
                LevelProgress.coins -= bet * betLines;
                queueMessage("Spin Start!", true);
            } else {
                // Free spins swap to the free spin music and shorten every delay to 0.65 of
                // normal, so for example reel 1 turns for at least 650 ms instead of 1000.
                if (SoundSettings.musicEnabled && SoundSettings.musicAvailable && SoundSettings.freeSpinEnabled) {
                    if (!SlotAssets.freeSpinMusic.isPlaying()) {
                        SlotAssets.freeSpinMusic.play();
                    }
                    SlotAssets.backgroundMusic.pause();
                }
                speedFactor = 0.65f;
                reel1Speed = 0.065f;
                reel2Speed = 0.065f;
                reel3Speed = 0.065f;
                if (freeSpinsLeft > 0) {
                    queueMessage("Free Spins: " + freeSpinsLeft, false);
                }
            }
            if (Crypto.debug) {
                Gdx.app.log(SlotGame.logTag, "Spin start");
            }
            // Lets the reel branch of render animate the reels from the next frame on.
            spinning = true;
        }
    }

    final void closePayTable() {
        // Returns render to the reel branch, and removes the pay table's input processor and the
        // dim image. The lines, max bet and spin buttons also call this, so any of them closes an
        // open pay table first.
        active = true;
        loaded = false;
        backButtonImage.setVisible(true);
        inputMultiplexer.removeProcessor(payTableStage);
        payTableButton.setChecked(false);
        screenDimImage.remove();
        highlightNow = true;
        // Markers are taken down and their actions cleared; marker 4 gets its rotateTo(90) queued
        // again, because clearing could drop a rotation that had not yet been applied.
        for (Image image : paylineMarkers) {
            image.remove();
            image.getActions().clear();
            if (image == paylineMarkers[4]) {
                image.addAction(Actions.rotateTo(90.0f));
            }
        }
    }

    @Override
    public final void show() {
        // Loads the current theme's atlas, disposing the previous one, and must create the
        // drawables before any symbolDrawable or createSymbolImage call below.
        super.show();
        if (SlotAssets.skinAtlas != null) {
            SlotAssets.skinAtlas.dispose();
        }
        SlotAssets.skinAtlas = GraphicsUtil.loadAtlas(LevelProgress.themeDir + "skin.atlas");
        // Resets the bet and any chest game winnings each time the screen is shown.
        bet = 1;
        pendingCoinsWin = 0;
        bonusPicksLeft = 0;
        SlotAssets.lineDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("line"));
        SlotAssets.lineDiagonalDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("lineDiagonal"));
        SlotAssets.cherryDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("cherry"));
        SlotAssets.oneBarDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("1bar"));
        SlotAssets.twoBarDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("2bar"));
        SlotAssets.threeBarDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("3bar"));
        SlotAssets.sevenDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("seven"));
        SlotAssets.coinDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("coin"));
        SlotAssets.gemDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("gem"));
        SlotAssets.bonusDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("bonus"));
        SlotAssets.freeSpinDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("freespin"));
        SlotAssets.cardsDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("cards"));
        SlotAssets.rouletteDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("roulette"));
        SlotAssets.wildDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("wild"));
        SlotAssets.portraitBottomDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("portraitBot"));
        SlotAssets.portraitTopDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("portraitTop"));
        SlotAssets.topBackgroundDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("BGtop"));
        SlotAssets.bigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("bigDisplay"));
        SlotAssets.veryBigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("veryBigDisplay"));
        SlotAssets.num100Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num100"));
        SlotAssets.num75Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num75"));
        SlotAssets.num50Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num50"));
        SlotAssets.num25Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num25"));
        SlotAssets.treasureOpenDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("treasureOpen"));
        SlotAssets.treasureClosedDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("treasureClosed"));
        // reload the music when the theme changed
        if (SoundSettings.musicAvailable && LevelProgress.isThemeChanged()) {
            if (SlotAssets.backgroundMusic != null) {
                SlotAssets.backgroundMusic.dispose();
            }
            // The new track loops at the current volume, and loadedThemeDir records the theme the
            // music now belongs to.
            SlotAssets.backgroundMusic = Gdx.audio.newMusic(LevelProgress.bgmFile);
            SlotAssets.backgroundMusic.setLooping(true);
            SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
            SoundSettings.playMusic();
            LevelProgress.loadedThemeDir = LevelProgress.themeDir;
        }
        // Markers 0, 1 and 2 cross the middle, top and bottom rows, matching paylines {1,1,1},
        // {2,2,2} and {0,0,0}; half a symbol of vertical offset puts each line through its row's
        // centres.
        paylineMarkers[0] = createSymbolImage(SlotAssets.lineDrawable, columnX[0], rowY[2] + symbolHeight / 2);
        paylineMarkers[0].setColor(Color.ORANGE);
        paylineMarkers[1] = createSymbolImage(SlotAssets.lineDrawable, columnX[0], rowY[3] + symbolHeight / 2);
        paylineMarkers[1].setColor(Color.ORANGE);
        paylineMarkers[2] = createSymbolImage(SlotAssets.lineDrawable, columnX[0], rowY[1] + symbolHeight / 2);
        paylineMarkers[2].setColor(Color.ORANGE);
        paylineMarkers[3] = new Image(SlotAssets.lineDiagonalDrawable);
        paylineMarkers[3].setPosition(columnX[0], rowY[1]);
        paylineMarkers[3].setColor(Color.ORANGE);
        paylineMarkers[4] = new Image(SlotAssets.lineDiagonalDrawable);
        paylineMarkers[4].setPosition(columnX[3], rowY[1]);
        paylineMarkers[4].setColor(Color.ORANGE);
        // Only marker 4 is turned; marker 3 keeps the diagonal texture as drawn.
        paylineMarkers[4].addAction(Actions.rotateTo(90.0f));
        // Fresh strips give a random starting grid; each image shows strip[k], and resize places
        // index 0 at the bottom row.
        reel1Strip = shuffleStrip(reel1Strip);
        reel2Strip = shuffleStrip(reel2Strip);
        reel3Strip = shuffleStrip(reel3Strip);
        Image reel1R3I = new Image(symbolDrawable(reel1Strip[3]));
        Image reel2R3I = new Image(symbolDrawable(reel2Strip[3]));
        Image reel3R3I = new Image(symbolDrawable(reel3Strip[3]));
        Image reel1R2I = new Image(symbolDrawable(reel1Strip[2]));
        Image reel2R2I = new Image(symbolDrawable(reel2Strip[2]));
        Image reel3R2I = new Image(symbolDrawable(reel3Strip[2]));
        Image reel1R1I = new Image(symbolDrawable(reel1Strip[1]));
        Image reel2R1I = new Image(symbolDrawable(reel2Strip[1]));
        Image reel3R1I = new Image(symbolDrawable(reel3Strip[1]));
        Image reel1R0I = new Image(symbolDrawable(reel1Strip[0]));
        Image reel2R0I = new Image(symbolDrawable(reel2Strip[0]));
        Image reel3R0I = new Image(symbolDrawable(reel3Strip[0]));
        // Arrays in bottom to top order; render rotates them along with the strips so this order
        // holds after every step.
        reel1Images = new Image[]{reel1R0I, reel1R1I, reel1R2I, reel1R3I};
        reel2Images = new Image[]{reel2R0I, reel2R1I, reel2R2I, reel2R3I};
        reel3Images = new Image[]{reel3R0I, reel3R1I, reel3R2I, reel3R3I};
        reel1Images[3].setSize(symbolWidth, symbolHeight);
        reel2Images[3].setSize(symbolWidth, symbolHeight);
        reel3Images[3].setSize(symbolWidth, symbolHeight);
        reel1Images[2].setSize(symbolWidth, symbolHeight);
        reel2Images[2].setSize(symbolWidth, symbolHeight);
        reel3Images[2].setSize(symbolWidth, symbolHeight);
        reel1Images[1].setSize(symbolWidth, symbolHeight);
        reel2Images[1].setSize(symbolWidth, symbolHeight);
        reel3Images[1].setSize(symbolWidth, symbolHeight);
        reel1Images[0].setSize(symbolWidth, symbolHeight);
        reel2Images[0].setSize(symbolWidth, symbolHeight);
        reel3Images[0].setSize(symbolWidth, symbolHeight);
        backButtonImage.addListener(new ActorGestureListener() {

            // Leaves the slot screen through the screen switcher after setting the progress mode.
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }
        });
        // The pay table toggles: checking it shows the scroll pane on payTableStage and halts the reels,
        // unchecking it closes it.
        payTableButton.addListener(new ActorGestureListener() {
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                if (payTableButton.isChecked()) {
                    scrollPane.pack();
                    active = false;
                    loaded = true;
                    backgroundStage.addActor(screenDimImage);
                    scrollPane.setWidget(rightTable);
                    inputMultiplexer.addProcessor(payTableStage);
                    if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                        backButtonImage.setVisible(false);
                    }
                } else {
                    closePayTable();
                }
            }
        });
        linesButton.addListener(new ActorGestureListener() {
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                closePayTable();
                betLines++;
                showingWins = false;
                highlightNow = true;
                winningLines.clear();
                for (Image image : paylineMarkers) {
                    image.remove();
                    image.getActions().clear();
                    if (image == paylineMarkers[4]) {
                        image.addAction(Actions.rotateTo(90.0f));
                    }
                    // fadeIn and fadeOut in the highlight loop leave markers transparent, so the
                    // preview resets them to full alpha.
                    image.addAction(Actions.alpha(1.0f));
                }
                for (Image image : reel1Images) {
                    image.addAction(Actions.alpha(1.0f));
                }
                for (Image image : reel2Images) {
                    image.addAction(Actions.alpha(1.0f));
                }
                for (Image image : reel3Images) {
                    image.addAction(Actions.alpha(1.0f));
                }
                linePreviewGroup.clear();
                // Past maxLines the count wraps to 1, for example a tap at 5 gives 6 and then 1,
                // and only marker 0 is added back to the preview.
                if (betLines > maxLines) {
                    betLines = 1;
                    linePreviewGroup.remove();
                }
                for (int i = 0; i < betLines; i++) {
                    linePreviewGroup.addActor(paylineMarkers[i]);
                }
                gameStage.addActor(linePreviewGroup);
                // Undoes the fadeOut that render applied to end the last preview.
                linePreviewGroup.addAction(Actions.alpha(1.0f));
                // render hides the preview 750 ms after this time.
                linePreviewTime = now;
                linePreviewVisible = true;
            }
        });
        coinsButton = new TextButton("Coins", SlotAssets.skin);
        coinsButton.addListener(new ActorGestureListener() {
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                // Raises the bet by one and wraps to 1 past levelRange, for example with
                // levelRange 10 a tap at 10 gives 1.
                int nextBet = ((int) betSlider.getValue()) + 1;
                betSlider.setValue(nextBet > LevelProgress.levelRange ? 1 : nextBet);
            }
        });
        maxBetButton = new TextButton("Max Bet", SlotAssets.skin);
        maxBetButton.addListener(new ActorGestureListener() {
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                // Puts bet and lines at their maximum in one tap; the cost still goes through the
                // coin check in spin().
                betSlider.setValue(LevelProgress.levelRange);
                betLines = maxLines;
                closePayTable();
            }
        });
        spinButton = new TextButton("Spin", SlotAssets.skin);
        spinButton.addListener(new ActorGestureListener() {
            public final void tap(InputEvent event, float x, float y, int count, int button) {
                // Closing the pay table first puts render back in the reel branch so the spin can
                // be seen.
                closePayTable();
                spin();
            }
        });

        // mainStage draws actors in the order they are added, so later ones appear on top.
        topBackground = new Image(SlotAssets.topBackgroundDrawable);
        bottomFrame = new Image(SlotAssets.toolbarDrawable);
        mainStage.addActor(bottomFrame);
        smallDisplay = new Image(SlotAssets.toolbarTop3x3Drawable);
        mainStage.addActor(smallDisplay);
        mainStage.addActor(payTableButton);
        mainStage.addActor(linesButton);
        mainStage.addActor(coinsButton);
        mainStage.addActor(betSlider);
        betSlider.setWidth(140.0f);
        mainStage.addActor(maxBetButton);
        bigDisplay = new Image(SlotAssets.bigDisplayDrawable);
        mainStage.addActor(bigDisplay);
        mainStage.addActor(spinButton);
        buttonTable.setPosition(0.0f, 0.0f);
        buttonTable.setSize(480.0f, 34.0f);
        // The empty spacer cells place the labels under the bar's artwork: linesLabel starts at x
        // 52, betLabel at 52 + 25 + 57 = 134 and totalBetLabel at 134 + 23 + 273 = 430, inside the
        // 480 wide bar.
        buttonTable.add().width(52.0f).left();
        buttonTable.add(linesLabel).width(25.0f);
        linesLabel.setAlignment(0, Align.center);
        buttonTable.add().width(57.0f);
        buttonTable.add(betLabel).width(23.0f);
        betLabel.setAlignment(0, Align.center);
        buttonTable.add().width(273.0f);
        buttonTable.add(totalBetLabel).width(42.0f);
        totalBetLabel.setAlignment(0, Align.center);
        buttonTable.add().expandX();
        mainStage.addActor(buttonTable);
        // Portrait only info bar; the expanding first cell pushes the total bet label towards the
        // right edge, 10 pixels in.
        infoTable.setSize(320.0f, 34.0f);
        infoTable.add().expandX();
        infoTable.add(infoTotalBetLabel).width(45.0f);
        infoTotalBetLabel.setAlignment(0, Align.center);
        infoTable.add().width(10.0f);
        mainStage.addActor(infoTable);
        if (Crypto.debug) {
            buttonTable.debug();
        }
        portraitBottom = new Image(SlotAssets.portraitBottomDrawable);
        portraitTop = new Image(SlotAssets.portraitTopDrawable);
        // Replaces the placeholder group with mainStage's root, which spin() and scoring disable
        // and enable for touch, so spin() must not run before show().
        rootGroup = mainStage.getRoot();
    }

    /**
     * Recomputes the grid and repositions every actor for the active layout mode; landscape uses the
     * wide layout, portrait a narrow one with 64 pixel symbols.
     */
    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        // Landscape uses the same values as the field initializers, so switching layouts gives
        // back the original grid.
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            symbolWidth = 70;
            symbolHeight = 70;
            gridOriginX = (480 - (symbolWidth * 3)) / 2;
            gridOriginY = ((320 - (symbolHeight * 3)) / 2) - 15;
            columnX = new int[]{gridOriginX, gridOriginX + symbolWidth, gridOriginX + (symbolWidth * 2), gridOriginX + (symbolWidth * 3), gridOriginX + (symbolWidth * 4)};
            rowY = new int[]{gridOriginY - symbolHeight, gridOriginY, gridOriginY + (symbolHeight * 1), gridOriginY + (symbolHeight * 2), gridOriginY + (symbolHeight * 3)};
            screenDimImage.setPosition(0.0f, -230.0f);
            topBackground.setPosition(0.0f, 250.0f);
            bottomFrame.setPosition(0.0f, 0.0f);
            linesButton.setPosition(5.0f, 0.0f);
            coinsButton.setPosition(85.0f, 0.0f);
            betSlider.setPosition(165.0f, 8.0f);
            maxBetButton.setPosition(315.0f, 0.0f);
            spinButton.setPosition(390.0f, 0.0f);
            backButtonImage.setPosition(5.0f, 290.0f);
            backButtonImage.setVisible(true);
            payTableButton.setPosition(390.0f, 285.0f);
            bigDisplay.setVisible(false);
            smallDisplay.setVisible(false);
            infoTable.setVisible(false);
            portraitBottom.setVisible(false);
            portraitTop.setVisible(false);
            topBackground.setVisible(true);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            // Portrait grid starts at (64, 140) with 64 pixel symbols: columnX is 64, 128, 192,
            // 256, 320 and rowY is 76, 140, 204, 268, 332.
            symbolWidth = 64;
            symbolHeight = 64;
            gridOriginX = 64;
            gridOriginY = 140;
            columnX = new int[]{gridOriginX, gridOriginX + symbolWidth, gridOriginX + (symbolWidth * 2), gridOriginX + (symbolWidth * 3), gridOriginX + (symbolWidth * 4)};
            rowY = new int[]{gridOriginY - symbolHeight, gridOriginY, gridOriginY + (symbolHeight * 1), gridOriginY + (symbolHeight * 2), gridOriginY + (symbolHeight * 3)};
            screenDimImage.setPosition(0.0f, -70.0f);
            bottomFrame.setPosition(0.0f, 0.0f);
            linesButton.setPosition(5.0f, 0.0f);
            coinsButton.setPosition(85.0f, 0.0f);
            betSlider.setPosition(165.0f, 8.0f);
            backButtonImage.setPosition(5.0f, 380.0f);
            payTableButton.setPosition(20.0f, 36.0f);
            maxBetButton.setPosition(127.0f, 36.0f);
            spinButton.setPosition(225.0f, 36.0f);
            bigDisplay.setPosition(265.0f, 36.0f);
            smallDisplay.setPosition(0.0f, 36.0f);
            infoTable.setPosition(0.0f, 36.0f);
            portraitBottom.setPosition(0.0f, 76.0f);
            portraitTop.setPosition(0.0f, 326.0f);
            bigDisplay.setVisible(true);
            smallDisplay.setVisible(true);
            infoTable.setVisible(true);
            portraitBottom.setVisible(true);
            portraitTop.setVisible(true);
            topBackground.setVisible(false);
            if (Crypto.debug) {
                infoTable.debug();
            }
        }
        // Horizontal markers span the three columns at 1.5 pixels high; the diagonals get a square
        // of three symbols on each side.
        paylineMarkers[0].setSize(symbolWidth * 3, 1.5f);
        paylineMarkers[1].setSize(symbolWidth * 3, 1.5f);
        paylineMarkers[2].setSize(symbolWidth * 3, 1.5f);
        paylineMarkers[3].setSize(symbolWidth * 3, symbolWidth * 3);
        paylineMarkers[4].setSize(symbolWidth * 3, symbolWidth * 3);
        for (Image image : paylineMarkers) {
            image.invalidate();
        }
        // Each reel's images go bottom to top into rowY[1] to rowY[4], leaving rowY[0] free as the
        // slot the bottom image slides into on a step.
        reel1Images[3].setPosition(columnX[0], rowY[4]);
        reel1Images[2].setPosition(columnX[0], rowY[3]);
        reel1Images[1].setPosition(columnX[0], rowY[2]);
        reel1Images[0].setPosition(columnX[0], rowY[1]);
        reel2Images[3].setPosition(columnX[1], rowY[4]);
        reel2Images[2].setPosition(columnX[1], rowY[3]);
        reel2Images[1].setPosition(columnX[1], rowY[2]);
        reel2Images[0].setPosition(columnX[1], rowY[1]);
        reel3Images[3].setPosition(columnX[2], rowY[4]);
        reel3Images[2].setPosition(columnX[2], rowY[3]);
        reel3Images[1].setPosition(columnX[2], rowY[2]);
        reel3Images[0].setPosition(columnX[2], rowY[1]);
        for (Image image : reel1Images) {
            image.setSize(symbolWidth, symbolHeight);
            // Adding an actor already on gameStage moves it, so repeated resizes keep a single copy.
            gameStage.addActor(image);
            image.invalidate();
        }
        for (Image image : reel2Images) {
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        for (Image image : reel3Images) {
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        // Markers are set again from the new grid with the same row offsets that show() used.
        paylineMarkers[0].setPosition(columnX[0], rowY[2] + (symbolHeight * 0.5f));
        paylineMarkers[1].setPosition(columnX[0], rowY[3] + (symbolHeight * 0.5f));
        paylineMarkers[2].setPosition(columnX[0], rowY[1] + (symbolHeight * 0.5f));
        paylineMarkers[3].setPosition(columnX[0], rowY[1]);
        paylineMarkers[4].setPosition(columnX[3], rowY[1]);
        // Added after the reel images so these frames draw over them; in landscape the top
        // background at y 250 sits over the spare slot at rowY[4].
        gameStage.addActor(topBackground);
        gameStage.addActor(portraitBottom);
        gameStage.addActor(portraitTop);
        mainStage.addActor(backButtonImage);
        // The pay table is rebuilt from nothing on every resize; clearing first keeps the rows
        // from being added twice.
        payTableStage.clear();
        leftTable.clear();
        rightTable.clear();
        scrollPane.setSmoothScrolling(true);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(true);
        // Each entry is a row of 70 by 70 symbol cells followed by a label spanning the three
        // columns; the multipliers shown are the ones the scoring in render pays.
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.gemDrawable));
        rightTable.add(new Image(SlotAssets.gemDrawable));
        rightTable.add(new Image(SlotAssets.gemDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x500 + Online Jackpot - Line 1 Only", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.coinDrawable));
        rightTable.add(new Image(SlotAssets.coinDrawable));
        rightTable.add(new Image(SlotAssets.coinDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x150 + Jackpot", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.bonusDrawable));
        rightTable.add(new Image(SlotAssets.bonusDrawable));
        rightTable.add(new Image(SlotAssets.bonusDrawable));
        rightTable.row();
        rightTable.add(new Label("Mini Game!", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.freeSpinDrawable));
        rightTable.add(new Image(SlotAssets.freeSpinDrawable));
        rightTable.add(new Image(SlotAssets.freeSpinDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x3 + 5 Free Spin! - Any Reel", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        // A nested table shows two symbols with a 25 pixel gap inside a single row cell.
        Table freeSpinPairTable = new Table();
        freeSpinPairTable.defaults().size(70.0f, 70.0f);
        freeSpinPairTable.add(new Image(SlotAssets.freeSpinDrawable)).padRight(25.0f);
        freeSpinPairTable.add(new Image(SlotAssets.freeSpinDrawable));
        rightTable.add(freeSpinPairTable).colspan(3);
        rightTable.row();
        rightTable.add(new Label("Bet x2 - Any Reel", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        // The empty first cell puts the single symbol in the middle column.
        rightTable.add();
        rightTable.add(new Image(SlotAssets.freeSpinDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x1 - Any Reel", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.cardsDrawable));
        rightTable.add(new Image(SlotAssets.cardsDrawable));
        rightTable.add(new Image(SlotAssets.cardsDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x50", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.rouletteDrawable));
        rightTable.add(new Image(SlotAssets.rouletteDrawable));
        rightTable.add(new Image(SlotAssets.rouletteDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x40", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.sevenDrawable));
        rightTable.add(new Image(SlotAssets.sevenDrawable));
        rightTable.add(new Image(SlotAssets.sevenDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x30", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.threeBarDrawable));
        rightTable.add(new Image(SlotAssets.threeBarDrawable));
        rightTable.add(new Image(SlotAssets.threeBarDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x20", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.twoBarDrawable));
        rightTable.add(new Image(SlotAssets.twoBarDrawable));
        rightTable.add(new Image(SlotAssets.twoBarDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x15", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.oneBarDrawable));
        rightTable.add(new Image(SlotAssets.oneBarDrawable));
        rightTable.add(new Image(SlotAssets.oneBarDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x10", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.oneBarDrawable));
        rightTable.add(new Image(SlotAssets.twoBarDrawable));
        rightTable.add(new Image(SlotAssets.threeBarDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x5 - Any Combination", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add(new Image(SlotAssets.cherryDrawable));
        rightTable.add(new Image(SlotAssets.cherryDrawable));
        rightTable.add(new Image(SlotAssets.cherryDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x5", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        Table cherryPairTable = new Table();
        cherryPairTable.defaults().size(70.0f, 70.0f);
        cherryPairTable.add(new Image(SlotAssets.cherryDrawable)).padRight(25.0f);
        cherryPairTable.add(new Image(SlotAssets.cherryDrawable));
        rightTable.add(cherryPairTable).colspan(3);
        rightTable.row();
        rightTable.add(new Label("Bet x3", SlotAssets.skin)).colspan(3);
        rightTable.row().size(70.0f, 70.0f).fillY();
        rightTable.add();
        rightTable.add(new Image(SlotAssets.cherryDrawable));
        rightTable.row();
        rightTable.add(new Label("Bet x1", SlotAssets.skin)).colspan(3).padBottom(20.0f);

        // Sets the scroll area for the layout; 240 and 160 are half the 480 and 320 layout widths,
        // which centres it horizontally.
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            leftTable.add(scrollPane).width(480.0f).height(210.0f);
            leftTable.setPosition(240.0f, 145.0f);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            leftTable.add(scrollPane).width(320.0f).height(335.0f);
            leftTable.setPosition(160.0f, 243.0f);
        }
        payTableStage.addActor(leftTable);

        // When the pay table was open during the resize, the rebuilt table is attached to the
        // scroll pane again.
        if (payTableButton.isChecked()) {
            scrollPane.setWidget(rightTable);
            if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                backButtonImage.setVisible(false);
            }
        }
        // While the chest game runs, chests and any opened amounts are sized and placed again with
        // the same coordinates startBonusPick uses; overlay i gets the same spot as imageList
        // entry i, and the size checks skip slots the lists don't have.
        if (ready) {
            if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                for (Image image : imageList) {
                    image.setSize(80.0f, 80.0f);
                    image.invalidate();
                }
                if (overlayImages.size() > 0) {
                    for (Image image : overlayImages) {
                        image.setSize(80.0f, 80.0f);
                        image.invalidate();
                    }
                }
                if (imageList.size() > 0) {
                    if (overlayImages.size() > 0) {
                        overlayImages.get(0).setPosition(0.0f, 150.0f);
                    }
                    imageList.get(0).setPosition(0.0f, 150.0f);
                }
                if (imageList.size() > 1) {
                    if (overlayImages.size() > 1) {
                        overlayImages.get(1).setPosition(80.0f, 210.0f);
                    }
                    imageList.get(1).setPosition(80.0f, 210.0f);
                }
                if (imageList.size() > 2) {
                    if (overlayImages.size() > 2) {
                        overlayImages.get(2).setPosition(160.0f, 210.0f);
                    }
                    imageList.get(2).setPosition(160.0f, 210.0f);
                }
                if (imageList.size() > 3) {
                    if (overlayImages.size() > 3) {
                        overlayImages.get(3).setPosition(240.0f, 150.0f);
                    }
                    imageList.get(3).setPosition(240.0f, 150.0f);
                }
            } else if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
                for (Image image : imageList) {
                    image.setSize(120.0f, 120.0f);
                    image.invalidate();
                }
                if (overlayImages.size() > 0) {
                    for (Image image : overlayImages) {
                        image.setSize(120.0f, 120.0f);
                        image.invalidate();
                    }
                }
                if (imageList.size() > 0) {
                    imageList.get(0).setPosition(0.0f, 80.0f);
                    if (overlayImages.size() > 0) {
                        overlayImages.get(0).setPosition(0.0f, 80.0f);
                    }
                }
                if (imageList.size() > 1) {
                    imageList.get(1).setPosition(120.0f, 140.0f);
                    if (overlayImages.size() > 1) {
                        overlayImages.get(1).setPosition(120.0f, 140.0f);
                    }
                }
                if (imageList.size() > 2) {
                    imageList.get(2).setPosition(240.0f, 140.0f);
                    if (overlayImages.size() > 2) {
                        overlayImages.get(2).setPosition(240.0f, 140.0f);
                    }
                }
                if (imageList.size() > 3) {
                    imageList.get(3).setPosition(360.0f, 80.0f);
                    if (overlayImages.size() > 3) {
                        overlayImages.get(3).setPosition(360.0f, 80.0f);
                    }
                }
            }
        }
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // All labels are refreshed from the slider, coins and betLines at the start of each frame,
        // before any branch runs.
        betLabel.setText(String.valueOf((int) betSlider.getValue()));
        coinsLabel.setText(String.valueOf(LevelProgress.coins));
        levelLabel.setText("Level " + LevelProgress.level);
        totalBetLabel.setText(String.valueOf((int) betSlider.getValue() * betLines));
        infoTotalBetLabel.setText(String.valueOf((int) betSlider.getValue() * betLines));
        linesLabel.setText(String.valueOf(betLines));
        if (SoundSettings.musicAvailable) {
            // While the big win music plays, the volumes set by scoring stay as they are;
            // otherwise background music is at full volume when idle and at half while the reels
            // turn. A NullPointerException here, for example from a music object not loaded, only
            // prints its stack trace.
            try {
                if (!SlotAssets.bigWinMusic.isPlaying()) {
                    SlotAssets.freeSpinMusic.setVolume(SoundSettings.soundVolume);
                    if (!spinning) {
                        SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                    } else if (SoundSettings.soundEnabled) {
                        SlotAssets.backgroundMusic.setVolume(0.5f * SoundSettings.soundVolume);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Chest game branch: it draws the bonus stage between the background and mainStage and
        // returns each frame while a pick is still open or fewer than bonusDurationMs ms have
        // passed since the tap. For example, a pick at time t is credited on the first frame after
        // t plus 6.5 s.
        if (ready) {
            currentTime = now;
            bonusStage.act(delta);
            backgroundStage.act(delta);
            mainStage.act(delta);
            backgroundStage.draw();
            bonusStage.draw();
            mainStage.draw();
            if ((bonusPicksLeft != 0 || ((Math.abs(currentTime - lastTapNanos) * 1.0E-6d) <= bonusDurationMs))) {
                return;
            }
            // Payout: the chests are cleared, pendingCoinsWin is credited and counted for
            // progress, render goes back to the reel branch, and input returns to
            // inputMultiplexer.
            bonusStage.clear();
            bonusPicksLeft--;
            LevelProgress.coins += pendingCoinsWin;
            LevelProgress.updateProgress(pendingCoinsWin);
            ready = false;
            active = true;
            for (Image image : paylineMarkers) {
                image.remove();
                image.getActions().clear();
                if (image == paylineMarkers[4]) {
                    image.addAction(Actions.rotateTo(90.0f));
                }
            }
            screenDimImage.remove();
            highlightNow = true;
            spinStartTime = now;
            Gdx.input.setInputProcessor(inputMultiplexer);
        } else if (loaded) {
            betLabel.setText(String.valueOf((int) betSlider.getValue()));
            backgroundStage.act(delta);
            backgroundStage.draw();
            mainStage.act(delta);
            mainStage.draw();
            payTableStage.act(delta);
            payTableStage.draw();
        } else if (active) {
            // Hides the lines preview 750 ms after the last tap on the lines button; fadeOut(0)
            // makes it transparent at once.
            if (((Math.abs(now - linePreviewTime) * 1.0E-6d) > 750.0d) && linePreviewVisible) {
                linePreviewGroup.addAction(Actions.fadeOut(0.0f));
                linePreviewVisible = false;
            }
            if (spinning) {
                // update reel 1
                if (reel1Images[0].getActions().size == 0 && (Math.abs(now - spinStartTime) * 1.0E-6d < (1000.0f * speedFactor) || reel1Strip[1] != reel1Visible[0])) {
                    reel1Images[0].addAction(Actions.sequence(Actions.moveTo(columnX[0], rowY[0], reel1Speed), Actions.moveTo(columnX[0], rowY[4])));
                    reel1Images[1].addAction(Actions.moveTo(columnX[0], rowY[1], reel1Speed));
                    reel1Images[2].addAction(Actions.moveTo(columnX[0], rowY[2], reel1Speed));
                    reel1Images[3].addAction(Actions.moveTo(columnX[0], rowY[3], reel1Speed));
                    reel1Strip = rotateStrip(reel1Strip);
                    reel1Images[0].setDrawable(symbolDrawable(reel1Strip[0]));
                    reel1Images[1].setDrawable(symbolDrawable(reel1Strip[1]));
                    reel1Images[2].setDrawable(symbolDrawable(reel1Strip[2]));
                    reel1Images[3].setDrawable(symbolDrawable(reel1Strip[3]));
                    Image tmp = reel1Images[0];
                    reel1Images[0] = reel1Images[1];
                    reel1Images[1] = reel1Images[2];
                    reel1Images[2] = reel1Images[3];
                    reel1Images[3] = tmp;
                } else if (reel1Images[0].getActions().size == 0 && reel1Stopping) {
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    reel1Stopping = false;
                    reel1StopTime = now;
                }

                // update reel 2
                if (reel2Images[0].getActions().size == 0 && reel2Stopping
                        && (reel1Stopping || ((Math.abs(now - reel1StopTime) * 1.0E-6d) < (200.0f * speedFactor))
                        || (Math.abs(now - spinStartTime) * 1.0E-6d < (1200.0f * speedFactor)
                        || reel2Strip[1] != reel2Visible[0]))) {
                    reel2Images[0].addAction(Actions.sequence(Actions.moveTo(columnX[1], rowY[0], reel2Speed), Actions.moveTo(columnX[1], rowY[4])));
                    reel2Images[1].addAction(Actions.moveTo(columnX[1], rowY[1], reel2Speed));
                    reel2Images[2].addAction(Actions.moveTo(columnX[1], rowY[2], reel2Speed));
                    reel2Images[3].addAction(Actions.moveTo(columnX[1], rowY[3], reel2Speed));
                    reel2Strip = rotateStrip(reel2Strip);
                    reel2Images[0].setDrawable(symbolDrawable(reel2Strip[0]));
                    reel2Images[1].setDrawable(symbolDrawable(reel2Strip[1]));
                    reel2Images[2].setDrawable(symbolDrawable(reel2Strip[2]));
                    reel2Images[3].setDrawable(symbolDrawable(reel2Strip[3]));
                    Image tmp = reel2Images[0];
                    reel2Images[0] = reel2Images[1];
                    reel2Images[1] = reel2Images[2];
                    reel2Images[2] = reel2Images[3];
                    reel2Images[3] = tmp;
                } else if (reel2Images[0].getActions().size == 0 && reel2Stopping && !reel1Stopping) {
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    reel2Stopping = false;
                    reel2StopTime = now;
                }

                // update reel 3
                if (reel3Images[0].getActions().size == 0 && reel3Stopping
                        && (reel2Stopping || ((Math.abs(now - reel2StopTime) * 1.0E-6d) < (200.0f * speedFactor))
                        || (Math.abs(now - spinStartTime) * 1.0E-6d < (1500.0f * speedFactor)
                        || reel3Strip[1] != reel3Visible[0]))) {
                    reel3Images[0].addAction(Actions.sequence(Actions.moveTo(columnX[2], rowY[0], reel3Speed), Actions.moveTo(columnX[2], rowY[4])));
                    reel3Images[1].addAction(Actions.moveTo(columnX[2], rowY[1], reel3Speed));
                    reel3Images[2].addAction(Actions.moveTo(columnX[2], rowY[2], reel3Speed));
                    reel3Images[3].addAction(Actions.moveTo(columnX[2], rowY[3], reel3Speed));
                    reel3Strip = rotateStrip(reel3Strip);
                    reel3Images[0].setDrawable(symbolDrawable(reel3Strip[0]));
                    reel3Images[1].setDrawable(symbolDrawable(reel3Strip[1]));
                    reel3Images[2].setDrawable(symbolDrawable(reel3Strip[2]));
                    reel3Images[3].setDrawable(symbolDrawable(reel3Strip[3]));
                    Image tmp = reel3Images[0];
                    reel3Images[0] = reel3Images[1];
                    reel3Images[1] = reel3Images[2];
                    reel3Images[2] = reel3Images[3];
                    reel3Images[3] = tmp;
                } else if (reel3Images[0].getActions().size == 0 && reel3Stopping && !reel2Stopping) {
                    reel3Stopping = false;
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    if (SoundSettings.musicAvailable) {
                        SlotAssets.spinMusic.stop();
                        SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                    }
                    reel3StopTime = now;
                }
            }
            // check win
            if (!(reel3Images[0].getActions().size != 0 || !spinning || (Math.abs(now - reel3StopTime) * 1.0E-6d) <= (300.0f * speedFactor))) {
                spinning = false;
                // The spin's total win is taken as the coin difference from here, so every award
                // below just adds to LevelProgress.coins.
                long coinsBefore = LevelProgress.coins;

                // three gems on line 1
                if (reel1Visible[1] == 10 && reel2Visible[1] == 10 && reel3Visible[1] == 10) {
                    if (Crypto.debug) {
                        Gdx.app.log(SlotGame.logTag, String.valueOf((bet * 500) + LevelProgress.serverValue));
                    }
                    LevelProgress.coins += (bet * 500) + LevelProgress.serverValue;
                    queueMessage("Congratulations!", true);
                    if (LevelProgress.serverValue != 0) {
                        queueMessage("Online Jackpot Win: " + LevelProgress.serverValue, false);
                    }
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.bonusWinSound.play(0.5f);
                        if (SoundSettings.musicAvailable) {
                            SlotAssets.bigWinMusic.play();
                            SlotAssets.backgroundMusic.setVolume(0.0f);
                            SlotAssets.freeSpinMusic.setVolume(0.0f);
                        }
                    }
                    winTier = 2;
                }

                // count the free spin symbols showing on any reel
                int freeSpinSymbolCount = 0;
                // Counts over all nine visible cells, not per payline; each reel shows a symbol at
                // most once, so the count runs from 0 to 3. For example two free spin symbols
                // anywhere pay 2 times the bet, and three pay 3 times and add 5 free spins.
                for (int i = 0; i < 3; i++) {
                    if (reel1Visible[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (reel2Visible[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (reel3Visible[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                }
                if (freeSpinSymbolCount == 1) {
                    LevelProgress.coins += 1 * bet;
                } else if (freeSpinSymbolCount == 2) {
                    LevelProgress.coins += 2 * bet;
                } else if (freeSpinSymbolCount == 3) {
                    LevelProgress.coins += 3 * bet;
                    freeSpinsLeft += 5;
                    queueMessage("+5 Free Spin!", true);
                    hasFreeSpinWin = true;
                }
                if (freeSpinSymbolCount > 0) {
                    freeSpinSymbolWin = true;
                }
                // With no free spins left, the normal music comes back and all timings return to
                // full length.
                if (freeSpinsLeft == 0) {
                    if (SoundSettings.musicAvailable && SoundSettings.freeSpinEnabled) {
                        if (SlotAssets.freeSpinMusic.isPlaying()) {
                            SlotAssets.freeSpinMusic.stop();
                        }
                        if (SoundSettings.musicEnabled && !SlotAssets.backgroundMusic.isPlaying()) {
                            SlotAssets.backgroundMusic.play();
                        }
                    }
                    speedFactor = 1.0f;
                    reel1Speed = 0.065f;
                    reel2Speed = 0.065f;
                    reel3Speed = 0.065f;
                }

                // check paylines
                for (int lineIndex = 0; lineIndex < betLines; lineIndex++) {
                    long coinsBeforeLine = LevelProgress.coins;

                    // all cherries
                    if (reel1Visible[paylines[lineIndex][0]] == 0 && reel2Visible[paylines[lineIndex][1]] == 0 && reel3Visible[paylines[lineIndex][2]] == 0) {
                        LevelProgress.coins += 5 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(5 * bet));
                        }
                    } else if (reel1Visible[paylines[lineIndex][0]] == 1 && reel2Visible[paylines[lineIndex][1]] == 1 && reel3Visible[paylines[lineIndex][2]] == 1) {
                        LevelProgress.coins += 10 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(10 * bet));
                        }
                    } else if (reel1Visible[paylines[lineIndex][0]] == 2 && reel2Visible[paylines[lineIndex][1]] == 2 && reel3Visible[paylines[lineIndex][2]] == 2) {
                        LevelProgress.coins += 15 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(15 * bet));
                        }
                        // Triples of two bars and higher raise winTier; single bar and cherry wins
                        // keep the small sound.
                        winTier = 2;
                    } else if (reel1Visible[paylines[lineIndex][0]] == 3 && reel2Visible[paylines[lineIndex][1]] == 3 && reel3Visible[paylines[lineIndex][2]] == 3) {
                        LevelProgress.coins += 20 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(20 * bet));
                        }
                        winTier = 2;
                    } else if (reel1Visible[paylines[lineIndex][0]] == 4 && reel2Visible[paylines[lineIndex][1]] == 4 && reel3Visible[paylines[lineIndex][2]] == 4) {
                        LevelProgress.coins += 30 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(30 * bet));
                        }
                        winTier = 2;
                    } else if (reel1Visible[paylines[lineIndex][0]] == 5 && reel2Visible[paylines[lineIndex][1]] == 5 && reel3Visible[paylines[lineIndex][2]] == 5) {
                        LevelProgress.coins += 40 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(40 * bet));
                        }
                        winTier = 2;
                    } else if (reel1Visible[paylines[lineIndex][0]] == 6 && reel2Visible[paylines[lineIndex][1]] == 6 && reel3Visible[paylines[lineIndex][2]] == 6) {
                        LevelProgress.coins += 50 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(50 * bet));
                        }
                        winTier = 2;
                    } else if (reel1Visible[paylines[lineIndex][0]] == 8 && reel2Visible[paylines[lineIndex][1]] == 8 && reel3Visible[paylines[lineIndex][2]] == 8) {
                        // Three bonus symbols open the chest game, which puts render in the bonus
                        // branch from the next frame; this frame still finishes scoring and
                        // drawing.
                        miniGameTriggered = true;
                        startBonusPick();
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, "mini game!");
                        }
                    }  else if (reel1Visible[paylines[lineIndex][0]] == 9 && reel2Visible[paylines[lineIndex][1]] == 9 && reel3Visible[paylines[lineIndex][2]] == 9) {
                        LevelProgress.coins += (bet * 150) + LevelProgress.jackpot;
                        queueMessage("Jackpot!", true);
                        if (SoundSettings.soundEnabled) {
                            SlotAssets.bonusWinSound.play(0.5f);
                            if (SoundSettings.musicAvailable) {
                                SlotAssets.bigWinMusic.play();
                                SlotAssets.backgroundMusic.setVolume(0.0f);
                                SlotAssets.freeSpinMusic.setVolume(0.0f);
                            }
                        }
                        // After the coin jackpot is paid, the jackpot restarts at level times 100,
                        // for example 400 at level 4.
                        LevelProgress.jackpot = LevelProgress.level * 100;
                        winTier = 2;
                    } else if (isBarSymbol(reel1Visible[paylines[lineIndex][0]])
                            && isBarSymbol(reel2Visible[paylines[lineIndex][1]])
                            && isBarSymbol(reel3Visible[paylines[lineIndex][2]])) {
                        LevelProgress.coins += 5 * bet;
                        if (Crypto.debug) {
                            Gdx.app.log(SlotGame.logTag, String.valueOf(5 * bet));
                        }
                    } else if (reel1Visible[paylines[lineIndex][0]] == 0 || reel2Visible[paylines[lineIndex][1]] == 0 || reel3Visible[paylines[lineIndex][2]] == 0) {
                        // Symbol ids are never negative, so a sum of two ids is 0 only when both
                        // are cherries: two cherries pay 3 times the bet and one cherry pays 1
                        // time, for example cherry, cherry, seven pays 3 times. Three cherries
                        // were paid earlier.
                        if (reel1Visible[paylines[lineIndex][0]] + reel2Visible[paylines[lineIndex][1]] == 0
                                || reel1Visible[paylines[lineIndex][0]] + reel3Visible[paylines[lineIndex][2]] == 0
                                || reel2Visible[paylines[lineIndex][1]] + reel3Visible[paylines[lineIndex][2]] == 0) {
                            LevelProgress.coins += 3 * bet;
                            if (Crypto.debug) {
                                Gdx.app.log(SlotGame.logTag, String.valueOf(3 * bet));
                            }
                        } else {
                            LevelProgress.coins += 1 * bet;
                            if (Crypto.debug) {
                                Gdx.app.log(SlotGame.logTag, String.valueOf(1 * bet));
                            }
                        }
                    }
                    // A line is listed when its own check raised the coins, or when it triggered
                    // the chest game, which pays nothing yet; coins from gems and free spin
                    // symbols came before the loop and don't count here.
                    if (!((LevelProgress.coins - coinsBeforeLine <= 0 && !miniGameTriggered))) {
                        miniGameTriggered = false;
                        winningLines.add(lineIndex);
                    }
                }

                // During a free spin run the buttons stay disabled, because render starts the next
                // spin on its own.
                if (freeSpinsLeft == 0) {
                    rootGroup.setTouchable(Touchable.enabled);
                }

                // The win covers gems, free spin symbols and every played line; chest game
                // winnings are credited later in the bonus branch. Progress is updated even when
                // the win is 0.
                long winAmount = LevelProgress.coins - coinsBefore;
                LevelProgress.updateProgress(winAmount);
                if ((LevelProgress.coins - coinsBefore > 0)) {
                    // Starts the highlight cycle on this frame from the first winning line.
                    winHighlightTime = now;
                    highlightNow = true;
                    showingWins = true;
                    winningLinesIterator = winningLines.iterator();
                    if (Crypto.debug) {
                        Gdx.app.log(SlotGame.logTag, "Won: " + winAmount);
                    }
                    queueMessage("Win: " + winAmount, true);
                    if (SoundSettings.soundEnabled) {
                        if (winTier == 1) {
                            SlotAssets.coinFewSound.play();
                        } else if (winTier == 2) {
                            SlotAssets.bonusWinSound.play(0.5f);
                        }
                    }
                }

                // While free spins remain, each spin's win is added to the run total and counted
                // as a combo; on the first scoring with none left, that spin's win is added and
                // the totals are shown and reset.
                if (freeSpinsLeft > 0) {
                    freeSpinTotalWin += winAmount;
                    comboCount++;
                } else if (hasFreeSpinWin) {
                    freeSpinTotalWin += winAmount;
                    queueMessage(comboCount + " Combo!", false);
                    queueMessage("Total Win: " + freeSpinTotalWin, false);
                    comboCount = 0;
                    freeSpinTotalWin = 0;
                    hasFreeSpinWin = false;
                }
            }

            // highlight the winning payline(s) one after another
            if ((showingWins && (((Math.abs(now - winHighlightTime) * 1.0E-6d) > (1000.0f * speedFactor)) || highlightNow)) && (active || freeSpinSymbolWin)) {
                winHighlightTime = now;
                highlightNow = false;
                if (winningLinesIterator.hasNext() || freeSpinSymbolWin) {
                    if (Crypto.debug) {
                        Gdx.app.log(SlotGame.logTag, "STAR");
                    }
                    for (Image image : reel1Images) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5f));
                        }
                    }
                    for (Image image : reel2Images) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5f));
                        }
                    }
                    for (Image image : reel3Images) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5f));
                        }
                    }
                    if (winningLinesIterator.hasNext()) {
                        int lineIndex = winningLinesIterator.next();
                        gameStage.addActor(paylineMarkers[lineIndex]);
                        // Image index equals row index because the arrays stay in bottom to top
                        // order after the reels halt.
                        reel1Images[paylines[lineIndex][0]].addAction(Actions.alpha(1.0f));
                        reel2Images[paylines[lineIndex][1]].addAction(Actions.alpha(1.0f));
                        reel3Images[paylines[lineIndex][2]].addAction(Actions.alpha(1.0f));
                        paylineMarkers[lineIndex].addAction(Actions.sequence(
                                Actions.fadeIn(0.25f * speedFactor),
                                Actions.fadeOut(0.25f * speedFactor),
                                Actions.fadeIn(0.25f * speedFactor),
                                Actions.fadeOut(0.25f * speedFactor)));
                    }
                }
                // At the end of the list, a free spin run stops the cycle so the next spin can
                // start; otherwise a new iterator repeats the lines until the next spin, and
                // timings go back to normal.
                if (!winningLinesIterator.hasNext()) {
                    if (freeSpinsLeft > 0) {
                        showingWins = false;
                    } else {
                        winningLinesIterator = winningLines.iterator();
                        speedFactor = 1.0f;
                        reel1Speed = 0.065f;
                        reel2Speed = 0.065f;
                        reel3Speed = 0.065f;
                    }
                }
                // Free spin symbols get a single highlight step per spin.
                freeSpinSymbolWin = false;
            }
            // Starts the next free spin once no highlight is pending, the reels are still and more
            // than 1000 ms times speedFactor have passed since the last highlight step. spin()
            // runs before the decrement, so it still sees a free spin and charges nothing; for
            // example with 1 left it shows "Free Spins: 1" and the count then drops to 0.
            if ((freeSpinsLeft > 0 && !showingWins && !spinning && ((Math.abs(now - winHighlightTime) * 1.0E-6d) > (1000.0f * speedFactor)))) {
                spin();
                freeSpinsLeft--;
            }
            // Reel branch draw order: background, then the reels on gameStage, then the buttons
            // and labels on mainStage.
            backgroundStage.act(delta);
            gameStage.act(delta);
            mainStage.act(delta);
            backgroundStage.draw();
            gameStage.draw();
            mainStage.draw();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        jackpotPending = true;
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Back closes an open pay table, otherwise it leaves the screen; every key is reported as
        // handled.
        if (keycode == Input.Keys.BACK) {
            if (loaded) {
                closePayTable();
                payTableButton.setChecked(false);
            } else {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }

        }
        return true;
    }
}
