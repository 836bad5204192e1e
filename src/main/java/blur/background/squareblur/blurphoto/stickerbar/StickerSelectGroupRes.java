/*
 * One entry of the sticker bar: a named group with an icon, a sort value and its item list. The
 * online flag decides whether the icon path is returned unchanged or as an asset URL.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import java.util.ArrayList;
import java.util.List;

public class StickerSelectGroupRes {

    public List<StickerSelectItemRes> itemResList = new ArrayList<>();
    public boolean isOnlineRes = false;
    public String iconPath;
    public String name;
    public int sort;

    public String getIconPath() {
        if(isOnlineRes){
            return iconPath;
        }
        return "file:///android_asset/" + iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
