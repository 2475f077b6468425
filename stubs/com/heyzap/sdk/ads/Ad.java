// Stand-in for the Heyzap SDK's ad: the game it advertises, its cache key and when it was loaded.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

class Ad {
	String gamePackage;
	String key;
	long loadedAt = SystemClock.elapsedRealtime();

	String getGamePackage() {
		return gamePackage;
	}

	// Installed when the package manager knows the advertised game.
	Boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(gamePackage, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Expired once it has been held longer than AdManager.cacheTimeout ms.
	Boolean isExpired() {
		return SystemClock.elapsedRealtime() - loadedAt > AdManager.cacheTimeout;
	}

	String getKey() {
		return key;
	}

	void onLoaded() {}
}
