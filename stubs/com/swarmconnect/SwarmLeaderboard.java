// Stand-in for the Swarm SDK's leaderboard: one board per id, kept in the process, holding the scores submitted to it.
// A submission fails (is not kept, ranks -1) while no player has signed in through SwarmActiveUser.login.
package com.swarmconnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SwarmLeaderboard {
	private static final Logger LOG = Logger.getLogger(SwarmLeaderboard.class.getName());
	private static final Map<Integer, SwarmLeaderboard> boards = new HashMap<Integer, SwarmLeaderboard>();
	private final int id;
	private final List<Long> scores = new ArrayList<Long>();

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard board);
	}

	public interface SubmitScoreCB {
		void scoreSubmitted(int rank);
	}

	private SwarmLeaderboard(int id) {
		this.id = id;
	}

	public static void getLeaderboardById(int id, GotLeaderboardCB callback) {
		if (!boards.containsKey(id))
			boards.put(id, new SwarmLeaderboard(id));
		callback.gotLeaderboard(boards.get(id));
	}

	public void submitScore(long score) {
		submitScore(score, "", null);
	}

	public void submitScore(long score, String data, SubmitScoreCB callback) {
		int rank = -1;
		if (SwarmActiveUser.active != null) {
			scores.add(score);
			rank = 1;
			for (long other : scores)
				if (other > score)
					rank++;
		}
		if (callback != null)
			callback.scoreSubmitted(rank);
	}

	public void showLeaderboard() {
		List<Long> best = new ArrayList<Long>(scores);
		best.sort(Collections.reverseOrder());
		LOG.info("Leaderboard " + id + ": " + best);
	}
}
