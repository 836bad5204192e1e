package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

/**
 * Has no methods; callbacks are only a type for now.
 */
public interface ScrollCallback {
}
