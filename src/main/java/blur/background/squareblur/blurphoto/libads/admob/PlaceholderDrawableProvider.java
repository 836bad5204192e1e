/*
 * Stateless class with one getter declared to return a ColorDrawable placeholder.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.graphics.drawable.ColorDrawable;

public class PlaceholderDrawableProvider {

    // Always throws a NullPointerException
    public ColorDrawable getPlaceholder() {
        throw null;
    }
}
