/*
 * Abstract base for the game's screens: it builds the shared background, the top status bar
 * (coins, level, XP marker) and a jackpot ticker label on five stages that share one SpriteBatch,
 * and it saves progress on pause. show() creates the actors and the bet slider and sends input
 * first to mainStage and then to this screen. resize() picks a portrait or landscape viewport and
 * places the bar actors. It relies on show() having created xpMarkerImage, so show must run first.
 * render() clears the screen and drives a static message queue shared by every screen: it shows a
 * queued message every 1.5 s and adds to the local jackpot every minute.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import java.util.ArrayList;

/**
 * Base screen shared by the game's screens: stages, status bar,
 * jackpot message ticker and saving of progress on pause.
 */

public abstract class GameScreen implements Screen, InputProcessor {
	// Reference to game
	protected final SlotGame game;

	/**
	 * Filled in show() with mainStage before this screen, so stage actors get each event before
	 * this screen's own InputProcessor methods do.
	 */
	protected final InputMultiplexer inputMultiplexer = new InputMultiplexer();

	//Booleans
	protected boolean ready = false;
	protected boolean active = true;
	protected boolean loaded = false;

	//Status Bar
	protected final Table topBar = new Table();
	protected Image screenDimImage;
	/**
	 * Stays true until render() queues the first online jackpot message or the first one-minute
	 * jackpot tick clears it, so the online message is queued at most once.
	 */
	protected boolean jackpotPending = true;
	/**
	 * Static, so every screen instance reads and writes the same bet, starting at 1.
	 */
	protected static long bet = 1L;


	//Graphics
	protected final Stage mainStage;
	protected final Stage bonusStage;
	protected final Stage gameStage;
	protected final Stage payTableStage;
	protected final Stage backgroundStage;
	/**
	 * One batch is shared by all five stages and is released by both hide() and dispose().
	 */
	protected final SpriteBatch batch = new SpriteBatch();
	protected final ArrayList<Image> imageList = new ArrayList<Image>();
	protected final ArrayList<Image> overlayImages = new ArrayList<Image>();
	protected final ArrayList<Integer> numberIndexes = new ArrayList<Integer>();
	protected final Image backButtonImage = new Image(SlotAssets.backDrawable);


	//Buttons
	protected final TextButton payTableButton = new TextButton("Pay Table", SlotAssets.skin, "toggle");

	//Labels
	protected final Label coinsLabel = new Label(String.valueOf(LevelProgress.coins), SlotAssets.skin);
	/**
	 * The text is built once from LevelProgress.level when the screen is constructed and does not
	 * follow later level changes by itself.
	 */
	protected final Label levelLabel = new Label("Level " + LevelProgress.level, SlotAssets.skin);
	/**
	 * Ticker label; render() replaces its text with the head of messageQueue.
	 */
	protected final Label jackpotLabel = new Label(" ", SlotAssets.skin);

	//Tables
	protected Table leftTable = new Table();
	protected Table centerTable = new Table();
	protected Table rightTable = new Table();

	//Scroll Panes
	protected ScrollPane scrollPane = new ScrollPane(null, SlotAssets.skin);

	//Dialog
	final Dialog dialog = new Dialog("", SlotAssets.skin, "dialog");

	/**
	 * Every stage starts with a 480x320 virtual size and the shared batch; resize() later resets
	 * all five to the same portrait or landscape size.
	 */
	public GameScreen(final SlotGame game){
		this.game = game;
		mainStage = new Stage(480, 320, false, batch);
		bonusStage = new Stage(480, 320, false, batch);
		gameStage = new Stage(480, 320, false, batch);
		payTableStage = new Stage (480, 320, false, batch);
		backgroundStage = new Stage(480,320,false,batch);
	}

	/**
	 * All three timestamps start equal, so the first 1.5 s and 60 s windows in render() are
	 * counted from construction; render() refreshes now each frame.
	 */
	protected long now = System.nanoTime(); // current time in nanoseconds
	protected long lastJackpotTick = now;
	protected long lastOnlineCheck = now;
	protected long lastMessageTime = now;

	/**
	 * Static FIFO shared by all screens; render() shows and removes entry 0.
	 */
	protected static final ArrayList<String> messageQueue = new ArrayList<String>();
	protected static boolean messageForced = false;
	/**
	 * Each call overwrites messageForced, so a later non-forced call clears an earlier force
	 * request before render() sees it.
	 */
	protected static final void queueMessage(String message, boolean force) {
		messageQueue.add(message);
		messageForced = force;
	}

