/*
 * Detects GL support and the quality preference at startup and uses them to pick between normal
 * and "GL1" variants of atlas and skin files; it also clears the screen to black. initGraphics()
 * must run before loadAtlas or loadSkin, because both branch on the flags it sets.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class GraphicsUtil {
	public static boolean gl20Available = false;
	public static boolean gl11Available = false;
	public static boolean highQuality = true;

	/**
	 * Also loads the saved theme directory into both themeDir and loadedThemeDir, falling back to
	 * the current themeDir when no theme is saved.
	 */
	public static void initGraphics(){
		gl20Available = Gdx.graphics.isGL20Available();
		gl11Available = Gdx.graphics.isGL11Available();
		if(Crypto.debug) System.out.println("GL20: " + gl20Available);
		if(Crypto.debug) System.out.println("GL11: " + gl11Available);
		Preferences preferences = Gdx.app.getPreferences("Slot Machine Advance");
		highQuality = preferences.getBoolean("Graphics", true);
        LevelProgress.themeDir = preferences.getString("Theme", LevelProgress.themeDir);
		LevelProgress.loadedThemeDir = preferences.getString("Theme", LevelProgress.themeDir);
		if(Crypto.debug) System.out.println("High Quality: " + highQuality);
	}

	public static void clearScreen(){
		// Both branches set the same opaque black clear colour.
		if(gl20Available || gl11Available){
			Gdx.gl.glClearColor(0, 0, 0, 1);
		}else{
			Gdx.gl.glClearColor(0, 0, 0, 1);
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

	}

	public static TextureAtlas loadAtlas(String file){
		TextureAtlas atlas;
		
		// High-quality files are used only with GL20 and highQuality both true; otherwise every
		// ".atlas" in the path is replaced, e.g. "ui.atlas" becomes "uiGL1.atlas".
		if(gl20Available && highQuality){
			atlas = new TextureAtlas(file);
		}else{
			file = file.replace(".atlas", "GL1.atlas");
			if(Crypto.debug) System.out.println("Path: " + file);
			atlas = new TextureAtlas(file);
		}
		
		return atlas;
	}

	public static Skin loadSkin(String file){
		Skin skin;
		
		if(gl20Available && highQuality){
			skin = new Skin(Gdx.files.internal(file));
		}
		else{
			// Same fallback rule as loadAtlas, applied to ".json" skin files.
			file = file.replace(".json", "GL1.json");
			if(Crypto.debug) System.out.println("Path: " + file);
			skin = new Skin(Gdx.files.internal(file));
		}
		
		return skin;
	}
}
