package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

/**
 * Has no methods; it only gives listeners a type.
 */
public interface OnChooseClickListener {
}
