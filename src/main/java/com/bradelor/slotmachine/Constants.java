/*
 * Two integer codes for screen orientation, compared against LevelProgress.layoutMode.
 */
package com.bradelor.slotmachine;

public final class Constants {
	public static int PORTRAIT = 1;
	public static int LANDSCAPE = 2;
}
