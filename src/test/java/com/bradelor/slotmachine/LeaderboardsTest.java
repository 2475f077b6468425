/*
 * The test records every message logged on the leaderboard class's logger, and the coin count in
 * LevelProgress is the value it expects to see submitted. Before login the submit callback logs
 * nothing; after login the board with the coins appears once.
 */
package com.bradelor.slotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;

public class LeaderboardsTest {
	@Test
	public void loginSubmitsCoinsAndShowsBoardOnlyWhenSubmitted() {
		final List<String> shown = new ArrayList<String>();
		final Logger log = Logger.getLogger(SwarmLeaderboard.class.getName());
		log.addHandler(new Handler() {
			@Override
			public void publish(final LogRecord record) {
				shown.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		LevelProgress.coins = 1234L;

		// no player signed in: the submission fails, so the board is not shown
		SwarmLeaderboard.getLeaderboardById(4341, Leaderboards.submitCallback);
		assertTrue(shown.isEmpty());

		// After login through the shared listener, the single logged message names board 4341 and
		// the 1234 coins set above.
		SwarmActiveUser.login(Leaderboards.loginListener);
		assertEquals("[Leaderboard 4341: [1234]]", shown.toString());
	}
}
