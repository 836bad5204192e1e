/*
 * Built-in sticker item backed by app assets. Setters take paths relative to the asset root; the
 * path getters add the asset URL prefix. getResBitmap decodes straight from assets by the relative
 * path. The online subclass overrides these to work with downloaded files.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

public class StickerSelectItemRes {

    public String name;
    public String resPath;
    public String iconPath;
    public boolean isOnlineRes = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnlineRes() {
        return isOnlineRes;
    }

    public void setOnlineRes(boolean onlineRes) {
        isOnlineRes = onlineRes;
    }

    public String getResPath() {
        return "file:///android_asset/" + resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getIconPath() {
        return "file:///android_asset/" + iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Bitmap getResBitmap(Context context){
        // Decodes by iconPath rather than resPath; the manager sets both to the same asset for
        // built-in items.
        return BitmapUtils.decodeAsset(context.getResources(), iconPath);
    }
}
