/*
 * Downloads an image from a URL into a randomly named file in a hidden temp directory on external
 * storage, remembers that file's path in preferences under a key built from the URL, and decodes
 * it. On a cache hit, load decodes and returns the bitmap at once. On a miss, it queues download
 * on a five-thread pool, returns null, and later posts the decoded bitmap or the exception to the
 * Handler's thread. download does the blocking HTTP GET and deletes a partly written file on
 * failure.
 */
package com.fast.libpic.snappic.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the loader, so that
     * thread must have one, and every callback from load runs there.
     */
    private final Handler handler = new Handler();
    static String tag = "PEAsyncImageLoader";
    static String cachePrefix = "cache_";

    /**
     * mkdir creates only the last directory level, so this relies on the external storage root
     * existing; it is called once per download from a worker thread.
     */
    public static String getTmpDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmp/");
        if (!dir.exists())
            dir.mkdir();
        return dir.getAbsolutePath();
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bmp);

        public void onError(Exception e);
    }

    public Bitmap load(final Context context, final String url, final LoadCallback callback) {

        final String key = cachePrefix + url;
        String cachePath = PreferenceUtils.getString(context, tag, key);
        // A recorded path whose file has since been deleted is treated as a miss, so the image is
        // downloaded again and the key is overwritten with the new path.
        if (cachePath == null || !new File(cachePath).exists()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {

                    // Each download writes to its own UUID-named file, so two concurrent loads of
                    // the same URL never write the same file.
                    String file = UUID.randomUUID().toString();
                    final String path = getTmpDir() + "/" + file;
                    try {
                        download(url, path);
                        // The path is recorded only after download returns normally, so a failed
                        // download never becomes a cache entry.
                        PreferenceUtils.putString(context, tag, key, path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Decoding runs on the Handler's thread, and the callback may
                                    // receive null if the file cannot be decoded.
                                    callback.onLoaded(BitmapFactory.decodeFile(path));
                                }
                            }
                        });
                    } catch (final Exception e) {

                        // Errors are posted through the handler too, as success is.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }


                }

            });
        } else {
            return BitmapFactory.decodeFile(cachePath);
        }
        return null;
    }

    /**
     * Any status other than 200 raises a RuntimeException whose message is just the code, for
     * example "404", so callers see the status only as text.
     */
    public void download(String urlStr, String path) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Connecting and each read are limited to 5 seconds.
        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        con.setRequestMethod("GET");
        con.setDoInput(true);
        InputStream is = null;
        OutputStream os = null;
        // Set only after the whole body has been copied; the finally block uses it to delete the
        // target file after any earlier failure.
        boolean done = false;
        try {
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                int cl = con.getContentLength();
                is = con.getInputStream();
                os = new FileOutputStream(path);
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                done = true;
            } else {
                throw new RuntimeException(code + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // These closes cover the exception path, where the closes inside the try were never
            // reached.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            con.disconnect();
            if (!done) {
                new File(path).delete();
            }
        }

    }

}
