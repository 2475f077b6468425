// Stand-in for the Flurry SDK's report listener interface (eq implements it).
package com.flurry.android.monolithic.sdk.impl;

interface ex {
    void a(int httpResponseCode, String httpResponseMessage, String url, String httpResponseBody);

    void a(String url, String details);
}
