/*
 * Holds one store effect: the fields copied from the server catalogue and the local folders
 * EffectDataWrapper derives for it. It also does the file work for that effect: downloading to a
 * path with progress and outcome passed to a MaterialDownloader listener, unzipping, and deleting
 * files and whole folder trees. It also checks whether its material folder holds anything. Icons
 * of online type are decoded from the local file at full size in RGB_565.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.effectdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;
import com.fast.libpic.libfuncview.onlinestore.download.MaterialDownloader.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class EffectItem extends ResourceItem implements Serializable {
    private String uniqid;
    private String position;
    private String locked;
    private String hot;// 热门
    private String isNew;// 新
    private String recommended;//是否推荐
    private String mobileBanner;// 手机横幅
    private String homeBanner;// 首页横幅
    private String homeCell;// 首页单元格
    private String paid;
    private String sortNum;// 排序号
    private String minVersion;// 最小版本
    private String maxVersion;// 最大版本
    private String updateTime;// 更新时间
    private String groupId;

    /**
     * When non-null, equals compares items by this value alone.
     */
    private String key;
    private int order;
    private String name;
    private String icon;// 图标
    private String image; // 图片
    private String banner;// 横幅
    private String effectZip;
    private String dataNumber;// 数量
    private String dataZip;// 素材 数据压缩包
    private String dataSize;// 总大小
    private String desc;// 描述

    /**
     * These five paths are set only by EffectDataWrapper.buildEffect, after its checks that they
     * stay inside the effects root.
     */
    private String iconFilePath;
    private String desIconDir;
    private String effectDir;
    private String materialDir;
    private String zipPath;

    /**
     * A null context reports onFail at once. Otherwise the parent folders and an empty target file
     * are made if missing, then url, the parent path and simpleName go to the download request.
     */
    public void downloadFile(final Context context, String url, String filePath, final
    DownloadListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        File file = null;
        String simpleName = null;
        try {
            file = new File(filePath);
            // simpleName is assigned only when the file did not exist yet; for an existing file it
            // stays null when passed on.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                simpleName = file.getName();
            }
        } catch (IOException e) {
            // The IOException is only printed; the request below still starts with the file object
            // built so far.
            e.printStackTrace();
        }

        com.a.a.a_2.a(url)
                .a(com.a.a.b.b_2.NO_CACHE)
                .a(new com.a.a.c.c(file.getParentFile().getAbsolutePath(), simpleName) {

                    // This override forwards onFinish(true); the overload taking a progress object
                    // forwards onProgress, and c forwards onFail after its superclass call.
                    @Override
                    public void a(com.a.a.i.d<File> response) {

                        if (listener != null) {
                            listener.onFinish(true);
                        }

                    }

                    @Override
                    public void b(com.a.a.i.d<File> response) {
                        super.b(response);
                    }

                    @Override
                    public void a(com.a.a.i.c progress) {
                        super.a(progress);
                        if (listener != null) {
                            // f is multiplied by 100 and truncated, e.g. 0.375 becomes 37, and
                            // sent as a one-element array.
                            listener.onProgress(new Integer[]{(int) (progress.f * 100)});
                        }
                    }

                    @Override
                    public void c(com.a.a.i.d<File> response) {
                        super.c(response);
                        if (listener != null) {
                            listener.onFail();
                        }

                    }
                });
    }

    /**
     * The result of delete is not checked, so a failed delete goes unreported.
     */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public void unzip(String zipPath, String toDir) {
        org.fenlavo.utils.zip.ZipUtils.unzip(zipPath, toDir);
    }

    /**
     * 删除文件夹
     *
     * @param filePath 文件夹路径
     */
    public void deleteFolder(String filePath) {
        // Contents are removed first because File.delete only removes an empty folder; any
        // exception is printed and swallowed.
        if (filePath == null)
            return;
        try {
            clearDirectory(filePath);
            String folderPath = filePath.toString();
            File myFilePath = new File(folderPath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the path is missing or not a directory, and true when listing gives null.
     * Otherwise it returns true only if at least one subdirectory was found, so a folder holding
     * only files is emptied but returns false.
     */
    public boolean clearDirectory(String directoryPath) {
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            return false;
        } else {
            if (!dir.isDirectory()) {
                return false;
            }
        }
        String[] fileList = dir.list();
        if (fileList == null)
            return true;
        boolean flag = false;
        File temp = null;
        for (int i = 0; i < fileList.length; i++) {
            // File paths are joined with File.separator unless the path already ends with one,
            // e.g. "dir/" + "a.png" gives dir/a.png; subdirectory paths below always use a slash.
            if (directoryPath.endsWith(File.separator)) {
                temp = new File(directoryPath + fileList[i]);
            } else {
                temp = new File(directoryPath + File.separator + fileList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // A subdirectory is cleared here, then deleteFolder clears it again and removes the
            // now empty folder.
            if (temp.isDirectory()) {
                clearDirectory(directoryPath + "/" + fileList[i]);
                deleteFolder(directoryPath + "/" + fileList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns null when the icon file name is null or the file is missing; only ONLINE icons are
     * decoded here, other types go to ResourceItem.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (getIconFileName() == null) return null;
        File file = new File(getIconFileName());
        if (!file.exists()) {
            return null;
        }
        if (getIconType() == IconType.ONLINE) {
            return decodeSampledBitmap(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }

    /**
     * maxSize becomes inSampleSize, so 1 keeps full resolution and 2 would halve width and height;
     * RGB_565 stores two bytes per pixel instead of four. Returns null if opening the file throws.
     */
    private Bitmap decodeSampledBitmap(Context context, String fileName, int maxSize) {

        Bitmap bm = null;

        InputStream stream = null;

        try {
            stream = new FileInputStream(fileName);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = maxSize;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            bm = BitmapFactory.decodeStream(stream, null, opts);
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * True only when materialDir is a directory with at least one entry; buildEffect creates that
     * folder empty, so an unfilled folder reads as not downloaded and clearDirectory is run on it.
     */
    public boolean isDownloaded() {

        //1.文件是不是存在
        if (getMaterialDir() == null) return false;
        File path = new File(materialDir);
        if (path.isDirectory()) {
            File flist[] = path.listFiles();// 列出path下的所有文件和文件夹
            File file = new File(materialDir);
            if ((flist == null || flist.length <= 0) || !file.exists()) {
                clearDirectory(materialDir);
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }

    }


    public String getMaterialDir() {
        return materialDir;
    }

    public void setMaterialDir(String materialDir) {
        this.materialDir = materialDir;
    }

    public void setEffectDir(String effectDir) {
        this.effectDir = effectDir;
    }

    @Override
    public boolean equals(Object obj) {
        // Items with a key compare by key; without one, the superclass equals decides.
        if (obj instanceof EffectItem) {
            EffectItem other = (EffectItem) obj;
            return getKey() != null ? getKey().equals(other.getKey()) : super.equals(obj);
        }
        return super.equals(obj);
    }

    public String getKey() {
        return key;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getDesIconDir() {
        return desIconDir;
    }

    public void setDesIconDir(String iconDir) {
        this.desIconDir = iconDir;
    }

    public String getIconFilePath() {
        return iconFilePath;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setNew(String aNew) {
        isNew = aNew;
    }

    public String getMobileBanner() {
        return mobileBanner;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public void setMobileBanner(String mobileBanner) {
        this.mobileBanner = mobileBanner;
    }

    public void setHomeBanner(String homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setHomeCell(String homeCell) {
        this.homeCell = homeCell;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getEffectZip() {
        return effectZip;
    }

    public void setEffectZip(String effectZip) {
        this.effectZip = effectZip;
    }

    public String getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(String dataNumber) {
        this.dataNumber = dataNumber;
    }

    public String getDataZip() {
        return dataZip;
    }

    public void setDataZip(String dataZip) {
        this.dataZip = dataZip;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
