package com.fast.libpic.libfuncview.onlinestore.loader;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.onlinestore.data.OnlineStoreCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the online store, in bottom-bar order, each with its label and asset icon.
 * The content server has one store list, the effects, so there is one category: it reads the
 * list as the effect store does (same app name, folder and cache file).
 */
public class ResourceListLoader {
    private Context context;

    public ResourceListLoader(Context context) {
        this.context = context;
    }

    public List<ResItem> loadResourceList() {
        List<ResItem> list = new ArrayList<>();
        OnlineStoreCategory effects = new OnlineStoreCategory("collagemakerplus", "effect", ".effectjsoncache.txt");
        effects.setContext(context);
        effects.setShowText(context.getString(R.string.setting_vptab_effect));
        effects.setIconType(ResItem.FontSource.ASSERT);
        effects.setIconFileName("onlinestore/effect.png");
        list.add(effects);
        return list;
    }
}
