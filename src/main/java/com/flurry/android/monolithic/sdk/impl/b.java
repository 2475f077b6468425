/*
 * Callback bound to a fullscreen takeover activity. When a is invoked, it hands the activity and
 * the event to the activity's static a method and then calls finish on the activity.
 */
package com.flurry.android.monolithic.sdk.impl;

import com.flurry.android.FlurryFullscreenTakeoverActivity;

public final class b implements av {
    final FlurryFullscreenTakeoverActivity a;

    private b(final FlurryFullscreenTakeoverActivity activity) {
        this.a = activity;
    }

    public b(final FlurryFullscreenTakeoverActivity activity, final a accessMarker) {
        this(activity);
    }

    @Override
    public final void a(final ar view, final ay event) {
        FlurryFullscreenTakeoverActivity.a(this.a, event);
        this.a.finish();
    }
}
