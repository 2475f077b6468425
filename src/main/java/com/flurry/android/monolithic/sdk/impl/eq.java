/*
 * Handles report replies for its em. A response is logged, may queue an er task, and has its URL,
 * body and code passed back to the em. A server error is logged and passed to the em's b method.
 */
package com.flurry.android.monolithic.sdk.impl;

class eq implements ex {
    final em a;

    eq(em owner) {
        this.a = owner;
    }

    @Override
    public void a(int httpResponseCode, String httpResponseMessage, String url, String httpResponseBody) {
        ja.a(5, em.f, "--onReport " + url + " sent. HTTP response: " + httpResponseCode + " : " + httpResponseMessage);
        if (ja.c() <= 3) {
            ia.a().a(new er(this, httpResponseCode));
        }
        em.access$1100(this.a, url, httpResponseBody, httpResponseCode);
        em.access$1300(this.a);
    }

    @Override
    public void a(String url, String details) {
        ja.a(5, em.f, "--onServerError " + url);
        this.a.b(url, details);
    }
}