	protected final Table buttonTable = new Table();

	protected final Image background = new Image(SlotAssets.bg1Drawable);
	private final Image jackpotIcon = new Image(SlotAssets.levelBarEmptyDrawable);
	private final Image levelIcon = new Image(SlotAssets.statusDisplayDrawable);
	private final Image leftBadge = new Image(SlotAssets.emptyIconDrawable);
	private final Label dollarLabel = new Label("$", SlotAssets.skin);
	private final Image rightBadge = new Image(SlotAssets.emptyIconDrawable);
	private final Label xpLabel = new Label("XP", SlotAssets.skin);
	private final Image payIcon = new Image(SlotAssets.borderBlackDrawable);
	/**
	 * XP progress scaled to a 122 px bar, e.g. xp 50 of xpNeeded 200 gives 0.25 * 122 = 30.5 px;
	 * resize() recomputes it.
	 */
	private float xpMarkerOffset = ((float) LevelProgress.xp / LevelProgress.xpNeeded) * 122f;
	private final FPSLogger fpsLogger = new FPSLogger();

	/**
	 * Both are recreated in each show(), so these statics refer to whichever screen was shown most
	 * recently.
	 */
	protected static Slider betSlider;
	protected static Image xpMarkerImage;


	@Override
	public void show(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Showing screen: " + this.getClass().getSimpleName());
		}



		// Only PORTRAIT uses bg1; any other layout mode gets bg2. pack() sizes the image to its
		// drawable.
		if(LevelProgress.layoutMode == Constants.PORTRAIT){
			background.setDrawable(SlotAssets.bg1Drawable);
		}else{
			background.setDrawable(SlotAssets.bg2Drawable);
		}
		background.pack();
		backgroundStage.addActor(background);
		background.setPosition(0, 0);





		// In mode 2 the bet ceiling grows with the level, e.g. level 4 allows 1 to 100; otherwise
		// the ceiling is levelRange.
		if(LevelProgress.mode == 2){
			betSlider = new Slider(1, (LevelProgress.level * 25), 1, false, SlotAssets.skin);
		}else{
			betSlider = new Slider(1, LevelProgress.levelRange, 1, false, SlotAssets.skin);
		}
		betSlider.invalidate();

		inputMultiplexer.addProcessor(mainStage);
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The back key is delivered to the game instead of being handled by the system, so screens
		// can handle it themselves.
		Gdx.input.setCatchBackKey(true);

		// Created here rather than in the constructor, which is why resize() must not run before
		// show().
		xpMarkerImage = new Image(SlotAssets.levelBarDrawable);

		screenDimImage = new Image(SlotAssets.screenDimDrawable);

		mainStage.addActor(jackpotIcon);
		mainStage.addActor(xpMarkerImage);


		mainStage.addActor(levelIcon);
		mainStage.addActor(leftBadge);

		mainStage.addActor(dollarLabel);
		// Debug-only: tapping the "$" label opens a dialog whose "Zero Dollars" entry sets coins
		// to 0; the BACK key closes the dialog.
		if(Crypto.debug) {
			final Label makeZeroLabel = new Label("Zero Dollars", SlotAssets.skin);
			makeZeroLabel.addListener(new ActorGestureListener() {
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					LevelProgress.coins = 0;
				}

			});

			dialog.getContentTable().defaults().pad(10, 10, 10, 10);
			dialog.getContentTable().add(makeZeroLabel);
			dialog.getContentTable().row();
			dialog.key(Keys.BACK, true);


