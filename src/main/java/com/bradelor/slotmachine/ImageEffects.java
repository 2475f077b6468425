/*
 * Dims an image to 75% opacity for 0.1 s and then restores it, after cancelling its pending
 * actions.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ImageEffects {
	public static void pulseImage(Image image){
		image.getActions().clear();
		image.addAction(
			Actions.sequence(Actions.alpha(0.75f), Actions.delay(0.1f), Actions.alpha(1.f))
		);
	}
}
