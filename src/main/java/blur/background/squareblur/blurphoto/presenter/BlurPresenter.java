/*
 * Drives a photo effect editor: it assembles GPU filter chains for the chosen effect, feeds an
 * input bitmap through a GlitchImageProcessor and passes finished bitmaps to the view.
 * setSourceBitmap must come first, since it builds the renderer and every setup method sizes its
 * filters from sourceBitmap. changeEffect builds the primary chain, onStrengthChanged maps the
 * slider onto its parameters, and updateGpuImage runs the chain that renderType selects. ALL runs
 * the primary chain on the source or a pre-blurred copy. PART2 runs only the mask and color stages
 * on part1Bitmap from the parts callback. Both chains hold the same mask and color filter
 * instances.
 */
package blur.background.squareblur.blurphoto.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.base.BasePresenter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeBoundsFilter;
import blur.background.squareblur.blurphoto.bodyplus.RealSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.CrystalPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeEdgeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeRoundFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeMistFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeHazeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeSwirlFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeVignetteFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowRangeFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowBlurPairFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowBlurPairLogFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterA;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterB;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterC;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterD;
import blur.background.squareblur.blurphoto.bodyplus.blur.BitmapBlurFilter;
import blur.background.squareblur.blurphoto.bodyplus.blur.LerpBlurFilter;
import blur.background.squareblur.blurphoto.contract.ResultCallbacks;
import blur.background.squareblur.blurphoto.filter.gpu.BlurBitmapUtil;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.factory.BlurFilterFactory;
import blur.background.squareblur.blurphoto.render.GlitchImageProcessor;
import blur.background.squareblur.blurphoto.mode.RenderType;
import blur.background.squareblur.blurphoto.k.BlurUtils;
import blur.background.squareblur.blurphoto.model.catalog.EffectCatalog.BlurType;
import blur.background.squareblur.blurphoto.model.res.BlurTypeRes;

import com.fast.libpic.libfuncview.util.RawResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Receives render callbacks itself: createRenderer registers this presenter as the processor's
 * result listener, so the three callbacks at the end are where rendered output reaches the view.
 */
public class BlurPresenter extends BasePresenter<ResultCallbacks.ResultListener> implements GlitchImageProcessor.ProcessResultListener {
    private Context context;
    private Bitmap sourceBitmap;//原始的图
    private Bitmap part1Bitmap;//渲染结果的第一部分
    private Bitmap part2Bitmap;//渲染结果的第二部分
    private Bitmap blurredBitmap;//模糊过的bitmap
    /**
     * Presenter-side effect kind, set by each setup method. onStrengthChanged switches on it to
     * pick the adjust method, and updateGpuImage checks it to decide whether the pre-blurred
     * bitmap is the input.
     */
    private BlurEffect effectType;
    /**
     * Last catalog type accepted by changeEffect. A request for the same type returns early, and
     * null means no effect has been chosen yet.
     */
    private BlurType currentEffectStyle;
    /**
     * Replaced by a new instance in createRenderer whenever the input bitmap changes, so settings
     * held by the old one (render type, enabled flag) must be applied again, as setInitBitmap
     * does.
     */
    private GlitchImageProcessor renderer;//bitmap渲染者

    //滤镜：模糊滤镜
    private ArrayList<GPUImageFilter> primaryFilters = new ArrayList<>();
    //滤镜：遮罩与上色滤镜
    private ArrayList<GPUImageFilter> secondaryFilters = new ArrayList<>();
    /**
     * Chain run in ALL mode. Setup methods and applyBlurRadius assign a new group here, so code
     * must read this field again rather than keep an older reference.
     */
    private FilterGroup primaryFilterGroup;
    /**
     * Chain run in PART2 mode; rebuildSecondaryChain recreates it holding only the shared mask and
     * color stages.
     */
    private FilterGroup secondaryFilterGroup;
    private BitmapBlurFilter bitmapBlurFilter;
    private LerpBlurFilter lerpBlurFilter;
    /**
     * Effect stages are kept as fields so the matching adjust method can change their parameters
     * directly. Each is created by its setup method, so an adjust method depends on that setup
     * having run first; until then the field is null.
     */
    private GlowBlurPairFilter motionHFilter;
    private GlowBlurPairLogFilter motionVFilter;
    private RealSizeFilter motionCircleMixFilter;
    private RatioRealWHFilterA pixelFilter;
    private RatioSizeBoundsFilter blockyFilter;
    private RatioRealWHFilterD trianglePixelFilter;
    private RatioSizeVignetteFilter hexagonPixelFilter;
    private CrystalPixelFilter crystalPixelFilter;
    private RatioRealWHFilterC scatterFilter;
    private RatioSizeHazeFilter glassFilter;
    private RatioRealWHFilterB pointFilter;
    private RatioSizeMistFilter funhouseFilter;
    private RatioSizeEdgeFilter funhouse1Filter;
    private RatioSizeRoundFilter funhouse2Filter;
    private RatioSizeSwirlFilter halftoneFilter;
    /**
     * Shared by the triangle, hexagon and crystal setups. Each of them replaces it with a new
     * instance appended after its own pixel stage.
     */
    private RatioSizeFilter antialiasFilter;
    //滤镜：遮罩叠加滤镜
    private BrightnessFilter maskBlendFilter;
    //滤镜：普通上色滤镜
    private RatioColorFilter normalColorFilter;


