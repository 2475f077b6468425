// Stand-in for the Heyzap SDK's logger: writes to Android's log under the tag "Heyzap".
package com.heyzap.internal;

import android.util.Log;

public final class Logger {
	public static void log(String message) {
		Log.d("Heyzap", message);
	}

	public static void logException(Throwable t) {
		Log.e("Heyzap", String.valueOf(t), t);
	}
}
