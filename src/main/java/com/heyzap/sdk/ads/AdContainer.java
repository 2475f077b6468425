/*
 * Builds the on-screen frame for an ad: a centred RelativeLayout that wraps its content and holds
 * a FrameLayout filling it. That FrameLayout in turn holds one transparent AdWebView that fills
 * it. The web view gets the same AdView owner, so key presses inside the page reach that owner.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heyzap.internal.Utils;

final class AdContainer extends RelativeLayout {
    public FrameLayout container;
    public AdWebView webView;
    /**
     * Shared with the web view, which forwards its key events here.
     */
    final AdView owner;
    public AdContainer(AdView adViewOwner, Context context) {
        super(context);
        this.owner = adViewOwner;
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        container = new FrameLayout(context);
        Utils.applyDefaults(context, 10);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        addView(container, containerParams);

        // Scroll bars are turned off and the background is cleared, so only the page content shows
        // over whatever lies behind the container.
        webView = new AdWebView(owner,context);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        container.addView(webView, webViewParams);
    }
}
