/*
 * Drives the blur editor: it turns a chosen effect style and a strength value into a GPUImage
 * filter chain and hands that chain, with the bitmap it should run on, to the attached view. A
 * style choice goes through applyBlurModel, which rebuilds the effect filters in filterGroup,
 * appends the shared brightness, color and brush-mask filters, and then replays the current
 * strength through onStrengthChanged. Every change ends in updateGPUImage. Two render modes share
 * state: ALL draws the whole effect over the source bitmap (or over the precomputed
 * filteredBitmap), while PART2 draws pendingGroup, which holds only the shared filters, over
 * partBitmap. Brush strokes come back from BrushController as a mask bitmap, and setSourceBitmap
 * must run before any style is applied because every filter is sized from that bitmap.
 */
package blur.background.squareblur.blurphoto.presenter;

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
import blur.background.squareblur.blurphoto.baseutils.bitmap.loader.BitmapLoader;
import blur.background.squareblur.blurphoto.bodyplus.CrystalPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowBlurPairFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowBlurPairLogFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlowRangeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioPointFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterA;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterB;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterC;
import blur.background.squareblur.blurphoto.bodyplus.RatioRealWHFilterD;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeBoundsFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeEdgeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeHazeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeMistFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeRoundFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeSwirlFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeVignetteFilter;
import blur.background.squareblur.blurphoto.bodyplus.RealSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.blur.BitmapBlurFilter;
import blur.background.squareblur.blurphoto.bodyplus.blur.LerpBlurFilter;
import blur.background.squareblur.blurphoto.contract.EditCallbacks;
import blur.background.squareblur.blurphoto.filter.gpu.BlurBitmapUtil;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blur.BlurFilterFactory;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.k.BlurUtils;
import blur.background.squareblur.blurphoto.k.BrushController;
import blur.background.squareblur.blurphoto.model.catalog.EffectCatalog;
import blur.background.squareblur.blurphoto.model.res.BlurTypeRes;
import blur.background.squareblur.blurphoto.render.RenderType;
import blur.background.squareblur.blurphoto.view.BlurBrushView;

import com.fast.libpic.libfuncview.util.RawResourceReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Implements BrushCallback so the BrushController created in initBrushController can hand finished
 * mask bitmaps to onReturnDrawBmp. The view inherited from BasePresenter may be null, so every
 * call on it is guarded.
 */
public class BlurEffectPresenter extends BasePresenter<EditCallbacks.EditListener> implements BrushController.BrushCallback {

    /**
     * 各种模糊数据
     */
    //处理后的源位图
    private Bitmap sourceBitmap;
    //处理后的零件 bitmap
    private Bitmap partBitmap;
    //部分 bitmap 处理后的结果 bitmap
    private Bitmap partResultBitmap;
    //标识经过滤镜之后的背景bmp
    private Bitmap filteredBitmap;
    //模糊滤镜
    private BitmapBlurFilter blurHelper;

    //画笔相关=================================================================

    //蒙版bitmap
    private Bitmap maskBitmap;

    //视图缓冲模式：ALL，即使用的是filterGroup，PART2，即使用的是pendingGroup
    private RenderType renderType = RenderType.NONE;

    //当前编辑模式，如模糊，点等
    private EffectType effectType;

    /**
     * Backs filterGroup in most setup methods, which clear it and wrap it in a new FilterGroup.
     * setupBlur, setupBlurBmp and applyBlurStrength build their groups over fresh local lists
     * instead.
     */
    private ArrayList<GPUImageFilter> blurFilterList = new ArrayList<>();
    /**
     * Backs pendingGroup. refreshFilterChain clears it and re-wraps it so it holds only the
     * brightness, color and mask filters.
     */
    private ArrayList<GPUImageFilter> pendingFilterList = new ArrayList<>();
    //全效果处理filter
    private FilterGroup filterGroup;
    //零件filter
    private FilterGroup pendingGroup;

    //控制模糊参数强度
    private int strength = 50;
    private boolean pendingRedraw = false;
    //为 true 时不再切换模糊样式
    private boolean styleLocked = false;
    //当前的选中模糊style，选择相同样式的时候，无需重复数据运算
    private EffectCatalog.BlurType selectedStyle;
    //是否应该切换现实bitmap
    private boolean shouldChangeBitmap = false;
    /**
     * A copy-on-write list, so a caller iterating the list returned by getColorList does not fail
     * while extractColors clears and refills it.
     */
    private CopyOnWriteArrayList<String> colorList = new CopyOnWriteArrayList<>();


    /**
     * Stays null until setSourceBitmap runs, which is why every brush method checks it before
     * delegating.
     */
    private BrushController brushController;

    //各种模式所分别使用的几个filter====================================================================
    private LerpBlurFilter lerpHelper;

    /**
     * Effect-specific filters. Each is built by its setup method with a starting value of 0f and
     * tuned by its adjust method. Only the one that matches effectType is in the current chain;
     * the others keep whatever instance was built last.
     */
    private GlowBlurPairFilter motionHFilter;
    private GlowBlurPairLogFilter motionVFilter;
    private RealSizeFilter circleFilter;
    private RatioRealWHFilterA pixelFilter;
    private RatioSizeBoundsFilter blockyFilter;
    private RatioRealWHFilterD triangleFilter;
    private RatioSizeVignetteFilter hexagonFilter;


