/*
 * Routes a URL through two checks on the takeover activity and returns false only when both reject
 * it. If the first check accepts, a new focusable VideoView is created for the activity and given
 * the flag and the URL. If instead c accepts, the URL goes to the ad module, and a runnable may be
 * posted to the view.
 */
package com.flurry.android.monolithic.sdk.impl;

import android.widget.VideoView;

import com.flurry.android.FlurryFullscreenTakeoverActivity;
import com.flurry.android.impl.ads.FlurryAdModule;

public final class d implements az {
    final FlurryFullscreenTakeoverActivity a;

    private d(final FlurryFullscreenTakeoverActivity activity) {
        this.a = activity;
    }

    public d(final FlurryFullscreenTakeoverActivity activity, final a accessMarker) {
        this(activity);
    }

    @Override
    public final boolean a(final ar view, final String url, final boolean flag) {
        boolean shouldPost = false;

        if (FlurryFullscreenTakeoverActivity.a(this.a, url)) {
            FlurryFullscreenTakeoverActivity.a(this.a, new VideoView(this.a));
            FlurryFullscreenTakeoverActivity.a(this.a).setFocusable(true);
            FlurryFullscreenTakeoverActivity.a(this.a).setFocusableInTouchMode(true);
            FlurryFullscreenTakeoverActivity.a(this.a, flag);
            FlurryFullscreenTakeoverActivity.b(this.a, url);
        }
        else {
            if (!FlurryFullscreenTakeoverActivity.c(this.a, url)) {
                return shouldPost;
            }
            // When flag is false, whether to post is decided by the activity's a check on the URL
            // and the view's current URL.
            shouldPost = flag;
            if (!flag) {
                shouldPost = FlurryFullscreenTakeoverActivity.a(this.a, url, view.getUrl());
            }
            FlurryAdModule.getInstance().a().a(this.a, url, FlurryFullscreenTakeoverActivity.b(this.a));
            if (shouldPost) {
                view.post(new e(this, view));
            }

        }
        return true;
    }
}
