/*
 * Supplies a single, lazily created Executor that runs every task on the main thread by posting it
 * to a Handler on the main Looper.
 */
package com.fast.libpic.snappic.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ExecutorHolder {


    public static class MainThreadExecutor implements Executor {
        private static MainThreadExecutor instance = null;
        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        public static MainThreadExecutor getInstance() {
            if (instance == null) {
                synchronized (MainThreadExecutor.class) {
                    if (instance == null) {
                        instance = new MainThreadExecutor();
                    }
                }
            }
            return instance;
        }

        @Override
        public void execute(Runnable r) {
            // post returns at once, so even a call made on the main thread runs the task later, in
            // posting order.
            handler.post(r);
        }
    }


}
