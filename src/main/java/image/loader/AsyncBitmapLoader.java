/*
 * Decodes a bitmap from a content Uri or a drawable resource on a single-thread executor, then
 * posts the result to a Handler on the thread that created the loader. One static instance is
 * created by init, which also builds a fresh executor. setSource and setCallback configure that
 * instance, and load submits the work. release shuts the executor down and drops the instance, so
 * getInstance returns null until init runs again.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import blur.background.squareblur.blurphoto.baseutils.image.bitmap.BitmapDecodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmapLoader {
    private static AsyncBitmapLoader instance;
    BitmapCallback callback;
    private static int MODE_RESOURCE = 2;
    private static int MODE_URI = 1;
    private Context context;
    private ExecutorService executor;
    private Uri uri;
    private int size;
    private int resId;
    private int mode = MODE_URI;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so init must run on
     * a thread that has one, normally the main thread.
     */
    private final Handler handler = new Handler();

    public static AsyncBitmapLoader getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // An existing instance is reused, but its executor is always replaced.
        if (instance == null) {
            instance = new AsyncBitmapLoader();
        }
        instance.createExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.shutdown();
        }
        instance = null;
    }

    // Decodes on the executor thread and delivers the result through the handler.
    public void load() {
        final int loadMode = this.mode;
        final Context loadContext = this.context;
        final int loadResId = this.resId;
        final Uri loadUri = this.uri;
        final int loadSize = this.size;
        final BitmapCallback loadCallback = this.callback;
        // Once shutdown has run on this executor, submit throws RejectedExecutionException, so
        // init must come before every load.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                // Fields are read when load is called, so a later setSource does not change
                // what this task decodes.
                final Bitmap bitmap = loadMode == MODE_RESOURCE ? BitmapDecodeUtil.decodeResource(loadContext, loadResId, loadSize) : BitmapDecodeUtil.decodeUri(loadContext, loadUri, loadSize);
                AsyncBitmapLoader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set, the decoded bitmap is dropped.
                        if (loadCallback != null) {
                            loadCallback.onBitmapReady(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void createExecutor() {
        // The old executor finishes tasks already queued but accepts no new ones. Because shutdown
        // also clears context, setSource must be called after init.
        if (this.executor != null) {
            shutdown();
        }
        this.executor = Executors.newFixedThreadPool(1);
    }

    public void setSource(Context context, Uri uri, int size) {
        this.context = context;
        this.uri = uri;
        this.size = size;
        // Choosing a Uri source always resets the mode, so a later load decodes through decodeUri.
        this.mode = MODE_URI;
    }

    public void setCallback(BitmapCallback bitmapCallback) {
        this.callback = bitmapCallback;
    }

    public void shutdown() {
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.context = null;
    }
}
