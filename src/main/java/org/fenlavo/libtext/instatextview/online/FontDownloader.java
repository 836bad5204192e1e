/*
 * Downloads font archives in the background. downloadAsync queues a DownloadTask on a thread pool,
 * and the task calls downloadFile to save the HTTP body to disk. Results come back through
 * handler, which takes the Looper of the thread that builds the FontDownloader, so listener calls
 * run on that thread.
 */
package org.fenlavo.libtext.instatextview.online;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FontDownloader {
    /**
     * At most five downloads run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    final Handler handler = new Handler();

    public void downloadAsync(final Context context, final String url, final String localPath, final String targetPath, final DownloadListener listener) {
        executor.submit(new DownloadTask(this, url, localPath, targetPath, listener));
    }


    public void downloadFile(String fileUrl, String targetPath) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(5 * 1000);
        con.setReadTimeout(5 * 1000);
        con.setRequestMethod("GET");
        con.setDoInput(true);
        try {
            // Only status 200 is written to disk. Any other code becomes a RuntimeException whose
            // message is the code, e.g. "404".
            if (con.getResponseCode() == 200) {
                con.getContentLength();
                InputStream inputStream = con.getInputStream();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
                    try {
                        byte buffer[] = new byte[1024 * 4];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } else {
                throw new RuntimeException(String.valueOf(con.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed, then the same exception goes on to the caller, so
            // DownloadTask still reports it.
            throw e;
        } finally {
            con.disconnect();
        }
    }
}
