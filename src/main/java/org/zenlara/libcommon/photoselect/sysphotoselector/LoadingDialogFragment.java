/*
 * Shows a progress dialog whose message comes from the "text" argument and which a touch outside
 * does not cancel, choosing between a ProgressDialog and LoadingDialog by style. Its show override
 * resets DialogFragment's internal shown and dismissed flags, then adds itself with a commit that
 * tolerates saved state.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class LoadingDialogFragment extends DialogFragment {
    int style = 0;

    public LoadingDialogFragment() {
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects arguments holding "text"; without an arguments Bundle getArguments returns null
        // and this line throws.
        String text = this.getArguments().getString("text");
        Dialog dialog;
        // Style 0, the default, gives a platform ProgressDialog; any other value goes to
        // LoadingDialog.
        if(this.style == 0) {
            dialog = new ProgressDialog(this.getActivity());
            ((ProgressDialog)dialog).setMessage(text);
        } else {
            dialog = LoadingDialog.createLoadingDialog(this.getContext(), text, false, null);
        }

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        // Clears the dismissed/shown flags on this dialog fragment via reflection
        try {
            Class dialogFragmentClass = DialogFragment.class;
            Object fragment = this;
            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(fragment, Boolean.valueOf(false));
            Field shownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(fragment, Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw once the activity state is saved, though the addition
        // can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
