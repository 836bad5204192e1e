/*
 * Holds one process-wide decoder that loads a bitmap from a Uri or a resource on a single worker
 * thread and posts the result back through a Handler. Callers must call init before getInstance,
 * then setSource and setListener, then cropAsync. release shuts the worker down and clears the
 * instance, after which getInstance returns null.
 */
package blur.background.squareblur.blurphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import blur.background.squareblur.blurphoto.baseutils.image.bitmap.BitmapDecodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropManager {
    private static CropManager instance;

    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;

    public static CropManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CropManager();
        }

        // Runs even when the instance already exists, so each init shuts down the previous
        // executor and replaces it.
        instance.initExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.shutdownExecutor();
        }

        instance = null;
    }

    private int mode = MODE_URI;
    private ExecutorService executor;

    private Context context;
    private Uri uri;

    OnBitmapCropFinishListener listener;
    /**
     * Created along with the instance, and the no-argument Handler constructor needs a Looper on
     * the current thread, so init must run on such a thread.
     */
    private final Handler handler = new Handler();

    private int sampleSize;
    private int resourceId;


    public void initExecutor() {
        if (executor != null) {
            shutdownExecutor();
        }

        executor = Executors.newFixedThreadPool(1);
    }

    public void shutdownExecutor() {
        if (executor != null) {
            // shutdown lets an already submitted decode finish and post its result; it only stops
            // new submissions.
            executor.shutdown();
        }

        context = null;
    }


    public void setSource(Context context, Uri uri, int sampleSize) {
        this.context = context;
        this.uri = uri;
        this.sampleSize = sampleSize;
        mode = MODE_URI;
    }

    public void setListener(OnBitmapCropFinishListener listener) {
        this.listener = listener;
    }

    public void cropAsync() {
        // Fields are copied into locals so the task uses the source and listener in force when it
        // is submitted, even if setSource, setListener or shutdownExecutor, which nulls the
        // context, run before the task does.
        final int cropMode = mode;
        final Context cropContext = context;
        final Uri cropUri = uri;
        final int cropSampleSize = sampleSize;
        final int cropResourceId = resourceId;
        final OnBitmapCropFinishListener cropListener = listener;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                if (cropMode == MODE_RESOURCE) {
                    bitmap = BitmapDecodeUtil.decodeResource(cropContext, cropResourceId, cropSampleSize);
                } else {
                    bitmap = BitmapDecodeUtil.decodeUri(cropContext, cropUri, cropSampleSize);
                }
                // deliver the result on the thread that created this manager
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is the one set when this crop was started.
                        if (cropListener != null) {
                            cropListener.onBitmapCropFinish(bitmap);
                        }
                    }
                });
            }
        });
    }
}
