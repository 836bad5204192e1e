/*
 * Marks a ResourceItem with one of three layout kinds, big image, title or normal, held in one
 * settable field.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.effectdata;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;

public class LayoutItem extends ResourceItem {
    private LayoutType layoutType;

    public enum LayoutType {
        BIGIMAGE,//大图
        TITLE,//标题
        NORMAL//普通
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }
}
