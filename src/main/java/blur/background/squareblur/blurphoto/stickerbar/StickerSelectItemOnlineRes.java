package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.common.BitmapLoader;

import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;

import com.blankj.utilcode.util.c_2;
import com.blankj.utilcode.util.p;

import f.d.b.c.a;
import f.d.b.c.b;

import java.io.File;
import java.io.IOException;

public class StickerSelectItemOnlineRes extends StickerSelectItemRes {

    private static final String TAG = "StickerSelectItemOnline";
    public String groupName;
    public String zipUri;
    public int onlineIndex = 0;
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

    public boolean isDownloaded(){
        String cachePath = getResPath(PhotoEditorApplication.getAppContext());
        File fileCache = new File(cachePath);
        return c_2.d(fileCache);
    }

    private String getResPath(Context context){
        return context.getFilesDir().getAbsolutePath() + "/" + "sticker" + "/" + groupName;
    }

    private boolean isInStickerDir(Context context, File dir){
        try {
            String base = new File(context.getFilesDir(), "sticker").getCanonicalPath() + File.separator;
            return dir.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadRes(Context context, final a listener){

        final File cacheFile = new File(getResPath(context));

        if(!isInStickerDir(context, cacheFile)){
            return;
        }

        if(c_2.d(cacheFile)){
            return;
        }

        final f.d.a.k.a<File> downloadListener = f.d.a.a.a(zipUri);
        b request = f.d.b.a.f(zipUri, downloadListener);
        request.j();
        request.i(new a(zipUri){

            @Override
            public void onError(f.d.a.j.c_2 progress) {
                if(null != listener)
                    listener.onError(progress);

                Log.d(TAG, "onError: ");
            }

            @Override
            public void onProgress(f.d.a.j.c_2 progress) {

                if(null != listener)
                    listener.onProgress(progress);

                Log.d(TAG, "onProgress: " + progress);
            }

            @Override
            public void onRemove(f.d.a.j.c_2 progress) {
                if(null != listener)
                    listener.onRemove(progress);
            }

            @Override
            public void onStart(f.d.a.j.c_2 progress) {
                if(null != listener)
                    listener.onStart(progress);
            }

            @Override
            public void onFinish(File file, f.d.a.j.c_2 progress) {
                Log.d(TAG, "onFinish: " + file);

                try {
                    c_2.a(cacheFile);
                    p.b(file, cacheFile);
                } catch (IOException e) {
                    Log.d(TAG, "onFinish: ");
                    e.printStackTrace();
                }

                if(null != listener)
                    listener.onFinish(file, progress);
            }
        });
        request.k();
    }
}
