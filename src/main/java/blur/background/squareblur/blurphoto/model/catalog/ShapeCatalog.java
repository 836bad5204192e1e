/*
 * Keeps one shared, lazily built list of shape entries. The first getShapes call on the empty
 * static list fills it with twenty-nine ShapeRes entries, and later calls return the same list
 * object. createShape turns each entry's three base names into asset paths for an icon, a frame
 * and a mask image, and also sets an inverted flag. Because the list is public and mutable,
 * clearing it makes the next getShapes call rebuild the defaults.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.model.res.ShapeRes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShapeCatalog {
    /**
     * A copy-on-write list lets readers iterate safely from other threads while entries are added
     * or removed.
     */
    public static List<ShapeRes> shapes = new CopyOnWriteArrayList();

    public static List<ShapeRes> getShapes() {
        // A non-empty list is returned unchanged, whatever it currently holds.
        if (shapes.size() > 0) {
            return shapes;
        }
        addDefaultShapes();
        return shapes;
    }

    private static void addDefaultShapes() {
        // Clearing first means the list ends up holding exactly the defaults.
        shapes.clear();

        // The first sixteen entries are created with invert set to true, and their non-numeric
        // order is the order callers see.
        shapes.add(
                createShape("24","24frame","24mask",true)
        );
        shapes.add(
                createShape("26","26frame","26mask",true)
        );
        shapes.add(
                createShape("28","28frame","28mask",true)
        );
        shapes.add(
                createShape("19","19frame","19mask",true)
        );
        shapes.add(
                createShape("21","21frame","21mask",true)
        );
        shapes.add(
                createShape("30","30frame","30mask",true)
        );
        shapes.add(
                createShape("27","27frame","27mask",true)
        );
        shapes.add(
                createShape("25","25frame","25mask",true)
        );
        shapes.add(
                createShape("31","31frame","31mask",true)
        );
        shapes.add(
                createShape("18","18frame","18mask",true)
        );
        shapes.add(
                createShape("20","20frame","20mask",true)
        );
        shapes.add(
                createShape("23","23frame","23mask",true)
        );
        shapes.add(
                createShape("33","33frame","33mask",true)
        );
        shapes.add(
                createShape("17","17frame","17mask",true)
        );
        shapes.add(
                createShape("29","29frame","29mask",true)
        );
        shapes.add(
                createShape("22","22frame","22mask",true)
        );


        // The remaining thirteen entries keep invert false and follow the inverted ones in the
        // list.
        shapes.add(
                createShape("2", "2frame", "2mask", false)
        );
        shapes.add(
                createShape("1", "1frame", "1mask", false)
        );
        shapes.add(
                createShape("4","4frame","4mask",false)
        );
        shapes.add(
                createShape("6", "6frame", "6mask", false)
        );
        shapes.add(
                createShape("3","3frame","3mask",false)
        );
        shapes.add(
                createShape("14","14frame","14mask",false)
        );
        shapes.add(
                createShape("9", "9frame", "9mask", false)
        );
        shapes.add(
                createShape("10", "10frame", "10mask", false)
        );
        shapes.add(
                createShape("11","11frame","11mask",false)
        );
        shapes.add(
                createShape("32", "32frame", "32mask", false)
        );
        shapes.add(
                createShape("5", "5frame", "5mask", false)
        );
        shapes.add(
                createShape("16", "16frame", "16mask", false)
        );
        shapes.add(
                createShape("7","7frame","7mask",false)
        );
    }

    /**
     * For example icon "24", frame "24frame" and mask "24mask" yield blurshape/icon/24.png,
     * blurshape/frame/24frame.png and blurshape/mask/24mask.png.
     */
    private static ShapeRes createShape(String icon, String frame, String mask, boolean invert) {
        ShapeRes shape = new ShapeRes();
        shape.setIconType(ResItem.FontSource.ASSERT);
        shape.setIconFileName("blurshape/icon/" + icon + ".png");
        shape.setFramePath("blurshape/frame/" + frame + ".png");
        shape.setMaskPath("blurshape/mask/" + mask + ".png");
        // Strength, radius, opacity and offset are not set here, so each shape keeps the ShapeRes
        // values 0.5, 0.5, 0.7 and 0.0.
        shape.setInverted(invert);
        return shape;
    }
}
