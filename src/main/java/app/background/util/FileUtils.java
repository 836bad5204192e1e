package app.background.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text reads for the background packs (assets and files) and a filter for their data files.
 */
public class FileUtils {

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileText(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Accepts the files whose name ends in ext (e.g. ".data").
     */
    public static class ExtFileFilter implements FileFilter {
        private final String ext;

        public ExtFileFilter(String ext) {
            this.ext = ext;
        }

        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().endsWith(ext);
        }
    }
}
