/*
 * Builds the emoji mosaic resources once, in the constructor, from the app's assets. It lists the
 * mosaic/emoji asset folder only to count its entries. It then creates items emoji1 to emojiN,
 * whose icon and image both point at mosaic/emoji/emojiN.png, with blend mode MULTIBITMAP.
 * getItems returns the same list the constructor filled.
 */
package com.fast.libpic.libfuncview.masicview;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiMosaicLoader {
    private Context context;
    private List<MasicResource> items;

    public List<MasicResource> getItems() {
        return items;
    }

    public EmojiMosaicLoader(Context context) {
        this.context = context;
        items = new ArrayList<>();
        try {
            // If listing throws, the IOException is only printed and items stays empty.
            String[] files = this.context.getAssets().list("mosaic/emoji");
            if (files != null) {
                // Counting starts at 1, so a folder with 3 entries yields emoji1 to emoji3; the
                // listed names themselves are not used.
                for (int i = 1; i <= files.length; i++) {
                    items.add(createItem("emoji" + i,
                            "mosaic/emoji/emoji" + i + ".png",
                            "mosaic/emoji/emoji" + i + ".png",
                            MasicEffectHost.BlendMode.MULTIBITMAP));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MasicResource createItem(String name, String iconName, String filesName, MasicEffectHost.BlendMode blendMode) {
        MasicResource item = new MasicResource();
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(ResItem.FontSource.ASSERT);
        item.setBlendMode(blendMode);
        try {
            // A path ending in .jpg or .png becomes a one-element names array. Any other path is
            // listed as an asset folder, and each entry gets the folder prefix, so 'a' holding
            // 'x.png' gives 'a/x.png'.
            if (filesName != null
                    && (filesName.endsWith(".jpg")
                    || filesName.endsWith(".png"))) {
                item.setNames(new String[]{filesName});
            } else {
                String[] files = context.getAssets().list(filesName);
                if (files != null && files.length > 0) {
                    for (int j = 0; j < files.length; j++) {
                        files[j] = filesName + "/" + files[j];
                    }
                }
                item.setNames(files);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return item;
    }
}
