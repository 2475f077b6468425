/*
 * Holds an interstitial ad's id, size and skip offset; loading needs no extra work.
 */
package com.heyzap.sdk.ads;

final class AdDescriptor extends Ad {
  private String adId;
  private int width;
  private int height;
  private Integer skipOffset;
  public static String type = "interstitial";

  public final String getAdId() {
    return adId;
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  public final Integer getSkipOffset() {
    // A stored -1 is reported as 0; any other value is returned unchanged.
    if (skipOffset == -1) {
      return 0;
    }
    return skipOffset;
  }

  @Override
  public final void onLoaded() {}
}
