/*
 * Builds the fixed list of setting tabs (background, sticker and effect), each a ResGroup holding
 * its own resource manager. It hands the list out either as ResGroup or as plain ResItem for a tab
 * adapter. The list is filled once in the constructor and not changed here afterwards, so its
 * order is the tab order that callers index into.
 */
package com.fast.libpic.libfuncview.setting;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.effect.EffectConstants;
import com.fast.libpic.libfuncview.res.ResManagerInterface;
import com.fast.libpic.libfuncview.xlbsticker.stickerbar.StickerRes;

import app.background.res.BgResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ResGroup管理类
 */
public class ResGroupManager {

    private List<ResGroup> groups = new ArrayList<>();

    public ResGroupManager(Context context) {
        groups.add(createGroup("bg",
                context.getResources().getString(R.string.setting_vptab_bg),
                //一个group对应一个管理器
                new BgResManager(context)));
        groups.add(createGroup("sticker",
                context.getResources().getString(R.string.setting_vptab_sticker),
                //一个group对应一个管理器
                new StickerRes(context)));
        // Effect must stay third, because SettingActivity reaches this group by index 2.
        groups.add(createGroup("effect",
                context.getResources().getString(R.string.setting_vptab_effect),
                //一个group对应一个管理器
                new EffectConstants(context, false)));
    }

    private ResGroup createGroup(String name, String showStr, ResManagerInterface mgr) {
        ResGroup resGroup = new ResGroup();
        resGroup.setName(name);
        resGroup.setShowText(showStr);
        resGroup.setResManager(mgr);
        return resGroup;
    }

    public List<ResItem> getResList() {
        // A new list is built because a List<ResGroup> cannot be passed where a List<ResItem> is
        // expected; the elements are the same ResGroup objects.
        List<ResItem> resList = new ArrayList<>();
        for (int i=0; i<groups.size(); i++) {
            resList.add(groups.get(i));
        }
        return resList;
    }

    /**
     * 获取所有Group
     */
    public List<ResGroup> getGroups() {
        return groups;
    }
}
