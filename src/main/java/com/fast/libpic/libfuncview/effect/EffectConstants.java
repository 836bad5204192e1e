/*
 * Assembles the list of effect groups for the effect bar and the order settings. The constructor
 * scans the online resource folder for downloaded packs, matches each to its store entry by folder
 * name, and parses the pack's JSON into a GroupRes of EffectRes. It then sorts the downloaded
 * groups by order. With the store, it afterwards prepends the add item and appends placeholders
 * taken from EffectDataWrapper's current store list, so those stay outside the sort. All of this
 * happens once, in the constructor; getGroups and getResGroupList return the same live list.
 */
package com.fast.libpic.libfuncview.effect;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.res.EffectJsonRes;
import com.fast.libpic.libfuncview.effect.res.EffectRes;
import com.fast.libpic.libfuncview.effect.res.GroupJsonRes;
import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The effect groups. A downloaded store pack is the folder <effects>/<uniqid>/material/ holding
 * group.json (GroupJsonRes), effects.json (a list of EffectJsonRes), icon.png and one
 * <name>.png per effect; each becomes an ONLINE group of EffectRes, in the order the settings
 * screen saved (groups under their name, effects under group name + effect name). With the
 * store (the effect bar), the list starts with the "+" item that opens the store and ends with
 * one ONLINENOTDOWNLOAD group per store pack not downloaded yet, named and iconed as in the store
 * (the first entry of each store group is its cover, not a pack).
 */
public class EffectConstants implements ResManagerInterface {
    /**
     * EffectBarView compares item names against this to tell the store button from a real effect
     * group.
     */
    public static final String ADD_NAME = "effect_add";
    /**
     * The preference key under which the saved orders of groups and effects are read.
     */
    private static final String ORDER_KEY = "EffectManagerOrder";

    private final Context context;
    private final List<GroupRes> groups = new ArrayList<>();

    public EffectConstants(Context context, boolean withStore) {
        this.context = context;
        // listFiles returns null when the folder does not exist yet, which simply yields no
        // downloaded groups.
        File[] packs = new File(getOnlineResPath()).listFiles();
        if (packs != null) {
            for (File pack : packs) {
                // The pack folder's name is used as the uniqid to find its store entry, which may
                // be null when the store list does not have it.
                GroupRes group = loadPack(new File(pack, "material"), findStoreInfo(pack.getName()));
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        // Sorts only the downloaded groups. The sort is stable, so groups with equal order keep
        // the order listFiles gave.
        Collections.sort(groups, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        if (withStore) {
            GroupRes add = new GroupRes(context);
            add.setName(ADD_NAME);
            add.setShowText(context.getString(R.string.effect_store));
            add.setIconFileName("effect/add.png");
            add.setIconType(ResItem.FontSource.ASSERT);
            // Inserted after the sort, so the add item is always first.
            groups.add(0, add);
            for (EffectGroup storeGroup : EffectDataWrapper.getInstance().getGroups()) {
                List<EffectInfo> entries = storeGroup.getEffects();
                // Index 0 is skipped as the group's cover. A null effect list is skipped without
                // error.
                for (int i = 1; entries != null && i < entries.size(); i++) {
                    // Downloaded entries are already in the list as ONLINE groups loaded from
                    // disk, so only missing ones get a placeholder.
                    if (!entries.get(i).isDownloaded()) {
                        GroupRes online = new GroupRes(context);
                        online.setName(entries.get(i).getName());
                        online.setIconFileName(entries.get(i).getIcon());
                        online.setIconType(ResItem.FontSource.ONLINENOTDOWNLOAD);
                        groups.add(online);
                    }
                }
            }
        }
    }

    /**
     * Searches every store group in turn and returns the first entry whose uniqid matches.
     */
    private EffectInfo findStoreInfo(String uniqid) {
        for (EffectGroup storeGroup : EffectDataWrapper.getInstance().getGroups()) {
            if (storeGroup.getEffects() != null) {
                for (EffectInfo info : storeGroup.getEffects()) {
                    if (uniqid.equals(info.getUniqid())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null when the folder holds no complete pack.
     */
    private GroupRes loadPack(File dir, EffectInfo storeInfo) {
        // Only the two JSON files are checked; icon.png and the per-effect images are not.
        if (!new File(dir, "group.json").isFile() || !new File(dir, "effects.json").isFile()) {
            return null;
        }
        String groupJson = FileIOUtils.readFile2String(new File(dir, "group.json"));
        String effectsJson = FileIOUtils.readFile2String(new File(dir, "effects.json"));
        GroupJsonRes info = JSON.parseObject(groupJson, GroupJsonRes.class);
        GroupRes group = new GroupRes(context);
        group.setName(info.getName());
        group.setShowText(info.getShowtext());
        group.setIconFileName(dir.getPath() + "/icon.png");
        group.setIconType(ResItem.FontSource.ONLINE);
        group.setGroupType(GroupRes.GroupType.ONLINE);
        // EffectBarView matches a downloaded folder against this path to find the pack and apply
        // its first effect.
        group.setOlFilePath(dir.getPath());
        group.setOrder(ORDER_KEY);
        List<EffectRes> effects = new ArrayList<>();
        for (EffectJsonRes effect : JSON.parseArray(effectsJson, EffectJsonRes.class)) {
            EffectRes res = new EffectRes();
            res.setContext(context);
            res.setName(effect.getName());
            res.setShowText(effect.getShowtext());
            res.setInfo(effect);
            res.setStoreInfo(storeInfo);
            // Each effect's icon and full image are the same file, named after the effect.
            res.setIconFileName(dir.getPath() + "/" + effect.getName() + ".png");
            res.setIconType(ResItem.FontSource.ONLINE);
            res.setImageFileName(res.getIconFileName());
            res.setImageType(ResItem.FontSource.ONLINE);
            effects.add(res);
        }
        // Effects without a saved order count as 0 and, the sort being stable, keep their
        // effects.json order.
        Collections.sort(effects, (a, b) -> Integer.compare(savedOrder(a), savedOrder(b)));
        for (EffectRes res : effects) {
            group.addRes(res);
        }
        return group;
    }

    private int savedOrder(EffectRes res) {
        // The sub-key joins the effect's getGroupName() with its name, with no separator between
        // them.
        String order = PreferenceUtils.getString(context, ORDER_KEY, res.getGroupName() + res.getName());
        // An empty stored value counts as 0; a value that is not an integer makes parseInt throw
        // NumberFormatException.
        return order.isEmpty() ? 0 : Integer.parseInt(order);
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this object's groups.
     */
    public List<GroupRes> getGroups() {
        return groups;
    }

    @Override
    public String getOrderKey() {
        return ORDER_KEY;
    }

    @Override
    public List<GroupRes> getResGroupList() {
        return groups;
    }

    @Override
    public String getOnlineResPath() {
        return EffectDataWrapper.getStoragePath(context) + context.getPackageName() + "/effects";
    }
}
