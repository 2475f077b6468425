/*
 * Plays the bonus reveal for a SlotMachineScreen. It posts an alpha of 0.5 to the first three reel
 * images, then opens chests 0 to 2 dimmed and chest 3 undimmed at roughly 0, 1, 2 and 3 seconds.
 * It then queues the pending coin win message and, 3.75 seconds later, writes 0.5 to the shared
 * sound volume. Scene changes go to the libGDX render thread, while the sleeps and sound plays run
 * on the caller's thread.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class SlotMachineBonusReelSpinTask implements Runnable {
    final SlotMachineScreen screen;

    private SlotMachineBonusReelSpinTask(final SlotMachineScreen screen) {
        this.screen = screen;
    }

    SlotMachineBonusReelSpinTask(final SlotMachineScreen screen, final byte accessMarker) {
        this(screen);
    }

    /**
     * Posts instead of calling, so each chest opens on the render thread after any change posted
     * earlier. Both screen lists need entries 0 to 3.
     */
    private void openChest(final int chestIndex, final boolean dimmed) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SlotMachineScreen.openChest(screen, screen.imageList.get(chestIndex), screen.numberIndexes.get(chestIndex), dimmed);
            }
        });
    }

    @Override
    public final void run() {
        try {
            // Dim the first three reels, then reveal the bonus reels one at a time.
            // The actors and the ticker belong to the render thread, so each change is posted to it.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 3; ++i) {
                        screen.imageList.get(i).addAction(Actions.alpha(0.5f));
                    }
                }
            });
            if (SoundSettings.soundEnabled) {
                SlotAssets.bonusSuspenseSound.play();
                SoundSettings.soundVolume = 0.0f;
            }
            openChest(0, true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.chestOpenSound.play();
            }
            Thread.sleep(1000L);
            openChest(1, true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.chestOpenSound.play();
            }
            Thread.sleep(1000L);
            openChest(2, true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.chestOpenSound.play();
            }
            Thread.sleep(1000L);
            openChest(3, false);
            if (SoundSettings.soundEnabled) {
                SlotAssets.chestOpenSound.play();
                SlotAssets.bonusWinSound.play(0.5f);
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    SlotMachineScreen.queueMessage("Bonus Game Win: " + screen.pendingCoinsWin, true);
                }
            });
            Thread.sleep(3750L);
            SoundSettings.soundVolume = 0.5f;
        } catch (InterruptedException ex) {
            // An interrupt during any sleep skips everything after it, so the later chests, the
            // message and the volume write do not happen.
            ex.printStackTrace();
        }
    }
}
