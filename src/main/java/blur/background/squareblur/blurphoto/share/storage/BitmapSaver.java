/*
 * Saves one bitmap to a file on a single background thread and reports the result back through a
 * Handler. The expected order is init, configure and optionally setCallback, then saveBitmap.
 * getInstance returns null before init and after destroy. Callbacks run on the looper of the
 * thread that first created the instance.
 */
package blur.background.squareblur.blurphoto.share.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapSaver {

    private Bitmap bitmap;
    private String filePath;
    private Bitmap.CompressFormat format;

    private static BitmapSaver instance = null;

    private ExecutorService executor;
    private SaveCallback callback;
    /**
     * Handler() binds to the current thread's looper, so init must first be called from a thread
     * that has one, such as the main thread.
     */
    private final Handler handler = new Handler();

    public static BitmapSaver getInstance() {
        return instance;
    }

    /**
     * Calling init again shuts down the previous executor and clears the configured bitmap, so
     * configure must be called again before saving. Tasks already submitted still run, because
     * shutdown does not cancel them.
     */
    private void initExecutor() {
        if (executor != null) {
            release();
        }
        // With one thread, saves run one at a time in the order they were submitted.
        executor = Executors.newFixedThreadPool(1);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new BitmapSaver();
        }
        instance.initExecutor();
    }

    private void release() {
        if (executor != null)
            executor.shutdown();
        bitmap = null;
    }

    public static void destroy() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    public void saveBitmap() {
        // Fields are read when the task is submitted, so a later configure() before it starts
        // does not change what gets written.
        final Bitmap saveBitmap = bitmap;
        final String savePath = filePath;
        final Bitmap.CompressFormat saveFormat = format;
        final SaveCallback saveCallback = callback;
        // Submitting after release has shut the executor down throws RejectedExecutionException.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Quality 100 is ignored by lossless formats such as PNG.
                    saveBitmap.compress(saveFormat, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    fos = new FileOutputStream(savePath);
                    fos.write(bitmapdata, 0, bitmapdata.length);
                    fos.close();
                    bos.close();
                    final Uri uri = Uri.fromFile(new File(savePath));
                    // With no callback set, the result is dropped.
                    if (saveCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                saveCallback.onSaved(savePath, uri);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (saveCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                saveCallback.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Values stored here take effect at the next saveBitmap call.
     */
    public void configure(Context context, Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.format = format;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }
}
