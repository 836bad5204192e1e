/*
 * Runs a lens-blur editing screen. It inflates a layout and adds a bottom bar of shapes and
 * sliders. Once the chain started in initBlurView delivers a bitmap, it places a LensBlurView
 * sized to fit the screen area. Shape taps go through onSelectPos, which swaps the shape, sets the
 * blur mode through setBlurMode and locks the shape buttons for delayMillis. OK copies the view's
 * shape, angle, transition and blur bitmap into a LensBlurFilter, renders sourceBitmap with it and
 * hands the result to the OnBarClickListener; cancel and the back key report onCancel.
 * lensBlurView stays null until the init callback runs, so code that touches it either checks for
 * null or runs after that point.
 */
package com.fast.libpic.snappic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.task.bitmap.BitmapLoader;
import blur.background.squareblur.blurphoto.filter.FilterUtils;
import blur.background.squareblur.blurphoto.filter.callback.FilterCallback;
import blur.background.squareblur.blurphoto.filter.gpu.lens.LensBlurFilter;
import blur.background.squareblur.blurphoto.single.blur.BlurSelectorView;
import blur.background.squareblur.blurphoto.single.view.BlurAdjustBottomView;

import com.fast.libpic.snappic.activity.ActivityUtils;
import com.fast.libpic.snappic.view.LensBlurView;

import photo.editor.base.edit.view.MainViewInterface;

import g.a.d_2;
import g.a.e_2;
import g.a.l.c_2;

public class BlurBar extends FrameLayout {
    /**
     * Width of the box the image is fitted into in initBlurView. initViews sets it to the full
     * screen width.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * The single receiver of the rendered result or the cancel. Set through setOnBarClickListner,
     * which replaces any earlier value.
     */
    private OnBarClickListener barClickListener;
    /**
     * The image being edited. The init callback overwrites it with the Bitmap it receives, so onOk
     * filters that replacement rather than the bitmap passed to the constructor.
     */
    private Bitmap sourceBitmap;
    private Context context;
    private BlurAdjustBottomView adjustBottomView;
    private LensBlurView lensBlurView;
    private String tag = "BlurBar";
    /**
     * Starts at 1 because the init callback sets shape 1 on the view. The first tap on shape 1
     * therefore counts as a repeat and toggles the mode instead of resetting it.
     */
    private int lastSelectedPos = 1;
    private MainViewInterface mainViewInterface;
    private FrameLayout effectBarContainer;
    /**
     * Milliseconds that the shape buttons stay disabled and the loading state stays shown after
     * each shape tap in onSelectPos.
     */
    private int delayMillis = 650;

    /**
     * Used when the bar is created in code with the image to edit; the other two constructors take
     * no bitmap.
     */
    public BlurBar(Context context, Bitmap sourceBitmap) {
        super(context);
        // Must be set before initViews, because initBlurView scales sourceBitmap.
        this.sourceBitmap = sourceBitmap;
        initViews(context);
    }

