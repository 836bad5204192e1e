/*
 * Receives the outcome of one save, delivered on the saver's handler thread.
 */
package blur.background.squareblur.blurphoto.share.storage;

import android.net.Uri;

public interface SaveCallback {

    void onSaved(String savedFilePath, Uri fileUri);

    void onError(Exception e);
}
