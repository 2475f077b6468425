// Stand-in for the Flurry SDK's access marker class (the second constructor parameter of b and d).
package com.flurry.android.monolithic.sdk.impl;

final class a {
}
