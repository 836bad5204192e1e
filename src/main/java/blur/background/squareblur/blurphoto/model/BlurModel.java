/*
 * Declares an empty interface that carries no methods or constants.
 */
package blur.background.squareblur.blurphoto.model;

public interface BlurModel {
}
