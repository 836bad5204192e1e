/*
 * Shows a blocking progress dialog through a DialogFragment. A style of 0 uses the platform
 * ProgressDialog; any other value uses LoadingDialog. Both show the optional "text" argument.
 */
package blur.background.squareblur.blurphoto.baseutils.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {
    int style = 0;

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = null;
        if (getArguments() != null) {
            text = getArguments().getString("text");
        }
        Dialog dialog;
        // style must be set with setStyle before the dialog is created, because the choice is made
        // only here.
        if(style == 0) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(text);
            dialog = progressDialog;
        } else {
            dialog = LoadingDialog.create(getContext(), text, false, null);
        }
        // Touching outside never dismisses the dialog. With the LoadingDialog style, back is also
        // disabled, because that dialog is created non-cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
