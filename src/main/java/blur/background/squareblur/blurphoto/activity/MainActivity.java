/*
 * Home screen with three blur modes and a settings button. Each mode button follows the same
 * steps: a click guard, an analytics event, a new PermissionRequester for that mode's request
 * code, and then either a direct jump to the photo selector or a permission request. When
 * permission is asked for, the result comes back through onRequestPermissionsResult and the
 * requester's callback. Before the first jump, openSelector starts one store data load for the
 * whole process and turns the request code into the selector's "function" extra.
 */
package blur.background.squareblur.blurphoto.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;
import blur.background.squareblur.blurphoto.baseutils.BaseActivity;
import blur.background.squareblur.blurphoto.baseutils.PermissionRequester;
import blur.background.squareblur.blurphoto.libads.AdManager;
import blur.background.squareblur.blurphoto.rate.RateManager;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;

import app.common.AnalyticsEvents;
import app.common.FlurryEvents;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Every mode handler passes this view to ViewClickHelper.canClick, so all three buttons share
     * one click guard.
     */
    private ImageView ivBg;
    /**
     * A new requester replaces this one on each mode click, and onRequestPermissionsResult
     * forwards to the last one made. It stays null until the first mode click.
     */
    private PermissionRequester fileStorageRequester;


    private void bindHomeClicks() {
        findViewById(R.id.img_blur).setOnClickListener(this::onBlurClick);
        findViewById(R.id.img_squareblur).setOnClickListener(this::onSquareBlurClick);
        findViewById(R.id.img_shapeblur).setOnClickListener(this::onShapeBlurClick);
        findViewById(R.id.btn_home_setting).setOnClickListener(view -> startActivity(new Intent(MainActivity.this, MainSettingActivity.class)));
    }


    /**
     * Maps request codes to selector functions: 1001 gives 1, 1002 gives 16 and 1003 gives 17. Any
     * other code opens nothing but still triggers the one-time store load.
     */
    private void openSelector(final int type) {
        loadOnlineStoreOnce();

        Intent intent;
        switch (type) {
            case PERMISSION_BLUR:
                intent = new Intent(this, SinglePhotoSelectorActivity.class);
                intent.putExtra("function", 1);
                startActivity(intent);
                break;

            case PERMISSION_SHAPEBLUR:
                intent = new Intent(this, SinglePhotoSelectorActivity.class);
                intent.putExtra("function", 16);
                startActivity(intent);
                break;
            case PERMISSION_SQB:
                intent = new Intent(this, SinglePhotoSelectorActivity.class);
                intent.putExtra("function", 17);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * The flag is static on the application and is set before loading starts. Later calls,
     * including those from a recreated activity, return at once even if the first load is still
     * running.
     */
    private void loadOnlineStoreOnce() {
        if (PhotoEditorApplication.storeDataRequested) return;
        PhotoEditorApplication.storeDataRequested = true;
        EffectDataWrapper.getInstance().loadData(this);
    }

    /**
     * Returns silently when the shared click guard refuses. Otherwise it opens the selector at
     * once if permissionGranted is already true. If not, it asks for permissions and leaves the
     * jump to onPermissionGranted.
     */
    private void onBlurClick(View view) {
        if (!ViewClickHelper.canClick(ivBg)) {
            return;
        }

        AnalyticsEvents.logBgblurButtonClick(this);
        fileStorageRequester = new PermissionRequester(this);
        fileStorageRequester.setPermissionRequest(storagePermissions, PERMISSION_BLUR);
        requestPermissionsFor(PERMISSION_BLUR);

        if (permissionGranted) {
            openSelector(PERMISSION_BLUR);
        } else {
            fileStorageRequester.requestPermissions();
        }
    }

    private void onSquareBlurClick(View view) {
        if (!ViewClickHelper.canClick(ivBg)) {
            return;
        }
        AnalyticsEvents.logSquareBlurButtonClick(this);

        fileStorageRequester = new PermissionRequester(this);
        fileStorageRequester.setPermissionRequest(storagePermissions, PERMISSION_SQB);
        requestPermissionsFor(PERMISSION_SQB);

        if (permissionGranted) {
            openSelector(PERMISSION_SQB);
        } else {
            fileStorageRequester.requestPermissions();
        }
    }

    private void onShapeBlurClick(View view) {
        if (!ViewClickHelper.canClick(ivBg)) {
            return;
        }
        AnalyticsEvents.logShapeBlurButtonClick(this);

        fileStorageRequester = new PermissionRequester(this);
        fileStorageRequester.setPermissionRequest(storagePermissions, PERMISSION_SHAPEBLUR);
        requestPermissionsFor(PERMISSION_SHAPEBLUR);

        if (permissionGranted) {
            openSelector(PERMISSION_SHAPEBLUR);
        } else {
            fileStorageRequester.requestPermissions();
        }
    }

    private static final int PERMISSION_BLUR = 1001;
    private static final int PERMISSION_SHAPEBLUR = 1002;
    private static final int PERMISSION_SQB = 1003;

    /**
     * Only requestPermissionsFor ever sets this, and only to true. Once any mode finds the
     * permissions held, every later click of any mode skips the request for the rest of this
     * activity's life.
     */
    private boolean permissionGranted = false;
    private final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final String[] cameraPermissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private List<String> checkpermission = new ArrayList<>();

    /**
     * Registered as the requester's callback, so a grant reported later through
     * onRequestPermissionsResult lands here and opens the selector for the code passed in.
     */
    private void onPermissionGranted(int type) {
        openSelector(type);
    }

    /**
     * Installs cameraPermissions with the mode's request code, marks permissionGranted when the
     * requester reports them held, and registers the callback. The click handler reads
     * permissionGranted straight after this returns.
     */
    private void requestPermissionsFor(int type) {
        fileStorageRequester.setPermissionRequest(cameraPermissions, type);
        if (fileStorageRequester.hasRequestedPermissions()) {
            permissionGranted = true;
        }
        fileStorageRequester.setCallback(this::onPermissionGranted);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_home_main_activity);

        AdManager.getInstance().initInterstitialAd();
        AdManager.getInstance().initBackAd(true);

        ivBg = findViewById(R.id.img_bg);
        bindHomeClicks();

        // The same prompt is also tried from onNewIntent when the activity is reused from a
        // launch.
        new RateManager(true).tryShowRate(this);

        iap(1);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Calling equals on the literal keeps a missing "from" extra from throwing. Only "launch"
        // shows the rate prompt again.
        String from = intent.getStringExtra("from");
        if ("launch".equals(from)) {
            new RateManager(true).tryShowRate(this);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The requester is null until a mode button has been clicked, because it is only created
        // in the click handlers.
        if (null != fileStorageRequester) {
            fileStorageRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryEvents.clearAllItems();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getResumeAdUnitId() {
        return "home";
    }
}
