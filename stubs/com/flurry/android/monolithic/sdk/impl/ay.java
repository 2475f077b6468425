// Stand-in for the Flurry SDK's ad web view event that b hands on.
package com.flurry.android.monolithic.sdk.impl;

public class ay {
}
