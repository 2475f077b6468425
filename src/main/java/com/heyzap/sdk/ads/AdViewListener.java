/*
 * Callbacks that a skip overlay fires for skip, close and ad taps.
 */
package com.heyzap.sdk.ads;

public interface AdViewListener
{
    void onSkip();
    
    void onClose();
    
    void onAdClick();
}
