/*
 * Base activity that adds one tracked progress dialog and a fullscreen window without a title on
 * top of the ad activity. showProgressDialog removes any previous dialog fragment, builds a new
 * one with the processing text and shows it under the tag "process". dismissProgressDialog
 * dismisses and removes that fragment and clears the field, so the field is non-null only between
 * a show and a dismiss. Both methods swallow exceptions.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ProgressDialogFragment;
import blur.background.squareblur.blurphoto.libads.BaseAdActivity;

public class PEFragmentActivityTemplate extends BaseAdActivity {

    protected ProgressDialogFragment progressDialog;
    private int dialogStyle = 0;

    public void dismissProgressDialog(){
        try{
            if (this.progressDialog!=null){

                // Dismissing allows state loss so it can run after the state is saved, and the
                // extra remove transaction also detaches the fragment.
                this.progressDialog.dismissAllowingStateLoss();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (this.progressDialog!= null && fragmentTransaction!=null){
                    fragmentTransaction.remove(this.progressDialog);

                    fragmentTransaction.commit();

                }
                // Clearing the field makes the next showProgressDialog create a fresh fragment.
                this.progressDialog = null;
            }
        }catch (Exception e){}
    }


    public void showProgressDialog() {
        try {
            // An existing dialog is removed and the field is nulled, so the creation branch below
            // always runs and at most one tracked dialog exists.
            if (this.progressDialog != null) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(this.progressDialog);

                    fragmentTransaction.commit();

                }
                this.progressDialog = null;
            }
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialogFragment();
                // dialogStyle stays 0 because nothing in this class changes it.
                this.progressDialog.setStyle(this.dialogStyle);

                Bundle args = new Bundle();
                args.putString("text", this.getResources().getString(R.string.dlg_processing));
                this.progressDialog.setArguments(args);
            }
            this.progressDialog.show(this.getSupportFragmentManager(), "process");

        } catch (Exception e) {

        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before any content view is set, so it comes right
        // after the base onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
