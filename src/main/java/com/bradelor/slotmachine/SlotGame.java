/*
 * Drives the game's lifecycle. create starts the status-fetch thread and, on Android outside
 * debug, the exit-check thread. It then loads shared atlases, drawables, sounds and music into
 * SlotAssets, restores progress into LevelProgress from the local save file, and opens the menu
 * screen. The save loader tries the encrypted v1 format, falls back to the MD5-checked v2 format,
 * and otherwise writes a fresh v2 save with default values. dispose stops both threads through
 * LevelProgress.running and frees every asset; resume starts a new fetch thread and restores
 * background music.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bradelor.slotmachine.exceptions.BonusException;
import com.bradelor.slotmachine.exceptions.ReelException;

public final class SlotGame extends Game {
	/**
	 * Static, and set by the one-argument constructor; the no-argument constructor leaves it as it
	 * was. create uses it on Android and when music loading fails, and Crypto's key setup uses it
	 * on Android, so it must be set before then.
	 */
	public static AdService platformHelper;
	public static final String logTag = SlotGame.class.getSimpleName();
	/**
	 * Not final, because resume replaces it with a fresh thread; a finished Thread cannot be
	 * started again.
	 */
	private Thread fetchThread = new Thread(new OnlineStatusFetcher(this));
	/**
	 * Started at most once, in create. resume does not restart it.
	 */
	private final Thread exitThread = new Thread(new ExitChecker(this));

	public SlotGame() {
	}

	public SlotGame(final AdService adService) {
		SlotGame.platformHelper = adService;
	}

	@Override
	public final void setScreen(final Screen screen) {
		super.setScreen(screen);
		// The screen's class name is only looked up when debug logging is on.
		if (Crypto.debug)
			Gdx.app.log(SlotGame.logTag, "Setting screen: " + screen.getClass().getSimpleName());
	}

	@Override
	public final void create() {
		// If this is the first use of Crypto, reading the flag runs Crypto's static key
		// generation. That needs Gdx.app, and on Android platformHelper, to be set already.
		if (Crypto.debug)
			Gdx.app.log(SlotGame.logTag, "Creating game");
		// Set before the threads start so their loops run. dispose clears it to end them.
		LevelProgress.running = true;
		// Skips start while a fetch thread from an earlier start is still running.
		if (!fetchThread.isAlive())
			fetchThread.start();

		if (!Crypto.debug && Gdx.app.getType() == ApplicationType.Android)
			try {
				// start throws if this thread was already started; the catch lets create continue.
				exitThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		GraphicsUtil.initGraphics();

		SoundSettings.loadSettings();

		if (Gdx.app.getType() == ApplicationType.Android) {
			platformHelper.hideBanner();
		}

		// Each asset is disposed before it is reassigned, so running create again does not leave
		// the old native resources allocated.
		if (SlotAssets.reelsAtlas != null) {
			SlotAssets.reelsAtlas.dispose();
		}
		SlotAssets.reelsAtlas = GraphicsUtil.loadAtlas("data/images/reels.atlas");

		if (SlotAssets.screenDimAtlas != null) {
			SlotAssets.screenDimAtlas.dispose();
		}
		SlotAssets.screenDimAtlas = new TextureAtlas("data/images/screenDim.atlas");

		if (SlotAssets.skin != null) {
			SlotAssets.skin.dispose();
		}
		SlotAssets.skin = GraphicsUtil.loadSkin("data/images/uiskin.json");

		// These drawables read regions from the atlases just loaded, so they must follow those
		// loads. findRegion returns null for a region name it does not find.
		SlotAssets.screenDimDrawable = new TextureRegionDrawable(SlotAssets.screenDimAtlas.findRegion("screenDim"));
		SlotAssets.bigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("bigDisplay"));
		SlotAssets.veryBigDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("veryBigDisplay"));
		SlotAssets.barDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("bar"));
		SlotAssets.levelBarDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("levelBar"));
		SlotAssets.levelBarEmptyDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("levelBarEmpty"));
		SlotAssets.emptyIconDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("emptyIcon"));
		SlotAssets.statusDisplayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("statusDisplay"));
		SlotAssets.toolbarDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("toolbar"));
		SlotAssets.toolbarTop3x3Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("toolbarTop3x3"));
		SlotAssets.toolbarPayTableBotDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("toolbarPayTableBot"));
		SlotAssets.toolbarPayTableTopDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("toolbarPayTableTop"));
		SlotAssets.borderBlackDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("borderBlack"));
		SlotAssets.winIconDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("winIcon"));
		SlotAssets.backDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("back"));
		SlotAssets.heyzapLeaderboardsDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("heyzapLeaderboards"));
		SlotAssets.heyzapSubmitScoreDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("heyzapSubmitScore"));
		SlotAssets.menu3x3Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menu3x3"));
		SlotAssets.menu3x5Drawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menu3x5"));
		SlotAssets.menuPokerMachineDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuPokerMachine"));
		SlotAssets.menuAchievementsDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuAchievements"));
		SlotAssets.menuScrollDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuScroll"));
		SlotAssets.menuLeaderboardsDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuLeaderboards"));
		SlotAssets.menuCinemaDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuCinema"));
		SlotAssets.menuHalloweenDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuHalloween"));
		SlotAssets.menuCasinoDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuCasino"));
		SlotAssets.menuHolidayDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuHoliday"));
		SlotAssets.menuBeachDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuBeach"));
		SlotAssets.menuModeDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuMode"));
		SlotAssets.menuThemeDrawable = new TextureRegionDrawable(SlotAssets.reelsAtlas.findRegion("menuTheme"));

		// Save loading tries v1 first, moves to v2 on any exception, and writes a fresh default v2
		// save if both fail.
		if (Gdx.files.local("file.dat").exists()) {
			try {
				if (Crypto.debug)
					Gdx.app.log(SlotGame.logTag, "loading v1 save");
				// A v1 record has eight lines: encrypted coins, level, xp and jackpot; the
				// encrypted platform name; the encrypted session count; a seventh line; and the
				// encryption of the first seven lines, each followed by a newline.
				final String[] data = Gdx.files.local("file.dat").readString().split("\n");
				// A v2 file begins with "v2". Throwing here jumps to the catch, which is the v2
				// loader. A file with too few lines lands there too, through an index error.
				if (data[0].equals("v2"))
					throw new BonusException();
				// Compares freshly encrypted text with the stored text, so the check relies on
				// encrypt giving the same output it gave when the file was written.
				if (!Crypto.encrypt(data[0] + "\n" + data[1] + "\n" + data[2] + "\n" + data[3] + "\n"
						+ data[4] + "\n" + data[5] + "\n" + data[6] + "\n").equals(data[7]))
					throw new ReelException();
				if (Crypto.debug)
					Gdx.app.log(SlotGame.logTag, "ok");
				// On Android the record is also tied to this device's platform name and to the
				// current session count. A mismatch sends loading to the v2 path.
				if (Gdx.app.getType() == ApplicationType.Android) {
					if (!SlotGame.platformHelper.getPlatformName().equals(Crypto.decrypt(data[4])))
						throw new ReelException();
					if (Crypto.debug)
						Gdx.app.log(SlotGame.logTag, "ok");
					if (SlotGame.platformHelper.getSessionCount() == Integer
							.valueOf(Crypto.decrypt(data[5])).intValue()) {
						if (Crypto.debug)
							Gdx.app.log(SlotGame.logTag, "ok");
					} else
						throw new ReelException();
				}

				LevelProgress.coins = Long.valueOf(Crypto.decrypt(data[0]));
				LevelProgress.level = Integer.valueOf(Crypto.decrypt(data[1]));
				LevelProgress.xp = Integer.valueOf(Crypto.decrypt(data[2]));
				LevelProgress.jackpot = Long.valueOf(Crypto.decrypt(data[3]));
				// Derived values are rebuilt from the loaded level: level 3 gives xpNeeded 900 and
				// levelRange 5.
				LevelProgress.xpNeeded = LevelProgress.level * LevelProgress.level * 100;
				LevelProgress.levelRange = LevelProgress.level + 2;

			} catch (final Exception e2) {
				if (Crypto.debug)
					Gdx.app.log(SlotGame.logTag, "load " + "v1" + " save file failed, trying to load "
							+ "v2" + " save file");
				try {
					// Re-reads the file, because the v1 attempt's data array is out of scope here.
					final String[] data = Gdx.files.local("file.dat").readString().split("\n");

					// A v2 record is "v2", coins, level, xp and jackpot, one per line. These are
					// followed by the uppercase MD5 hex of those five lines with their newlines,
					// with no newline after it. split therefore yields six entries, and data[5] is
					// the digest.
					if (Crypto.md5Hex(data[0] + "\n" + data[1] + "\n" + data[2] + "\n" + data[3] + "\n"
							+ data[4] + "\n").equals(data[5])) {
						if (Crypto.debug)
							Gdx.app.log(SlotGame.logTag, "ok");
					} else
						throw new ReelException();

					// Values are stored as plain decimal text. A non-number throws and falls
					// through to the fresh-save path.
					LevelProgress.coins = Long.valueOf(data[1]);
					LevelProgress.level = Integer.valueOf(data[2]);
					LevelProgress.xp = Integer.valueOf(data[3]);
					LevelProgress.jackpot = Long.valueOf(data[4]);
					LevelProgress.xpNeeded = LevelProgress.level * LevelProgress.level * 100;
					LevelProgress.levelRange = LevelProgress.level + 2;
				} catch (final Exception e3) {
					if (Crypto.debug)
						Gdx.app.log(SlotGame.logTag, "load " + "v2" + " save file failed, creating a new "
								+ "v2" + " save");
					// Writes the default record, overwriting the file, then appends the digest of
					// exactly that text, which is what the v2 check recomputes.
					String data = "";
					data += "v2\n";
					data += 2000 + "\n";
					data += 1 + "\n";
					data += 0 + "\n";
					data += 100 + "\n";
					final FileHandle fh = Gdx.files.local("file.dat");
					fh.writeString(data, false);
					data = Crypto.md5Hex(data);
					fh.writeString(data, true);

					// These defaults match the written record; level 1 gives xpNeeded 100 and
					// levelRange 3.
					LevelProgress.coins = 2000L;
					LevelProgress.level = 1;
					LevelProgress.xp = 0;
					LevelProgress.jackpot = 100L;
					LevelProgress.xpNeeded = LevelProgress.level * LevelProgress.level * 100;
					LevelProgress.levelRange = LevelProgress.level + 2;
				}
			}
		} else {
			if (Crypto.debug)
				Gdx.app.log(SlotGame.logTag, "no save file, creating a new " + "v2" + " save");
			// Writes the same default record and digest as the failed-load path above.
			String data = "";
			data += "v2\n";
			data += 2000 + "\n";
			data += 1 + "\n";
			data += 0 + "\n";
			data += 100 + "\n";
			final FileHandle fh = Gdx.files.local("file.dat");
			fh.writeString(data, false);
			data = Crypto.md5Hex(data);
			fh.writeString(data, true);

			LevelProgress.coins = 2000L;
			LevelProgress.level = 1;
			LevelProgress.xp = 0;
			LevelProgress.jackpot = 100L;
			LevelProgress.xpNeeded = LevelProgress.level * LevelProgress.level * 100;
			LevelProgress.levelRange = LevelProgress.level + 2;
		}

		// Theme file handles come from themeDir; with the initial value this gives
		// "data/holiday/skin.atlas".
		LevelProgress.skinAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "skin.atlas");
		LevelProgress.bgAtlasFile = Gdx.files.internal(LevelProgress.themeDir + "BG.atlas");
		LevelProgress.bgmFile = Gdx.files.internal(LevelProgress.themeDir + "bgm.ogg");

		ThemeSelector.setThemeFromPath(LevelProgress.themeDir);

		if (SlotAssets.backgroundAtlas != null) {
			SlotAssets.backgroundAtlas.dispose();
		}
		// The background atlas, and later the background music, are loaded from these theme
		// handles.
		SlotAssets.backgroundAtlas = new TextureAtlas(LevelProgress.bgAtlasFile);
		SlotAssets.bg1Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG1"));
		SlotAssets.bg2Drawable = new TextureRegionDrawable(SlotAssets.backgroundAtlas.findRegion("BG2"));

		// Seven effect sounds follow, each disposed first if already loaded.
		if (SlotAssets.coinFewSound != null) {
			SlotAssets.coinFewSound.dispose();
		}
		SlotAssets.coinFewSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/coinFew.ogg"));

		if (SlotAssets.bonusWinSound != null) {
			SlotAssets.bonusWinSound.dispose();
		}
		SlotAssets.bonusWinSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/coinJackpot.ogg"));

		if (SlotAssets.reelHaltSound != null) {
			SlotAssets.reelHaltSound.dispose();
		}
		SlotAssets.reelHaltSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/reelStop.ogg"));

		if (SlotAssets.bonusSuspenseSound != null) {
			SlotAssets.bonusSuspenseSound.dispose();
		}
		SlotAssets.bonusSuspenseSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/bonusSuspense.ogg"));

		if (SlotAssets.chestOpenSound != null) {
			SlotAssets.chestOpenSound.dispose();
		}
		SlotAssets.chestOpenSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/chestOpen.ogg"));

		if (SlotAssets.cardFewSound != null) {
			SlotAssets.cardFewSound.dispose();
		}
		SlotAssets.cardFewSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/cardFew.ogg"));

		if (SlotAssets.cardManySound != null) {
			SlotAssets.cardManySound.dispose();
		}
		SlotAssets.cardManySound = Gdx.audio.newSound(Gdx.files.internal("data/sound/cardMany.ogg"));

		// Only these three music loads are guarded. If one throws, music is marked unavailable, a
		// status message is shown, and the loads after it are skipped.
		try {
			if (SlotAssets.bigWinMusic != null) {
				SlotAssets.bigWinMusic.dispose();
			}
			SlotAssets.bigWinMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/bigWin.ogg"));
			SlotAssets.bigWinMusic.setVolume(SoundSettings.soundVolume);

			if (SlotAssets.spinMusic != null) {
				SlotAssets.spinMusic.dispose();
			}
			SlotAssets.spinMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/spin.ogg"));
			SlotAssets.spinMusic.setVolume(SoundSettings.soundVolume);

			if (SlotAssets.freeSpinMusic != null) {
				SlotAssets.freeSpinMusic.dispose();
			}
			SlotAssets.freeSpinMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/freeSpin.ogg"));
		} catch (final Exception e2) {
			e2.printStackTrace();
			SlotGame.platformHelper.setStatusText("Music cannot be loaded! Reason: Audio Driver Incompatible");
			SoundSettings.musicAvailable = false;
		}
		if (SlotAssets.backgroundMusic != null) {
			SlotAssets.backgroundMusic.dispose();
		}
		// Loaded outside the guard, so a failure here is not caught within create.
		SlotAssets.backgroundMusic = Gdx.audio.newMusic(LevelProgress.bgmFile);
		SlotAssets.backgroundMusic.setLooping(true);
		SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
		SoundSettings.playMusic();
		// Created once all assets are in place, before the first screen is set.
		SlotAssets.screenSwitcher = new ScreenSwitcher(this);
		// Mode 3 is the start mode; updateProgress treats mode 2 as a separate bet range.
		LevelProgress.mode = 3;
		setScreen(new MenuScreen(this));
	}

	@Override
	public final void dispose() {
		if (Crypto.debug)
			Gdx.app.log(SlotGame.logTag, "Disposing game");
		// Cleared first so both thread loops stop at their next check.
		LevelProgress.running = false;
		try {
			// Interrupting wakes ExitChecker from its sleep. Each join waits up to one second.
			exitThread.interrupt();
			fetchThread.interrupt();
			exitThread.join(1000);
			fetchThread.join(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Frees every SlotAssets resource that is non-null, including atlases that other screens
		// load.
		if (SlotAssets.reelsAtlas != null) {
			SlotAssets.reelsAtlas.dispose();
		}
		if (SlotAssets.skinAtlas != null) {
			SlotAssets.skinAtlas.dispose();
		}
		if (SlotAssets.cardsAtlas != null) {
			SlotAssets.cardsAtlas.dispose();
		}
		if (SlotAssets.paylinesAtlas != null) {
			SlotAssets.paylinesAtlas.dispose();
		}
		if (SlotAssets.backgroundAtlas != null) {
			SlotAssets.backgroundAtlas.dispose();
		}
		if (SlotAssets.screenDimAtlas != null) {
			SlotAssets.screenDimAtlas.dispose();
		}

		if (SlotAssets.skin != null) {
			SlotAssets.skin.dispose();
		}

		if (SlotAssets.coinFewSound != null) {
			SlotAssets.coinFewSound.dispose();
		}
		if (SlotAssets.bonusWinSound != null) {
			SlotAssets.bonusWinSound.dispose();
		}
		if (SlotAssets.reelHaltSound != null) {
			SlotAssets.reelHaltSound.dispose();
		}
		if (SlotAssets.bonusSuspenseSound != null) {
			SlotAssets.bonusSuspenseSound.dispose();
		}
		if (SlotAssets.chestOpenSound != null) {
			SlotAssets.chestOpenSound.dispose();
		}
		if (SlotAssets.cardFewSound != null) {
			SlotAssets.cardFewSound.dispose();
		}
		if (SlotAssets.cardManySound != null) {
			SlotAssets.cardManySound.dispose();
		}
		if (SlotAssets.bigWinMusic != null) {
			SlotAssets.bigWinMusic.dispose();
		}
		if (SlotAssets.spinMusic != null) {
			SlotAssets.spinMusic.dispose();
		}
		if (SlotAssets.freeSpinMusic != null) {
			SlotAssets.freeSpinMusic.dispose();
		}
		if (SlotAssets.backgroundMusic != null) {
			SlotAssets.backgroundMusic.dispose();
		}
		// The base dispose runs last, after the threads have been stopped and the assets released.
		super.dispose();
	}

	@Override
	public final void pause() {
		super.pause();
		if (Crypto.debug)
			Gdx.app.log(SlotGame.logTag, "Pausing game");
	}

	@Override
	public final void resume() {
		super.resume();
		// Re-enabled so the new fetch thread can run. The exit thread itself is not restarted.
		LevelProgress.running = true;
		(fetchThread = new Thread(new OnlineStatusFetcher(this))).start();
		// Rebuilds looping background music only if it was cleared; otherwise the existing
		// instance is played.
		if (SlotAssets.backgroundMusic == null) {
			if (Crypto.debug)
				Gdx.app.log(SlotGame.logTag, "Music null... Creating Music");
			SlotAssets.backgroundMusic = Gdx.audio.newMusic(LevelProgress.bgmFile);
			SlotAssets.backgroundMusic.setLooping(true);
			SlotAssets.backgroundMusic.setVolume(SoundSettings.soundVolume);
		} else {
			if (Crypto.debug)
				Gdx.app.log(SlotGame.logTag, "Music not null... Playing Music");
		}
		SoundSettings.playMusic();
		if (Crypto.debug)
			Gdx.app.log(SlotGame.logTag, "Resuming game");
	}
}
