/*
 * A ResItem tagged with an ItemType so that code reading it can tell big image, title and normal
 * items apart.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import blur.background.squareblur.blurphoto.model.res.ResItem;

public class EffectItem extends ResItem {
    private ItemType type;

    public void setType(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    public enum ItemType {
        BIGIMAGE, TITLE, NORMAL
    }
}
