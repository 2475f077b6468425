// Stand-in for the Flurry SDK's ad module: a() gives the part that takes reports of ad URLs; the report
// is only logged.
package com.flurry.android.impl.ads;

import android.content.Context;
import android.util.Log;

public final class FlurryAdModule {
    private static final FlurryAdModule instance = new FlurryAdModule();

    public static FlurryAdModule getInstance() {
        return instance;
    }

    public FlurryAdModule a() {
        return this;
    }

    public void a(Context context, String url, String name) {
        Log.i("FlurryAdModule", "report " + url + " for " + name);
    }
}
