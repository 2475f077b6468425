// Stand-in for the Heyzap SDK's holder of the ad to show next (AdManager.currentAd); the activities take it from here.
package com.heyzap.sdk.ads;

class AdHolder {
	Ad ad;
}
