package lib.photo.editor.ui.data;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop bar's ratios, in list order. Each item's name is the key CropBar switches on, its label
 * is shown under the icon, and its icon is an asset (crop/NAME.png, drawn in the ratio's shape).
 */
public class RatioItemSource {

    private static final String[][] RATIOS = {
            {"crop_ori", "Original", "ori"}, {"crop_free", "Free", "free"}, {"crop_gold", "Golden", "gold"},
            {"crop_1to1", "1:1", "1to1"}, {"crop_4to3", "4:3", "4to3"}, {"crop_3to4", "3:4", "3to4"},
            {"crop_16to9", "16:9", "16to9"}, {"crop_9to16", "9:16", "9to16"}};

    private final List<ResItem> items = new ArrayList<>();

    public RatioItemSource(Context context) {
        for (String[] ratio : RATIOS) {
            ResItem item = new ResItem();
            item.setContext(context);
            item.setName(ratio[0]);
            item.setShowText(ratio[1]);
            item.setIconFileName("crop/" + ratio[2] + ".png");
            item.setIconType(ResItem.FontSource.ASSERT);
            items.add(item);
        }
    }

    public List<ResItem> getItems() {
        return items;
    }
}
