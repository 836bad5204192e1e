/*
 * Stand-in for the Audience Network SDK's settings (not served): nothing to set.
 */
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    public static void turnOnSDKDebugger(Context context) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
