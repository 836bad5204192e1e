/*
 * Shows a reset confirmation dialog whose title, message and both button labels come from string
 * resources, and passes the user's choice to a ResetListener.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import blur.background.squareblur.blurphoto.R;

public class ResetDialog {

    public interface ResetListener {
        void onConfirm();
        void cancel();
    }

    /**
     * Shows a dialog asking the user to confirm a reset.
     * @param activity the activity to attach to
     * @param listener callback for confirm or cancel, may be null
     */
    public static void showResetDialog(Activity activity , ResetListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_reset_title);
        builder.setMessage(R.string.dialog_reset_message);
        builder.setPositiveButton(R.string.dialog_reset_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, and only then is the listener told.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_reset_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        // Closing with back or an outside touch calls neither listener method, since only the two
        // buttons have click handlers.
        builder.create().show();
    }
}
