/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: no network,
 * no ad ever loads. Only the members this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
