/*
 * An empty interface with no methods, so implementing it requires no code.
 */
package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

public interface ChooseCallback {
}
