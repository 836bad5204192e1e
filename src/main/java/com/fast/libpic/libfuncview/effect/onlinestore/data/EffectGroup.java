/*
 * A named list of EffectInfo entries that buildGroup fills one effect at a time. It extends
 * ResItem so it can be shown as a store item.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

public class EffectGroup extends ResItem {
    private String groupName;
    private List< EffectInfo > effects ;

    public void addEffect(EffectInfo info){
        // The list is created on the first add, so getEffects returns null for a group that never
        // received an effect.
        if (effects == null){
            effects = new ArrayList<>();
        }
        effects.add(info);
    }

    public List< EffectInfo > getEffects() {
        return effects;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
    }
}
