/*
 * Runs a SlotScreen's bonus reveal as a timed sequence: it dims the first three reel images, opens
 * four chests one second apart, queues a message with the bonus win, and writes 0.5 back to the
 * sound volume. Each actor or message change is posted to the libGDX render thread, which runs
 * posted runnables in the order they were posted. The sleeps and sound plays stay on the thread
 * that calls run, blocking it for about 6.75 seconds.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class BonusReelSpinTask implements Runnable {
    final SlotScreen screen;

    private BonusReelSpinTask(final SlotScreen screen) {
        this.screen = screen;
    }

    /**
     * The byte argument is ignored; this overload only makes the private constructor reachable
     * from the package.
     */
    BonusReelSpinTask(final SlotScreen screen, final byte accessMarker) {
        this(screen);
    }

    /**
     * Posts the open call instead of making it, so it returns at once. Both imageList and
     * numberIndexes need an entry at chestIndex, and run uses indexes 0 to 3.
     */
    private void openChest(final int chestIndex, final boolean dimmed) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SlotScreen.openChest(screen, screen.imageList.get(chestIndex), screen.numberIndexes.get(chestIndex), dimmed);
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
                    // bonusWin is read when this runnable runs on the render thread, not when it
                    // is posted.
                    SlotScreen.queueMessage("Bonus Game Win: " + screen.bonusWin, true);
                }
            });
            Thread.sleep(3750L);
            SoundSettings.soundVolume = 0.5f;
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
