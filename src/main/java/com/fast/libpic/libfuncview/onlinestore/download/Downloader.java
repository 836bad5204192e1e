package com.fast.libpic.libfuncview.onlinestore.download;

/**
 * Holds the listener a store download reports to, on the main thread.
 */
public class Downloader {

    public interface DownloadListener {
        /** progress[0]: percent received. */
        void onProgress(Integer... progress);

        /** result: Boolean.TRUE once the file is saved. */
        void onComplete(Object result);

        /** The download ended without the file. */
        void onCancel();
    }
}
