/*
 * Empty class with no fields or methods.
 */
package blur.background.squareblur.blurphoto.collage.info.holder;

public class InfoHolder {
}
