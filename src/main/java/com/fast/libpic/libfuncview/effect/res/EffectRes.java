package com.fast.libpic.libfuncview.effect.res;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;

/**
 * One effect of a downloaded pack: its image (the file named in effects.json) is drawn over the
 * photo with the pack's blend mode, strength and rotation. The store entry of its pack, when the
 * store list is loaded, tells whether it is locked.
 */
public class EffectRes extends FilterResource {
    private EffectJsonRes info;
    private EffectInfo storeInfo;

    public void setInfo(EffectJsonRes info) {
        this.info = info;
    }

    public EffectJsonRes getInfo() {
        return info;
    }

    public String getGroupName() {
        return info.getGroupname();
    }

    public void setStoreInfo(EffectInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * True when the store marks the pack locked or paid: the app sells nothing, so a paid pack
     * stays unpurchased.
     */
    public boolean isLocked() {
        return storeInfo != null && (storeInfo.isLocked() || storeInfo.isPaid());
    }
}
