// Stand-in for the Flurry SDK's task queue: runs what it is given on the main looper.
package com.flurry.android.monolithic.sdk.impl;

import android.os.Handler;
import android.os.Looper;

final class ia {
    static ia a() {
        return new ia();
    }

    void a(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
