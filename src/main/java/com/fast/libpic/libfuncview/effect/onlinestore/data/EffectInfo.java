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

/**
 * One downloadable effect: display fields plus the local paths set when the store JSON is parsed.
 * Equality is by key.
 */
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

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
        this.key = uniqid;
    }

    public void copyFile(String oldPath$Name, String newPath$Name) {
        FileUtils.copy(oldPath$Name, newPath$Name);
    }

    /**
     * Empties a folder recursively but keeps the folder itself. Returns false when path is missing
     * or not a folder, and true when the listing is null. Otherwise it returns true only if a
     * subfolder was removed, so a folder holding only files returns false even after they are
     * deleted.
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
        String[] tempList = dir.list();
        if (tempList == null) {
            return true;
        }
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when path already ends in one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Children go first because File.delete removes only an empty folder.
                deleteContents(path + "/" + tempList[i]);//先删除文件夹里面的文件
                deleteDirectory(path + "/" + tempList[i]);//再删除空文件夹
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes the folder and everything below it. A null path is ignored; exceptions are printed,
     * not thrown.
     */
    public void deleteDirectory(String path) {
        if (path == null) {
            return;
        }
        try {
            deleteContents(path);
            String filePath = path.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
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
     * completion without downloading. fileName is set only when the file did not exist yet.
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
                fileName = file.getName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        GetRequest get = OkGo.get(url);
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
                    // Scaled by 100 and truncated toward zero, so 0.456 reports 45.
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
        ZipUtils.unzipFile(zipPath, materialDir);
    }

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

    public boolean isLocked() {
        return "1".equals(lock);
    }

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
     * RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888. Returns null when the file
     * cannot be read.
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

    public void setBasePath(String sBasePath) {
    }

    public void setImage(String sImage) {
        image = sImage;
    }

    public String getEffectZip() {
        return effectZip;
    }

    public String getIcon() {
        return icon;
    }

    public void setGId(String sTmpGId) {

    }

    public void setMaterialId(int nTmpMaterialId) {

    }

    public void setPosition(String sPosition) {

    }

    public void setLock(String nTmpLock) {
        lock = nTmpLock;
    }

    public void setHot(String nTmpHot) {

    }

    public void setNew(String nTmpNew) {

    }

    public String getMainBanner() {
        return mainBanner;
    }

    public void setHomeBanner(String sHomeBanner) {

    }

    public void setHomeCell(String sHomeCell) {

    }

    public void setRecommend(String sRecommend) {

    }

    public void setPaid(String sPaid) {
        paid = sPaid;
    }

    public void setSortNum(String sSortNum) {

    }

    public void setMinVersion(String sMinVersion) {

    }

    public void setMaxVersion(String sMaxVersion) {

    }

    public void setUpdateTime(String sUpdateTime) {

    }

    public void setDataSize(String sDataSize) {

    }

    public void setDesc(String sDesc) {

    }

    public String getUniqid() {
        return uniqid;
    }

    public String getKey() {
        return key;
    }

    /**
     * Counts as downloaded only when materialDir is a folder with at least one entry. An empty
     * folder is reported as not downloaded.
     */
    public boolean isMaterialDownloaded() {
        if (getMaterialDir() == null) {
            return false;
        } else {
            File downloadFileObj = new File(materialDir);
            if (downloadFileObj.isDirectory()) {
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

    public void setBanner(String sBanner) {
        banner = sBanner;
    }

    @Override
    public void setName(String sTmpName) {
        name = sTmpName;
    }

    public void setZipPath(String sZipPath) {
        zipPath = sZipPath;
    }

    public void setMaterialDir(String sMaterialDir) {
        materialDir = sMaterialDir;
    }

    public void setDataNumber(String sDataNumber) {
        dataNumber = sDataNumber;
    }

    public void setDataZip(String sDataZip) {
        dataZip = sDataZip;
    }

    public void setIconDir(String sIconDir) {
        iconDir = sIconDir;
    }
}
