/*
 * Holds a column and row position, tied to the PokerScreen passed in.
 */
package com.bradelor.slotmachine;

final class GridCell {
	final PokerScreen owner;

	public int column;
	public int row;

	public GridCell(final PokerScreen owner, int col, int row) {
		this.owner = owner;
		this.column = col;
		this.row = row;
	}
}
