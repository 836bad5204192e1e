/*
 * Describes one store section: its type, an optional header effect and the list of effect items
 * shown in it.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.effectdata;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class StoreSection extends ResourceItem {
    public enum SectionType {
        VPBANNER,//大图viewPager
        TITLE,// 标题
        NORMAL//普通
    }

    private SectionType sectionType;
    private EffectItem header;
    /**
     * Never null; getItems returns this same list, so callers fill the section by adding to it
     * directly.
     */
    private List<EffectItem> items = new ArrayList<>();


    public SectionType getSectionType() {
        return sectionType;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    public List<EffectItem> getItems() {
        return items;
    }

    public EffectItem getHeader() {
        return header;
    }

    public void setHeader(EffectItem header) {
        this.header = header;
    }


}
