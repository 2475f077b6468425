/*
 * Builds the main menu: a scrolling row of game-mode tiles and a scrolling row of theme tiles on
 * gameStage, an About toggle that opens a credits overlay on menuStage, and a settings dialog
 * whose check boxes write straight into shared static settings. show() creates every actor and
 * listener once, resize() places them for the current LevelProgress.layoutMode and rebuilds the
 * two tile panels, and render() draws backgroundStage, then menuStage while menuOpen, then
 * gameStage while active, then mainStage last. The menuOpen and active flags and the set of stages
 * registered in inputMultiplexer are changed together, both in the About listener and in keyDown.
 * Tapping a mode tile stores LevelProgress.mode and switches to that game's screen. Tapping a
 * theme tile swaps the shared background atlas and records the theme's music file.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Main menu screen. It draws four stages: the shared background, the credits overlay (menuStage),
 * the game and theme pickers (gameStage), and the always-visible buttons (mainStage).
 */
public final class MenuScreen extends GameScreen {

	//Buttons
	private final Image toolbarImage = new Image(SlotAssets.toolbarDrawable);
	/**
	 * Uses the toggle style because the tap listener reads isChecked() to choose between opening
	 * and closing the credits overlay. show() replaces its text with "About", and keyDown unchecks
	 * it when BACK closes the overlay.
	 */
	final TextButton menuButton = new TextButton("Menu", SlotAssets.skin, "toggle");
	/**
	 * Its position is set only in resize(), so it sits at the default origin until the first
	 * resize call.
	 */
	private final TextButton settingsButton = new TextButton("Settings", SlotAssets.skin);
	/**
	 * Mode and action tiles. Each one gets a tap listener in show() and is placed in
	 * gameSelectTable, except where noted below.
	 */
	final Image slots3x5Image = new Image(SlotAssets.menu3x5Drawable);
	final Image slots3x3Image = new Image(SlotAssets.menu3x3Drawable);
	final Image pokerImage = new Image(SlotAssets.menuPokerMachineDrawable);
	final Image rateImage = new Image(SlotAssets.menuLeaderboardsDrawable);
	/**
	 * Added only to backDialog's content table, and only when LevelProgress.enabled is false.
	 * Otherwise it has no parent and no listener.
	 */
	final Image shareImage = new Image(SlotAssets.heyzapSubmitScoreDrawable);
	/**
	 * Same rule as shareImage: it is added to backDialog and wired up only when
	 * LevelProgress.enabled is false.
	 */
	final Image quitImage = new Image(SlotAssets.heyzapLeaderboardsDrawable);
	/**
	 * Header and footer use the same scroll drawable. They mark the tops of the mode row and the
	 * theme row, and resize() moves them per layout.
	 */
	private final Image headerImage = new Image(SlotAssets.menuScrollDrawable);
	private final Image footerImage = new Image(SlotAssets.menuScrollDrawable);
	/**
	 * Added to gameSelectTable and given a listener only when LevelProgress.enabled is false.
	 */
	final Image backImage = new Image(SlotAssets.backDrawable);
	/**
	 * Theme tiles. Each listener loads the matching theme directory's background atlas, except
	 * when that directory is already the current one.
	 */
	final Image casinoImage = new Image(SlotAssets.menuCasinoDrawable);
	final Image cinemaImage = new Image(SlotAssets.menuCinemaDrawable);
	final Image halloweenImage = new Image(SlotAssets.menuHalloweenDrawable);
	final Image holidayImage = new Image(SlotAssets.menuHolidayDrawable);
	final Image beachImage = new Image(SlotAssets.menuBeachDrawable);
	/**
	 * Captions are added as the first cell of their tables before defaults() is set, so they do
	 * not get the 25 pixel side padding or the fillX that the tiles get.
	 */
	private final Image gameSelectCaption = new Image(SlotAssets.menuModeDrawable);
	private final Image backgroundCaption = new Image(SlotAssets.menuThemeDrawable);

	//Scroll panes
	private final Table gameSelectTable = new Table();
	/**
	 * gameSelectScroll wraps gameSelectTable. gameSelectPanel holds the scroll pane, and resize()
	 * empties and refills it with the size for the current layout.
	 */
	private final ScrollPane gameSelectScroll = new ScrollPane(gameSelectTable, SlotAssets.skin);
	private final Table gameSelectPanel = new Table();
	private final Table backgroundTable = new Table();
	/**
	 * Same three-level structure for the theme row: table of tiles, horizontal scroll pane, and a
	 * panel that resize() rebuilds.
	 */
	private final ScrollPane backgroundScroll = new ScrollPane(backgroundTable, SlotAssets.skin);
	private final Table backgroundPanel = new Table();

	//Dialogs
	final Dialog settingsDialog = new Dialog("", SlotAssets.skin, "dialog");
	/**
	 * Its button, key binding and content are added only when LevelProgress.enabled is false.
	 * Otherwise it stays empty.
	 */
	final Dialog backDialog = new Dialog("", SlotAssets.skin, "dialog");

	//Menu items
	final Stage menuStage = new Stage(480.0F, 320.0F, false, batch);
	/**
	 * True while the credits overlay is open. render() draws menuStage only then, and keyDown uses
	 * it to choose between closing the overlay and exiting the app.
	 */
	boolean menuOpen = false;

	//Credits
	final ScrollPane creditsScroll = new ScrollPane(null, SlotAssets.skin);
	private final Table creditsTable = new Table();
	final Table creditsPanel = new Table();
	/**
	 * Landscape version of the credits, laid out as two text columns in a 480 pixel wide pane.
	 */
	final ScrollPane creditsScrollWide = new ScrollPane(null, SlotAssets.skin);
	private final Table creditsTableWide = new Table();
	final Table creditsPanelWide = new Table();

	/**
	 * Only hands the game to GameScreen. All actors and listeners are built in show().
	 */
	public MenuScreen(SlotGame game) {
		super(game);
	}

