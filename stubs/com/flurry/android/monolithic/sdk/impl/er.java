// Stand-in for the Flurry SDK's follow-up that eq queues: it logs the response code at debug level.
package com.flurry.android.monolithic.sdk.impl;

final class er implements Runnable {
    private final int code;

    er(eq listener, int code) {
        this.code = code;
    }

    @Override
    public void run() {
        ja.a(3, em.f, "HTTP response code " + code);
    }
}
