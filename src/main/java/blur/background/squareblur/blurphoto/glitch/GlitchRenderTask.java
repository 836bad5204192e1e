/*
 * Runs one filter pass on a single background thread and delivers the bitmap through a handler.
 * Callers set the input, start the executor, then call renderAsync. The handler is bound to the
 * looper of the thread that constructs the task, so the task must be constructed on a looper
 * thread such as the UI thread.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;
import android.os.Handler;

import image.loader.BitmapCallback;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlitchRenderTask {
    private Bitmap sourceBitmap;
    private ExecutorService executor;
    private final Handler handler = new Handler();
    private GPUImageFilter filter;
    private BitmapCallback callback;

    public GlitchRenderTask() {
    }

    public void renderAsync() {
        executor.submit(new Runnable() {
            public void run() {
                final Bitmap result = GlitchFilterHelper.applyFilter(sourceBitmap, filter);
                handler.post(new Runnable() {
                    public void run() {
                        // The source reference is dropped before the callback runs. With no
                        // callback, the result is discarded.
                        if (callback != null) {
                            sourceBitmap = null;
                            callback.onBitmapReady(result);
                        }
                    }
                });
            }
        });
    }

    public void startExecutor() {
        // Restarting shuts the old executor down first; shutdown lets a render that was already
        // submitted finish.
        if(this.executor != null) {
            this.stopExecutor();
        }

        this.executor = Executors.newFixedThreadPool(1);
    }

    public void setRenderInput(Bitmap sourceBitmap, GPUImageFilter filter, BitmapCallback callback) {
        this.sourceBitmap = sourceBitmap;
        this.filter = filter;
        this.callback = callback;
    }

    public void stopExecutor() {
        if(this.executor != null) {
            this.executor.shutdown();
        }
    }

    public void release() {
        this.stopExecutor();
    }
}
