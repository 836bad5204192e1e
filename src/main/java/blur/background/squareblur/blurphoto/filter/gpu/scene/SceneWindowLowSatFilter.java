/*
 * Fixes the preset's strength when it is built; the subclass adds nothing else.
 */
package blur.background.squareblur.blurphoto.filter.gpu.scene;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;

/**
 * The low-saturation scene preset: colours at 60 %.
 */
public class SceneWindowLowSatFilter extends SaturationFilter {
    public SceneWindowLowSatFilter() {
        // The 0.6 is set once here and is never changed by this class.
        super(0.6f);
    }
}
