/*
 * Shape blur editor. It decodes the image named by the launching intent, fits it into the splash
 * shape view for preview, and drives a BlurEffectController presenter whose progress shows through
 * setProgressVisible, refresh, hide and showThumbnail. The bottom bar opens option panels, built
 * on first use, whose callbacks go either to the presenter or to the shape view. Saving reloads
 * the picture at its stored full size, has the shape view draw onto a same-size bitmap on an io
 * thread, writes a file whose name goes into TempState, and opens SingleActivity. A banner is
 * loaded whenever the banner-clicked state changes.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;
import blur.background.squareblur.blurphoto.base.BaseMvpActivity;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;
import blur.background.squareblur.blurphoto.model.res.EffectRes2;
import blur.background.squareblur.blurphoto.model.res.MaskRes;
import blur.background.squareblur.blurphoto.share.social.ShareUtils;
import blur.background.squareblur.blurphoto.view.BlurColorView;
import blur.background.squareblur.blurphoto.view.BlurEffectView;
import blur.background.squareblur.blurphoto.view.BlurShapeView;
import blur.background.squareblur.blurphoto.view.EffectSplashShapeView;
import blur.background.squareblur.blurphoto.view.bottom.BottomItem;
import blur.background.squareblur.blurphoto.view.bottom.ShapeBlurBottomBar;

import butterknife.BindView;
import butterknife.OnClick;

import editor.view.PreviewView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import image.loader.BitmapCallback;
import image.loader.BitmapLoader;
import model.catalog.ShapeCatalog;
import app.blur.effect.BlurEffectController;
import app.state.TempState;
import app.common.AnalyticsEvents;
import app.common.FlurryEvents;
import com.fast.libpic.snappic.activity.ActivityUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;

import java.io.InputStream;

public class ShapeBlurActivity extends BaseMvpActivity<BlurEffectController> implements PreviewView,
        ShapeBlurBottomBar.OnBottomEventListener, EffectSplashShapeView.OnSplashEventListener {

    @BindView(R.id.ly_back)
    FrameLayout lyBack;
    @BindView(R.id.ly_next)
    FrameLayout lyNext;
    @BindView(R.id.ly_blurrenderview)
    FrameLayout lyBlurrenderview;
    @BindView(R.id.actionRootView)
    ShapeBlurBottomBar actionRootView;
    @BindView(R.id.bottomViewRoot)
    FrameLayout bottomViewRoot;
    @BindView(R.id.ly_bottom_pop_view)
    FrameLayout ly_bottom_pop_view;
    @BindView(R.id.splash_shapeview)
    EffectSplashShapeView splashShapeview;
    /**
     * The three panels are built on first use and then kept, so their settings survive switching
     * between bottom bar items.
     */
    private BlurShapeView shapeOptionsView;
    private BlurEffectView blurEffectView;
    private BlurColorView blurColorView;
    /**
     * isRendering and effectEnabled always hold the same value because setProgressVisible sets
     * them together. effectEnabled is also applied to panels shown later.
     */
    private boolean isRendering = false;
    private boolean effectEnabled = true;
    private Bitmap croppedBitmap;

    private ViewGroup bannerContainer;
    /**
     * Source pixel size read from the image bounds. The larger side sets the decode size when
     * saving.
     */
    private int imageWidth;
    private int imageHeight;
    private boolean exitConfirmed;
    private Bitmap resultBitmap;
    private boolean bannerShown;
    private Disposable saveDisposable;
    private Uri imageUri;
    private int imageQuality;

    /**
     * Reads the bounds first so the source size is known even when the preview decode is
     * downscaled. It then decodes at the device's estimated limit and sets up the preview in the
     * callback. A failing stream only prints the error, and the decode still runs.
     */
    private void loadImage(Uri uri) {

        imageQuality = ActivityUtils.getEstimatedMaxImageSize(this);
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                BitmapFactory.Options options = BitmapUtils.decodeBounds(inputStream);
                this.imageWidth = options.outWidth;
                this.imageHeight = options.outHeight;
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("lucasize", "imageQuality :" + imageQuality);
        BitmapLoader.loadBitmap(this, uri, imageQuality, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (null != bitmap) {

                    Log.i("lucasize", "result 0 w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());

                    // Crop odd dimensions down to even ones
                    Bitmap evenBitmap = bitmap;
                    // Example: a 1001 x 750 decode becomes a 1000 x 750 copy taken from the
                    // top-left corner, and the original is recycled. An even-sized bitmap is used
                    // as it is.
                    if (bitmap.getWidth() % 2 == 1 || bitmap.getHeight() % 2 == 1) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();

                        evenBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                w % 2 == 1 ? w - 1 : w,
                                h % 2 == 1 ? h - 1 : h);
                        bitmap.recycle();
                    }

                    Log.i("lucasize", "result 1 w:" + evenBitmap.getWidth() + " h:" + evenBitmap.getHeight());

                    croppedBitmap = evenBitmap;
                    Log.e("lucatime", "onBitmapCropFinish  w:" + evenBitmap.getWidth() + "  h:" + evenBitmap.getHeight());


                    int width = ScreenUtils.getScreenWidth(PhotoEditorApplication.getAppContext());
                    // The available area is the full screen width by the screen height less 100dp.
                    int height = ScreenUtils.getScreenHeight(PhotoEditorApplication.getAppContext()) - ScreenUtils.dp2px(PhotoEditorApplication.getAppContext(), 100f);
                    int bmpWidth = croppedBitmap.getWidth();
                    int bmpHeight = croppedBitmap.getHeight();
                    float value;
                    // value is the downscale factor that fits the bitmap in that area; when the
                    // area is relatively taller than the image, width is the limit. Example: an
                    // area of 1080 x 2000 and an image of 4000 x 3000 give 1.85 > 0.75, so value =
                    // 4000/1080 ≈ 3.70 and the view becomes 1080 x 810.
                    if (height / (float) width > bmpHeight / (float) bmpWidth) {
                        value = bmpWidth / (float) width;
                    } else {
                        value = bmpHeight / (float) height;
                    }
                    // Posted to the view's queue, so sizing, choosing the first ShapeCatalog
                    // shape, and handing the bitmap to the presenter before resetFilters all run
                    // on the UI thread in that order.
                    splashShapeview.post(new Runnable() {
                        @Override
                        public void run() {
                            splashShapeview.getLayoutParams().width = (int) (bmpWidth / value);
                            splashShapeview.getLayoutParams().height = (int) (bmpHeight / value);
                            splashShapeview.setImageBitmapScaled(croppedBitmap, 1f / value);
                            splashShapeview.setEffect(ShapeCatalog.getShapes().get(0));
                            splashShapeview.requestLayout();
                            presenter.setSourceBitmap(croppedBitmap);
                            presenter.resetFilters();
                        }
                    });

                    if (imageWidth <= 0 || imageHeight <= 0) {
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                    }
                }
                // Runs whether or not a bitmap arrived, so a failed decode still clears the
                // loading dialog.
                hideLoading();
                // Reads the bounds again on a new thread and overwrites imageWidth and imageHeight
                // with the file's own dimensions.
                new Thread(() -> readBounds(uri)).start();
            }

            private void readBounds(Uri uri) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    if (inputStream != null) {
                        BitmapFactory.Options options = BitmapUtils.decodeBounds(inputStream);
                        imageWidth = options.outWidth;
                        imageHeight = options.outHeight;
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when the window is gone. Otherwise it keeps the rendered bitmap for
     * saveAndOpen, which saves and then recycles it.
     */
    private void showResult(Bitmap bitmap) {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        this.resultBitmap = bitmap;
        hideLoadingDialog();
        saveAndOpen();
    }

    private void initData(Uri uri) {
        Log.i("lucabug", "initData");
        loadImage(uri);
    }

    /**
     * Static, so the one-second window is shared by every instance of this activity.
     */
    private static long lastClickTime;

    // True when the previous call happened less than a second ago
    public static boolean isDoubleClick() {
        // Every call updates the timestamp, so taps less than a second apart keep being refused.
        // The first call returns false because lastClickTime starts at zero.
        long time = System.currentTimeMillis();
        boolean doubleClick = time - lastClickTime < 1000L;
        lastClickTime = time;
        return doubleClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shape_blur;
    }

    @NonNull
    @Override
    public BlurEffectController createPresenter() {
        return new BlurEffectController(this);
    }

    /**
     * Stores the flag for refresh and for panels shown later, and passes it to the shape and
     * effect panels that already exist.
     */
    @Override
    public void setProgressVisible(boolean enabled) {
        this.isRendering = enabled;
        this.effectEnabled = enabled;
        if (shapeOptionsView != null) {
            shapeOptionsView.setSuppressed(enabled);
        }
        if (blurEffectView != null) {
            blurEffectView.setIgnoreStrengthChanges(enabled);
        }
    }

    @Override
    public void refresh() {
        // The loading dialog appears only while the last setProgressVisible call passed true. The
        // effect panel is marked as rendering either way.
        if (isRendering) {
            showLoading();
        }
        Log.i("lucathread", "onRenderStart  start thread:" + Thread.currentThread().getName());
        if (blurEffectView != null)
            blurEffectView.setIsRenderIng(true);
    }

    @Override
    public void hide() {
        Log.i("lucathread", "onRenderFinish start thread:" + Thread.currentThread().getName());
        if (blurEffectView != null)
            blurEffectView.setIsRenderIng(false);
        hideLoading();
        Log.i("lucathread", "onRenderFinish end thread:" + Thread.currentThread().getName());
    }

    /**
     * Any touch on the preview closes an open option panel and clears the bottom bar selection.
     * With no panel open it does nothing.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (ly_bottom_pop_view.getChildCount() > 0) {
            ly_bottom_pop_view.removeAllViews();
            actionRootView.resetSelection();
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        splashShapeview.setOnEffectSplashShapeViewEvent(this);
        Log.i("lucabug", "bindData");
        actionRootView.setOnBottomEventListener(this);
    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Confirming logs the summary with true and closes the editor. Cancelling leaves the screen as
     * it was.
     */
    private void confirmExit() {
        ActivityUtils.showBackConfirmDialog(this, new ActivityUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                exitConfirmed = false;
                FlurryEvents.logShapeBlurSummary(true);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }


    @Override
    public void onBottomEvent(BottomItem item) {
        FlurryEvents.addShapeBlurItem(item.getType().toString().toLowerCase());

        ly_bottom_pop_view.removeAllViews();
        switch (item.getType()) {
            case SHAPEBLUR: {
                if (shapeOptionsView == null) {
                    // Dragging and releasing the slider both send the value to the presenter.
                    // Border, color and shape choices go straight to the shape view.
                    shapeOptionsView = new BlurShapeView(this, presenter.getResultNames(), new BlurShapeView.BlurShapeListener() {
                        @Override
                        public void onStrengthChanged(int value) {
                            presenter.onStrengthChanged(value, false);
                        }

                        @Override
                        public void onStrengthStopped(int value) {
                            presenter.onStrengthChanged(value, false);
                        }

                        @Override
                        public void onBorderStateChanged(boolean enabled) {
                            splashShapeview.setIsWhiteFrameBorder(enabled);
                        }

                        @Override
                        public void onBorderSwitched(boolean on) {
                            splashShapeview.setColorFilterEnabled(on);
                        }

                        @Override
                        public void onColorSelected(String colorId) {
                            splashShapeview.setColor(colorId);
                        }

                        @Override
                        public void onShapeSelected(MaskRes shape) {
                            splashShapeview.setEffect(shape);
                        }
                    });
                }
                // Carries the current busy flag into the panel, whether it was just built or
                // reused.
                shapeOptionsView.setSuppressed(effectEnabled);
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(shapeOptionsView);
            }
            break;
            case COLOR: {
                if (blurColorView == null) {
                    blurColorView = new BlurColorView(this, presenter.getResultNames());
                    blurColorView.setOnBlurColorViewEvent(new BlurColorView.BlurColorListener() {
                        @Override
                        public void onStrengthChanged(int progress) {
                            presenter.adjustPart2Mix(progress);
                        }

                        @Override
                        public void onColorSelected(String color, int position) {
                            // Only the color id is forwarded; the list position is not used.
                            presenter.adjustPart2Color(color);
                        }
                    });
                }
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(blurColorView);
            }
            break;
            case INVERT: {
                splashShapeview.toggleSwap();
            }
            break;
            case EFFECT: {
                if (blurEffectView == null) {
                    blurEffectView = new BlurEffectView(this);
                    // Both strength callbacks take one path to the presenter. Brightness goes to
                    // adjustPart2Strength and a chosen effect goes to changeBlurEffect.
                    blurEffectView.setOnBlurEffectViewEvent(new BlurEffectView.EffectListener() {
                        @Override
                        public void onStrengthPreview(int value) {
                            presenter.onStrengthChanged(value, false);
                        }

                        @Override
                        public void onStrengthCommitted(int value) {
                            presenter.onStrengthChanged(value, false);
                        }

                        @Override
                        public void onBrightnessChanged(int value) {
                            presenter.adjustPart2Strength(value);
                        }

                        @Override
                        public void onEffectSelected(EffectRes2 effectRes) {
                            presenter.changeBlurEffect(effectRes);
                        }
                    });
                }
                blurEffectView.setIgnoreStrengthChanges(effectEnabled);
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(blurEffectView);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void showThumbnail(Bitmap bitmap) {
        splashShapeview.setBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // The URI comes from the intent data, or else from the "uri" extra. With neither, a toast
        // shows and the screen closes before any loading or banner setup.
        imageUri = intent.getData();
        if (imageUri == null) {
            imageUri = intent.getParcelableExtra("uri");
        }
        if (imageUri == null) {
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initData(imageUri);
        AnalyticsEvents.logEditShapeBlur(this);

        bannerContainer = findViewById(R.id.banner_container);
        // Observed with this activity as lifecycle owner, so each value the LiveData delivers
        // while the activity is active calls loadBannerAd.
        BannerAdManager.getInstance().getBannerClicked().observe(this, this::onBannerClickedChanged);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Rendering stops only when the activity is finishing, so a temporary pause keeps the
        // presenter's work.
        if (isFinishing()) {
            presenter.stopRender();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getResumeAdUnitId() {
        return "shape_blur";
    }

    @Override
    protected String getFinishAdUnitId() {
        return "shape_blur";
    }

    private void onBannerClickedChanged(Boolean clicked) {
        loadBannerAd();
    }

    private void processAndShow(Bitmap bm) {
        if (bm != null) {
            // Draws on an io thread and returns the result to showResult on the main thread. The
            // subscription is kept so onDestroy can dispose it; a null decode does nothing here.
            saveDisposable = Observable.just(bm).map(this::renderBlurred)
                    .subscribeOn(Schedulers.io())
                    .observeOn((AndroidSchedulers.mainThread()))
                    .subscribe(this::showResult);
        }
    }

    private Bitmap renderBlurred(Bitmap bitmap) {
        // The output has the size of the full-size reload, not the preview size.
        Bitmap blurResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurResult);
        splashShapeview.drawOverlay(canvas, bitmap);
        return blurResult;
    }

    @OnClick({R.id.ly_back, R.id.ly_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                onBackPressed();
                break;
            case R.id.ly_next:
                // Refused when the previous tap was under a second ago, so one save is not started
                // twice.
                if (isDoubleClick()) {
                    return;
                }
                AnalyticsEvents.logSaveShapeBlur(this);
                FlurryEvents.logShapeBlurSummary(false);
                showLoading();
                // Decodes at the larger stored side instead of the preview limit, so a 4000 x 3000
                // source gives 4000.
                int max = imageWidth > imageHeight ? imageWidth : imageHeight;
                BitmapLoader.loadBitmap(this, imageUri, max, bm -> processAndShow(bm));
                break;
            default:
        }
    }

    public void hideLoading() {
        Log.i("lucaloading", "loading  hideLoading");
        Log.i("luca", "hideLoading");
        hideLoadingDialog();
    }

    public void showLoading() {
        Log.i("lucaloading", "loading  showLoading");
        Log.i("luca", "showLoading");
        showLoadingDialog();
    }

    private static final String ACTION_SAVE = "next_shapeblur";

    /**
     * 保存图片，并且打开单图编辑
     */
    private void saveAndOpen() {
        // The event name is the ACTION_SAVE constant, logged before the save starts.
        AnalyticsEvents.logEvent(this, ACTION_SAVE);
        showLoadingDialog();
        // On an io thread this writes the result under prefix + "_big_" + current time, records
        // that name in TempState, and recycles the bitmap, so resultBitmap must not be drawn after
        // this.
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        Bitmap bm = resultBitmap;
                        String fileName = ShareUtils.getFilePrefix(PhotoEditorApplication.getAppContext()) + "_big_" + System.currentTimeMillis();
                        BitmapFileUtils.saveBitmap(fileName, bm);
                        TempState.setValue(fileName);
                        bm.recycle();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Intent intent = new Intent(ShapeBlurActivity.this, SingleActivity.class);
                        // fromSource is set before startActivity so SingleActivity can read it
                        // when it starts.
                        SingleActivity.fromSource = "from_shapebulr";
                        startActivity(intent);

                        // The dialog is hidden only after the next activity has been started, so
                        // it stays up for the whole save.
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest subscription is held: saveAndOpen replaces the one set by
        // processAndShow, so only that one is disposed here.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
    }

    private void loadBannerAd() {
        // Does nothing when the "main_ba_as" switch is off or when the container already holds a
        // banner, so repeated click events do not stack banners.
        if (!AdSwitchConfig.isAdShowEnabled("main_ba_as")) return;

        if (bannerContainer.getChildCount() != 0) return;
        bannerShown = BannerAdManager.getInstance().showBanner(bannerContainer, "main");
        // When no banner is ready, this activity's earlier observers are removed before one is
        // added, so only one listener remains. It retries on each load event and removes itself
        // once a banner shows.
        if (!bannerShown) {
            BannerAdManager.getInstance().getBannerLoaded().removeObservers(this);
            BannerAdManager.getInstance().getBannerLoaded().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    bannerShown = BannerAdManager.getInstance().showBannerOrLoad(bannerContainer, "main", false);
                    if (bannerShown) {
                        BannerAdManager.getInstance().getBannerLoaded().removeObserver(this);
                    }
                }
            });
        }
    }
}
