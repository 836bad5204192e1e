/*
 * Turns a chosen effect and a slider value into a GPU filter chain for a single source bitmap, and
 * tells the view which chain and base bitmap to draw. changeBlurEffect calls a setup method that
 * replaces filterGroup, then rebuildFilters appends the shared tint, color and paint-mask filters,
 * then setEffectStrength maps the slider value onto the active effect filter and calls
 * updateGpuImage. Brush strokes go to a FeatherMaskDrawer whose onDrawn callback feeds the mask
 * into the paint-mask filter and switches to the mask-only PART2 chain. cropResultBitmap reuses
 * the current chain at export size. setSourceImage has to run first, because changeBlurEffect and
 * most setups do nothing without a source bitmap.
 */
package app.blur.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.base.BasePresenter;
import blur.background.squareblur.blurphoto.baseutils.task.bitmap.BitmapLoader;
import blur.background.squareblur.blurphoto.bodyplus.CrystalPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse1Filter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse2Filter;
import blur.background.squareblur.blurphoto.bodyplus.FunhouseFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlassFilter;
import blur.background.squareblur.blurphoto.bodyplus.HalftoneFilter;
import blur.background.squareblur.blurphoto.bodyplus.HexagonPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionCircleFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionHFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionVFilter;
import blur.background.squareblur.blurphoto.bodyplus.NormalColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.PaintMaskFilter;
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
import blur.background.squareblur.blurphoto.filter.gpu.father.MaskedFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blur.BlurFactory;
import blur.background.squareblur.blurphoto.model.res.EffectRes2;
import blur.background.squareblur.blurphoto.view.BlurBrushView;

import model.catalog.BlurEffectCatalog;

import editor.view.EditorView;
import app.mode.ClipMode;
import app.common.ColorUtils;
import app.common.FeatherMaskDrawer;

import common.lib.gl.util.res.ShaderAssets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

// presenter for the blur effect page: builds the GPU filter chains and hands them to the view
public class BlurEffectPresenter extends BasePresenter<EditorView> implements FeatherMaskDrawer.DrawCallback {
    /**
     * Last catalog type accepted by changeBlurEffect, compared against each new request so that
     * choosing the same effect again is ignored.
     */
    private BlurEffectCatalog.EffectType blurType;
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap; // sourceBitmap rendered through blurFilter
    /**
     * ALL draws filterGroup, PART2 draws partialGroup over cachedBitmap, and NONE, the starting
     * value, makes updateGpuImage draw nothing.
     */
    private ClipMode renderType;
    private Context context;
    private FeatherMaskDrawer brushHelper; // mask brush
    /**
     * Full chain: an effect pass first, with the tint, color and paint-mask filters at its end
     * once rebuildFilters or applyBlurRadius has run.
     */
    private FilterGroup filterGroup;
    /**
     * Backing list for partialGroup, which holds only the tint, color and paint-mask filters and
     * no effect pass.
     */
    private ArrayList<GPUImageFilter> partialFilterList;
    private FilterGroup partialGroup;
    /**
     * Last slider value for whichever effect is active, not only the blur. It starts at 50 and
     * changeBlurEffect reapplies it to each newly chosen effect.
     */
    private int blurRadius; // effect strength
    /**
     * Base bitmap for PART2 drawing, set only by setEffectPreview.
     */
    private Bitmap cachedBitmap;
    /**
     * Filled from the source bitmap by ColorUtils.initMostColors in resetPaths and handed out by
     * getRecordedPaths.
     */
    private CopyOnWriteArrayList<String> brushPaths;
    /**
     * While true, changeBlurEffect ignores every request.
     */
    private boolean locked;
    /**
     * True when the render mode has just changed, so updateGpuImage gives the view a new base
     * bitmap before applying filters. It is false when the mode stays the same, which keeps the
     * current base bitmap.
     */
    private boolean shouldChangeBitmap;
    /**
     * Mask given to the paint-mask filters. When none is usable, a 100x100 opaque black bitmap
     * takes its place.
     */
    private Bitmap maskBitmap; // brush mask
    /**
     * Backing list reused by most setup methods. setupBlur, setupBlurBmp and applyBlurRadius build
     * their groups on new lists instead.
     */
    private ArrayList<GPUImageFilter> baseFilterList;
    private EffectType effectType;
    /**
     * Per-effect filters. Each is created by its setup method with the source size and an initial
     * strength of 0, and kept so that the matching adjust method can retune it later without
     * rebuilding the chain.
     */
    private NormalLerpBlurFilter blurFilter;
    private LerpBlurFilter lerpBlurFilter;
    private MotionHFilter motionHFilter;
    private MotionVFilter motionVFilter;
    /**
     * Final mix pass of the circle effect. adjustCircleMotion gives it a strength ten times that
     * of the two circle passes.
     */
    private RealWHFilter motionCircleFilter;
    private PixelFilter pixelFilter;
    private RatioSizeFilter blockyFilter;
    private RatioFilter2 trianglePixelFilter;
    private HexagonPixelFilter hexagonPixelFilter;
    private CrystalPixelFilter crystalPixelFilter;
    private ScatterFilter scatterFilter;
    private GlassFilter glassFilter;
    private PointFilter pointFilter;
    private FunhouseFilter funhouseFilter;
    private Funhouse1Filter funhouse1Filter;
    private Funhouse2Filter funhouse2Filter;
    private HalftoneFilter halftoneFilter;
    private PaintMaskFilter paintMaskFilter;
    /**
     * Shared by the triangle, hexagon and crystal setups. Each of them creates a new instance and
     * puts it after its effect pass.
     */
    private RatioFilter antialiasFilter;
    /**
     * Created on first use and put into both chains as the same instance, so one setBrightness
     * call reaches both.
     */
    private BrightnessFilter tintFilter;
    /**
     * Created on first use with 0.25 and shared by both chains, like the tint filter.
     */
    private NormalColorFilter normalColorFilter;

