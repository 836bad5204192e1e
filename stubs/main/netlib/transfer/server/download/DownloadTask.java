/*
 * Stand-in for the download manager library's task (OkServer's DownloadTask, not served): runs
 * its GET request through the OkGo stand-in into a file of the temp folder and reports to the
 * registered callbacks on the main thread (onStart at once, onProgress, then onFinish or onError).
 * Tasks are not kept across runs.
 */
package netlib.transfer.server.download;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import netlib.transfer.core.model.DownloadProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
    private final String tag;
    private final GetRequest<File> request;
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private final DownloadProgress progress = new DownloadProgress();

    public DownloadTask(String tag, GetRequest<File> request) {
        this.tag = tag;
        this.request = request;
    }

    /** Tasks are not stored: nothing to do. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadCallback callback) {
        callbacks.add(callback);
        return this;
    }

    /** Call on the main thread. Each task downloads into its own file, named after its tag. */
    public void start() {
        final File file = new File(new File(System.getProperty("java.io.tmpdir"), "download"),
                Integer.toHexString(tag.hashCode()) + ".tmp");
        for (DownloadCallback callback : callbacks) {
            callback.onStart(progress);
        }
        request.execute(new FileCallback(file.getParent(), file.getName()) {
            @Override
            public void downloadProgress(Progress step) {
                progress.fraction = step.fraction;
                for (DownloadCallback callback : callbacks) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                for (DownloadCallback callback : callbacks) {
                    callback.onFinish(file, progress);
                }
            }

            @Override
            public void onError(Response<File> response) {
                for (DownloadCallback callback : callbacks) {
                    callback.onError(progress);
                }
            }
        });
    }
}
