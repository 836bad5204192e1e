/*
 * Builds a centered, lightly dimmed dialog from the bm_progress_custom layout, with an optional
 * message, and starts its spinner animation on focus changes. createLoadingDialog installs the
 * layout that onWindowFocusChanged looks up, so create the dialog through that method rather than
 * the constructor alone.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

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

    public static LoadingDialog createLoadingDialog(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        LoadingDialog dialog = new LoadingDialog(context, R.style.Custom_Progress);

        dialog.setTitle("");

        dialog.setContentView(R.layout.bm_progress_custom);

        // A null or empty message sets the TextView to GONE, so it takes no space in the layout.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }


        dialog.setCancelable(cancelable);

        dialog.setOnCancelListener(cancelListener);

        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // lp is the same attributes object whose gravity was just set. A dimAmount of 0.2 darkens
        // the content behind to 20%, and setAttributes applies both changes together.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.dimAmount = 0.2f;

        dialog.getWindow().setAttributes(lp);


        return dialog;

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs when focus is both gained and lost. AnimationDrawable.start has no effect
        // while the animation is already running, so repeated calls do not restart it.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);

        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();

        spinner.start();

    }


}
