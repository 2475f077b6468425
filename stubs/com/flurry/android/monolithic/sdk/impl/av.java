// Stand-in for the Flurry SDK's listener for an event of the ad web view (b implements it).
package com.flurry.android.monolithic.sdk.impl;

interface av {
    void a(ar view, ay event);
}
