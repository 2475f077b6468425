// Stand-in for the Heyzap SDK's ad view, the owner of AdContainer and AdWebView; key presses are a View's own.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

class AdView extends FrameLayout {
	AdView(Context context) {
		super(context);
	}
}
