/*
 * The context constructor scans the sticker folder once. Each subfolder holding at least one file
 * becomes a group of file-backed stickers built with the no-argument constructor, and the groups
 * are then sorted by their saved order. The getters hand out that same list, so callers share it
 * and can reorder it.
 */
package com.fast.libpic.libfuncview.xlbsticker.stickerbar;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A sticker image; built with a context, also the sticker groups of the settings screen: each
 * downloaded sticker pack (a folder <filesDir>/sticker/<name>/ of images) is one ONLINE
 * StickerGroupRes, in the order the settings screen saved.
 */
public class StickerRes extends FilterResource implements ResManagerInterface {
    private static final String ORDER_KEY = "StickerManagerOrder";

    private final List<GroupRes> groups = new ArrayList<>();

    public StickerRes() {
    }

    public StickerRes(Context context) {
        setContext(context);
        // listFiles gives null for a missing or unreadable folder; the loop test then skips it,
        // leaving no groups.
        File[] packs = new File(getOnlineResPath()).listFiles(File::isDirectory);
        for (int i = 0; packs != null && i < packs.length; i++) {
            File[] images = packs[i].listFiles(File::isFile);
            if (images == null || images.length == 0) {
                continue;
            }
            // Sorting by path puts a pack's stickers in file-name order.
            Arrays.sort(images);
            StickerGroupRes group = new StickerGroupRes(context);
            group.setName(packs[i].getName());
            group.setGroupType(GroupRes.GroupType.ONLINE);
            group.setOlFilePath(packs[i].getPath());
            group.setOrder(ORDER_KEY);
            for (File image : images) {
                StickerRes sticker = new StickerRes();
                sticker.setName(image.getName());
                sticker.setImageFileName(image.getPath());
                sticker.setImageType(ResItem.FontSource.ONLINE);
                group.addRes(sticker);
            }
            groups.add(group);
        }
        // Collections.sort is stable, so groups with equal order keep the directory listing's
        // order.
        Collections.sort(groups, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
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
        // Needs a context, so it only works after setContext, as in the context constructor.
        return context.getFilesDir().getAbsolutePath() + "/sticker";
    }
}
