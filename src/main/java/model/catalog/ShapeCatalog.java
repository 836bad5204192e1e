/*
 * Builds, once per process, the shared static list of blur shapes. Each shape is a MaskRes
 * pointing at an icon, a frame image and a mask image under the blurshape asset folders. getShapes
 * fills the list on its first call and returns the same list afterwards. Entries are added in
 * display order, and only the first sixteen are created with the selected flag set.
 */
package model.catalog;

import blur.background.squareblur.blurphoto.model.res.MaskRes;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShapeCatalog {
    /**
     * Public and mutable: if any caller empties it, the next getShapes call rebuilds it.
     */
    public static List<MaskRes> shapes = new CopyOnWriteArrayList<>();

    public static List<MaskRes> getShapes() {
        // An empty list is treated as not yet built; after population it holds 29 shapes.
        if (shapes.size() > 0) {
            return shapes;
        }
        populateShapes();
        return shapes;
    }

    private static void populateShapes() {
        shapes.clear();
        // Each entry uses one number for all three files. Shape 24, for example, maps to
        // blurshape/icon/24.png, blurshape/frame/24frame.png and blurshape/mask/24mask.png.
        shapes.add(createShape("24", "24frame", "24mask", true));
        shapes.add(createShape("26", "26frame", "26mask", true));
        shapes.add(createShape("28", "28frame", "28mask", true));
        shapes.add(createShape("19", "19frame", "19mask", true));
        shapes.add(createShape("21", "21frame", "21mask", true));
        shapes.add(createShape("30", "30frame", "30mask", true));
        shapes.add(createShape("27", "27frame", "27mask", true));
        shapes.add(createShape("25", "25frame", "25mask", true));
        shapes.add(createShape("31", "31frame", "31mask", true));
        shapes.add(createShape("18", "18frame", "18mask", true));
        shapes.add(createShape("20", "20frame", "20mask", true));
        shapes.add(createShape("23", "23frame", "23mask", true));
        shapes.add(createShape("33", "33frame", "33mask", true));
        shapes.add(createShape("17", "17frame", "17mask", true));
        shapes.add(createShape("29", "29frame", "29mask", true));
        shapes.add(createShape("22", "22frame", "22mask", true));
        // From this entry to the end, all thirteen shapes are created with selected false.
        shapes.add(createShape("2", "2frame", "2mask", false));
        shapes.add(createShape("1", "1frame", "1mask", false));
        shapes.add(createShape("4", "4frame", "4mask", false));
        shapes.add(createShape("6", "6frame", "6mask", false));
        shapes.add(createShape("3", "3frame", "3mask", false));
        shapes.add(createShape("14", "14frame", "14mask", false));
        shapes.add(createShape("9", "9frame", "9mask", false));
        shapes.add(createShape("10", "10frame", "10mask", false));
        shapes.add(createShape("11", "11frame", "11mask", false));
        shapes.add(createShape("32", "32frame", "32mask", false));
        shapes.add(createShape("5", "5frame", "5mask", false));
        shapes.add(createShape("16", "16frame", "16mask", false));
        shapes.add(createShape("7", "7frame", "7mask", false));
    }

    private static MaskRes createShape(String iconName, String frameName, String maskName, boolean selected) {
        MaskRes shape = new MaskRes();
        shape.setIconType(ResItem.FontSource.ASSERT);
        shape.setIconFileName("blurshape/icon/" + iconName + ".png");
        // The frame image path is stored through setPath.
        shape.setPath("blurshape/frame/" + frameName + ".png");
        // The mask image path is stored through setTitle, so code that needs the mask must read
        // the title.
        shape.setTitle("blurshape/mask/" + maskName + ".png");
        shape.setSelected(selected);
        return shape;
    }
}
