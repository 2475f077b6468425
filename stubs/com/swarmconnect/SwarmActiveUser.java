// Stand-in for the Swarm SDK's signed-in player: login signs a player in at once (no account service).
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

public class SwarmActiveUser {
	static SwarmActiveUser active;

	public static void login(SwarmLoginListener listener) {
		listener.loginStarted();
		active = new SwarmActiveUser();
		listener.userLoggedIn(active);
	}
}
