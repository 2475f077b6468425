/*
 * Holds the store name as a mutable static string for other code.
 */
package com.bradelor.slotmachine;

public final class StoreConfig {
    public static String storeName = "Google Play";
}
