/*
 * Runs a GPUImage filter over a bitmap on one background thread and hands the filtered bitmap back
 * through a listener on the handler's thread. Callers call initExecutor, then setInput, then
 * processAsync, and later release to stop the worker thread.
 */
package blur.background.squareblur.blurphoto.filter.gpu;

import android.graphics.Bitmap;
import android.os.Handler;

import blur.background.squareblur.blurphoto.filter.listener.OnFilterFinishedListener;
import blur.background.squareblur.blurphoto.glitch.GlitchFilterHelper;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncFilterTask {

    private Bitmap sourceBitmap;

    private ExecutorService executor;

    private GPUImageFilter filter;

    private OnFilterFinishedListener callback;

    /**
     * Handler() binds to the looper of the thread that constructs this task, so results are
     * delivered on that thread.
     */
    private final Handler handler = new Handler();

    public void release() {
        shutdownExecutor();
    }

    public void initExecutor() {
        if (executor != null) {
            shutdownExecutor();
        }
        // A single thread runs submitted filter jobs one at a time, in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void shutdownExecutor() {
        if (executor != null) {
            // shutdown lets a job already submitted finish before the thread exits.
            executor.shutdown();
        }
    }

    public void setInput(Bitmap input, GPUImageFilter filter, OnFilterFinishedListener listener) {
        this.sourceBitmap = input;
        this.filter = filter;
        this.callback = listener;
    }

    // Filters on the worker thread and delivers the result on the handler's thread.
    public void processAsync() {
        // initExecutor must have run first, since executor is otherwise null.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = GlitchFilterHelper.applyFilter(sourceBitmap, filter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The source reference is dropped only when a listener is set, just
                            // before the result is handed over.
                            sourceBitmap = null;
                            callback.onFilterFinished(result);
                        }
                    }
                });
            }
        });
    }
}
