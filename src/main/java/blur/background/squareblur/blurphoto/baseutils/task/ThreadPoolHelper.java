/*
 * Holds one static pool of four threads. ensurePool creates the instance on first use and gives it
 * a new executor on each call; release shuts the pool down and drops the instance.
 */
package blur.background.squareblur.blurphoto.baseutils.task;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {

    private ExecutorService executor;

    private static ThreadPoolHelper instance;

    public ThreadPoolHelper() {
        new Handler();
    }

    public static void ensurePool() {
        if(instance == null) {
            instance = new ThreadPoolHelper();
        }
        instance.createPool();
    }

    public static void release() {
        if(instance != null) {
            instance.shutdownPool();
        }
        instance = null;
    }

    /**
     * The old executor is shut down first. Its queued tasks still finish, but it accepts no new
     * ones.
     */
    public void createPool() {
        if (executor != null) {
            shutdownPool();
        }

        executor = Executors.newFixedThreadPool(4);
    }


    public void shutdownPool() {
        if (executor != null) {
            executor.shutdown();
        }
    }

}
