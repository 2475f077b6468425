/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.heyzap.sdk.ads;

public interface AdEventListener {
}