    /**
     * Last slider value. changeEffect passes it back into onStrengthChanged so a newly chosen
     * effect opens at the current strength. The default of 50 is the same value resetToDefault
     * applies.
     */
    private int blurStrength = 50;
    /**
     * While true, changeEffect ignores every request.
     */
    private boolean isLocked = false;
    private CopyOnWriteArrayList<String> colorList = new CopyOnWriteArrayList<>();
    /**
     * Selects the chain in updateGpuImage: NONE renders nothing, ALL runs the primary chain and
     * PART2 runs the secondary chain. A switch between ALL and PART2 is what sets
     * shouldChangeBitmap.
     */
    private RenderType renderType = RenderType.NONE;
    private boolean isDirty = false;
    /**
     * When true, the next updateGpuImage rebuilds the renderer on a new input bitmap before
     * rendering. It is set on effect changes and on the first call after renderType flips between
     * ALL and PART2, and cleared for repeated calls in the same mode.
     */
    private boolean shouldChangeBitmap = false;
    /**
     * Copy of the flag last passed to setRendererEnabled, kept so that setInitBitmap can restore
     * it on a replacement renderer.
     */
    private boolean rendererEnabled = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each group starts out wrapping its own list; the setup methods later swap in fresh groups.
     */
    public BlurPresenter(Context context) {
        this.context = context;
        primaryFilterGroup = new FilterGroup(primaryFilters);
        secondaryFilterGroup = new FilterGroup(secondaryFilters);
    }

    /**
     * 恢复到初始状态
     */
    public void resetToDefault() {
        // Builds the one-stage blur chain first, so effectType is already BLUR when
        // applyBlurRadius and updateGpuImage read it.
        setupBlur();
        currentEffectStyle = BlurType.BLUR;
        // Forces updateGpuImage to rebuild the renderer on sourceBitmap, so sourceBitmap must
        // already be set.
        shouldChangeBitmap = true;
        rebuildSecondaryChain();
        this.renderType = RenderType.ALL;
        setLoading(false);
        // The radius is (int)(50 * 0.01 * 32) = 16. This replaces the chain built above with one
        // that already includes the mask and color stages.
        applyBlurRadius(50);
        // true installs the new chain on the renderer even when it compares equal to the current
        // filter.
        updateGpuImage(true);
    }

    /**
     * 设置源位图
     *
     * @param sourceBitmap
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        // Stored before the renderer is built, because the setup methods later read its width and
        // height.
        this.sourceBitmap = sourceBitmap;
        updateColorList(this.sourceBitmap);
        // Builds a fresh renderer on this bitmap; a null bitmap fails inside resetInitImage at
        // getWidth.
        resetInitImage(this.sourceBitmap);
    }

    /**
     * 改变效果
     *
     * @param blurTypeRes 效果类型资源
     */
    public void changeEffect(BlurTypeRes blurTypeRes) {
        if (isLocked) {
            return;
        }
        // On the first call the type is simply recorded and the method continues. After that,
        // choosing the type already shown returns without rebuilding anything.
        if (currentEffectStyle == null) {
            currentEffectStyle = blurTypeRes.getBlurType();
        } else if (currentEffectStyle == blurTypeRes.getBlurType()) {
            return;
        }
        currentEffectStyle = blurTypeRes.getBlurType();
        // setLoading(false) turns the renderer off and hides the indicator. Only the cases below
        // that call setLoading(true) turn both back on; the other effects leave both off.
        setLoading(false);
        // With renderType ALL and this flag set, the render triggered at the end rebuilds the
        // renderer on the source image for the new chain.
        shouldChangeBitmap = true;
        this.renderType = RenderType.ALL;
        Log.i("lucablurbmp", "changeBlurEffect switch");
        // Each case destroys the previous primary chain and builds the one for the chosen effect;
        // effectType is assigned inside the setup method, not here.
        switch (blurTypeRes.getBlurType()) {
            case BLUR:
                setLoading(true);
                setupBlur();
                break;
            case BLURBMP:
                setLoading(true);
                setupBlurBmp();
                break;
            case LERPBLUR:
                setLoading(true);
                setupLerpBlur();
                break;
            case MOTION_H:
                setLoading(true);
                setupMotionH();
                break;
            case MOTION_V:
                setLoading(true);
                setupMotionV();
                break;
            case MOTION_CIRCLE:
                setLoading(true);
                setupMotionCircle();
                break;
            case PIXEL:
                setupPixel();
                break;
            case BLOCKY:
                setupBlocky();
                break;
            case TRIANGLEPIXEL:
                setupTrianglePixel();
                break;
            case HEXAGONPIXEL:
                setupHexagonPixel();
                break;
            case CRYSTALPIXEL:
                setupCrystalPixel();
                break;
            case SCATTER:
                setupScatter();
                break;
            case GLASS:
                setLoading(true);
                setupGlass();
                break;
            case POINT:
                setupPoint();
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
        }
        Log.i("lucablurbmp", "changeBlurEffect switch end");
        // Must follow the setup call, because it appends the shared mask and color stages to the
        // freshly built primary group as well as rebuilding the secondary one.
        rebuildSecondaryChain();
        // isHolding true keeps the renderType and shouldChangeBitmap values just set. The stored
        // strength is applied to the new chain, and the chain is rendered on the source image.
        onStrengthChanged(blurStrength, true);
    }