			dollarLabel.addListener(new ActorGestureListener() {
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					dialog.show(mainStage);
				}
			});
		}
		mainStage.addActor(rightBadge);
		mainStage.addActor(xpLabel);

		// The bar is 480x34 with fixed cells: a 101 px spacer, 106 px coins, a 50 px spacer and
		// 119 px level; the last cell takes the remaining width.
		topBar.setSize(480, 34);
		topBar.add().width(101);
		topBar.add(coinsLabel).width(106);
		coinsLabel.setAlignment(Align.center);

		topBar.add().width(50);
		topBar.add(levelLabel).width(119);
		levelLabel.setAlignment(Align.center);

		topBar.add().expandX();

		mainStage.addActor(topBar);
		mainStage.addActor(payIcon);
		jackpotLabel.setAlignment(0, Align.center);
		// Shows the connection status until render() swaps in queued messages.
		jackpotLabel.setText("Online Jackpot: "+LevelProgress.connectionStatus);
		mainStage.addActor(jackpotLabel);
	}

	@Override
	public void resize(final int width, final int height){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "AbstractScreen Resizing screen: " + this.getClass().getSimpleName() + " to: " + width + " x " + height);
		}
		// Portrait size is the default; on Android the mode is refreshed from the device
		// orientation, and only LANDSCAPE switches to 480x320.
		int desiredWidth = 320;
		int desiredHeight = 480;
		if(Gdx.app.getType() == ApplicationType.Android){
			LevelProgress.layoutMode = SlotGame.platformHelper.getOrientation();
		}
		if(LevelProgress.layoutMode == Constants.LANDSCAPE){
			desiredWidth = 480;
			desiredHeight = 320;
		}else if(LevelProgress.layoutMode == Constants.PORTRAIT){
			desiredWidth = 320;
			desiredHeight = 480;
		}
		// The false argument stretches rather than keeping the aspect ratio, and every stage gets
		// the same virtual size so overlays line up.
		mainStage.setViewport(desiredWidth, desiredHeight, false);
		gameStage.setViewport(desiredWidth, desiredHeight, false);
		bonusStage.setViewport(desiredWidth, desiredHeight, false);
		payTableStage.setViewport(desiredWidth, desiredHeight, false);
		backgroundStage.setViewport(desiredWidth, desiredHeight, false);


		// Recomputed because xp may have changed since construction.
		xpMarkerOffset = ((float) LevelProgress.xp / LevelProgress.xpNeeded) * 122f;
		// Most portrait positions are the landscape ones moved 64 px left and 160 px up, e.g.
		// jackpotIcon goes from (255,285) to (191,445); jackpotLabel is placed separately. Any
		// other mode leaves all positions unchanged.
		if (LevelProgress.layoutMode == Constants.PORTRAIT){
			background.setDrawable(SlotAssets.bg1Drawable);
			background.pack();
			jackpotIcon.setPosition(191, 445);
			xpMarkerImage.setPosition(133+(xpMarkerOffset)+(-64), 445);
			levelIcon.setPosition(-64, 440);
			leftBadge.setPosition(6, 444);
			dollarLabel.setPosition(17, 449);
			rightBadge.setPosition(161, 444);
			xpLabel.setPosition(168, 449);
			payIcon.setPosition(-64, 410);
			topBar.setPosition(-64,445);
			jackpotLabel.setPosition(161, 414);
		}else if (LevelProgress.layoutMode == Constants.LANDSCAPE){
			background.setDrawable(SlotAssets.bg2Drawable);
			background.pack();
			jackpotIcon.setPosition(255, 285);
			xpMarkerImage.setPosition(133+(xpMarkerOffset), 285);
			levelIcon.setPosition(0, 280);
			leftBadge.setPosition(70, 284);
			dollarLabel.setPosition(81, 289);
			rightBadge.setPosition(225, 284);
			xpLabel.setPosition(232, 289);
			payIcon.setPosition(0, 250);
			jackpotLabel.setPosition(240, 254);
			topBar.setPosition(0,285);
		}
	}

	@Override
	public void render(final float delta){
		//FPS Logger
		if(Crypto.debug){
			// FPSLogger writes at most about once per second.
			fpsLogger.log();
		}

		GraphicsUtil.clearScreen();
		now = System.nanoTime();
		// Multiplying nanoseconds by 0.000001 gives milliseconds, so 1500 means 1.5 s.
		// lastOnlineCheck is set only at construction, so this fires once after 1.5 s, and only
		// when serverValue is nonzero.
		if((Math.abs(now - lastOnlineCheck) * 0.000001) > 1500 && LevelProgress.serverValue != 0 && jackpotPending){
				queueMessage("Online Jackpot: " + LevelProgress.connectionStatus, true);
				jackpotPending = false;
				if(!messageQueue.iterator().hasNext()){
					queueMessage("Online Jackpot: " + LevelProgress.connectionStatus, false);
				}
		}
		// && binds before ||, so a forced message is shown at once without waiting 1.5 s;
		// otherwise one message is shown per 1.5 s while the queue has entries.
		if(   (Math.abs(now - lastMessageTime) * 0.000001) > 1500 && messageQueue.iterator().hasNext() || messageForced  ){
			messageForced = false;
			lastMessageTime = now;
			// Takes the oldest message, then removes it, keeping FIFO order.
			jackpotLabel.setText(messageQueue.iterator().next());
			messageQueue.remove(0);
		}
		// 60000 ms is one minute. Each tick adds level * 10 to the jackpot (level 3 adds 30) and
		// queues the increment, the new total and, when online, the status.
		if((Math.abs(now - lastJackpotTick) * 0.000001) > 60000){
			jackpotPending = false;
			lastJackpotTick = now;
			LevelProgress.jackpot += LevelProgress.level * 10;
			queueMessage("Jackpot +"+LevelProgress.level*10, false);
			queueMessage("Jackpot: " + LevelProgress.jackpot, false);
			if(LevelProgress.serverValue != 0) queueMessage("Online Jackpot: " + LevelProgress.connectionStatus, false);
		}
	}

	@Override
	public void pause(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Pausing screen: " + this.getClass().getSimpleName());
		}
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Saving v2 save file");
		}
		// Save format: "v2", then coins, level, xp and jackpot, each on its own line, followed by
		// the MD5 hex of exactly that text with no newline; a reader must hash the lines before
		// the digest. For example, "v2\n100\n3\n40\n500\n" is followed by its digest.
		String data = "";
		data += "v2\n";
		data += LevelProgress.coins + "\n";
		data += LevelProgress.level + "\n";
		data += LevelProgress.xp + "\n";
		data += LevelProgress.jackpot + "\n";
		FileHandle handle = Gdx.files.local("file.dat");
		// Overwrite first, then append the digest, so the file holds the data followed by its
		// hash.
		handle.writeString(data, false);
		String md5sum = Crypto.md5Hex(data);
		handle.writeString(md5sum, true);

		// Same preferences name and keys that GraphicsUtil.initGraphics and
		// SoundSettings.loadSettings read at startup; renaming a key here breaks loading.
		Preferences preferences = Gdx.app.getPreferences("Slot Machine Advance");
		preferences.putBoolean("Sound", SoundSettings.soundEnabled);
		preferences.putBoolean("Music", SoundSettings.musicEnabled);
		preferences.putBoolean("Free Spin", SoundSettings.freeSpinEnabled);
		preferences.putBoolean("Graphics", GraphicsUtil.highQuality);
		preferences.putString("Theme", LevelProgress.themeDir);
		preferences.putString("Version", "1.7.3");

		// Preferences are not written to storage until flush() is called.
		preferences.flush();
	}

	@Override
	public void resume(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Resuming screen: " + this.getClass().getSimpleName());
		}
	}

	@Override
	public void hide(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Hiding screen: " + this.getClass().getSimpleName());
		}
		// Releases the shared batch and every stage, the same steps dispose() performs.
		if(batch != null) batch.dispose();
		if(bonusStage != null) bonusStage.dispose();
		if(mainStage != null) mainStage.dispose();
		if(gameStage != null) gameStage.dispose();
		if(payTableStage != null) payTableStage.dispose();
		if(backgroundStage != null) backgroundStage.dispose();
	}

	@Override
	public void dispose(){
		if(Crypto.debug){
			Gdx.app.log(SlotGame.logTag, "Disposing screen: " + this.getClass().getSimpleName());
		}
		if(batch != null) batch.dispose();
		if(bonusStage != null) bonusStage.dispose();
		if(mainStage != null) mainStage.dispose();
		if(gameStage != null) gameStage.dispose();
		if(payTableStage != null) payTableStage.dispose();
		if(backgroundStage != null) backgroundStage.dispose();
	}

	/**
	 * These callbacks return false, so the events stay unhandled; keyDown is not implemented here,
	 * so each concrete subclass must supply it.
	 */
	@Override
	public boolean keyUp(final int keycode){
		return false;
	}

	@Override
	public boolean keyTyped(final char character){
		return false;
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button){
		return false;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button){
		return false;
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer){
		return false;
	}

	@Override
	public boolean mouseMoved(final int screenX, final int screenY){
		return false;
	}

	@Override
	public boolean scrolled(final int amount){
		return false;
	}
}
