/*
 * While LevelProgress.running holds, ends the app whenever the platform helper reports connected
 * or loaded. Otherwise it sleeps 60000 to 300000 ms (one to five minutes) between checks. An
 * interrupt, whether seen by the flag check or thrown during sleep, ends the loop.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

final class ExitChecker implements Runnable {
	final SlotGame game;

	ExitChecker(final SlotGame game) {
		this.game = game;
	}

	@Override
	public final void run() {

		while (LevelProgress.running) {
			try {
				if (!Thread.interrupted()) {
					if (game.platformHelper.isConnected() || game.platformHelper.isLoaded())
						Gdx.app.exit();
					Thread.sleep(MathUtils.random(60000, 300000));
				} else {
					break;
				}
			} catch (final InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
