/*
 * Declares the platform-side services the game calls into: ads, connectivity, the store, messages,
 * screen orientation, status text, preferences and a session count.
 */
package com.bradelor.slotmachine;

public interface AdService {
	void showInterstitial();

	boolean isConnected();

	void hideBanner();

	void closeAd();

	boolean isLoaded();

	void openStore();

	void showMessage(String message);

	public int getOrientation();

	void requestAd();

	void setStatusText(CharSequence statusText);

	String getPlatformName();

	void putPreference(String key, String value);

	int getSessionCount();
}
