// Stand-in for the Flurry SDK's logger: writes to Android's log at the level given; c() is the current level.
package com.flurry.android.monolithic.sdk.impl;

import android.util.Log;

final class ja {
    static int level = Log.WARN;

    static void a(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    static int c() {
        return level;
    }
}
