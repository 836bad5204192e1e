package square.lib.core.menu.manager;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.snappic.model.WrappedResItem;

import square.lib.core.res.border.BorderRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The resources of the square-blur editor. getMenuList: the five menu entries, each a group
 * named border, background, blur, mosaic or tile whose first item gives the icon (asset) and
 * label. getResGroups: 0 the group of those menu faces, 1 the six borders in the order of
 * SquareBlurBorderView (none, shadow, feather, overlay, two frame images).
 */
public class SquareResManager {
    private static final String[] MENU = {"border", "background", "blur", "mosaic", "tile"};
    private static final int[] MENU_LABELS = {R.string.square_menu_border, R.string.square_menu_background,
            R.string.square_menu_blur, R.string.square_menu_mosaic, R.string.square_menu_tile};
    private static final String[] BORDERS = {"border_none", "border_shadow", "border_feather",
            "border_overlay", "border_frame1", "border_frame2"};

    private final List<ResItem> menuList = new ArrayList<>();
    private final List<ResItem> resGroups;

    /**
     * ratio is the picture's width / height; the square canvas needs none of it.
     */
    public SquareResManager(Context context, float ratio) {
        WrappedResItem faces = new WrappedResItem();
        for (int i = 0; i < MENU.length; i++) {
            FilterResource face = new FilterResource();
            face.setContext(context);
            face.setName(MENU[i]);
            face.setShowText(context.getString(MENU_LABELS[i]));
            face.setIconType(ResItem.FontSource.ASSERT);
            face.setIconFileName("square/menu/" + MENU[i] + ".png");
            faces.add(face);
            WrappedResItem entry = new WrappedResItem();
            entry.setName(MENU[i]);
            entry.add(face);
            menuList.add(entry);
        }
        WrappedResItem borders = new WrappedResItem();
        borders.setName("border");
        for (String name : BORDERS) {
            BorderRes border = new BorderRes();
            border.setContext(context);
            border.setName(name);
            if (name.startsWith("border_frame")) {
                border.setImageType(ResItem.FontSource.ASSERT);
                border.setImageFileName("square/border/" + name + ".png");
            }
            borders.add(border);
        }
        resGroups = Arrays.asList(faces, borders);
    }

    public List<ResItem> getMenuList() {
        return menuList;
    }

    public List<ResItem> getResGroups() {
        return resGroups;
    }
}
