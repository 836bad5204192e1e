/*
 * A ResItem that groups EffectInfo entries under a SectionType (banner pager, title or normal). It
 * can also carry one EffectInfo of its own in info.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

public class EffectSection extends ResItem {
    private SectionType type;

    private EffectInfo info;

    /**
     * Starts empty, and getItems returns this live list, so a section is filled by adding to the
     * returned list.
     */
    private List< EffectInfo > items = new ArrayList<>();

    public List< EffectInfo > getItems() {
        return items;
    }

    public SectionType getType() {
        return type;
    }

    public EffectInfo getInfo() {
        return info;
    }

    public void setType(SectionType type) {
        this.type = type;
    }

    public void setInfo(EffectInfo info) {
        this.info = info;
    }

    public enum SectionType {
        VPBANNER, TITLE, NORMAL
    }

}
