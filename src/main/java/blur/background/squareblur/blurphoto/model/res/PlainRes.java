/*
 * Filter resource that adds no fields or behavior to FilterResource.
 */
package blur.background.squareblur.blurphoto.model.res;

public class PlainRes extends FilterResource {
}
