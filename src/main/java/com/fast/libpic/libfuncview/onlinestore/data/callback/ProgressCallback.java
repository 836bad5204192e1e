package com.fast.libpic.libfuncview.onlinestore.data.callback;

/**
 * Reports a file download: onProgress in percent as it goes, then onSuccess, or onComplete alone
 * when it ended without the file.
 */
public interface ProgressCallback {
    void onComplete();

    void onSuccess(Object result);

    void onProgress(int percent);
}
