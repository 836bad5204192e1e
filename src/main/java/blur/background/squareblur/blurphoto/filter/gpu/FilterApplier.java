/*
 * Applies a filter asynchronously with a new single-use task per call, shutting its executor down
 * once the result arrives and passing the bitmap on to the caller's listener if one was given.
 */
package blur.background.squareblur.blurphoto.filter.gpu;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.listener.OnFilterFinishedListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterApplier {
    public static void applyFilter(Bitmap input, GPUImageFilter filter, OnFilterFinishedListener listener) {
        final AsyncFilterTask filterTask = new AsyncFilterTask();
        filterTask.initExecutor();
        filterTask.setInput(input, filter, new OnFilterFinishedListener() {

            @Override
            public void onFilterFinished(Bitmap output) {
                // The job has already completed by this point, so shutting down here lets the
                // worker thread exit.
                filterTask.release();
                if (listener != null) {
                    listener.onFilterFinished(output);
                }
            }
        });
        filterTask.processAsync();
    }

}
