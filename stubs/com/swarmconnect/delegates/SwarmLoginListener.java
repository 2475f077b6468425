// Stand-in for the Swarm SDK's login listener: told when a player's sign-in starts, ends, is canceled or signed out.
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

public interface SwarmLoginListener {
	void loginStarted();

	void userLoggedIn(SwarmActiveUser user);

	void loginCanceled();

	void userLoggedOut();
}
