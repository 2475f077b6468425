// Stand-in for the Flurry SDK's follow-up that d posts to the view after a report: it closes the activity.
package com.flurry.android.monolithic.sdk.impl;

final class e implements Runnable {
    private final d handler;

    e(d handler, ar view) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.a.finish();
    }
}