	@Override
	public void show() {
		// The base show() runs first. The stages, background, batch, screenDimImage and
		// inputMultiplexer used below are inherited from GameScreen.
		super.show();
		// Stops the tracks the game screens may have left running. If any of them is null, the
		// NullPointerException is caught and printed, and any stop() after it in the block is
		// skipped.
		try {
			SlotAssets.bigWinMusic.stop();
			SlotAssets.spinMusic.stop();
			SlotAssets.freeSpinMusic.stop();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
		//Add input processor
		inputMultiplexer.addProcessor(gameStage);

		// Loads the current theme's atlas only when none is loaded yet. Later theme changes
		// replace it in the theme tile listeners.
		if(SlotAssets.backgroundAtlas == null) {
			SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
		}
		
		//Background image
		backgroundStage.addActor(background);

		// Labels
		// Vertical
		Label audionautixLabel = new Label("www.audionautix.com", SlotAssets.skin);	
		// Narrow-layout credit labels. Each one gets a tap listener that passes a fixed link
		// string to platformHelper.showMessage.
		Label pacdvLabel = new Label("www.pacdv.com", SlotAssets.skin);
		Label banzaitokyoLabel = new Label("www.banzaitokyo.com", SlotAssets.skin);
		Label designContestLabel = new Label("www.designcontest.com", SlotAssets.skin);
		Label yooThemeLabel = new Label("icons.yootheme.com", SlotAssets.skin);
		Label charlesLabel = new Label("Henry", SlotAssets.skin);
		Label petShopLabel = new Label("www.petshopboxstudio.com", SlotAssets.skin);
		Label jwlohLabel = new Label("~pixelfox", SlotAssets.skin);
		Label smashingLabel = new Label("www.smashingmagazine.com", SlotAssets.skin);
		Label nikolayLabel = new Label("Pavel Orlov", SlotAssets.skin);
		Label mericgLabel = new Label("STARGFX", SlotAssets.skin);
		Label timLabel = new Label("Tom Becker", SlotAssets.skin);
		Label pienLabel = new Label("Anke Jansen", SlotAssets.skin);
		Label mohsenLabel = new Label("~nightbrush", SlotAssets.skin);
		Label iconedenLabel = new Label("www.iconeden.com", SlotAssets.skin);
		Label silvershoeLabel = new Label("Bluefeather", SlotAssets.skin);
		Label pelfusionLabel = new Label("www.pelfusion.com", SlotAssets.skin);
		Label geertsmaLabel = new Label("Pieter de Vries", SlotAssets.skin);
		Label proycontecLabel = new Label("Proycontec", SlotAssets.skin);
		Label casaLabel = new Label("seashellhouse", SlotAssets.skin);
		Label succoLabel = new Label("www.succodesign.it", SlotAssets.skin);
		Label jaycyLabel = new Label("Rosa Mendoza", SlotAssets.skin);
		Label iconshockLabel = new Label("www.iconshock.com", SlotAssets.skin);
		Label hqtextureLabel = new Label("www.hqtexture.com", SlotAssets.skin);

		// setScrollingDisabled(true, false) turns off horizontal scrolling and keeps vertical
		// scrolling, so the long credit list scrolls up and down only.
		creditsScroll.setSmoothScrolling(true);
		creditsScroll.setScrollingDisabled(true, false);
		creditsScroll.setFadeScrollBars(true);

		// Event handlers
		hqtextureLabel.addListener(new ActorGestureListener() {
			// ActorGestureListener.tap fires on touch up after a short press. The count and button
			// values are ignored here, so repeated taps each call showMessage again.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.hqtexture.com");
			}			
		});

		jaycyLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://rmendoza.example");
			}			
		});

		iconshockLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.iconshock.com ");
			}			
		});

		proycontecLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.proycontec.es");
			}			
		});

		casaLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.vecteezy.com/");
			}			
		});

		succoLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.succodesign.it");
			}			
		});

		audionautixLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.audionautix.com");
			}			
		});


		pacdvLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pacdv.com");
			}			
		});

		banzaitokyoLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.banzaitokyo.com");
			}			
		});

		designContestLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.designcontest.com");
			}			
		});

		yooThemeLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://icons.yootheme.com");		
			}			
		});

		petShopLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.petshopboxstudio.com");		
			}			
		});

		charlesLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.snap2objects.com/");
			}			
		});

		jwlohLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://pixelfox.example");		
			}			
		});

		smashingLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.smashingmagazine.com/");
			}			
		});

		nikolayLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.orlovdesign.example");		
			}			
		});

		mericgLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://stargfx.example/");		
			}			
		});

		timLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.poker-online.com/");		
			}			
		});

		pienLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.ankejansen.example/");		
			}			
		});

		mohsenLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://nightbrush.example/gallery");		
			}			
		});

		iconedenLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.iconeden.com/");		
			}			
		});

		silvershoeLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://bluefeather.example");		
			}			
		});

		pelfusionLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pelfusion.com");		
			}			
		});

		geertsmaLabel.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pieterdevries.example");		
			}			
		});

		//Vertical credits list

		creditsTable.add(new Image(SlotAssets.barDrawable)).colspan(2).width(320);
		// The three header rows set colspan(2) on their own cells because defaults() has not been
		// set yet. The bar images are fixed at 320 pixels wide, which matches the pane width.
		creditsTable.row();
		creditsTable.add(new Label("Credits", SlotAssets.skin)).top().colspan(2);
		creditsTable.row();
		creditsTable.add(new Image(SlotAssets.barDrawable)).colspan(2).width(320);
		// defaults() applies only to cells added after this call, so every credit cell from here
		// on spans both columns and the table stays one entry wide.
		creditsTable.defaults().colspan(2);
		creditsTable.row();
		// Section headings get 15 pixels above and below to set them apart from the entries.
		creditsTable.add(new Label("Music: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		creditsTable.row();
		creditsTable.add(audionautixLabel).left();
		creditsTable.row();
		creditsTable.add(new Label("Sound: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		creditsTable.row();
		creditsTable.add(pacdvLabel).left();
		creditsTable.row();
		creditsTable.add(new Label("Images: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		// From here, cells are also left aligned by default. The explicit left() calls above were
		// needed because these defaults did not exist yet.
		creditsTable.defaults().left();
		// row().padBottom sets the bottom padding for every cell in the new row. A padBottom on a
		// single cell, as used further down, sets it for that cell only.
		creditsTable.row().padBottom(5);
		creditsTable.add(new Label("artist@mail.example", SlotAssets.skin));
		creditsTable.row().padBottom(20);
		creditsTable.add(new Label("Red Dice Background", SlotAssets.skin));
		creditsTable.row().padBottom(5);
		creditsTable.add(banzaitokyoLabel);
		creditsTable.row();
		creditsTable.add(new Label("Casino Reels", SlotAssets.skin));
		creditsTable.row().padBottom(20);
		// Most entries put a link label over one or more asset names, with 20 pixels under the
		// last name to separate it from the next entry.
		creditsTable.add(new Label("Launcher", SlotAssets.skin)).padBottom(20);
		creditsTable.row().padBottom(5);
		creditsTable.add(designContestLabel);
		creditsTable.row();
		creditsTable.add(new Label("Casino Reels", SlotAssets.skin));
		creditsTable.row().padBottom(20);
		creditsTable.add(new Label("Launcher", SlotAssets.skin)).padBottom(20);
		creditsTable.row().padBottom(5);
		creditsTable.add(petShopLabel);
		creditsTable.row();
		creditsTable.add(new Label("Haunted House Background", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(yooThemeLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Cat", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(charlesLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Playing Cards", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(jwlohLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Share Icons", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(smashingLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Halloween Reels", SlotAssets.skin));
		creditsTable.row();
		creditsTable.add(new Label("Cinema Reels", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(nikolayLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Cinema Reels", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(mericgLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Cinema Background", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(timLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Strawberry Reels", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(pienLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Halloween Reels", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(mohsenLabel).padBottom(5);
		creditsTable.row();
		creditsTable.add(new Label("Gift Boxes", SlotAssets.skin));
		creditsTable.row();
		creditsTable.add(new Label("Treasure Chest", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(iconedenLabel);
		creditsTable.row();
		creditsTable.add(new Label("Holiday Reels", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(silvershoeLabel);
		creditsTable.row();
		creditsTable.add(new Label("Purple Snowy BG", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(pelfusionLabel);
		creditsTable.row();
		creditsTable.add(new Label("Mistletoe", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(geertsmaLabel);
		creditsTable.row();
		creditsTable.add(new Label("Blue Snowy BG", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(proycontecLabel);
		creditsTable.row();
		creditsTable.add(new Label("Shell", SlotAssets.skin));
		creditsTable.row();
		creditsTable.add(new Label("Sand Castle", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(casaLabel);
		creditsTable.row();
		creditsTable.add(new Label("Surfing Card Back", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(succoLabel);
		creditsTable.row();
		creditsTable.add(new Label("Beach Icons", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(jaycyLabel);
		creditsTable.row();
		creditsTable.add(new Label("Coconut", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(iconshockLabel);
		creditsTable.row();
		creditsTable.add(new Label("Ship", SlotAssets.skin)).padBottom(20);
		creditsTable.row();
		creditsTable.add(hqtextureLabel);
		creditsTable.row();
		creditsTable.add(new Label("Bamboo Frame", SlotAssets.skin)).padBottom(20);

		// Attaches the finished table to the pane that was constructed empty.
		creditsScroll.setWidget(creditsTable);
		// The pane is fixed at 320 by 370. The table inside can be taller, and that height is what
		// makes the pane scroll.
		creditsPanel.add(creditsScroll).width(320).height(370);
		// The panel itself is never given a size, so it centres its 320 by 370 cell on this point.
		// That puts the pane at x 0 to 320 and y 40 to 410 in the 320 by 480 portrait viewport.
		creditsPanel.setPosition(160, 225);
		// Both credit panels live on menuStage. The About listener and resize() toggle visibility
		// to pick one.
		menuStage.addActor(creditsPanel);

		// Horizontal
		Label audionautixLabelWide = new Label("www.audionautix.com", SlotAssets.skin);	
		// Separate label instances for the wide table. A scene2d actor can have only one parent,
		// so adding the narrow labels here would pull them out of creditsTable.
		Label pacdvLabelWide = new Label("www.pacdv.com", SlotAssets.skin);
		Label banzaitokyoLabelWide = new Label("www.banzaitokyo.com", SlotAssets.skin);
		Label designContestLabelWide = new Label("www.designcontest.com", SlotAssets.skin);
		Label yooThemeLabelWide = new Label("icons.yootheme.com", SlotAssets.skin);
		Label charlesLabelWide = new Label("Henry", SlotAssets.skin);
		Label petShopLabelWide = new Label("www.petshopboxstudio.com", SlotAssets.skin);
		Label jwlohLabelWide = new Label("~pixelfox", SlotAssets.skin);
		Label smashingLabelWide = new Label("www.smashingmagazine.com", SlotAssets.skin);
		Label nikolayLabelWide = new Label("Pavel Orlov", SlotAssets.skin);
		Label mericgLabelWide = new Label("STARGFX", SlotAssets.skin);
		Label timLabelWide = new Label("Tom Becker", SlotAssets.skin);
		Label pienLabelWide = new Label("Anke Jansen", SlotAssets.skin);
		Label mohsenLabelWide = new Label("~nightbrush", SlotAssets.skin);
		Label iconedenLabelWide = new Label("www.iconeden.com", SlotAssets.skin);
		Label silvershoeLabelWide = new Label("Bluefeather", SlotAssets.skin);
		Label pelfusionLabelWide = new Label("www.pelfusion.com", SlotAssets.skin);
		Label geertsmaLabelWide = new Label("Pieter de Vries", SlotAssets.skin);
		Label proycontecLabelWide = new Label("Proycontec", SlotAssets.skin);
		Label casaLabelWide = new Label("seashellhouse", SlotAssets.skin);
		Label succoLabelWide = new Label("www.succodesign.it", SlotAssets.skin);
		Label jaycyLabelWide = new Label("Rosa Mendoza", SlotAssets.skin);
		Label iconshockLabelWide = new Label("www.iconshock.com", SlotAssets.skin);
		Label hqtextureLabelWide = new Label("www.hqtexture.com", SlotAssets.skin);

		// Same scroll behaviour as the narrow pane: vertical only, smooth, with fading scroll
		// bars.
		creditsScrollWide.setSmoothScrolling(true);
		creditsScrollWide.setScrollingDisabled(true, false);
		creditsScrollWide.setFadeScrollBars(true);

		// Event handlers
		hqtextureLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.hqtexture.com");
			}			
		});

		jaycyLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://rmendoza.example");
			}			
		});

		iconshockLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.iconshock.com ");
			}			
		});

		proycontecLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.proycontec.es");
			}			
		});

		casaLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.vecteezy.com/");
			}			
		});

		succoLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.succodesign.it");
			}			
		});

		audionautixLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.audionautix.com");
			}			
		});


		pacdvLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pacdv.com");
			}			
		});

		banzaitokyoLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.banzaitokyo.com");
			}			
		});

		designContestLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.designcontest.com");
			}			
		});

		yooThemeLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://icons.yootheme.com");		
			}			
		});

		petShopLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.petshopboxstudio.com");		
			}			
		});

		charlesLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.snap2objects.com/");
			}			
		});

		jwlohLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://pixelfox.example");		
			}			
		});

		smashingLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.smashingmagazine.com/");
			}			
		});

		nikolayLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.orlovdesign.example");		
			}			
		});

		mericgLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://stargfx.example/");		
			}			
		});

		timLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.poker-online.com/");		
			}			
		});

		pienLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.ankejansen.example/");		
			}			
		});

		mohsenLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://nightbrush.example/gallery");		
			}			
		});

		iconedenLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.iconeden.com/");		
			}			
		});

		silvershoeLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://bluefeather.example");		
			}			
		});

		pelfusionLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pelfusion.com");		
			}			
		});

		geertsmaLabelWide.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SlotGame.platformHelper.showMessage("http://www.pieterdevries.example");		
			}			
		});

		// Horizontal credits list

		creditsTableWide.row();
		// Header rows span four columns. Body cells span two each under the defaults set below, so
		// every entry row holds a link cell on the left and an asset cell on the right.
		creditsTableWide.add(new Image(SlotAssets.barDrawable)).colspan(4);
		creditsTableWide.row();
		creditsTableWide.add(new Label("Credits", SlotAssets.skin)).top().colspan(4);
		creditsTableWide.row();
		creditsTableWide.add(new Image(SlotAssets.barDrawable)).colspan(4);
		creditsTableWide.row();
		// Set before the Music heading is added, so the heading cells and all cells after them
		// take colspan 2.
		creditsTableWide.defaults().colspan(2);
		creditsTableWide.add(new Label("Music: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		creditsTableWide.row();
		creditsTableWide.add(audionautixLabelWide).left();
		creditsTableWide.row();
		creditsTableWide.add(new Label("Sound: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		creditsTableWide.row();
		creditsTableWide.add(pacdvLabelWide).left();
		creditsTableWide.row();
		creditsTableWide.add(new Label("Images: ", SlotAssets.skin)).left().pad(15, 0, 15, 0);
		// Left alignment plus 15 pixels of right padding keeps the link column apart from the
		// asset column.
		creditsTableWide.defaults().left().padRight(15);

		// Both cells of this row get the 20 pixel bottom padding from the row defaults.
		creditsTableWide.row().padBottom(20);
		creditsTableWide.add(new Label("artist@mail.example", SlotAssets.skin));
		creditsTableWide.add(new Label("Red Dice Background", SlotAssets.skin));

		creditsTableWide.row();
		creditsTableWide.add(banzaitokyoLabelWide);
		creditsTableWide.add((new Label("Casino Reels", SlotAssets.skin)));


		creditsTableWide.row();
		// An empty cell fills the link column, so a second asset name for the same entry lines up
		// under the previous row's asset column.
		creditsTableWide.add();
		creditsTableWide.add(new Label("Launcher", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(designContestLabelWide);
		creditsTableWide.add(new Label("Casino Reels", SlotAssets.skin));

		creditsTableWide.row();
		creditsTableWide.add();
		creditsTableWide.add(new Label("Launcher", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		// Single-asset entries put the 20 pixel gap on both cells, because an uneven gap would
		// misalign the two columns' rows.
		creditsTableWide.add(petShopLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Haunted House Background", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(yooThemeLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Cat", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(charlesLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Playing Cards", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(jwlohLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Share Icons", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(smashingLabelWide);
		creditsTableWide.add(new Label("Halloween Reels", SlotAssets.skin));

		creditsTableWide.row();
		creditsTableWide.add();
		creditsTableWide.add(new Label("Cinema Reels", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(nikolayLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Cinema Reels", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(mericgLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Cinema Background", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(timLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Strawberry Reels", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(pienLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Halloween Reels", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(mohsenLabelWide);
		creditsTableWide.add(new Label("Gift Boxes", SlotAssets.skin));

		creditsTableWide.row();
		creditsTableWide.add();
		creditsTableWide.add(new Label("Treasure Chest", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(iconedenLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Holiday Reels", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(silvershoeLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Purple Snowy BG", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(pelfusionLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Mistletoe", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(geertsmaLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Blue Snowy BG", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(proycontecLabelWide);
		creditsTableWide.add(new Label("Sand Castle", SlotAssets.skin));

		creditsTableWide.row();
		creditsTableWide.add();
		creditsTableWide.add(new Label("Shell", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(casaLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Surfing Card Back", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(succoLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Beach Icons", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(jaycyLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Coconut", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(iconshockLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Ship", SlotAssets.skin)).padBottom(20);

		creditsTableWide.row();
		creditsTableWide.add(hqtextureLabelWide).padBottom(20);
		creditsTableWide.add(new Label("Bamboo Frame", SlotAssets.skin)).padBottom(20);

		// Attaches the finished two-column table to the wide pane.
		creditsScrollWide.setWidget(creditsTableWide);
		// Worked placement: the 480 by 250 cell is centred on (240, 125), so it spans x 0 to 480
		// and y 0 to 250 in the 480 by 320 landscape viewport.
		creditsPanelWide.add(creditsScrollWide).width(480).height(250);
		creditsPanelWide.setPosition(240, 125);

		// Added alongside creditsPanel. Its visibility flag, not its presence, decides whether it
		// is seen.
		menuStage.addActor(creditsPanelWide);

		//Footer image.
		gameStage.addActor(footerImage);

		// The reverse of the credits panes: horizontal scrolling only, so the theme tiles scroll
		// sideways.
		backgroundScroll.setSmoothScrolling(true);
		backgroundScroll.setScrollingDisabled(false, true);
		backgroundScroll.setFadeScrollBars(true);
		backgroundTable.add(backgroundCaption);
		// From here, each tile gets 25 pixels on the left and right and fills its cell's width.
		// The caption added just before is not affected.
		backgroundTable.defaults().pad(0, 25, 0, 25).fillX();
		backgroundTable.add(holidayImage);
		backgroundTable.add(casinoImage);
		backgroundTable.add(halloweenImage);
		backgroundTable.add(beachImage);
		backgroundTable.add(cinemaImage);

		// Added to gameStage while still empty. resize() puts the scroll pane into it with
		// layout-specific dimensions.
		gameStage.addActor(backgroundPanel);

		// Draws table layout outlines for this panel when Crypto.debug is set.
		if(Crypto.debug) backgroundPanel.debug();

		//Logo image
		toolbarImage.setPosition(0, 0);
		// Sits at the origin on mainStage. resize() shows it in portrait and hides it in
		// landscape.
		mainStage.addActor(toolbarImage);

		//Menu button
		menuButton.setPosition(5, 285);
		// The text is replaced after construction, and pack() then resizes the button to fit the
		// new text.
		menuButton.setText("About");
		menuButton.pack();

		//3x3 mode
		slots3x3Image.addListener(new ActorGestureListener() {
			// Mode tiles set LevelProgress.mode (0 here, 1 and 2 for the other tiles; keyDown uses
			// 3 before exiting). On Android the current theme name is stored under the mode's name
			// as a preference, and then a new screen instance is opened.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				LevelProgress.mode = 0;
				ImageEffects.pulseImage(slots3x3Image);
				if(Gdx.app.getType() == ApplicationType.Android)
					SlotGame.platformHelper.putPreference("3x3 Slots", ThemeSelector.theme);
				// libGDX's Game.setScreen calls hide() on this screen, and hide() disposes
				// menuStage.
				game.setScreen(new SlotMachineScreen(game));
			}
		});

		//3x5 mode
		slots3x5Image.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				LevelProgress.mode = 1;
				ImageEffects.pulseImage(slots3x5Image);
				if(Gdx.app.getType() == ApplicationType.Android)
					SlotGame.platformHelper.putPreference("3x5 Slots", ThemeSelector.theme);
				game.setScreen(new SlotScreen(game));
			}
		});

		//Poker mode
		pokerImage.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				LevelProgress.mode = 2;
				ImageEffects.pulseImage(pokerImage);
				if(Gdx.app.getType() == ApplicationType.Android)
					SlotGame.platformHelper.putPreference("Poker Machine", ThemeSelector.theme);
				game.setScreen(new PokerScreen(game));
			}
		});

		//Beach theme
		beachImage.addListener(new ActorGestureListener() {
			// The pulse effect runs on every tap, but the reload happens only when the tapped
			// theme differs from LevelProgress.themeDir. Tapping the current theme therefore keeps
			// its atlas and drawables.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(beachImage);						
				// Example: with themeDir "data/casino/", tapping this tile sets themeDir to
				// "data/beach/" and the atlas path becomes "data/beach/BG.atlas".
				if(!LevelProgress.themeDir.equals("data/beach/")) {
					LevelProgress.themeDir = "data/beach/";
					ThemeSelector.theme = "Beach";
					LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
					// The old atlas is disposed before it is replaced so its textures are
					// released. backgroundAtlas is null only if no atlas has been loaded yet.
					if(SlotAssets.backgroundAtlas != null) {
						SlotAssets.backgroundAtlas.dispose();
					}
					SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
					// Both regions are wrapped each time, so either orientation can be shown later
					// without reloading the atlas.
					SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
					SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));
					// The portrait layout takes the BG1 region and any other layout takes BG2. The
					// background is then packed to the new region's size.
					if(LevelProgress.layoutMode == Constants.PORTRAIT) background.setDrawable(SlotAssets.bg1Drawable);
					else background.setDrawable(SlotAssets.bg2Drawable);
					background.pack();
					// Only the file handle is stored. No music is loaded or played here, so the
					// new track takes effect wherever bgmFile is read next.
					LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");
				}
			}
		});

		//Holiday theme
		holidayImage.addListener(new ActorGestureListener() {
			// Same reload steps as the beach tile, using the holiday directory and theme name.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(holidayImage);						
				if(!LevelProgress.themeDir.equals("data/holiday/")) {
					LevelProgress.themeDir = "data/holiday/";
					ThemeSelector.theme = "Holiday";
					LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
					if(SlotAssets.backgroundAtlas != null) {
						SlotAssets.backgroundAtlas.dispose();
					}
					SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
					SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
					SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));
					if(LevelProgress.layoutMode == Constants.PORTRAIT) background.setDrawable(SlotAssets.bg1Drawable);
					else background.setDrawable(SlotAssets.bg2Drawable);
					background.pack();
					LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");
				}
			}
		});

		//Halloween theme
		halloweenImage.addListener(new ActorGestureListener() {
			// Same reload steps as the beach tile, using the halloween directory and theme name.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(halloweenImage);						
				if(!LevelProgress.themeDir.equals("data/halloween/")) {
					LevelProgress.themeDir = "data/halloween/";
					ThemeSelector.theme = "Halloween";
					LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
					if(SlotAssets.backgroundAtlas != null) {
						SlotAssets.backgroundAtlas.dispose();
					}
					SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
					SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
					SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));
					if(LevelProgress.layoutMode == Constants.PORTRAIT) background.setDrawable(SlotAssets.bg1Drawable);
					else background.setDrawable(SlotAssets.bg2Drawable);
					background.pack();
					LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");
				}
			}
		});

		//Casino theme
		casinoImage.addListener(new ActorGestureListener() {
			// Same reload steps as the beach tile, using the casino directory and theme name.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(casinoImage);						
				if(!LevelProgress.themeDir.equals("data/casino/")) {
					LevelProgress.themeDir = "data/casino/";
					ThemeSelector.theme = "Casino";
					LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
					if(SlotAssets.backgroundAtlas != null) {
						SlotAssets.backgroundAtlas.dispose();
					}
					SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
					SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
					SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));
					if(LevelProgress.layoutMode == Constants.PORTRAIT) background.setDrawable(SlotAssets.bg1Drawable);
					else background.setDrawable(SlotAssets.bg2Drawable);
					background.pack();
					LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");
				}
			}
		});

		//Rate the game
		rateImage.addListener(new ActorGestureListener() {
			// Pulses the tile and asks the platform layer to open the store. No game state
			// changes.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(rateImage);						
				SlotGame.platformHelper.openStore();
			}
		});

		//Cinema theme
		cinemaImage.addListener(new ActorGestureListener() {
			// Unlike the other theme tiles, this sets ThemeSelector.theme before the directory
			// check, so the assignment runs on every tap. The reload itself still happens only
			// when switching in from another directory.
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				ImageEffects.pulseImage(cinemaImage);
				ThemeSelector.theme = "Cinema";

				if(!LevelProgress.themeDir.equals("data/cinema/")) {
					LevelProgress.themeDir = "data/cinema/";
					LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
					if(SlotAssets.backgroundAtlas != null) {
						SlotAssets.backgroundAtlas.dispose();
					}
					SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
					SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
					SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));
					if(LevelProgress.layoutMode == Constants.PORTRAIT) background.setDrawable(SlotAssets.bg1Drawable);
					else background.setDrawable(SlotAssets.bg2Drawable);
					background.pack();
					LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");
				}
			}
		});

		// mainStage is drawn last in render(), so this button is always on top and stays reachable
		// while the credits are open.
		mainStage.addActor(menuButton);

		menuButton.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				// Opening the menu removes gameStage from the input multiplexer so the hidden pickers
				// cannot receive taps. The contains() check skips removal when gameStage is not
				// registered.
				if(menuButton.isChecked()) {
					// Clearing active stops render() from acting and drawing gameStage while the
					// credits are open.
					active = false;
					menuOpen = true;
					if(inputMultiplexer.getProcessors().contains(gameStage, false))
						inputMultiplexer.removeProcessor(gameStage);
					// The dim image goes on backgroundStage, which render() draws first. It
					// therefore darkens only the background, and the credits on menuStage are
					// drawn over it.
					backgroundStage.addActor(screenDimImage);
					inputMultiplexer.addProcessor(menuStage);
					// Each opening starts both credit lists at the top, whatever position they
					// were scrolled to last time.
					creditsScroll.setScrollPercentY(0f);
					creditsScrollWide.setScrollPercentY(0f);
					// The credit panel is chosen from the layout at the moment the menu opens.
					// resize() applies the same choice when the orientation changes.
					if(LevelProgress.layoutMode == Constants.PORTRAIT) {
						creditsPanel.setVisible(true);
						creditsPanelWide.setVisible(false);
					}
					else {
						creditsPanel.setVisible(false);
						creditsPanelWide.setVisible(true);
					}
				}
				else {
					// Closing reverses the opening steps: gameStage is drawn and receives input
					// again, menuStage stops receiving input, and the dim image is removed.
					active = true;
					menuOpen = false;
					inputMultiplexer.addProcessor(gameStage);
					inputMultiplexer.removeProcessor(menuStage);
					screenDimImage.remove();
				}
			}
		});

		//Settings Dialog
		final CheckBox musicCheck = new CheckBox("  Music", SlotAssets.skin);
		// Audio check boxes. Their initial states come from SoundSettings further down, and their
		// listeners write back to it.
		final CheckBox soundCheck = new CheckBox("  Sound", SlotAssets.skin);

		// Minimum and maximum check counts of 1 make the pair behave like radio buttons: exactly
		// one stays checked, and tapping the checked box does not clear it.
		ButtonGroup freeSpinGroup = new ButtonGroup();
		freeSpinGroup.setMaxCheckCount(1);
		freeSpinGroup.setMinCheckCount(1);

		final CheckBox freeSpinOnCheck = new CheckBox("  On", SlotAssets.skin);
		final CheckBox freeSpinOffCheck = new CheckBox("  Off", SlotAssets.skin);

		freeSpinGroup.add(freeSpinOnCheck);
		freeSpinGroup.add(freeSpinOffCheck);

		// Each radio box writes its value into SoundSettings.freeSpinEnabled when tapped.
		freeSpinOnCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SoundSettings.freeSpinEnabled = true;
			}
		});

		freeSpinOffCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				SoundSettings.freeSpinEnabled = false;
			}
		});

		// The initial selection comes from the stored flag. setChecked fires a change event, not a
		// touch, so the tap listeners above do not run here.
		if(SoundSettings.freeSpinEnabled) {
			freeSpinOnCheck.setChecked(true);
		}
		else {
			freeSpinOffCheck.setChecked(true);
		}

		//Graphics quality
		ButtonGroup qualityGroup = new ButtonGroup();
		qualityGroup.setMaxCheckCount(1);
		qualityGroup.setMinCheckCount(1);

		final CheckBox lowCheck = new CheckBox("  Low", SlotAssets.skin);
		final CheckBox highCheck = new CheckBox("  High", SlotAssets.skin);

		qualityGroup.add(highCheck);
		qualityGroup.add(lowCheck);

		// Initial selection mirrors GraphicsUtil.highQuality, with the same rule that setChecked
		// does not trigger the tap listeners.
		if(GraphicsUtil.highQuality) {
			highCheck.setChecked(true);
		}
		else {
			lowCheck.setChecked(true);
		}				

		//Event handlers
		highCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				GraphicsUtil.highQuality = true;
			}
		});

		lowCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				GraphicsUtil.highQuality = false;
			}
		});

		// Both audio boxes start unchecked and are checked here only when their flag is true.
		if(SoundSettings.soundEnabled) {
			soundCheck.setChecked(true);
		}

		if(SoundSettings.musicEnabled) {
			musicCheck.setChecked(true);
		}

		// The check box's own click listener is registered in its constructor, before this one, so
		// by the time tap runs, isChecked() already reports the toggled state.
		musicCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				// The music flag always follows the box, and backgroundMusic is started or paused with it.
				if(musicCheck.isChecked()) {
					SoundSettings.musicEnabled = true;
					SlotAssets.backgroundMusic.play();
				}
				else {
					SoundSettings.musicEnabled = false;
					SlotAssets.backgroundMusic.pause();
				}
			}
		});

		soundCheck.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				// soundEnabled simply copies the box's new state. Unlike the music box, no
				// playback is started or paused.
				if(soundCheck.isChecked()) 
					SoundSettings.soundEnabled = true;
				else SoundSettings.soundEnabled = false;
			}
		});

		mainStage.addActor(settingsButton);

		// The Ok button closes the dialog. key(Keys.BACK, true) makes the BACK key close it as
		// well while it is shown.
		settingsDialog.button("Ok");
		settingsDialog.key(Keys.BACK, true);

		// The content table has two columns. The section captions span both, and each row beneath
		// holds one pair of check boxes.
		settingsDialog.getContentTable().add("Audio:").colspan(2);
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add(musicCheck).pad(0, 10, 5, 20);
		settingsDialog.getContentTable().add(soundCheck).pad(0, 0, 5, 10);
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add("Free Spin Music:").colspan(2);
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add(freeSpinOnCheck).pad(0, 0, 5, 30);
		settingsDialog.getContentTable().add(freeSpinOffCheck).pad(0, 0, 5, 10).left();
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add("Graphics:").colspan(2);
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add(highCheck).pad(0, 0, 5, 20);
		settingsDialog.getContentTable().add(lowCheck).pad(0, 0, 5, 10).left();

		// Shows the settings dialog on mainStage, so it is drawn over all other stages. With
		// Crypto.debug set, its resulting position is printed to the console.
		settingsButton.addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y,
					int count, int button) {
				settingsDialog.show(mainStage);
				if(Crypto.debug) {
					System.out.println("X: " + settingsDialog.getX());
					System.out.println("Y: " + settingsDialog.getY());
				}
			}
		});

		//Back Dialog
		if(!LevelProgress.enabled) {
			// The back dialog, its key binding and the three listeners below exist only when
			// LevelProgress.enabled is false.
			backDialog.button("Back");
			backDialog.key(Keys.BACK, true);

			// The share and quit images are placed side by side, with 10 pixels of padding between
			// them.
			backDialog.getContentTable().add(shareImage).fillX().pad(20, 0, 10, 10);
			backDialog.getContentTable().add(quitImage).fillX().pad(20, 10, 10, 0);

			backImage.addListener(new ActorGestureListener() {
				public void tap(InputEvent event, float x, float y,
						int count, int button) {
					ImageEffects.pulseImage(backImage);
					// Opens the back dialog on mainStage and, in debug mode, prints its position.
					backDialog.show(mainStage);
					if(Crypto.debug) {
						System.out.println("X: " + backDialog.getX());
						System.out.println("Y: " + backDialog.getY());
					}
				}
			});

			//Share button
			shareImage.addListener(new ActorGestureListener() {
				public void tap(InputEvent event, float x, float y,
						int count, int button) {
					ImageEffects.pulseImage(shareImage);
					// Pulses the image and calls platformHelper.requestAd(). Nothing else on this
					// screen changes.
					SlotGame.platformHelper.requestAd();				
				}
			});

			//Quit button
			quitImage.addListener(new ActorGestureListener() {
				public void tap(InputEvent event, float x, float y,
						int count, int button) {
					ImageEffects.pulseImage(quitImage);
					// Pulses the image and calls platformHelper.closeAd().
					SlotGame.platformHelper.closeAd();
				}
			});		
		}

		// The header is added to gameStage, so it is hidden and ignores input together with the
		// mode tiles while the credits are open.
		gameStage.addActor(headerImage);

		gameSelectScroll.setSmoothScrolling(true);
		// Horizontal scrolling only, matching the theme row.
		gameSelectScroll.setScrollingDisabled(false, true);
		gameSelectScroll.setFadeScrollBars(true);
		gameSelectTable.add(gameSelectCaption);
		// Same padding and fill rule as the theme row, applied to every tile after the caption.
		gameSelectTable.defaults().pad(0, 25, 0, 25).fillX();
		gameSelectTable.add(slots3x5Image);
		gameSelectTable.add(pokerImage);
		gameSelectTable.add(slots3x3Image);
		gameSelectTable.add(rateImage);
		// The back tile is the last cell in the row, and it is added only under the same condition
		// as the back dialog.
		if(!LevelProgress.enabled)
			gameSelectTable.add(backImage);
		// The panel is added empty here. resize() puts the scroll pane into it.
		gameStage.addActor(gameSelectPanel);

		if(Crypto.debug) {
			// Draws layout outlines for the mode panel when Crypto.debug is set.
			gameSelectPanel.debug();
		}
	}

	@Override
	public void resize(int width, int height) {
		// The base resize runs first. Then both tile panels are emptied, because each call adds
		// its scroll pane again with sizes for the current layout.
		super.resize(width, height);

		backgroundPanel.clear();
		gameSelectPanel.clear();

		// Resize menu stage viewport
		if(LevelProgress.layoutMode == Constants.LANDSCAPE) menuStage.setViewport(480, 320, false);
		else if(LevelProgress.layoutMode == Constants.PORTRAIT) menuStage.setViewport(320, 480, false);
		else menuStage.setViewport(320, 480, false);

		// Portrait positions in the 320 by 480 viewport. Buttons sit at the bottom edge and the
		// dim image is moved down by 70 pixels.
		if(LevelProgress.layoutMode == Constants.PORTRAIT) {
			screenDimImage.setPosition(0, -70);

			menuButton.setPosition(100, 0);
			settingsButton.setPosition(170, 0);

			headerImage.setPosition(0, 250);

			// Worked placement: a 320 by 100 cell centred on (160, 300) spans y 250 to 350, so its
			// lower edge meets the header at y 250.
			gameSelectPanel.add(gameSelectScroll).width(320).height(100);
			gameSelectPanel.setPosition(160, 300);

			footerImage.setPosition(0, 100);

			backgroundPanel.add(backgroundScroll).width(320).height(100);
			// Centred on (160, 150), the 100 pixel tall theme row spans y 100 to 200, so its lower
			// edge meets the footer at y 100.
			backgroundPanel.setPosition(160, 150);

			settingsDialog.setPosition(68, 145);
			backDialog.setPosition(64, 154);

			// Portrait shows the toolbar and the narrow credits. This also corrects the credit
			// panel if the orientation changed while the overlay was open.
			toolbarImage.setVisible(true);
			creditsPanel.setVisible(true);
			creditsPanelWide.setVisible(false);
		}

		else if(LevelProgress.layoutMode == Constants.LANDSCAPE) {
			// Landscape positions in the 480 by 320 viewport. The buttons go to the top corners,
			// and the dim image is moved down by 230 pixels.
			screenDimImage.setPosition(0, -230);

			menuButton.setPosition(5, 285);
			settingsButton.setPosition(395, 285);

			headerImage.setPosition(0, 140);

			gameSelectPanel.add(gameSelectScroll).width(480).height(100);
			// Centred on (240, 190), the 480 by 100 mode row spans y 140 to 240, so it rests on
			// the header at y 140.
			gameSelectPanel.setPosition(240, 190);

			footerImage.setPosition(0, 20);

			backgroundPanel.add(backgroundScroll).width(480).height(100);
			// Centred on (240, 70), the theme row spans y 20 to 120, so it rests on the footer at
			// y 20.
			backgroundPanel.setPosition(240, 70);

			settingsDialog.setPosition(148, 95);
			backDialog.setPosition(144, 104);

			// Landscape hides the toolbar and swaps to the wide credits. A layoutMode that is
			// neither landscape nor portrait keeps whatever positions were set before.
			toolbarImage.setVisible(false);
			creditsPanel.setVisible(false);
			creditsPanelWide.setVisible(true);
		}
	}

	@Override
	public void render(float delta) {
		// The base render runs first. Each stage is then updated and drawn in turn, so later
		// stages are drawn over earlier ones.
		super.render(delta);

		backgroundStage.act();
		backgroundStage.draw();

		// The credits overlay is updated and drawn only while it is open, directly above the
		// dimmed background.
		if(menuOpen) {
			menuStage.act();
			menuStage.draw();
		}

		// While the menu is open, gameStage is neither updated nor drawn, so its actions pause.
		if(active) {
			gameStage.act();
			gameStage.draw();
		}

		// mainStage is updated and drawn on every frame regardless of the flags, so the toolbar
		// buttons and dialogs stay animated and on top.
		mainStage.act();
		mainStage.draw();

		// Debugging tools
		if(Crypto.debug) {
			// Draws table debug lines for mainStage and menuStage. The two tile panels enable
			// their own debug in show().
			Table.drawDebug(mainStage);
			Table.drawDebug(menuStage);
		}
	}

	@Override
	public boolean keyDown(int keycode) {

		// BACK performs the same close steps as the About toggle, and also unchecks menuButton so
		// the toggle's state matches the overlay's.
		if(keycode == Keys.BACK) {
			if(menuOpen) {
				active = true;
				menuOpen = false;
				inputMultiplexer.addProcessor(gameStage);
				inputMultiplexer.removeProcessor(menuStage);
				screenDimImage.remove();
				menuButton.setChecked(false);
			}
			else {
				// With the menu closed, BACK sets mode 3 and asks the application to exit.
				LevelProgress.mode = 3;
				Gdx.app.exit();
			}
		}

		// Returns true for every keycode, including keys other than BACK, so each key event counts
		// as handled.
		return true;
	}

	@Override
	public void hide() {
		// Disposes menuStage whenever this screen is hidden, which happens on every switch to a
		// game screen. The stage is a final field, so a later show() reuses the disposed instance.
		super.hide();
		if(menuStage != null) {
			menuStage.dispose();
		}
	}

	@Override
	public void dispose() {
		// Also disposes menuStage, after the base class releases its own resources.
		super.dispose();
		if(menuStage != null) {
			menuStage.dispose();
		}
	}
}
