package com.fast.libpic.libfuncview.onlinestore.data;

import blur.background.squareblur.blurphoto.model.res.ResItem;

/**
 * One category of the online store's bottom bar. Its page loads the store list with
 * OnlineStoreLoader.load(getName(), getResType(), getResList()): the app name, the folder and the
 * name of the cache file.
 */
public class OnlineStoreCategory extends ResItem {
    private String resType;
    private String resList;

    public OnlineStoreCategory(String name, String resType, String resList) {
        setName(name);
        this.resType = resType;
        this.resList = resList;
    }

    public String getResType() {
        return resType;
    }

    public String getResList() {
        return resList;
    }
}
