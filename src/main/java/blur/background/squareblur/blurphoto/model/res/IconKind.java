/*
 * Enumerates three icon source kinds: RESOURCE, ASSERT and SDCARD.
 */
package blur.background.squareblur.blurphoto.model.res;

public enum IconKind {
   RESOURCE,
   ASSERT,
   SDCARD
}
