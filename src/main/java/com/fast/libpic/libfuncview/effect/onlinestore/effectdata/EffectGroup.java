/*
 * Holds one parsed group: its title, icon and the effect items that EffectDataWrapper.buildGroup
 * accepted.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.effectdata;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效组
 */

public class EffectGroup extends ResourceItem {
    private String title;
    private String icon;
    private List<EffectItem> effects;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<EffectItem> getEffects() {
        return effects;
    }

    /**
     * The list is created on first add, so getEffects returns null for a group that never received
     * an item.
     */
    public void addEffect(EffectItem effect) {
        if (effects == null) {
            effects = new ArrayList<>();
        }
        effects.add(effect);
    }
}