    private CrystalPixelFilter crystalFilter;

    private RatioRealWHFilterC scatterFilter;

    private RatioSizeHazeFilter glassFilter;

    private RatioRealWHFilterB pointFilter;

    private RatioSizeMistFilter funhouseFilter;

    private RatioSizeEdgeFilter funhouse1Filter;

    private RatioSizeRoundFilter funhouse2Filter;

    private RatioSizeSwirlFilter halftoneFilter;

    //通用的处理filter===================================
    private RatioPointFilter paintMaskFilter;
    /**
     * Reassigned by setupTriangle, setupHexagon and setupCrystal, each of which appends an
     * antialias pass after its pixel shader.
     */
    private RatioSizeFilter antialiasFilter;
    //提亮filter
    private BrightnessFilter alphaFilter;
    //着色filter
    private RatioColorFilter normalColorFilter;

    private Context appContext;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 模糊种类
     */
    public enum EffectType {
        BLUR, BLURBMP, LERPBLUR, MOTION_H, MOTION_V, MOTION_CIRCLE,
        PIXEL, BLOCKY, TRIANGLEPIXEL, HEXAGONPIXEL, CRYSTALPIXEL, SCATTER,
        GLASS, POINT, FUNHOUSE, FUNHOUSE1, FUNHOUSE2, HALFTONE
    }

    //==========================================================================================处理逻辑============================================================
    public BlurEffectPresenter(Context context) {
        // Both groups start over the class's own lists. Until a style or reset builds a chain,
        // neither group holds any filter.
        this.appContext = context;

        filterGroup = new FilterGroup(blurFilterList);
        pendingGroup = new FilterGroup(pendingFilterList);
    }

    /**
     * Returns to plain blur at strength 50. setupBlur builds a radius-1 group and
     * refreshFilterChain appends the shared filters. applyBlurStrength(50) then swaps in a new
     * group with radius 16 plus the shared filters. Clearing selectedStyle means the next
     * applyBlurModel call is never skipped as a repeat.
     */
    public void resetEffect() {
        setupBlur();//reset
        refreshFilterChain();
        renderType = RenderType.ALL;//reset
        shouldChangeBitmap = true;
        selectedStyle = null;
        if (view != null) {
            view.showLoading(false);
        }
        // 50 * 0.01 * 32 = 16, which is the blur radius passed to BlurFilterFactory.
        applyBlurStrength(50);//reset
        // true asks the view to wait for this filter, matching what onStrengthChanged does for
        // BLUR.
        updateGPUImage(true);
    }


    /**
     * Every setup method and addMaskFilter read this bitmap's width and height, so it must be set
     * first. It also refreshes the palette in colorList and builds a brush controller of the same
     * size.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        extractColors(sourceBitmap);
        initBrushController(sourceBitmap.getWidth(), sourceBitmap.getHeight(), this);
    }

    public void applyBlurModel(BlurTypeRes blurTypeRes) {
        //样式锁定时不处理
        if (styleLocked) {
            return;
        }
        //如果当前选中的话，不处理
        if (selectedStyle == null) {
            selectedStyle = blurTypeRes.getBlurType();
        } else if (selectedStyle == blurTypeRes.getBlurType()) {
            return;
        }
        // The net effect of the branch above: picking the style that is already selected returns
        // early, and any other pick is stored here.
        selectedStyle = blurTypeRes.getBlurType();

        if (view != null) {
            view.showLoading(false);
        }

        // Forcing ALL with shouldChangeBitmap true makes updateGPUImage put the source bitmap back
        // on the view, even if a color or brush edit had switched it to PART2.
        shouldChangeBitmap = true;
        renderType = RenderType.ALL;
        Log.i("lucablurbmp", "changeBlurEffect switch");

        // Only the blur, motion and glass styles show the loading indicator here; the pixel-style
        // shaders switch without it.
        switch (blurTypeRes.getBlurType()) {
            case BLUR:
                if (view != null) {
                    view.showLoading(true);
                }
                setupBlur();
                break;
            case BLURBMP:
                if (view != null) {
                    view.showLoading(true);
                }
                setupBlurBmp();
                break;
            case LERPBLUR:
                if (view != null) {
                    view.showLoading(true);
                }
                setupLerpBlur();
                break;
            case MOTION_H:
                if (view != null) {
                    view.showLoading(true);
                }
                setupMotionH();
                break;
            case MOTION_V:
                if (view != null) {
                    view.showLoading(true);
                }
                setupMotionV();
                break;
            case MOTION_CIRCLE:
                if (view != null) {
                    view.showLoading(true);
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
                setupTriangle();
                break;
            case HEXAGONPIXEL:
                setupHexagon();
                break;
            case CRYSTALPIXEL: //水晶像素
                setupCrystal();
                break;
            case SCATTER:
                setupScatter();
                break;
            case GLASS://毛玻璃
                if (view != null) {
                    view.showLoading(true);
                }
                setupGlass();
                break;
            case POINT://点模糊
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
            default:
                break;
        }
        Log.i("lucablurbmp", "changeBlurEffect switch end");
        // Runs after the switch so that brightness, color and mask come after the effect filters
        // in filterGroup.
        refreshFilterChain();

        //用当前强度刷新新选中的效果
        onStrengthChanged(strength, true);
    }


    /**
     * pendingGroup is destroyed and rebuilt from scratch, but filterGroup is only appended to.
     * This method therefore expects a setup method to have just built a fresh filterGroup;
     * otherwise the shared filters would be added a second time.
     */
    private void refreshFilterChain() {

        pendingGroup.destroy();
        pendingFilterList.clear();
        pendingGroup = new FilterGroup(pendingFilterList);
        //两个group都追加亮度、着色和遮罩处理
        addAlphaFilter(pendingGroup);
        addColorFilter(pendingGroup);
        addMaskFilter(pendingGroup);

        // The same three filter instances go into both groups, so a change made through setAlpha,
        // setColor or a new brush mask affects both render modes.
        addAlphaFilter(filterGroup);
        addColorFilter(filterGroup);
        addMaskFilter(filterGroup);
    }


