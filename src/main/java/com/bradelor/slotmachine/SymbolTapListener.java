/*
 * Credits a tap on a bonus chest while the screen still allows a pick: the chest's amount times
 * the bet goes to pendingCoinsWin, the pick is used up, and lastTapNanos starts the delay
 * SlotMachineScreen.render waits out before paying. Taps after that do nothing.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Event listener for tapping on the chests
 */
final class SymbolTapListener extends ActorGestureListener {
    final SlotMachineScreen screen;
    private final Image image;
    /**
     * This chest's slot in bonusMultipliers and numberIndexes, fixed when startBonusPick builds
     * the listener.
     */
    private final int index;

    SymbolTapListener(SlotMachineScreen screen, Image image, int index) {
        this.screen = screen;
        this.image = image;
        this.index = index;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        if (screen.bonusPicksLeft > 0) {
            // send opened bonus image to back
            screen.imageList.remove(image);
            screen.imageList.add(image);
            // move the picked value to the end of the list
            int indexValue = screen.numberIndexes.get(index);
            screen.numberIndexes.add(indexValue);
            screen.numberIndexes.remove(screen.numberIndexes.indexOf(indexValue));
            new Thread(new SlotMachineBonusReelSpinTask(screen, (byte) 0)).start();
            screen.pendingCoinsWin += (screen.bet * screen.bonusMultipliers[index]);
            screen.bonusPicksLeft--;
            screen.lastTapNanos = System.nanoTime();
        }
    }
}
