/*
 * A WebView for ad pages that draws on a transparent background and hands every key press to its
 * owning AdView.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebView;

final class AdWebView extends WebView {
    final AdView owner;
public AdWebView(AdView adViewOwner, Context context) {
        super(context);
        owner=adViewOwner;
        setBackgroundColor(Color.TRANSPARENT);
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // The owner's return value decides whether the key counts as consumed.
      return owner.onKeyDown(keyCode, event);
    }
  }
