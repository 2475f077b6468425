/*
 * Holds one symbol's view state for a PokerScreen: its Image plus state, rank, card number and a
 * selected flag. It starts with state 0 and not selected.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class ReelSymbolView {
	final PokerScreen owner;

	public int state;
	public int rank;
	public int cardNumber;
	public boolean selected;
	public Image image;

	public ReelSymbolView(final PokerScreen owner, Image img) {
		this.owner = owner;
		state = 0;
		image = img;
		selected = false;
	}
}
