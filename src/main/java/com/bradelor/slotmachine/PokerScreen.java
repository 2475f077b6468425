/*
 * Runs a five-card draw poker game, jacks or better, with a double-up round, on top of the stages
 * and widgets that GameScreen supplies. show loads the art, builds the widgets and attaches tap
 * listeners. The deal button steps through Deal, Draw and Pay Out by its name, and the max-bet
 * button switches between Max Bet and Double. Cards are ints 0 to 51 equal to suit row times 13
 * plus rank column, taken from the front of deck after shuffleDeck. evaluateHand sorts hand,
 * returns a payout multiplier and marks scoring positions in held, and the five views in cards
 * mirror hand by index. resize lays out either orientation and rebuilds the pay table, while
 * render draws the pay table or the card table depending on loaded and active.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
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
import java.util.Arrays;
import java.util.List;

/**
 * Round state lives in fields that the anonymous listeners share, so each tap acts on what the
 * previous tap left. The phase of a round is kept in the button names rather than in separate
 * flags.
 */
public final class PokerScreen extends GameScreen {

    /**
     * Shows the slider's bet in the landscape button bar. It is hidden while a win waits to be
     * doubled or paid out, and shown again when the buttons return to Max Bet.
     */
    final Label betLabel = new Label("", SlotAssets.skin);
    /**
     * Shows winnings in the landscape bar; render rewrites it every frame while the card table is
     * active.
     */
    private final Label winAmountLabel = new Label("0", SlotAssets.skin);

    /**
     * Holds the five card views created in show; view i displays hand.get(i) and sits at x =
     * cardWidth * i.
     */
    final List<ReelSymbolView> cards = new ArrayList<ReelSymbolView>();
    /**
     * Shuffled card order; cards are taken from index 0 and removed, so after a five-card deal 47
     * remain to replace discards on Draw.
     */
    final List<Integer> deck = new ArrayList<Integer>();
    /**
     * Scratch pool used only while shuffleDeck builds deck; each pick removes a card so it can't
     * be chosen twice.
     */
    private final List<Integer> remainingCards = new ArrayList<Integer>();
    /**
     * The five card codes in play. After evaluateHand they are sorted by rank column, which is
     * also the order shown on screen; during double-up, index 0 is the dealer's face-up card and
     * is never sorted.
     */
    final List<Integer> hand = new ArrayList<Integer>();
    /**
     * Set only when opening the pay table removed gameStage from the multiplexer, so resumeTable
     * adds it back exactly once instead of adding a second copy.
     */
    boolean resumeInput = false;
    /**
     * Scoring positions written by evaluateHand. Deal raises them as suggested holds, Draw raises
     * them to show the winning cards, and resize keeps them raised after a layout change.
     */
    final boolean[] held = new boolean[5];

    /**
     * Pending win from the last Draw; a double-up pick doubles it or sets it to zero, and only Pay
     * Out moves it into the coins.
     */
    long winnings = 0;

    /**
     * The listeners compare the button name with equals to pick a branch, so every text change
     * here is paired with a matching setName.
     */
    final TextButton maxBetButton = new TextButton("Max Bet", SlotAssets.skin);
    final TextButton dealButton = new TextButton("Deal", SlotAssets.skin);
    private final Image displayImage = new Image(SlotAssets.veryBigDisplayDrawable);
    private final Image frameImage = new Image(SlotAssets.winIconDrawable);
    private final Label winTitleLabel = new Label("Win", SlotAssets.skin);
    private final Image betDisplayImage = new Image(SlotAssets.bigDisplayDrawable);
    private final Image topPortraitImage = new Image(SlotAssets.toolbarDrawable);
    private final Table infoTable = new Table();

    private final Label betInfoLabel = new Label("", SlotAssets.skin);
    private final Label winInfoLabel = new Label("", SlotAssets.skin);
    private final Image displayTopImage = new Image(SlotAssets.bigDisplayDrawable);
    private final Image betInfoDisplayImage = new Image(SlotAssets.veryBigDisplayDrawable);

    /**
     * Landscape defaults; resize overwrites all three per orientation, and a raised card rests 45
     * pixels above cardBaseY.
     */
    private int cardWidth = 96;
    private int cardHeight = 135;
    int cardBaseY = 45;

    /**
     * Only hands game to GameScreen; every widget is built and wired later in show.
     */
    public PokerScreen(final SlotGame game) {
        super(game);
    }

    /**
     * Produces a uniform random order of all 52 codes in deck by repeatedly drawing a random index
     * from the shrinking remainingCards pool and moving that card over.
     */
    final void shuffleDeck() {

        remainingCards.clear();
        for (int i = 0; i < 52; i++) {
            remainingCards.add(i);
        }
        deck.clear();
        for (int i = 0; i < 52; i++) {
            // MathUtils.random includes both bounds, so the range tracks the pool size: 0 to 51 on
            // the first pick, 0 to 0 on the last, never past the end of remainingCards.
            int drawnCard = MathUtils.random(0, 51 - i);
            deck.add(remainingCards.get(drawnCard));
            remainingCards.remove(drawnCard);
        }
    }

    /**
     * Returns from the pay table to the card table. Every button tap calls it first, so tapping
     * Deal or Max Bet while the pay table is open also closes it.
     */
    final void resumeTable() {
        active = true;
        // With active true and loaded false, render draws gameStage with the cards again instead
        // of payTableStage.
        loaded = false;
        backButtonImage.setVisible(true);
        inputMultiplexer.removeProcessor(payTableStage);
        // gameStage is re-added only if the pay table had removed it; adding it unconditionally
        // could leave it in the multiplexer twice.
        if (resumeInput) {
            inputMultiplexer.addProcessor(gameStage);
            resumeInput = false;
        }
        payTableButton.setChecked(false);
        screenDimImage.remove();
    }