    /**
     * Starts with empty chains, mode NONE and a strength of 50. No effect is active until
     * changeBlurEffect or resetBlur runs.
     */
    public BlurEffectPresenter(Context context) {
        this.baseFilterList = new ArrayList();
        this.partialFilterList = new ArrayList();
        this.blurRadius = 50;
        this.locked = false;
        this.brushPaths = new CopyOnWriteArrayList();
        this.renderType = ClipMode.NONE;
        this.shouldChangeBitmap = false;
        new Handler(Looper.getMainLooper());
        this.context = context;
        // Both groups exist from the start because every setup method and rebuildFilters call
        // release on the old group before replacing it.
        this.filterGroup = new FilterGroup(this.baseFilterList);
        this.partialGroup = new FilterGroup(this.partialFilterList);
    }

    /**
     * Both circle passes get strength*0.001 while the mix filter gets strength*0.01, so at 50 that
     * is 0.05 and 0.5.
     */
    private void adjustCircleMotion(int strength) {
        Log.i("lucabug", "adjustMotionV  i:" + strength);
        // The two circle passes are not kept in fields, so they are found by type in the live
        // chain. The mix pass is a RealWHFilter and does not match this check.
        List<GPUImageFilter> filterList = this.filterGroup.getFilters();
        for (int i = 0; i < filterList.size(); i++) {
            GPUImageFilter filter = filterList.get(i);
            if (filter instanceof MotionCircleFilter) {
                ((MotionCircleFilter) filter).setStrength(((float) strength) * 0.001f);
            }
        }
        this.motionCircleFilter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * Strength*0.001, so 50 gives 0.05 and 100 gives 0.1.
     */
    private void adjustMotionH(int strength) {
        this.motionHFilter.setStrength(((float) strength) * 0.001f);
    }

    private void adjustMotionV(int strength) {
        // Same scale as the horizontal pass: 50 gives 0.05.
        Log.i("lucabug", "adjustMotionV  i:" + strength);
        this.motionVFilter.setStrength(((float) strength) * 0.001f);
    }

    /**
     * Strength*0.000625, so 50 gives 0.03125 and 100 gives 0.0625.
     */
    private void adjustPixel(int strength) {
        this.pixelFilter.setStrength(((float) strength) * 0.000625f);
    }

    /**
     * Strength*0.01, so 50 gives 0.5.
     */
    private void adjustPoint(int strength) {
        this.pointFilter.setStrength(((float) strength) * 0.01f);
    }

    private void adjustScatter(int strength) {
        this.scatterFilter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * Ratio is strength*0.001, so 50 gives 0.05.
     */
    private void adjustTriangle(int strength) {
        this.trianglePixelFilter.setRatio(((float) strength) * 0.001f);
    }

    /**
     * Only BLURBMP is shown from a bitmap computed ahead of time, so updateGpuImage shows
     * blurredBitmap for it instead of the source.
     */
    private boolean isBitmapBlur(EffectType type) {
        switch (type) {
            case BLURBMP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Follows the pattern of most setups: release the old chain, clear the shared list, then start
     * a new group holding one effect pass at strength 0. The real strength arrives later through
     * setEffectStrength. Does nothing without a source bitmap.
     */
    private void setupBlocky() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.BLOCKY;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.blockyFilter = new RatioSizeFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.blur_blocky));
            this.filterGroup.addFilter(this.blockyFilter);
        }
    }

    /**
     * Has no source-bitmap check. The radius-1 pass is a placeholder that applyBlurRadius replaces
     * with a new group, and since the group uses its own list, baseFilterList stays empty.
     */
    private void setupBlur() {
        this.effectType = EffectType.BLUR;
        this.filterGroup.release();
        this.baseFilterList.clear();
        FilterGroup filterGroup = new FilterGroup(new ArrayList());
        filterGroup.addFilter(BlurFactory.createBlur(1));
        this.filterGroup = filterGroup;
    }

    /**
     * The chain holds only a pass-through GPUImageFilter, because the blur is rendered into
     * blurredBitmap by computeBlurBmp. blurFilter is never added to any group.
     */
    private void setupBlurBmp() {
        if (this.sourceBitmap != null) {
            Log.i("lucablurbmp", "setupBlurBMP()");
            this.effectType = EffectType.BLURBMP;
            this.filterGroup.release();
            this.baseFilterList.clear();
            FilterGroup filterGroup = new FilterGroup(new ArrayList());
            filterGroup.addFilter(new GPUImageFilter());
            this.filterGroup = filterGroup;
            this.blurFilter = new NormalLerpBlurFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
        }
    }