    private void setupBlur() {
        effectType = EffectType.BLUR;

        filterGroup.destroy();
        blurFilterList.clear();
        ArrayList<GPUImageFilter> currentFilterList = new ArrayList<>();
        // This local name shadows the field. The new group is built over its own list, and the
        // field is replaced at the end.
        FilterGroup filterGroup = new FilterGroup(currentFilterList);

        // A radius of 1 is only a placeholder. onStrengthChanged and applyBlurStrength rebuild the
        // group with the real radius.
        filterGroup.addFilter(BlurFilterFactory.createBlurFilter(1));

        this.filterGroup = filterGroup;
    }


    private void setupBlurBmp() {
        Log.i("lucablurbmp", "setupBlurBMP()");
        effectType = EffectType.BLURBMP;

        filterGroup.destroy();
        blurFilterList.clear();
        ArrayList<GPUImageFilter> currentFilterList = new ArrayList<>();
        FilterGroup currentFilterGroup = new FilterGroup(currentFilterList);

        // A pass-through filter. The blur for this style is applied outside the GPU chain by
        // computeBlurBitmap, and the view shows the resulting filteredBitmap.
        currentFilterGroup.addFilter(new GPUImageFilter());

        filterGroup = currentFilterGroup;

        // Sized to the source bitmap and used by computeBlurBitmap on its worker thread.
        blurHelper = new BitmapBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    private void setupLerpBlur() {
        effectType = EffectType.LERPBLUR;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);
        // The lerp helper is both kept as a field and placed in the chain, so adjustLerpStrength
        // can change the filter that is rendering.
        lerpHelper = new LerpBlurFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        filterGroup.addFilter(lerpHelper);
    }

