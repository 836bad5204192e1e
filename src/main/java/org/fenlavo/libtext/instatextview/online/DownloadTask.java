/*
 * Worker run on the downloader's thread pool: it fetches url into filePath, unzips that archive
 * into destDir, then posts the outcome to the downloader's handler.
 */
package org.fenlavo.libtext.instatextview.online;

class DownloadTask implements Runnable {
    final String url;
    final String filePath;
    final String destDir;
    final DownloadListener listener;
    final FontDownloader downloader;

    DownloadTask(FontDownloader downloader, String url, String filePath, String destDir, DownloadListener listener) {
        this.downloader = downloader;
        this.url = url;
        this.filePath = filePath;
        this.destDir = destDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            downloader.downloadFile(url, filePath);
            com.blankj.utilcode.util.ZipUtils.unzipFile(filePath, destDir);
            downloader.handler.post(new DownloadDoneNotifier(this));
        } catch (Exception e) {
            if (null != listener) {
                final String error = e.toString();
                downloader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        }
    }
}
