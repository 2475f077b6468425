// Stand-in for the Flurry SDK's URL-loading listener of the ad web view (d implements it).
package com.flurry.android.monolithic.sdk.impl;

interface az {
    boolean a(ar view, String url, boolean flag);
}
