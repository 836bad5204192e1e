/*
 * Stand-in for the AdMob SDK's ad request (not served): carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code for a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
