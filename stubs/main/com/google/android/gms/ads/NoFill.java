/*
 * Part of the AdMob stand-in (not served): delivers the "no fill" result of a load on the
 * main thread, to whatever listener is set when it runs, as the SDK calls back.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    interface Target {
        AdListener listener();
    }

    static void post(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    private NoFill() {
    }
}
