/*
 * Mutable static defaults; FeatherMaskDrawer uses defaultBrushSize while no brush width has been
 * set.
 */
package app.settings;

public class BrushDefaults {
    public  static float defaultBrushSize = 50;
    public  static float defaultFeather = 50;
}
