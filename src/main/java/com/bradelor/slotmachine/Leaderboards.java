/*
 * Connects the leaderboard service to the game's coin count: on login, both listeners fetch the
 * leaderboard with the same id and hand it to submitCallback. That callback stores the board,
 * submits LevelProgress.coins as the score and opens the leaderboard view once the submission
 * succeeds. leaderboardCallback submits the score without opening the view.
 */
package com.bradelor.slotmachine;

import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboard.GotLeaderboardCB;
import com.swarmconnect.SwarmLeaderboard.SubmitScoreCB;
import com.swarmconnect.delegates.SwarmLoginListener;

public final class Leaderboards {
	/**
	 * Holds the board from the most recent successful callback; scoreSubmitted reads it to open
	 * the view.
	 */
	public static SwarmLeaderboard leaderboard;

	public static SwarmLoginListener loginListener = new SwarmLoginListener(){
		@Override
		public void loginStarted(){
		}

		@Override
		public void userLoggedIn(SwarmActiveUser user){
			// The logged-in user object is not used; only the lookup is started.
			SwarmLeaderboard.getLeaderboardById(4341, submitCallback);
		}

		@Override
		public void loginCanceled(){
		}

		@Override
		public void userLoggedOut(){
		}
	};
	public static SwarmLoginListener secondaryLoginListener = new SwarmLoginListener(){
		@Override
		public void loginStarted(){
		
		}
	
		@Override
		public void userLoggedIn(SwarmActiveUser user){
			SwarmLeaderboard.getLeaderboardById(4341, submitCallback);
		}
	
		@Override
		public void loginCanceled(){
	
		}
	
		@Override
		public void userLoggedOut(){
	
		}
	};
	public static GotLeaderboardCB leaderboardCallback = new GotLeaderboardCB(){
		@Override
		public void gotLeaderboard(SwarmLeaderboard board){
			if(board != null){
				leaderboard = board;

				// Submits without a result callback, so no leaderboard view follows.
				board.submitScore(LevelProgress.coins);
			}
		}
	};
	public static GotLeaderboardCB submitCallback = new GotLeaderboardCB(){
		@Override
		public void gotLeaderboard(SwarmLeaderboard board){
			if(board != null){
				leaderboard = board;

				board.submitScore(LevelProgress.coins, "", new SubmitScoreCB(){
					@Override
					public void scoreSubmitted(int rank){
						// -1 signals a failed submission
						if(rank != -1){
							leaderboard.showLeaderboard();
						}
					}
				});

			}
		}
	};
}
