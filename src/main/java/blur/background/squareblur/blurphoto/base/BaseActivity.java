/*
 * Base activity that sets the layout, binds views, then runs the initViews and bindData hooks in
 * order during onCreate. It also shows and hides one progress dialog fragment. That fragment is
 * kept in a static field, so all activities of this class share it, while the dialogShowing flag
 * belongs to each instance.
 */
package blur.background.squareblur.blurphoto.base;

import android.os.Bundle;
import android.util.Log;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ProgressDialogFragment;

import butterknife.ButterKnife;

/**
 * bindData runs last, after the content view is set, ButterKnife has run and initViews has set
 * up the views.
 */
public abstract class BaseActivity extends blur.background.squareblur.blurphoto.baseutils.BaseActivity {
    /**
     * Shared by every instance; dialogStyle is applied to each new dialog.
     */
    protected static ProgressDialogFragment loadingDialog;
    protected static int dialogStyle;
    private int requestCount = 0;
    private volatile boolean dialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("nexa", "BaseActivity:onCreate");
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Log.i("nexa", "BaseActivity:ButterKnife.bind(this)");
        this.initViews();
        this.bindData();
    }

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void bindData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // Returns early if this instance already flagged a dialog, or if the shared fragment is
        // still added, possibly by another activity.
        if (dialogShowing || loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }

        dialogShowing = true;
        Log.i("nexadialog", "var2 showLoadingDialog");
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setStyle(dialogStyle);
        Bundle bundle = new Bundle();
        // The dialog reads its message from the "text" argument.
        bundle.putString("text", this.getResources().getString(R.string.dlg_processing));
        loadingDialog.setArguments(bundle);
        // The dialog is skipped once the fragment state is saved, yet dialogShowing stays true
        // until hideLoadingDialog.
        if (!this.getSupportFragmentManager().isStateSaved()) {
            loadingDialog.show(this.getSupportFragmentManager(), ProgressDialogFragment.class.getName());
        }
    }

    /**
     * showLoading and hideLoading simply forward to the dialog methods.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (!dialogShowing) {
            return;
        }
        // The flag is cleared before dismissing, so a dismiss that throws still lets the next show
        // proceed; the exception is only logged.
        dialogShowing = false;
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                Log.i("nexadialog", "var2 dlg dismiss");
            } else {
                Log.i("nexadialog", "var2 dlg =null");
            }
        } catch (Exception e) {
            Log.i("nexadialog", "var2:" + e.toString());
        }

    }
}
