/*
 * Runs the media-folder scan off the main thread and delivers the result on the thread that built
 * the manager. start creates the static instance on first use and gives it a fresh single-thread
 * executor. runLoadTask submits loader.loadFolders and posts the MediaFolderSet through the
 * handler to the listener. stop shuts the executor down and drops the instance. runLoadTask needs
 * start to have run first, because the executor is created only there.
 */
package blur.background.squareblur.blurphoto.baseutils.task;

import android.content.Context;
import android.os.Handler;

import blur.background.squareblur.blurphoto.baseutils.task.media.DefaultMediaSource;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaFolderSet;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaLoadCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static TaskManager instance;
    private ExecutorService executor;
    Context context;
    DefaultMediaSource loader;
    MediaLoadCallback listener;
    /**
     * Bound to the looper of the thread that constructs the manager. start must therefore be
     * called on a thread with a Looper, and results are delivered on that thread.
     */
    private final Handler handler = new Handler();

    public TaskManager(Context context, DefaultMediaSource loader) {
        this.context = context;
        this.loader = loader;
    }

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * A second start keeps the existing instance, with its first context and loader, and only
     * replaces the executor.
     */
    public static void start(Context context, DefaultMediaSource loader) {
        if(instance == null) {
            instance = new TaskManager(context, loader);
        }
        instance.initExecutor();
    }

    public static void stop() {
        if(instance != null) {
            instance.shutdownExecutor();
        }
        instance = null;
    }

    public void runLoadTask() {
        final Context loadContext = context;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final MediaFolderSet folderSet = loader.loadFolders(loadContext);
                // The listener is read when the posted runnable runs, so a listener set or cleared
                // during the scan is the one that counts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded(folderSet);
                        }
                    }
                });
            }
        });
    }

    public static int getPoolSize() {
        return 18;
    }

    public void initExecutor() {
        getPoolSize();

        if (executor != null) {
            executor.shutdown();
        }

        // A single thread means scans submitted back to back run one after another, in order.
        executor = Executors.newFixedThreadPool(1);

    }

    public void setListener(MediaLoadCallback listener) {
        this.listener = listener;
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        // Clearing the context releases the reference the manager holds. A task already submitted
        // keeps its own captured copy.
        context = null;
    }

}
