// Stand-in for the Flurry SDK's report sender that owns eq: it keeps, in order, what eq hands it.
package com.flurry.android.monolithic.sdk.impl;

import java.util.ArrayList;
import java.util.List;

class em {
    static final String f = "em";
    final List<String> got = new ArrayList<>();

    static void access$1100(em owner, String url, String body, int code) {
        owner.got.add(url + " " + code + " " + body);
    }

    static void access$1300(em owner) {
        owner.got.add("next");
    }

    void b(String url, String details) {
        got.add(url + " " + details);
    }
}
