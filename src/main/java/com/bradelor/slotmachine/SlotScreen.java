/*
 * Runs a five-reel, three-row slot machine screen on libGDX scene2d stages, and uses the stages,
 * bet slider, bet and frame time now that GameScreen provides. show() loads the atlases, symbol
 * drawables and buttons, and it must run before resize(), which lays out the reels, payline
 * overlays and paytable for LevelProgress.layoutMode. spin() charges the stake and picks target
 * symbols. render() then steps each reel until it lands on its target, pays scatter and payline
 * wins, awards free spins, may start the chest bonus, and cycles the winning-line highlights. Each
 * frame render() draws the bonus game while ready is set, otherwise the paytable while loaded is
 * set, otherwise the reels while active is set.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public final class SlotScreen extends GameScreen {
    Image bottomPortrait;
    Image topPortrait;
    TextButton maxBetButton;
    TextButton coinsButton;
    TextButton spinButton;
    Image topBackground;
    Image toolbar;
    Image bigDisplay;
    Image frame;
    /**
     * Copy of now taken on each bonus frame and compared with lastTapTime to time the end of the
     * bonus game.
     */
    private long frameTime;
    /**
     * System.nanoTime() of the last chest pick; the bonus closes bonusDelay milliseconds after it.
     */
    long lastTapTime;
    /**
     * Frame time when the spin began. Reel one keeps stepping for at least 700 ms × speedFactor
     * after it, and each later reel for 200 ms more.
     */
    private long spinStartTime;
    /**
     * Frame time when the lines button last showed a payline preview; render removes the preview
     * 750 ms later.
     */
    long linePreviewTime;
    private long winStartTime;
    /**
     * Frame time when reel five halted; the result is evaluated once 300 ms × speedFactor have
     * passed since then.
     */
    private long reelFiveStopTime;
    /**
     * Halt times of reels one to four; each lets the next reel keep turning for another 200 ms ×
     * speedFactor.
     */
    private long reelOneStopTime;
    private long reelTwoStopTime;
    private long reelThreeStopTime;
    private long reelFourStopTime;
    /**
     * Delay in milliseconds between the last chest pick and the close of the bonus game, set in
     * startBonus.
     */
    private int bonusDelay;
    Image linePreviewImage;
    /**
     * Four images per reel, kept in row order: after resize, index k sits at rowY[k + 1], so index
     * 0 is the lowest visible row and index 3 is the staging slot above the window.
     */
    Image[] reelOne;
    Image[] reelTwo;
    Image[] reelThree;
    Image[] reelFour;
    Image[] reelFive;
    /**
     * Number of paylines played, kept in the range 1 to 25 by the lines button. The first
     * lineCount entries of paylines are evaluated, and the stake is bet × lineCount.
     */
    int lineCount;
    /**
     * Free spins still owed; render starts one automatically whenever it is positive and the reels
     * are idle.
     */
    private int freeSpins;
    /**
     * Win total and spin count collected across a free-spin run, reported in the Combo message
     * when the run ends.
     */
    private int comboWinTotal;
    private int comboCount;
    /**
     * Coins won in the current bonus game, paid into LevelProgress.coins when render closes the
     * bonus.
     */
    int bonusWin;
    /**
     * Chest picks remaining. It is set to 1 at bonus start, reaches 0 after the pick, and is set
     * to -1 when the bonus closes so the closing branch runs once.
     */
    int bonusPicksLeft;
    /**
     * Multiplier for the chest prize; four bonus symbols on a line add 1 and five add 2, and it is
     * reset to 0 when the bonus closes.
     */
    int bonusMultiplier;
    private final int maxLines;
    /**
     * Payline indices that paid on the last spin, parallel to winCounts, which holds the
     * matchCount of each; the highlight cycle reads both lists in step.
     */
    private final ArrayList<Integer> winLineIndices;
    /**
     * Iterators over the two win lists; they are replaced whenever a new highlight cycle starts.
     */
    private Iterator<Integer> winLineIterator;
    private final ArrayList<Integer> winCounts;
    private Iterator<Integer> winCountIterator;
    /**
     * True from startBonus until the bonus closes, so more bonus lines in the same spin only raise
     * bonusMultiplier.
     */
    private boolean bonusTriggered;
    /**
     * Set when scatters award free spins, so the Combo and Total Win messages appear once the run
     * ends.
     */
    private boolean freeSpinAwarded;
    /**
     * Set when any scatter lands, so one dimming pass runs even with no line wins or while active
     * is false, leaving the scatters lit.
     */
    private boolean freeSpinSymbolWin;
    /**
     * True while winning lines are being highlighted; free spins wait until it is false.
     */
    boolean showingWins;
    /**
     * Forces the next highlight pass to run at once instead of waiting for the one-second
     * interval.
     */
    boolean resetWinDisplay;
    /**
     * True while the payline preview image is on screen.
     */
    boolean linePreviewVisible;
    private boolean forceWinLine;
    /**
     * Reel flags are true from spin() until that reel halts; a reel can halt only after the reel
     * to its left has halted.
     */
    private boolean reelOnePending;
    private boolean reelTwoPending;
    private boolean reelThreePending;
    private boolean reelFourPending;
    private boolean reelFivePending;
    /**
     * 1 for an ordinary win and 2 when the win exceeds four times the total stake; it picks the
     * win sound.
     */
    private int winTier;
    /**
     * After show(), this is the root of mainStage, so disabling its touchability locks every
     * control during a spin.
     */
    private Group rootGroup;
    private final Label betLabel;
    private final Label lineCountLabel;
    private final Label totalBetLabel;
    private final TextButton linesButton;
    /**
     * Chest prizes by chest index, a shuffled permutation of 25, 50, 75 and 100.
     */
    int[] bonusPrizes;
    /**
     * Each payline gives the visible row for reels one to five: 0 is the lowest row, 1 the middle
     * and 2 the top.
     */
    private final int[] payline1;
    private final int[] payline2;
    private final int[] payline3;
    private final int[] payline4;
    private final int[] payline5;
    private final int[] payline6;
    private final int[] payline7;
    private final int[] payline8;
    private final int[] payline9;
    private final int[] payline10;
    private final int[] payline11;
    private final int[] payline12;
    private final int[] payline13;
    private final int[] payline14;
    private final int[] payline15;
    private final int[] payline16;
    private final int[] payline17;
    private final int[] payline18;
    private final int[] payline19;
    private final int[] payline20;
    private final int[] payline21;
    private final int[] payline22;
    private final int[] payline23;
    private final int[] payline24;
    private final int[] payline25;
    /**
     * Payline i in this array matches lineImages[i] and the atlas region named i + 1.
     */
    private final int[][] paylines;
    /**
     * Target symbols for each reel after a spin. Index 0 lands on the lowest row, 1 on the middle
     * and 2 on the top. Index 3 is chosen but never read when paying.
     */
    private final int[] visibleSymbols1;
    private final int[] visibleSymbols2;
    private final int[] visibleSymbols3;
    private final int[] visibleSymbols4;
    private final int[] visibleSymbols5;
    /**
     * Twelve-symbol reel strips. Each holds 0 to 11 once, and rotateStrip turns it one step for
     * each row the reel moves.
     */
    private int[] reelStrip1;
    private int[] reelStrip2;
    private int[] reelStrip3;
    private int[] reelStrip4;
    private int[] reelStrip5;
    /**
     * True from spin() until render has evaluated the landed result.
     */
    private boolean spinning;
    /**
     * Scales every spin and highlight timing: 1.0 normally and 0.65 during free spins.
     */
    private float speedFactor;
    /**
     * Seconds each reel takes to move one row per step.
     */
    private float reelOneDuration;
    private float reelTwoDuration;
    private float reelThreeDuration;
    private float reelFourDuration;
    private float reelFiveDuration;
    /**
     * One overlay image per payline, covering the whole 5×3 window; it is added to gameStage while
     * its line is highlighted.
     */
    private final Image[] lineImages;
    Label totalLabel;
    Table infoTable;
    /**
     * Size of one symbol cell. resize() overwrites these values: 70 in landscape, 64 in portrait.
     */
    int symbolWidth;
    int symbolHeight;
    int gridX;
    int gridY;
    /**
     * X of each reel column and Y of each row slot, where rowY[0] is below the window and rowY[4]
     * is above it.
     */
    int[] columnX;
    int[] rowY;

    public SlotScreen(SlotGame game) {
        super(game);
        this.lineCount = 1;
        this.freeSpins = 0;
        this.comboWinTotal = 0;
        this.comboCount = 0;
        this.bonusWin = 0;
        this.bonusPicksLeft = 0;
        this.bonusMultiplier = 0;
        this.maxLines = 25;
        this.winLineIndices = new ArrayList<>();
        // The iterators start on empty lists, so hasNext() is false and the highlight code does
        // nothing before the first win.
        this.winLineIterator = this.winLineIndices.iterator();
        this.winCounts = new ArrayList<>();
        this.winCountIterator = this.winCounts.iterator();
        this.bonusTriggered = false;
        this.freeSpinAwarded = false;
        this.freeSpinSymbolWin = false;
        this.showingWins = false;
        this.resetWinDisplay = true;
        this.linePreviewVisible = false;
        this.forceWinLine = false;
        this.reelOnePending = false;
        this.reelTwoPending = false;
        this.reelThreePending = false;
        this.reelFourPending = false;
        this.reelFivePending = false;
        this.winTier = 1;
        this.rootGroup = new Group();
        // Label text set here is only a starting value; render rewrites all three labels from the
        // slider on every frame.
        this.betLabel = new Label(String.valueOf(bet), SlotAssets.skin);
        this.lineCountLabel = new Label(String.valueOf(this.lineCount), SlotAssets.skin);
        this.totalBetLabel = new Label(String.valueOf(bet * this.lineCount), SlotAssets.skin);
        this.linesButton = new TextButton("Lines", SlotAssets.skin);
        this.bonusPrizes = new int[4];
        this.payline1 = new int[]{1, 1, 1, 1, 1};
        this.payline2 = new int[]{2, 2, 2, 2, 2};
        this.payline3 = new int[]{0, 0, 0, 0, 0};
        this.payline4 = new int[]{2, 1, 0, 1, 2};
        this.payline5 = new int[]{0, 1, 2, 1, 0};
        this.payline6 = new int[]{1, 2, 2, 2, 1};
        this.payline7 = new int[]{1, 0, 0, 0, 1};
        this.payline8 = new int[]{2, 2, 1, 0, 0};
        this.payline9 = new int[]{0, 0, 1, 2, 2};
        this.payline10 = new int[]{1, 0, 1, 2, 1};
        this.payline11 = new int[]{1, 2, 1, 0, 1};
        this.payline12 = new int[]{2, 1, 1, 1, 2};
        this.payline13 = new int[]{0, 1, 1, 1, 0};
        this.payline14 = new int[]{2, 1, 2, 1, 2};
        this.payline15 = new int[]{0, 1, 0, 1, 0};
        this.payline16 = new int[]{1, 1, 2, 1, 1};
        this.payline17 = new int[]{1, 1, 0, 1, 1};
        this.payline18 = new int[]{2, 2, 0, 2, 2};
        this.payline19 = new int[]{0, 0, 2, 0, 0};
        this.payline20 = new int[]{2, 0, 0, 0, 2};
        this.payline21 = new int[]{0, 2, 2, 2, 0};
        this.payline22 = new int[]{1, 0, 2, 0, 1};
        this.payline23 = new int[]{1, 2, 0, 2, 1};
        this.payline24 = new int[]{2, 0, 2, 0, 2};
        this.payline25 = new int[]{0, 2, 0, 2, 0};
        this.paylines = new int[][]{this.payline1, this.payline2, this.payline3, this.payline4, this.payline5, this.payline6, this.payline7, this.payline8, this.payline9, this.payline10, this.payline11, this.payline12, this.payline13, this.payline14, this.payline15, this.payline16, this.payline17, this.payline18, this.payline19, this.payline20, this.payline21, this.payline22, this.payline23, this.payline24, this.payline25};
        // Four targets per reel: the three visible rows plus one above them.
        this.visibleSymbols1 = new int[4];
        this.visibleSymbols2 = new int[4];
        this.visibleSymbols3 = new int[4];
        this.visibleSymbols4 = new int[4];
        this.visibleSymbols5 = new int[4];
        // Each reel starts as 0 to 11 in order; show() and pickVisibleSymbols shuffle them before
        // use.
        this.reelStrip1 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        this.reelStrip2 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        this.reelStrip3 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        this.reelStrip4 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        this.reelStrip5 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        this.spinning = false;
        this.speedFactor = 1.0F;
        this.reelOneDuration = 0.065F;
        this.reelTwoDuration = 0.065F;
        this.reelThreeDuration = 0.065F;
        this.reelFourDuration = 0.065F;
        this.reelFiveDuration = 0.065F;
        this.lineImages = new Image[25];
        this.totalLabel = new Label("", SlotAssets.skin);
        this.infoTable = new Table();
        this.symbolWidth = 70;
        this.symbolHeight = 70;
        // Centres the five columns in 480 px: (480 − 5 × 70) / 2 = 65.
        this.gridX = (480 - this.symbolWidth * 5) / 2;
        // Centres three rows in 320 px and lowers them by 15: (320 − 3 × 70) / 2 − 15 = 40.
        this.gridY = (320 - this.symbolHeight * 3) / 2 - 15;
        // With the landscape numbers the columns are at 65, 135, 205, 275 and 345.
        this.columnX = new int[]{this.gridX, this.gridX + this.symbolWidth, this.gridX + this.symbolWidth * 2, this.gridX + this.symbolWidth * 3, this.gridX + this.symbolWidth * 4};
        // Rows are at −30, 40, 110, 180 and 250; the visible window covers rowY[1] to rowY[4],
        // that is 40 to 250.
        this.rowY = new int[]{this.gridY - this.symbolHeight, this.gridY, this.gridY + this.symbolHeight * 1, this.gridY + this.symbolHeight * 2, this.gridY + this.symbolHeight * 3};
    }

    /**
     * Maps symbol codes 0 to 11 to the shared SlotAssets drawables and returns null for any other
     * code. Returning the same instances lets render find scatter images by comparing drawable
     * references.
     */
    private static Drawable symbolDrawable(int symbol) {
        Drawable drawable = null;
        if (symbol == 0)
            drawable = SlotAssets.cherryDrawable;
        else if (symbol == 1)
            drawable = SlotAssets.oneBarDrawable;
        else if (symbol == 2)
            drawable = SlotAssets.twoBarDrawable;
        else if (symbol == 3)
            drawable = SlotAssets.threeBarDrawable;
        else if (symbol == 4)
            drawable = SlotAssets.sevenDrawable;
        else if (symbol == 5)
            drawable = SlotAssets.rouletteDrawable;
        else if (symbol == 6)
            drawable = SlotAssets.cardsDrawable;
        else if (symbol == 7)
            drawable = SlotAssets.freeSpinDrawable;
        else if (symbol == 8)
            drawable = SlotAssets.bonusDrawable;
        else if (symbol == 9)
            drawable = SlotAssets.coinDrawable;
        else if (symbol == 10)
            drawable = SlotAssets.gemDrawable;
        else if (symbol == 11)
            drawable = SlotAssets.wildDrawable;
        return drawable;
    }

    /**
     * Fills values in place with a random permutation of 0 to 11 and returns the same array. The
     * old contents are ignored and the array must hold at least 12 entries. Each pass draws from a
     * shrinking pool.
     */
    private static int[] shuffle(int[] values) {
        int[] vals = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int i = 0; i <= 11; i++) {
            // ind is drawn from the 12 − i symbols still unused.
            int ind = MathUtils.random(0, 11 - i);
            values[i] = vals[ind];
            // The last unused symbol moves into the taken slot, so the pool vals[0..11 − i − 1]
            // still holds only unused symbols. For example, drawing index 4 on the first pass
            // copies vals[11] into slot 4.
            vals[ind] = vals[11 - i];
        }
        return values;
    }

    /**
     * Rotates a 12-entry strip left by one in place. For example, {3, 7, 0, …, 5} becomes {7, 0,
     * …, 5, 3}, so the symbol at index 1 moves to index 0.
     */
    private static int[] rotateStrip(int[] values) {
        int first = values[0];
        for (int i = 0; i < 11; i++) {
            values[i] = values[i + 1];
        }
        values[11] = first;
        return values;
    }

    /**
     * Shows a picked chest as open and places the image for its prize over it. The image is sized
     * for the layout and recorded in screen.overlayImages so resize can move it with the chest. It
     * is dimmed to half alpha when dimmed is true.
     */
    static void openChest(SlotScreen screen, Image chest, int prize, boolean dimmed) {
        chest.setDrawable(SlotAssets.treasureOpenDrawable);
        // Only the four prize values have images; any other value gives an Image with no drawable.
        Image prizeImage = new Image(prize == 25 ? SlotAssets.num25Drawable
                : prize == 50 ? SlotAssets.num50Drawable
                : prize == 75 ? SlotAssets.num75Drawable
                : prize == 100 ? SlotAssets.num100Drawable : null);
        if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            prizeImage.setSize(80.0F, 80.0F);
        } else if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            prizeImage.setSize(120.0F, 120.0F);
        }
        screen.overlayImages.add(prizeImage);
        if (dimmed) {
            prizeImage.addAction(Actions.alpha(0.5F));
        }
        prizeImage.setPosition(chest.getX(), chest.getY());
        screen.bonusStage.addActor(prizeImage);
    }

    /**
     * Sets up the chest game: four closed chests, each holding one of the shuffled prizes
     * 25/50/75/100, with input sent to bonusStage; ready=true makes render() draw this game instead of
     * the reels.
     */
    private final void startBonus() {
        // Set first so that any later bonus line in the same payline loop skips startBonus and
        // only raises bonusMultiplier.
        bonusTriggered = true;
        // Clears the chest images, prize list and overlays left from an earlier bonus before
        // building new ones.
        overlayImages.clear();
        numberIndexes.clear();
        imageList.clear();
        for (int i = 0; i < 4; i++) {
            imageList.add(new Image(SlotAssets.treasureClosedDrawable));
        }
        int[] rewards = new int[]{25, 50, 75, 100};
        int[] shuffled = new int[4];
        /*
         * Shuffle rewards
         */
        for (int i = 0; i <= 3; i++) {
            // The same shrinking-pool draw as shuffle: for example, picking index 1 first takes 50
            // and moves 100 into its place.
            int index = MathUtils.random(0, 3 - i);
            shuffled[i] = rewards[index];
            rewards[index] = rewards[3 - i];
        }
        // When Crypto.debug is set, the prize order is printed to standard output.
        if (Crypto.debug) {
            for (int i : shuffled) {
                System.out.println(i);
            }
        }
        /*
         * Use shuffled rewards for bonusPrizes
         */
        bonusPrizes = shuffled;
        // numberIndexes starts in the same order as imageList, one prize per chest.
        for (int i : bonusPrizes) {
            numberIndexes.add(i);
        }
        queueMessage("Bonus Game!", true);
        queueMessage("Pick a Chest", false);
        // Sends all input to bonusStage, so the main buttons ignore taps until render restores
        // inputMultiplexer.
        Gdx.input.setInputProcessor(bonusStage);
        bonusWin = 0;
        // One pick is allowed per bonus game.
        bonusPicksLeft = 1;
        bonusStage.clear();
        // Dims the screen behind the chests; render removes the dim image when the bonus closes.
        backgroundStage.addActor(screenDimImage);
        // milliseconds after the last pick before the bonus game closes
        bonusDelay = 6500;
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            for (int i = 0; i < 4; i++) {
                imageList.get(i).setSize(120.0F, 120.0F);
            }
            // Chest positions for landscape; resize repeats these same slots so a rotation keeps
            // the arrangement.
            imageList.get(0).setPosition(0.0F, 80.0F);
            imageList.get(1).setPosition(120.0F, 140.0F);
            imageList.get(2).setPosition(240.0F, 140.0F);
            imageList.get(3).setPosition(360.0F, 80.0F);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            for (int i = 0; i < 4; i++) {
                imageList.get(i).setSize(80.0F, 80.0F);
            }
            imageList.get(0).setPosition(0.0F, 150.0F);
            imageList.get(1).setPosition(80.0F, 210.0F);
            imageList.get(2).setPosition(160.0F, 210.0F);
            imageList.get(3).setPosition(240.0F, 150.0F);
        }
        int i = 0;
        for (Image image : imageList) {
            // Captures the chest's original index, which keeps pointing at its prize in
            // bonusPrizes even after imageList is reordered.
            final int index = i;
            image.addListener(new ActorGestureListener() {
                @Override
                public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                    if (bonusPicksLeft > 0) {
                        // The picked chest moves to the end of imageList, and numberIndexes is
                        // reordered the same way next.
                        imageList.remove(image);
                        imageList.add(image);
                        int prize = numberIndexes.get(index);
                        numberIndexes.add(prize);
                        // With prizes {50, 100, 25, 75} and chest 1 tapped, the list becomes {50,
                        // 100, 25, 75, 100}, and then the first 100 is removed, giving {50, 25,
                        // 75, 100}. This works because the four prizes are distinct, so indexOf
                        // finds the original slot.
                        numberIndexes.remove(numberIndexes.indexOf(prize));
                        (new Thread(new BonusReelSpinTask(SlotScreen.this, (byte) 0))).start();
                        // The prize is scaled by bet and by the multiplier from the spin. For
                        // example, bet 2, prize 75 and multiplier 1 give 150.
                        SlotScreen.this.bonusWin = (int) (bonusWin + bet * bonusPrizes[index] * bonusMultiplier);
                        SlotScreen.this.bonusPicksLeft -= 1;
                        // Starts the bonusDelay countdown that render checks.
                        lastTapTime = System.nanoTime();
                    }
                }
            });
            bonusStage.addActor(image);
            i++;
        }
        // render switches to the bonus on its next frame; the payline loop that called this method
        // still finishes the current spin's evaluation first.
        ready = true;
        active = false;
    }

    private final void pickVisibleSymbols() {
        // Every spin reshuffles all five strips, so each reel's order differs from spin to spin.
        SlotScreen.this.reelStrip1 = SlotScreen.shuffle(reelStrip1);
        SlotScreen.this.reelStrip2 = SlotScreen.shuffle(reelStrip2);
        SlotScreen.this.reelStrip3 = SlotScreen.shuffle(reelStrip3);
        SlotScreen.this.reelStrip4 = SlotScreen.shuffle(reelStrip4);
        SlotScreen.this.reelStrip5 = SlotScreen.shuffle(reelStrip5);
        // start is in the range 0 to 10, and the modulo wraps the later picks. For example, start
        // 10 takes strip indices 10, 11, 0 and 1. Because the four picks are consecutive strip
        // entries, the reel shows them in order when it stops.
        int start = MathUtils.random(0, 10);
        SlotScreen.this.visibleSymbols1[0] = SlotScreen.this.reelStrip1[start];
        SlotScreen.this.visibleSymbols1[1] = SlotScreen.this.reelStrip1[((start + 1) % 12)];
        SlotScreen.this.visibleSymbols1[2] = SlotScreen.this.reelStrip1[((start + 2) % 12)];
        SlotScreen.this.visibleSymbols1[3] = SlotScreen.this.reelStrip1[((start + 3) % 12)];
        start = MathUtils.random(0, 10);
        SlotScreen.this.visibleSymbols2[0] = SlotScreen.this.reelStrip2[start];
        SlotScreen.this.visibleSymbols2[1] = SlotScreen.this.reelStrip2[((start + 1) % 12)];
        SlotScreen.this.visibleSymbols2[2] = SlotScreen.this.reelStrip2[((start + 2) % 12)];
        SlotScreen.this.visibleSymbols2[3] = SlotScreen.this.reelStrip2[((start + 3) % 12)];
        start = MathUtils.random(0, 10);
        SlotScreen.this.visibleSymbols3[0] = SlotScreen.this.reelStrip3[start];
        SlotScreen.this.visibleSymbols3[1] = SlotScreen.this.reelStrip3[((start + 1) % 12)];
        SlotScreen.this.visibleSymbols3[2] = SlotScreen.this.reelStrip3[((start + 2) % 12)];
        SlotScreen.this.visibleSymbols3[3] = SlotScreen.this.reelStrip3[((start + 3) % 12)];
        start = MathUtils.random(0, 10);
        SlotScreen.this.visibleSymbols4[0] = SlotScreen.this.reelStrip4[start];
        SlotScreen.this.visibleSymbols4[1] = SlotScreen.this.reelStrip4[((start + 1) % 12)];
        SlotScreen.this.visibleSymbols4[2] = SlotScreen.this.reelStrip4[((start + 2) % 12)];
        SlotScreen.this.visibleSymbols4[3] = SlotScreen.this.reelStrip4[((start + 3) % 12)];
        start = MathUtils.random(0, 10);
        SlotScreen.this.visibleSymbols5[0] = SlotScreen.this.reelStrip5[start];
        SlotScreen.this.visibleSymbols5[1] = SlotScreen.this.reelStrip5[((start + 1) % 12)];
        SlotScreen.this.visibleSymbols5[2] = SlotScreen.this.reelStrip5[((start + 2) % 12)];
        SlotScreen.this.visibleSymbols5[3] = SlotScreen.this.reelStrip5[((start + 3) % 12)];
    }

    final void spin() {
        // The stake is checked against the slider value before the spin reads it into bet; free
        // spins skip the check.
        if ((LevelProgress.coins < (long) betSlider.getValue() * lineCount) && (freeSpins == 0)) {
            if (Crypto.debug)
                Gdx.app.log(SlotGame.logTag, "not enough coins");
            // With zero coins the player gets 2000 coins instead of a spin, and must tap again to
            // spin.
            if (LevelProgress.coins == 0L) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    SlotGame.platformHelper.setStatusText("Out of Coins! 2000 Refunded");
                }
                LevelProgress.coins += 2000L;
            } else {
                messageQueue.clear();
                queueMessage("Not enough coins! Bet Adjusted", true);
                // The bet falls first, then the line count. For example, with 30 coins, bet 5 and
                // 10 lines, the bet steps down to 3, because 3 × 10 = 30 is no longer below the
                // coins. The player must then tap spin again.
                while (LevelProgress.coins < betSlider.getValue() * lineCount) {
                    if (betSlider.getValue() > 1.0F) {
                        betSlider.setValue(betSlider.getValue() - 1.0F);
                    } else if (lineCount > 0)
                        lineCount -= 1;
                }
            }
        } else if (!spinning) {
            // Every reel must halt again before this spin is evaluated.
            reelOnePending = true;
            reelTwoPending = true;
            reelThreePending = true;
            reelFourPending = true;
            reelFivePending = true;
            winTier = 1;
            if ((SoundSettings.soundEnabled) && (SoundSettings.musicAvailable)) {
                SlotAssets.backgroundMusic.setVolume(0.5F * SoundSettings.soundVolume);
                SlotAssets.spinMusic.play();
            }
            // Locks every mainStage control until render re-enables it after the last free spin,
            // so the bet and lines cannot change mid-spin.
            rootGroup.setTouchable(Touchable.disabled);
            showingWins = false;
            resetWinDisplay = true;
            // Clearing the win lists and removing the overlays ends any highlight cycle left from
            // the last spin.
            winLineIndices.clear();
            winCounts.clear();
            Image[] images = lineImages;
            int count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.remove();
            }
            // Restores full alpha on the symbols dimmed by the last highlight cycle.
            images = reelOne;
            count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.addAction(Actions.alpha(1.0F));
            }
            images = reelTwo;
            count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.addAction(Actions.alpha(1.0F));
            }
            images = reelThree;
            count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.addAction(Actions.alpha(1.0F));
            }
            images = reelFour;
            count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.addAction(Actions.alpha(1.0F));
            }
            images = reelFive;
            count = images.length;
            for (int m = 0; m < count; m++) {
                Image image = images[m];
                image.addAction(Actions.alpha(1.0F));
            }
            pickVisibleSymbols();
            // Five wilds across the middle row, which is payline 1 and the online jackpot line,
            // are kept only when random(1, 100) gives 1 to 3. The other 97 times the targets are
            // picked once more, and the new pick is not checked again.
            if ((visibleSymbols1[1] == 11) && (visibleSymbols2[1] == 11) && (visibleSymbols3[1] == 11) && (visibleSymbols4[1] == 11) && (visibleSymbols5[1] == 11)
                    && (MathUtils.random(1, 100) > 3)) {
                pickVisibleSymbols();
            }
            // Starts the minimum turning time for every reel.
            SlotScreen.this.spinStartTime = SlotScreen.this.now;
            // bet is read from the slider once per spin, so moving the slider mid-spin does not
            // change the payout.
            bet = (int) betSlider.getValue();
            if (freeSpins == 0) {
                // Only paid spins cost coins. For example, bet 4 on 10 lines takes 40.
                LevelProgress.coins -= bet * lineCount;
                queueMessage("Spin Start!", true);
            } else {
                if (SoundSettings.musicEnabled && SoundSettings.freeSpinEnabled && SoundSettings.musicAvailable) {
                    if (!SlotAssets.freeSpinMusic.isPlaying()) {
                        SlotAssets.freeSpinMusic.play();
                    }
                    SlotAssets.backgroundMusic.pause();
                }
                // Speeds up free spins: reel one turns at least 455 ms instead of 700 ms, and
                // highlights change every 650 ms. render sets the factor back to 1.0 when free
                // spins run out.
                SlotScreen.this.speedFactor = 0.65F;
                if (freeSpins > 0) {
                    queueMessage("Free Spins: " + freeSpins, false);
                }
            }
            if (Crypto.debug) {
                Gdx.app.log(SlotGame.logTag, "Spin start");
            }
            spinning = true;
        }
    }

    final void hidePaytable() {
        // Returns render to the reel view: active is set and loaded cleared.
        active = true;
        loaded = false;
        backButtonImage.setVisible(true);
        // Removes the paytable's input processor, so scrolling the table stops as it closes.
        inputMultiplexer.removeProcessor(payTableStage);
        payTableButton.setChecked(false);
        screenDimImage.remove();
        // Restarts the highlight cycle as soon as the reels are shown again.
        resetWinDisplay = true;
        Image[] images = lineImages;
        int count = images.length;
        for (int j = 0; j < count; j++) {
            Image image = images[j];
            image.remove();
            // Clears unfinished fade actions, so a removed line image does not resume blinking
            // when it is added back.
            image.getActions().clear();
        }
    }

    @Override
    public final void show() {
        super.show();
        // show() can run again when the screen is revisited, so the previous atlases are disposed
        // before new ones load.
        if (SlotAssets.paylinesAtlas != null) {
            SlotAssets.paylinesAtlas.dispose();
        }
        SlotAssets.paylinesAtlas = new TextureAtlas("data/images/paylines.atlas");
        if (SlotAssets.skinAtlas != null) {
            SlotAssets.skinAtlas.dispose();
        }
        // The skin atlas comes from the current theme directory, so the symbol drawables below
        // follow the chosen theme.
        SlotAssets.skinAtlas = GraphicsUtil.loadAtlas(new StringBuilder(String.valueOf(LevelProgress.themeDir)).append("skin.atlas").toString());
        SlotAssets.paylineDrawables = new Drawable[25];
        // Regions are named 1 to 25, so drawable i belongs to payline i.
        for (int i = 0; i < 25; i++) {
            SlotAssets.paylineDrawables[i] = new TextureRegionDrawable(SlotAssets.paylinesAtlas.findRegion(String.valueOf(i + 1)));
        }
        linePreviewImage = new Image(SlotAssets.paylineDrawables[0]);
        bet = 1L;
        SlotScreen.this.bonusWin = 0;
        SlotScreen.this.bonusPicksLeft = 0;
        // Each payline overlay gets its own Image; resize sizes them and render adds and blinks
        // them.
        for (int i = 0; i < 25; i++) {
            lineImages[i] = new Image(SlotAssets.paylineDrawables[i]);
        }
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
        // Display, chest and prize-number drawables come from SlotAssets.reelsAtlas, which this
        // method does not load, so that atlas must already be loaded.
        SlotAssets.bigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("bigDisplay"));
        SlotAssets.veryBigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("veryBigDisplay"));
        SlotAssets.num100Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num100"));
        SlotAssets.num75Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num75"));
        SlotAssets.num50Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num50"));
        SlotAssets.num25Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("num25"));
        SlotAssets.treasureOpenDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("treasureOpen"));
        SlotAssets.treasureClosedDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("treasureClosed"));
        if (SoundSettings.musicAvailable) {
            // Background music is replaced only when the theme has changed. The theme then loaded
            // is recorded in LevelProgress.loadedThemeDir.
            if (LevelProgress.isThemeChanged()) {
                if (SlotAssets.backgroundMusic != null) {
                    SlotAssets.backgroundMusic.dispose();
                }
                SlotAssets.backgroundMusic = Gdx.audio.newMusic(LevelProgress.bgmFile);
                SlotAssets.backgroundMusic.setLooping(true);
                SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                SoundSettings.playMusic();
                LevelProgress.loadedThemeDir = LevelProgress.themeDir;
            }
        }
        // The first view of the reels is random: index k of each reel shows strip entry k.
        reelStrip1 = SlotScreen.shuffle(reelStrip1);
        reelStrip2 = SlotScreen.shuffle(reelStrip2);
        reelStrip3 = SlotScreen.shuffle(reelStrip3);
        reelStrip4 = SlotScreen.shuffle(reelStrip4);
        reelStrip5 = SlotScreen.shuffle(reelStrip5);
        Image strip1Symbol3 = new Image(symbolDrawable(reelStrip1[3]));
        Image strip1Symbol2 = new Image(symbolDrawable(reelStrip1[2]));
        Image strip1Symbol1 = new Image(symbolDrawable(reelStrip1[1]));
        Image strip1Symbol0 = new Image(symbolDrawable(reelStrip1[0]));
        Image strip2Symbol3 = new Image(symbolDrawable(reelStrip2[3]));
        Image strip2Symbol2 = new Image(symbolDrawable(reelStrip2[2]));
        Image strip2Symbol1 = new Image(symbolDrawable(reelStrip2[1]));
        Image strip2Symbol0 = new Image(symbolDrawable(reelStrip2[0]));
        Image strip3Symbol3 = new Image(symbolDrawable(reelStrip3[3]));
        Image strip3Symbol2 = new Image(symbolDrawable(reelStrip3[2]));
        Image strip3Symbol1 = new Image(symbolDrawable(reelStrip3[1]));
        Image strip3Symbol0 = new Image(symbolDrawable(reelStrip3[0]));
        Image strip4Symbol3 = new Image(symbolDrawable(reelStrip4[3]));
        Image strip4Symbol2 = new Image(symbolDrawable(reelStrip4[2]));
        Image strip4Symbol1 = new Image(symbolDrawable(reelStrip4[1]));
        Image strip4Symbol0 = new Image(symbolDrawable(reelStrip4[0]));
        Image strip5Symbol3 = new Image(symbolDrawable(reelStrip5[3]));
        Image strip5Symbol2 = new Image(symbolDrawable(reelStrip5[2]));
        Image strip5Symbol1 = new Image(symbolDrawable(reelStrip5[1]));
        Image strip5Symbol0 = new Image(symbolDrawable(reelStrip5[0]));
        // Index 0 is listed first, so after resize it sits on the lowest visible row.
        reelOne = new Image[]{strip1Symbol0, strip1Symbol1, strip1Symbol2, strip1Symbol3};
        reelTwo = new Image[]{strip2Symbol0, strip2Symbol1, strip2Symbol2, strip2Symbol3};
        reelThree = new Image[]{strip3Symbol0, strip3Symbol1, strip3Symbol2, strip3Symbol3};
        reelFour = new Image[]{strip4Symbol0, strip4Symbol1, strip4Symbol2, strip4Symbol3};
        reelFive = new Image[]{strip5Symbol0, strip5Symbol1, strip5Symbol2, strip5Symbol3};
        // Leaves the slot screen by setting LevelProgress.mode to 3 before asking the screen
        // switcher for the next screen.
        backButtonImage.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }
        });
        payTableButton.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {

                // Opening clears active and sets loaded, so render draws the paytable and freezes
                // the reels. In portrait the back button is hidden while the table is open, and
                // hidePaytable shows it again.
                if (payTableButton.isChecked()) {
                    active = false;
                    loaded = true;
                    scrollPane.setWidget(rightTable);
                    scrollPane.pack();
                    backgroundStage.addActor(screenDimImage);
                    inputMultiplexer.addProcessor(payTableStage);
                    if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                        backButtonImage.setVisible(false);
                    }
                } else {
                    hidePaytable();
                }
            }
        });
        linesButton.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                SlotScreen.this.hidePaytable();
                // The line count wraps from 25 back to 1.
                SlotScreen.this.lineCount = (SlotScreen.this.lineCount + 1);
                if (SlotScreen.this.lineCount > 25) {
                    SlotScreen.this.lineCount = 1;
                }
                showingWins = false;
                resetWinDisplay = true;
                // Previews the payline just added. For example, moving to 3 lines shows the
                // drawable for payline 3, the bottom row, which render removes after 750 ms.
                linePreviewImage.setDrawable(SlotAssets.paylineDrawables[SlotScreen.this.lineCount - 1]);
                gameStage.addActor(linePreviewImage);
                Image[] images = SlotScreen.this.reelOne;
                int count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.addAction(Actions.alpha(1.0F));
                }
                images = SlotScreen.this.reelTwo;
                count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.addAction(Actions.alpha(1.0F));
                }
                images = SlotScreen.this.reelThree;
                count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.addAction(Actions.alpha(1.0F));
                }
                images = SlotScreen.this.reelFour;
                count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.addAction(Actions.alpha(1.0F));
                }
                images = SlotScreen.this.reelFive;
                count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.addAction(Actions.alpha(1.0F));
                }
                // Starts the 750 ms preview timer.
                SlotScreen.this.linePreviewTime = SlotScreen.this.now;
                SlotScreen.this.linePreviewVisible = true;
            }
        });
        coinsButton = new TextButton("Coins", SlotAssets.skin);
        coinsButton.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                // The coin bet cycles from 1 to LevelProgress.levelRange and wraps. For example,
                // with a range of 10, a bet of 10 returns to 1.
                int nextBet = (int) betSlider.getValue() + 1;
                if (nextBet > LevelProgress.levelRange) {
                    nextBet = 1;
                }
                betSlider.setValue(nextBet);
            }
        });
        maxBetButton = new TextButton("Max Bet", SlotAssets.skin);
        maxBetButton.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                // Sets both the highest bet and all 25 lines, and closes the paytable.
                betSlider.setValue(LevelProgress.levelRange);
                lineCount = 25;
                hidePaytable();
            }
        });
        spinButton = new TextButton("Spin", SlotAssets.skin);
        spinButton.addListener(new ActorGestureListener() {
            @Override
            public final void tap(InputEvent event, float x, float y, int pointer, int button) {
                // Closes the paytable first, so a spin tapped from the table returns to the reel
                // view.
                SlotScreen.this.hidePaytable();
                SlotScreen.this.spin();
            }
        });
        topBackground = new Image(SlotAssets.topBackgroundDrawable);
        toolbar = new Image(SlotAssets.toolbarDrawable);
        SlotScreen.this.mainStage.addActor(toolbar);
        frame = new Image(SlotAssets.toolbarPayTableTopDrawable);
        SlotScreen.this.mainStage.addActor(frame);
        SlotScreen.this.mainStage.addActor(payTableButton);
        SlotScreen.this.mainStage.addActor(linesButton);
        SlotScreen.this.mainStage.addActor(coinsButton);
        SlotScreen.this.mainStage.addActor(betSlider);
        betSlider.setWidth(140.0F);
        SlotScreen.this.mainStage.addActor(maxBetButton);
        bigDisplay = new Image(SlotAssets.bigDisplayDrawable);
        SlotScreen.this.mainStage.addActor(bigDisplay);
        SlotScreen.this.mainStage.addActor(spinButton);
        buttonTable.setPosition(0.0F, 0.0F);
        buttonTable.setSize(480.0F, 34.0F);
        // Empty cells of 52, 57 and 273 px place the line, bet and total labels across the 480 px
        // bar; the fixed columns total 472 px, and the last cell takes the rest.
        buttonTable.add().width(52.0F).left();
        buttonTable.add(lineCountLabel).width(25.0F);
        lineCountLabel.setAlignment(0, Align.center);
        buttonTable.add().width(57.0F);
        buttonTable.add(betLabel).width(23.0F);
        betLabel.setAlignment(0, Align.center);
        buttonTable.add().width(273.0F);
        buttonTable.add(totalBetLabel).width(42.0F);
        totalBetLabel.setAlignment(0, Align.center);
        buttonTable.add().expandX();
        SlotScreen.this.mainStage.addActor(buttonTable);
        // A 320 px bar that repeats the total stake; resize shows it only in portrait.
        infoTable.setSize(320.0F, 34.0F);
        infoTable.add().expandX();
        infoTable.add(totalLabel).width(45.0F);
        totalLabel.setAlignment(0, Align.center);
        infoTable.add().width(10.0F);
        SlotScreen.this.mainStage.addActor(infoTable);
        if (Crypto.debug) {
            buttonTable.debug();
        }
        bottomPortrait = new Image(SlotAssets.portraitBottomDrawable);
        topPortrait = new Image(SlotAssets.portraitTopDrawable);
        // Replaces the constructor's empty Group with the root of mainStage, the group that spin()
        // and render lock and unlock.
        rootGroup = SlotScreen.this.mainStage.getRoot();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        // Landscape uses the same 70 px grid as the constructor: columns 65 to 345 and rows −30 to
        // 250.
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            symbolWidth = 70;
            symbolHeight = 70;
            gridX = (480 - symbolWidth * 5) / 2;
            gridY = (320 - symbolHeight * 3) / 2 - 15;
            columnX = new int[]{gridX, gridX + symbolWidth, gridX + symbolWidth * 2, gridX + symbolWidth * 3, gridX + symbolWidth * 4};
            rowY = new int[]{gridY - symbolHeight, gridY, gridY + symbolHeight * 1, gridY + symbolHeight * 2, gridY + symbolHeight * 3};
            // Moves the shared dim image for this layout.
            screenDimImage.setPosition(0.0F, -230.0F);
            // topBackground sits at y 250, the staging row rowY[4]. It is added to gameStage after
            // the reel images, so it draws over symbols waiting above the window.
            topBackground.setPosition(0.0F, 250.0F);
            toolbar.setPosition(0.0F, 0.0F);
            linesButton.setPosition(5.0F, 0.0F);
            coinsButton.setPosition(85.0F, 0.0F);
            betSlider.setPosition(165.0F, 8.0F);
            maxBetButton.setPosition(315.0F, 0.0F);
            spinButton.setPosition(390.0F, 0.0F);
            backButtonImage.setPosition(5.0F, 290.0F);
            backButtonImage.setVisible(true);
            payTableButton.setPosition(390.0F, 285.0F);
            bigDisplay.setVisible(false);
            frame.setVisible(false);
            infoTable.setVisible(false);
            bottomPortrait.setVisible(false);
            topPortrait.setVisible(false);
            topBackground.setVisible(true);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            symbolWidth = 64;
            symbolHeight = 64;
            // Portrait uses 64 px cells from x 0 and y 140, which gives columns 0, 64, 128, 192
            // and 256, and rows 76, 140, 204, 268 and 332.
            gridX = 0;
            gridY = 140;
            columnX = new int[]{gridX, gridX + symbolWidth, gridX + symbolWidth * 2, gridX + symbolWidth * 3, gridX + symbolWidth * 4};
            rowY = new int[]{gridY - symbolHeight, gridY, gridY + symbolHeight * 1, gridY + symbolHeight * 2, gridY + symbolHeight * 3};
            screenDimImage.setPosition(0.0F, -70.0F);
            toolbar.setPosition(0.0F, 0.0F);
            linesButton.setPosition(5.0F, 0.0F);
            coinsButton.setPosition(85.0F, 0.0F);
            betSlider.setPosition(165.0F, 8.0F);
            backButtonImage.setPosition(5.0F, 380.0F);
            payTableButton.setPosition(20.0F, 36.0F);
            maxBetButton.setPosition(127.0F, 36.0F);
            spinButton.setPosition(225.0F, 36.0F);
            bigDisplay.setPosition(265.0F, 36.0F);
            frame.setPosition(0.0F, 36.0F);
            infoTable.setPosition(0.0F, 36.0F);
            // The two portrait frames sit at the lower staging row (76) and just under the upper
            // one (326), and draw over the reel images.
            bottomPortrait.setPosition(0.0F, 76.0F);
            topPortrait.setPosition(0.0F, 326.0F);
            bigDisplay.setVisible(true);
            frame.setVisible(true);
            infoTable.setVisible(true);
            bottomPortrait.setVisible(true);
            topPortrait.setVisible(true);
            topBackground.setVisible(false);
            if (Crypto.debug) {
                infoTable.debug();
            }
        }
        // Each payline overlay spans the full 5×3 window, for example 350 × 210 px in landscape.
        for (int i = 0; i < 25; i++) {
            lineImages[i].setPosition(columnX[0], rowY[1]);
            lineImages[i].setSize(symbolWidth * 5, symbolHeight * 3);
            lineImages[i].invalidate();
        }
        linePreviewImage.setPosition(columnX[0], rowY[1]);
        linePreviewImage.setSize(symbolWidth * 5, symbolHeight * 3);
        linePreviewImage.invalidate();
        // Image k of each reel goes to rowY[k + 1], so the first three images fill the window from
        // bottom to top and image 3 waits above it.
        reelOne[3].setPosition(columnX[0], rowY[4]);
        reelOne[2].setPosition(columnX[0], rowY[3]);
        reelOne[1].setPosition(columnX[0], rowY[2]);
        reelOne[0].setPosition(columnX[0], rowY[1]);
        reelTwo[3].setPosition(columnX[1], rowY[4]);
        reelTwo[2].setPosition(columnX[1], rowY[3]);
        reelTwo[1].setPosition(columnX[1], rowY[2]);
        reelTwo[0].setPosition(columnX[1], rowY[1]);
        reelThree[3].setPosition(columnX[2], rowY[4]);
        reelThree[2].setPosition(columnX[2], rowY[3]);
        reelThree[1].setPosition(columnX[2], rowY[2]);
        reelThree[0].setPosition(columnX[2], rowY[1]);
        reelFour[3].setPosition(columnX[3], rowY[4]);
        reelFour[2].setPosition(columnX[3], rowY[3]);
        reelFour[1].setPosition(columnX[3], rowY[2]);
        reelFour[0].setPosition(columnX[3], rowY[1]);
        reelFive[3].setPosition(columnX[4], rowY[4]);
        reelFive[2].setPosition(columnX[4], rowY[3]);
        reelFive[1].setPosition(columnX[4], rowY[2]);
        reelFive[0].setPosition(columnX[4], rowY[1]);
        Image[] images = reelOne;
        int count = images.length;
        for (int k = 0; k < count; k++) {
            Image image = images[k];
            image.setSize(symbolWidth, symbolHeight);
            // In scene2d, addActor first detaches an actor from its current parent, so later
            // resizes move these images rather than add them twice.
            gameStage.addActor(image);
            image.invalidate();
        }
        images = reelTwo;
        count = images.length;
        for (int k = 0; k < count; k++) {
            Image image = images[k];
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        images = reelThree;
        count = images.length;
        for (int k = 0; k < count; k++) {
            Image image = images[k];
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        images = reelFour;
        count = images.length;
        for (int k = 0; k < count; k++) {
            Image image = images[k];
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        images = reelFive;
        count = images.length;
        for (int k = 0; k < count; k++) {
            Image image = images[k];
            image.setSize(symbolWidth, symbolHeight);
            gameStage.addActor(image);
            image.invalidate();
        }
        // Added after the reels so the frame images draw on top of them.
        SlotScreen.this.gameStage.addActor(topBackground);
        SlotScreen.this.gameStage.addActor(bottomPortrait);
        SlotScreen.this.gameStage.addActor(topPortrait);
        SlotScreen.this.mainStage.addActor(backButtonImage);
        // The paytable is rebuilt from empty on every resize, so a layout change gets the right
        // table.
        SlotScreen.this.payTableStage.clear();
        leftTable.clear();
        rightTable.clear();
        scrollPane.setSmoothScrolling(true);
        // Horizontal scrolling is disabled and vertical scrolling kept.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(true);
        // The landscape table shows five symbol images per row with a payout line. Its [3], [4]
        // and [5] amounts are the payouts render gives for matchCount 2, 3 and 4.
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            rightTable.add().width(480.0F).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x500   [4] Bet x60   [3] Bet x14", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x240   [4] Bet x55   [3] Bet x13", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x190   [4] Bet x45   [3] Bet x11", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x165   [4] Bet x40   [3] Bet x10", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x140   [4] Bet x35   [3] Bet x9", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x115   [4] Bet x30   [3] Bet x8", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x90   [4] Bet x25   [3] Bet x7", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x65   [4] Bet x20   [3] Bet x6", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.row();
            rightTable.add(new Label("[5] Bet x40   [4] Bet x15   [3] Bet x5", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.row();
            rightTable.add(new Label("Wild   [5] Line 1 Online Jackpot   [5] Line 2 to 25 Jackpot", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("[5] Bet x1000   [4] Bet x100   [3] Bet x15", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.row();
            rightTable.add(new Label("Bonus   [5] Bonus Game +200%   [4] Bonus Game +100%", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("[5] Bet x215   [4] Bet x50   [3] Bet x12", SlotAssets.skin)).colspan(5);
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.row();
            rightTable.add(new Label("Scatter   [5] 10 Free Spin   [4] 5 Free Spin   [3] 3 Free Spin", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("[5] Bet x5   [4] Bet x4   [3] Bet x3   [2] Bet x2   [1] Bet x1", SlotAssets.skin)).colspan(5).padBottom(20.0F);
            // The scroll area is 480 × 210 px, centred at (240, 145).
            leftTable.add(scrollPane).width(480.0F).height(210.0F);
            leftTable.setPosition(240.0F, 145.0F);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            // The portrait table puts one symbol image beside a three-line payout label per row.
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.gemDrawable));
            rightTable.add(new Label("[5] Bet x500\n[4] Bet x60\n[3] Bet x14", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.coinDrawable));
            rightTable.add(new Label("[5] Bet x240\n[4] Bet x55\n[3] Bet x13", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.cardsDrawable));
            rightTable.add(new Label("[5] Bet x190\n[4] Bet x45\n[3] Bet x11", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.rouletteDrawable));
            rightTable.add(new Label("[5] Bet x165\n[4] Bet x40\n[3] Bet x10", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.sevenDrawable));
            rightTable.add(new Label("[5] Bet x140\n[4] Bet x35\n[3] Bet x9", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.threeBarDrawable));
            rightTable.add(new Label("[5] Bet x115\n[4] Bet x30\n[3] Bet x8", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.twoBarDrawable));
            rightTable.add(new Label("[5] Bet x90\n[4] Bet x25\n[3] Bet x7", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.oneBarDrawable));
            rightTable.add(new Label("[5] Bet x65\n[4] Bet x20\n[3] Bet x6", SlotAssets.skin));
            rightTable.row().size(70.0F, 70.0F).fillY();
            rightTable.add(new Image(SlotAssets.cherryDrawable));
            rightTable.add(new Label("[5] Bet x40\n[4] Bet x15\n[3] Bet x5", SlotAssets.skin));
            rightTable.row();
            rightTable.add(new Label("Wild", SlotAssets.skin)).colspan(2).fillY();
            rightTable.row().size(70.0F, 70.0F);
            rightTable.add(new Image(SlotAssets.wildDrawable));
            rightTable.add(new Label("[5] Bet x1000\n[4] Bet x100\n[3] Bet x15", SlotAssets.skin));
            rightTable.row();
            rightTable.add(new Label("[5] Line 1 Online Jackpot\n[5] Line 2 to 25 Jackpot", SlotAssets.skin)).colspan(2);
            rightTable.row();
            rightTable.row();
            rightTable.add(new Label("Bonus", SlotAssets.skin)).colspan(2).fillY();
            rightTable.row().size(70.0F, 70.0F);
            rightTable.add(new Image(SlotAssets.bonusDrawable));
            rightTable.add(new Label("[5] Bet x215\n[4] Bet x50\n[3] Bet x12", SlotAssets.skin));
            rightTable.row();
            rightTable.add(new Label("[5] Bonus Game +200%\n[4] Bonus Game +100%", SlotAssets.skin)).colspan(2);
            rightTable.row();
            rightTable.add(new Label("Scatter", SlotAssets.skin)).colspan(2).fillY();
            rightTable.row().size(70.0F, 70.0F);
            rightTable.add(new Image(SlotAssets.freeSpinDrawable));
            rightTable.add(new Label("[5] 10 Free Spin\n[4] 5 Free Spin\n[3] 3 Free Spin", SlotAssets.skin));
            rightTable.row();
            rightTable.add(new Label("+1x Bet Per Symbol", SlotAssets.skin)).padBottom(20.0F).colspan(2);
            rightTable.row();
            // The portrait scroll area is 320 × 335 px, centred at (160, 243).
            leftTable.add(scrollPane).width(320.0F).height(335.0F);
            leftTable.setPosition(160.0F, 243.0F);
        }
        SlotScreen.this.payTableStage.addActor(leftTable);
        // The table was just rebuilt, so an open paytable needs its widget set again.
        if (payTableButton.isChecked()) {
            scrollPane.setWidget(rightTable);
            if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                backButtonImage.setVisible(false);
            }
        }
        // During a bonus, chests and prize images are resized and moved to the slots of the new
        // layout. The overlay at list index k shares chest k's slot.
        if (ready) {
            if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                for (Image image : imageList) {
                    image.setSize(80.0F, 80.0F);
                    image.invalidate();
                }
                if (overlayImages.size() > 0) {
                    for (Image image : overlayImages) {
                        image.setSize(80.0F, 80.0F);
                        image.invalidate();
                    }
                }
                if (imageList.size() > 0) {
                    if (overlayImages.size() > 0)
                        overlayImages.get(0).setPosition(0.0F, 150.0F);
                    imageList.get(0).setPosition(0.0F, 150.0F);
                }
                if (imageList.size() > 1) {
                    if (overlayImages.size() > 1)
                        overlayImages.get(1).setPosition(80.0F, 210.0F);
                    imageList.get(1).setPosition(80.0F, 210.0F);
                }
                if (imageList.size() > 2) {
                    if (overlayImages.size() > 2)
                        overlayImages.get(2).setPosition(160.0F, 210.0F);
                    imageList.get(2).setPosition(160.0F, 210.0F);
                }
                if (imageList.size() > 3) {
                    if (overlayImages.size() > 3)
                        overlayImages.get(3).setPosition(240.0F, 150.0F);
                    imageList.get(3).setPosition(240.0F, 150.0F);
                }
            } else if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
                for (Image image : imageList) {
                    image.setSize(120.0F, 120.0F);
                    image.invalidate();
                }
                if (overlayImages.size() > 0) for (Image image : overlayImages) {
                    image.setSize(120.0F, 120.0F);
                    image.invalidate();
                }
                if (imageList.size() > 0) {
                    imageList.get(0).setPosition(0.0F, 80.0F);
                    if (overlayImages.size() > 0)
                        overlayImages.get(0).setPosition(0.0F, 80.0F);
                }
                if (imageList.size() > 1) {
                    imageList.get(1).setPosition(120.0F, 140.0F);
                    if (overlayImages.size() > 1)
                        overlayImages.get(1).setPosition(120.0F, 140.0F);
                }
                if (imageList.size() > 2) {
                    imageList.get(2).setPosition(240.0F, 140.0F);
                    if (overlayImages.size() > 2)
                        overlayImages.get(2).setPosition(240.0F, 140.0F);
                }
                if (imageList.size() > 3) {
                    imageList.get(3).setPosition(360.0F, 80.0F);
                    if (overlayImages.size() > 3)
                        overlayImages.get(3).setPosition(360.0F, 80.0F);
                }
            }
        }
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // Labels follow the slider on every frame, so they show the stake spin() will read.
        betLabel.setText(String.valueOf((int) betSlider.getValue()));
        coinsLabel.setText(String.valueOf(LevelProgress.coins));
        levelLabel.setText("Level " + LevelProgress.level);
        totalBetLabel.setText(String.valueOf((int) betSlider.getValue() * lineCount));
        totalLabel.setText(String.valueOf((int) betSlider.getValue() * lineCount));
        lineCountLabel.setText(String.valueOf(lineCount));
        // Volume is left alone while bigWinMusic plays, so its muting of the other tracks lasts
        // until it ends. Otherwise background music is at half volume during a spin and full
        // volume after.
        if (SoundSettings.musicAvailable) {
            // If a music object has not been created, the resulting NullPointerException is
            // printed and the frame goes on.
            try {
                if (!SlotAssets.bigWinMusic.isPlaying()) {
                    SlotAssets.freeSpinMusic.setVolume(SoundSettings.soundVolume);
                    if (spinning) {
                        if (SoundSettings.soundEnabled)
                            SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume * 0.5F);
                    } else {
                        SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                    }
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        // Bonus mode draws bonusStage between the background and the main UI, and does not act on
        // the reels.
        if (ready) {
            frameTime = now;
            bonusStage.act(delta);
            backgroundStage.act(delta);
            mainStage.act(delta);
            backgroundStage.draw();
            bonusStage.draw();
            mainStage.draw();
            // The bonus closes once the pick is used and more than bonusDelay ms have passed since
            // it; nanoseconds × 1.0E-6 gives milliseconds, so 6500 means 6.5 s.
            if ((bonusPicksLeft == 0) && ((Math.abs(frameTime - lastTapTime) * 1.0E-6D) > bonusDelay)) {
                bonusStage.clear();
                // Dropping to −1 keeps this closing branch from running again.
                bonusPicksLeft -= 1;
                // The bonus win is paid and reported to LevelProgress here, apart from the spin's
                // own win.
                LevelProgress.coins += bonusWin;
                LevelProgress.updateProgress(bonusWin);
                ready = false;
                active = true;
                Image[] images = lineImages;
                int count = images.length;
                for (int j = 0; j < count; j++) {
                    Image image = images[j];
                    image.remove();
                    image.getActions().clear();
                }
                resetWinDisplay = true;
                // Restarting spinStartTime along with resetWinDisplay makes the highlight cycle
                // replay at once when the reels return.
                spinStartTime = now;
                screenDimImage.remove();
                bonusTriggered = false;
                SlotScreen.this.bonusMultiplier = 0;
                // Gives input back to the multiplexer that startBonus replaced with bonusStage.
                Gdx.input.setInputProcessor(inputMultiplexer);
                return;
            }
        } else if (loaded) {
            // Paytable mode acts on and draws only the background, main and paytable stages, so
            // gameStage and the reels stay still.
            betLabel.setText(String.valueOf((int) betSlider.getValue()));
            backgroundStage.act(delta);
            backgroundStage.draw();
            mainStage.act(delta);
            mainStage.draw();
            payTableStage.act(delta);
            payTableStage.draw();
            if (Crypto.debug) {
                Table.drawDebug(payTableStage);
                Table.drawDebug(payTableStage);
            }
        } else if (active) {
            // Removes the payline preview 750 ms after the lines button showed it.
            if ((Math.abs(now - linePreviewTime) * 1.0E-6D > 750.0D) && (linePreviewVisible)) {
                linePreviewImage.remove();
                linePreviewVisible = false;
            }
            // each reel steps one symbol per finished move action until it reaches its target symbol
            if (spinning) {
                // Reel one waits for its last step to finish, shown by no actions on image 0. It
                // keeps stepping until 700 ms × speedFactor have passed and its lowest row shows
                // visibleSymbols1[0].
                if ((reelOne[0].getActions().size == 0) && ((Math.abs(now - spinStartTime) * 1.0E-6D < 700.0F * speedFactor) || (reelStrip1[1] != visibleSymbols1[0]))) {
                    // The lowest image slides below the window to rowY[0] and then jumps to
                    // rowY[4]; the other three slide down one row, so the four images turn like a
                    // belt.
                    reelOne[0].addAction(Actions.sequence(Actions.moveTo(columnX[0], rowY[0], reelOneDuration), Actions.moveTo(columnX[0], rowY[4])));
                    reelOne[1].addAction(Actions.moveTo(columnX[0], rowY[1], reelOneDuration));
                    reelOne[2].addAction(Actions.moveTo(columnX[0], rowY[2], reelOneDuration));
                    reelOne[3].addAction(Actions.moveTo(columnX[0], rowY[3], reelOneDuration));
                    // The strip turns first, so after the step the lowest visible row shows strip
                    // entry 1. That is why the stop test compares reelStrip1[1] with the target.
                    reelStrip1 = rotateStrip(reelStrip1);
                    reelOne[0].setDrawable(symbolDrawable(reelStrip1[0]));
                    reelOne[1].setDrawable(symbolDrawable(reelStrip1[1]));
                    reelOne[2].setDrawable(symbolDrawable(reelStrip1[2]));
                    reelOne[3].setDrawable(symbolDrawable(reelStrip1[3]));
                    // Shifting the array keeps index k on rowY[k + 1], matching the paylines' row
                    // numbers.
                    Image first = reelOne[0];
                    reelOne[0] = reelOne[1];
                    reelOne[1] = reelOne[2];
                    reelOne[2] = reelOne[3];
                    reelOne[3] = first;
                } else if ((reelOne[0].getActions().size == 0) && (reelOnePending)) {
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    reelOnePending = false;
                    SlotScreen.this.reelOneStopTime = SlotScreen.this.now;
                }
                // Reel two keeps turning while reel one is pending, for 200 ms × speedFactor after
                // reel one halts, until 900 ms × speedFactor after the start, and until its target
                // is on the lowest row.
                if ((reelTwo[0].getActions().size == 0) && (reelTwoPending) && ((reelOnePending) || (Math.abs(now - reelOneStopTime) * 1.0E-6D < 200.0F * speedFactor) || (Math.abs(now - spinStartTime) * 1.0E-6D < 900.0F * speedFactor) || (reelStrip2[1] != visibleSymbols2[0]))) {
                    reelTwo[0].addAction(Actions.sequence(Actions.moveTo(columnX[1], rowY[0], reelTwoDuration), Actions.moveTo(columnX[1], rowY[4])));
                    reelTwo[1].addAction(Actions.moveTo(columnX[1], rowY[1], reelTwoDuration));
                    reelTwo[2].addAction(Actions.moveTo(columnX[1], rowY[2], reelTwoDuration));
                    reelTwo[3].addAction(Actions.moveTo(columnX[1], rowY[3], reelTwoDuration));
                    reelStrip2 = rotateStrip(reelStrip2);
                    reelTwo[0].setDrawable(symbolDrawable(reelStrip2[0]));
                    reelTwo[1].setDrawable(symbolDrawable(reelStrip2[1]));
                    reelTwo[2].setDrawable(symbolDrawable(reelStrip2[2]));
                    reelTwo[3].setDrawable(symbolDrawable(reelStrip2[3]));
                    Image first = reelTwo[0];
                    reelTwo[0] = reelTwo[1];
                    reelTwo[1] = reelTwo[2];
                    reelTwo[2] = reelTwo[3];
                    reelTwo[3] = first;
                } else if ((reelTwo[0].getActions().size == 0) && (reelTwoPending) && (!reelOnePending)) {
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    reelTwoPending = false;
                    SlotScreen.this.reelTwoStopTime = SlotScreen.this.now;
                }
                // Reel three follows the same rule as reel two, measured from reel two and with a
                // minimum of 1100 ms × speedFactor.
                if ((reelThree[0].getActions().size == 0) && (reelThreePending) && ((reelTwoPending) || (Math.abs(now - reelTwoStopTime) * 1.0E-6D < 200.0F * speedFactor) || (Math.abs(now - spinStartTime) * 1.0E-6D < 1100.0F * speedFactor) || (reelStrip3[1] != visibleSymbols3[0]))) {
                    reelThree[0].addAction(Actions.sequence(Actions.moveTo(columnX[2], rowY[0], reelThreeDuration), Actions.moveTo(columnX[2], rowY[4])));
                    reelThree[1].addAction(Actions.moveTo(columnX[2], rowY[1], reelThreeDuration));
                    reelThree[2].addAction(Actions.moveTo(columnX[2], rowY[2], reelThreeDuration));
                    reelThree[3].addAction(Actions.moveTo(columnX[2], rowY[3], reelThreeDuration));
                    reelStrip3 = rotateStrip(reelStrip3);
                    reelThree[0].setDrawable(symbolDrawable(reelStrip3[0]));
                    reelThree[1].setDrawable(symbolDrawable(reelStrip3[1]));
                    reelThree[2].setDrawable(symbolDrawable(reelStrip3[2]));
                    reelThree[3].setDrawable(symbolDrawable(reelStrip3[3]));
                    Image first = reelThree[0];
                    reelThree[0] = reelThree[1];
                    reelThree[1] = reelThree[2];
                    reelThree[2] = reelThree[3];
                    reelThree[3] = first;
                } else if ((reelThree[0].getActions().size == 0) && (reelThreePending) && (!reelTwoPending)) {
                    reelThreePending = false;
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    SlotScreen.this.reelThreeStopTime = SlotScreen.this.now;
                }
                // Reel four follows the same rule, measured from reel three, with a minimum of
                // 1300 ms × speedFactor.
                if ((reelFour[0].getActions().size == 0) && (reelFourPending) && ((reelThreePending) || (Math.abs(now - reelThreeStopTime) * 1.0E-6D < 200.0F * speedFactor) || (Math.abs(now - spinStartTime) * 1.0E-6D < 1300.0F * speedFactor) || (reelStrip4[1] != visibleSymbols4[0]))) {
                    reelFour[0].addAction(Actions.sequence(Actions.moveTo(columnX[3], rowY[0], reelFourDuration), Actions.moveTo(columnX[3], rowY[4])));
                    reelFour[1].addAction(Actions.moveTo(columnX[3], rowY[1], reelFourDuration));
                    reelFour[2].addAction(Actions.moveTo(columnX[3], rowY[2], reelFourDuration));
                    reelFour[3].addAction(Actions.moveTo(columnX[3], rowY[3], reelFourDuration));
                    reelStrip4 = rotateStrip(reelStrip4);
                    reelFour[0].setDrawable(symbolDrawable(reelStrip4[0]));
                    reelFour[1].setDrawable(symbolDrawable(reelStrip4[1]));
                    reelFour[2].setDrawable(symbolDrawable(reelStrip4[2]));
                    reelFour[3].setDrawable(symbolDrawable(reelStrip4[3]));
                    Image first = reelFour[0];
                    reelFour[0] = reelFour[1];
                    reelFour[1] = reelFour[2];
                    reelFour[2] = reelFour[3];
                    reelFour[3] = first;
                } else if ((reelFour[0].getActions().size == 0) && (reelFourPending) && (!reelTwoPending)) {
                    reelFourPending = false;
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    SlotScreen.this.reelFourStopTime = SlotScreen.this.now;
                }
                // Reel five follows the same rule, measured from reel four, with a minimum of 1500
                // ms × speedFactor; at normal speed it turns at least 1.5 s.
                if ((reelFive[0].getActions().size == 0) && (reelFivePending) && ((reelFourPending) || (Math.abs(now - reelFourStopTime) * 1.0E-6D < 200.0F * speedFactor) || (Math.abs(now - spinStartTime) * 1.0E-6D < 1500.0F * speedFactor) || (reelStrip5[1] != visibleSymbols5[0]))) {
                    reelFive[0].addAction(Actions.sequence(Actions.moveTo(columnX[4], rowY[0], reelFiveDuration), Actions.moveTo(columnX[4], rowY[4])));
                    reelFive[1].addAction(Actions.moveTo(columnX[4], rowY[1], reelFiveDuration));
                    reelFive[2].addAction(Actions.moveTo(columnX[4], rowY[2], reelFiveDuration));
                    reelFive[3].addAction(Actions.moveTo(columnX[4], rowY[3], reelFiveDuration));
                    reelStrip5 = rotateStrip(reelStrip5);
                    reelFive[0].setDrawable(symbolDrawable(reelStrip5[0]));
                    reelFive[1].setDrawable(symbolDrawable(reelStrip5[1]));
                    reelFive[2].setDrawable(symbolDrawable(reelStrip5[2]));
                    reelFive[3].setDrawable(symbolDrawable(reelStrip5[3]));
                    Image first = reelFive[0];
                    reelFive[0] = reelFive[1];
                    reelFive[1] = reelFive[2];
                    reelFive[2] = reelFive[3];
                    reelFive[3] = first;
                } else if ((reelFive[0].getActions().size == 0) && (reelFivePending) && (!reelTwoPending)) {
                    reelFivePending = false;
                    if (SoundSettings.soundEnabled) {
                        SlotAssets.reelHaltSound.play();
                    }
                    // When the last reel halts, the spin music stops and background music returns
                    // to full volume.
                    if (SoundSettings.musicAvailable) {
                        SlotAssets.spinMusic.stop();
                        SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                    }
                    reelFiveStopTime = now;
                }
            }
            // spinning is cleared first, so the result is evaluated once per spin, 300 ms ×
            // speedFactor after reel five halts.
            if ((!reelFivePending) && (spinning) && (Math.abs(now - reelFiveStopTime) * 1.0E-6D > 300.0F * speedFactor)) {
                spinning = false;
                // The total win is found as the change in coins from this point.
                long coinsBeforeSpin = LevelProgress.coins;
                // symbol 7 is the free spin scatter, counted anywhere on the visible rows
                int freeSpinSymbolCount = 0;
                // Scatters count anywhere in the three visible rows; target index 3 is not looked
                // at.
                for (int i = 0; i < 3; i++) {
                    if (visibleSymbols1[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (visibleSymbols2[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (visibleSymbols3[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (visibleSymbols4[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                    if (visibleSymbols5[i] == 7) {
                        freeSpinSymbolCount++;
                    }
                }
                // Scatters pay count × bet whatever the line count, and three, four or five add 3,
                // 5 or 10 free spins. For example, four scatters at bet 5 pay 20 and add 5 spins.
                if (freeSpinSymbolCount == 1) {
                    LevelProgress.coins += 1L * bet;
                } else if (freeSpinSymbolCount == 2) {
                    LevelProgress.coins += 2L * bet;
                } else if (freeSpinSymbolCount == 3) {
                    LevelProgress.coins += 3L * bet;
                    freeSpins += 3;
                    queueMessage("+3 Free Spin!", true);
                    freeSpinAwarded = true;
                } else if (freeSpinSymbolCount == 4) {
                    LevelProgress.coins += 4L * bet;
                    freeSpins += 5;
                    queueMessage("+5 Free Spin!", true);
                    freeSpinAwarded = true;
                } else if (freeSpinSymbolCount == 5) {
                    LevelProgress.coins += 5L * bet;
                    freeSpins += 10;
                    queueMessage("+10 Free Spin!", true);
                    freeSpinAwarded = true;
                }
                if (freeSpinSymbolCount > 0) {
                    freeSpinSymbolWin = true;
                }
                // Once no free spins remain, the free-spin music gives way to background music and
                // normal speed returns.
                if (freeSpins == 0) {
                    if ((SoundSettings.musicAvailable) && (SoundSettings.freeSpinEnabled)) {
                        if (SlotAssets.freeSpinMusic.isPlaying()) {
                            SlotAssets.freeSpinMusic.stop();
                        }
                        if ((SoundSettings.musicEnabled) && (!SlotAssets.backgroundMusic.isPlaying())) {
                            SlotAssets.backgroundMusic.play();
                        }
                    }
                    speedFactor = 1.0F;
                }
                int[] lineSymbols = new int[5];
                // Only the played lines are checked. For example, lineCount 3 checks the middle,
                // top and bottom rows.
                for (int i = 0; i < lineCount; i++) {
                    // Coins are recorded per line, so a line joins the highlight list only if its
                    // own payout raised them.
                    long lineStartCoins = LevelProgress.coins;
                    lineSymbols[0] = visibleSymbols1[paylines[i][0]];
                    lineSymbols[1] = visibleSymbols2[paylines[i][1]];
                    lineSymbols[2] = visibleSymbols3[paylines[i][2]];
                    lineSymbols[3] = visibleSymbols4[paylines[i][3]];
                    lineSymbols[4] = visibleSymbols5[paylines[i][4]];
                    // symbol 11 is wild and takes the value of the symbol matched so far
                    int winSymbol = 11;
                    int matchCount = 0;
                    // matchCount counts matching neighbour pairs from the left, so 2 means three
                    // in a row. For {11, 3, 11, 3, 5}: pair 0 matches through the wild and sets
                    // winSymbol to 3; the second wild becomes 3; pairs 1 and 2 match; pair 3
                    // fails. The result is matchCount 3, winSymbol 3.
                    for (int pos = 0; pos < 4; pos++) {
                        if (lineSymbols[pos] == 11) {
                            lineSymbols[pos] = winSymbol;
                        }
                        if (lineSymbols[(pos + 1)] == 11) {
                            lineSymbols[(pos + 1)] = winSymbol;
                        }
                        // A wild matches anything, and a symbol matches its own kind.
                        if ((lineSymbols[pos] == lineSymbols[(pos + 1)]) || ((lineSymbols[pos] == 11) || (lineSymbols[(pos + 1)] == 11))) {
                            // A scatter in the run ends the line without counting, so symbol 7
                            // pays only through the scatter count above.
                            if (lineSymbols[pos] == 7) {
                                break;
                            }
                            matchCount++;
                            if (lineSymbols[pos] != 11) {
                                winSymbol = lineSymbols[pos];
                            } else if (lineSymbols[(pos + 1)] != 11) {
                                winSymbol = lineSymbols[(pos + 1)];
                            }
                        } else {
                            break;
                        }
                    }
                    // With matchCount 2, the payout is multiplied by bet; for example, three
                    // cherries at bet 3 pay 15.
                    if (matchCount == 2) {
                        // Case 7 is empty, so a run ending in the scatter symbol adds nothing.
                        switch (winSymbol) {
                            case 0:
                                LevelProgress.coins += 5L * bet;
                                break;
                            case 1:
                                LevelProgress.coins += 6L * bet;
                                break;
                            case 2:
                                LevelProgress.coins += 7L * bet;
                                break;
                            case 3:
                                LevelProgress.coins += 8L * bet;
                                break;
                            case 4:
                                LevelProgress.coins += 9L * bet;
                                break;
                            case 5:
                                LevelProgress.coins += 10L * bet;
                                break;
                            case 6:
                                LevelProgress.coins += 11L * bet;
                                break;
                            case 8:
                                LevelProgress.coins += 12L * bet;
                                break;
                            case 9:
                                LevelProgress.coins += 13L * bet;
                                break;
                            case 10:
                                LevelProgress.coins += 14L * bet;
                                break;
                            case 11:
                                LevelProgress.coins += 15L * bet;
                                break;
                            case 7:
                        }
                    }
                    // matchCount 3 means four symbols in a row.
                    if (matchCount == 3) {
                        switch (winSymbol) {
                            case 0:
                                LevelProgress.coins += 15L * bet;
                                break;
                            case 1:
                                LevelProgress.coins += 20L * bet;
                                break;
                            case 2:
                                LevelProgress.coins += 25L * bet;
                                break;
                            case 3:
                                LevelProgress.coins += 30L * bet;
                                break;
                            case 4:
                                LevelProgress.coins += 35L * bet;
                                break;
                            case 5:
                                LevelProgress.coins += 40L * bet;
                                break;
                            case 6:
                                LevelProgress.coins += 45L * bet;
                                break;
                            // Four bonus symbols pay 50 × bet, open the chest game once per spin,
                            // and raise the chest multiplier by 1 for each such line.
                            case 8:
                                LevelProgress.coins += 50L * bet;
                                if (!bonusTriggered) {
                                    startBonus();
                                }
                                SlotScreen.this.bonusMultiplier += 1;
                                break;
                            case 9:
                                LevelProgress.coins += 55L * bet;
                                break;
                            case 10:
                                LevelProgress.coins += 60L * bet;
                                break;
                            case 11:
                                LevelProgress.coins += 100L * bet;
                                break;
                            case 7:
                        }
                    }
                    // matchCount 4 means all five reels match.
                    if (matchCount == 4) {
                        switch (winSymbol) {
                            case 0:
                                LevelProgress.coins += bet * 40L;
                                break;
                            case 1:
                                LevelProgress.coins += bet * 65L;
                                break;
                            case 2:
                                LevelProgress.coins += bet * 90L;
                                break;
                            case 3:
                                LevelProgress.coins += bet * 115L;
                                break;
                            case 4:
                                LevelProgress.coins += bet * 140L;
                                break;
                            case 5:
                                LevelProgress.coins += bet * 165L;
                                break;
                            case 6:
                                LevelProgress.coins += bet * 190L;
                                break;
                            // Five bonus symbols raise the chest multiplier by 2, the paytable's
                            // +200%.
                            case 8:
                                LevelProgress.coins += bet * 215L;
                                bonusMultiplier += 2;
                                if (!bonusTriggered) {
                                    startBonus();
                                }
                                break;
                            case 9:
                                LevelProgress.coins += bet * 240L;
                                break;
                            case 10:
                                LevelProgress.coins += bet * 500L;
                                break;
                            case 11:
                                LevelProgress.coins += bet * 1000L;
                                // Five wilds on payline 1 add the online jackpot value; on any
                                // other line they add LevelProgress.jackpot and then reset it to level
                                // * 100.
                                if (i == 0) {
                                    LevelProgress.coins += LevelProgress.serverValue;
                                    queueMessage("Congratulations!", true);
                                    if (LevelProgress.serverValue != 0L) {
                                        queueMessage("Online Jackpot Win: " + LevelProgress.serverValue, false);
                                    }
                                } else {
                                    queueMessage("Jackpot!", true);
                                    LevelProgress.coins += LevelProgress.jackpot;
                                    LevelProgress.jackpot = LevelProgress.level * 100;
                                }
                            case 7:
                        }
                    }
                    // The payline index and its matchCount are recorded together for the highlight
                    // cycle.
                    if ((LevelProgress.coins - lineStartCoins > 0L) || (forceWinLine)) {
                        forceWinLine = false;
                        winLineIndices.add(i);
                        winCounts.add(matchCount);
                    }
                }
                // During a run of free spins the controls stay locked between the automatic spins.
                if (freeSpins == 0) {
                    rootGroup.setTouchable(Touchable.enabled);
                }
                // The win includes scatter pays, line pays and any jackpot, but not the chest
                // prize, which is paid when the bonus closes.
                long winAmount = LevelProgress.coins - coinsBeforeSpin;
                LevelProgress.updateProgress(winAmount);
                if (LevelProgress.coins - coinsBeforeSpin > 0L) {
                    winStartTime = now;
                    resetWinDisplay = true;
                    showingWins = true;
                    winLineIterator = winLineIndices.iterator();
                    winCountIterator = winCounts.iterator();
                    if (Crypto.debug) {
                        Gdx.app.log(SlotGame.logTag, "Won: " + winAmount);
                    }
                    queueMessage("Win: " + winAmount, true);
                    // For example, bet 2 on 10 lines stakes 20; a win of 100 is above 80, so the
                    // tier is 2, but it is not above 160, so no big-win music plays.
                    if (winAmount > bet * lineCount * 4L) {
                        winTier = 2;
                    }
                    if (SoundSettings.soundEnabled) {
                        if (winTier == 1) {
                            SlotAssets.coinFewSound.play();
                        } else if (winTier == 2) {
                            SlotAssets.bonusWinSound.play(0.5F);
                        }
                    }
                    if ((winAmount > bet * lineCount * 8L) && (SoundSettings.soundEnabled) && (SoundSettings.musicAvailable)) {
                        SlotAssets.bigWinMusic.play();
                        SlotAssets.backgroundMusic.setVolume(0.0F);
                        SlotAssets.freeSpinMusic.setVolume(0.0F);
                    }
                }
                // comboCount counts the spins evaluated while free spins remain. Three awarded
                // spins report 3 Combo!, and the total covers the triggering spin and all three
                // free spins.
                if (freeSpins > 0) {
                    comboWinTotal = (int) (winAmount + comboWinTotal);
                    comboCount += 1;
                } else if (freeSpinAwarded) {
                    comboWinTotal = (int) (winAmount + comboWinTotal);
                    queueMessage(new StringBuilder(String.valueOf(comboCount)).append(" Combo!").toString(), false);
                    queueMessage("Total Win: " + comboWinTotal, false);
                    comboCount = 0;
                    comboWinTotal = 0;
                    freeSpinAwarded = false;
                }
            }
            // The first pass runs at once because resetWinDisplay is set, and later passes come
            // every 1000 ms × speedFactor. Passes wait while the bonus or paytable has active
            // cleared, unless a scatter win is pending.
            if ((showingWins) && ((Math.abs(now - winStartTime) * 1.0E-6D > 1000.0F * speedFactor) || (resetWinDisplay)) && (
                    (active
                    || freeSpinSymbolWin))) {
                winStartTime = now;
                resetWinDisplay = false;
                if ((winLineIterator.hasNext()) || (freeSpinSymbolWin)) {
                    for (Image image : reelOne) {
                        // Reference comparison works because symbolDrawable hands every image the
                        // same shared scatter drawable, so scatters stay bright.
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5F));
                        }
                    }
                    for (Image image : reelTwo) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5F));
                        }
                    }
                    for (Image image : reelThree) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5F));
                        }
                    }
                    for (Image image : reelFour) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5F));
                        }
                    }
                    for (Image image : reelFive) {
                        if (image.getDrawable() != SlotAssets.freeSpinDrawable) {
                            image.addAction(Actions.alpha(0.5F));
                        }
                    }
                    // Each pass lights one winning line; the next pass dims everything again
                    // before lighting the next one.
                    if (winLineIterator.hasNext()) {
                        int lineIndex = winLineIterator.next();
                        int matchLength = winCountIterator.next();
                        gameStage.addActor(lineImages[lineIndex]);
                        // The symbols lit are matchLength + 1, the run from the left. For example,
                        // matchLength 3 lights reels one to four on that line's rows.
                        if (matchLength >= 2) {
                            reelOne[paylines[lineIndex][0]].addAction(Actions.alpha(1.0F));
                            reelTwo[paylines[lineIndex][1]].addAction(Actions.alpha(1.0F));
                            reelThree[paylines[lineIndex][2]].addAction(Actions.alpha(1.0F));
                        }
                        if (matchLength >= 3) {
                            reelFour[paylines[lineIndex][3]].addAction(Actions.alpha(1.0F));
                        }
                        if (matchLength >= 4) {
                            reelFive[paylines[lineIndex][4]].addAction(Actions.alpha(1.0F));
                        }
                        // Two blinks of 0.25 s steps, about 1 s in all at normal speed, the same
                        // as the interval between passes.
                        lineImages[lineIndex].addAction(Actions.sequence(Actions.fadeIn(0.25F * speedFactor), Actions.fadeOut(0.25F * speedFactor), Actions.fadeIn(0.25F * speedFactor), Actions.fadeOut(0.25F * speedFactor)));
                    }
                }
                // After the last line, free spins end the display so the next automatic spin can
                // start; otherwise the cycle starts over and repeats until the next spin.
                if (!winLineIterator.hasNext()) {
                    if (freeSpins > 0) {
                        showingWins = false;
                    } else {
                        winLineIterator = winLineIndices.iterator();
                        winCountIterator = winCounts.iterator();
                        speedFactor = 1.0F;
                    }
                }
                freeSpinSymbolWin = false;
            }
            // A free spin starts one interval after the last highlight. freeSpins is reduced only
            // after spin() runs, so spin() sees a positive count and charges nothing.
            if ((freeSpins > 0) && (!showingWins) && (!spinning) && (Math.abs(now - winStartTime) * 1.0E-6D > 1000.0F * speedFactor)) {
                spin();
                freeSpins -= 1;
            }
            // The main UI is drawn last so it stays above the reels and overlays.
            backgroundStage.act(delta);
            gameStage.act(delta);
            mainStage.act(delta);
            backgroundStage.draw();
            gameStage.draw();
            mainStage.draw();
            if (Crypto.debug) {
                Table.drawDebug(mainStage);
            }
        }
    }

    @Override
    public final void resume() {
        super.resume();
        // Sets the jackpotPending flag that GameScreen provides each time the app resumes.
        jackpotPending = true;
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final boolean keyDown(int keycode) {
        // The back key closes the paytable if open, otherwise it leaves the screen.
        if (keycode == Input.Keys.BACK) {
            if (loaded) {
                hidePaytable();
                payTableButton.setChecked(false);
            } else {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }
        }
        // Every key press is reported as handled, including keys other than BACK.
        return true;
    }
}
