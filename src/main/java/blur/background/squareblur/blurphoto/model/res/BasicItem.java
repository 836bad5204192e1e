/*
 * Declares BasicItem as a FilterResource subclass that adds no members.
 */
package blur.background.squareblur.blurphoto.model.res;

public class BasicItem extends FilterResource {
}
