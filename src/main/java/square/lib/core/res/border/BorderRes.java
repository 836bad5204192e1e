package square.lib.core.res.border;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

/**
 * One border choice of the square-blur editor. Its name picks the decoration: border_shadow,
 * border_feather and border_overlay are SquareView's built-in ones; any other name frames the
 * picture with the image (the frame picture), and one without an image clears the border.
 */
public class BorderRes extends FilterResource {
}