    private void setupMotionH() {
        effectType = EffectType.MOTION_H;

        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);
        // The shader source comes from a raw resource, and the same text is passed for both passes
        // of the pair filter.
        String motionBlurH0 = RawResourceReader.readText(appContext, R.raw.motion_blur_h0);
        motionHFilter = new GlowBlurPairFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, motionBlurH0, motionBlurH0);
        filterGroup.addFilter(motionHFilter);
    }

    private void setupMotionV() {
        effectType = EffectType.MOTION_V;

        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);
        // Same pattern as setupMotionH, with the vertical shader and the log-variant pair filter.
        String motionBlurV = RawResourceReader.readText(appContext, R.raw.motion_blur_v0);
        motionVFilter = new GlowBlurPairLogFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, motionBlurV, motionBlurV);
        filterGroup.addFilter(motionVFilter);
    }


    private void setupMotionCircle() {
        effectType = EffectType.MOTION_CIRCLE;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);
        String codein0 = RawResourceReader.readText(appContext, R.raw.motion_blur_circle0);
        String codein1 = RawResourceReader.readText(appContext, R.raw.motion_blur_circle1);
        // Two range passes run one after the other, each with its own shader. They are not stored
        // in fields, so adjustMotionCircle finds them by scanning the group.
        GlowRangeFilter circlefilter0 = new GlowRangeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codein0);
        GlowRangeFilter circlefilter1 = new GlowRangeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codein1);
        filterGroup.addFilter(circlefilter0);
        filterGroup.addFilter(circlefilter1);
        //与原图混合
        String codemix = RawResourceReader.readText(appContext, R.raw.inner_circle_mix);
        circleFilter = new RealSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), codemix);
        // The mix pass is given the unfiltered source bitmap, so it can blend the blurred result
        // back with the original at the ratio set in adjustMotionCircle.
        circleFilter.setSourceBitmap(sourceBitmap);//使用原图
        filterGroup.addFilter(circleFilter);
    }

    private void setupPixel() {
        effectType = EffectType.PIXEL;

        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        // Like the other pixel-style setups, the shader is read from a raw resource and starts at
        // ratio 0f until onStrengthChanged applies the current strength.
        String codePixel = RawResourceReader.readText(appContext, R.raw.blur_pixel);
        pixelFilter = new RatioRealWHFilterA(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codePixel);
        filterGroup.addFilter(pixelFilter);
    }

    private void setupBlocky() {
        effectType = EffectType.BLOCKY;

        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeBlocky = RawResourceReader.readText(appContext, R.raw.blur_blocky);
        blockyFilter = new RatioSizeBoundsFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeBlocky);
        filterGroup.addFilter(blockyFilter);
    }

    private void setupTriangle() {
        effectType = EffectType.TRIANGLEPIXEL;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeTriangle = RawResourceReader.readText(appContext, R.raw.triangle_pixel);
        // The triangle pass is followed by an antialias pass that uses the same bitmap dimensions.
        triangleFilter = new RatioRealWHFilterD(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeTriangle);
        filterGroup.addFilter(triangleFilter);

        String codeaa = RawResourceReader.readText(appContext, R.raw.antialias);
        antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeaa);
        filterGroup.addFilter(antialiasFilter);
    }

    private void setupHexagon() {
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);
        effectType = EffectType.HEXAGONPIXEL;

        String codneHexagon = RawResourceReader.readText(appContext, R.raw.hexagon_pixel);
        // Same two-pass layout as setupTriangle: the shape shader first, then antialias.
        hexagonFilter = new RatioSizeVignetteFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codneHexagon);
        filterGroup.addFilter(hexagonFilter);

        String codeaa = RawResourceReader.readText(appContext, R.raw.antialias);
        antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeaa);
        filterGroup.addFilter(antialiasFilter);
    }

    private void setupCrystal() {
        effectType = EffectType.CRYSTALPIXEL;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeCrystal = RawResourceReader.readText(appContext, R.raw.crystal_pixel);
        // Same two-pass layout: the crystal shader, then antialias.
        crystalFilter = new CrystalPixelFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeCrystal);
        filterGroup.addFilter(crystalFilter);

        String codeaa = RawResourceReader.readText(appContext, R.raw.antialias);
        antialiasFilter = new RatioSizeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeaa);
        filterGroup.addFilter(antialiasFilter);
    }


    private void setupScatter() {
        effectType = EffectType.SCATTER;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeScatter = RawResourceReader.readText(appContext, R.raw.scatter_blur);
        scatterFilter = new RatioRealWHFilterC(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeScatter);
        filterGroup.addFilter(scatterFilter);
    }

    private void setupGlass() {
        effectType = EffectType.GLASS;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        // The only shader-based style besides the motion styles that shows the loading indicator
        // when it is picked.
        String codeGlass = RawResourceReader.readText(appContext, R.raw.glass_blur);
        glassFilter = new RatioSizeHazeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeGlass);
        filterGroup.addFilter(glassFilter);
    }

    private void setupPoint() {
        effectType = EffectType.POINT;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codePoint = RawResourceReader.readText(appContext, R.raw.point_blur);
        pointFilter = new RatioRealWHFilterB(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codePoint);
        filterGroup.addFilter(pointFilter);
    }

    private void setupFunhouse() {
        effectType = EffectType.FUNHOUSE;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeFun = RawResourceReader.readText(appContext, R.raw.funhouse);
        funhouseFilter = new RatioSizeMistFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeFun);
        filterGroup.addFilter(funhouseFilter);
    }

    private void setupFunhouse1() {
        effectType = EffectType.FUNHOUSE1;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeFun1 = RawResourceReader.readText(appContext, R.raw.funhouse1);
        funhouse1Filter = new RatioSizeEdgeFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeFun1);
        filterGroup.addFilter(funhouse1Filter);
    }

    private void setupFunhouse2() {
        effectType = EffectType.FUNHOUSE2;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeFun2 = RawResourceReader.readText(appContext, R.raw.funhouse2);
        funhouse2Filter = new RatioSizeRoundFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeFun2);
        filterGroup.addFilter(funhouse2Filter);
    }

    private void setupHalftone() {
        effectType = EffectType.HALFTONE;
        filterGroup.destroy();
        blurFilterList.clear();
        filterGroup = new FilterGroup(blurFilterList);

        String codeHalt = RawResourceReader.readText(appContext, R.raw.halftone);
        halftoneFilter = new RatioSizeSwirlFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0f, codeHalt);
        filterGroup.addFilter(halftoneFilter);
    }

    /**
     * Expects a color string that Color.parseColor accepts; an unparsable string throws
     * IllegalArgumentException. For example, "#FF8000" becomes {1.0, about 0.502, 0.0, 1.0} in
     * RGBA order for the color filter.
     */
    public void setColor(String color) {
        int parseColor = Color.parseColor(color);//color，类似："#"+content_color
        if (normalColorFilter != null) {
            float[] f = {(float) Color.red(parseColor) / 255f, (float) Color.green(parseColor) / 255f,
                    (float) Color.blue(parseColor) / 255f, (float) Color.alpha(parseColor) / 255f};
            normalColorFilter.setInColor(f);
        }
        // The first edit after ALL mode switches to PART2 and sets shouldChangeBitmap so
        // partBitmap is loaded once. Further edits in PART2 only push the filter again.
        if (renderType != RenderType.PART2) {
            renderType = RenderType.PART2;
            shouldChangeBitmap = true;
        } else {
            shouldChangeBitmap = false;
        }
        updateGPUImage(false);
    }

    /**
     * Does nothing but hide the loading indicator while alphaFilter is still null, that is, before
     * any chain has been built. A value of 200 gives a brightness of 0.2.
     */
    public void setAlpha(int alpha) {
        if (view != null) {
            view.showLoading(false);
        }
        if (alphaFilter != null) {
            alphaFilter.setBrightness(((float) alpha) * 0.001f);
            if (renderType != RenderType.PART2) {
                renderType = RenderType.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGPUImage(false);
        }
    }

    /**
     * 50 gives a ratio of 50 * 0.01 * 0.5 = 0.25, the same value addColorFilter uses when it first
     * creates the filter. 100 gives 0.5.
     */
    public void setColorStrength(int strength) {
        if (view != null) {
            view.showLoading(false);
        }
        if (normalColorFilter != null) {
            normalColorFilter.setRatio((float) strength * 0.01f * 0.5f);
            if (renderType != RenderType.PART2) {
                renderType = RenderType.PART2;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
            updateGPUImage(false);
        }
    }

    /**
     * Stores the strength, hands it to the adjust method for the current effectType, and redraws.
     * Only BLUR and BLURBMP request that the view wait for the latest filter, because those two
     * rebuild the whole group or the whole bitmap.
     */
    public void onStrengthChanged(int strength, boolean forceFilter) {
        Log.i("lucatseekbar", "onStrengthProgressChanged:" + strength);
        Log.i("lucathread", "onStrengthProgressChanged start thread:" + Thread.currentThread().getName());
        this.strength = strength;

        boolean waitForLatestFilter = true;

        if (view != null) {
            // Strengths 0 to 2 mark the view as low strength; 3 and above clear the flag.
            if (strength < 3) {
                view.setLowStrength(true);
            } else {
                view.setLowStrength(false);
            }
        }

        // A plain slider move returns to ALL mode. It sets shouldChangeBitmap only when coming
        // from another mode, so the source bitmap is reloaded just once.
        if (!forceFilter) {
            if (renderType != RenderType.ALL) {
                renderType = RenderType.ALL;
                shouldChangeBitmap = true;
            } else {
                shouldChangeBitmap = false;
            }
        }
        if (view != null) {
            view.showLoading(false);
        }

        switch (effectType) {
            case BLUR:
                if (view != null) {
                    view.showLoading(true);
                }
                applyBlurStrength(strength);
                break;
            case BLURBMP:
                if (view != null) {
                    view.showLoading(true);
                }
                // Blocks the calling thread until the blurred bitmap exists, so updateGPUImage
                // below can show it.
                computeBlurBitmap(strength);
                break;
            case LERPBLUR:
                if (view != null) {
                    view.showLoading(true);
                }
                adjustLerpStrength(strength);
                waitForLatestFilter = false;
                break;
            case MOTION_H:
                if (view != null) {
                    view.showLoading(true);
                }
                adjustMotionH(strength);
                waitForLatestFilter = false;
                break;
            case MOTION_V:
                if (view != null) {
                    view.showLoading(true);
                }
                adjustMotionV(strength);
                waitForLatestFilter = false;
                break;
            case MOTION_CIRCLE:
                if (view != null) {
                    view.showLoading(true);
                }
                adjustMotionCircle(strength);
                waitForLatestFilter = false;
                break;
            case PIXEL:
                adjustPixel(strength);
                waitForLatestFilter = false;
                break;
            case BLOCKY:
                adjustBlocky(strength);
                waitForLatestFilter = false;
                break;
            case TRIANGLEPIXEL:
                adjustTriangle(strength);
                waitForLatestFilter = false;
                break;
            case HEXAGONPIXEL:
                adjustHexagon(strength);
                waitForLatestFilter = false;
                break;
            case CRYSTALPIXEL:
                adjustCrystal(strength);
                waitForLatestFilter = false;
                break;
            case SCATTER:
                adjustScatter(strength);
                waitForLatestFilter = false;
                break;
            case GLASS://毛玻璃
                if (view != null) {
                    view.showLoading(true);
                }
                adjustGlass(strength);
                waitForLatestFilter = false;
                break;
            case POINT:
                adjustPoint(strength);
                waitForLatestFilter = false;
                break;
            case FUNHOUSE:
                adjustFunhouse(strength);
                waitForLatestFilter = false;
                break;
            case FUNHOUSE1:
                adjustFunhouse1(strength);
                waitForLatestFilter = false;
                break;
            case FUNHOUSE2:
                adjustFunhouse2(strength);
                waitForLatestFilter = false;
                break;
            case HALFTONE:
                adjustHalftone(strength);
                waitForLatestFilter = false;
                break;
            default:
                waitForLatestFilter = false;
                break;
        }
        // The effect filters have all been updated at this point, so a single redraw covers every
        // branch above.
        updateGPUImage(waitForLatestFilter);

        Log.i("lucathread", "onStrengthProgressChanged end");
    }

    /**
     * Selects the group and bitmap from renderType. ALL uses filterGroup and PART2 uses
     * pendingGroup. NONE, the starting value, falls through and does nothing.
     */
    private void updateGPUImage(boolean waitForLatestFilter) {
        switch (renderType) {
            case ALL:
                Log.i("lucadraw", "updateGPUImage  curRenderType ALL");
                //设置为整体叠加处理模式
                if (view != null) {
                    view.setRenderType(RenderType.ALL);
                }
                //需要时切换显示的bitmap
                if (needsCachedBitmap(effectType)) {
                    if (view != null) {
                        view.setImageBitmap(filteredBitmap);
                    }
                } else {
                    // Other styles reload the source bitmap only when the mode or style has just
                    // changed, so slider moves avoid re-uploading it.
                    if (shouldChangeBitmap) {
                        if (view != null) {
                            view.setImageBitmap(sourceBitmap);
                        }
                    }
                }
                //切换完成后重新请求
                if (view != null) {
                    view.setFilter(filterGroup, waitForLatestFilter);
                }
                break;
            case PART2:
                Log.i("lucadraw", "updateGPUImage  curRenderType PART2");
                //部分特效叠加处理
                if (view != null) {
                    view.setRenderType(RenderType.PART2);
                }
                Log.i("lucadraw", "updateGPUImage PART2 isShouldChangeGPUImageBmp:" + shouldChangeBitmap);
                // partBitmap comes from setPartBitmaps. It is null if that method was never
                // called.
                if (shouldChangeBitmap) {
                    if (view != null) {
                        view.setImageBitmap(partBitmap);
                    }
                }
                if (view != null) {
                    view.setFilter(pendingGroup, waitForLatestFilter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only for BLURBMP, the single style whose output is a precomputed bitmap rather than a
     * GPU filter over the source.
     */
    private boolean needsCachedBitmap(EffectType effectType) {
        switch (effectType) {
            case BLURBMP:
                return true;
        }
        return false;
    }

    /**
     * Builds a new group for each call instead of changing a filter in place. Progress 50 gives
     * radius 16 and 100 gives 32; progress 3 gives 0.96, which the int cast truncates to 0.
     */
    private void applyBlurStrength(int progress) {

        strength = progress;

        ArrayList<GPUImageFilter> currentFilterList = new ArrayList<>();
        FilterGroup currentFilterGroup = new FilterGroup(currentFilterList);

        currentFilterGroup.addFilter(BlurFilterFactory.createBlurFilter((int)(progress *0.01f *32.0f)));

        //增加亮度、着色和遮罩处理
        addAlphaFilter(currentFilterGroup);

        addColorFilter(currentFilterGroup);

        addMaskFilter(currentFilterGroup);

        // Replaces the filterGroup that setupBlur or refreshFilterChain produced. The shared
        // filters were added again above, so this group is complete on its own.
        filterGroup = currentFilterGroup;
    }

    /**
     * Blurs the source bitmap on a worker thread and waits for the result,
     * which is kept in filteredBitmap.
     */
    private void computeBlurBitmap(int progress) {
        // Progress 50 gives an intensity of 8, and 100 gives 16.
        blurHelper.setIntensity((int) (progress * 0.16f));
        // The latch lets the caller wait for the worker to publish filteredBitmap. If the caller
        // is interrupted, the method returns without waiting, and filteredBitmap may still hold
        // the previous result.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BlurBitmapUtil.applyFilter(sourceBitmap, blurHelper);
                Log.i("lucablurbmp", "setupBlurBMP() filter");
                filteredBitmap =  bitmap;
                latch.countDown();
            }
        }).start();

        try {
            Log.i("lucablurbmp", "setupBlurBMP() latch.await begin");
            latch.await();
            //means that all threads complete their task
            Log.i("lucablurbmp", "setupBlurBMP() latch.await end");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void adjustLerpStrength(int strenth) {
        // Progress 50 gives an intensity of 8, the same scale as computeBlurBitmap.
        lerpHelper.setIntensity((int) (strenth * 0.16f));
    }

    private void adjustMotionH(int strenth) {
        // Progress 50 gives a glow range of 0.05, and 100 gives 0.1.
        motionHFilter.setGlowRange(strenth * 0.001f);
    }

    private void adjustMotionV(int strenth) {
        Log.i("lucabug", "adjustMotionV  i:" + strenth);
        motionVFilter.setGlowRange(strenth * 0.001f);
    }

    private void adjustMotionCircle(int strenth) {
        Log.i("lucabug", "adjustMotionV  i:" + strenth);
        // Updates both GlowRangeFilter passes built in setupMotionCircle to the same range.
        List<GPUImageFilter> fil = filterGroup.getFilters();
        for (int i=0; i<fil.size(); i++) {
            GPUImageFilter filter = fil.get(i);
            if (filter instanceof GlowRangeFilter) {
                ((GlowRangeFilter) filter).setGlowRange(strenth * 0.001f);
            }
        }
        // Progress 50 gives a mix ratio of 0.5 between the blurred result and the original.
        circleFilter.setMixRatio(strenth * 0.01f);
    }
    private void adjustPixel(int strenth) {
        // Progress 100 gives 0.0625. Pixel and blocky share this scale.
        pixelFilter.setRatio(strenth *0.000625f);
    }
    private void adjustBlocky(int strenth) {
        blockyFilter.setRatio(strenth *0.000625f);
    }
    private void adjustTriangle(int strenth) {
        // Progress 100 gives 0.1.
        triangleFilter.setRatio(strenth *0.001f);
    }
    private void adjustHexagon(int strenth) {
        // Progress 100 gives 0.05.
        hexagonFilter.setRatio(strenth * 0.0005f);
    }
    private void adjustCrystal(int strenth) {
        // This and the following adjust methods map 0 to 100 linearly onto 0.0 to 1.0.
        crystalFilter.setRatio(strenth * 0.01f);
    }
    private void adjustScatter(int strenth) {
        scatterFilter.setRatio(strenth * 0.01f);
    }
    private void adjustGlass(int strenth) {
        glassFilter.setRatio(strenth * 0.01f);
    }
    private void adjustPoint(int strenth) {
        pointFilter.setRatio(strenth * 0.01f);
    }
    private void adjustFunhouse(int strenth) {
        funhouseFilter.setRatio(strenth * 0.01f);
    }
    private void adjustFunhouse1(int strenth) {
        funhouse1Filter.setRatio(strenth * 0.01f);
    }
    private void adjustFunhouse2(int strenth) {
        funhouse2Filter.setRatio(strenth * 0.01f);
    }
    private void adjustHalftone(int strenth) {
        halftoneFilter.setRatio(strenth * 0.01f);
    }




    /**
     * Sized to the source bitmap. The callback receives the finished mask through onReturnDrawBmp.
     */
    public void initBrushController(int width, int height, BrushController.BrushCallback callback) {
        brushController = new BrushController(appContext, width, height, callback);
    }

    /**
     * The pan offsets and scale are passed on unchanged. Touches before setSourceBitmap are
     * ignored.
     */
    public void onBrushTouch(MotionEvent motionEvent, float offsetX, float offsetY, float scale) {
        if (brushController != null) {
            brushController.onTouch(motionEvent, offsetX, offsetY, scale);
        }
    }

    /**
     * Created once and reused, so every group that gets it shares one brightness setting.
     */
    public void addAlphaFilter(FilterGroup filterGroup) {
        if (alphaFilter == null) {
            alphaFilter = new BrightnessFilter();
        }
        alphaFilter.setEnabled(true);

        filterGroup.addFilter(alphaFilter);
    }

    /**
     * Created once with a ratio of 0.25, which is the value setColorStrength(50) would set. The
     * same instance is added to every group.
     */
    public void addColorFilter(FilterGroup filterGroup) {
        //增加色彩处理
        if (normalColorFilter == null) {
            String colorCode = RawResourceReader.readText(appContext, R.raw.normal_color);
            normalColorFilter = new RatioColorFilter(0.25f, colorCode);
        }

        filterGroup.addFilter(normalColorFilter);
    }


    public void onBrushEnabled(boolean enable) {
    }

    /**
     * Receives the brush result as the new mask. The mask filter is created in addMaskFilter, so a
     * chain must have been built before the first stroke arrives. The switch to PART2 then shows
     * partBitmap through pendingGroup.
     */
    @Override
    public void onReturnDrawBmp(Bitmap resultBmp) {
        Log.i("lucadraw", "onReturnDrawBmp  resultBmp w:" + resultBmp.getWidth() + " h:" + resultBmp.getHeight());
        maskBitmap = resultBmp;

        paintMaskFilter.setSourceBitmap(sourceBitmap);
        paintMaskFilter.setMaskBitmap(resultBmp);

        if (renderType != RenderType.PART2) {
            renderType = RenderType.PART2;
            shouldChangeBitmap = true;
        } else {
            shouldChangeBitmap = false;
        }
        if (view != null) {
            view.showLoading(false);
        }

        updateGPUImage(false);
    }


    /**
     * Built once, the first time a chain is assembled, so sourceBitmap must already be set. The
     * starting value is 1.0f, and a 100x100 solid black bitmap stands in until the brush produces
     * a mask.
     */
    public void addMaskFilter(FilterGroup filterGroup) {
        if (paintMaskFilter == null) {
            String maskCode = RawResourceReader.readText(appContext, R.raw.paint_mask_shader);
            paintMaskFilter = new RatioPointFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 1.0f, maskCode);
            //还没有画笔蒙版时使用纯黑位图
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(maskBitmap);
                c.drawColor(Color.BLACK);
            }
            paintMaskFilter.setSourceBitmap(sourceBitmap);
            paintMaskFilter.setMaskBitmap(maskBitmap);
        }

        filterGroup.addFilter(paintMaskFilter);
    }

    /**
     * partBitmap is what PART2 mode renders. The result bitmap is passed straight to the view.
     */
    public void setPartBitmaps(Bitmap partBitmap, Bitmap partBitmapResult) {
        /**
         * 设置传入的原图和结果图
         */
        this.partBitmap = partBitmap;
        this.partResultBitmap = partBitmapResult;
        if (view != null) {
            view.onResultBitmap(partBitmapResult);
        }
    }

    /**
     * Forwards a result to the view without storing it, unlike setPartBitmaps.
     */
    public void setResultBitmap(Bitmap partBitmapResult) {
        if (view != null) {
            view.onResultBitmap(partBitmapResult);
        }
    }


    //画笔相关=======================================================================================================================================
    public void leaveUnblurMode() {
        if (brushController != null) {
            brushController.setEnabled(false);
        }
    }

    public void enterUnblurMode() {
        if (brushController != null) {
            brushController.setEnabled(true);
        }
    }

    /**
     * False when no controller exists yet, as well as when there is nothing to undo.
     */
    public boolean isBrushUndoable() {
        return brushController != null && !brushController.isUndoEmpty();
    }

    public void undoBrush() {
        if (brushController != null) {
            brushController.undo();
        }
    }

    public void redoBrush() {
        if (brushController != null) {
            brushController.redo();
        }
    }

    public void clearBrush() {
        if (brushController != null) {
            brushController.clear();
        }
    }

    /**
     * Maps the four view styles one-to-one onto the controller's selectors; nothing happens
     * without a controller.
     */
    public void setBrushStyle(BlurBrushView.BrushStyle brushStyle) {
        switch (brushStyle) {
            case STYLE1:
                if (brushController != null) {
                    brushController.selectStyle1();
                }
                break;

            case STYLE2:
                if (brushController != null) {
                    brushController.selectStyle2();
                }
                break;
            case STYLE3:
                if (brushController != null) {
                    brushController.selectStyle3();
                }
                break;
            case STYLE4:
                if (brushController != null) {
                    brushController.selectStyle4();
                }
                break;
        }
    }

    public void setBrushSize(float size) {
        if (brushController != null) {
            brushController.setBrushSize(size);
        }
    }

    /**
     * Clears the current palette before BlurUtils refills it from the given bitmap, so colors from
     * an earlier image do not remain.
     */
    public void extractColors(Bitmap bit) {
        if (colorList != null) {
            colorList.clear();
        }
        BlurUtils.extractColors(bit, colorList);
    }

    /**
     * Returns the live list, not a copy, so callers see later refills.
     */
    public CopyOnWriteArrayList<String> getColorList() {
        return colorList;
    }

    /**
     * Applies the current chain to a full-resolution load of the image and returns the result, or
     * null when loading fails. Odd dimensions are trimmed to even. In BLUR mode the radius is
     * scaled to the larger image, and the last filter in the merged list is swapped for a mask
     * filter that uses the loaded bitmap.
     */
    public Bitmap loadCroppedBitmap(Context context, Uri imageUri, int outWidth, int previewMaxSide) {
        Bitmap cropResultBitmap = BitmapLoader.loadBitmap(context, imageUri, outWidth);
        if (cropResultBitmap == null) {
            return null;
        }
        int w = cropResultBitmap.getWidth();
        int h = cropResultBitmap.getHeight();
        // Drops one row or column when a side is odd. For example, 1001x750 becomes 1000x750 and
        // 1001x751 becomes 1000x750.
        if (w%2 == 1 || h%2 == 1) {
            int neww = w % 2 == 1 ? w -1 : w;
            int newh = h % 2 == 1 ? h -1 : h;
            Bitmap newBit = Bitmap.createBitmap(cropResultBitmap, 0, 0, neww, newh);
            // The untrimmed bitmap is recycled once the trimmed copy exists and is not used again.
            cropResultBitmap.recycle();
            cropResultBitmap = newBit;
        }
        if (cropResultBitmap != null) {
            Log.i("lucasize", "cropResultBitmap w："+cropResultBitmap.getWidth()+"  h:"+cropResultBitmap.getHeight());
            List<GPUImageFilter> filterList = filterGroup.getMergedFilters();
            // In BLUR mode the first merged filter is replaced, so the blur radius grows with the
            // ratio of the loaded image's longest side to the preview's longest side.
            if (effectType == EffectType.BLUR) {
                int dis = (cropResultBitmap.getWidth() > cropResultBitmap.getHeight())
                        ? cropResultBitmap.getWidth()
                        : cropResultBitmap.getHeight();
                // dis / previewMaxSide is computed in float. A longest side of 3000 with
                // previewMaxSide = 1080 gives about 2.78.
                float generate = (float) dis / previewMaxSide;
                Log.i("lucablur", "generate:"+generate+ "   cropResultBitmap.getHeight():"+cropResultBitmap.getHeight() + "  curEffectBmpMaxL:"+previewMaxSide);
                // Strength 50 and a ratio of 2.78 give 50 * 0.01 * 32 * 2.78 = 44.48, truncated to
                // a radius of 44.
                filterList.set(0, BlurFilterFactory.createBlurFilter((int) (strength *  0.01f *32.0f *generate)));
            }
            // Removes the last merged filter, which is the position where the brush-mask filter is
            // appended when a chain is built. It is replaced below.
            filterList.remove(filterList.size() - 1);


            //为裁剪后的图片重新生成遮罩滤镜
            String maskCode = RawResourceReader.readText(appContext, R.raw.paint_mask_shader);
            // A new mask filter is built instead of reusing paintMaskFilter. It takes its size
            // from sourceBitmap but its source image from the loaded bitmap, and it gets the same
            // black fallback mask when no stroke exists.
            RatioPointFilter newpaintMaskFilter = new RatioPointFilter(sourceBitmap.getWidth(), sourceBitmap.getHeight(), 1.0f, maskCode);
            //还没有画笔蒙版时使用纯黑位图
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(maskBitmap);
                c.drawColor(Color.BLACK);
            }
            newpaintMaskFilter.setSourceBitmap(cropResultBitmap);
            newpaintMaskFilter.setMaskBitmap(maskBitmap);
            filterList.add(newpaintMaskFilter);


            // Runs the edited list as a new group over the loaded bitmap, separate from the group
            // the view is showing.
            Bitmap resultBitmap = BlurBitmapUtil.applyFilter(cropResultBitmap, new FilterGroup(filterList));
            Log.i("lucasize", "ResultBitmap w:"+ resultBitmap.getWidth()+" h:"+resultBitmap.getHeight());
              return resultBitmap;
        }
        return null;
    }


}
