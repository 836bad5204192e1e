package com.fast.libpic.libfuncview.xlbsticker.stickerbar;

import android.content.Context;

import com.fast.libpic.libfuncview.res.GroupRes;

/**
 * A group of StickerRes: the settings screen takes its icon from its first sticker.
 */
public class StickerGroupRes extends GroupRes {
    public StickerGroupRes(Context context) {
        super(context);
    }
}
