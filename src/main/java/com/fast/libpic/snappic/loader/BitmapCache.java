/*
 * Saves bitmaps as full-quality JPEG files in a fixed hidden directory on external storage and
 * reads them back by the same caller-chosen name. save and load build the path the same way, so
 * any name passed to save can be passed to load. clear deletes the directory and everything under
 * it.
 */
package com.fast.libpic.snappic.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapCache {

    public static String getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.blurphototmpb/");
        if (!dir.exists())
            dir.mkdir();
        return dir.getAbsolutePath();
    }

    /**
     * Locking on the bitmap makes concurrent saves of one bitmap run one after the other; any
     * failure, including a missing directory, returns null instead of a path.
     */
    public static String save(String name, Bitmap bitmap) {
        try {
            synchronized (bitmap) {
                String savePath = getCacheDir() + "/" + name;
                FileOutputStream out = new FileOutputStream(savePath);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                return savePath;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * inScaled false decodes at the stored pixel size, with no density scaling; a missing or
     * undecodable file gives null.
     */
    public static Bitmap load(String name) {
        if(name==null)
            return null;
        String savePath = getCacheDir() + "/" + name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeFile(savePath, options);
    }

    public static void clear() {
        clearDir(getCacheDir());
    }

    /**
     * Contents go first because File.delete cannot remove a non-empty directory; errors are only
     * printed.
     */
    private static void clearDir(String dirPath) {
        if (dirPath == null)
            return;
        // 先遍历文件夹
        try {
            deleteContents(dirPath);
            File f = new File(dirPath);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only if a subdirectory was met; a missing path or a plain file returns false
     * with nothing deleted.
     */
    private static boolean deleteContents(String path) {
        File theFile = new File(path);
        if (!theFile.exists()) {
            return false;// 不存在的时候
        }
        if (!theFile.isDirectory()) {
            return false;// 不是文件夹的时候
        }

        String[] content = theFile.list();// 遍历文件夹

        boolean change = false;// 没有子文件夹
        for (int i = 0; i < content.length; i++) {
            File child;
            if (path.endsWith(File.separator)) {
                child = new File(path + content[i]);
            } else {
                child = new File(path + File.separator + content[i]);
            }
            if (child.isFile()) {
                child.delete();
            }
            // 如果校验的路径下面仍 有文件夹则在删除
            if (child.isDirectory()) {
                // Each subdirectory is emptied and then removed through clearDir, so the whole
                // tree is deleted depth first.
                deleteContents(path + "/" + content[i]);
                clearDir(path + "/" + content[i]);

                // 说明有子文件夹
                change = true;
            }
        }
        return change;
    }
}
