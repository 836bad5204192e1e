package blur.background.squareblur.blurphoto.filter.gpu.fade;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * The "Cool Haze" look: faded blacks and greys with a blue haze, as levels.
 */
public class FadeCoolHazeFilter extends ColorMatrixFilter {
    public FadeCoolHazeFilter() {
        setShadows(0f, 1f, 1f, 0.12f, 0.92f);
        setWhites(0f, 1f, 1f, 0.08f, 1f);
    }
}
