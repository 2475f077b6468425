/*
 * Keeps publisher and placement settings in static fields shared across the process.
 */
package com.heyzap.sdk.ads;

public final class AdSettings {
  public static String publisherId = null;
  public static String placementTag = null;
  public static String defaultNetwork = "google";
  static boolean initialized = false;

  /**
   * True only when this class's flag and AdManager both report being initialized.
   */
  public static Boolean isAvailable() {
    if (!initialized || !AdManager.isInitialized()) {
      return false;
    } else {
      return true;
    }
  }
}