    /**
     * Crystal pass followed by a fresh antialias pass, both starting at 0.
     */
    private void setupCrystalPixel() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.CRYSTALPIXEL;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.crystalPixelFilter = new CrystalPixelFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.crystal_pixel));
            this.filterGroup.addFilter(this.crystalPixelFilter);
            this.antialiasFilter = new RatioFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.antialias));
            this.filterGroup.addFilter(this.antialiasFilter);
        }
    }

    // appends tint, color and paint mask to both the partial and the full chain
    private void rebuildFilters() {
        this.partialGroup.release();
        this.partialFilterList.clear();
        this.partialGroup = new FilterGroup(this.partialFilterList);
        addTint(this.partialGroup);
        addNormalColor(this.partialGroup);
        addPaintMask(this.partialGroup);

        addTint(this.filterGroup);
        addNormalColor(this.filterGroup);
        addPaintMask(this.filterGroup);
    }

    /**
     * Single funhouse pass at strength 0, tuned later by adjustFunhouse.
     */
    private void setupFunhouse() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.FUNHOUSE;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.funhouseFilter = new FunhouseFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.funhouse));
            this.filterGroup.addFilter(this.funhouseFilter);
        }
    }

    /**
     * Single pass, tuned by adjustFunhouse1.
     */
    private void setupFunhouse1() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.FUNHOUSE1;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.funhouse1Filter = new Funhouse1Filter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.funhouse1));
            this.filterGroup.addFilter(this.funhouse1Filter);
        }
    }

    /**
     * Single pass, tuned by adjustFunhouse2.
     */
    private void setupFunhouse2() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.FUNHOUSE2;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.funhouse2Filter = new Funhouse2Filter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.funhouse2));
            this.filterGroup.addFilter(this.funhouse2Filter);
        }
    }

    /**
     * Single glass pass, tuned by adjustGlass.
     */
    private void setupGlass() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.GLASS;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.glassFilter = new GlassFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.glass_blur));
            this.filterGroup.addFilter(this.glassFilter);
        }
    }

    /**
     * Single halftone pass, tuned by adjustHalftone.
     */
    private void setupHalftone() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.HALFTONE;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.halftoneFilter = new HalftoneFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.halftone));
            this.filterGroup.addFilter(this.halftoneFilter);
        }
    }

    /**
     * Hexagon pass then antialias pass. effectType is set after the group is built, which has the
     * same effect as the other setups.
     */
    private void setupHexagonPixel() {
        if (this.sourceBitmap != null) {
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.effectType = EffectType.HEXAGONPIXEL;
            this.hexagonPixelFilter = new HexagonPixelFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.hexagon_pixel));
            this.filterGroup.addFilter(this.hexagonPixelFilter);
            this.antialiasFilter = new RatioFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.antialias));
            this.filterGroup.addFilter(this.antialiasFilter);
        }
    }

    /**
     * The lerp filter is in the chain itself, unlike BLURBMP, so adjustLerpBlur changes its
     * intensity in place.
     */
    private void setupLerpBlur() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.LERPBLUR;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.lerpBlurFilter = new LerpBlurFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            this.filterGroup.addFilter(this.lerpBlurFilter);
        }
    }

    /**
     * Two circle passes, each with its own shader, followed by a mix pass. All three start at 0
     * until adjustCircleMotion sets them.
     */
    private void setupMotionCircle() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.MOTION_CIRCLE;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            String circleShader0 = ShaderAssets.read(this.context, R.raw.motion_blur_circle0);
            String circleShader1 = ShaderAssets.read(this.context, R.raw.motion_blur_circle1);
            MotionCircleFilter circlePass0 = new MotionCircleFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, circleShader0);
            MotionCircleFilter circlePass1 = new MotionCircleFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, circleShader1);
            this.filterGroup.addFilter(circlePass0);
            this.filterGroup.addFilter(circlePass1);
            this.motionCircleFilter = new RealWHFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), ShaderAssets.read(this.context, R.raw.inner_circle_mix));
            // Gives the mix pass the unfiltered source as a second input, besides the output of
            // the circle passes.
            this.motionCircleFilter.setInputBitmap(this.sourceBitmap);
            this.filterGroup.addFilter(this.motionCircleFilter);
        }
    }

    /**
     * Unlike the other setups, this one checks the old group for null before releasing it. The
     * same shader text goes to both shader arguments.
     */
    private void setupMotionH() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.MOTION_H;
            FilterGroup oldGroup = this.filterGroup;
            if (oldGroup != null) {
                oldGroup.release();
                this.baseFilterList.clear();
            }
            this.filterGroup = new FilterGroup(this.baseFilterList);
            String shader = ShaderAssets.read(this.context, R.raw.motion_blur_h0);
            if (this.sourceBitmap != null) {
                this.motionHFilter = new MotionHFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, shader, shader);
                this.filterGroup.addFilter(this.motionHFilter);
            }
        }
    }

    /**
     * Ratio is strength*0.000625, so 50 gives 0.03125.
     */
    private void adjustBlocky(int strength) {
        this.blockyFilter.setRatio(((float) strength) * 0.000625f);
    }

    /**
     * Single vertical pass, with the same shader text for both arguments.
     */
    private void setupMotionV() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.MOTION_V;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            String shader = ShaderAssets.read(this.context, R.raw.motion_blur_v0);
            this.motionVFilter = new MotionVFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, shader, shader);
            this.filterGroup.addFilter(this.motionVFilter);
        }
    }

    /**
     * Builds a fresh BLUR chain for the given strength. The radius is strength*0.32 truncated, so
     * 50 gives 16, 100 gives 32, and 0 to 3 give 0. The tint, color and mask filters are the
     * shared instances, so their settings carry over.
     */
    private void applyBlurRadius(int strength) {
        this.blurRadius = strength;
        FilterGroup group = new FilterGroup(new ArrayList());
        group.addFilter(BlurFactory.createBlur((int) (((float) strength) * 0.01f * 32.0f)));
        addTint(group);
        addNormalColor(group);
        addPaintMask(group);
        this.filterGroup = group;
    }

    /**
     * Single pixel pass, tuned by adjustPixel.
     */
    private void setupPixel() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.PIXEL;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.pixelFilter = new PixelFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.blur_pixel));
            this.filterGroup.addFilter(this.pixelFilter);
        }
    }

    // renders the blurred bitmap on a worker thread and waits for it
    private void computeBlurBmp(int strength) {
        if (this.sourceBitmap != null) {
            // Intensity is strength*0.16 truncated: 50 gives 8, 100 gives 16, and anything below 7
            // gives 0.
            this.blurFilter.setIntensity((int) (((float) strength) * 0.16f));
            // The caller blocks on this latch until the worker has stored the new bitmap, so the
            // updateGpuImage that follows in setEffectStrength shows the new render rather than
            // the old one.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reads sourceBitmap and blurFilter from the presenter while the caller waits,
                    // so neither should be replaced until the latch opens.
                    Bitmap render = GlitchFilterHelper.applyFilter(BlurEffectPresenter.this.sourceBitmap, BlurEffectPresenter.this.blurFilter);
                    Log.i("lucablurbmp", "setupBlurBMP() filter");
                    BlurEffectPresenter.this.blurredBitmap = render;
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
    }

    /**
     * Single point pass, tuned by adjustPoint.
     */
    private void setupPoint() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.POINT;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.pointFilter = new PointFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.point_blur));
            this.filterGroup.addFilter(this.pointFilter);
        }
    }

    /**
     * Strength*0.01, so 50 gives 0.5.
     */
    private void adjustCrystal(int strength) {
        this.crystalPixelFilter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * Single scatter pass, tuned by adjustScatter.
     */
    private void setupScatter() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.SCATTER;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.scatterFilter = new ScatterFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.scatter_blur));
            this.filterGroup.addFilter(this.scatterFilter);
        }
    }

    /**
     * Strength*0.01, so 100 gives 1.0.
     */
    private void adjustFunhouse(int strength) {
        this.funhouseFilter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * RatioFilter2 triangle pass, then antialias. adjustTriangle sets only the first.
     */
    private void setupTrianglePixel() {
        if (this.sourceBitmap != null) {
            this.effectType = EffectType.TRIANGLEPIXEL;
            this.filterGroup.release();
            this.baseFilterList.clear();
            this.filterGroup = new FilterGroup(this.baseFilterList);
            this.trianglePixelFilter = new RatioFilter2(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.triangle_pixel));
            this.filterGroup.addFilter(this.trianglePixelFilter);
            this.antialiasFilter = new RatioFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 0.0f, ShaderAssets.read(this.context, R.raw.antialias));
            this.filterGroup.addFilter(this.antialiasFilter);
        }
    }

    private void adjustFunhouse1(int strength) {
        this.funhouse1Filter.setStrength(((float) strength) * 0.01f);
    }

    private void adjustFunhouse2(int strength) {
        this.funhouse2Filter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * Pushes the state to the view. ALL applies the full chain and PART2 the partial chain over
     * cachedBitmap; NONE does nothing. reRender is handed on to applyFilter.
     */
    private void updateGpuImage(boolean reRender) {
        switch (this.renderType) {
            case ALL:
                Log.i("lucadraw", "updateGPUImage  curRenderType ALL");
                if (this.view != null) {
                    this.view.setState(ClipMode.ALL);
                }
                // BLURBMP shows blurredBitmap on every call, not only on a mode change, because
                // each strength change produces a new bitmap.
                if (isBitmapBlur(this.effectType)) {
                    if (this.view != null) {
                        this.view.showBitmap(this.blurredBitmap);
                    }
                } else if (this.shouldChangeBitmap && this.view != null) {
                    this.view.showBitmap(this.sourceBitmap);
                }
                if (this.view != null) {
                    this.view.applyFilter(this.filterGroup, reRender);
                    return;
                }
                return;
            case PART2:
                Log.i("lucadraw", "updateGPUImage  curRenderType PART2");
                if (this.view != null) {
                    this.view.setState(ClipMode.PART2);
                }
                Log.i("lucadraw", "updateGPUImage PART2 isShouldChangeGPUImageBmp:" + this.shouldChangeBitmap);
                // cachedBitmap stays null until setEffectPreview has run.
                if (this.shouldChangeBitmap && this.view != null) {
                    this.view.showBitmap(this.cachedBitmap);
                }
                if (this.view != null) {
                    this.view.applyFilter(this.partialGroup, reRender);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Strength*0.01, so 50 gives 0.5.
     */
    private void adjustGlass(int strength) {
        this.glassFilter.setStrength(((float) strength) * 0.01f);
    }

    private void adjustHalftone(int strength) {
        this.halftoneFilter.setStrength(((float) strength) * 0.01f);
    }

    /**
     * Strength*0.0005, so 100 gives 0.05.
     */
    private void adjustHexagon(int strength) {
        this.hexagonPixelFilter.setStrength(((float) strength) * 0.0005f);
    }

    /**
     * Same truncation as computeBlurBmp: 50 gives 8 and any value below 7 gives 0.
     */
    private void adjustLerpBlur(int strength) {
        this.lerpBlurFilter.setIntensity((int) (((float) strength) * 0.16f));
    }

    /**
     * Switches the active effect and rebuilds both chains. It returns early while locked, without
     * a source bitmap, or when the type matches the last accepted one.
     */
    public void changeBlurEffect(EffectRes2 effectRes) {
        if (!this.locked) {
            if (this.sourceBitmap == null) {
                return;
            }
            // The first request is always accepted. Later ones are dropped when they repeat the
            // current type, so the chain is not rebuilt for the effect already shown.
            if (this.blurType == null) {
                this.blurType = effectRes.getType();
            } else if (this.blurType == effectRes.getType()) {
                return;
            }
            this.blurType = effectRes.getType();
            // Progress is hidden first and turned back on only for the effects that show it: blur,
            // bitmap blur, lerp blur, the three motion blurs and glass.
            if (this.view != null) {
                this.view.setProgressVisible(false);
            }
            // A new effect always draws the full chain and swaps the base bitmap back, whatever
            // mode the mask tools left behind.
            this.shouldChangeBitmap = true;
            this.renderType = ClipMode.ALL;
            Log.i("lucablurbmp", "changeBlurEffect switch");
            switch (effectRes.getType()) {
                case BLUR:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    setupBlur();
                    break;
                case BLURBMP:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    setupBlurBmp();
                    break;
                case LERPBLUR:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    setupLerpBlur();
                    break;
                case MOTION_H:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    setupMotionH();
                    break;
                case MOTION_V:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    setupMotionV();
                    break;
                case MOTION_CIRCLE:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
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
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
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
                // For a type with no case here, the previous chain is kept and only the shared
                // filters and strength are applied below.
                default:
                    break;
            }
            Log.i("lucablurbmp", "changeBlurEffect switch end");
            // Order matters here. The setup call replaces filterGroup, then the shared tint, color
            // and mask filters go on its end, and only then is the stored strength applied.
            // keepMode is true, so setEffectStrength keeps the ALL mode and the swap flag set
            // above.
            rebuildFilters();
            setEffectStrength(this.blurRadius, true);
        }
    }

    /**
     * Renders the current chain at export size from the image at uri. maxSize goes to
     * BitmapLoader.load, and previewLongestSide is the longest side the blur radius is scaled
     * against. Returns null without a source bitmap or when loading fails.
     */
    public Bitmap cropResultBitmap(Context context, Uri uri, int maxSize, int previewLongestSide) {
        Bitmap load;
        // The load is attempted only once a source bitmap exists, since the mask filter below is
        // sized from it.
        if (this.sourceBitmap == null || (load = BitmapLoader.load(context, uri, maxSize)) == null) {
            return null;
        }
        // A 1001x750 load becomes 1000x750, and 800x600 is left unchanged.
        if (load.getWidth() % 2 == 1 || load.getHeight() % 2 == 1) {
            int width = load.getWidth();
            int height = load.getHeight();
            // trims odd sizes to even ones
            Bitmap trimmed = Bitmap.createBitmap(load, 0, 0, width % 2 == 1 ? width - 1 : width, height % 2 == 1 ? height - 1 : height);
            // The untrimmed load is recycled as soon as the trimmed copy exists, and from then on
            // only the copy is used.
            load.recycle();
            load = trimmed;
        }
        if (load == null) {
            return null;
        }
        Log.i("lucasize", "cropResultBitmap w：" + load.getWidth() + "  h:" + load.getHeight());
        List<GPUImageFilter> filterList = this.filterGroup.getFilterList();
        // Only BLUR's radius depends on pixel size, so only BLUR is rebuilt here. Index 0 must be
        // the blur pass, as setupBlur and applyBlurRadius place it. With blurRadius 50, longest
        // side 2000 and previewLongestSide 1000: 50*0.01*32*2 = 32.
        if (this.effectType == EffectType.BLUR) {
            int longestSide = load.getWidth() > load.getHeight() ? load.getWidth() : load.getHeight();
            float scale = ((float) longestSide) / previewLongestSide;
            Log.i("lucablur", "generate:" + scale + "   cropResultBitmap.getHeight():" + load.getHeight() + "  curEffectBmpMaxL:" + previewLongestSide);
            filterList.set(0, BlurFactory.createBlur((int) (((float) this.blurRadius) * 0.01f * 32.0f * scale)));
        }
        // Drops the last filter, the preview paint-mask filter put there by rebuildFilters or
        // applyBlurRadius, and adds a new mask filter whose input is the full-size load instead of
        // the preview source.
        filterList.remove(filterList.size() - 1);
        MaskedFilter maskFilter = new PaintMaskFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 1.0f, ShaderAssets.read(this.context, R.raw.paint_mask_shader));
        // Uses the same 100x100 black fallback as addPaintMask when no usable mask exists.
        if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
            this.maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            new Canvas(this.maskBitmap).drawColor(Color.BLACK);
        }
        maskFilter.setInputBitmap(load);
        maskFilter.setMaskBitmap(this.maskBitmap);
        filterList.add(maskFilter);
        // Renders the export image off screen with the adjusted chain, separately from the preview
        // drawn by the view.
        Bitmap render = GlitchFilterHelper.applyFilter(load, new FilterGroup(filterList));
        Log.i("lucasize", "ResultBitmap w:" + render.getWidth() + " h:" + render.getHeight());
        return render;
    }

    /**
     * True only when a brush helper exists and black mode is off, the state leaveUnblurMode sets.
     */
    public boolean isBlurMode() {
        return this.brushHelper != null && !this.brushHelper.isBlackMode();
    }

    /**
     * Returns the live list rather than a copy, so callers see later resetPaths changes.
     */
    public CopyOnWriteArrayList<String> getRecordedPaths() {
        return this.brushPaths;
    }

    /**
     * Returns to plain blur at strength 50 in ALL mode. applyBlurRadius builds the chain that is
     * actually shown, replacing the one from setupBlur, while rebuildFilters still renews
     * partialGroup. blurType and shouldChangeBitmap are left as they were.
     */
    public void resetBlur() {
        setupBlur();
        rebuildFilters();
        this.renderType = ClipMode.ALL;
        if (this.view != null) {
            this.view.setProgressVisible(false);
        }
        applyBlurRadius(50);
        updateGpuImage(true);
    }

    /**
     * Replaces any existing helper. Its strokes come back through drawCallback, which
     * setSourceImage sets to this presenter.
     */
    public void initBrushHelper(int width, int height, FeatherMaskDrawer.DrawCallback drawCallback) {
        this.brushHelper = new FeatherMaskDrawer(this.context, width, height, drawCallback);
    }

    /**
     * brushPaths is created in the constructor, so the null check never skips the clear. The list
     * is then refilled from the given bitmap.
     */
    public void resetPaths(Bitmap bitmap) {
        if (this.brushPaths != null) {
            this.brushPaths.clear();
        }
        ColorUtils.initMostColors(bitmap, this.brushPaths);
    }

    /**
     * Does nothing until setSourceImage has created the brush helper. The same holds for the other
     * brush methods below.
     */
    public void invertMask() {
        if (this.brushHelper != null) {
            this.brushHelper.invertMask();
        }
    }

    /**
     * Brightness is strength*0.001, so 100 gives 0.1. Does nothing without the tint filter. Like
     * the other mask controls, it moves to PART2 and flags a swap only when entering that mode.
     */
    public void setTintStrength(int strength) {
        if (this.view != null) {
            this.view.setProgressVisible(false);
        }
        if (this.tintFilter != null) {
            this.tintFilter.setBrightness(((float) strength) * 0.001f);
            // Entering PART2 flags a swap to cachedBitmap. A repeat call already in PART2 clears
            // the flag, so the base bitmap is not swapped again.
            if (this.renderType != ClipMode.PART2) {
                this.renderType = ClipMode.PART2;
                this.shouldChangeBitmap = true;
            } else {
                this.shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * Strength is strength*0.005, so 100 gives 0.5.
     */
    public void setFeatherStrength(int strength) {
        if (this.view != null) {
            this.view.setProgressVisible(false);
        }
        // Does nothing until addNormalColor has created the color filter.
        if (this.normalColorFilter != null) {
            this.normalColorFilter.setStrength(((float) strength) * 0.01f * 0.5f);
            if (this.renderType != ClipMode.PART2) {
                this.renderType = ClipMode.PART2;
                this.shouldChangeBitmap = true;
            } else {
                this.shouldChangeBitmap = false;
            }
            updateGpuImage(false);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The color's
     * channels become 0..1 floats, so "#80FF0000" gives red 1, green 0, blue 0, alpha 128/255,
     * about 0.502. Unlike the other mask controls, the mode switch and redraw happen even when the
     * color filter does not exist yet.
     */
    public void setMaskColor(String colorString) {
        int color = Color.parseColor(colorString);
        if (this.normalColorFilter != null) {
            this.normalColorFilter.setColor(new float[]{((float) Color.red(color)) / 255.0f, ((float) Color.green(color)) / 255.0f, ((float) Color.blue(color)) / 255.0f, ((float) Color.alpha(color)) / 255.0f});
        }
        if (this.renderType != ClipMode.PART2) {
            this.renderType = ClipMode.PART2;
            this.shouldChangeBitmap = true;
        } else {
            this.shouldChangeBitmap = false;
        }
        updateGpuImage(false);
    }

    /**
     * Stores the strength, then applies it to the active effect. keepMode true means the caller
     * already chose the render mode. keepMode false switches to ALL, flagging a bitmap swap only on
     * that transition. Until an effect has been set up, the strength is only stored.
     */
    public void setEffectStrength(int strength, boolean keepMode) {
        this.blurRadius = strength;
        if (this.effectType != null) {
            if (this.view != null) {
                // Values 0 to 2 turn the view's loading state on, and 3 and up turn it off.
                if (strength < 3) {
                    this.view.setLoading(true);
                } else {
                    this.view.setLoading(false);
                }
            }
            // changeBlurEffect passes true so that the ALL mode and the swap flag it set are kept.
            // Slider callers pass false.
            if (!keepMode) {
                if (this.renderType != ClipMode.ALL) {
                    this.renderType = ClipMode.ALL;
                    this.shouldChangeBitmap = true;
                } else {
                    this.shouldChangeBitmap = false;
                }
            }
            // Progress is hidden first and turned back on only in the cases that show it.
            if (this.view != null) {
                this.view.setProgressVisible(false);
            }
            // Only BLUR and BLURBMP ask the view to re-render. BLUR rebuilds the whole group and
            // BLURBMP replaces the bitmap, while every other case only changes a uniform on a
            // filter already in the chain.
            boolean reRender = false;
            switch (this.effectType) {
                case BLUR:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    applyBlurRadius(strength);
                    reRender = true;
                    break;
                case BLURBMP:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    // blurFilter exists only after setupBlurBmp has run with a source bitmap.
                    if (this.blurFilter != null) {
                        computeBlurBmp(strength);
                    }
                    reRender = true;
                    break;
                case LERPBLUR:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    if (this.lerpBlurFilter != null) {
                        adjustLerpBlur(strength);
                        break;
                    }
                    break;
                case MOTION_H:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    if (this.motionHFilter != null) {
                        adjustMotionH(strength);
                        break;
                    }
                    break;
                case MOTION_V:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    if (this.motionVFilter != null) {
                        adjustMotionV(strength);
                        break;
                    }
                    break;
                case MOTION_CIRCLE:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    // Checks only the mix pass. The circle passes are found in the chain by
                    // adjustCircleMotion.
                    if (this.motionCircleFilter != null) {
                        adjustCircleMotion(strength);
                        break;
                    }
                    break;
                case PIXEL:
                    if (this.pixelFilter != null) {
                        adjustPixel(strength);
                        break;
                    }
                    break;
                case BLOCKY:
                    if (this.blockyFilter != null) {
                        adjustBlocky(strength);
                        break;
                    }
                    break;
                case TRIANGLEPIXEL:
                    if (this.trianglePixelFilter != null) {
                        adjustTriangle(strength);
                        break;
                    }
                    break;
                case HEXAGONPIXEL:
                    if (this.hexagonPixelFilter != null) {
                        adjustHexagon(strength);
                        break;
                    }
                    break;
                case CRYSTALPIXEL:
                    if (this.crystalPixelFilter != null) {
                        adjustCrystal(strength);
                        break;
                    }
                    break;
                case SCATTER:
                    if (this.scatterFilter != null) {
                        adjustScatter(strength);
                        break;
                    }
                    break;
                case GLASS:
                    if (this.view != null) {
                        this.view.setProgressVisible(true);
                    }
                    if (this.glassFilter != null) {
                        adjustGlass(strength);
                        break;
                    }
                    break;
                case POINT:
                    if (this.pointFilter != null) {
                        adjustPoint(strength);
                        break;
                    }
                    break;
                case FUNHOUSE:
                    if (this.funhouseFilter != null) {
                        adjustFunhouse(strength);
                        break;
                    }
                    break;
                case FUNHOUSE1:
                    if (this.funhouse1Filter != null) {
                        adjustFunhouse1(strength);
                        break;
                    }
                    break;
                case FUNHOUSE2:
                    if (this.funhouse2Filter != null) {
                        adjustFunhouse2(strength);
                        break;
                    }
                    break;
                case HALFTONE:
                    if (this.halftoneFilter != null) {
                        adjustHalftone(strength);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Runs after every case, including one whose filter was still null, so the view is
            // always redrawn in the current mode.
            updateGpuImage(reRender);
            Log.i("lucathread", "onStrengthProgressChanged end");
        }
    }

    /**
     * Clears the strokes held by the brush helper. brushPaths is left unchanged.
     */
    public void clearBrushPaths() {
        if (this.brushHelper != null) {
            this.brushHelper.reset();
        }
    }

    public void onBrushStateChanged(boolean loading) {
    }

    public void setBrushScale(float scale) {
        if (this.brushHelper != null) {
            this.brushHelper.setBrushScale(scale);
        }
    }

    public void showPreviewBitmap(Bitmap bitmap) {
        if (this.view != null) {
            this.view.showPreview(bitmap);
        }
    }

    /**
     * partOne becomes the base bitmap for PART2 drawing, while preview only goes to the view.
     */
    public void setEffectPreview(Bitmap partOne, Bitmap preview) {
        this.cachedBitmap = partOne;
        if (this.view != null) {
            this.view.showPreview(preview);
        }
    }

    /**
     * FeatherMaskDrawer callback with the newly drawn mask. Needs paintMaskFilter, which
     * addPaintMask creates only once a source bitmap exists. The mask is also kept for
     * cropResultBitmap.
     */
    @Override
    public void onDrawn(Bitmap bitmap) {
        Log.i("lucadraw", "onReturnDrawBmp  resultBmp w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
        this.maskBitmap = bitmap;
        // Only this shared preview filter gets the mask, and since partialGroup and filterGroup
        // both hold it, both chains see the new mask.
        this.paintMaskFilter.setInputBitmap(this.sourceBitmap);
        this.paintMaskFilter.setMaskBitmap(bitmap);
        // Same PART2 switch as the tint and feather controls: swap the base bitmap only when
        // entering the mode.
        if (this.renderType != ClipMode.PART2) {
            this.renderType = ClipMode.PART2;
            this.shouldChangeBitmap = true;
        } else {
            this.shouldChangeBitmap = false;
        }
        if (this.view != null) {
            this.view.setProgressVisible(false);
        }
        updateGpuImage(false);
    }

    /**
     * The bitmap must be non-null, and it is stored before resetPaths and the brush helper read
     * it. Filters created for an earlier source, such as the shared paint-mask filter, keep that
     * earlier size.
     */
    public void setSourceImage(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        resetPaths(this.sourceBitmap);
        initBrushHelper(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this);
    }

    /**
     * fractionX and fractionY are passed to the brush helper unchanged.
     */
    public void onBrushTouch(MotionEvent motionEvent, float fractionX, float fractionY, float scale) {
        if (this.brushHelper != null) {
            this.brushHelper.handleTouch(motionEvent, fractionX, fractionY, scale);
        }
    }

    /**
     * Sets black mode off, the state isBlurMode reports as true.
     */
    public void leaveUnblurMode() {
        if (this.brushHelper != null) {
            this.brushHelper.setBlackMode(false);
        }
    }

    /**
     * Sets black mode on, so isBlurMode returns false.
     */
    public void enterUnblurMode() {
        if (this.brushHelper != null) {
            this.brushHelper.setBlackMode(true);
        }
    }

    /**
     * Re-enabled each time it is added, so both chains get the same enabled instance with its
     * current brightness.
     */
    public void addTint(FilterGroup group) {
        if (this.tintFilter == null) {
            this.tintFilter = new BrightnessFilter();
        }
        this.tintFilter.setEnabled(true);
        group.addFilter(this.tintFilter);
    }

    /**
     * Created on first use only, so later chains keep the last strength and color set on it.
     */
    public void addNormalColor(FilterGroup group) {
        if (this.normalColorFilter == null) {
            this.normalColorFilter = new NormalColorFilter(0.25f, ShaderAssets.read(this.context, R.raw.normal_color));
        }
        group.addFilter(this.normalColorFilter);
    }

    /**
     * Adds nothing without a source bitmap. Only the first call creates the filter and sets its
     * mask. Later calls reuse it with whatever mask onDrawn last gave it.
     */
    public void addPaintMask(FilterGroup group) {
        if (this.sourceBitmap != null) {
            if (this.paintMaskFilter == null) {
                this.paintMaskFilter = new PaintMaskFilter(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 1.0f, ShaderAssets.read(this.context, R.raw.paint_mask_shader));
                if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
                    this.maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    new Canvas(this.maskBitmap).drawColor(Color.BLACK);
                }
                this.paintMaskFilter.setInputBitmap(this.sourceBitmap);
                this.paintMaskFilter.setMaskBitmap(this.maskBitmap);
            }
            group.addFilter(this.paintMaskFilter);
        }
    }

    public void undo() {
        if (this.brushHelper != null) {
            this.brushHelper.undo();
        }
    }

    /**
     * Maps each of the four brush styles to a FeatherMaskDrawer style setter. Any other style, or
     * a missing helper, changes nothing.
     */
    public void selectBrushStyle(BlurBrushView.BrushStyle brushStyle) {
        switch (brushStyle) {
            case STYLE1:
                if (this.brushHelper != null) {
                    this.brushHelper.setSolidStyle();
                    return;
                }
                return;
            case STYLE2:
                if (this.brushHelper != null) {
                    this.brushHelper.setEdgeBlurStyle();
                    return;
                }
                return;
            case STYLE3:
                if (this.brushHelper != null) {
                    this.brushHelper.setSolidAlphaStyle();
                    return;
                }
                return;
            case STYLE4:
                if (this.brushHelper != null) {
                    this.brushHelper.setEdgeBlurAlphaStyle();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stored in effectType, it selects the adjust method in setEffectStrength. Only BLUR is
     * rescaled by cropResultBitmap, and only BLURBMP is drawn from blurredBitmap.
     */
    public enum EffectType {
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
