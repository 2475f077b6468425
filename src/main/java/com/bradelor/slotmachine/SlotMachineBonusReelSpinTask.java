package com.bradelor.slotmachine;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Same sequence as BonusReelSpinTask, but for SlotMachineScreen, and it reports pendingCoinsWin.
 * It sleeps, so keep it off the render thread.
 */
final class SlotMachineBonusReelSpinTask implements Runnable {
    final SlotMachineScreen screen;

    private SlotMachineBonusReelSpinTask(final SlotMachineScreen screen) {
        this.screen = screen;
    }

    /**
     * The byte argument only selects this constructor; it is never read.
     */
    SlotMachineBonusReelSpinTask(final SlotMachineScreen screen, final byte accessMarker) {
        this(screen);
    }

    @Override
    public final void run() {
        try {
            // Dim the first three reels, then reveal the bonus reels one at a time.
            for (int i = 0; i < 3; ++i) {
                this.screen.imageList.get(i).addAction(Actions.alpha(0.5f));
            }
            if (SoundSettings.soundEnabled) {
                SlotAssets.spinStartSound.play();
                // Zeroed until the end of the run. An interrupt skips the reset to 0.5 and leaves
                // the volume at 0.
                SoundSettings.soundVolume = 0.0f;
            }
            SlotMachineScreen.openChest(this.screen, this.screen.imageList.get(0), this.screen.numberIndexes.get(0).intValue(), true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.reelStopSound.play();
            }
            Thread.sleep(1000L);
            SlotMachineScreen.openChest(this.screen, this.screen.imageList.get(1), this.screen.numberIndexes.get(1).intValue(), true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.reelStopSound.play();
            }
            Thread.sleep(1000L);
            SlotMachineScreen.openChest(this.screen, this.screen.imageList.get(2), this.screen.numberIndexes.get(2).intValue(), true);
            if (SoundSettings.soundEnabled) {
                SlotAssets.reelStopSound.play();
            }
            Thread.sleep(1000L);
            // Only the fourth reel passes false, and only here does the bonus win sound play.
            SlotMachineScreen.openChest(this.screen, this.screen.imageList.get(3), this.screen.numberIndexes.get(3).intValue(), false);
            if (SoundSettings.soundEnabled) {
                SlotAssets.reelStopSound.play();
                SlotAssets.bonusWinSound.play(0.5f);
            }
            SlotMachineScreen.queueMessage("Bonus Game Win: " + this.screen.pendingCoinsWin, true);
            Thread.sleep(3750L);
            // Reached only when no sleep was interrupted.
            SoundSettings.soundVolume = 0.5f;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
