/*
 * Loads one image from the launching intent, trims it to even dimensions and hands it to a
 * SquareView that draws it on a square canvas over a blurred, mosaic, tiled or tinted backdrop. A
 * horizontal menu built from SquareResManager swaps one of three option panels into the bottom
 * area, and each panel's callbacks write the shared level and colour fields before pushing them to
 * the view. Tapping next asks the view to render a result bitmap, writes that bitmap to a file on
 * an IO thread and then opens SingleActivity. setSourceBitmap depends on initViews having already
 * set squareView, recyclerView and context. A banner ad load is retried whenever the observed
 * banner-clicked state changes.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;
import blur.background.squareblur.blurphoto.base.BaseActivity;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.share.social.ShareUtils;
import blur.background.squareblur.blurphoto.view.BlurColorView;
import blur.background.squareblur.blurphoto.view.SquareBlurAdjustView;
import blur.background.squareblur.blurphoto.view.SquareBlurBorderView;

import com.fast.libpic.libsquare.view.SquareView;
import com.fast.libpic.snappic.activity.ActivityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.state.TempState;
import image.loader.BitmapCallback;
import image.loader.BitmapLoader;
import app.common.ColorUtils;
import app.common.FlurryEvents;
import app.common.AnalyticsEvents;

import com.fast.libpic.snappic.adapter.SquareBarAdapter;
import square.lib.core.menu.manager.SquareResManager;
import com.fast.libpic.snappic.model.WrappedResItem;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import square.lib.core.res.border.BorderRes;

import java.util.concurrent.CopyOnWriteArrayList;

public class SquareBlurActivity extends BaseActivity {
    private SquareView squareView;
    /**
     * The loaded image after even-size trimming; it stays null until loading succeeds, so the next
     * button does nothing before then.
     */
    private Bitmap sourceBitmap;

    private Context context;
    private Uri imageUri;
    /**
     * Quality value read from ActivityUtils and passed straight to BitmapLoader.
     */
    private int imageQuality;

    private BlurColorView blurColorView;
    private SquareBlurBorderView borderView;
    private SquareBlurAdjustView adjustView;
    private FrameLayout bottomPopView;

    private RecyclerView recyclerView;

    /**
     * Set by the SquareView result callback; the save task reads it and recycles it, so it must
     * not be drawn after a save.
     */
    private Bitmap resultBitmap;

    /**
     * Levels are slider progress values from 0 to 100 and are divided by 100 for the view, so 60
     * becomes a blur ratio of 0.6.
     */
    private int blurLevel = 60;
    private int mosaicLevel = 20;
    private int tileLevel = 80;

    /**
     * ARGB with an alpha byte of zero, so the backdrop starts with no tint.
     */
    private Integer colorBg = 0x00ffffff;
    /**
     * Holds half the slider progress: a slider value of 50 is stored as 25, and the panel is
     * restored with colorAlpha * 2.
     */
    private int colorAlpha = 25;
    /**
     * A value longer than 7 characters (#AARRGGBB) is treated as transparent, so the 9-character
     * default keeps the tint off until a #RRGGBB colour is picked.
     */
    private String colorHex = "#00000000";
    private String alphaHex = "00";
    private int colorBgInit = 0;
    /**
     * Filled from the source image by ColorUtils.initMostColors and passed to BlurColorView when
     * that panel is first built.
     */
    private CopyOnWriteArrayList<String> colorList = new CopyOnWriteArrayList<>();

    private ViewGroup bannerContainer;
    private boolean bannerShown;
    /**
     * Held so onDestroy can dispose a save still in flight and stop it from starting the next
     * screen.
     */
    private Disposable saveDisposable;
    private boolean exitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The URI comes from the intent data first and the "uri" parcelable extra second; with
        // neither, the activity finishes before any load or banner work starts.
        Intent intent = getIntent();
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
        AnalyticsEvents.logEditSquareBlur(getApplicationContext());
        bannerContainer = findViewById(R.id.banner_container);
        // The banner load is retried every time the banner-clicked state changes, for as long as
        // this activity's lifecycle is active.
        BannerAdManager.getInstance().getBannerClicked().observe(this, clicked -> onBannerClickedChanged(clicked));
    }

    @Override
    public void initViews() {
        // Kept for setSourceBitmap and resizeCanvas, which run later from the loader callback.
        context = this;
        squareView = (SquareView) findViewById(R.id.main_view);

        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquareBlurActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.ly_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the image has loaded.
                if (squareView == null || sourceBitmap == null) {
                    return;
                }
                showLoading();

                AnalyticsEvents.logSaveSquareBlur(getApplicationContext());
                FlurryEvents.logSquareBlurSummary(false);

                // Renders at the source's longer side, e.g. 3000x2000 gives 3000; the bitmap comes
                // back through the listener set in setSourceBitmap, which calls onBitmapResult.
                int longerSide = (sourceBitmap.getHeight() > sourceBitmap.getWidth() ? (sourceBitmap.getHeight()) : sourceBitmap.getWidth());
                squareView.createResultBitmap(longerSide, 1f);

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        bottomPopView = (FrameLayout) findViewById(R.id.ly_bottom_pop_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_squareblur;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void loadImage(Uri uri) {
        imageQuality = ActivityUtils.getImageQuality(this);

        Log.i("lucasize", "imageQuality :" + imageQuality);

        BitmapLoader.loadBitmap(this, uri, imageQuality, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // On a failed load the spinner is hidden and sourceBitmap stays null, so the
                // editor stays inert.
                if (bitmap == null) {
                    hideLoading();
                    return;
                }
                Log.i("lucasize", "result 0 w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                // trim odd width or height down to an even size
                if ((bitmap.getWidth() % 2 == 1) || (bitmap.getHeight() % 2 == 1)) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Crops from the top-left corner and drops one pixel from each odd side, e.g.
                    // 1001x750 becomes 1000x750.
                    Bitmap evenBitmap = Bitmap.createBitmap(bitmap, 0, 0, (w % 2 == 1) ? (w - 1) : w, (h % 2 == 1) ? (h - 1) : h);
                    // At least one dimension differs, so evenBitmap is a separate bitmap and the
                    // original can be recycled.
                    bitmap.recycle();
                    bitmap = evenBitmap;
                }
                Log.i("lucasize", "result 1 w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                setSourceBitmap(bitmap);
                Log.e("lucatime", "onBitmapCropFinish  w:" + bitmap.getWidth() + "  h:" + bitmap.getHeight());
                hideLoading();
            }
        });
    }

    private void onBitmapResult(Bitmap bitmap) {
        // Drops the result when the window is gone, so saving never starts for a torn-down screen.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }

        resultBitmap = bitmap;

        hideLoading();

        saveAndNext();
    }

    private void initData(Uri uri) {
        Log.i("lucabug", "initData");
        loadImage(uri);
    }

    /**
     * The clicked value is ignored; any change simply triggers another load attempt.
     */
    private void onBannerClickedChanged(Boolean clicked) {
        loadBannerAd();
    }

    /**
     * Only BorderRes items are applied; other resource types and items with a null name leave the
     * view unchanged.
     */
    private void applyBorder(FilterResource res) {
        ResItem item = null;
        if (res instanceof BorderRes) {
            item = (BorderRes) res;
        }

        if (item == null) {
            return;
        }

        if (item.getName() == null) {
            return;
        }
        // All three effects and any border are cleared first, so the chosen option replaces the
        // earlier one instead of stacking on it.
        squareView.setOverlapping(false);
        squareView.setFeatherBitmap(false);
        squareView.setShadow(false);
        squareView.clearBorder();
        // Three reserved names switch on a built-in effect; any other name is applied as a border
        // resource.
        if (item.getName().compareTo("border_shadow") == 0) {
            squareView.setShadow(true);
        } else if (item.getName().compareTo("border_feather") == 0) {
            squareView.setFeatherBitmap(true);
        } else if (item.getName().compareTo("border_overlay") == 0) {
            squareView.setOverlapping(true);
        } else {
            squareView.setBorderRes(item, null);
        }
    }

    /**
     * Fits the view inside the screen width and the screen height minus 210dp while keeping
     * width/height equal to ratio. With a 1080x2340 screen at density 3, 210dp is 630px, so
     * containerHeight is 1710. That is more than 1080, so ratio 1 gives a 1080x1080 view.
     */
    private void resizeCanvas(float ratio) {
        int containerHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(context, 210.0f);
        int maxWidth = ScreenUtils.getScreenWidth(context);
        // The cast requires the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) squareView.getLayoutParams();

        if (containerHeight > maxWidth) {
            params.width = maxWidth;
            float h = maxWidth / ratio;
            params.height = (int) h;
            if (h > containerHeight) {
                params.width = (int) (containerHeight * ratio);
                params.height = containerHeight;
            }
        } else {
            // The available height is the smaller dimension here, so the fit starts from it and
            // falls back to the width limit if the result is too wide.
            float w = containerHeight * ratio;
            params.width = (int) w;
            params.height = containerHeight;
            if (w > maxWidth) {
                params.width = maxWidth;
                params.height = (int) (maxWidth / ratio);
            }
        }

        Log.i("luca", "SquareBar resetPicWH width:" + params.width + "  height:" + params.height + "   containerHeight:" + containerHeight + "  screenWidth:" + maxWidth);

        squareView.setLayoutParams(params);

    }

    /**
     * Only confirming logs the summary and finishes; cancelling leaves the activity open. The back
     * button always comes here.
     */
    private void confirmExit() {
        ActivityUtils.showExitDialog(this, new ActivityUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                exitPending = false;
                FlurryEvents.logSquareBlurSummary(true);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void loadBannerAd() {
        // The "main_ba_as" switch gates all banner work.
        if (!AdSwitchConfig.isAdShowEnabled("main_ba_as")) {
            return;
        }

        // A banner already in the container is left alone, so repeated triggers do not stack
        // banners.
        if (bannerContainer.getChildCount() != 0) {
            return;
        }

        // An immediate show is tried first; if it fails, the banner-loaded state is observed and
        // the show is retried on each change.
        bannerShown = BannerAdManager.getInstance().showBanner(bannerContainer, "main");
        if (!bannerShown) {
            // Earlier observers are removed first, so repeated calls leave at most one loaded
            // observer from this activity.
            BannerAdManager.getInstance().getBannerLoaded().removeObservers(this);
            BannerAdManager.getInstance().getBannerLoaded().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    bannerShown = BannerAdManager.getInstance().showBannerOrLoad(bannerContainer, "main", false);
                    if (bannerShown) {
                        // The observer removes itself once a banner is shown, which stops further
                        // retries.
                        BannerAdManager.getInstance().getBannerLoaded().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void saveAndNext() {

        AnalyticsEvents.logEvent(this, "next_squareblur");

        showLoading();

        // The file write runs on the IO scheduler and the navigation on the main thread, and
        // showLoading keeps the spinner up until the next screen starts.
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // resultBitmap is read when the task runs, so it holds the bitmap from the latest
                // render.
                Bitmap bitmap = resultBitmap;
                String outFileName = ShareUtils.getFilePrefix(PhotoEditorApplication.getAppContext()) + "_" +
                        "big" + "_" + System.currentTimeMillis();
                // The image is stored under a unique timestamped key, and TempState keeps that
                // key for the next screen.
                BitmapFileUtils.saveBitmap(outFileName, bitmap);
                // The file key is kept in TempState for the next screen to read.
                TempState.setValue(outFileName);
                // Recycled only after the write, so the pixels are never read after they are
                // freed.
                bitmap.recycle();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saved) {
                Intent intent = new Intent(SquareBlurActivity.this, SingleActivity.class);
                // The static fromSource field is set before startActivity, so it is already
                // assigned when the next activity is created.
                SingleActivity.fromSource = "from_squarebulr";
                startActivity(intent);

                hideLoading();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no save was ever started.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        // The palette is cleared before it is refilled, so colours from an earlier image do not
        // remain.
        if (colorList != null) {
            colorList.clear();
        }

        ColorUtils.initMostColors(bitmap, colorList);

        squareView.setPictureBitmap(bitmap);
        // Blur is the default backdrop and uses the stored blurLevel, 60 by default, as a ratio of
        // 0.6.
        squareView.setBlurRatio(0f, blurLevel / 100f, true, 1f);
        squareView.setColorbg(colorBgInit);
        // This listener completes the next-button flow begun by createResultBitmap.
        squareView.setOnGetResultBitmapListener(new SquareView.OnGetResultBitmapListener() {
            @Override
            public void onGetResultBitmap(Bitmap bitmap) {
                onBitmapResult(bitmap);
            }
        });
        // The canvas is always square; only the menu uses the image's own aspect ratio.
        resizeCanvas(1.0f);

        // Width over height, e.g. 1000x750 gives about 1.333; SquareResManager builds the menu
        // from it.
        float ratio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        //square and blur and mossic res
        SquareResManager resProvider = new SquareResManager(context, ratio);
        SquareBarAdapter squareAdapter = new SquareBarAdapter(context, resProvider.getMenuList());
        recyclerView.setAdapter(squareAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Each menu name lazily creates its panel once and swaps it into bottomPopView, and the
        // level fields keep their values across switches.
        squareAdapter.setListener(new SquareBarAdapter.SquareBarListener() {
            @Override
            public void onClick(int position, ResItem item, boolean isPro) {
                FlurryEvents.addSquareBlurItem(item.getName());
                switch (item.getName()) {
                    case "border":
                        if (borderView == null) {
                            borderView = new SquareBlurBorderView(context);
                            borderView.setOnSquareBlurBorderViewEvent(new SquareBlurBorderView.BorderSelectListener() {

                                @Override
                                public void onBorderSelected(int index) {
                                    // A panel index selects an entry from the resource group at
                                    // position 1 of the provider's groups.
                                    WrappedResItem borderGroup = (WrappedResItem) resProvider.getResGroups().get(1);
                                    FilterResource item = borderGroup.get(index);
                                    applyBorder(item);
                                }
                            });
                        }
                        bottomPopView.removeAllViews();
                        bottomPopView.addView(borderView);
                        break;
                    case "background":
                        if (blurColorView == null) {
                            blurColorView = new BlurColorView(SquareBlurActivity.this, colorList);
                            blurColorView.setOnBlurColorViewEvent(new BlurColorView.BlurColorListener() {
                                @Override
                                public void onStrengthChanged(int alpha) {
                                    Log.e("lucacolor", "progress:" + alpha);
                                    // Slider progress is halved before conversion, e.g. 60 becomes
                                    // 30, which is passed to percentToHex.
                                    colorAlpha = (int) (alpha * 0.5f);
                                    alphaHex = ColorUtils.percentToHex(colorAlpha);

                                    if (colorHex.length() > 7) {
                                        colorBg = Color.parseColor("#00000000");
                                    } else {
                                        // The alpha digits are inserted after '#', e.g. "#FF0000"
                                        // with alphaHex "80" becomes "#80FF0000".
                                        colorBg = Color.parseColor(colorHex.replace("#", "#" + alphaHex));
                                    }
                                    squareView.setColorbg(colorBg);
                                }

                                @Override
                                public void onColorSelected(String color, int pos) {
                                    Log.i("lucacolor", "color:" + color);
                                    colorHex = color;
                                    // Reuses the current strength so that picking a new colour
                                    // keeps the chosen transparency.
                                    alphaHex = ColorUtils.percentToHex(colorAlpha);

                                    if (colorHex.length() > 7) {
                                        colorBg = Color.parseColor("#00000000");
                                    } else {
                                        colorBg = Color.parseColor(colorHex.replace("#", "#" + alphaHex));
                                    }
                                    squareView.setColorbg(colorBg);

                                }
                            });
                        }
                        // Doubling undoes the halving in onStrengthChanged, so a stored 25 shows
                        // as 50.
                        blurColorView.setProgress((int) (colorAlpha * 2.0));
                        bottomPopView.removeAllViews();
                        bottomPopView.addView(blurColorView);
                        break;
                    case "blur":
                        if (adjustView == null) {
                            adjustView = new SquareBlurAdjustView(context);

                        }
                        // Blur, mosaic and tile share one adjustView, so each case swaps the
                        // listener to make the slider write to its own level.
                        adjustView.setOnSquarePicBlurViewEvent(new SquareBlurAdjustView.StrengthListener() {
                            @Override
                            public void onStrengthChanged(int progress) {
                                blurLevel = progress;
                                squareView.setBlurRatio(0f, blurLevel / 100f, true, 1f);
                            }
                        });
                        adjustView.setProgress(blurLevel);
                        // The stored level is applied again when the tab is chosen, so returning
                        // to a mode restores its last strength, and setColorbg keeps the tint on
                        // top.
                        squareView.setBlurRatio(0f, blurLevel / 100f, true, 1f);
                        squareView.setColorbg(colorBg);

                        bottomPopView.removeAllViews();
                        bottomPopView.addView(adjustView);
                        break;
                    case "mosaic":
                        if (adjustView == null) {
                            adjustView = new SquareBlurAdjustView(context);
                        }
                        adjustView.setOnSquarePicBlurViewEvent(new SquareBlurAdjustView.StrengthListener() {
                            @Override
                            public void onStrengthChanged(int progress) {
                                mosaicLevel = progress;
                                // Mosaic strength is the slider value divided by 100, e.g. 20
                                // gives 0.2.
                                squareView.setMosaicBackgroud(mosaicLevel / 100f);
                            }
                        });
                        adjustView.setProgress(mosaicLevel);
                        squareView.setMosaicBackgroud(mosaicLevel / 100f);
                        squareView.setColorbg(colorBg);

                        bottomPopView.removeAllViews();
                        bottomPopView.addView(adjustView);
                        break;
                    case "tile":
                        if (adjustView == null) {
                            adjustView = new SquareBlurAdjustView(context);
                        }
                        adjustView.setOnSquarePicBlurViewEvent(new SquareBlurAdjustView.StrengthListener() {
                            @Override
                            public void onStrengthChanged(int progress) {
                                tileLevel = progress;
                                // Tile strength is the slider value divided by 100, e.g. the
                                // default 80 gives 0.8.
                                squareView.setTileBackgroud(tileLevel / 100f);
                            }
                        });
                        adjustView.setProgress(tileLevel);
                        squareView.setTileBackgroud(tileLevel / 100f);
                        squareView.setColorbg(colorBg);

                        bottomPopView.removeAllViews();
                        bottomPopView.addView(adjustView);
                        break;

                }
            }
        });

    }

    /**
     * This category and the tracking name below use the same "square_blur" label.
     */
    @Override
    protected String getEventCategory() {
        return "square_blur";
    }

    @Override
    protected String getTrackingName() {
        return "square_blur";
    }
}
