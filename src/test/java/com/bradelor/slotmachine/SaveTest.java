/*
 * Checks the save written when LoadingScreen pauses and the Crypto helpers that SlotGame.create
 * uses to read a save back. FakeGdx routes local files and preferences into the temporary folder,
 * where the test reads them directly.
 */
package com.bradelor.slotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;

public class SaveTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void setUp() {
		FakeGdx.install(dir.getRoot());
	}

	@Test
	public void pauseWritesV2SaveAndPreferences() throws Exception {
		LevelProgress.coins = 3456L;
		LevelProgress.level = 4;
		LevelProgress.xp = 120;
		LevelProgress.jackpot = 150L;
		LevelProgress.themeDir = "data/beach/";
		SoundSettings.soundEnabled = false;
		SoundSettings.musicEnabled = true;
		SoundSettings.freeSpinEnabled = false;
		GraphicsUtil.highQuality = false;

		new LoadingScreen(null).pause();

		// The v2 save is a version line, then coins, level, xp and jackpot, each ended by a
		// newline; settings and theme are not in it.
		final String lines = "v2\n3456\n4\n120\n150\n";
		final byte[] md5 = MessageDigest.getInstance("MD5").digest(lines.getBytes(StandardCharsets.UTF_8));
		final String saved = new String(Files.readAllBytes(new File(dir.getRoot(), "file.dat").toPath()), StandardCharsets.UTF_8);
		// The sixth line is the MD5 of those five lines as 32 upper-case hex digits with no
		// newline; signum 1 keeps the digest positive and %032X pads back any leading zeros the
		// number drops.
		assertEquals(lines + String.format("%032X", new BigInteger(1, md5)), saved);
		// SlotGame.create's v2 check: md5Hex of the first five lines equals the sixth
		final String[] data = saved.split("\n");
		assertEquals(data[5], Crypto.md5Hex(data[0] + "\n" + data[1] + "\n" + data[2] + "\n" + data[3] + "\n" + data[4] + "\n"));

		// Settings go to preferences instead; each default passed here is the opposite of the
		// value written, so a missing key fails the check.
		final Preferences prefs = new LwjglPreferences(new FileHandle(new File(dir.getRoot(), "Slot Machine Advance")));
		assertFalse(prefs.getBoolean("Sound", true));
		assertTrue(prefs.getBoolean("Music", false));
		assertFalse(prefs.getBoolean("Free Spin", true));
		assertFalse(prefs.getBoolean("Graphics", true));
		assertEquals("data/beach/", prefs.getString("Theme"));
		assertEquals("1.7.3", prefs.getString("Version"));
	}

	@Test
	public void v1EncryptionRoundTripsAndRepeats() {
		// SlotGame.create's v1 check compares a fresh encryption with the stored one
		final String lines = "2000\n1\n0\n100\n";
		final String encrypted = Crypto.encrypt(lines);
		// Same input, same output is what lets that comparison pass; the last line covers the long
		// overload, which decrypts to 2000.
		assertEquals(encrypted, Crypto.encrypt(lines));
		assertNotEquals(lines, encrypted);
		assertEquals(lines, Crypto.decrypt(encrypted));
		assertEquals("2000", Crypto.decrypt(Crypto.encrypt(2000L)));
	}
}
