/*
 * Maps a theme directory path to its display name. Only exact paths with a trailing slash match;
 * any other path, such as "data/casino", gives "Unidentified".
 */
package com.bradelor.slotmachine;

public final class ThemeSelector {
	public static String theme = "Holiday";

	public static void setThemeFromPath(String newTheme){
		if(newTheme.equals("data/holiday/")){
			theme = "Holiday";
		}else
		
		if(newTheme.equals("data/casino/")){
			theme = "Casino";
		}else
		
		if(newTheme.equals("data/halloween/")){
			theme = "Halloween";
		}else
		
		if(newTheme.equals("data/beach/")){
			theme = "Beach";
		}else
		
		if(newTheme.equals("data/cinema/")){
			theme = "Cinema";
		}else{
			theme = "Unidentified";
		}
	}
}