    /**
     * 重建次级滤镜链表
     */
    private void rebuildSecondaryChain() {
        // Destroys the old group before clearing its list, then wraps the same list in a new
        // group.
        secondaryFilterGroup.destroy();
        secondaryFilters.clear();
        secondaryFilterGroup = new FilterGroup(secondaryFilters);
        // Mask is added before color in both groups, the same order applyBlurRadius uses.
        addMaskBlendFilter(secondaryFilterGroup);
        addNormalColorFilter(secondaryFilterGroup);
        // The same two filter objects are added to the primary group too, so each instance sits in
        // both groups at once and a single setter call affects both chains.
        addMaskBlendFilter(primaryFilterGroup);
        addNormalColorFilter(primaryFilterGroup);
    }

    /**
     * Starts the plain blur with a radius-1 blur stage in a group built on a new list. The BLUR
     * branch of onStrengthChanged later replaces the whole group through applyBlurRadius.
     */
    private void setupBlur() {
        effectType = BlurEffect.BLUR;
        primaryFilterGroup.destroy();
        primaryFilters.clear();
        ArrayList<GPUImageFilter> blurFilters = new ArrayList<>();
        FilterGroup filterGroup = new FilterGroup(blurFilters);
        filterGroup.addFilter(BlurFilterFactory.createBlurFilter(1));
        primaryFilterGroup = filterGroup;
    }

    /**
     * The GPU chain here is only a plain GPUImageFilter. The blurring is done by bitmapBlurFilter
     * through BlurBitmapUtil in adjustBlurBmp, and updateGpuImage feeds that result in as the
     * input bitmap.
     */
    private void setupBlurBmp() {
        Log.i("lucablurbmp", "setupBlurBMP()");
        effectType = BlurEffect.BLURBMP;
        primaryFilterGroup.destroy();
        primaryFilters.clear();
        ArrayList<GPUImageFilter> blurFilters = new ArrayList<>();
        FilterGroup filterGroup = new FilterGroup(blurFilters);
        filterGroup.addFilter(new GPUImageFilter());
        primaryFilterGroup = filterGroup;
        // sourceBitmap must be non-null here; its width and height size the filter.
        bitmapBlurFilter = new BitmapBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    /**
     * Builds a one-stage chain. Its intensity is set later by adjustLerpBlur, not at construction.
     */
    private void setupLerpBlur() {
        effectType = BlurEffect.LERPBLUR;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            lerpBlurFilter = new LerpBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            primaryFilterGroup.addFilter(lerpBlurFilter);
        }
    }

