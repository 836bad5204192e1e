package app.init;

import android.content.Context;

import blur.background.squareblur.blurphoto.ads.RemoteConfigManager;

/**
 * One-time start-up work of the launch screen, run on a worker thread so that the launch screen's
 * timed hand-off never waits for it: it applies the remote config defaults and starts a fetch.
 * Calling it again starts the same work again, which is harmless.
 */
public class LaunchInitializer {
    private final Context appContext;

    private LaunchInitializer(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LaunchInitializer with(Context context) {
        return new LaunchInitializer(context);
    }

    public void start() {
        new Thread(() -> RemoteConfigManager.getInstance(appContext).init(), "launch-init").start();
    }
}
