/*
 * A sticker item whose image sits in a zip shared by every item of its group. The zip is
 * downloaded once and unpacked into files/sticker/<groupName>. downloadRes does the fetch and
 * unzip, isDownloaded tests for that directory, and getResBitmap then loads this item's image by
 * its 1-based onlineIndex from the unpacked files.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.common.BitmapLoader;

import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import netlib.transfer.core.model.DownloadProgress;
import netlib.transfer.server.OkDownload;
import netlib.transfer.server.download.DownloadCallback;
import netlib.transfer.server.download.DownloadTask;

import java.io.File;
import java.io.IOException;

public class StickerSelectItemOnlineRes extends StickerSelectItemRes {

    private static final String TAG = "StickerSelectItemOnline";
    public String groupName;
    public String zipUri;
    public int onlineIndex = 0;
    /**
     * Shadows the base-class field; the overridden getter and setter below read and write this
     * copy, which starts as true.
     */
    public boolean isOnlineRes = true;

    @Override
    public boolean isOnlineRes() {
        return isOnlineRes;
    }

    @Override
    public void setOnlineRes(boolean onlineRes) {
        isOnlineRes = onlineRes;
    }

    @Override
    public Bitmap getResBitmap(Context context){
        Bitmap bitmap;
        // Tries names in order until one decodes. For index 3 that is 03.data, 03.png, 3.png,
        // thumbs-3.png, 3.data; for index 12 it is 12.data, 12.png, 12.png, thumbs-12.png,
        // 12.data. A null is returned if none decodes.
        String num = "" + (onlineIndex < 10 ? "0" : "") + onlineIndex;
        bitmap = BitmapLoader.loadBitmap(context, getResPath(context) + "/" + num + ".data");

        if(null == bitmap){
            num = "" + (onlineIndex >= 10 ? "" : "0") + (onlineIndex);
            bitmap = BitmapLoader.loadBitmap(context, getResPath(context) + "/" + num + ".png");
        }

        if(null == bitmap){
            num = onlineIndex + "";
            bitmap = BitmapLoader.loadBitmap(context, getResPath(context) + "/" + num + ".png");
        }

        if(null == bitmap){
            num = onlineIndex + "";
            bitmap = BitmapLoader.loadBitmap(context, getResPath(context) + "/thumbs-" + num + ".png");
        }

        if(null == bitmap){
            num = onlineIndex + "";
            bitmap = BitmapLoader.loadBitmap(context, getResPath(context) + "/" + num + ".data");
        }

        return bitmap;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String getIconPath() {
        return iconPath;
    }

    public String getZipUri() {
        return zipUri;
    }

    public void setZipUri(String zipUri) {
        this.zipUri = zipUri;
    }

    public int getOnlineIndex() {
        return onlineIndex;
    }

    public void setOnlineIndex(int onlineIndex) {
        this.onlineIndex = onlineIndex;
    }

    /**
     * Only tests that the group directory exists, so a directory left behind by a failed unzip
     * would count as downloaded.
     */
    public boolean isDownloaded(){
        String cachePath = getResPath(PhotoEditorApplication.getAppContext());
        File fileCache = new File(cachePath);
        return FileUtils.isFileExists(fileCache);
    }

    /**
     * Shared by all items of one group, so downloading any item makes the whole group available.
     */
    private String getResPath(Context context){
        return context.getFilesDir().getAbsolutePath() + "/" + "sticker" + "/" + groupName;
    }

    /**
     * Children are removed first because File.delete only removes a directory once it is empty.
     */
    private static void deleteRecursively(File file){
        File[] children = file.listFiles();
        if(children != null){
            for(File child : children){
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The canonical path resolves ".." segments, so a group name such as "../x" maps outside
     * files/sticker and is refused. An IOException while resolving is treated as outside.
     */
    private boolean isInStickerDir(Context context, File dir){
        try {
            String base = new File(context.getFilesDir(), "sticker").getCanonicalPath() + File.separator;
            return dir.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns without calling the listener when the target is outside the sticker directory or
     * already exists. Otherwise every download event is forwarded to the listener when it is not
     * null, and onFinish is passed on only after the zip has been unpacked.
     */
    public void downloadRes(Context context, final DownloadCallback listener){

        final File cacheFile = new File(getResPath(context));

        if(!isInStickerDir(context, cacheFile)){
            return;
        }

        if(FileUtils.isFileExists(cacheFile)){
            return;
        }

        final GetRequest<File> fileRequest = OkGo.get(zipUri);
        DownloadTask downloadTask = OkDownload.request(zipUri, fileRequest);
        downloadTask.save();
        downloadTask.register(new DownloadCallback(zipUri){

            @Override
            public void onError(DownloadProgress progress) {
                if(null != listener)
                    listener.onError(progress);

                Log.d(TAG, "onError: ");
            }

            @Override
            public void onProgress(DownloadProgress progress) {

                if(null != listener)
                    listener.onProgress(progress);

                Log.d(TAG, "onProgress: " + progress);
            }

            @Override
            public void onRemove(DownloadProgress progress) {
                if(null != listener)
                    listener.onRemove(progress);
            }

            @Override
            public void onStart(DownloadProgress progress) {
                if(null != listener)
                    listener.onStart(progress);
            }

            @Override
            public void onFinish(File file, DownloadProgress progress) {
                Log.d(TAG, "onFinish: " + file);

                try {
                    FileUtils.createOrExistsDir(cacheFile);
                    ZipUtils.unzipFile(file, cacheFile);
                } catch (IOException e) {
                    Log.d(TAG, "onFinish: ");
                    e.printStackTrace();
                    // Removing the partial directory keeps isDownloaded false and lets a later
                    // downloadRes fetch again, since that method stops early once the directory
                    // exists.
                    deleteRecursively(cacheFile);
                    if(null != listener)
                        listener.onError(progress);
                    return;
                }

                if(null != listener)
                    listener.onFinish(file, progress);
            }
        });
        downloadTask.start();
    }
}
