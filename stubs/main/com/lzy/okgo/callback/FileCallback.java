/*
 * Stand-in for OkGo's file download callback (the OkGo HTTP library is not served): the request
 * saves the body as destFileDir/destFileName and reports here, on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {
    private final String destFileDir;
    private final String destFileName;

    /** A null destFileName takes the last segment of the URL. */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    /** Never called: downloads are not cached. */
    public void onCacheSuccess(Response<File> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
