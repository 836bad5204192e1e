package blur.background.squareblur.blurphoto.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.LoadingDialogFragment;

import butterknife.ButterKnife;

/**
 * bindData runs last, after the content view is set and ButterKnife has run.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so shared by every activity, while dialogShowing belongs to each instance.
     */
    protected static LoadingDialogFragment loadingDialog;
    protected static int dialogStyle;
    private int requestCount = 0;
    private volatile boolean dialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("nexa", "BaseActivity:onCreate");
        setContentView(getLayoutId());
        ButterKnife.a(this);
        Log.i("nexa", "BaseActivity:ButterKnife.bind(this)");
        this.bindData();
    }

    public abstract int getLayoutId();

    public abstract void bindData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // && binds before ||, so either this instance's flag or an added shared dialog blocks a
        // new one.
        if (dialogShowing || loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }

        dialogShowing = true;
        Log.i("nexadialog", "var2 showLoadingDialog");
        loadingDialog = new LoadingDialogFragment();
        loadingDialog.setDialogStyle(dialogStyle);
        Bundle bundle = new Bundle();
        bundle.putString("text", this.getResources().getString(R.string.dlg_processing));
        loadingDialog.setArguments(bundle);
        // The dialog is skipped when i().f() is true, yet dialogShowing stays true until
        // hideLoadingDialog.
        if (!this.i().f()) {
            loadingDialog.show(this.i(), LoadingDialogFragment.class.getName());
        }
    }

    public void hideLoadingDialog() {
        if (!dialogShowing) {
            return;
        }
        // Cleared before dismiss, so a throwing dismiss, which is only logged, does not block the
        // next show.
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
