/*
 * Stand-in for the download manager library's task listener (OkServer's DownloadListener, not
 * served), under the name this project gives it. DownloadTask calls it on the main thread.
 */
package netlib.transfer.server.download;

import netlib.transfer.core.model.DownloadProgress;

import java.io.File;

public abstract class DownloadCallback {
    public final Object tag;

    public DownloadCallback(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(DownloadProgress progress);

    public abstract void onProgress(DownloadProgress progress);

    public abstract void onError(DownloadProgress progress);

    /** file is the downloaded body. */
    public abstract void onFinish(File file, DownloadProgress progress);

    public abstract void onRemove(DownloadProgress progress);
}
