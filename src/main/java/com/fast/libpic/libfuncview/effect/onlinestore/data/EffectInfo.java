/*
 * Holds one downloadable effect pack: its server metadata, its local paths, and the file work to
 * fetch and unpack it. download saves the dataZip URL to zipPath through OkGo and reports back
 * through Downloader.DownloadListener. unzip then unpacks zipPath into materialDir, and cleanUp
 * removes the zip. isMaterialDownloaded treats a non-empty materialDir as installed. equals
 * compares the key that setUniqid sets.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import blur.background.squareblur.blurphoto.model.res.ResItem;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.fast.libpic.libfuncview.onlinestore.data.callback.ProgressCallback;
import com.fast.libpic.libfuncview.onlinestore.download.Downloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class EffectInfo extends ResItem implements Serializable{

    private String key;
    private String mainBanner;
    private String banner;
    private String effectZip;
    private String dataZip;
    private String dataNumber;
    private String name;
    private String iconPath;
    private String materialDir;
    private String zipPath;
    private String iconDir;
    private String icon;
    private String uniqid;
    private String image;
    private String lock;
    private String paid;

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setEffectZip(String effectZip) {
        this.effectZip = effectZip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMainBanner(String mainBanner) {
        this.mainBanner = mainBanner;
    }

    /**
     * The key is set together with uniqid, so equals treats two infos with the same uniqid as
     * equal.
     */
    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
        this.key = uniqid;
    }

    public void copyFile(String sourcePath, String targetPath) {
        FileUtils.copy(sourcePath, targetPath);
    }

    /**
     * Returns false for a missing path or a plain file, and true when listing gives null.
     * Otherwise it returns true only if a subfolder was removed. A folder holding only a.png loses
     * a.png and still returns false.
     */
    public boolean deleteContents(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        boolean result = false;
        String[] names = dir.list();
        if (names == null) {
            return true;
        }
        File child = null;
        for (int i = 0; i < names.length; i++) {
            if (path.endsWith(File.separator)) {
                child = new File(path + names[i]);
            } else {
                child = new File(path + File.separator + names[i]);
            }
            if (child.isFile()) {
                child.delete();
            }
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty folders.
                // deleteDirectory then empties the folder again and deletes it.
                deleteContents(path + "/" + names[i]);//先删除文件夹里面的文件
                deleteDirectory(path + "/" + names[i]);//再删除空文件夹
                result = true;
            }
        }
        return result;
    }

    /**
     * Ignores a null path. Exceptions are printed and swallowed, so the caller cannot tell whether
     * the folder is gone.
     */
    public void deleteDirectory(String path) {
        if (path == null) {
            return;
        }
        try {
            deleteContents(path);
            new File(path).delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the target file and its parent folders before the request. A null context reports
     * completion without downloading. The download is saved under the file's own name, replacing
     * what an earlier, interrupted download left there.
     */
    public void downloadFile(Context context, String url, String path, final ProgressCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        String fileName  = null;
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            fileName = file.getName();
        } catch (IOException e) {
            e.printStackTrace();
        }


        GetRequest get = OkGo.get(url);
        // With caching off, each call goes to the network instead of OkGo's cache.
        get.cacheMode(CacheMode.NO_CACHE);
        get.execute(new FileCallback(file.getParentFile().getAbsolutePath(), fileName) {
            @Override
            public void onError(Response< File > response) {
                super.onError(response);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onSuccess(Response< File > response) {
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (callback != null) {
                    // fraction runs from 0 to 1 and the cast truncates: 0.456 becomes 45.
                    callback.onProgress(((int) (progress.fraction * 100.0F)));
                }
            }

            @Override
            public void onCacheSuccess(Response< File > response) {
                super.onCacheSuccess(response);

            }
        });

    }

    /**
     * Downloads the data zip to zipPath; a download that ends without the file deletes what it
     * left and reports onCancel.
     */
    public void download(Context context, final Downloader.DownloadListener listener) {
        // listener is called without a null check and must be non-null. A successful download
        // passes Boolean.TRUE to listener.onComplete.
        downloadFile(context, dataZip, zipPath, new ProgressCallback() {
            @Override
            public void onComplete() {
                cleanUp();
                listener.onCancel();
            }

            @Override
            public void onSuccess(Object result) {
                listener.onComplete(result);
            }

            @Override
            public void onProgress(int percent) {
                listener.onProgress(percent);
            }
        });
    }

    /**
     * Unpacks the downloaded zip into the material folder.
     */
    public void unzip() throws IOException {
        try {
            // The zip stays in place after unpacking; cleanUp deletes it.
            ZipUtils.unzipFile(zipPath, materialDir);
        } catch (Exception e) {
            // A half-unpacked pack would count as downloaded: its folder goes, to be fetched anew.
            deleteDirectory(materialDir);
            throw e;
        }
    }

    /**
     * Removes only the zip and leaves the unpacked material folder in place.
     */
    public void cleanUp() {
        deleteFile(zipPath);
    }

    public boolean isDownloaded() {
        return isMaterialDownloaded();
    }

    /**
     * The unpacked pack, handed to the effect bar as item_res.
     */
    public String getContentFilePath() {
        return materialDir;
    }

    public String getImageUrl() {
        return image;
    }

    /**
     * Only the exact string "1" locks the effect; null, "0" or anything else leaves it unlocked.
     */
    public boolean isLocked() {
        return "1".equals(lock);
    }

    /**
     * Like isLocked: only the exact string "1" marks the effect as paid.
     */
    public boolean isPaid() {
        return "1".equals(paid);
    }

    public String getBanner() {
        return banner;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof EffectInfo) {
            EffectInfo effectInfo = (EffectInfo) object;
            return this.getKey().equals(effectInfo.getKey());
        }
        return super.equals(object);
    }

    public String getZipPath() {
        return zipPath;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconFileName() == null) {
            return null;
        }
        File file = new File(getIconFileName());
        if (!file.exists()) {
            return null;
        }
        if (getIconType() == ResItem.FontSource.ONLINE) {
            return decodeBitmap(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }

    /**
     * A sample size of 1 keeps full resolution. RGB_565 uses two bytes per pixel. The result is
     * null on IOException or when the stream cannot be decoded.
     */
    private Bitmap decodeBitmap(Context context, String filePathWithName, int sampleSize) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {

            in = new FileInputStream(filePathWithName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getMaterialDir() {
        return materialDir;
    }

    public String getDataNumber() {
        return dataNumber;
    }

    public String getDataZip() {
        return dataZip;
    }

    public String getIconDir() {
        return iconDir;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setBasePath(String basePath) {
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEffectZip() {
        return effectZip;
    }

    public String getIcon() {
        return icon;
    }

    public void setGId(String gId) {

    }

    public void setMaterialId(int materialId) {

    }

    public void setPosition(String position) {

    }

    public void setLock(String nTmpLock) {
        lock = nTmpLock;
    }

    public void setHot(String hot) {

    }

    public void setNew(String isNew) {

    }

    public String getMainBanner() {
        return mainBanner;
    }

    public void setHomeBanner(String homeBanner) {

    }

    public void setHomeCell(String homeCell) {

    }

    public void setRecommend(String recommend) {

    }

    public void setPaid(String sPaid) {
        paid = sPaid;
    }

    public void setSortNum(String sortNum) {

    }

    public void setMinVersion(String minVersion) {

    }

    public void setMaxVersion(String maxVersion) {

    }

    public void setUpdateTime(String updateTime) {

    }

    public void setDataSize(String dataSize) {

    }

    public void setDesc(String desc) {

    }

    public String getUniqid() {
        return uniqid;
    }

    public String getKey() {
        return key;
    }

    /**
     * Counts as installed only when materialDir is a folder with at least one entry. An empty
     * folder goes through deleteContents; a missing path or a plain file returns false without it.
     */
    public boolean isMaterialDownloaded() {
        if (getMaterialDir() == null) {
            return false;
        } else {
            if (new File(materialDir).isDirectory()) {
                File[] files = new File(materialDir).listFiles();
                if (files != null && files.length > 0) {
                    if (new File(materialDir).exists()) {
                        return true;
                    }
                }
                deleteContents(materialDir);
            }
            return false;
        }
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setMaterialDir(String materialDir) {
        this.materialDir = materialDir;
    }

    public void setDataNumber(String dataNumber) {
        this.dataNumber = dataNumber;
    }

    public void setDataZip(String dataZip) {
        this.dataZip = dataZip;
    }

    public void setIconDir(String iconDir) {
        this.iconDir = iconDir;
    }
}