    /**
     * Inflation constructor: sourceBitmap is still unset when initViews and initBlurView run from
     * here.
     */
    public BlurBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BlurBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds the same LensBlurFilter set-up as onOk, without setForSave, and passes it with
     * sourceBitmap to FilterUtils.filterAsync. It does nothing unless the view exists and the
     * bitmap is present and not recycled.
     */
    private Bitmap getBlurBitmap() {
        if (lensBlurView != null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            LensBlurFilter filter = new LensBlurFilter(getResources().getString(R.string.lens_blur_vertex_shader),
                    getResources().getString(R.string.lens_blur_fragment_shader));
            filter.setShape(180 - (int) lensBlurView.getShapeAngle(), lensBlurView.getShapeLeft(), 1.0f - lensBlurView.getShapeTop(),
                    lensBlurView.getShapeScale(), lensBlurView.getWidth(), lensBlurView.getHeight());
            filter.setTransition(lensBlurView.getShapeTransition() - 0.5f);
            Bitmap blurBitmap = lensBlurView.getBlurBitmap();
            // Flip the blur bitmap vertically
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, -1.0f, blurBitmap.getWidth() / 2, blurBitmap.getHeight() / 2);
            filter.setBlurBitmap(Bitmap.createBitmap(blurBitmap, 0, 0,
                    blurBitmap.getWidth(), blurBitmap.getHeight(), matrix, true));
            filter.setShapeBitmap(lensBlurView.getShapeBitmap());
            filter.setBlurMode(lensBlurView.getBlurMode());
            FilterUtils.filterAsync(sourceBitmap, filter,
                    new FilterCallback() {
                        @Override
                        public void onFilterFinished(Bitmap photoEditorBitmap) {

                        }
                    });
        }
        return null;
    }

    /**
     * Prepares the image and the LensBlurView. The e_2 callback asks BitmapLoader.scaleBitmap for
     * a version of sourceBitmap with the limit 960 and hands it to the emitter. The c_2 callback's
     * a method takes the Bitmap it is given and stores it. It then builds the view, fits it to the
     * box and adds it to the image container.
     */
    private void initBlurView() {
        if (mainViewInterface != null) {
            mainViewInterface.showLoading();
        }
        ActivityUtils.setLevel(PhotoEditorApplication.getAppContext(), "high");
        g.a.c_2.f(new e_2<Bitmap>() {
            @Override
            public void a(d_2<Bitmap> emitter) {
                Bitmap bitmap = BitmapLoader.scaleBitmap(sourceBitmap, 960);
                emitter.a(bitmap);
                emitter.onComplete();
            }
        }).n(g.a.o.a.b()).i(g.a.i.c.a.a()).k(new c_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap) {
                // From this point onOk, the seekbar listeners and onSelectPos work on this bitmap
                // and this view.
                sourceBitmap = bitmap;
                lensBlurView = new LensBlurView(PhotoEditorApplication.getAppContext(), null);
                // Sizes are read from the received bitmap, so the fit below uses its dimensions
                // and not those of the constructor's bitmap.
                int bitmapW = sourceBitmap.getWidth();
                int bitmapH = sourceBitmap.getHeight();
                // Fit the image into the available area keeping its aspect ratio
                if ((float) bitmapW / (float) bitmapH <= (float) viewWidth / (float) viewHeight) {
                    bitmapW *= (float) viewHeight / (float) bitmapH;
                    bitmapH = viewHeight;
                } else {
                    bitmapH *= (float) viewWidth / (float) bitmapW;
                    bitmapW = viewWidth;
                }
                lensBlurView.setImageBitmap(sourceBitmap);
                // The view gets exactly the fitted size and is centred, so any leftover part of
                // the box stays empty and is split evenly on both sides.
                FrameLayout.LayoutParams imageParams = new LayoutParams(bitmapW, bitmapH);
                imageParams.gravity = Gravity.CENTER;
                ((FrameLayout) findViewById(com.leo618.zip.R.id.image))
                        .addView(lensBlurView, imageParams);
                // new Handler() binds to the calling thread's looper. The shape set-up therefore
                // runs as a later message after 10 ms, not inside this callback, and only once the
                // view has been added.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ends in shape 1, mode 2. setBlurMode(2.0f) also moves the sliders to 60
                        // and 35 and sets blur to 35%. This matches the initial lastSelectedPos of
                        // 1, and the loading state started in initBlurView ends here.
                        lensBlurView.clearShape();
                        lensBlurView.setBlurMode(2.0f);
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        lensBlurView.setShape(1);
                        setBlurMode(2.0f);
                    }
                }, 10);

            }
        });
    }

    /**
     * Builds the controls and calls initBlurView last. That order makes adjustBottomView,
     * viewWidth and viewHeight exist before the init callback and setBlurMode read them.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_blurbar, this, true);

        // Android delivers key events to the focused view, so taking focus here lets onKeyDown
        // receive the back key.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
        effectBarContainer = findViewById(R.id.blend_effect_bar_container);
        int width = ScreenUtils.getScreenWidth(this.context) * 1;
        // Height left for the image is the screen height minus 185 dp, the space kept for the
        // bottom controls.
        int height = ScreenUtils.getScreenHeight(this.context) - ScreenUtils.dpToPx(this.context, 185.0f);

        viewWidth = width;
        viewHeight = height;
        boolean is_height_big_image = false;
        if ((float) height / (float) width > (float) 960 / (float) 960) {
            is_height_big_image = true;
        }
        adjustBottomView = new BlurAdjustBottomView(this.context);

        // The sliders feed the LensBlurView only once it exists; before the init callback runs,
        // slider moves are ignored.
        adjustBottomView.setAdjustSeekbarListener(new BlurAdjustBottomView.AdjustSeekbarListener() {

            @Override
            public void onBlurProgressChanged(SeekBar seekBar, int progress) {
            }

            // Transition follows the slider on every progress step. Blur, by contrast, is applied
            // only once per drag, when the finger lifts.
            @Override
            public void onTransitionProgressChanged(SeekBar seekBar, int progress) {
                if (lensBlurView != null) {
                    lensBlurView.setTransitionPercent(progress);
                }
            }

            @Override
            public void onTransitionStopTrackingTouch(SeekBar seekBar) {
            }

            // Reads the final slider position at release and sets it as the blur percent, so
            // intermediate blur values during a drag never reach the view.
            @Override
            public void onBlurStopTrackingTouch(SeekBar seekBar) {
                if (lensBlurView != null) {
                    if (seekBar != null) {
                        lensBlurView.setBlurPercent(seekBar.getProgress());
                    }
                }
            }
        });
        // Taps in the shape selector are forwarded with their position to onSelectPos, which
        // handles positions 1 to 15.
        adjustBottomView.setSelectListener(new BlurSelectorView.OnSelectViewListener() {
            @Override
            public void onSelect(int pos) {
                onSelectPos(pos);
            }
        });
        // Shapes are built and shown before the bar is added to the container. bringToFront then
        // keeps it above other children of that container.
        adjustBottomView.initShapes();
        effectBarContainer.addView(adjustBottomView);
        adjustBottomView.bringToFront();
        adjustBottomView.setSelectedPos(0);
        adjustBottomView.showShapes();
        adjustBottomView.setOnBarClickListener(new BlurAdjustBottomView.BarClickListener() {

            // Does nothing at all, with no loading and no callback, unless the LensBlurView exists
            // and sourceBitmap is present and not recycled. Otherwise it renders the full result
            // and reports it.
            @Override
            public void onOk() {
                if (lensBlurView != null) {
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        if (mainViewInterface != null) {
                            mainViewInterface.showLoading();
                        }
                        final LensBlurFilter filter = new LensBlurFilter(getResources().getString(R.string.lens_blur_vertex_shader),
                                getResources().getString(R.string.lens_blur_fragment_shader));
                        // Maps the view's state into the filter's terms. The angle becomes 180
                        // minus the angle, truncated after the subtraction, so 30.5 gives 149. The
                        // top coordinate is flipped, so 0.25 becomes 0.75. The transition is
                        // shifted down by 0.5, so 0.5 becomes 0.
                        filter.setShape((int) (180.0f - lensBlurView.getShapeAngle()), lensBlurView.getShapeLeft(), 1.0f - lensBlurView.getShapeTop(),
                                lensBlurView.getShapeScale(), lensBlurView.getWidth(), lensBlurView.getHeight());
                        filter.setTransition(lensBlurView.getShapeTransition() - 0.5f);
                        Bitmap blurBitmap = lensBlurView.getBlurBitmap();
                        // Flip the blur bitmap vertically
                        Matrix matrix = new Matrix();
                        // The pivot is the bitmap's centre, so the flipped copy keeps the same
                        // bounds and the full-size crop from 0,0 in createBitmap covers all of it.
                        matrix.postScale(1.0f, -1.0f, blurBitmap.getWidth() / 2, blurBitmap.getHeight() / 2);
                        filter.setBlurBitmap(Bitmap.createBitmap(blurBitmap, 0, 0,
                                blurBitmap.getWidth(), blurBitmap.getHeight(), matrix, true));
                        filter.setShapeBitmap(lensBlurView.getShapeBitmap());
                        filter.setBlurMode(lensBlurView.getBlurMode());
                        // Marks this run as the saving one; the filter built in getBlurBitmap
                        // leaves this flag unset.
                        filter.setForSave(true);
                        // The rendering happens in FilterUtils.filterSync inside the e_2 callback.
                        // The Bitmap it emits is what the c_2 callback's a method passes on.
                        g.a.c_2.f(new e_2<Bitmap>() {
                            @Override
                            public void a(d_2<Bitmap> emitter) {
                                Bitmap resultBitmap = FilterUtils.filterSync(sourceBitmap, filter);
                                emitter.a(resultBitmap);
                                emitter.onComplete();
                            }
                        }).n(g.a.o.a.b()).i(g.a.i.c.a.a()).k(new c_2<Bitmap>() {
                            @Override
                            public void a(Bitmap bitmap) {
                                // Loading is hidden before the listener runs and even when no
                                // listener is set, so the screen is not left in the loading state.
                                if (mainViewInterface != null) {
                                    mainViewInterface.hideLoading();
                                }
                                if (barClickListener != null) {
                                    barClickListener.onOk(bitmap);
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                if (barClickListener != null) {
                    barClickListener.onCancel();
                }
            }
        });

        // Started last in initViews, after every control it uses has been created.
        initBlurView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (barClickListener != null) {
                barClickListener.onCancel();
            }
            return true;
        }
        // Only back is consumed here; other key-downs are passed on to the superclass handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The loading indicator calls throughout are skipped until this is set.
     */
    public void setMainViewInterface(MainViewInterface mainViewInterface) {
        this.mainViewInterface = mainViewInterface;
    }

    /**
     * Applies one of two presets. pos 1 sets mode 1, passes 90 and 15 to updateSeekbar and sets
     * blur to 15%. Any other value, 2.0f included, sets mode 2 with 60 and 35 and blur 35%. In
     * both cases the second seekbar value equals the blur percent set on the view.
     */
    private void setBlurMode(float pos) {
        if (pos == 1) {
            lensBlurView.setBlurMode(1);
            adjustBottomView.updateSeekbar(90, 15);
            lensBlurView.setBlurPercent(15);
        } else {
            lensBlurView.setBlurMode(2);
            adjustBottomView.updateSeekbar(60, 35);
            lensBlurView.setBlurPercent(35);
        }
    }

    /**
     * Positions 1 to 15 are handled by the same steps, with the position used as the shape number.
     * Any other value, 0 included, does nothing and leaves lastSelectedPos unchanged.
     */
    public void onSelectPos(int position) {
        switch (position) {
            case 1:
                if (adjustBottomView != null) {
                    // Disables every shape button and shows loading first, so further taps are
                    // blocked until the delayed runnable below turns them back on.
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        // Tapping the shape already chosen toggles the mode. From mode 1 the shape
                        // is set through setShapeWithMode with mode 2 and the 35% preset; from any
                        // other mode it uses plain setShape and the 15% mode-1 preset. For
                        // example, after start (shape 1, mode 2), one tap on 1 gives mode 1 at
                        // 15%, and a second tap gives mode 2 at 35%.
                        if (lastSelectedPos == 1) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(1, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(1);
                                setBlurMode(1);
                            }
                        } else {
                            // Switching to a different shape always starts it in mode 2 at 35%,
                            // whatever mode the previous shape had.
                            lensBlurView.clearShape();
                            lensBlurView.setShape(1);
                            setBlurMode(2);
                        }
                    } catch (Exception e) {
                        Log.i(tag, "onClick: 1" + e);
                    } catch (Throwable e) {
                        Log.i(tag, "onClick: 1" + e);
                    }
                }
                // Recorded even while lensBlurView is still null, so the next tap on the same
                // position is treated as a repeat.
                lastSelectedPos = 1;
                // Runs after delayMillis (650 ms) however the shape change ended, and is the only
                // place the shape buttons come back on.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps as position 1, with shape 2 and a repeat check against 2.
            case 2:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 2) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(2, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(2);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(2);
                            setBlurMode(2);
                        }
                    } catch (Exception e) {
                        Log.i(tag, "onClick: 2" + e);
                    } catch (Throwable e) {
                        Log.i(tag, "onClick: 2" + e);
                    }
                }
                lastSelectedPos = 2;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps as position 1, with shape 3; the log tag line names the position.
            case 3:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 3) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(3, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(3);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(3);
                            setBlurMode(2);
                        }
                    } catch (Exception e) {
                        Log.i(tag, "onClick: 3" + e);
                    } catch (Throwable e) {
                        Log.i(tag, "onClick: 3" + e);
                    }
                }
                lastSelectedPos = 3;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps as position 1, with shape 4; this is the last case that logs failures.
            case 4:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 4) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(4, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(4);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(4);
                            setBlurMode(2);
                        }
                    } catch (Exception e) {
                        Log.i(tag, "onClick: 4" + e);
                    } catch (Throwable e) {
                        Log.i(tag, "onClick: 4" + e);
                    }
                }
                lastSelectedPos = 4;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps with shape 5. From here on a single Throwable catch takes every failure
            // without a log line, and the flow still goes on to record the position and post the
            // re-enable.
            case 5:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 5) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(5, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(5);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(5);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {

                    }
                }
                lastSelectedPos = 5;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps with shape 6; a repeat tap in mode 1 goes through setShapeWithMode(6, 2).
            case 6:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 6) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(6, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(6);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(6);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 6;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 7:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 7) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(7, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(7);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(7);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 7;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 8:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 8) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(8, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(8);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(8);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 8;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Same steps with shape 9; only the shape number and the repeat check differ from the
            // earlier cases.
            case 9:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 9) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(9, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(9);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(9);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }

                lastSelectedPos = 9;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 10:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 10) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(10, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(10);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(10);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 10;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 11:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 11) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(11, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(11);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(11);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 11;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 12:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 12) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(12, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(12);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(12);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 12;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 13:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 13) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(13, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(13);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(13);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 13;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            case 14:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 14) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(14, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(14);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(14);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 14;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;
            // Highest position handled; any position above 15 falls through the switch with no
            // effect.
            case 15:
                if (adjustBottomView != null) {
                    adjustBottomView.setAllshapeViewEnabled(false);
                }
                if (mainViewInterface != null) {
                    mainViewInterface.showLoading();
                }
                if (adjustBottomView != null) {
                    adjustBottomView.clearSelection();
                }
                if (lensBlurView != null) {
                    try {
                        if (lastSelectedPos == 15) {
                            float mode = lensBlurView.getBlurMode();
                            lensBlurView.clearShape();
                            if (mode == 1) {
                                lensBlurView.setShapeWithMode(15, 2);
                                setBlurMode(2);
                            } else {
                                lensBlurView.setShape(15);
                                setBlurMode(1);
                            }
                        } else {
                            lensBlurView.clearShape();
                            lensBlurView.setShape(15);
                            setBlurMode(2);
                        }
                    } catch (Throwable e) {
                    }
                }
                lastSelectedPos = 15;
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainViewInterface != null) {
                            mainViewInterface.hideLoading();
                        }
                        if (adjustBottomView != null) {
                            adjustBottomView.setAllshapeViewEnabled(true);
                        }
                    }
                }, delayMillis);
                break;

        }

    }

    /**
     * Replaces any earlier listener. With null, OK still renders and cancel still runs, but their
     * results are not delivered anywhere.
     */
    public void setOnBarClickListner(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * onOk receives the bitmap rendered with the save flag set. onCancel comes both from the
     * cancel button and from the back key.
     */
    public interface OnBarClickListener {
        public void onOk(Bitmap bitmap);

        public void onCancel();
    }
}