    /**
     * Sorts hand by rank, works out the best poker hand and returns its multiplier: 800 royal
     * flush, 50 straight flush, 25 four of a kind, 10 full house, 7 flush, 5 straight, 4 three of
     * a kind, 3 two pair, 1 pair of jacks or better, else 0. It also rewrites held so that each
     * true entry marks a card in the scoring hand, by sorted position.
     */
    private int evaluateHand() {

        GridCell[] cells = new GridCell[5];

        for (int i = 0; i < 5; i++) {
            int card = hand.get(i);
            // The rank column runs 0 for a two up to 12 for an ace and the row is the suit,
            // matching the layout of loadCardDrawables. For example card 37 gives column 11 and
            // row 2, the king of hearts. card / 13 is integer division, so Math.floor gets a whole
            // number already.
            int column = card % 13;
            int row = (int) Math.floor(card / 13);
            cells[i] = new GridCell(this, column, row);
        }

        boolean outOfOrder;
        GridCell tempCell;
        // Bubble sort on column only; cards of equal rank keep their relative order, and every
        // check below depends on equal ranks being adjacent and ranks rising left to right.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4 - i; j++) {
                outOfOrder = cells[j].column > cells[j + 1].column;
                if (outOfOrder) {
                    tempCell = cells[j];
                    cells[j] = cells[j + 1];
                    cells[j + 1] = tempCell;
                }
            }
        }

        //rebuild hand in sorted order
        hand.clear();
        // Because hand is rewritten in sorted order, the caller shows the cards sorted, and the
        // indices in held and the views' selected flags refer to sorted positions.
        for (GridCell cell : cells) {
            hand.add(cell.column + cell.row * 13);
        }

        if (Crypto.debug) {
            for (GridCell cell : cells) {
                System.out.println(cell.column + " " + cell.row);
            }
        }

        boolean flush = false;
        boolean straight = false;
        boolean royal = false;
        boolean fourOfAKind = false;
        boolean threeOfAKind = false;
        boolean fullHouse = false;
        int combination = 0;

        // Clearing first keeps marks from an earlier evaluation out of this result; the branches
        // below then only set entries to true.
        Arrays.fill(held, false);

        List<Integer> cardsToHold = new ArrayList<Integer>();

        //determine if any flush
        int j = 0;
        // j only reaches 4 when all four neighbouring pairs share a suit row, which means all five
        // cards share one suit.
        while (j < 4 && cells[j].row == cells[j + 1].row) {
            j += 1;
        }
        if (j == 4) {
            flush = true;
            Arrays.fill(held, true);
        }

        //determine if any straight
        j = 0;
        // After sorting, a straight is five columns each exactly one above the previous, for
        // example a five through nine as columns 3, 4, 5, 6, 7; any pair or gap stops j early.
        while (j < 4 && cells[j].column == cells[j + 1].column - 1) {
            j += 1;
        }
        if (j == 4) {
            straight = true;
            Arrays.fill(held, true);
        }

        //special case of A-2-3-4-5 straight
        if (cells[0].column == 0 && cells[1].column == 1 && cells[2].column == 2 && cells[3].column == 3 && cells[4].column == 12) {
            straight = true;
            Arrays.fill(held, true);
        }

        //determine if any royal flush
        if (flush && straight && cells[3].column == 11 && cells[4].column == 12) {
            royal = true;
            Arrays.fill(held, true);
        }

        //determine if any four of a kind
        int currentSegment = 0;
        // In a sorted hand four equal ranks can only fill places 0 to 3 or 1 to 4. For each start
        // the loop walks up to three equal neighbour pairs, and reaching currentSegment + 3 means
        // four matched. Example: 7, 7, 7, 7, K matches from start 0 and holds places 0 to 3.
        for (int i = 0; i < 2; i++) {
            currentSegment = i;
            j = currentSegment;
            while (j < currentSegment + 3 && cells[j].column == cells[j + 1].column) {
                j += 1;
                cardsToHold.add(j - 1);
                cardsToHold.add(j);
            }
            if (j == currentSegment + 3) {
                fourOfAKind = true;
                for (int card : cardsToHold) {
                    held[card] = true;
                }
            }
        }
        cardsToHold.clear();

        //determine if any three of a kind (and whether it makes a full house)
        if (!fourOfAKind) {

            // The three equal cards can start at place 0, 1 or 2. For each start, the other two
            // cards are checked for a pair, and a match is recorded in fullHouse, which is scored
            // below as the full house (10).
            for (int i = 0; i < 3; i++) {
                currentSegment = i;
                j = currentSegment;
                // Two equal neighbour pairs from the start mean three equal ranks in places i, i +
                // 1 and i + 2; the indices are gathered in cardsToHold and marked in held.
                while (j < currentSegment + 2 && cells[j].column == cells[j + 1].column) {
                    j += 1;
                    cardsToHold.add(j - 1);
                    cardsToHold.add(j);
                }

                if (j == currentSegment + 2) {
                    for (int card : cardsToHold) {
                        held[card] = true;
                    }
                    threeOfAKind = true;
                    if (i == 0) {
                        // Example: 5, 5, 5, 9, 9 finds the three at start 0 and the pair in places
                        // 3 and 4, so it becomes a full house and all five are held.
                        if (cells[3].column == cells[4].column) {
                            fullHouse = true;
                            threeOfAKind = false;
                            Arrays.fill(held, true);
                        }
                    } else if (i == 1) {
                        if (cells[0].column == cells[4].column) {
                            fullHouse = true;
                            threeOfAKind = false;
                            Arrays.fill(held, true);
                        }
                    } else {
                        // Example: 2, 2, 5, 5, 5 fails at starts 0 and 1, finds the three at start
                        // 2 and the pair in places 0 and 1, and becomes a full house.
                        if (cells[0].column == cells[1].column) {
                            fullHouse = true;
                            threeOfAKind = false;
                            Arrays.fill(held, true);
                        }
                    }
                }
            }
        }
        // The checks above run independently, so this chain settles overlaps by taking the highest
        // hand. A straight flush sets both straight and flush and returns 50 rather than 7 or 5; a
        // royal flush sets all three and returns 800.
        if (royal) {
            combination = 800;
        } else if (straight && flush) {
            combination = 50;
        } else if (fourOfAKind) {
            combination = 25;
        } else if (fullHouse) {
            combination = 10;
        } else if (flush) {
            combination = 7;
        } else if (straight) {
            combination = 5;
        } else if (threeOfAKind) {
            combination = 4;
        } else {
            // Reached only when no higher hand was found. Each equal neighbour pair in the sorted
            // hand counts once, so 3, 3, 8, J, J gives two pairs and returns 3.
            cardsToHold.clear();
            int pairs = 0;

            for (int i = 0; i < 4; i++) {
                if (cells[i].column == cells[i + 1].column) {
                    cardsToHold.add(i);
                    cardsToHold.add(i + 1);
                    pairs += 1;
                }
            }

            // These branches return at once, so the combination variable is not used for pairs.
            if (pairs == 2) {
                for (int card : cardsToHold) {
                    held[card] = true;
                }
                return 3;
            } else if (pairs == 1) {
                // only a pair of jacks or better pays
                for (int card : cardsToHold) {
                    // Column 9 is the jack, since column 0 is the two. A pair of tens (column 8)
                    // returns 0 without holding anything, while a pair of queens (column 10) is
                    // held and returns 1.
                    if (cells[card].column < 9) {
                        return 0;
                    } else {
                        held[card] = true;
                    }
                }
                return 1;
            }
        }

        // Holds the value picked by the chain above, or 0 when nothing scored and no pair branch
        // returned.
        return combination;
    }

    /**
     * Builds SlotAssets.cardDrawables so that index suit * 13 + (rank - 2) shows that card. Clubs
     * fill 0 to 12, diamonds 13 to 25, hearts 26 to 38 and spades 39 to 51, which is the encoding
     * evaluateHand and the pay table rely on.
     */
    private static void loadCardDrawables() {
        if (SlotAssets.cardsAtlas != null) {
            // show calls this each time the screen is shown, so an atlas from an earlier call is
            // disposed to release its textures before a new one is loaded.
            SlotAssets.cardsAtlas.dispose();
        }
        SlotAssets.cardsAtlas = GraphicsUtil.loadAtlas("data/images/cards.atlas");

        SlotAssets.cardDrawables = new Drawable[52];

        // rank runs from 2 to 14 while i walks the suit's thirteen slots. Ranks 2 to 10 use the
        // region name rank plus the suit letter, for example "7C", and ranks 11 to 14 use the
        // letters J, Q, K and A.
        int rank = 2;

        for (int i = 0; i < 13; i++) {
            if (Crypto.debug) {
                System.out.println(rank);
            }
            if (rank == 11) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("JC"));
            } else if (rank == 12) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("QC"));
            } else if (rank == 13) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("KC"));
            } else if (rank == 14) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("AC"));
            } else {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion(rank + "C"));
            }
            rank += 1;
        }

        // Same rank walk for the diamond slots 13 to 25, with rank reset to 2.
        rank = 2;
        for (int i = 13; i < 26; i++) {
            if (rank == 11) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("JD"));
            } else if (rank == 12) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("QD"));
            } else if (rank == 13) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("KD"));
            } else if (rank == 14) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("AD"));
            } else {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion(rank + "D"));
            }
            rank += 1;
        }

        // Same rank walk for the heart slots 26 to 38.
        rank = 2;
        for (int i = 26; i < 39; i++) {
            if (rank == 11) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("JH"));
            } else if (rank == 12) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("QH"));
            } else if (rank == 13) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("KH"));
            } else if (rank == 14) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("AH"));
            } else {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion(rank + "H"));
            }
            rank += 1;
        }

        // Same rank walk for the spade slots 39 to 51.
        rank = 2;
        for (int i = 39; i < 52; i++) {
            if (rank == 11) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("JS"));
            } else if (rank == 12) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("QS"));
            } else if (rank == 13) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("KS"));
            } else if (rank == 14) {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion("AS"));
            } else {
                SlotAssets.cardDrawables[i] = new TextureRegionDrawable(SlotAssets.cardsAtlas.findRegion(rank + "S"));
            }
            rank += 1;
        }
    }

    @Override
    public final void show() {
        super.show();

        // The card images sit on gameStage, so this processor is what makes cards tappable. Opening
        // the pay table removes it again.
        inputMultiplexer.addProcessor(gameStage);

        // The skin atlas comes from the current theme directory and is disposed first for the same
        // reason as the card atlas.
        if (SlotAssets.skinAtlas != null) {
            SlotAssets.skinAtlas.dispose();
        }
        SlotAssets.skinAtlas = GraphicsUtil.loadAtlas(LevelProgress.themeDir + "skin.atlas");
        // The two display drawables are read from reelsAtlas, which is not loaded here and so has
        // to be loaded before show runs; the rest come from the skin atlas loaded just above.
        SlotAssets.bigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("bigDisplay"));
        SlotAssets.veryBigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("veryBigDisplay"));
        SlotAssets.portraitBottomDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("portraitBot"));
        SlotAssets.portraitTopDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("portraitTop"));
        SlotAssets.topBackgroundDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("BGtop"));
        SlotAssets.cardBackDrawable = new TextureRegionDrawable(SlotAssets.skinAtlas.findRegion("cardBack"));

        if (SoundSettings.musicAvailable) {
            // Music is replaced only when the theme changed. Recording loadedThemeDir afterwards
            // marks the current theme as the loaded one.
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

        loadCardDrawables();

        // The second argument appears to decide whether the queue starts with this message; the
        // listeners pass true for the first message of a step and false for a follow-up line.
        queueMessage("Poker Machine: Jacks or Better", true);
        // Tapping the back button leaves for the screen selected by mode 3.
        backButtonImage.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x,
                            float y, int count, int button) {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }
        });

        // A checked button opens the pay table and an unchecked one closes it through resumeTable.
        payTableButton.addListener(new ActorGestureListener() {
                                       @Override
                                       public void tap(InputEvent event, float x,
                                                       float y, int count, int button) {
                                           if (payTableButton.isChecked()) {
                                               // gameStage is removed so taps can't reach the cards
                                               // under the pay table, and resumeInput records that
                                               // resumeTable must add it back.
                                               if (inputMultiplexer.getProcessors().contains(gameStage, false)) {
                                                   inputMultiplexer.removeProcessor(gameStage);
                                                   resumeInput = true;
                                               }
                                               // Packing before the widget is set lets the scroll
                                               // pane size itself again, because resize may have
                                               // rebuilt rightTable.
                                               scrollPane.pack();
                                               // active=false with loaded=true makes render draw
                                               // payTableStage instead of gameStage, the cards.
                                               active = false;
                                               loaded = true;
                                               backgroundStage.addActor(screenDimImage);
                                               scrollPane.setWidget(rightTable);
                                               inputMultiplexer.addProcessor(payTableStage);
                                               // In portrait the back button is hidden while the
                                               // pay table is open; resumeTable makes it visible
                                               // again.
                                               if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                                                   backButtonImage.setVisible(false);
                                               }
                                           } else {
                                               resumeTable();
                                           }
                                       }
                                   }
        );

        maxBetButton.setName("Max Bet");
        dealButton.setName("Deal");

        // In Max Bet mode this sets the top stake for the level and keeps it within the coins; in
        // Double mode it starts a double-up round for the pending winnings.
        maxBetButton.addListener(new ActorGestureListener() {
                                     @Override
                                     public void tap(InputEvent event, float x, float y, int count, int button) {
                                         resumeTable();
                                         if (maxBetButton.getName().equals("Max Bet")) {
                                             // The stake is the level times 25, for example 75 at
                                             // level 3.
                                             betSlider.setValue(LevelProgress.level * 25);
                                             if (LevelProgress.coins == 0) {
                                                 if (Gdx.app.getType() == ApplicationType.Android) {
                                                     SlotGame.platformHelper.setStatusText("Out of Coins! 2000 Refunded");
                                                 }
                                                 // With no coins left, 2000 are granted and the bet
                                                 // stays at the full level stake.
                                                 LevelProgress.coins += 2000;
                                             } else {
                                                 if (LevelProgress.coins < betSlider.getValue()) {
                                                     messageQueue.clear();
                                                     queueMessage("Not enough coins! Bet Adjusted", true);
                                                     // Lowers the slider one step at a time until it fits
                                                     // the coins. With 60 coins and a stake of 75 it
                                                     // stops at 60. Coins are above zero in this branch,
                                                     // so a value of 1 always fits.
                                                     while (LevelProgress.coins < betSlider.getValue()) {
                                                         if (betSlider.getValue() > 1) {
                                                             betSlider.setValue(betSlider.getValue() - 1);
                                                         }
                                                     }
                                                 }
                                             }

                                             // bet holds the stake, which is the multiplier
                                             // base for the next payout.
                                             bet = (int) betSlider.getValue();
                                         } else if (maxBetButton.getName().equals("Double")) {
                                             // Only the face-down cards can be tapped during the
                                             // pick; both buttons are locked until the pick is
                                             // resolved in the card listener.
                                             dealButton.setTouchable(Touchable.disabled);
                                             maxBetButton.setTouchable(Touchable.disabled);
                                             for (ReelSymbolView card : cards) {
                                                 card.image.setTouchable(Touchable.enabled);
                                             }
                                             messageQueue.clear();
                                             queueMessage("Select a Card", true);

                                             // Double-up uses a fresh shuffle, so the card that is
                                             // revealed has no link to the deck of the round just
                                             // played.
                                             shuffleDeck();
                                             hand.clear();
                                             for (int i = 0; i < 5; i++) {
                                                 hand.add(deck.get(0));
                                                 deck.remove(0);
                                             }
                                             int i = 0;
                                             for (ReelSymbolView card : cards) {
                                                 card.selected = false;
                                                 card.image.addAction(Actions.alpha(1.0f));
                                                 // All five cards are raised and set to state 1, so a
                                                 // tap reveals a card instead of toggling a hold.
                                                 card.image.setPosition(card.image.getX(), cardBaseY + 45);
                                                 card.state = 1;
                                                 card.cardNumber = hand.get(i);
                                                 // rank keeps only the rank column, because
                                                 // doubling compares rank and ignores suit.
                                                 card.rank = hand.get(i) % 13;
                                                 // Card 0 is the dealer's card, face up and not
                                                 // tappable; the other four stay face down until one
                                                 // is picked.
                                                 if (i == 0) {
                                                     card.image.setDrawable(SlotAssets.cardDrawables[card.cardNumber]);
                                                     card.image.setTouchable(Touchable.disabled);
                                                 } else {
                                                     card.image.setDrawable(SlotAssets.cardBackDrawable);
                                                 }
                                                 i += 1;
                                             }
                                         }
                                     }
                                 }
        );

        // Runs a step of the round chosen by the button's name: Deal takes the stake and deals
        // five cards, Draw replaces the unheld cards and scores the hand, and Pay Out moves the
        // winnings into the coins.
        dealButton.addListener(new ActorGestureListener() {
                                   @Override
                                   public void tap(InputEvent event, float x, float y, int count, int button) {
                                       resumeTable();

                                       // The slider is locked from Deal until the round ends, so
                                       // on Draw and Pay Out this reads the same stake the Deal
                                       // charged.
                                       bet = (int) betSlider.getValue();
                                       if (dealButton.getName().equals("Deal")) {
                                           messageQueue.clear();
                                           // The stake is charged only when the coins cover it;
                                           // otherwise the else branch fixes the coins or the bet
                                           // and the player has to tap Deal again.
                                           if (LevelProgress.coins >= bet) {
                                               maxBetButton.setText("Max Bet");
                                               maxBetButton.setName("Max Bet");
                                               maxBetButton.pack();
                                               betLabel.setVisible(true);

                                               queueMessage("Tap Cards to Hold", true);
                                               queueMessage("Draw to Continue", false);
                                               LevelProgress.coins -= bet;

                                               if (SoundSettings.soundEnabled) {
                                                   SlotAssets.cardManySound.play();
                                               }

                                               dealButton.setName("Draw");
                                               // The bet controls stay locked through the draw so
                                               // the stake can't change between Deal and payout.
                                               maxBetButton.setTouchable(Touchable.disabled);
                                               betSlider.setTouchable(Touchable.disabled);
                                               dealButton.setText("Draw");
                                               dealButton.pack();

                                               shuffleDeck();
                                               hand.clear();
                                               for (int i = 0; i < 5; i++) {
                                                   hand.add(deck.get(0));
                                                   deck.remove(0);
                                               }

                                               // The result is not paid here. The call sorts hand,
                                               // which fixes the order the cards are shown in, and
                                               // fills held with suggested holds for the raise
                                               // below.
                                               int combination = evaluateHand();

                                               if (Crypto.debug) {
                                                   System.out.println(combination);
                                               }

                                               int i = 0;

                                               for (ReelSymbolView card : cards) {
                                                   // hand is now sorted, so view i gets the drawable
                                                   // for the card in sorted place i, which keeps
                                                   // selected lined up with held and with hand.
                                                   card.image.setDrawable(SlotAssets.cardDrawables[hand.get(i)]);
                                                   card.image.setTouchable(Touchable.enabled);
                                                   // Every card is first placed at rest so a raise left
                                                   // from an earlier round starts from the base line.
                                                   card.image.setPosition(card.image.getX(), cardBaseY);
                                                   card.selected = false;
                                                   // state 0 makes card taps toggle hold. selected is
                                                   // the hold flag read by Draw.
                                                   card.state = 0;

                                                   // Cards that are already part of a scoring hand
                                                   // start raised and held; the rest are dimmed to 0.85
                                                   // alpha until tapped.
                                                   if (held[i]) {
                                                       card.image.addAction(Actions.moveTo(card.image.getX(), cardBaseY + 45, 0.15f));
                                                       card.image.addAction(Actions.alpha(1.0f));
                                                       card.selected = true;
                                                   } else {
                                                       card.image.addAction(Actions.alpha(0.85f));
                                                   }
                                                   i += 1;
                                               }
                                           } else {
                                               // At zero coins 2000 are granted and the slider is
                                               // not changed; with some coins the slider is lowered
                                               // to fit, using the same loop as Max Bet.
                                               if (LevelProgress.coins == 0) {
                                                   if (Gdx.app.getType() == ApplicationType.Android) {
                                                       SlotGame.platformHelper.setStatusText("Out of Coins! 2000 Refunded");
                                                   }
                                                   LevelProgress.coins += 2000;
                                               } else {
                                                   messageQueue.clear();
                                                   queueMessage("Not enough coins! Bet Adjusted", true);
                                                   while (LevelProgress.coins < betSlider.getValue()) {
                                                       if (betSlider.getValue() > 1) {
                                                           betSlider.setValue(betSlider.getValue() - 1);
                                                       }
                                                   }
                                               }
                                           }
                                       } else if (dealButton.getName().equals("Draw")) {
                                           messageQueue.clear();
                                           if (SoundSettings.soundEnabled) {
                                               SlotAssets.cardManySound.play();
                                           }
                                           // Holds are fixed once Draw is tapped, so the cards
                                           // stop taking taps.
                                           for (ReelSymbolView card : cards) {
                                               card.image.setTouchable(Touchable.disabled);
                                           }
                                           dealButton.setName("Deal");
                                           dealButton.setText("Deal");
                                           dealButton.pack();

                                           int i = 0;
                                           // Each unheld place gets the next card from the front
                                           // of deck. Removing and then inserting at the same
                                           // index keeps the other four cards in their places.
                                           // Holding two cards takes three of the 47 left.
                                           for (ReelSymbolView card : cards) {
                                               if (!card.selected) {
                                                   hand.remove(i);
                                                   hand.add(i, deck.get(0));
                                                   deck.remove(0);
                                               }
                                               i += 1;
                                           }
                                           // The final hand is scored and sorted again, and held
                                           // now marks the cards that make the win.
                                           int combination = evaluateHand();

                                           switch (combination) {
                                               case 800:
                                                   queueMessage("Royal Flush", true);
                                                   queueMessage("Congratulations!", false);
                                                   // A royal flush adds serverValue straight into the
                                                   // coins on top of the usual 800 times bet, and a
                                                   // message appears only when that amount is not zero.
                                                   LevelProgress.coins += LevelProgress.serverValue;
                                                   if (LevelProgress.serverValue != 0)
                                                       queueMessage("Online Jackpot Win: " + LevelProgress.serverValue, false);
                                                   break;
                                               case 50:
                                                   queueMessage("Straight Flush", true);
                                                   // A straight flush adds the whole jackpot straight
                                                   // into the coins, and the jackpot then starts again
                                                   // at the level times 100.
                                                   LevelProgress.coins += LevelProgress.jackpot;
                                                   queueMessage("Jackpot Win: " + LevelProgress.jackpot, false);
                                                   LevelProgress.jackpot = LevelProgress.level * 100;
                                                   break;
                                               case 25:
                                                   queueMessage("Four of a Kind", true);
                                                   break;
                                               case 10:
                                                   queueMessage("Full House", true);
                                                   break;
                                               case 7:
                                                   queueMessage("Flush", true);
                                                   break;
                                               case 5:
                                                   queueMessage("Straight", true);
                                                   break;
                                               case 4:
                                                   queueMessage("Three of a Kind", true);
                                                   break;
                                               case 3:
                                                   queueMessage("Two Pair", true);
                                                   break;
                                               case 1:
                                                   queueMessage("High Pair", true);
                                                   break;
                                               default:
                                                   queueMessage("No Hand", true);
                                                   break;
                                           }
                                           // Multipliers 1, 3 and 4 get the small coin sound, 5, 7
                                           // and 10 the bonus sound, and 25 or more also start the
                                           // big-win music while the background music is muted;
                                           // render turns it back up once the big-win music stops.
                                           if (SoundSettings.soundEnabled && combination != 0) {
                                               if (combination < 5) {
                                                   SlotAssets.coinFewSound.play();
                                               } else if (combination < 25) {
                                                   SlotAssets.bonusWinSound.play();
                                               } else {
                                                   SlotAssets.bonusWinSound.play();
                                                   if (SoundSettings.musicAvailable) {
                                                       SlotAssets.bigWinMusic.play();
                                                       SlotAssets.backgroundMusic.setVolume(0);
                                                   }
                                               }
                                           }
                                           if (combination > 0) {
                                               queueMessage("Win: " + combination * bet, true);
                                           }
                                           // For example a flush at a bet of 25 gives 7 * 25 =
                                           // 175, and no hand gives 0.
                                           winnings = combination * bet;
                                           // A win switches the buttons to Double and Pay Out and
                                           // leaves the slider locked; the round now ends through
                                           // Pay Out or a lost double-up.
                                           if (winnings > 0) {
                                               maxBetButton.setText("Double");
                                               maxBetButton.setName("Double");
                                               dealButton.setText("Pay Out");
                                               dealButton.setName("Pay Out");
                                               betLabel.setVisible(false);
                                               dealButton.pack();
                                               maxBetButton.setTouchable(Touchable.enabled);
                                           } else {
                                               // With no win the round is over, so the bet controls
                                               // are released straight away for the next Deal.
                                               maxBetButton.setTouchable(Touchable.enabled);
                                               betSlider.setTouchable(Touchable.enabled);
                                           }
                                           i = 0;
                                           for (ReelSymbolView card : cards) {
                                               card.image.setDrawable(SlotAssets.cardDrawables[hand.get(i)]);
                                               card.image.addAction(Actions.alpha(1.0f));
                                               card.image.setPosition(card.image.getX(), cardBaseY);
                                               card.selected = false;


                                               if (held[i]) {
                                                   // moveTo without a duration places the scoring card
                                                   // raised at once, showing which cards made the hand.
                                                   card.image.addAction(Actions.moveTo(card.image.getX(), cardBaseY + 45));
                                                   card.selected = true;
                                               }

                                               i += 1;
                                           }
                                       } else if (dealButton.getName().equals("Pay Out")) {
                                           // Shows card backs, moves the winnings into the coins
                                           // and progress, and puts every control back into Deal
                                           // state.
                                           if (SoundSettings.soundEnabled) {
                                               SlotAssets.coinFewSound.play();
                                           }
                                           for (ReelSymbolView card : cards) {
                                               card.image.setDrawable(SlotAssets.cardBackDrawable);
                                               card.image.setPosition(card.image.getX(), cardBaseY);
                                               card.selected = false;
                                           }
                                           messageQueue.clear();
                                           queueMessage("Cash Out: " + winnings, true);
                                           LevelProgress.coins += winnings;
                                           LevelProgress.updateProgress(winnings);
                                           winnings = 0;
                                           maxBetButton.setText("Max Bet");
                                           maxBetButton.setName("Max Bet");
                                           maxBetButton.pack();
                                           betLabel.setVisible(true);
                                           maxBetButton.setTouchable(Touchable.enabled);
                                           betSlider.setTouchable(Touchable.enabled);
                                           dealButton.setName("Deal");
                                           dealButton.setText("Deal");
                                           dealButton.pack();
                                           // Clearing held stops resize from raising the face-down
                                           // cards after the round.
                                           Arrays.fill(held, false);
                                       }

                                   }
                               }
        );

        // Adds the toolbar, displays and buttons to mainStage; resize sets their positions and
        // shows or hides each one by orientation.
        mainStage.addActor(new Image(SlotAssets.toolbarDrawable));
        mainStage.addActor(topPortraitImage);
        mainStage.addActor(payTableButton);
        mainStage.addActor(backButtonImage);
        mainStage.addActor(displayTopImage);
        mainStage.addActor(displayImage);
        mainStage.addActor(betInfoDisplayImage);
        mainStage.addActor(frameImage);
        mainStage.addActor(winTitleLabel);
        mainStage.addActor(betSlider);
        betSlider.setWidth(140);
        mainStage.addActor(maxBetButton);
        mainStage.addActor(betDisplayImage);
        // The bar is 480 wide; fixed cells of 46, 106, 268 and 44 place the win and bet labels
        // over their display images, and the expanding cells take whatever width is left.
        buttonTable.setSize(480, 34);
        buttonTable.add().width(46);
        buttonTable.add(winAmountLabel).width(106).top();
        winAmountLabel.setAlignment(Align.center);
        buttonTable.add().width(268).expandX();
        betLabel.setAlignment(Align.center);
        buttonTable.add(betLabel).width(44);
        buttonTable.add().expandX();
        mainStage.addActor(buttonTable);
        infoTable.setSize(320, 34);
        infoTable.add().width(46);
        infoTable.add(winInfoLabel).width(106);
        winInfoLabel.setAlignment(Align.center);
        infoTable.add().width(75);
        infoTable.add(betInfoLabel).width(87);
        betInfoLabel.setAlignment(0, Align.center);
        infoTable.add().expandX();
        mainStage.addActor(infoTable);
        mainStage.addActor(dealButton);

        if (Crypto.debug) {
            buttonTable.debug();
        }

        // Cards start face down at x = cardWidth * i on gameStage, which is drawn only while the
        // card table is active.
        for (int i = 0; i < 5; i++) {
            cards.add(new ReelSymbolView(this, new Image(SlotAssets.cardBackDrawable)));
            cards.get(i).image.setPosition(cardWidth * i, cardBaseY);
            gameStage.addActor(cards.get(i).image);
            cards.get(i).image.setSize(cardWidth, cardHeight);
        }
        for (ReelSymbolView card : cards) {
            // A card's state chooses what a tap does: 0 toggles a hold during Deal and Draw, 1
            // reveals a face-down card during double-up.
            card.image.addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    // A held card is raised 45 pixels at full alpha, an unheld one lowered and
                    // dimmed; selected is what Draw reads to keep a card.
                    if (card.state == 0) {
                        if (SoundSettings.soundEnabled) {
                            SlotAssets.cardFewSound.play();
                        }
                        if (card.selected) {
                            card.image.addAction(Actions.moveTo(card.image.getX(), cardBaseY, 0.15f));
                            card.image.addAction(Actions.alpha(0.85f));
                            card.selected = false;
                        } else {
                            card.image.addAction(Actions.moveTo(card.image.getX(), cardBaseY + 45, 0.15f));
                            card.image.addAction(Actions.alpha(1.0f));
                            card.selected = true;
                        }
                    } else if (card.state == 1) {
                        // A card already revealed or dealt face up has selected set to true, so it
                        // can't be picked twice.
                        if (!card.selected) {
                            messageQueue.clear();
                            // This loop's card hides the tapped card only inside the loop; after
                            // it, card refers to the tapped card again.
                            for (ReelSymbolView card : cards) {
                                card.image.setTouchable(Touchable.disabled);
                            }
                            if (SoundSettings.soundEnabled) {
                                SlotAssets.cardFewSound.play();
                            }
                            card.image.setDrawable(SlotAssets.cardDrawables[card.cardNumber]);
                            card.selected = true;

                            //winning condition
                            if (card.rank > hand.get(0) % 13) {
                                if (SoundSettings.soundEnabled) {
                                    SlotAssets.cardFewSound.play();
                                }
                                // Winnings double each time, for example 175 becomes 350; the
                                // buttons stay as Double and Pay Out so the player can risk it
                                // again or collect.
                                winnings *= 2;
                                queueMessage("Win: " + winnings, true);
                                queueMessage("Collect or Double Again", false);
                                dealButton.setTouchable(Touchable.enabled);
                                maxBetButton.setTouchable(Touchable.enabled);
                            } else if (card.rank == hand.get(0) % 13) {
                                queueMessage("Draw", true);
                                queueMessage("Collect or Double Again", false);
                                dealButton.setTouchable(Touchable.enabled);
                                maxBetButton.setTouchable(Touchable.enabled);
                            } else {
                                // A lower card loses the whole pending win and the controls go
                                // straight back to Deal state.
                                winnings = 0;
                                queueMessage("Win: 0", true);
                                maxBetButton.setText("Max Bet");
                                maxBetButton.setName("Max Bet");
                                maxBetButton.pack();
                                betLabel.setVisible(true);
                                dealButton.setTouchable(Touchable.enabled);
                                maxBetButton.setTouchable(Touchable.enabled);
                                betSlider.setTouchable(Touchable.enabled);
                                dealButton.setName("Deal");
                                dealButton.setText("Deal");
                                dealButton.pack();
                            }
                        }
                    }
                }
            });
        }
        // Leaves a shuffled deck ready at startup; Deal and Double still shuffle again before
        // dealing.
        shuffleDeck();

        if (Crypto.debug) {
            for (int card : deck) {
                System.out.print(card + " ");
            }
            System.out.print("\n");
        }

        // The cards ignore taps until Deal makes them touchable.
        for (ReelSymbolView card : cards) {
            card.image.setTouchable(Touchable.disabled);
        }
    }

    @Override
    public final void resize(int w, int h) {
        super.resize(w, h);

        // Landscape uses wide card slots (96x135). Portrait uses smaller cards (64x90) stacked
        // above an info strip and hides the bottom button bar.
        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            cardWidth = 96;
            cardHeight = 135;
            cardBaseY = 45;
            screenDimImage.setPosition(0, -230);
            displayImage.setPosition(30, 0);
            frameImage.setPosition(5, 0);
            winTitleLabel.setPosition(11, 4);
            betDisplayImage.setPosition(425, 0);
            betSlider.setPosition(165, 8);
            maxBetButton.setPosition(310, 0);
            buttonTable.setPosition(0, 0);
            dealButton.setPosition(385, 0);
            backButtonImage.setPosition(5, 290);
            backButtonImage.setVisible(true);
            payTableButton.setPosition(390, 285);
            buttonTable.setVisible(true);
            betDisplayImage.setVisible(true);
            displayTopImage.setVisible(false);
            topPortraitImage.setVisible(false);
            infoTable.setVisible(false);
            betInfoDisplayImage.setVisible(false);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            cardWidth = 64;
            cardHeight = 90;
            cardBaseY = 90;
            topPortraitImage.setPosition(0, 36);
            infoTable.setPosition(0, 36);
            backButtonImage.setPosition(5, 380);
            screenDimImage.setPosition(0, -70);
            displayImage.setPosition(30, 36);
            frameImage.setPosition(5, 36);
            winTitleLabel.setPosition(11, 40);
            displayTopImage.setPosition(268, 36);
            dealButton.setPosition(160, 36);
            betInfoDisplayImage.setPosition(193, 36);
            maxBetButton.setPosition(90, 0);
            payTableButton.setPosition(5, 0);
            betSlider.setPosition(165, 8);
            topPortraitImage.setVisible(true);
            infoTable.setVisible(true);
            betInfoDisplayImage.setVisible(true);
            displayTopImage.setVisible(true);
            buttonTable.setVisible(false);
            betDisplayImage.setVisible(false);
            if (Crypto.debug) {
                infoTable.debug();
            }
        }

        for (int i = 0; i < 5; i++) {
            int yOffset;
            // A card is drawn raised if it is held, picked or dealt in double-up (state 1), or
            // marked in held, so a layout change keeps the round's look.
            if (cards.get(i).selected || cards.get(i).state == 1 || held[i]) {
                yOffset = 45;
            } else {
                yOffset = 0;
            }
            cards.get(i).image.setPosition(cardWidth * i, yOffset + cardBaseY);
            cards.get(i).image.setSize(cardWidth, cardHeight);
            // Invalidating after setSize makes the image lay out its drawable again at the new
            // card size.
            cards.get(i).image.invalidate();
        }

        // The pay table is rebuilt from scratch on every resize so its card images match the
        // orientation's card size.
        payTableStage.clear();
        leftTable.clear();
        rightTable.clear();

        scrollPane.setSmoothScrolling(true);
        // The first argument turns off horizontal scrolling and the second leaves vertical
        // scrolling on, so the pay table only scrolls up and down.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(true);

        if (LevelProgress.layoutMode == Constants.LANDSCAPE) {
            // Each row shows a sample hand by cardDrawables index, using the layout from
            // loadCardDrawables: 47 to 51 are the spade ten through ace.
            rightTable.row().size(96, 135).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[47]));
            rightTable.add(new Image(SlotAssets.cardDrawables[48]));
            rightTable.add(new Image(SlotAssets.cardDrawables[49]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardDrawables[51]));
            rightTable.row();
            rightTable.add(new Label("Royal Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet 800 + Online Jackpot", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            // Indices 30 to 34 are the heart six through ten, a straight flush.
            rightTable.add(new Image(SlotAssets.cardDrawables[30]));
            rightTable.add(new Image(SlotAssets.cardDrawables[31]));
            rightTable.add(new Image(SlotAssets.cardDrawables[32]));
            rightTable.add(new Image(SlotAssets.cardDrawables[33]));
            rightTable.add(new Image(SlotAssets.cardDrawables[34]));
            rightTable.row();
            rightTable.add(new Label("Straight Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x50 + Jackpot", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            // Indices 11, 24, 37 and 50 are the king of each suit, with a card back as the fifth
            // card.
            rightTable.add(new Image(SlotAssets.cardDrawables[11]));
            rightTable.add(new Image(SlotAssets.cardDrawables[24]));
            rightTable.add(new Image(SlotAssets.cardDrawables[37]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Four of a Kind", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x25", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            // Three jacks (22, 35, 10) with two queens (36, 49) form the full house.
            rightTable.add(new Image(SlotAssets.cardDrawables[22]));
            rightTable.add(new Image(SlotAssets.cardDrawables[35]));
            rightTable.add(new Image(SlotAssets.cardDrawables[10]));
            rightTable.add(new Image(SlotAssets.cardDrawables[36]));
            rightTable.add(new Image(SlotAssets.cardDrawables[49]));
            rightTable.row();
            rightTable.add(new Label("Full House", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x10", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[13]));
            rightTable.add(new Image(SlotAssets.cardDrawables[16]));
            rightTable.add(new Image(SlotAssets.cardDrawables[17]));
            rightTable.add(new Image(SlotAssets.cardDrawables[21]));
            rightTable.add(new Image(SlotAssets.cardDrawables[24]));
            rightTable.row();
            rightTable.add(new Label("Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x7", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            // Indices 0, 14, 28, 42 and 4 run from two to six in mixed suits, a straight that is
            // not a flush.
            rightTable.add(new Image(SlotAssets.cardDrawables[0]));
            rightTable.add(new Image(SlotAssets.cardDrawables[14]));
            rightTable.add(new Image(SlotAssets.cardDrawables[28]));
            rightTable.add(new Image(SlotAssets.cardDrawables[42]));
            rightTable.add(new Image(SlotAssets.cardDrawables[4]));
            rightTable.row();
            rightTable.add(new Label("Straight", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x5", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[10]));
            rightTable.add(new Image(SlotAssets.cardDrawables[23]));
            rightTable.add(new Image(SlotAssets.cardDrawables[36]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Three of a Kind", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x4", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[12]));
            rightTable.add(new Image(SlotAssets.cardDrawables[25]));
            rightTable.add(new Image(SlotAssets.cardDrawables[37]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Two Pair", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x3", SlotAssets.skin)).colspan(5);

            rightTable.row().size(96, 135).fillY();
            // Indices 48 and 35 are the spade and heart jacks, the lowest pair that pays.
            rightTable.add(new Image(SlotAssets.cardDrawables[48]));
            rightTable.add(new Image(SlotAssets.cardDrawables[35]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("High Pair", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x1", SlotAssets.skin)).colspan(5).padBottom(20);

            // In landscape the scroll pane shows the table in a 480 by 210 area.
            leftTable.add(this.scrollPane).width(480).height(210);
            leftTable.setPosition(240, 145);
        } else if (LevelProgress.layoutMode == Constants.PORTRAIT) {
            // Portrait builds the same nine rows at the smaller 64 by 90 card size.
            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[47]));
            rightTable.add(new Image(SlotAssets.cardDrawables[48]));
            rightTable.add(new Image(SlotAssets.cardDrawables[49]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardDrawables[51]));
            rightTable.row();
            rightTable.add(new Label("Royal Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x800 + Online Jackpot", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[30]));
            rightTable.add(new Image(SlotAssets.cardDrawables[31]));
            rightTable.add(new Image(SlotAssets.cardDrawables[32]));
            rightTable.add(new Image(SlotAssets.cardDrawables[33]));
            rightTable.add(new Image(SlotAssets.cardDrawables[34]));
            rightTable.row();
            rightTable.add(new Label("Straight Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x50 + Jackpot", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[11]));
            rightTable.add(new Image(SlotAssets.cardDrawables[24]));
            rightTable.add(new Image(SlotAssets.cardDrawables[37]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Four of a Kind", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x25", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[22]));
            rightTable.add(new Image(SlotAssets.cardDrawables[35]));
            rightTable.add(new Image(SlotAssets.cardDrawables[10]));
            rightTable.add(new Image(SlotAssets.cardDrawables[36]));
            rightTable.add(new Image(SlotAssets.cardDrawables[49]));
            rightTable.row();
            rightTable.add(new Label("Full House", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x10", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[13]));
            rightTable.add(new Image(SlotAssets.cardDrawables[16]));
            rightTable.add(new Image(SlotAssets.cardDrawables[17]));
            rightTable.add(new Image(SlotAssets.cardDrawables[21]));
            rightTable.add(new Image(SlotAssets.cardDrawables[24]));
            rightTable.row();
            rightTable.add(new Label("Flush", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x7", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[0]));
            rightTable.add(new Image(SlotAssets.cardDrawables[14]));
            rightTable.add(new Image(SlotAssets.cardDrawables[28]));
            rightTable.add(new Image(SlotAssets.cardDrawables[42]));
            rightTable.add(new Image(SlotAssets.cardDrawables[4]));
            rightTable.row();
            rightTable.add(new Label("Straight", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x5", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[10]));
            rightTable.add(new Image(SlotAssets.cardDrawables[23]));
            rightTable.add(new Image(SlotAssets.cardDrawables[36]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Three of a Kind", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x4", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[12]));
            rightTable.add(new Image(SlotAssets.cardDrawables[25]));
            rightTable.add(new Image(SlotAssets.cardDrawables[37]));
            rightTable.add(new Image(SlotAssets.cardDrawables[50]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("Two Pair", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x3", SlotAssets.skin)).colspan(5);

            rightTable.row().size(64, 90).fillY();
            rightTable.add(new Image(SlotAssets.cardDrawables[48]));
            rightTable.add(new Image(SlotAssets.cardDrawables[35]));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.add(new Image(SlotAssets.cardBackDrawable));
            rightTable.row();
            rightTable.add(new Label("High Pair", SlotAssets.skin)).colspan(5);
            rightTable.row();
            rightTable.add(new Label("Bet x1", SlotAssets.skin)).colspan(5).padBottom(20);

            // In portrait the pane is 320 by 335, using the taller screen.
            leftTable.add(this.scrollPane).width(320).height(335);
            leftTable.setPosition(160, 243);
        }

        payTableStage.addActor(leftTable);

        // rightTable was just cleared and rebuilt, so an open pay table needs it set again as the
        // widget to show the new rows.
        if (payTableButton.isChecked()) {
            scrollPane.setWidget(rightTable);
            if (LevelProgress.layoutMode == Constants.PORTRAIT) {
                backButtonImage.setVisible(false);
            }
        }
    }

    @Override
    public final void render(final float delta) {
        super.render(delta);

        if (SoundSettings.musicAvailable) {
            // A missing music object throws NullPointerException here; it is caught and printed so
            // the frame still renders.
            try {
                // Background volume goes back up once the big-win music has stopped, which ends
                // the muting set by a big win on Draw.
                if (!SlotAssets.bigWinMusic.isPlaying()) {
                    SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // loaded means the pay table is open, so payTableStage is drawn and cards on gameStage are not.
        // active means the card table, which also refreshes the labels.
        if (loaded) {
            betLabel.setText(String.valueOf((int) (betSlider.getValue())));
            backgroundStage.act(delta);
            mainStage.act(delta);
            payTableStage.act(delta);
            backgroundStage.draw();
            mainStage.draw();
            payTableStage.draw();
        } else if (active) {
            coinsLabel.setText(String.valueOf(LevelProgress.coins));
            levelLabel.setText("Level " + LevelProgress.level);
            betLabel.setText(String.valueOf((int) (betSlider.getValue())));
            winAmountLabel.setText(String.valueOf(winnings));
            betInfoLabel.setText(String.valueOf((int) (betSlider.getValue())));
            winInfoLabel.setText(String.valueOf(winnings));
            backgroundStage.act(delta);
            mainStage.act(delta);
            gameStage.act(delta);
            backgroundStage.draw();
            mainStage.draw();
            gameStage.draw();

            if (Crypto.debug) {
                Table.drawDebug(mainStage);
            }
        }
    }

    @Override
    public final boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            if (loaded) {
                resumeTable();
                payTableButton.setChecked(false);
            } else {
                LevelProgress.mode = 3;
                SlotAssets.screenSwitcher.showNextScreen();
            }
        }
        // Returning true for every key marks it handled, including keys other than Back.
        return true;
    }
}
