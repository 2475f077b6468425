// Stand-in for the Flurry SDK's ad web view: a plain WebView.
package com.flurry.android.monolithic.sdk.impl;

import android.content.Context;
import android.webkit.WebView;

class ar extends WebView {
    ar(Context context) {
        super(context);
    }
}
