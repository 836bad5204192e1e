/*
 * Builds a small, centred progress dialog from a custom layout, with an optional message and a
 * lightly dimmed background. It starts the spinner's frame animation once the window's focus
 * changes.
 */
package blur.background.squareblur.blurphoto.baseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * cancelable decides whether back can cancel the dialog. A null or empty message hides the
     * message view entirely.
     */
    public static LoadingDialog create(Context context, CharSequence message,
                                boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.style_dlg_progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.general_progress_custom);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Centres the window and sets dimAmount to 0.2, so the content behind stays mostly
        // visible. The attributes are passed back through setAttributes so the window picks up the
        // change.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts here rather than in create, because a frame animation started
        // before its view is attached to a window may not run. This code runs on every focus
        // change, whether focus is gained or lost. The spinner's background must be an
        // AnimationDrawable, or the cast fails.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }
}
