/*
 * Loads the photo named by the launching intent, trims it to even width and height, and hands it
 * to BlurEffectPresenter and the BlurEffectRenderView. Bottom-bar items (blur, brush, effect,
 * unblur, color, invert) open lazily built panels or call the presenter directly. The presenter
 * answers through the EditorView methods here (applyFilter, showPreview, setLoading, setState),
 * and the render view reports its load start, load end and touches through its listener
 * interfaces. Next saves a large crop and the on-screen image to temp files on an IO thread, then
 * opens SingleActivity. sourceBitmap is shared by loading, compare, saving and onDestroy, which
 * recycles it.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;
import blur.background.squareblur.blurphoto.base.BaseMvpActivity;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;
import blur.background.squareblur.blurphoto.maskview.BlurEffectRenderView;
import blur.background.squareblur.blurphoto.view.BlurBrushView;
import blur.background.squareblur.blurphoto.view.BlurColorView;
import blur.background.squareblur.blurphoto.view.BlurEffectView;
import blur.background.squareblur.blurphoto.view.bottom.BottomItem;
import blur.background.squareblur.blurphoto.view.bottom.NormalBottomBar;
import blur.background.squareblur.blurphoto.model.res.EffectRes2;

import butterknife.BindView;
import butterknife.OnClick;

import app.blur.effect.BlurEffectPresenter;
import app.common.AnalyticsEvents;
import app.common.FlurryEvents;
import app.common.ResetDialog;
import app.mode.ClipMode;
import model.catalog.BlurEffectCatalog;
import app.state.TempState;
import editor.view.EditorView;
import image.loader.BitmapCallback;
import image.loader.BitmapLoader;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import com.fast.libpic.snappic.activity.ActivityUtils;
import blur.background.squareblur.blurphoto.share.social.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BackgroundBlurActivity extends BaseMvpActivity<BlurEffectPresenter> implements EditorView, BlurEffectRenderView.LoadListener, BlurEffectRenderView.TouchListener, NormalBottomBar.OnBottomEventListener {
    /**
     * Seeded in onCreate with the first catalog effect's name and overwritten with each non-null
     * effect the user picks; being static, it can be read without an activity instance.
     */
    public static String lastResName;
    /**
     * Static, so the one-second window in isFastClick is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;
    @BindView(R.id.blurEffectRenderView)
    BlurEffectRenderView blurEffectRenderView;
    @BindView(R.id.actionRootView)
    NormalBottomBar actionRootView;
    @BindView(R.id.bottomViewRoot)
    FrameLayout bottomViewRoot;
    @BindView(R.id.ly_align_center)
    FrameLayout lyAlignCenter;
    @BindView(R.id.ly_back)
    FrameLayout lyBack;
    @BindView(R.id.ly_blurrenderview)
    FrameLayout lyBlurrenderview;
    @BindView(R.id.ly_compare)
    ImageView lyCompare;
    @BindView(R.id.ly_next)
    FrameLayout lyNext;
    @BindView(R.id.ly_reset)
    FrameLayout lyReset;
    @BindView(R.id.ly_undo)
    FrameLayout lyUndo;
    @BindView(R.id.ly_bottom_pop_view)
    FrameLayout ly_bottom_pop_view;
    /**
     * Size limit from ActivityUtils.getMaxImageSize, passed to BitmapLoader when the photo is
     * decoded.
     */
    private int imageQuality;
    private Uri imageUri;
    /**
     * The even-trimmed loaded photo: shown while compare is pressed, sizes the saved crop, and is
     * recycled in onDestroy.
     */
    private Bitmap sourceBitmap;
    /**
     * This panel and the brush and color panels below are built on first selection and reused
     * afterwards, so reopening one shows the same view instance.
     */
    private BlurEffectView blurEffectView;
    private View tipsView;
    private BlurBrushView blurBrushView;
    private BlurColorView blurColorView;
    private ViewGroup bannerContainer;
    private boolean isAdShown;
    /**
     * Only onResume assigns this, so once true it stays true for the activity's life and forces
     * every filter to re-render.
     */
    private boolean isResumed;
    /**
     * Copied from setProgressVisible; onLoadStart shows the spinner only while it is true.
     */
    private boolean isShowingLoading = false;
    /**
     * Read from preferences with default true and cleared the first time the effect panel is
     * opened.
     */
    private boolean showRedPoint = false;
    private boolean showTips = false;
    /**
     * Kept so onDestroy can dispose it and the save result no longer reaches the consumer that
     * starts SingleActivity.
     */
    private Disposable nextDisposable;

    /**
     * Marks the EFFECT item only while the red point is still pending and the bottom bar is bound;
     * called each time touch becomes active.
     */
    private void refreshRedPoint() {
        if (showRedPoint && actionRootView != null) {
            actionRootView.setShouldShowRedPointActionItem(BottomItem.ItemType.EFFECT);
        }
    }

    /**
     * Decodes the photo at most imageQuality in size, and on success sets it as the source of both
     * the render view and the presenter. It then resets the blur and applies default brush size
     * and distance of 50. A null bitmap skips all of this, but the loading view is still hidden.
     */
    private void loadBitmap(Uri uri) {
        int maxImageSize = ActivityUtils.getMaxImageSize(this);
        imageQuality = maxImageSize;
        Log.i("devsize", "imageQuality :" + maxImageSize);

        BitmapLoader.loadBitmap(this, uri, imageQuality, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (bitmap != null) {
                    Log.i("devsize", "result 0 w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    // make both dimensions even
                    if (bitmap.getWidth() % 2 == 1 || bitmap.getHeight() % 2 == 1) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0,
                                width % 2 == 1 ? width - 1 : width,
                                height % 2 == 1 ? height - 1 : height);
                        // The trimmed region is a new bitmap, so the full-size original is
                        // recycled here and only the copy is kept.
                        bitmap.recycle();
                        bitmap = resized;
                    }
                    Log.i("devsize", "result 1 w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    sourceBitmap = bitmap;
                    Log.e("devtime", "onBitmapCropFinish  w:" + bitmap.getWidth() + "  h:" + bitmap.getHeight());
                    if (blurEffectRenderView != null) {
                        blurEffectRenderView.setSourceBitmap(bitmap);
                    }
                    // The presenter gets the same trimmed bitmap as the render view, so both work
                    // on identical dimensions.
                    presenter.setSourceImage(sourceBitmap);
                    presenter.resetBlur();
                    if (blurEffectRenderView != null) {
                        // Posted so the two defaults reach the render view through its message
                        // queue, after the work it is doing now.
                        blurEffectRenderView.post(new Runnable() {
                            @Override
                            public void run() {
                                blurEffectRenderView.onPaintSizeProgress(50);
                                blurEffectRenderView.onDistanceProgress(50);
                            }
                        });
                    }
                }
                // Runs whether or not a bitmap arrived, so a failed load still clears the spinner.
                hideLoadingView();
            }
        });
    }

    private void initData(Uri uri) {
        Log.i("devbug", "initData");
        //处理图片
        loadBitmap(uri);
    }

    @Override
    protected String getTrackingName() {
        return "bg_blur";
    }

    @Override
    protected String getEventCategory() {
        return "bg_blur";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_background_blur;
    }

    @Override
    public BlurEffectPresenter createPresenter() {
        return new BlurEffectPresenter(this);
    }

    public void hideLoadingView() {
        Log.i("devloading", "loading  hideLoading");
        Log.i("dev", "hideLoading");
        hideLoading();
    }

    public void showLoadingView() {
        Log.i("devloading", "loading  showLoading");
        Log.i("dev", "showLoading");
        showLoading();
    }

    /**
     * Returns true when called within 1000 ms of the previous call, and updates lastClickTime even
     * on a rejected call. Calls at 0, 600 and 1300 ms: 600 is fast (600 < 1000), and 1300 is also
     * fast (1300 - 600 = 700), so steady tapping keeps being rejected.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    /**
     * The clicked value is ignored; any change simply retries showing the banner.
     */
    private void onBannerClickedChanged(Boolean clicked) {
        loadBannerAd();
    }

    /**
     * Cancel leaves the user in the editor; only confirm logs the summary and finishes.
     */
    private void showExitDialog() {
        ActivityUtils.showBackConfirmDialog(this, new ActivityUtils.ConfirmCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm() {
                FlurryEvents.logBgblurSummary(true);
                finish();
            }
        });
    }

    /**
     * Returns early when the "main_ba_as" switch is off or the container already holds a child. If
     * the immediate show fails, it waits for the banner-loaded signal and retries each time it
     * fires. The observer removes itself once a banner is shown.
     */
    private void loadBannerAd() {
        if (!AdSwitchConfig.isAdShowEnabled("main_ba_as")) {
            return;
        }
        if (bannerContainer.getChildCount() != 0) {
            return;
        }
        isAdShown = BannerAdManager.getInstance().showBanner(bannerContainer, "main");
        if (!isAdShown) {
            // Earlier observers are removed first, so repeated calls register only one retry
            // observer.
            BannerAdManager.getInstance().getBannerLoaded().removeObservers(this);
            BannerAdManager.getInstance().getBannerLoaded().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    isAdShown = BannerAdManager.getInstance().showBannerOrLoad(bannerContainer, "main", false);
                    if (isAdShown) {
                        BannerAdManager.getInstance().getBannerLoaded().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (blurEffectRenderView != null) {
            blurEffectRenderView.setLoading(loading);
        }
    }

    /**
     * The compare button is visible only while a touch is active; each activation also re-applies
     * the pending red point.
     */
    @Override
    public void onTouchActive(boolean visible) {
        if (visible) {
            showCompare();
            refreshRedPoint();
        } else {
            hideCompare();
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        if (blurEffectRenderView != null) {
            blurEffectRenderView.setSourceBitmap(bitmap);
        }
    }

    /**
     * Forwards the touch position and the image-in-view scale to the presenter's brush handling.
     */
    @Override
    public void onGpuTouch(MotionEvent motionEvent, float newXPos, float newYPos, float imageInViewScale, float viewCanvasScale) {
        if (presenter != null) {
            presenter.onBrushTouch(motionEvent, newXPos, newYPos, imageInViewScale);
        }
    }

    public void hideCompare() {
        if (lyCompare != null) {
            lyCompare.setVisibility(View.GONE);
        }
    }

    public void showCompare() {
        if (lyCompare != null) {
            lyCompare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag for onLoadStart, passes it to the render view, and makes the effect panel
     * ignore strength changes while it is set.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        isShowingLoading = visible;
        Log.i("devloading", "loading  seekbarProgressChangeOnStop onStopChange:" + visible);
        if (blurEffectRenderView != null) {
            blurEffectRenderView.setIsShowLoading(visible);
        }
        if (blurEffectView != null) {
            blurEffectView.setIgnoreStrengthChanges(visible);
        }
    }

    /**
     * The spinner appears only when setProgressVisible(true) came first. The presenter and the
     * effect panel are told that rendering is in progress whatever the flag.
     */
    @Override
    public void onLoadStart() {
        if (isShowingLoading) {
            showLoadingView();
        }
        Log.i("devthread", "onRenderStart  start thread:" + Thread.currentThread().getName());
        presenter.onBrushStateChanged(true);
        if (blurEffectView != null) {
            blurEffectView.setIsRenderIng(true);
        }

    }

    /**
     * Undoes onLoadStart's notifications and hides the spinner unconditionally, even if it was
     * never shown.
     */
    @Override
    public void onLoadComplete() {
        Log.i("devthread", "onRenderFinish start thread:" + Thread.currentThread().getName());
        presenter.onBrushStateChanged(false);

        if (blurEffectView != null) {
            blurEffectView.setIsRenderIng(false);
        }
        hideLoadingView();
        Log.i("devthread", "onRenderFinish end thread:" + Thread.currentThread().getName());
    }

    @Override
    public void showPreview(Bitmap bitmap) {
        Log.e("dev", "setShowBmp  bitmap w:" + bitmap.getWidth() + " bitmap h:" + bitmap.getHeight());
        if (blurEffectRenderView != null) {
            blurEffectRenderView.setShowBmp(bitmap);
        }
    }

    /**
     * Only a block request with a panel open has an effect: the panel is removed and the
     * bottom-bar selection cleared. Unblocking does nothing here.
     */
    @Override
    public void setTouchBlocked(boolean blocked) {
        if (ly_bottom_pop_view.getChildCount() > 0 && blocked) {
            ly_bottom_pop_view.removeAllViews();
            actionRootView.resetSelection();
        }
    }

    /**
     * Dispatches the five top-bar buttons by view id.
     */
    @OnClick({R.id.ly_align_center, R.id.ly_back, R.id.ly_next, R.id.ly_reset, R.id.ly_undo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_align_center:
                if (blurEffectRenderView != null) {
                    blurEffectRenderView.resetImage();
                }
                break;
            case R.id.ly_back:
                onBackPressed();
                break;
            case R.id.ly_next:
                // A second tap within one second of the last is ignored, so only one save job
                // starts.
                if (isFastClick()) {
                    return;
                }
                AnalyticsEvents.logNextBgblur(this);
                FlurryEvents.logSavedNames();
                showLoadingView();
                // On an IO thread, the presenter crops a result from the original URI, given 1980
                // and the longer side of sourceBitmap (1000 for a 1000x750 source). That crop is
                // saved as a "_big_" temp file, recorded with TempState.setValue, then recycled.
                // The render view's current image is saved as a "_small_" file and announced with
                // TempState.notifyChange.
                nextDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        if (presenter != null && imageUri != null && sourceBitmap != null) {

                            Bitmap savebitmap = presenter.cropResultBitmap(
                                    PhotoEditorApplication.getAppContext(),
                                    imageUri,
                                    1980,
                                    sourceBitmap.getWidth() > sourceBitmap.getHeight() ? sourceBitmap.getWidth() : sourceBitmap.getHeight()
                            );
                            if (savebitmap != null) {
                                String fileName = ShareUtils.getTempFilePrefix(PhotoEditorApplication.getAppContext()) + "_big_" + java.lang.System.currentTimeMillis();
                                BitmapFileUtils.saveBitmap(fileName, savebitmap);
                                TempState.setValue(fileName);
                                savebitmap.recycle();
                            }
                        }
                        if (blurEffectRenderView != null) {
                            if (blurEffectRenderView.getImageBitmap() != null) {
                                String fileName = ShareUtils.getTempFilePrefix(PhotoEditorApplication.getAppContext()) + "_small_" + java.lang.System.currentTimeMillis();
                                BitmapFileUtils.saveBitmap(fileName, blurEffectRenderView.getImageBitmap());
                                TempState.notifyChange(fileName);
                            }
                        }
                        // True is emitted even when nothing was saved, so SingleActivity opens in
                        // every case.
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Intent intent = new Intent(BackgroundBlurActivity.this, SingleActivity.class);
                        // Set before startActivity so SingleActivity can read where it was opened
                        // from.
                        SingleActivity.fromSource = "from_bgbulr";
                        startActivity(intent);
                        hideLoadingView();
                    }
                });

                break;
            case R.id.ly_reset:
                // Brush paths are cleared only on confirm; cancel leaves the edit untouched.
                ResetDialog.showResetDialog(this, new ResetDialog.ResetListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.clearBrushPaths();
                    }
                });
                break;
            case R.id.ly_undo:
                presenter.undo();
                break;
            default:
                break;
        }
    }

    /**
     * Back always goes through the confirm dialog instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The pop-up area is emptied and the item type logged in lower case before the case is chosen.
     * Items without a panel (BLUR, UNBLUR, INVERT) therefore leave the area empty.
     */
    @Override
    public void onBottomEvent(BottomItem item) {
        ly_bottom_pop_view.removeAllViews();

        FlurryEvents.addBgblurItem(item.getType().toString().toLowerCase());

        switch (item.getType()) {
            case BLUR:
                // Leaves unblur mode without opening a panel.
                presenter.leaveUnblurMode();
                break;
            case BRUSH:
                // The listener is set only at creation; style, size and distance changes all
                // switch smearing on in the render view.
                if (blurBrushView == null) {
                    blurBrushView = new BlurBrushView(this);
                    blurBrushView.setOnBlurBrushViewEvent(new BlurBrushView.BrushListener() {
                        @Override
                        public void onStyleSelected(BlurBrushView.BrushStyle style) {
                            presenter.selectBrushStyle(style);
                            if (blurEffectRenderView != null) {
                                blurEffectRenderView.setSmearEnabled(true);
                            }
                        }

                        @Override
                        public void onSizeChanged(int currentFillProgress) {
                            if (blurEffectRenderView != null) {
                                blurEffectRenderView.onPaintSizeProgress(currentFillProgress);
                                blurEffectRenderView.setSmearEnabled(true);
                            }
                        }

                        @Override
                        public void onDistanceChanged(int value) {
                            if (blurEffectRenderView != null) {
                                blurEffectRenderView.onDistanceProgress(value);
                                blurEffectRenderView.setSmearEnabled(true);
                            }
                        }
                    });
                }
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(blurBrushView);
                // The compare button is hidden while a panel covers the bottom area; the EFFECT
                // and COLOR cases do the same.
                hideCompare();
                break;
            case EFFECT:
                AnalyticsEvents.logEffectButtonClick(this);
                FlurryEvents.logEffectButtonClick();
                // Unblur mode is left before the effect panel opens.
                presenter.leaveUnblurMode();
                if (blurEffectView == null) {
                    blurEffectView = new BlurEffectView(this);
                    blurEffectView.setOnBlurEffectViewEvent(new BlurEffectView.EffectListener() {
                        @Override
                        public void onStrengthPreview(int strength) {
                            presenter.setEffectStrength(strength, false);
                        }

                        @Override
                        public void onStrengthCommitted(int strength) {
                            presenter.setEffectStrength(strength, false);
                        }

                        @Override
                        public void onBrightnessChanged(int brightness) {
                            presenter.setTintStrength(brightness);
                        }

                        @Override
                        public void onEffectSelected(EffectRes2 response) {
                            // A null effect is ignored, so the presenter and lastResName keep the
                            // previous choice.
                            if (response == null) {
                                return;
                            }
                            presenter.changeBlurEffect(response);
                            lastResName = response.getName();
                            AnalyticsEvents.logEffectMaterialClick(getApplicationContext());
                            FlurryEvents.logEffectClick(response.getName());
                        }
                    });
                }
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(blurEffectView);
                hideCompare();
                // The first opening clears the badge and stores false, so onCreate reads false on
                // later launches and the badge stays off.
                if (showRedPoint) {
                    showRedPoint = false;
                    actionRootView.setShouldShowRedPointActionItem(null);
                    PreferenceUtils.putBoolean(this, "redpoint", "effecticon", false);
                }
                break;
            case UNBLUR:
                // Toggles: blur mode enters unblur mode, any other mode leaves it.
                if (presenter.isBlurMode()) {
                    presenter.enterUnblurMode();
                } else {
                    presenter.leaveUnblurMode();
                }
                break;
            case COLOR:
                AnalyticsEvents.logBgblurColorClick(this);
                if (blurColorView == null) {
                    // The presenter's recorded paths are passed only when the panel is created;
                    // later openings reuse this instance.
                    blurColorView = new BlurColorView(this, presenter.getRecordedPaths());
                    blurColorView.setOnBlurColorViewEvent(new BlurColorView.BlurColorListener() {
                        @Override
                        public void onStrengthChanged(int intensity) {
                            presenter.setFeatherStrength(intensity);
                        }

                        @Override
                        public void onColorSelected(String colorPath, int styleIndex) {
                            presenter.setMaskColor(colorPath);
                            // Style index 0 is applied but not counted as a color change.
                            if (styleIndex > 0) {
                                AnalyticsEvents.markColorChanged();
                                FlurryEvents.logBgColorClick(styleIndex);
                            }
                        }
                    });
                }
                ly_bottom_pop_view.removeAllViews();
                ly_bottom_pop_view.addView(blurColorView);
                hideCompare();

                break;
            case INVERT:
                // Inverts the mask at once and opens no panel.
                presenter.invertMask();
                break;
        }
    }

    @Override
    public void applyFilter(GPUImageFilter filter, boolean reRender) {
        // Before the first onResume, the presenter's reRender choice is passed through unchanged.
        Log.i("devthread", "updateGPUImage start");
        if (blurEffectRenderView != null) {
            // Once the activity has resumed, every filter is applied with true, whatever reRender
            // says.
            if (isResumed) {
                blurEffectRenderView.applyFilter(filter, true);
            } else {
                blurEffectRenderView.applyFilter(filter, reRender);
            }
        }
        Log.i("devthread", "updateGPUImage end");
    }

    @Override
    public void setState(ClipMode clipState) {
        if (blurEffectRenderView != null) {
            blurEffectRenderView.setEffectParams(clipState);
        }
    }

    /**
     * Hides the action bar and goes full screen, then reads the photo URI from the intent data or,
     * failing that, the "uri" extra. With no URI it shows a toast and finishes, returning before
     * loading, analytics or banner setup. The red-point flag is read after loading starts, and the
     * banner-clicked observer is tied to this activity's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        //获取照片uri
        imageUri = intent.getData();
        if (imageUri == null) {
            imageUri = intent.getParcelableExtra("uri");
        }
        if (imageUri == null) {
            Toast.makeText(BackgroundBlurActivity.this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initData(imageUri);
        showRedPoint = PreferenceUtils.getBoolean(this, "redpoint", "effecticon", true);
        AnalyticsEvents.logEditBgblur(this);
        // Guarded so an empty catalog leaves lastResName unchanged.
        if (!BlurEffectCatalog.getEffects().isEmpty()) {
            lastResName = BlurEffectCatalog.getEffects().get(0).getName();
        }
        bannerContainer = findViewById(R.id.banner_container);
        BannerAdManager.getInstance().getBannerClicked().observe(this, clicked -> onBannerClickedChanged(clicked));
    }

    /**
     * Connects the bottom bar and the render view's load, touch and presenter links to this
     * activity, wires the compare button, and shows the help tips until they are dismissed.
     */
    @Override
    public void bindData() {
        super.bindData();
        Log.i("devbug", "bindData");
        actionRootView.setOnBottomEventListener(this);
        blurEffectRenderView.setBlurEffectRenderViewListener(this);
        blurEffectRenderView.setPresenter(presenter);
        blurEffectRenderView.setTouchListener(this);
        // The press shows the original bitmap until the finger lifts or the gesture is cancelled.
        // Returning true consumes the down event, so the up event reaches this listener.
        lyCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lyCompare.setSelected(true);
                    blurEffectRenderView.setShowOriginal(true, sourceBitmap);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    blurEffectRenderView.setShowOriginal(false, sourceBitmap);
                    lyCompare.setSelected(false);
                }
                return true;
            }
        });
        // Default true, so tips show until OK stores false.
        showTips = PreferenceUtils.getBoolean(this, "tips", "blurhelp", true);
        if (showTips) {
            tipsView = findViewById(R.id.ly_tips);
            findViewById(R.id.btn_tips_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(BackgroundBlurActivity.this, "tips", "blurhelp", false);
                }
            });
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disposes the pending save so its consumer will not run, and recycles sourceBitmap only if it
     * is not already recycled, then clears the color and effect flags used by analytics.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nextDisposable != null) {
            nextDisposable.dispose();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        AnalyticsEvents.clearColorFlag();
        FlurryEvents.clearColorAndEffect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Processing is cancelled only when the activity is finishing; a plain pause, such as
        // going to the background, keeps the render going.
        if (isFinishing()) {
            blurEffectRenderView.cancelProcessing();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }
}
