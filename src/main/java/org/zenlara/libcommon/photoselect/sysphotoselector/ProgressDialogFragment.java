/*
 * Shows a progress dialog whose message comes from the "text" argument. Style 0 gives a platform
 * ProgressDialog and any other style gives a LoadingDialog. show(FragmentManager, String) commits
 * with commitAllowingStateLoss, so it does not throw after the host has saved its state, but that
 * transaction can be lost on restore.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class ProgressDialogFragment extends DialogFragment {


    int style = 0;

    public void setDialogStyle(int style) {
        this.style = style;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before showing; the code reads the string from them without a null
        // check.
        Bundle args = getArguments();
        String text = args.getString("text");

        Dialog progressDialog;

        // The style is read when the dialog is built, so setDialogStyle must be called before
        // onCreateDialog runs.
        if (style == 0) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(text);
            progressDialog = dialog;
        } else {
            // The LoadingDialog path is built as not cancelable, with no cancel listener.
            progressDialog = LoadingDialog.createLoadingDialog(getContext(), text, false, null);
        }


        // This applies to both dialog kinds, so a touch outside never dismisses the dialog.
        progressDialog.setCanceledOnTouchOutside(false);


        return progressDialog;


    }

    @Override
    public void show(FragmentManager manager, String tag) {


        // The reflective steps clear the flags on this dialog fragment. Any failure is printed
        // and ignored, so the transaction below still runs.
        try {
            Class<?> dialogFragmentClass = DialogFragment.class;
            Object fragment = this;

            // The field names must match the private fields of androidx DialogFragment. If one is
            // absent, getDeclaredField throws, and the rest of the block is skipped.
            Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(fragment, false);

            Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(fragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // This overload passes straight to the base class, without the reflective reset or the
        // state-loss commit.
        return super.show(transaction, tag);
    }


}