    private void setupMotionH() {
        effectType = BlurEffect.MOTION_H;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            // readRawText returns the text of the raw resource, and the same text is passed for
            // both source arguments of the pair filter. The glow range starts at 0 until
            // adjustMotionH sets it.
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.motion_blur_h0);
            motionHFilter = new GlowBlurPairFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath, filterSupportPath);
            primaryFilterGroup.addFilter(motionHFilter);
        }
    }

    private void setupMotionV() {
        effectType = BlurEffect.MOTION_V;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            // Same construction as the horizontal case, but with the vertical raw resource and the
            // Log variant of the pair filter.
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.motion_blur_v0);
            motionVFilter = new GlowBlurPairLogFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath, filterSupportPath);
            primaryFilterGroup.addFilter(motionVFilter);
        }
    }

    /**
     * Builds three stages: two GlowRangeFilter passes, each from its own raw resource, then a
     * RealSizeFilter mix stage.
     */
    private void setupMotionCircle() {
        effectType = BlurEffect.MOTION_CIRCLE;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.motion_blur_circle0);
            String filterSupportPath2 = RawResourceUtil.readRawText(context, R.raw.motion_blur_circle1);
            GlowRangeFilter motionCircle0Filter = new GlowRangeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            GlowRangeFilter motionCircle1Filter = new GlowRangeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath2);
            primaryFilterGroup.addFilter(motionCircle0Filter);
            primaryFilterGroup.addFilter(motionCircle1Filter);
            String filterMixSupportPath = RawResourceUtil.readRawText(context, R.raw.inner_circle_mix);
            motionCircleMixFilter = new RealSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), filterMixSupportPath);
            // The mix stage also receives the source bitmap itself; adjustMotionCircle later sets
            // its mix strength.
            motionCircleMixFilter.setBitmap(sourceBitmap);
            primaryFilterGroup.addFilter(motionCircleMixFilter);
        }
    }

    /**
     * Builds a single stage from the blur_pixel raw resource, with ratio 0 until adjustPixel sets
     * it.
     */
    private void setupPixel() {
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            effectType = BlurEffect.PIXEL;
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.blur_pixel);
            pixelFilter = new RatioRealWHFilterA(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(pixelFilter);
        }
    }

    /**
     * Builds a single stage from the blur_blocky raw resource; adjustBlocky uses the same scale as
     * adjustPixel.
     */
    private void setupBlocky() {
        effectType = BlurEffect.BLOCKY;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.blur_blocky);
            blockyFilter = new RatioSizeBoundsFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(blockyFilter);
        }
    }

    /**
     * Puts the pixel stage first and the antialias stage after it. Only the first is driven by the
     * slider; the antialias stage keeps the ratio 0 given at construction.
     */
    private void setupTrianglePixel() {
        effectType = BlurEffect.TRIANGLEPIXEL;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.triangle_pixel);
            trianglePixelFilter = new RatioRealWHFilterD(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(trianglePixelFilter);

            String antialiasPath = RawResourceUtil.readRawText(context, R.raw.antialias);
            antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, antialiasPath);
            primaryFilterGroup.addFilter(antialiasFilter);
        }
    }

    /**
     * Same two-stage layout as setupTrianglePixel, with the hexagon stage ahead of the antialias
     * stage.
     */
    private void setupHexagonPixel() {
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            effectType = BlurEffect.HEXAGONPIXEL;
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.hexagon_pixel);
            hexagonPixelFilter = new RatioSizeVignetteFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(hexagonPixelFilter);

            String antialiasPath = RawResourceUtil.readRawText(context, R.raw.antialias);
            antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, antialiasPath);
            primaryFilterGroup.addFilter(antialiasFilter);
        }
    }

    /**
     * Same two-stage layout as setupTrianglePixel, with the crystal stage ahead of the antialias
     * stage.
     */
    private void setupCrystalPixel() {
        effectType = BlurEffect.CRYSTALPIXEL;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.crystal_pixel);
            crystalPixelFilter = new CrystalPixelFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(crystalPixelFilter);

            String antialiasPath = RawResourceUtil.readRawText(context, R.raw.antialias);
            antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, antialiasPath);
            primaryFilterGroup.addFilter(antialiasFilter);
        }
    }

    /**
     * Builds a single stage from the scatter_blur raw resource, scaled by adjustScatter.
     */
    private void setupScatter() {
        effectType = BlurEffect.SCATTER;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.scatter_blur);
            scatterFilter = new RatioRealWHFilterC(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(scatterFilter);
        }
    }

    /**
     * Builds a single stage from the glass_blur raw resource. GLASS is the one non-blur effect
     * that also switches the indicator and renderer on.
     */
    private void setupGlass() {
        effectType = BlurEffect.GLASS;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.glass_blur);
            glassFilter = new RatioSizeHazeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(glassFilter);
        }
    }

    /**
     * Builds a single stage from the point_blur raw resource, scaled by adjustPoint.
     */
    private void setupPoint() {
        effectType = BlurEffect.POINT;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.point_blur);
            pointFilter = new RatioRealWHFilterB(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(pointFilter);
        }
    }

    /**
     * Builds a single stage from the funhouse raw resource, scaled by adjustFunhouse.
     */
    private void setupFunhouse() {
        effectType = BlurEffect.FUNHOUSE;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.funhouse);
            funhouseFilter = new RatioSizeMistFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(funhouseFilter);
        }
    }

    /**
     * Builds a single stage from the funhouse1 raw resource, scaled by adjustFunhouse1.
     */
    private void setupFunhouse1() {
        effectType = BlurEffect.FUNHOUSE1;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.funhouse1);
            funhouse1Filter = new RatioSizeEdgeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(funhouse1Filter);
        }
    }

    /**
     * Builds a single stage from the funhouse2 raw resource, scaled by adjustFunhouse2.
     */
    private void setupFunhouse2() {
        effectType = BlurEffect.FUNHOUSE2;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.funhouse2);
            funhouse2Filter = new RatioSizeRoundFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(funhouse2Filter);
        }
    }

    /**
     * Builds a single stage from the halftone raw resource, scaled by adjustHalftone.
     */
    private void setupHalftone() {
        effectType = BlurEffect.HALFTONE;
        {
            primaryFilterGroup.destroy();
            primaryFilters.clear();
            primaryFilterGroup = new FilterGroup(primaryFilters);
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.halftone);
            halftoneFilter = new RatioSizeSwirlFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0, filterSupportPath);
            primaryFilterGroup.addFilter(halftoneFilter);
        }
    }

    /**
     * 根据十六进制字符串颜色进行上色
     *
     * @param color 十六进制颜色字符串
     */
    public void setColorFromHex(String color) {
        // Hides the indicator through the view directly. Unlike setLoading, this leaves the
        // renderer's enabled flag as it was.
        view.setLoadingVisible(false);
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        int intColor = Color.parseColor(color);
        if (normalColorFilter != null) {
            // Normalises each channel to 0..1 in RGBA order. For example, "#FF8000" gives {1.0,
            // about 0.502, 0.0, 1.0}, because parseColor sets alpha to 255 when it is omitted.
            float[] resCl = {Color.red(intColor) / 255f, Color.green(intColor) / 255f, Color.blue(intColor) / 255f, Color.alpha(intColor) / 255f};
            normalColorFilter.setInColor(resCl);
        }
        // The first PART2 change after an ALL render rebuilds the renderer on part1Bitmap. Later
        // color or mask changes keep that renderer and only run the secondary chain again.
        if (renderType != RenderType.PART2) {
            renderType = RenderType.PART2;
            shouldChangeBitmap = true;
        } else {
            shouldChangeBitmap = false;
        }
        updateGpuImage(false);
    }

    /**
     * 遮罩的强度调节
     *
     * @param progress 强度值
     */
    public void setMaskStrength(int progress) {
        if (view != null) {
            setLoading(false);
        }
        if (maskBlendFilter != null) {
            // The slider value is scaled by 0.001, so 500 becomes a strength of 0.5. Nothing
            // happens until addMaskBlendFilter has created the filter.
            maskBlendFilter.setStrength(progress * 0.001f);
            if (renderType != RenderType.PART2) {
                renderType = RenderType.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * 颜色强度
     *
     * @param progress 强度值
     */
    public void setColorStrength(int progress) {
        if (view != null) {
            setLoading(false);
        }
        if (normalColorFilter != null) {
            // The ratio is half of progress/100: 50 gives 0.25, the same ratio
            // addNormalColorFilter uses at creation, and 100 gives 0.5.
            float theRatio = progress * 0.01f * 0.5f;
            normalColorFilter.setRatio(theRatio);
            if (renderType != RenderType.PART2) {
                renderType = RenderType.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * 模糊强度滑块的值发生变化时
     *
     * @param strength 强度
     */
    public void onStrengthChanged(int strength, boolean isHolding) {
        Log.i("lucatseekbar", "onStrengthProgressChanged:" + strength);
        Log.i("lucathread", "onStrengthProgressChanged start thread:" + Thread.currentThread().getName());
        this.blurStrength = strength;
        //当模糊强度小于3时，直接显示原图
        if (strength < 3) {
            setLoading(false);
            view.showBitmap(sourceBitmap);
            return;
        }
        // Only the BLUR and BLURBMP branches leave this true, which forces the chain onto the
        // renderer. The other branches change filters that are already installed, so renderFilter
        // just processes again when the group is the same object.
        boolean shouldClearRadius = true;
        // When isHolding is false, the mode returns to ALL, and the renderer is rebuilt on the
        // source only if the mode was something else before, such as PART2 after a color change.
        if (!isHolding) {
            if (renderType != RenderType.ALL) {
                renderType = RenderType.ALL;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
        }
        // Resets the renderer and indicator to off; the branches that call setLoading(true) switch
        // both back on for this render.
        setLoading(false);
        switch (effectType) {
            case BLUR:
                setLoading(true);
                applyBlurRadius(strength);
                break;
            case BLURBMP:
                setLoading(true);
                adjustBlurBmp(strength);
                break;
            case LERPBLUR:
                setLoading(true);
                shouldClearRadius = false;
                adjustLerpBlur(strength);
                break;
            case MOTION_H:
                setLoading(true);
                shouldClearRadius = false;
                adjustMotionH(strength);
                break;
            case MOTION_V:
                setLoading(true);
                shouldClearRadius = false;
                adjustMotionV(strength);
                break;
            case MOTION_CIRCLE:
                setLoading(true);
                shouldClearRadius = false;
                adjustMotionCircle(strength);
                break;
            case PIXEL:
                shouldClearRadius = false;
                adjustPixel(strength);
                break;
            case BLOCKY:
                shouldClearRadius = false;
                adjustBlocky(strength);
                break;
            case TRIANGLEPIXEL:
                shouldClearRadius = false;
                adjustTrianglePixel(strength);
                break;
            case HEXAGONPIXEL:
                shouldClearRadius = false;
                adjustHexagonPixel(strength);
                break;
            case CRYSTALPIXEL:
                shouldClearRadius = false;
                adjustCrystalPixel(strength);
                break;
            case SCATTER:
                shouldClearRadius = false;
                adjustScatter(strength);
                break;
            case GLASS:
                setLoading(true);
                shouldClearRadius = false;
                adjustGlass(strength);
                break;
            case POINT:
                shouldClearRadius = false;
                adjustPoint(strength);
                break;
            case FUNHOUSE:
                shouldClearRadius = false;
                adjustFunhouse(strength);
                break;
            case FUNHOUSE1:
                shouldClearRadius = false;
                adjustFunhouse1(strength);
                break;
            case FUNHOUSE2:
                shouldClearRadius = false;
                adjustFunhouse2(strength);
                break;
            case HALFTONE:
                shouldClearRadius = false;
                adjustHalftone(strength);
                break;
            default:
                shouldClearRadius = false;
                break;
        }
        updateGpuImage(shouldClearRadius);
        Log.i("lucathread", "onStrengthProgressChanged end");
    }

    /**
     * 根据当前选择的效果更新GPU
     *
     * @param clearRadius 是否强制重新设置滤镜
     */
    private void updateGpuImage(boolean clearRadius) {
        // Assumes renderType was set by the caller. setRenderType then pushes it to the renderer
        // before any rebuild, so setInitBitmap can re-apply it to the new instance.
        switch (renderType) {
            case NONE:
                break;
            case ALL:
                Log.i("lucadraw", "updateGPUImage  curRenderType ALL");
                setRenderType(RenderType.ALL);
                // For BLURBMP the input changes with every strength, so the renderer is rebuilt on
                // blurredBitmap on each call. Other effects rebuild on sourceBitmap only when
                // shouldChangeBitmap is set.
                if (usesBlurBitmap(effectType)) {
                    setInitBitmap(blurredBitmap);
                } else if (shouldChangeBitmap) {
                    setInitBitmap(sourceBitmap);
                }
                renderFilter(primaryFilterGroup, clearRadius);
                break;
            case PART2:
                Log.i("lucadraw", "updateGPUImage  curRenderType PART2");
                setRenderType(RenderType.PART2);
                Log.i("lucadraw", "updateGPUImage PART2 isShouldChangeGPUImageBmp:" + shouldChangeBitmap);
                // part1Bitmap comes from onRenderPartsFinish. Until a parts render has finished it
                // is null, and a rebuild on it fails at getWidth in resetInitImage.
                if (shouldChangeBitmap) {
                    setInitBitmap(part1Bitmap);
                }
                renderFilter(secondaryFilterGroup, clearRadius);
                break;
            default:
                break;
        }
    }

    /**
     * Only BLURBMP takes its input from blurredBitmap instead of sourceBitmap.
     */
    private boolean usesBlurBitmap(BlurEffect type) {
        switch (type) {
            case BLURBMP:
                return true;
            default:
                return false;
        }
    }

    private void applyBlurRadius(int strength) {
        ArrayList<GPUImageFilter> blurFilters = new ArrayList<>();
        FilterGroup filterGroup = new FilterGroup(blurFilters);
        // Maps 0..100 onto 0..32 and truncates: 50 gives 16, 100 gives 32, and 4 gives 1.
        int radius = (int) (strength * 0.01f * 32.0f);
        filterGroup.addFilter(BlurFilterFactory.createBlurFilter(radius));
        addMaskBlendFilter(filterGroup);
        addNormalColorFilter(filterGroup);
        // A new group is built on every call, carrying the shared mask and color stages, and it
        // becomes the primary chain that updateGpuImage then installs.
        primaryFilterGroup = filterGroup;
    }

    private void adjustBlurBmp(int strength) {
        // Uses 0.16 per step, truncated: 50 gives 8 and 100 gives 16.
        int radius = (int) (strength * 0.16f);
        bitmapBlurFilter.setRadius(radius);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The filtering runs on a new thread while this thread waits on the latch. blurredBitmap
        // is therefore assigned before updateGpuImage reads it, and the caller stays blocked for
        // the whole pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap blurBitmap = BlurBitmapUtil.filterBitmap(sourceBitmap, bitmapBlurFilter);
                Log.i("lucablurbmp", "setupBlurBMP() filter");
                blurredBitmap = blurBitmap;
                countDownLatch.countDown();
            }
        }).start();
        try {
            Log.i("lucablurbmp", "setupBlurBMP() latch.await begin");
            countDownLatch.await();
            Log.i("lucablurbmp", "setupBlurBMP() latch.await end");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void adjustLerpBlur(int strength) {
        // Uses the same 0.16 scaling as adjustBlurBmp, passed as an integer intensity: 50 gives 8.
        int radius = (int) (strength * 0.16f);
        lerpBlurFilter.setIntensity(radius);
    }

    private void adjustMotionH(int progress) {
        // Uses 0.001 per step: 50 gives 0.05 and 100 gives 0.1.
        motionHFilter.setGlowRange(progress * 0.001f);
    }

    private void adjustMotionV(int progress) {
        Log.i("lucabug", "adjustMotionV  i:" + progress);
        // Uses the same 0.001 scaling as the horizontal motion blur.
        motionVFilter.setGlowRange(progress * 0.001f);
    }

    private void adjustMotionCircle(int progress) {
        Log.i("lucabug", "adjustMotionV  i:" + progress);
        // Walks every stage and sets the same glow range on both GlowRangeFilter passes. The mask
        // and color stages appended by rebuildSecondaryChain fail the instanceof check and are
        // skipped.
        List<GPUImageFilter> filters = primaryFilterGroup.getFilters();
        for (int j = 0; j < filters.size(); j++) {
            GPUImageFilter f = filters.get(j);
            if (f instanceof GlowRangeFilter) {
                ((GlowRangeFilter) f).setGlowRange(progress * 0.001f);
            }
        }
        // The mix strength is progress/100, so 50 gives 0.5 while the glow range gets 0.05.
        motionCircleMixFilter.setMixStrength(progress * 0.01f);
    }

    private void adjustPixel(int progress) {
        // Uses 0.000625 per step: 100 gives 0.0625 and 50 gives 0.03125.
        pixelFilter.setRatio(progress * 0.000625f);
    }

    private void adjustBlocky(int progress) {
        blockyFilter.setRatio(progress * 0.000625f);
    }

    private void adjustTrianglePixel(int progress) {
        // Uses 0.001 per step, so 100 gives 0.1.
        trianglePixelFilter.setRatio(0.001f * progress);
    }

    private void adjustHexagonPixel(int progress) {
        // Uses 0.0005 per step, so 100 gives 0.05.
        hexagonPixelFilter.setRatio(progress * 0.0005f);
    }

    private void adjustCrystalPixel(int progress) {
        // The ratio is progress/100, as in the scatter, glass, point, funhouse and halftone
        // adjusters: 50 gives 0.5.
        crystalPixelFilter.setRatio(0.01f * progress);
    }

    private void adjustScatter(int progress) {
        scatterFilter.setRatio(progress * 0.01f);
    }

    private void adjustGlass(int progress) {
        glassFilter.setRatio(progress * 0.01f);
    }

    private void adjustPoint(int progress) {
        pointFilter.setRatio(0.01f * progress);
    }

    private void adjustFunhouse(int progress) {
        funhouseFilter.setRatio(0.01f * progress);
    }

    private void adjustFunhouse1(int progress) {
        funhouse1Filter.setRatio(0.01f * progress);
    }

    private void adjustFunhouse2(int progress) {
        funhouse2Filter.setRatio(0.01f * progress);
    }

    private void adjustHalftone(int progress) {
        halftoneFilter.setRatio(0.01f * progress);
    }

    /**
     * 向滤镜组添加遮罩叠加滤镜
     */
    public void addMaskBlendFilter(FilterGroup filterGroup) {
        // Created once and then shared: every group passed here receives the same
        // BrightnessFilter, which is marked active again each time.
        if (maskBlendFilter == null) {
            maskBlendFilter = new BrightnessFilter();
        }
        maskBlendFilter.setActive(true);
        filterGroup.addFilter(maskBlendFilter);
    }

    /**
     * 向滤镜组添加上色滤镜
     */
    public void addNormalColorFilter(FilterGroup filterGroup) {
        // Reads the normal_color raw resource only on first use. The filter starts at ratio 0.25
        // and is then shared by every group passed in.
        if (normalColorFilter == null) {
            String filterSupportPath = RawResourceUtil.readRawText(context, R.raw.normal_color);
            normalColorFilter = new RatioColorFilter(0.25f, filterSupportPath);
        }
        filterGroup.addFilter(normalColorFilter);
    }

    public void setRenderType(RenderType type) {
        // Stored even without a renderer, so a later setInitBitmap can apply it to the new one.
        this.renderType = type;
        if (renderer != null) {
            renderer.setEffect(type);
        }
    }

    /**
     * 设置（原始图+滤镜图）的结果，用于遮罩叠加
     *
     * @param part1 part1特殊位图
     * @param part2 part2特殊位图
     */
    public void setPartBitmaps(Bitmap part1, Bitmap part2) {
        // part1 becomes the input for later PART2 renders.
        this.part1Bitmap = part1;
        this.part2Bitmap = part2;
    }

    public void updateColorList(Bitmap orginBmp) {
        if (colorList != null) {
            // Clears and then refills the shared list. CopyOnWriteArrayList iterators work on a
            // snapshot, so a caller iterating the list from getColorList does not see the clear
            // and refill part-way.
            colorList.clear();
        }
        BlurUtils.collectColors(orginBmp, colorList);
    }

    public CopyOnWriteArrayList<String> getColorList() {
        // Returns the live list rather than a copy; its contents change whenever a new source
        // bitmap is set.
        return this.colorList;
    }

    public void release() {
        if (renderer != null) {
            // Releases the current renderer if there is one; the field keeps its reference
            // afterwards.
            renderer.release();
        }
    }

    public void setRendererEnabled(boolean flag) {
        rendererEnabled = flag;
        if (renderer != null) {
            // Forwards the flag to the renderer now, while the stored copy covers renderers
            // created later.
            renderer.setEffectEnabled(flag);
        }
    }

    public void resetInitImage(Bitmap bmp) {
        // Logs the size and builds a new renderer on bmp; a null bmp fails at getWidth.
        Log.e("luca", "resetInitImage not shouldScale  oriBitmap w:" + bmp.getWidth() + "  h:" + bmp.getHeight());
        createRenderer(bmp);
    }

    /**
     * 通过originBitmap创建renderer
     *
     * @param originBitmap 原始图片
     */
    private void createRenderer(Bitmap originBitmap) {
        // The two mutable ARGB_8888 copies are made before the old renderer is released, and the
        // new processor receives the original bitmap plus both copies.
        Bitmap originBitmap2 = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap originBitmap3 = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        renderer = new GlitchImageProcessor(originBitmap, originBitmap2, originBitmap3);
        // Registering this presenter routes render start, finish and parts results back into the
        // callbacks below.
        renderer.setResultListener(this);
    }

    public void renderFilter(GPUImageFilter filter, boolean forceSetFilter) {
        // A null filter is replaced by a pass-through GPUImageFilter, so the renderer always has a
        // stage to run.
        if (filter == null) {
            filter = new GPUImageFilter();
        }
        if (renderer != null) {
            // The filter is only reinstalled when forced or when it is a different object from the
            // current one. process() runs in both branches, so a changed parameter on an installed
            // filter is picked up by processing again.
            if (forceSetFilter || renderer.getFilter() != filter) {
                renderer.setFilter(filter);
                renderer.process();
            } else {
                renderer.process();
            }
        }
    }

    /**
     * 设置当前加载状态
     *
     * @param flag true为显示，false为不显示
     */
    public void setLoading(boolean flag) {
        // The renderer's enabled flag and the loading indicator move together here; the view must
        // already be attached.
        setRendererEnabled(flag);
        view.setLoadingVisible(flag);
    }

    /**
     * Setting an input bitmap replaces the whole renderer. The effect type and enabled flag are
     * re-applied to the new renderer here.
     */
    public void setInitBitmap(Bitmap bmp) {
        resetInitImage(bmp);
        // updateGpuImage has already set renderType before calling this, so these two lines push
        // the current values onto the renderer just created.
        setRenderType(renderType);
        setRendererEnabled(rendererEnabled);
    }

    @Override
    public void onRenderStart() {
        // Forwards the processor's start event to the view as a progress display.
        view.showProgress();
    }

    @Override
    public void onRenderFinish(Bitmap result) {
        // Shows a single finished result and then hides the progress display.
        view.showBitmap(result);
        view.hideProgress();
        Log.i("lucashape", "onRenderFinish(Bitmap result)");
    }

    @Override
    public void onRenderPartsFinish(Bitmap partBitmap1, Bitmap partBitmap2) {
        // Stores the parts first, so a later PART2 render can rebuild the renderer on part1. Only
        // the second part is shown.
        setPartBitmaps(partBitmap1, partBitmap2);
        view.showBitmap(partBitmap2);
        view.hideProgress();
        Log.i("lucashape", "onRenderFinish(Bitmap part1, Bitmap part2)");
    }

    /**
     * The presenter's own effect kinds, one for each catalog type handled in changeEffect.
     * effectType holds one of them and selects the adjust branch in onStrengthChanged.
     */
    public enum BlurEffect {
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
        HALFTONE
    }
}
