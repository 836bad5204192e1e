/*
 * Applies one selectable blur or distortion effect to a source bitmap on the GPU and shows the
 * results in a PreviewView. setSourceBitmap must come first: it stores the source and starts an
 * ImageProcessor. changeBlurEffect then builds the main FilterGroup through a setupX method,
 * applyCurrentFilters appends the shared brightness and colour-mix filters, and onStrengthChanged
 * maps the slider value through an adjustX method. updateGpuImage finally chooses the bitmap and
 * render scope and hands a group to the renderer. The adjustPart2 methods drive the second group
 * on the PART2 scope, and renderer callbacks feed results back to the view.
 */
package app.blur.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.base.BasePresenter;
import blur.background.squareblur.blurphoto.bodyplus.MotionCircleFilter;
import blur.background.squareblur.blurphoto.bodyplus.CrystalPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse1Filter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse2Filter;
import blur.background.squareblur.blurphoto.bodyplus.FunhouseFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlassFilter;
import blur.background.squareblur.blurphoto.bodyplus.HalftoneFilter;
import blur.background.squareblur.blurphoto.bodyplus.HexagonPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionHFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionVFilter;
import blur.background.squareblur.blurphoto.bodyplus.NormalColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.PixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.PointFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioFilter2;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RealWHFilter;
import blur.background.squareblur.blurphoto.bodyplus.ScatterFilter;
import blur.background.squareblur.blurphoto.bodyplus.t.LerpBlurFilter;
import blur.background.squareblur.blurphoto.bodyplus.t.NormalLerpBlurFilter;
import blur.background.squareblur.blurphoto.glitch.GlitchFilterHelper;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blur.BlurFactory;
import blur.background.squareblur.blurphoto.model.res.EffectRes2;
import app.camera.render.ImageProcessor;
import app.common.ColorUtils;
import app.mode.ClipMode;
import editor.view.PreviewView;
import common.lib.gl.util.res.ShaderAssets;
import model.catalog.BlurEffectCatalog.EffectType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class BlurEffectController extends BasePresenter<PreviewView> implements ImageProcessor.RenderCallback {
    private RatioFilter2 triangleFilter;
    private RatioFilter antialiasFilter;
    private RatioSizeFilter blockyFilter;
    private HexagonPixelFilter hexagonFilter;
    private CrystalPixelFilter crystalFilter;
    private PixelFilter pixelFilter;
    private ScatterFilter scatterFilter;
    private PointFilter pointFilter;
    private FunhouseFilter funhouseFilter;
    private Funhouse1Filter funhouse1Filter;
    private Funhouse2Filter funhouse2Filter;
    private HalftoneFilter halftoneFilter;
    private GlassFilter glassFilter;
    private MotionHFilter motionHFilter;
    private MotionVFilter motionVFilter;
    private RealWHFilter circleMotionFilter;
    private BrightnessFilter overlayFilter;
    private NormalColorFilter normalColorFilter;
    private LerpBlurFilter lerpFilter;
    private NormalLerpBlurFilter blurBmpFilter;

    private FilterGroup mainFilterGroup;
    private FilterGroup secondFilterGroup;
    private ArrayList<GPUImageFilter> mainFilterList = new ArrayList<>();
    private ArrayList<GPUImageFilter> secondFilterList = new ArrayList<>();
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    private Bitmap partOneBitmap;
    /**
     * Last slider value, 50 until changed; changeBlurEffect replays it so a newly chosen effect
     * opens at the current strength.
     */
    private int strength = 50;
    /**
     * Filled by ColorUtils.initMostColors from the source bitmap; being copy-on-write, readers
     * iterating it see a snapshot while it is cleared and refilled.
     */
    private CopyOnWriteArrayList<String> resultNames;
    private ImageProcessor renderer;
    /**
     * Effect whose filters are built; onStrengthChanged switches on it and does nothing while it
     * is null.
     */
    private BlurType blurType;
    /**
     * ALL renders mainFilterGroup and PART2 renders secondFilterGroup; any other value makes
     * updateGpuImage a no-op.
     */
    private ClipMode renderScope;
    /**
     * When true, updateGpuImage recreates the renderer from a new bitmap before drawing; set when
     * the scope changes or a new effect is chosen.
     */
    private boolean shouldChangeBitmap;
    private Context context;
    /**
     * Type of the last applied effect resource, used to ignore repeated requests for the same
     * type.
     */
    private EffectType blurRequest;

    private boolean isReleased = false;
    /**
     * Loading flag remembered so it can be pushed again onto a renderer that startRender has just
     * recreated.
     */
    private boolean rendererLoading = false;

    public BlurEffectController(Context ctx) {
        super();
        // Starting at NONE keeps updateGpuImage from drawing until a method moves the scope to ALL
        // or PART2.
        renderScope = ClipMode.NONE;
        shouldChangeBitmap = false;
        Handler handler = new Handler(Looper.getMainLooper());
        resultNames = new CopyOnWriteArrayList<>();

        context = ctx;
        // Both groups start empty; setupX methods replace the main one and applyCurrentFilters
        // replaces the second.
        mainFilterGroup = new FilterGroup(mainFilterList);
        secondFilterGroup = new FilterGroup((secondFilterList));
    }

    /**
     * Stored in blurType by each setupX method; it selects the adjustX method in onStrengthChanged
     * and, via isBitmapBlur, whether the renderer draws a CPU-blurred bitmap.
     */
    public enum BlurType {
        BLUR,
        BLURBMP,
        LERPBLUR,
        MOTION_H,
        MOTION_V,
        MOTION_CIRCLE,
        PIXEL,
        BLOCKY,
        TRIANGLEPIXEL,
        HEXAGONPIXEL,
        CRYSTALPIXEL,
        SCATTER,
        GLASS,
        POINT,
        FUNHOUSE,
        FUNHOUSE1,
        FUNHOUSE2,
        HALFTONE,
    }

    /**
     * Keeps the scope in this object as well as in the renderer, so it survives renderer
     * recreation; with no renderer only the field is updated.
     */
    public void setRenderScope(final ClipMode scope) {
        renderScope = scope;
        if (renderer != null) {
            renderer.setRenderPart(scope);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later refills by saveResultNames.
     */
    public CopyOnWriteArrayList<String> getResultNames() {
        return resultNames;
    }

    /**
     * Rebuilds the default state, a whole-image blur: adjustBlur(50) replaces the main group with
     * a radius-16 blur plus the overlay and colour filters, and updateGpuImage(true) forces the
     * renderer to take that group.
     */
    public void resetFilters() {
        setupBlur();
        applyCurrentFilters();
        renderScope = ClipMode.ALL;
        setRenderingState(false);
        adjustBlur(50);
        updateGpuImage(true);
    }

    /**
     * Clears the list first so colours from an earlier bitmap do not pile up before
     * ColorUtils.initMostColors adds the new ones.
     */
    public void saveResultNames(Bitmap result) {
        if (null != resultNames) {
            resultNames.clear();
        }
        ColorUtils.initMostColors(result, resultNames);
    }

    /**
     * Brightness scales by 0.001, so a value of 50 gives 0.05. Only the first call after a scope
     * change asks updateGpuImage to reload the renderer with part one; later calls on PART2 only
     * re-render. Nothing happens until applyCurrentFilters has created the overlay filter.
     */
    public void adjustPart2Strength(int value) {
        if (view != null) {
            setRenderingState(false);
        }
        if (this.overlayFilter != null) {
            this.overlayFilter.setBrightness((float) value * 0.001f);
            if (renderScope != ClipMode.PART2) {
                renderScope = ClipMode.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * Mix is value × 0.01 × 0.5, so 50 gives 0.25, the same mix the filter gets when first
     * created; 100 gives 0.5.
     */
    public void adjustPart2Mix(int value) {
        if (view != null) {
            setRenderingState(false);
        }
        if (this.normalColorFilter != null) {
            this.normalColorFilter.setMix((0.01f * (float) value) * 0.5f);
            if (renderScope != ClipMode.PART2) {
                renderScope = ClipMode.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * Unlike the other PART2 setters this one dereferences view without a null check and renders
     * even if the colour filter does not exist yet.
     */
    public void adjustPart2Color(String colorString) {
        view.setProgressVisible(false);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so nothing
        // below runs in that case.
        int color = Color.parseColor(colorString);
        // Channels become 0–1 floats in RGBA order; for example "#80FF0000" gives {1.0, 0.0, 0.0,
        // about 0.502}.
        float[] colorArr = {(float) Color.red(color) / 255.0f, (float) Color.green(color) / 255.0f, (float) Color.blue(color) / 255.0f, (float) Color.alpha(color) / 255.0f};
        if (this.normalColorFilter != null) {
            this.normalColorFilter.setColor(colorArr);
        }
        if (this.renderScope != ClipMode.PART2) {
            this.renderScope = ClipMode.PART2;
            shouldChangeBitmap = true;
        } else {
            shouldChangeBitmap = false;
        }
        updateGpuImage(false);
    }

    /**
     * Releases the renderer but keeps the reference; startRender releases and replaces it on the
     * next bitmap reset.
     */
    public void stopRender() {
        if (renderer != null) {
            renderer.release();
        }
    }

    // On strength changed
    public void onStrengthChanged(int strengthValue, boolean forceRestore) {
        // Stores the value even when no effect is set, so a later changeBlurEffect replays it.
        Log.i("lucatseekbar", "onStrengthProgressChanged:" + strengthValue);
        Log.i("lucathread", "onStrengthProgressChanged start thread:" + Thread.currentThread().getName());
        this.strength = strengthValue;
        if (this.blurType == null) {
            return;
        }
        // Values 0–2 skip the filters and show the untouched source bitmap as the thumbnail.
        if (strengthValue < 3) {
            setRenderingState(false);
            view.showThumbnail(sourceBitmap);
            return;
        }
        boolean rebuildFilter = false;
        // With forceRestore the caller, changeBlurEffect, has already set scope ALL and asked for
        // a bitmap reload, so that choice is not overwritten here.
        if (!forceRestore) {
            if (this.renderScope != ClipMode.ALL) {
                this.renderScope = ClipMode.ALL;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
        }

        // Clears the loading indicator first; only the slower effects (LERPBLUR, BLUR, BLURBMP,
        // GLASS, MOTION_H, MOTION_V, MOTION_CIRCLE) turn it back on below.
        setRenderingState(false);

        switch (this.blurType) {
            case LERPBLUR:
                setRenderingState(true);
                adjustLerp(strengthValue);
                break;

            case BLUR:
                setRenderingState(true);
                adjustBlur(strengthValue);
                // adjustBlur builds a new group object, so the renderer must be handed it with
                // setFilter rather than only asked to redraw.
                rebuildFilter = true;
                break;

            case BLURBMP:
                // For BLURBMP this call blocks until the blurred bitmap has been computed on a
                // worker thread.
                setRenderingState(true);
                adjustBlurBmp(strengthValue);
                rebuildFilter = true;
                break;

            case CRYSTALPIXEL:
                adjustCrystal(strengthValue);
                break;

            case PIXEL:
                adjustPixel(strengthValue);
                break;

            case HEXAGONPIXEL:
                adjustHexagon(strengthValue);
                break;

            case GLASS:
                setRenderingState(true);
                adjustGlass(strengthValue);
                break;

            case MOTION_H:
                setRenderingState(true);
                adjustMotionH(strengthValue);
                break;

            case POINT:
                adjustPointStrength(strengthValue);
                break;

            case MOTION_V:
                setRenderingState(true);
                adjustMotionV(strengthValue);
                break;

            case TRIANGLEPIXEL:
                adjustTriangleStrength(strengthValue);
                break;

            case MOTION_CIRCLE:
                setRenderingState(true);
                adjustMotionCircle(strengthValue);
                break;

            case BLOCKY:
                adjustBlocky(strengthValue);
                break;

            case SCATTER:
                adjustScatterStrength(strengthValue);
                break;

            case FUNHOUSE:
                adjustFunhouse(strengthValue);
                break;

            case FUNHOUSE1:
                adjustFunhouse1(strengthValue);
                break;

            case FUNHOUSE2:
                adjustFunhouse2(strengthValue);
                break;

            case HALFTONE:
                adjustHalftone(strengthValue);
                break;

            default:
                break;
        }

        // Every effect change funnels into this single draw step, which picks the bitmap and the
        // filter group for the current scope.
        updateGpuImage(rebuildFilter);
        Log.i("lucathread", "onStrengthProgressChanged end");
    }

    public void resetInitImage(final Bitmap bmp) {
        resetInitImageNoScale(bmp);
    }

    /**
     * Each call builds a new renderer around the bitmap; bmp must be non-null, since its width is
     * read for the log line.
     */
    public void resetInitImageNoScale(Bitmap bmp) {
        Log.e("luca", "resetInitImage not shouldScale  oriBitmap w:" + bmp.getWidth() + "  h:" + bmp.getHeight());
        startRender(bmp);
    }

    /**
     * Needs a non-null view; it sets both the renderer's loading flag and the view's progress
     * indicator.
     */
    public void setRenderingState(boolean showLoadingIndicator) {
        setRendererActive(showLoadingIndicator);
        view.setProgressVisible(showLoadingIndicator);
    }

    public void setRendererActive(boolean isActive) {
        rendererLoading = isActive;
        if (renderer != null) {
            renderer.setShowLoading(isActive);
        }
    }

    /**
     * Only part one is stored; updateGpuImage uses it as the input when the scope switches to
     * PART2.
     */
    public void setPartBitmaps(Bitmap partOne, Bitmap partTwo) {
        partOneBitmap = partOne;
    }

    /**
     * Must be called before changeBlurEffect, which returns early while the source is null and
     * whose setupX methods read its size.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        saveResultNames(sourceBitmap);
        resetInitImageNoScale(sourceBitmap);
    }

    @Override
    public void onPart1Generated() {
        // Forwards the renderer's part-one event as a view refresh.
        view.refresh();
    }

    @Override
    public void onFrameGenerated(Bitmap result) {
        if (view != null) {
            view.showThumbnail(result);
            view.hide();
        }
        Log.i("lucashape", "onRenderFinish(Bitmap result)");

    }

    @Override
    public void onPartsGenerated(Bitmap partOne, Bitmap partTwo) {
        setPartBitmaps(partOne, partTwo);
        if (view != null) {
            view.showThumbnail(partTwo);
            view.hide();
        }
        Log.i("lucashape", "onRenderFinish(Bitmap part1, Bitmap part2)");
    }

    // Change effect with res parameter
    public void changeBlurEffect(EffectRes2 res) {
        if (isReleased) {
            return;
        }

        if (sourceBitmap == null) {
            return;
        }

        if (blurRequest == null) {
            blurRequest = res.getType();
        } else if (blurRequest == res.getType()) {
            return;
        }
        blurRequest = res.getType();

        boolean needRestore;
        setRenderingState(false);
        // Forcing restore and scope ALL makes updateGpuImage reload the renderer with the source
        // (or blurred) bitmap and re-set the filter, because the new effect's filters differ from
        // those the renderer holds.
        needRestore = true;
        shouldChangeBitmap = true;
        renderScope = ClipMode.ALL;

        Log.i("lucablurbmp", "changeBlurEffect switch");
        // Each case builds a fresh main group for the chosen type; the slower GPU effects also
        // switch the loading indicator on.
        switch (res.getType()) {
            case BLUR:
                setRenderingState(true);
                setupBlur();
                break;

            case BLURBMP:
                setRenderingState(true);
                setupBlurBmp();
                break;

            case LERPBLUR:
                setRenderingState(true);
                setupLerp();
                break;

            case HEXAGONPIXEL:
                setupHexagon();
                break;

            case TRIANGLEPIXEL:
                setupTriangle();
                break;

            case CRYSTALPIXEL:
                setupCrystal();
                break;

            case GLASS:
                setRenderingState(true);
                setupGlass();
                break;

            case MOTION_H:
                setRenderingState(true);
                setupMotionH();
                break;

            case MOTION_V:
                setRenderingState(true);
                setupMotionV();
                break;

            case MOTION_CIRCLE:
                setRenderingState(true);
                setupMotionCircle();
                break;

            case PIXEL:
                setupPixel();
                break;

            case BLOCKY:
                setupBlocky();
                break;

            case POINT:
                setupPoint();
                break;

            case SCATTER:
                setupScatter();
                break;

            case FUNHOUSE:
                setupFunhouse();
                break;

            case FUNHOUSE1:
                setupFunhouse1();
                break;

            case FUNHOUSE2:
                setupFunhouse2();
                break;

            case HALFTONE:
                setupHalftone();
                break;

            default:
                break;
        }

        Log.i("lucablurbmp", "changeBlurEffect switch end");

        // Filter order matters: the effect filters come first, then applyCurrentFilters appends
        // the shared overlay and colour filters, then the stored strength is applied.
        applyCurrentFilters();
        onStrengthChanged(strength, needRestore);
    }

    // Add filters to the current filter group
    public void addOverlay(FilterGroup group) {
        if (overlayFilter == null) {
            overlayFilter = new BrightnessFilter();
        }
        overlayFilter.setEnabled(true);
        group.addFilter(overlayFilter);
    }



    /**
     * The colour-mix filter is likewise created once, with a mix of 0.25 and the normal_color
     * shader, and shared between groups.
     */
    public void addNormalColor(FilterGroup group) {
        if (normalColorFilter == null) {
            normalColorFilter = new NormalColorFilter(0.25f, ShaderAssets.read(context, R.raw.normal_color));
        }
        group.addFilter(normalColorFilter);
    }

    /**
     * A null filter is replaced by a plain GPUImageFilter, which passes the image through. If the
     * renderer already holds this exact object and no restore is forced, only a redraw is
     * requested; otherwise the filter is installed first.
     */
    public void applyFilter(GPUImageFilter filter, boolean forceRestore) {
        if (filter == null) {
            filter = new GPUImageFilter();
        }
        if (renderer != null) {
            if (!forceRestore && renderer.getFilter() == filter) {
                renderer.requestRender();
            } else {
                renderer.setFilter(filter);
                renderer.requestRender();
            }
        }
    }

    // Start render
    private void startRender(Bitmap initialRenderBmp) {
        // The renderer gets the original plus two mutable ARGB_8888 copies, so it can draw into
        // them without altering the caller's bitmap.
        Bitmap bitmapCopy1 = initialRenderBmp.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmapCopy2 = initialRenderBmp.copy(Bitmap.Config.ARGB_8888, true);
        // The previous renderer is released before the new one replaces it, so the old GPU
        // resources are not left behind.
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        renderer = new ImageProcessor(initialRenderBmp, bitmapCopy1, bitmapCopy2);
        // Registers this controller for the part-one, frame and part results.
        renderer.setRenderCallback(this);
    }

    /**
     * 用来决定画哪张bitmap
     */
    private boolean isBitmapBlur(BlurType type) {
        // Only BLURBMP draws a bitmap blurred in advance on the CPU; every other type filters the
        // source bitmap on the GPU.
        switch (type) {
            case BLURBMP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Like the other setupX methods, this releases the old main group and rebuilds it from the
     * cleared mainFilterList with a filter sized to the source bitmap. The filters start at
     * strength or ratio 0 until onStrengthChanged sets them.
     */
    private void setupBlocky() {
        blurType = BlurType.BLOCKY;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        blockyFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.blur_blocky));
        mainFilterGroup.addFilter(blockyFilter);
    }

    private void setupBlur() {
        blurType = BlurType.BLUR;
        mainFilterGroup.release();
        mainFilterList.clear();
        // The group here is backed by a new list rather than mainFilterList; its radius of 1 is
        // only a placeholder, because onStrengthChanged then calls adjustBlur to rebuild it.
        ArrayList<GPUImageFilter> filterList = new ArrayList<>();
        FilterGroup blurGroup = new FilterGroup(filterList);
        blurGroup.addFilter(BlurFactory.createBlur(1));
        mainFilterGroup = blurGroup;
    }

    private void setupBlurBmp() {
        Log.i("lucablurbmp", "setupBlurBMP()");
        blurType = BlurType.BLURBMP;
        mainFilterGroup.release();
        mainFilterList.clear();
        ArrayList<GPUImageFilter> filterList = new ArrayList<>();
        FilterGroup blurBmpGroup = new FilterGroup(filterList);
        // The main group is a pass-through filter because the blur is already baked into
        // blurredBitmap; blurBmpFilter is kept outside the group and only used to produce that
        // bitmap.
        blurBmpGroup.addFilter(new GPUImageFilter());
        mainFilterGroup = blurBmpGroup;
        blurBmpFilter = new NormalLerpBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    private void setupCrystal() {
        blurType = BlurType.CRYSTALPIXEL;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        crystalFilter = new CrystalPixelFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.crystal_pixel));
        mainFilterGroup.addFilter(crystalFilter);
        // The pixelated pass is followed by an antialias pass sized to the same bitmap; the
        // hexagon and triangle setups add the same pair.
        antialiasFilter = new RatioFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.antialias));
        mainFilterGroup.addFilter(antialiasFilter);
    }

    /**
     * Recreates the second group with overlay and colour mix, then appends the same two filter
     * instances to the current main group. It must run after a setupX call, or the filters would
     * be appended to the group that call is about to release.
     */
    private void applyCurrentFilters() {
        secondFilterGroup.release();
        secondFilterList.clear();
        secondFilterGroup = new FilterGroup(secondFilterList);
        addOverlay(secondFilterGroup);
        addNormalColor(secondFilterGroup);
        addOverlay(mainFilterGroup);
        addNormalColor(mainFilterGroup);
    }

    private void setupFunhouse() {
        blurType = BlurType.FUNHOUSE;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        funhouseFilter = new FunhouseFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.funhouse));
        mainFilterGroup.addFilter(funhouseFilter);
    }

    private void setupFunhouse1() {
        blurType = BlurType.FUNHOUSE1;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        funhouse1Filter = new Funhouse1Filter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.funhouse1));
        mainFilterGroup.addFilter(funhouse1Filter);
    }

    private void setupFunhouse2() {
        blurType = BlurType.FUNHOUSE2;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);

        funhouse2Filter = new Funhouse2Filter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.funhouse2));
        mainFilterGroup.addFilter(funhouse2Filter);
    }

    private void setupGlass() {
        blurType = BlurType.GLASS;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        glassFilter = new GlassFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.glass_blur));
        mainFilterGroup.addFilter(glassFilter);
    }

    private void setupHalftone() {
        blurType = BlurType.HALFTONE;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        halftoneFilter = new HalftoneFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.halftone));
        mainFilterGroup.addFilter(halftoneFilter);
    }

    private void setupHexagon() {
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);

        blurType = BlurType.HEXAGONPIXEL;
        hexagonFilter = new HexagonPixelFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.hexagon_pixel));
        mainFilterGroup.addFilter(hexagonFilter);
        antialiasFilter = new RatioFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.antialias));
        mainFilterGroup.addFilter(antialiasFilter);
    }

    private void setupLerp() {
        blurType = BlurType.LERPBLUR;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        lerpFilter = new LerpBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        mainFilterGroup.addFilter(lerpFilter);
    }

    private void setupMotionCircle() {
        blurType = BlurType.MOTION_CIRCLE;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        // Two motion-circle shader passes run in sequence, then a RealWHFilter mixes their output
        // with the original source bitmap given as its second input.
        String circleShader0 = ShaderAssets.read(context, R.raw.motion_blur_circle0);
        String circleShader1 = ShaderAssets.read(context, R.raw.motion_blur_circle1);
        MotionCircleFilter circlePass0 = new MotionCircleFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, circleShader0);
        MotionCircleFilter circlePass1 = new MotionCircleFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, circleShader1);
        mainFilterGroup.addFilter(circlePass0);
        mainFilterGroup.addFilter(circlePass1);

        circleMotionFilter = new RealWHFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), ShaderAssets.read(context, R.raw.inner_circle_mix));
        circleMotionFilter.setInputBitmap(sourceBitmap);
        mainFilterGroup.addFilter(circleMotionFilter);
    }

    private void setupMotionH() {
        blurType = BlurType.MOTION_H;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        String fragment0 = ShaderAssets.read(context, R.raw.motion_blur_h0);
        // The same fragment source is passed for both shader arguments of the filter.
        motionHFilter = new MotionHFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, fragment0, fragment0);
        mainFilterGroup.addFilter(motionHFilter);
    }

    private void setupMotionV() {
        blurType = BlurType.MOTION_V;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        String fragment0 = ShaderAssets.read(context, R.raw.motion_blur_v0);
        motionVFilter = new MotionVFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, fragment0, fragment0);
        mainFilterGroup.addFilter(motionVFilter);
    }

    private void setupPixel() {
        blurType = BlurType.PIXEL;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        pixelFilter = new PixelFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.blur_pixel));
        mainFilterGroup.addFilter(pixelFilter);
    }

    private void setupPoint() {
        blurType = BlurType.POINT;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        pointFilter = new PointFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.point_blur));
        mainFilterGroup.addFilter(pointFilter);
    }

    private void setupScatter() {
        blurType = BlurType.SCATTER;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        scatterFilter = new ScatterFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.scatter_blur));
        mainFilterGroup.addFilter(scatterFilter);
    }

    private void setupTriangle() {
        blurType = BlurType.TRIANGLEPIXEL;
        mainFilterGroup.release();
        mainFilterList.clear();
        mainFilterGroup = new FilterGroup(mainFilterList);
        triangleFilter = new RatioFilter2(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.triangle_pixel));
        mainFilterGroup.addFilter(triangleFilter);
        antialiasFilter = new RatioFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, ShaderAssets.read(context, R.raw.antialias));
        mainFilterGroup.addFilter(antialiasFilter);
    }

    private void adjustBlocky(int value) {
        // Ratio is value × 0.000625, so 100 gives 0.0625 and 50 gives 0.03125; adjustPixel uses
        // the same scale.
        blockyFilter.setRatio(0.000625f * (float) value);
    }

    /**
     * Radius is value × 0.32 truncated: 50 gives 16, 100 gives 32, and 3 gives 0 because 0.96
     * truncates. The group is rebuilt with the overlay and colour filters re-added, since
     * replacing mainFilterGroup drops the ones applyCurrentFilters appended.
     */
    private void adjustBlur(int value) {
        ArrayList<GPUImageFilter> filterList = new ArrayList();
        FilterGroup blurGroup = new FilterGroup(filterList);
        blurGroup.addFilter(BlurFactory.createBlur((int) (((float) value) * 0.01f * 32.0f)));
        addOverlay(blurGroup);
        addNormalColor(blurGroup);
        this.mainFilterGroup = blurGroup;
    }

    private void adjustBlurBmp(int value) {
        // Intensity is value × 0.16 truncated, so 50 gives 8 and 100 gives 16; adjustLerp uses the
        // same mapping.
        this.blurBmpFilter.setIntensity((int) (((float) value) * 0.16f));
        // The calling thread waits on the latch until the worker has stored blurredBitmap, so
        // updateGpuImage always reads the result of this call. If the wait is interrupted, the
        // stack trace is printed and the previous blurredBitmap is used.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap blurBitmap = GlitchFilterHelper.applyFilter(sourceBitmap, blurBmpFilter);
                Log.i("lucablurbmp", "setupBlurBMP() filter");
                blurredBitmap = blurBitmap;
                latch.countDown();
            }
        }).start();

        try {
            Log.i("lucablurbmp", "setupBlurBMP() latch.await begin");
            latch.await();
            Log.i("lucablurbmp", "setupBlurBMP() latch.await end");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void adjustCrystal(int value) {
        // Strength is value × 0.01, for example 50 gives 0.5; the funhouse, glass, halftone, point
        // and scatter adjusters use the same scale.
        crystalFilter.setStrength(((float) value) * 0.01f);
    }

    private void adjustFunhouse(int value) {
        funhouseFilter.setStrength(((float) value) * 0.01f);
    }

    private void adjustFunhouse1(int value) {
        funhouse1Filter.setStrength(((float) value) * 0.01f);
    }

    private void adjustFunhouse2(int value) {
        funhouse2Filter.setStrength(((float) value) * 0.01f);
    }

    private void adjustGlass(int value) {
        glassFilter.setStrength(((float) value) * 0.01f);
    }

    private void adjustHalftone(int value) {
        halftoneFilter.setStrength(((float) value) * 0.01f);
    }

    private void adjustHexagon(int value) {
        // Scale is value × 0.0005, so 100 gives 0.05.
        hexagonFilter.setStrength(0.0005f * (float) value);
    }

    private void adjustLerp(int value) {
        lerpFilter.setIntensity((int) (((float) value) * 0.16f));
    }

    private void adjustMotionCircle(int value) {
        Log.i("lucabug", "adjustMotionV  i:" + value);
        // Every MotionCircleFilter pass in the main group gets value × 0.001 (50 gives 0.05),
        // while the final mix with the source gets value × 0.01 (50 gives 0.5).
        List<GPUImageFilter> filters = mainFilterGroup.getFilters();
        for (int index = 0; index < filters.size(); index++) {
            GPUImageFilter filter = filters.get(index);
            if (filter instanceof MotionCircleFilter) {
                ((MotionCircleFilter) filter).setStrength(0.001f * (float) value);
            }
        }
        circleMotionFilter.setMix((float) value * 0.01f);
    }

    private void adjustMotionH(int value) {
        // Strength is value × 0.001, so 50 gives 0.05; vertical motion uses the same scale.
        motionHFilter.setStrength(0.001f * ((float) value));
    }

    private void adjustMotionV(int value) {
        Log.i("lucabug", "adjustMotionV  i:" + value);
        motionVFilter.setStrength(0.001f * (float) value);
    }

    private void adjustPixel(int value) {
        pixelFilter.setRatio(0.000625f * ((float) value));
    }

    private void adjustPointStrength(int value) {
        pointFilter.setStrength(((float) value) * 0.01f);
    }

    private void adjustScatterStrength(int value) {
        scatterFilter.setStrength(0.01f * (float) value);
    }

    private void adjustTriangleStrength(int value) {
        // Ratio is value × 0.001, so 50 gives 0.05.
        triangleFilter.setRatio(0.001f * ((float) value));
    }

    /**
     * 如果需要修改bitmap的时候：先判断type，再判断renderScope,(renderScope用于设置需要渲染的是上部分还是下部分，还是全部)
     *
     * @param forceRestore 需要刷新的时候，比如手动切换了effect，效果可能不同
     */
    private void updateGpuImage(boolean forceRestore) {
        // With any scope other than ALL or PART2, for example NONE from the constructor, nothing
        // is drawn.
        switch (renderScope) {
            case ALL:
                Log.i("lucadraw", "updateGPUImage  curRenderType ALL");
                //判断是否需要调整bitmap
                //这里把blurredBitmap给了Renderer作为目标bitmap
                if (isBitmapBlur(blurType)) {
                    // For BLURBMP the renderer is always recreated around blurredBitmap, even
                    // without a scope change, because each strength change produces a new bitmap.
                    resetInitImage(blurredBitmap);
                } else if (shouldChangeBitmap) {
                    resetInitImage(sourceBitmap);
                }
                // Scope and loading flag are re-applied here because resetInitImage may have just
                // replaced the renderer, which would not carry the earlier settings.
                setRenderScope(ClipMode.ALL);
                setRendererActive(rendererLoading);
                //这行执行完才画图
                applyFilter(mainFilterGroup, forceRestore);
                break;
            case PART2:
                Log.i("lucadraw", "updateGPUImage  curRenderType PART2");
                Log.i("lucadraw", "updateGPUImage PART2 isShouldChangeGPUImageBmp:" + shouldChangeBitmap);
                if (shouldChangeBitmap) {
                    // partOneBitmap must already have arrived through onPartsGenerated before the
                    // first switch to PART2, since resetInitImageNoScale reads its width.
                    resetInitImage(partOneBitmap);
                }
                setRenderScope(ClipMode.PART2);
                setRendererActive(rendererLoading);
                // PART2 always draws the second group, overlay plus colour mix, never the selected
                // effect.
                applyFilter(secondFilterGroup, forceRestore);
                break;
            default:
                break;
        }
    }
}
