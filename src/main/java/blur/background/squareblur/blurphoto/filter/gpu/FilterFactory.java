/*
 * Maps each GPUFilterType to a newly built GPU filter or filter chain for the photo editor.
 * createFilter first sets up scratch state for the call: a centre PointF at (0.5, 0.5), an empty
 * LinkedList, and three zeroed shadow, midtone and highlight shift arrays. A single switch then
 * either returns one filter directly, or appends stages to the list and wraps them in a
 * FilterGroup in the order they were added. Asset-backed stages come from FilterTextureLoader
 * overloads keyed by a curve path, table path, image path, blend class or int value, while
 * adjustment stages are built inline with fixed numbers. Every case returns or throws except F51,
 * which breaks out to the trailing default table.
 */
package blur.background.squareblur.blurphoto.filter.gpu;

import android.content.Context;
import android.graphics.PointF;

import blur.background.squareblur.blurphoto.filter.FilterMathUtil;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.GammaFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.GaussianBlurFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.HighlightShadowFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.HueFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.OpacityFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.RgbFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpenFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SoftLightFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WarmthFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendAddFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendChromaKeyFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendColorBurnFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendColorDodgeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendColorFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendDarkenFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendDifferenceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendDissolveFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendDivideFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendExclusionFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendHardLightFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendHueFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendLightenFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendLinearBurnFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendLuminosityFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendMultiplyFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendNormalFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendOverlayFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendSaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendScreenFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendSoftLightFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendSourceOverFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.BlendSubtractFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.MapBlendFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blend.MapSelfBlendFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.Abao2Filter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ColorTintFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ConvolutionFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.EmbossFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.GrayscaleFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.InvertFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.LookupTableFilter2;
import blur.background.squareblur.blurphoto.filter.gpu.effect.MaskOverlayFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.MonochromeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.OpacityOverlayFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.PassThroughFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.PixelationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.PosterizeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.SepiaFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.SobelEdgeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;
import blur.background.squareblur.blurphoto.filter.gpu.fade.FadeBeautifullyFilter;
import blur.background.squareblur.blurphoto.filter.gpu.fade.FadeCoolHazeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.Film18Filter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmBVolFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmCarinaFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmClassicBlueFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmCoolBreezeFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmCoolerFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmCp12Filter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmFreeSpiritFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmNightFate3Filter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmPaprikaFilter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmPremium31Filter;
import blur.background.squareblur.blurphoto.filter.gpu.film.FilmRendezvousFilter;
import blur.background.squareblur.blurphoto.filter.gpu.food.FoodCaliFilter;
import blur.background.squareblur.blurphoto.filter.gpu.food.FoodCoolShadowsFilter;
import blur.background.squareblur.blurphoto.filter.gpu.food.FoodIceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.mask.FadeMaskFilter;
import blur.background.squareblur.blurphoto.filter.gpu.param.FilterParamConverter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.Retro17Filter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.RetroCVol8Filter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.RetroChestnutBrownFilter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.RetroDelicateBrownFilter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.RetroPremiumFilter;
import blur.background.squareblur.blurphoto.filter.gpu.retro.RetroVintageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.scene.SceneWindowFilter;
import blur.background.squareblur.blurphoto.filter.gpu.scene.SceneWindowLowSatFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.IcedWinterFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonAutumnGentleFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonAutumnPremiumFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonBlossomFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonGloriousBabyFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonSpringLightFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonSummerDayFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonSummerIndianFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonWinterSnappyFilter;
import blur.background.squareblur.blurphoto.filter.gpu.season.SeasonWinterSoftBrownFilter;
import blur.background.squareblur.blurphoto.filter.gpu.sweet.SweetPremiumFilter;
import blur.background.squareblur.blurphoto.filter.gpu.sweet.SweetRomanceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.sweet.SweetRustyTintFilter;
import blur.background.squareblur.blurphoto.filter.gpu.sweet.SweetSoCoolFilter;
import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;
import blur.background.squareblur.blurphoto.filter.gpu.tone.SplitToneFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteBrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteColorInvertFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteFilter2;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteGammaFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteGrayscaleFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteGsBlurFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteHueFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteMapBlendFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteSharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteTextureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteToneCurveMapFilter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no fields. All working state lives in locals of createFilter, so the centre point and shift
 * arrays that one call mutates are new objects on every call and cannot carry values into another
 * call.
 */
public class FilterFactory {

    /**
     * Returns a new object on every call. Callers see GPUImageFilter, but the runtime type depends
     * on the case: list-building cases return a FilterGroup even when it holds one stage, and the
     * other cases return the bare filter. For example, F1 returns the curve filter alone, while
     * OLD_T7AM wraps a curve in a group. A null type throws NullPointerException at the switch, as
     * Java does for a switch on a null enum. A constant with no case reaches the default branch
     * and throws IllegalStateException.
     */
    public static GPUImageFilter createFilter(Context context, GPUFilterType type) {

        // Default vignette centre, at the midpoint of a unit square. AMARO, RISE, HUDSON, WILLOW,
        // BWRetro, ASHBY and VIVIEN overwrite x and y before they pass it on. MAYFAIR and
        // CLARENDON also point the variable at new PointF objects. Cases that never touch it, such
        // as XPRO2, SIERRA, LOFI, TOASTER and the VIGNETTE_* cases, get (0.5, 0.5).
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;

        // Stages collected here go to FilterGroup in the order they are appended, so within a case
        // the order of the adds is the stage order. Reordering two adds changes which stage
        // receives the other's output. COM_FILTER_GROUP builds its own list and leaves this one
        // empty. Cases that return a bare filter never use it.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

        // Zeroed RGB triples, passed to ShadowHighlightTintFilter in the shadow, midtone,
        // highlight argument positions. Cases set only the entries they need and reuse the same
        // three arrays for several tint stages. Any entry not reassigned keeps its earlier value.
        // For example, in LOMO24 midtones_shift[1] is still 0 when the third tint is built,
        // because only entries 0 and 2 are rewritten before it. The arrays are new on every call,
        // so no case starts from another call's values.
        float[] shadow_shift = new float[]{0f, 0f, 0f};
        float[] midtones_shift = new float[]{0f, 0f, 0f};
        float[] highlight_shift = new float[]{0f, 0f, 0f};

        // Each case stands alone. No label falls through into the next one, because every branch
        // ends in return or throw, or, for F51 only, in break.
        switch (type) {
            // Builds a one-stage group. Its LookupTableFilter2 is loaded from a JPEG under
            // filter/test through the path-then-class overload, the same overload the Classic, BW,
            // VSCO and SCENE_F cases use.
            case TEST:
                filters.add(FilterTextureLoader.load(context, "filter/test/Fotor_yj.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // PassThroughFilter is returned bare, not in a group. Code that checks for FilterGroup
            // will see a plain filter for this type.
            case NOFILTER:
                return new PassThroughFilter();
            // F1 to F50 load curve files a1.acv to a50.acv, matching the case number. Each is
            // returned bare from the path-only loader overload. That overload's result is
            // assignable to ToneCurveFilter, as the LOMO1 case shows by assigning it to a
            // ToneCurveFilter local before calling setIntensity.
            case F1:
                return FilterTextureLoader.load(context, "filter/a1.acv");
            case F2:
                return FilterTextureLoader.load(context, "filter/a2.acv");
            case F3:
                return FilterTextureLoader.load(context, "filter/a3.acv");
            case F4:
                return FilterTextureLoader.load(context, "filter/a4.acv");
            case F5:
                return FilterTextureLoader.load(context, "filter/a5.acv");
            case F6:
                return FilterTextureLoader.load(context, "filter/a6.acv");
            case F7:
                return FilterTextureLoader.load(context, "filter/a7.acv");
            case F8:
                return FilterTextureLoader.load(context, "filter/a8.acv");
            case F9:
                return FilterTextureLoader.load(context, "filter/a9.acv");
            case F10:
                return FilterTextureLoader.load(context, "filter/a10.acv");
            case F11:
                return FilterTextureLoader.load(context, "filter/a11.acv");
            case F12:
                return FilterTextureLoader.load(context, "filter/a12.acv");
            case F13:
                return FilterTextureLoader.load(context, "filter/a13.acv");
            case F14:
                return FilterTextureLoader.load(context, "filter/a14.acv");
            case F15:
                return FilterTextureLoader.load(context, "filter/a15.acv");
            case F16:
                return FilterTextureLoader.load(context, "filter/a16.acv");
            case F17:
                return FilterTextureLoader.load(context, "filter/a17.acv");
            case F18:
                return FilterTextureLoader.load(context, "filter/a18.acv");
            case F19:
                return FilterTextureLoader.load(context, "filter/a19.acv");
            case F20:
                return FilterTextureLoader.load(context, "filter/a20.acv");
            case F21:
                return FilterTextureLoader.load(context, "filter/a21.acv");
            case F22:
                return FilterTextureLoader.load(context, "filter/a22.acv");
            case F23:
                return FilterTextureLoader.load(context, "filter/a23.acv");
            case F24:
                return FilterTextureLoader.load(context, "filter/a24.acv");
            case F25:
                return FilterTextureLoader.load(context, "filter/a25.acv");
            case F26:
                return FilterTextureLoader.load(context, "filter/a26.acv");
            case F27:
                return FilterTextureLoader.load(context, "filter/a27.acv");
            case F28:
                return FilterTextureLoader.load(context, "filter/a28.acv");
            case F29:
                return FilterTextureLoader.load(context, "filter/a29.acv");
            case F30:
                return FilterTextureLoader.load(context, "filter/a30.acv");
            case F31:
                return FilterTextureLoader.load(context, "filter/a31.acv");
            case F32:
                return FilterTextureLoader.load(context, "filter/a32.acv");
            case F33:
                return FilterTextureLoader.load(context, "filter/a33.acv");
            case F34:
                return FilterTextureLoader.load(context, "filter/a34.acv");
            case F35:
                return FilterTextureLoader.load(context, "filter/a35.acv");
            case F36:
                return FilterTextureLoader.load(context, "filter/a36.acv");
            case F37:
                return FilterTextureLoader.load(context, "filter/a37.acv");
            case F38:
                return FilterTextureLoader.load(context, "filter/a38.acv");
            case F39:
                return FilterTextureLoader.load(context, "filter/a39.acv");
            case F40:
                return FilterTextureLoader.load(context, "filter/a40.acv");
            case F41:
                return FilterTextureLoader.load(context, "filter/a41.acv");
            case F42:
                return FilterTextureLoader.load(context, "filter/a42.acv");
            case F43:
                return FilterTextureLoader.load(context, "filter/a43.acv");
            case F44:
                return FilterTextureLoader.load(context, "filter/a44.acv");
            case F45:
                return FilterTextureLoader.load(context, "filter/a45.acv");
            case F46:
                return FilterTextureLoader.load(context, "filter/a46.acv");
            case F47:
                return FilterTextureLoader.load(context, "filter/a47.acv");
            case F48:
                return FilterTextureLoader.load(context, "filter/a48.acv");
            case F49:
                return FilterTextureLoader.load(context, "filter/a49.acv");
            case F50:
                return FilterTextureLoader.load(context, "filter/a50.acv");
            case F51:
                // F51 is the only case that leaves the switch with break, so it alone reaches the
                // return after the switch and gets d1.dat through loadLut. This makes F51 to F94
                // one numbered run: Fn loads d(n − 50).dat. For example, F51 loads d1, F52 loads
                // d2 and F94 loads d44.
                break;
            // F52 to F94 each return a bare table filter from loadLut(context, path). The file
            // number is the case number minus 50, so F60 loads d10.dat and F94 loads d44.dat.
            // Unlike the curve cases above, these use loadLut rather than load.
            case F52:
                return FilterTextureLoader.loadLut(context, "filter/d2.dat");
            case F53:
                return FilterTextureLoader.loadLut(context, "filter/d3.dat");
            case F54:
                return FilterTextureLoader.loadLut(context, "filter/d4.dat");
            case F55:
                return FilterTextureLoader.loadLut(context, "filter/d5.dat");
            case F56:
                return FilterTextureLoader.loadLut(context, "filter/d6.dat");
            case F57:
                return FilterTextureLoader.loadLut(context, "filter/d7.dat");
            case F58:
                return FilterTextureLoader.loadLut(context, "filter/d8.dat");
            case F59:
                return FilterTextureLoader.loadLut(context, "filter/d9.dat");
            case F60:
                return FilterTextureLoader.loadLut(context, "filter/d10.dat");
            case F61:
                return FilterTextureLoader.loadLut(context, "filter/d11.dat");
            case F62:
                return FilterTextureLoader.loadLut(context, "filter/d12.dat");
            case F63:
                return FilterTextureLoader.loadLut(context, "filter/d13.dat");
            case F64:
                return FilterTextureLoader.loadLut(context, "filter/d14.dat");
            case F65:
                return FilterTextureLoader.loadLut(context, "filter/d15.dat");
            case F66:
                return FilterTextureLoader.loadLut(context, "filter/d16.dat");
            case F67:
                return FilterTextureLoader.loadLut(context, "filter/d17.dat");
            case F68:
                return FilterTextureLoader.loadLut(context, "filter/d18.dat");
            case F69:
                return FilterTextureLoader.loadLut(context, "filter/d19.dat");
            case F70:
                return FilterTextureLoader.loadLut(context, "filter/d20.dat");
            case F71:
                return FilterTextureLoader.loadLut(context, "filter/d21.dat");
            case F72:
                return FilterTextureLoader.loadLut(context, "filter/d22.dat");
            case F73:
                return FilterTextureLoader.loadLut(context, "filter/d23.dat");
            case F74:
                return FilterTextureLoader.loadLut(context, "filter/d24.dat");
            case F75:
                return FilterTextureLoader.loadLut(context, "filter/d25.dat");
            case F76:
                return FilterTextureLoader.loadLut(context, "filter/d26.dat");
            case F77:
                return FilterTextureLoader.loadLut(context, "filter/d27.dat");
            case F78:
                return FilterTextureLoader.loadLut(context, "filter/d28.dat");
            case F79:
                return FilterTextureLoader.loadLut(context, "filter/d29.dat");
            case F80:
                return FilterTextureLoader.loadLut(context, "filter/d30.dat");
            case F81:
                return FilterTextureLoader.loadLut(context, "filter/d31.dat");
            case F82:
                return FilterTextureLoader.loadLut(context, "filter/d32.dat");
            case F83:
                return FilterTextureLoader.loadLut(context, "filter/d33.dat");
            case F84:
                return FilterTextureLoader.loadLut(context, "filter/d34.dat");
            case F85:
                return FilterTextureLoader.loadLut(context, "filter/d35.dat");
            case F86:
                return FilterTextureLoader.loadLut(context, "filter/d36.dat");
            case F87:
                return FilterTextureLoader.loadLut(context, "filter/d37.dat");
            case F88:
                return FilterTextureLoader.loadLut(context, "filter/d38.dat");
            case F89:
                return FilterTextureLoader.loadLut(context, "filter/d39.dat");
            case F90:
                return FilterTextureLoader.loadLut(context, "filter/d40.dat");
            case F91:
                return FilterTextureLoader.loadLut(context, "filter/d41.dat");
            case F92:
                return FilterTextureLoader.loadLut(context, "filter/d42.dat");
            case F93:
                return FilterTextureLoader.loadLut(context, "filter/d43.dat");
            case F94:
                return FilterTextureLoader.loadLut(context, "filter/d44.dat");

            // The OLD curve cases load one .acv from filter/curves/acv through the path-only
            // overload. Unlike F1 to F50, they wrap the curve in a one-element FilterGroup. File
            // names containing spaces, such as Buenos Aires and Royal Blue, are passed to the
            // loader unchanged.
            case OLD_T7AM:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/7AM.acv"));
                return new FilterGroup(filters);
            case OLD_Y1974:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/1974.acv"));
                return new FilterGroup(filters);
            case OLD_ABSINTH:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Absinth.acv"));
                return new FilterGroup(filters);
            case OLD_BUENOS_AIRES:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Buenos Aires.acv"));
                return new FilterGroup(filters);
            case OLD_DENIM:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Denim.acv"));
                return new FilterGroup(filters);
            case OLD_ROYAL_BLUE:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Royal Blue.acv"));
                return new FilterGroup(filters);
            case OLD_SMOKY:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Smoky.acv"));
                return new FilterGroup(filters);
            case OLD_TOASTER:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/Toaster.acv"));
                return new FilterGroup(filters);
            // The bokeh cases use the overload that takes the blend class before the image path,
            // the reverse of the path-then-class overload used for tables. bokeh1 to bokeh7
            // screen-blend their image. OLD_BK8 alone uses BlendMultiplyFilter.
            case OLD_BK1:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh1.jpg"));
                return new FilterGroup(filters);
            case OLD_BK2:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh2.jpg"));
                return new FilterGroup(filters);
            case OLD_BK3:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh3.jpg"));
                return new FilterGroup(filters);
            case OLD_BK4:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh4.jpg"));
                return new FilterGroup(filters);
            case OLD_BK5:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh5.jpg"));
                return new FilterGroup(filters);
            case OLD_BK6:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh6.jpg"));
                return new FilterGroup(filters);
            case OLD_BK7:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/bokeh/bokeh7.jpg"));
                return new FilterGroup(filters);
            case OLD_BK8:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/bokeh/bokeh8.jpg"));
                return new FilterGroup(filters);
            // Sketch chain in three stages: saturation set to 0, a multiply blend with paper.jpg,
            // then a screen blend with pencil.jpg. OLD_CLASSICSKETCH swaps the roles, multiplying
            // pencil.jpg and screening oldpaper.jpg. OLD_COLORSKETCH screens both of its images.
            case OLD_SKETCH:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/art/paper.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/pencil.jpg"));
                return new FilterGroup(filters);
            // Same three-stage shape as OLD_SKETCH. Here pencil.jpg is multiplied first and
            // oldpaper.jpg is screened over the result.
            case OLD_CLASSICSKETCH:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/art/pencil.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/oldpaper.jpg"));
                return new FilterGroup(filters);
            // After saturation 0, both texture stages are screen blends: pencil.jpg first, then
            // colorpencil.jpg. No multiply stage is involved.
            case OLD_COLORSKETCH:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/pencil.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/colorpencil.jpg"));
                return new FilterGroup(filters);
            // There is no saturation stage, so the input colours reach the blends directly.
            // blot.jpg is screened first, then kraft.jpg is multiplied over the result.
            case OLD_KRAFT:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/blot.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/art/kraft.jpg"));
                return new FilterGroup(filters);
            // Screens spot.jpg, then multiplies oldpaper2.jpg. This is the same
            // screen-then-multiply order as OLD_KRAFT, with different images.
            case OLD_OLDPHOTO:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/spot.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/art/oldpaper2.jpg"));
                return new FilterGroup(filters);
            // Mirrors OLD_KRAFT's screen-then-multiply pair, using moviespot.jpg and oldmovie.jpg,
            // with saturation 0 added in front.
            case OLD_OLDMOVIE:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/art/moviespot.jpg"));
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/art/oldmovie.jpg"));
                return new FilterGroup(filters);
            // Each _SHOT case multiply-blends one PNG from filter/lens and returns it in a
            // one-element group, using the class-before-path overload. The eight cases differ only
            // in the image file.
            case OLD_Y1974_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/1974.png"));
                return new FilterGroup(filters);
            case OLD_ABSINTH_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/absinth02.png"));
                return new FilterGroup(filters);
            case OLD_BUENOS_AIRES_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/buenos_aires.png"));
                return new FilterGroup(filters);
            case OLD_DENIM_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/denim.png"));
                return new FilterGroup(filters);
            case OLD_DENIM2_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/denim02.png"));
                return new FilterGroup(filters);
            case OLD_ROYAL_BLUE_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/royalblue.png"));
                return new FilterGroup(filters);
            case OLD_SMOKY_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/smoky.png"));
                return new FilterGroup(filters);
            case OLD_TOASTER_SHOT:
                filters.add(FilterTextureLoader.load(context, BlendMultiplyFilter.class, "filter/lens/toaster.png"));
                return new FilterGroup(filters);

            // Most DAT cases return a bare table filter from loadLut on a .dat file under
            // filter/Dat. DAT_ZIRAN, DAT_LOMO, DAT_HEIBAI and DAT_HUIYI instead build multi-stage
            // groups.
            case DAT_BANBO:
                return FilterTextureLoader.loadLut(context, "filter/Dat/banbo.dat");
            case DAT_BETTERSKIN:
                return FilterTextureLoader.loadLut(context, "filter/Dat/better_skin.dat");
            case DAT_DEEPWHITE:
                return FilterTextureLoader.loadLut(context, "filter/Dat/deep_white.dat");
            case DAT_HDR:
                return FilterTextureLoader.loadLut(context, "filter/Dat/HDR.dat");
            case DAT_JDHDR:
                return FilterTextureLoader.loadLut(context, "filter/Dat/jingdianHDR.dat");
            case DAT_NATURALWHITE:
                return FilterTextureLoader.loadLut(context, "filter/Dat/natural_white.dat");
            case DAT_SKINSMOOTH:
                return FilterTextureLoader.loadLut(context, "filter/Dat/skin_smooth.dat");
            case DAT_SUNNY:
                return FilterTextureLoader.loadLut(context, "filter/Dat/sunny.dat");
            case DAT_SWEETY:
                return FilterTextureLoader.loadLut(context, "filter/Dat/sweety.dat");
            // The table comes first and SoftLightFilter second, with three fixed arguments, so the
            // soft-light stage works on the table's output rather than on the input.
            case DAT_ZIRAN:
                filters.add(FilterTextureLoader.loadLut(context, "filter/Dat/zi_ran.dat"));
                filters.add(new SoftLightFilter(0.002f, -0.2f, 0.8f));
                return new FilterGroup(filters);

            case DAT_LANDIAOPATH:
                return FilterTextureLoader.loadLut(context, "filter/Dat/lake_path.dat");
            case DAT_LANDIAO:
                return FilterTextureLoader.loadLut(context, "filter/Dat/lan_diao.dat");
            case DAT_XIAOZHEN:
                return FilterTextureLoader.loadLut(context, "filter/Dat/xiao_zhen.dat");
            case DAT_LOMOPATH:
                return FilterTextureLoader.loadLut(context, "filter/Dat/lomo_path.dat");
            // Builds two VignetteTextureFilter stages by hand instead of through
            // FilterTextureLoader, with a brightness vignette between them. The first stage reuses
            // lomo_path.dat, the same file DAT_LOMOPATH loads as a plain table. All three stages
            // share the untouched centre (0.5, 0.5).
            case DAT_LOMO:
                VignetteTextureFilter lomoPathVignette = new VignetteTextureFilter(centerPoint, 0.2f, 0.75f);
                // Opens the file directly through the app's AssetManager, so the path is relative
                // to the assets root. The other "filter/..." strings in this method follow the
                // same folder layout.
                try {
                    lomoPathVignette.readFrom(context.getAssets().open("filter/Dat/lomo_path.dat"));
                } catch (IOException e) {
                    // On a read failure only the stack trace is printed. Execution continues, and
                    // the stage is still configured and added to the list. createFilter therefore
                    // never passes an IOException from this case to its caller.
                    e.printStackTrace();
                }
                // The format and enabled flag are set after readFrom. Only this first texture
                // stage gets setEnabled(true); the second texture stage below receives
                // setFormat("dat") but no setEnabled call.
                lomoPathVignette.setFormat("dat");
                lomoPathVignette.setEnabled(true);
                filters.add(lomoPathVignette);
                // Brightness vignette between the two texture stages. It has the same numeric
                // arguments as AMARO's middle stage, but keeps the default centre instead of
                // AMARO's (0.55, 0.45).
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.0f, -0.2f, 0.3f, 0.75f));

                // The second texture stage reads lomo.dat. Its first float is 0.3 instead of the
                // first stage's 0.2, with the same 0.75 second float, and it gets the same
                // try/catch handling.
                VignetteTextureFilter lomoVignette = new VignetteTextureFilter(centerPoint, 0.3f, 0.75f);
                try {
                    lomoVignette.readFrom(context.getAssets().open("filter/Dat/lomo.dat"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lomoVignette.setFormat("dat");
                filters.add(lomoVignette);
                return new FilterGroup(filters);
            // The table comes first and saturation 0 second, so desaturation acts on the table's
            // output. INKWELL and AUDREY use the same table-then-saturation order.
            case DAT_HEIBAI:
                filters.add(FilterTextureLoader.loadLut(context, "filter/Dat/hei_bai.dat"));
                filters.add(new SaturationFilter(0));
                return new FilterGroup(filters);
            case DAT_WEIMEI:
                return FilterTextureLoader.loadLut(context, "filter/Dat/wei_mei.dat");
            case DAT_SHENLAN:
                return FilterTextureLoader.loadLut(context, "filter/Dat/shen_lan.dat");
            case DAT_QINGXIN:
                return FilterTextureLoader.loadLut(context, "filter/Dat/qing_xin.dat");
            case DAT_FENNEN:
                return FilterTextureLoader.loadLut(context, "filter/Dat/fen_nen.dat");
            case DAT_QIUSE:
                return FilterTextureLoader.loadLut(context, "filter/Dat/qiu_se.dat");
            // Contrast 0.85 and saturation 0.75, then a brightness vignette with −0.1 and −0.3,
            // then the hui_yi table twice.
            case DAT_HUIYI:
                filters.add(new ContrastFilter(0.85f));
                filters.add(new SaturationFilter(0.75f));
                filters.add(new VignetteBrightnessFilter(centerPoint, -0.1f, -0.3f, 0.3f, 0.75f));
                // The same table file is loaded into a second, separate stage, so the lookup is
                // applied again to its own output. Removing either add changes the look, because
                // two passes compound.
                filters.add(FilterTextureLoader.loadLut(context, "filter/Dat/hui_yi.dat"));
                filters.add(FilterTextureLoader.loadLut(context, "filter/Dat/hui_yi.dat"));
                return new FilterGroup(filters);
            // ABAO2 returns a self-contained filter class with no asset path. ABAO instead returns
            // a bare MaskOverlayFilter loaded with abao.png through the path-then-class overload.
            case ABAO2:
                return new Abao2Filter();
            case ABAO:
                return FilterTextureLoader.load(context, "filter/Dat/abao.png", MaskOverlayFilter.class);
            // Uses the same mask-overlay loading as ABAO, with rixi.png, followed by brightness
            // −0.1. That makes this case a two-stage group where ABAO is a bare filter.
            case RIXI:
                filters.add(FilterTextureLoader.load(context, "filter/Dat/rixi.png", MaskOverlayFilter.class));
                filters.add(new BrightnessFilter(-0.1f));
                return new FilterGroup(filters);
            // The centre moves to (0.55, 0.45) before any stage is built. The same PointF object
            // is then passed to all three vignette-type stages below, so they share one centre.
            case AMARO:
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;

                filters.add(new ContrastFilter(1.1f));
                // This loader overload takes a path, a centre, two floats and the filter class.
                // The method uses it for both VignetteToneCurveMapFilter and
                // VignetteMapBlendFilter stages.
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Gloss/map.png", centerPoint, 0.2f, 0.75f, VignetteToneCurveMapFilter.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.0f, -0.2f, 0.3f, 0.75f));
                // The final map-blend stage uses 0.3 as its first float, where the tone-curve-map
                // stage used 0.2. Both use 0.75 as the second float.
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Gloss/overlay_map.png", centerPoint, 0.3f, 0.75f, VignetteMapBlendFilter.class));
                return new FilterGroup(filters);

            // Builds a table from colorGradient.png, then a self-blend with colorOverlay.png, then
            // three small brightness vignettes at different centres. The vignettes all use 0 as
            // their second value.
            case MAYFAIR:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Versa/colorGradient.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Versa/colorOverlay.png", MapSelfBlendFilter.class));

                // The first of the three brightness vignettes reuses the method's centre object,
                // now set to (0.3, 0.48).
                centerPoint.x = 0.3f;
                centerPoint.y = 0.48f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.08f, 0.0f, 0.1f, 0.25f));
                // A new PointF is assigned before the next centre is set, so these assignments
                // leave the point already passed to the first vignette unchanged. Writing
                // centerPoint.x without new PointF() would modify that same object instead.
                // CLARENDON uses the same step.
                centerPoint = new PointF();
                centerPoint.x = 0.6f;
                centerPoint.y = 0.55f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.05f, 0.0f, 0.1f, 0.20f));
                centerPoint = new PointF();
                centerPoint.x = 0.53f;
                centerPoint.y = 0.99f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.10f, 0.0f, 0.1f, 0.25f));

                return new FilterGroup(filters);
            // Same first two stages as AMARO (contrast 1.1, then a tone-curve map at 0.2 and 0.75
            // around (0.55, 0.45)), using the Listless map. The brightness vignette then uses 0.05
            // and −0.27, and there is no map-blend stage.
            case RISE:
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;
                filters.add(new ContrastFilter(1.1f));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Listless/map.png", centerPoint, 0.2f, 0.75f, VignetteToneCurveMapFilter.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.05f, -0.27f, 0.3f, 0.75f));
                return new FilterGroup(filters);
            // The centre moves to (0.6, 0.65). The brightness vignette here uses 0.8 as its last
            // argument, where most brightness vignettes in this method use 0.75.
            case HUDSON:
                centerPoint.x = 0.6f;
                centerPoint.y = 0.65f;
                filters.add(new ContrastFilter(1.1f));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Icy/map.png", LookupTableFilter2.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.09f, -0.2f, 0.3f, 0.8f));
                return new FilterGroup(filters);
            // Table, then a self-blend with a gradient map, then a small brightness lift of 0.02.
            // There is no vignette, so the centre is unused.
            case VALENCIA:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Fade/map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Fade/gradient_map.png", MapSelfBlendFilter.class));
                filters.add(new BrightnessFilter(0.02f));
                return new FilterGroup(filters);
            // The vignette comes before the table here, the reverse of LOFI's order, so the table
            // is applied to the vignetted image.
            case XPRO2:
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.10f, -0.25f, 0.3f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Film/Kuc100/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Soft-light self-blend, then a brightness vignette, then the Mild table, in that
            // order. The table therefore sees both earlier changes.
            case SIERRA:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Mild/soft_light.png", MapSelfBlendFilter.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.1f, -0.25f, 0.3f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Mild/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Contrast 1.1, a brightness vignette centred at (0.55, 0.45), saturation 0, then
            // willowMap. ASHBY repeats these stages with centre (0.35, 0.35) and a different map.
            case WILLOW:
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;
                filters.add(new ContrastFilter(1.1f));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));
                filters.add(new SaturationFilter(0.f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/Selium/willowMap.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Table, brightness vignette, sharpness vignette, then a self-blend with
            // vignette_map.png, all around the default centre.
            case LOFI:
                filters.add(FilterTextureLoader.load(context, "filter/Film/Agx100/map.png", LookupTableFilter2.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.06f, -0.2f, 0.2f, 0.75f));
                filters.add(new VignetteSharpnessFilter(centerPoint, 0.3f, 0.0f, 0.3f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Film/Agx100/vignette_map.png", MapSelfBlendFilter.class));
                return new FilterGroup(filters);
            // Three tables from the Weson folder are applied one after another, then a 2D map
            // self-blend, then a brightness vignette.
            case EARLYBIRD:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/Weson/curves_map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/Weson/overlay_map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/Weson/blowout_map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/Weson/map_2d.png", MapSelfBlendFilter.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.12f, -0.3f, 0.2f, 0.75f));
                return new FilterGroup(filters);
            // The vignette comes before the table, as in XPRO2, with 0.12 and −0.2 as its strength
            // values.
            case SUTRO:
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.12f, -0.2f, 0.2f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/Lethe/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Tone-curve-map vignette with 0.3 and 0.75, then a brightness vignette, then a
            // colour-shift table. All three share the default centre.
            case TOASTER:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Vigour/map.png", centerPoint, 0.3f, 0.75f, VignetteToneCurveMapFilter.class));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.16f, -0.2f, 0.2f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Vigour/color_shift_map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Three Drama tables chained in sequence, ending with saturation 0.6.
            case BRANNAN:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Drama/luma_map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Drama/blowout_map.png", LookupTableFilter2.class));
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Drama/map.png", LookupTableFilter2.class));
                filters.add(new SaturationFilter(0.6f));
                return new FilterGroup(filters);
            // The table comes before saturation 0. CHARMES and most of the BW cases after it put
            // saturation 0 first. AUDREY builds exactly this chain.
            case INKWELL:
                filters.add(FilterTextureLoader.load(context, "filter/BW/Kopan/map.png", LookupTableFilter2.class));
                filters.add(new SaturationFilter(0.0f));
                return new FilterGroup(filters);
            // WALDEN, HEFE, NASHVILLE, Y1977 and KELVIN each wrap one LookupTableFilter2 loaded
            // from a map.png in a one-element group.
            case WALDEN:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Pale/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case HEFE:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Passion/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case NASHVILLE:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Pizazz/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case Y1977:
                filters.add(FilterTextureLoader.load(context, "filter/Era/1977/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case KELVIN:
                filters.add(FilterTextureLoader.load(context, "filter/Classic/Alone/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Saturation 0.7, contrast 1.1, a brightness vignette, then the 1970 map. Y1980 uses
            // the same map without the three stages in front of it.
            case Y1970:
                filters.add(new SaturationFilter(0.7f));
                filters.add(new ContrastFilter(1.1f));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/Era/1970/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Unlike its neighbours, this case loads an .acv curve through the path-only overload
            // instead of a map image.
            case Y1975:
                filters.add(FilterTextureLoader.load(context, "filter/Era/1974/1974.acv"));
                return new FilterGroup(filters);
            // Only the last stage of Y1970, without the saturation, contrast and vignette stages
            // that precede it there.
            case Y1980:
                filters.add(FilterTextureLoader.load(context, "filter/Era/1970/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Desaturate, lower exposure by 0.5, apply exposure, contrast and sharpness vignettes
            // around (0.35, 0.35), then a curve. VIVIEN builds the same chain with Vivien.acv as
            // the final curve.
            case BWRetro:
                filters.add(new SaturationFilter(0.0f));
                filters.add(new ExposureFilter(-0.5f));
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;
                filters.add(new VignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.4f, 0.85f));
                filters.add(new VignetteContrastFilter(centerPoint, 0.7f, 1.2f, 0.2f, 0.75f));
                filters.add(new VignetteSharpnessFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/BWRetro/BWRetro.acv"));
                return new FilterGroup(filters);
            // WILLOW's stages with the centre moved to (0.35, 0.35) and ashby's tonemap as the
            // last stage.
            case ASHBY:
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;
                filters.add(new ContrastFilter(1.1f));
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));
                filters.add(new SaturationFilter(0.f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/ashby/tonemap.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case BROOKLYN:
                filters.add(FilterTextureLoader.load(context, "filter/BW/brooklyn/curves.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // CHARMES, and the cases from DOGPATCH to VESPER other than HELENA, put saturation 0
            // directly before their table. Each table is therefore applied to that stage's output
            // rather than to the input colours.
            case CHARMES:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/charmes/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // Three brightness vignettes at (0.3, 0.18), (0.45, 0.55) and (0.83, 0.99), built as
            // in MAYFAIR, followed by saturation 0 and a table.
            case CLARENDON:
                centerPoint.x = 0.3f;
                centerPoint.y = 0.18f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.08f, 0.0f, 0.1f, 0.25f));
                // A new PointF is assigned for each later centre, as in MAYFAIR, so the object
                // passed to the first vignette stays at (0.3, 0.18).
                centerPoint = new PointF();
                centerPoint.x = 0.45f;
                centerPoint.y = 0.55f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.05f, 0.0f, 0.1f, 0.20f));
                centerPoint = new PointF();
                centerPoint.x = 0.83f;
                centerPoint.y = 0.99f;
                filters.add(new VignetteBrightnessFilter(centerPoint, 0.10f, 0.0f, 0.1f, 0.25f));
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/clarendon/Glacial1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case DOGPATCH:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/dogpatch/curves1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case GINGHAM:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/gingham/curves1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case GINZA:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/ginza/curves1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // HELENA is the only case in this black-and-white run with no saturation stage.
            case HELENA:
                filters.add(FilterTextureLoader.load(context, "filter/BW/helena/epic_1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case MAVEN:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/maven/Lansdowne1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case MOON:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/moon/curves1.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SKYLINE:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/skyline/curves.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case STINSON:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/stinson/curves.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VESPER:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/BW/vesper/map.png", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // VSCO1 to VSCO18 each load one LookupTableFilter2 from a JPEG under
            // filter/Vintage/AS. VSCO4, VSCO5 and VSCO18 add saturation 0 in front of their table.
            case VSCO1:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/A4.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO2:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/A5.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO3:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/A6.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO4:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/B1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO5:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/B5.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO6:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/C1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO7:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/F2.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO8:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/G3.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO9:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/HB1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO10:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/HB2.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO11:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/M3.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO12:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/M5.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO13:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/P5.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO14:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/SE1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO15:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/SE2.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO16:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/SE3.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO17:
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/T1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case VSCO18:
                filters.add(new SaturationFilter(0.0f));
                filters.add(FilterTextureLoader.load(context, "filter/Vintage/AS/X1.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);

            // The cases from SOFTLIGHT through POSTERIZE return one bare filter. Most use a
            // no-argument constructor. VIGNETTE passes values, TONE_CURVE_MAP goes through the
            // loader, and THREE_X_THREE_CONVOLUTION sets a kernel.
            case SOFTLIGHT:
                return new SoftLightFilter();
            case GSBLUR:
                return new GaussianBlurFilter();

            case CONTRAST:
                return new ContrastFilter();

            case GAMMA:
                return new GammaFilter();

            case BRIGHTNESS:
                return new BrightnessFilter();

            case SHARPEN:
                return new SharpenFilter();

            case SATURATION:
                return new SaturationFilter();

            case EXPOSURE:
                return new ExposureFilter();

            case WHITE_BALANCE:
                return new WarmthFilter();

            // Takes a newly allocated zero triple rather than one of the shift arrays, together
            // with the default centre, 0.30 and 0.75.
            case VIGNETTE:
                return new VignetteFilter(new float[]{0f, 0f, 0f}, centerPoint, 0.30f, 0.75f);

            // Class-only loader overload. No path or map is named here, so the table this filter
            // starts with is left to FilterTextureLoader.
            case TONE_CURVE_MAP:
                return FilterTextureLoader.load(context, LookupTableFilter2.class);

            case MAPSELFBLEND:
                return new MapSelfBlendFilter();

            case MAPBLEND:
                return new MapBlendFilter();

            case INVERT:
                return new InvertFilter();

            case PIXELATION:
                return new PixelationFilter();

            case HUE:
                return new HueFilter();

            case SEPIA:
                return new SepiaFilter();

            case SOBEL_EDGE_DETECTION:
                return new SobelEdgeFilter();

            case THREE_X_THREE_CONVOLUTION:
                ConvolutionFilter convolutionFilter = new ConvolutionFilter();
                // Horizontal Sobel kernel in row-major order, top row first. Its entries sum to 0,
                // so a flat region gives 0: with every pixel at 0.5, the sum is 0.5 × 0 = 0. A
                // step from 0 in the left column to 1 in the right column gives 1 + 2 + 1 = 4.
                float[] convolutionMatrix = new float[]{
                        -1.0f, 0.0f, 1.0f,
                        -2.0f, 0.0f, 2.0f,
                        -1.0f, 0.0f, 1.0f
                };
                // The kernel is set after construction on the local, which is then returned bare.
                // SOBEL_EDGE_DETECTION is a separate case using its own class.
                convolutionFilter.setKernel(convolutionMatrix);
                return convolutionFilter;

            case EMBOSS:
                return new EmbossFilter();

            case POSTERIZE:
                return new PosterizeFilter();
            // Uses its own list of five identical GaussianBlurFilter stages, each given 1/512
            // (about 0.00195). Each pass blurs the previous pass's output, so the blur accumulates
            // across the five stages. The method's filters list stays empty in this case.
            case COM_FILTER_GROUP:
                List<GPUImageFilter> groupFilters = new LinkedList<GPUImageFilter>();
                groupFilters.add(new GaussianBlurFilter(1 / 512f));
                groupFilters.add(new GaussianBlurFilter(1 / 512f));
                groupFilters.add(new GaussianBlurFilter(1 / 512f));
                groupFilters.add(new GaussianBlurFilter(1 / 512f));
                groupFilters.add(new GaussianBlurFilter(1 / 512f));
                return new FilterGroup(groupFilters);
            // HighlightShadowFilter with 0 and 1.0. MONOCHROME (intensity 1 and a four-element
            // array), OPACITY and RGB below likewise return one bare filter with fixed arguments.
            case HIGHLIGHT_SHADOW:
                return new HighlightShadowFilter(0f, 1.0f);
            case MONOCHROME:
                return new MonochromeFilter(1f, new float[]{0.6f, .45f, .3f, 1f});
            case OPACITY:
                return new OpacityOverlayFilter(1f);
            case RGB:
                return new RgbFilter(1f, 1f, 1f);

            case TONE_CURVE:
                return new ToneCurveFilter();

            // Each vignette case returns one bare vignette-type filter at the default centre. All
            // except VIGNETTE_HUE, which uses 0.3 and 0.75, pass 0.2 and 0.75 as their last two
            // floats.
            case VIGNETTE_BRIGHTNESS:
                return new VignetteBrightnessFilter(centerPoint, 0.12f, -0.3f, 0.20f, 0.75f);
            case VIGNETTE_COLORINVERT:
                return new VignetteColorInvertFilter(centerPoint, 0f, 1.0f, 0.20f, 0.75f);
            case VIGNETTE_CONTRAST:
                return new VignetteContrastFilter(centerPoint, 0.9f, 1.5f, 0.2f, 0.75f);
            case VIGNETTE_EXPOSURE:
                return new VignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.2f, 0.75f);
            case VIGNETTE_GAMMA:
                return new VignetteGammaFilter(centerPoint, 0.9f, 1.5f, 0.2f, 0.75f);
            // VIGNETTE_GSBLUR passes 1/384 (about 0.0026) as its second value. That is slightly
            // larger than the 1/512 each COM_FILTER_GROUP pass uses.
            case VIGNETTE_GSBLUR:
                return new VignetteGsBlurFilter(centerPoint, 0f, 1 / 384f, 0.2f, 0.75f);
            case VIGNETTE_GRAYSCALE:
                return new VignetteGrayscaleFilter(centerPoint, 1.2f, 0f, 0.2f, 0.75f);
            case VIGNETTE_HUE:
                return new VignetteHueFilter(centerPoint, 0f, 60f, 0.3f, 0.75f);
            // These two cases use the same path, centre, two-float and class overload as AMARO,
            // with the default centre.
            case VIGNETTE_MAPSELFBLEND:
                return FilterTextureLoader.load(context, "", centerPoint, 0.2f, 0.75f, VignetteMapBlendFilter.class);
            case VIGNETTE_SHARPNESS:
                return new VignetteSharpnessFilter(centerPoint, 0.3f, -0.7f, 0.2f, 0.75f);
            case VIGNETTE_TONECURVEMAP:
                return FilterTextureLoader.load(context, "", centerPoint, 0.2f, 0.75f, VignetteToneCurveMapFilter.class);

            // Each blend case returns one bare blend filter from the class-only loader overload.
            // No path or int is passed, so the second input each blend uses is left to
            // FilterTextureLoader.
            case BLEND_DIFFERENCE:
                return FilterTextureLoader.load(context, BlendDifferenceFilter.class);
            case BLEND_SOURCE_OVER:
                return FilterTextureLoader.load(context, BlendSourceOverFilter.class);
            case BLEND_COLOR_BURN:
                return FilterTextureLoader.load(context, BlendColorBurnFilter.class);
            case BLEND_COLOR_DODGE:
                return FilterTextureLoader.load(context, BlendColorDodgeFilter.class);
            case BLEND_DARKEN:
                return FilterTextureLoader.load(context, BlendDarkenFilter.class);
            case BLEND_DISSOLVE:
                return FilterTextureLoader.load(context, BlendDissolveFilter.class);
            case BLEND_EXCLUSION:
                return FilterTextureLoader.load(context, BlendExclusionFilter.class);
            case BLEND_HARD_LIGHT:
                return FilterTextureLoader.load(context, BlendHardLightFilter.class);
            case BLEND_LIGHTEN:
                return FilterTextureLoader.load(context, BlendLightenFilter.class);
            case BLEND_ADD:
                return FilterTextureLoader.load(context, BlendAddFilter.class);
            case BLEND_DIVIDE:
                return FilterTextureLoader.load(context, BlendDivideFilter.class);
            case BLEND_MULTIPLY:
                return FilterTextureLoader.load(context, BlendMultiplyFilter.class);
            case BLEND_OVERLAY:
                return FilterTextureLoader.load(context, BlendOverlayFilter.class);
            case BLEND_SCREEN:
                return FilterTextureLoader.load(context, BlendScreenFilter.class);
            case BLEND_COLOR:
                return FilterTextureLoader.load(context, BlendColorFilter.class);
            case BLEND_HUE:
                return FilterTextureLoader.load(context, BlendHueFilter.class);
            case BLEND_SATURATION:
                return FilterTextureLoader.load(context, BlendSaturationFilter.class);
            case BLEND_LUMINOSITY:
                return FilterTextureLoader.load(context, BlendLuminosityFilter.class);
            case BLEND_LINEAR_BURN:
                return FilterTextureLoader.load(context, BlendLinearBurnFilter.class);
            case BLEND_SOFT_LIGHT:
                return FilterTextureLoader.load(context, BlendSoftLightFilter.class);
            case BLEND_SUBTRACT:
                return FilterTextureLoader.load(context, BlendSubtractFilter.class);
            case BLEND_CHROMA_KEY:
                return FilterTextureLoader.load(context, BlendChromaKeyFilter.class);
            case BLEND_NORMAL:
                return FilterTextureLoader.load(context, BlendNormalFilter.class);

            // SCENE_MS to SCENE_FJ and the LEMO cases are fixed adjustment chains: brightness,
            // saturation, contrast, sharpen and warmth, in that order. Some append
            // highlight/shadow, vignette or RGB stages. Warmth takes values in the thousands, such
            // as 5270.1147 here, unlike the other stages' small factors.
            case SCENE_MS:
                filters.add(new BrightnessFilter(0.05f));
                filters.add(new SaturationFilter(1.1582757f));
                filters.add(new ContrastFilter(1.4586205f));
                filters.add(new SharpenFilter(0.4229886f));
                filters.add(new WarmthFilter(5270.1147f));
                filters.add(new HighlightShadowFilter(0.37659633f, 0.6542146f));
                // Here VignetteFilter2 takes a single float. The LOMO cases use its no-argument
                // constructor, and SHX_LOMO_12 uses a two-argument form.
                filters.add(new VignetteFilter2(1.0161124f));
                return new FilterGroup(filters);
            case SCENE_SN:
                filters.add(new BrightnessFilter(0.059866f));
                filters.add(new SaturationFilter(1.1310344f));
                filters.add(new ContrastFilter(1.1677182f));
                filters.add(new SharpenFilter(0.5f));
                filters.add(new WarmthFilter(6504.31f));
                filters.add(new HighlightShadowFilter(0.2095685f, 0.8061302f));
                return new FilterGroup(filters);
            case SCENE_NG:
                filters.add(new BrightnessFilter(0.1591954f));
                filters.add(new SaturationFilter(1.379885f));
                filters.add(new ContrastFilter(1.265517f));
                filters.add(new SharpenFilter(0.5287356f));
                filters.add(new WarmthFilter(5133.6206f));
                filters.add(new HighlightShadowFilter(0.26747108f, 0.643678f));
                return new FilterGroup(filters);
            case SCENE_RL:
                filters.add(new BrightnessFilter(0.0655174f));
                filters.add(new SaturationFilter(1.7224138f));
                filters.add(new ContrastFilter(1.2310346f));
                filters.add(new SharpenFilter(0.2804598f));
                filters.add(new WarmthFilter(6778.736f));
                return new FilterGroup(filters);
            case SCENE_SGD:
                filters.add(new BrightnessFilter(0.020115f));
                filters.add(new SaturationFilter(1.2752872f));
                filters.add(new ContrastFilter(1.1448278f));
                filters.add(new SharpenFilter(0.5632186f));
                filters.add(new WarmthFilter(5321.839f));
                return new FilterGroup(filters);
            case SCENE_FJ:
                filters.add(new BrightnessFilter(0.066f));
                filters.add(new SaturationFilter(1.411f));
                filters.add(new ContrastFilter(1.231f));
                filters.add(new SharpenFilter(0.28f));
                filters.add(new WarmthFilter(4500.0f));
                return new FilterGroup(filters);
            // The LEMO chains add a VignetteFilter2 and an RgbFilter with three per-channel
            // factors after the common five stages. This one has factors 1.0948275, 1.1954023 and
            // 0.98563224.
            case LEMO_JD:
                filters.add(new BrightnessFilter(0.06752875f));
                filters.add(new SaturationFilter(1.547414f));
                filters.add(new ContrastFilter(1.2873555f));
                filters.add(new SharpenFilter(0.48850575f));
                filters.add(new WarmthFilter(5639.368f));
                filters.add(new VignetteFilter2(0.9181035f));
                filters.add(new RgbFilter(1.0948275f, 1.1954023f, 0.98563224f));
                return new FilterGroup(filters);
            case LEMO_PY:
                filters.add(new BrightnessFilter(0.0890805f));
                filters.add(new SaturationFilter(1.1163793f));
                filters.add(new ContrastFilter(1.2270114f));
                filters.add(new SharpenFilter(0.534483f));
                filters.add(new WarmthFilter(7467.6724f));
                filters.add(new VignetteFilter2(1.3275863f));
                filters.add(new RgbFilter(1.1666665f, 1.0790232f, 0.7557467f));
                return new FilterGroup(filters);
            case LEMO_PR:
                filters.add(new BrightnessFilter(0.10201175f));
                filters.add(new SaturationFilter(1.2844827f));
                filters.add(new ContrastFilter(1.2356323f));
                filters.add(new SharpenFilter(0.5114945f));
                filters.add(new WarmthFilter(6734.9136f));
                filters.add(new VignetteFilter2(1.3265085f));
                filters.add(new RgbFilter(1.2715517f, 1.0488505f, 1.0272988f));
                return new FilterGroup(filters);
            case LEMO_PB:
                filters.add(new BrightnessFilter(0.0416665f));
                filters.add(new SaturationFilter(1.086207f));
                filters.add(new ContrastFilter(0.988506f));
                filters.add(new SharpenFilter(0.37931025f));
                filters.add(new WarmthFilter(4400.1436f));
                filters.add(new VignetteFilter2(1.3394397f));
                filters.add(new RgbFilter(1.0114943f, 1.0100574f, 1.0847702f));
                return new FilterGroup(filters);
            case LEMO_PO:
                filters.add(new BrightnessFilter(0.068966f));
                filters.add(new SaturationFilter(0.810345f));
                filters.add(new ContrastFilter(1.16092f));
                filters.add(new SharpenFilter(0.344828f));
                filters.add(new WarmthFilter(6522.9883f));
                filters.add(new VignetteFilter2(1.112069f));
                filters.add(new RgbFilter(1.316092f, 1.086207f, 0.867816f));
                return new FilterGroup(filters);
            // JDR, JDY and JDB share brightness, saturation, contrast, sharpen and vignette
            // values. Only the warmth value and the three RgbFilter factors differ between them.
            case LEMO_JDR:
                filters.add(new BrightnessFilter(0.074713f));
                filters.add(new SaturationFilter(0.856322f));
                filters.add(new ContrastFilter(1.218391f));
                filters.add(new SharpenFilter(0.45977f));
                filters.add(new WarmthFilter(5316.092f));
                filters.add(new VignetteFilter2(0.866379f));
                filters.add(new RgbFilter(1.517241f, 0.971264f, 0.977012f));
                return new FilterGroup(filters);
            case LEMO_JDY:
                filters.add(new BrightnessFilter(0.074713f));
                filters.add(new SaturationFilter(0.856322f));
                filters.add(new ContrastFilter(1.218391f));
                filters.add(new SharpenFilter(0.45977f));
                filters.add(new WarmthFilter(7025.8623f));
                filters.add(new VignetteFilter2(0.866379f));
                filters.add(new RgbFilter(1.431034f, 1.143678f, 0.735632f));
                return new FilterGroup(filters);
            case LEMO_JDB:
                filters.add(new BrightnessFilter(0.074713f));
                filters.add(new SaturationFilter(0.856322f));
                filters.add(new ContrastFilter(1.218391f));
                filters.add(new SharpenFilter(0.45977f));
                filters.add(new WarmthFilter(4511.494f));
                filters.add(new VignetteFilter2(0.866379f));
                filters.add(new RgbFilter(1.183908f, 1.114943f, 1.649425f));
                return new FilterGroup(filters);
            case LEMO_PB2:
                filters.add(new BrightnessFilter(-0.034483f));
                filters.add(new SaturationFilter(1.04023f));
                filters.add(new ContrastFilter(0.988506f));
                filters.add(new SharpenFilter(0.275862f));
                filters.add(new WarmthFilter(4267.241f));
                filters.add(new VignetteFilter2(1.12069f));
                filters.add(new RgbFilter(1.149425f, 1.04023f, 0.718391f));
                return new FilterGroup(filters);
            // FILM cases except FILM_B5 start with a curve. They then adjust contrast, saturation,
            // hue or brightness with integer amounts passed through FilterParamConverter. The
            // converter decides the value each filter actually receives.
            case FILM_A4:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_A4.acv"));
                // Contrast is given as the integer 30 on the converter's input scale. Changing the
                // number here changes the converter input, not the filter argument itself.
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(30)));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-23)));
                // HueFilter takes a raw float here, not a converted value. FILM_A5 and FILM_HB1
                // use −7, and FILM_LUDWIG uses 8.
                filters.add(new HueFilter(3f));
                return new FilterGroup(filters);
            case FILM_A5:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_A5.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-30)));
                filters.add(new HueFilter(-7f));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(100)));
                return new FilterGroup(filters);
            case FILM_A6:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_A6.acv"));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(58)));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-12)));
                return new FilterGroup(filters);
            case FILM_ADEN:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_ADEN.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-52)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(-25)));
                filters.add(new HueFilter(-5f));
                return new FilterGroup(filters);
            case FILM_B1:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_B1.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-100)));
                return new FilterGroup(filters);
            // FILM_B5 has no curve: only converted saturation −100 followed by converted contrast
            // 100.
            case FILM_B5:
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-100)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(100)));
                return new FilterGroup(filters);
            case FILM_CREMA:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_CREMA.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-33)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(-50)));
                // The brightness stage goes through convertBrightness(5), the same converter
                // FILM_M5 and FILM_SLUMBER use for their highlight/shadow stage.
                filters.add(new BrightnessFilter(FilterParamConverter.convertBrightness(5)));
                return new FilterGroup(filters);
            case FILM_HB1:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_HB1.acv"));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(100)));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-40)));
                filters.add(new HueFilter(-7f));
                return new FilterGroup(filters);
            case FILM_LUDWIG:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/LUDWING.acv"));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(64)));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-20)));
                filters.add(new HueFilter(8f));
                return new FilterGroup(filters);
            case FILM_M5:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_M5.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-20)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(50)));
                // The one-argument HighlightShadowFilter constructor receives a value from
                // convertBrightness rather than from a dedicated converter.
                filters.add(new HighlightShadowFilter(FilterParamConverter.convertBrightness(5)));
                return new FilterGroup(filters);
            case FILM_SLUMBER:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_SLUMBER.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-40)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(-7)));
                filters.add(new HueFilter(5f));
                filters.add(new HighlightShadowFilter(FilterParamConverter.convertBrightness(7)));
                return new FilterGroup(filters);
            case FILM_T1:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_T1.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-4)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(-50)));
                filters.add(new HueFilter(-1f));
                // ColorTintFilter is built from the int shown and given intensity 0.45 before it
                // joins the chain, so the added stage carries that intensity.
                ColorTintFilter colorTintFilter = new ColorTintFilter(0xFF888888);
                colorTintFilter.setIntensity(0.45f);
                filters.add(colorTintFilter);
                return new FilterGroup(filters);
            case FILM_X1:
                filters.add(FilterTextureLoader.load(context, "filter/curves/acv/filter_X1.acv"));
                filters.add(new SaturationFilter(FilterParamConverter.convertSaturation(-100)));
                filters.add(new ContrastFilter(FilterParamConverter.convertContrast(26)));
                return new FilterGroup(filters);

            // The SCENE_W cases configure one SceneWindowFilter with five values and wrap it in a
            // one-element group. Every set here ends with 0 and 1; only the first three values
            // change between cases. SCENE_W_LOWSAT uses its own class instead.
            case SCENE_W_FIREWORK:
                SceneWindowFilter fireworkFilter = new SceneWindowFilter();
                fireworkFilter.setParams(0f, 0.81f, 0.7058824f, 0, 1f);
                filters.add(fireworkFilter);
                return new FilterGroup(filters);
            case SCENE_W_NIGHT:
                SceneWindowFilter nightFilter = new SceneWindowFilter();
                nightFilter.setParams(0.05882353f, 1.8f, 0.75686276f, 0f, 1f);
                filters.add(nightFilter);
                return new FilterGroup(filters);
            case SCENE_W_SUNSET:
                SceneWindowFilter sunsetFilter = new SceneWindowFilter();
                sunsetFilter.setParams(0f, 0.75f, 1f, 0f, 1f);
                filters.add(sunsetFilter);
                return new FilterGroup(filters);
            case SCENE_W_BACKLIT:
                SceneWindowFilter backlitFilter = new SceneWindowFilter();
                backlitFilter.setParams(0.11764706f, 1.2f, 0.9098039f, 0f, 1f);
                filters.add(backlitFilter);
                return new FilterGroup(filters);
            case SCENE_W_BRIGHTEN:
                SceneWindowFilter brightenFilter = new SceneWindowFilter();
                brightenFilter.setParams(0f, 1.5f, 0.7921569f, 0f, 1f);
                filters.add(brightenFilter);
                return new FilterGroup(filters);
            case SCENE_W_DARKEN:
                SceneWindowFilter darkenFilter = new SceneWindowFilter();
                darkenFilter.setParams(0.05490196f, 0.64f, 1f, 0f, 1f);
                filters.add(darkenFilter);
                return new FilterGroup(filters);
            // Unlike the other SCENE_W cases, this one adds a dedicated class with no setParams
            // call.
            case SCENE_W_LOWSAT:
                filters.add(new SceneWindowLowSatFilter());
                return new FilterGroup(filters);
            case SCENE_W_HIGHSAT:
                SceneWindowFilter highSatFilter = new SceneWindowFilter();
                highSatFilter.setParams(0.06666667f, 1f, 0.7529412f, 0f, 1f);
                filters.add(highSatFilter);
                return new FilterGroup(filters);

            // Each SCENE_F case wraps one LookupTableFilter2, loaded from a JPEG under
            // filter/Scene, in a one-element group.
            case SCENE_F_BACKLIT:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_backlit.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_CLOUDY:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_cloudy.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_DARKEN:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_darken.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_FLASH:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_flash.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_FLUORESCENT:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_fluorescent.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_FOOD:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_food.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_LANDSCAPE:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_landscape.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_NIGHT:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_scene_night.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_PORTRAIT:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_portrait.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_SANDSNOW:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_sandsnow.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_SHADE:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_shade.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_SUNSET:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_sunset.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_F_THEATRE:
                filters.add(FilterTextureLoader.load(context, "filter/Scene/filter_theatre.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);

            // The SCENE_WN cases follow the SCENE_F pattern, with images from filter/SceneW.
            case SCENE_WN_FENGJING:
                filters.add(FilterTextureLoader.load(context, "filter/SceneW/filter_w_fengjing.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_WN_SHIWU:
                filters.add(FilterTextureLoader.load(context, "filter/SceneW/filter_w_shiwu.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            case SCENE_WN_YANHUO:
                filters.add(FilterTextureLoader.load(context, "filter/SceneW/filter_w_yanhuo.jpg", LookupTableFilter2.class));
                return new FilterGroup(filters);
            // The named curve cases from SURI to SOPHIA each wrap one .acv from filter/name_acv in
            // a group. LILIANE loads Lily.acv.
            case SURI:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Suri.acv"));
                return new FilterGroup(filters);
            case TAYLOR:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Taylor.acv"));
                return new FilterGroup(filters);
            case MONROE:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Monroe.acv"));
                return new FilterGroup(filters);
            case SHIRLEY:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Shirley.acv"));
                return new FilterGroup(filters);
            case HEPBURN:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Hepburn.acv"));
                return new FilterGroup(filters);
            case LILIANE:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Lily.acv"));
                return new FilterGroup(filters);
            case ALSA:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Alsa.acv"));
                return new FilterGroup(filters);
            case GARBO:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Garbo.acv"));
                return new FilterGroup(filters);
            case INGRID:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Ingrid.acv"));
                return new FilterGroup(filters);
            case MIHO:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Miho.acv"));
                return new FilterGroup(filters);
            case BETTY:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Betty.acv"));
                return new FilterGroup(filters);
            case SOPHIA:
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Sophia.acv"));
                return new FilterGroup(filters);
            // Same stages and the same (0.35, 0.35) centre as BWRetro, with Vivien.acv as the
            // final curve.
            case VIVIEN:
                filters.add(new SaturationFilter(0.0f));
                filters.add(new ExposureFilter(-0.5f));
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;
                filters.add(new VignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.4f, 0.85f));
                filters.add(new VignetteContrastFilter(centerPoint, 0.7f, 1.2f, 0.2f, 0.75f));
                filters.add(new VignetteSharpnessFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/name_acv/Vivien.acv"));
                return new FilterGroup(filters);
            // Builds the same two stages as INKWELL: the Kopan table, then saturation 0.
            case AUDREY:
                filters.add(FilterTextureLoader.load(context, "filter/BW/Kopan/map.png", LookupTableFilter2.class));
                filters.add(new SaturationFilter(0.0f));
                return new FilterGroup(filters);
            // The path-only loader result is held as a ToneCurveFilter so setIntensity can be
            // called before the stage is added. LOMO2, LOMO3, LOMO5, LOMO9, LOMO10 and LOMO16 do
            // the same with their own intensities. Every case from LOMO1 to LOMO30 ends with a
            // no-argument VignetteFilter2.
            case LOMO1:
                ToneCurveFilter filterl1 = FilterTextureLoader.load(context, "filter/lomo/l1.acv");
                filterl1.setIntensity(0.6F);
                filters.add(filterl1);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO2:
                // LOMO2 puts a GrayscaleFilter in front of its 0.6-intensity curve. It is the only
                // one of the first three LOMO cases with a stage before the curve.
                filters.add(new GrayscaleFilter());
                ToneCurveFilter filterl2 = FilterTextureLoader.load(context, "filter/lomo/l2.acv");
                filterl2.setIntensity(0.6F);
                filters.add(filterl2);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO3:
                ToneCurveFilter filterl3 = FilterTextureLoader.load(context, "filter/lomo/l3.acv");
                filterl3.setIntensity(0.875f);
                filters.add(filterl3);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // The SHX_LOMO cases put VignetteFilter2(0.95) before their curve, the reverse of the
            // LOMO cases, which append the vignette last. SHX_LOMO_12 alone passes 0.5 as a second
            // argument.
            case SHX_LOMO_1:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_1.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_2:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_2.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_3:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_3.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_4:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_4.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_5:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_5.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_6:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_6.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_7:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_7.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_8:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_8.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_9:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_9.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_10:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_10.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_11:
                filters.add(new VignetteFilter2(0.95f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_11.acv"));
                return new FilterGroup(filters);
            case SHX_LOMO_12:
                filters.add(new VignetteFilter2(0.95f, 0.5f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_lomo/shx_lomo_12.acv"));
                return new FilterGroup(filters);
            // Each SHX_PURE case wraps one curve from filter/shx_pure. The SHX_PURE_S cases below
            // put saturation 0.70 in front of their own curve set.
            case SHX_PURE_1:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_1.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_2:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_2.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_3:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_3.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_4:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_4.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_5:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_5.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_6:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_6.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_7:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_7.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_8:
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure/shx_pure_8.acv"));
                return new FilterGroup(filters);
            // SHX_PURE_S_1 to SHX_PURE_S_12 apply saturation 0.70 and then a curve from
            // filter/shx_pure_s with the matching number.
            case SHX_PURE_S_1:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_1.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_2:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_2.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_3:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_3.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_4:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_4.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_5:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_5.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_6:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_6.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_7:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_7.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_8:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_8.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_9:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_9.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_10:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_10.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_11:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_11.acv"));
                return new FilterGroup(filters);
            case SHX_PURE_S_12:
                filters.add(new SaturationFilter(0.70f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_pure_s/shx_pure_s_12.acv"));
                return new FilterGroup(filters);
            // SHX_FILM_1 to SHX_FILM_10 each wrap one curve. The SHX_FILM_S cases put saturation
            // 0.60 first.
            case SHX_FILM_1:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_1.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_2:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_2.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_3:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_3.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_4:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_4.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_5:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_5.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_6:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_6.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_7:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_7.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_8:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_8.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_9:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_9.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_10:
                filters.add(FilterTextureLoader.load(context, "filter/shx_film/shx_film_10.acv"));
                return new FilterGroup(filters);
            // The SHX_FILM_S cases apply saturation 0.60, then a curve from filter/shx_film_s.
            case SHX_FILM_S_1:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_1.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_S_2:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_2.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_S_3:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_3.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_S_4:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_4.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_S_5:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_5.acv"));
                return new FilterGroup(filters);
            case SHX_FILM_S_6:
                filters.add(new SaturationFilter(0.60f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_film_s/shx_film_s_6.acv"));
                return new FilterGroup(filters);
            // SHX_RETRO_1 to SHX_RETRO_13 each wrap one curve from filter/shx_retro.
            case SHX_RETRO_1:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_1.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_2:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_2.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_3:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_3.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_4:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_4.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_5:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_5.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_6:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_6.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_7:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_7.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_8:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_8.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_9:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_9.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_10:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_10.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_11:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_11.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_12:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_12.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_13:
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro/shx_retro_13.acv"));
                return new FilterGroup(filters);
            // The SHX_RETRO_S cases apply saturation 0.57 before a curve from filter/shx_retro_s.
            // The saturation value drops from PURE_S (0.70) to FILM_S (0.60) to RETRO_S (0.57).
            case SHX_RETRO_S_1:
                filters.add(new SaturationFilter(0.57f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro_s/shx_retro_s_1.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_S_2:
                filters.add(new SaturationFilter(0.57f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro_s/shx_retro_s_2.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_S_3:
                filters.add(new SaturationFilter(0.57f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro_s/shx_retro_s_3.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_S_4:
                filters.add(new SaturationFilter(0.57f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro_s/shx_retro_s_4.acv"));
                return new FilterGroup(filters);
            case SHX_RETRO_S_5:
                filters.add(new SaturationFilter(0.57f));
                filters.add(FilterTextureLoader.load(context, "filter/shx_retro_s/shx_retro_s_5.acv"));
                return new FilterGroup(filters);
            // Saturation 0.63, a colour matrix with a three-value shadow setting, the l4 curve, a
            // class-only overlay blend, opacity overlay 0.14, then the vignette.
            case LOMO4:
                filters.add(new SaturationFilter(0.63F));
                ColorMatrixFilter colorMatrixFilterl4 = new ColorMatrixFilter();
                colorMatrixFilterl4.setShadows(0.0f, 0.71f, 0.8901961f);
                filters.add(colorMatrixFilterl4);
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l4.acv"));
                // Class-only overload inside a chain, so this blend's second input is whatever
                // FilterTextureLoader supplies by default.
                filters.add(FilterTextureLoader.load(context, BlendOverlayFilter.class));
                filters.add(new OpacityOverlayFilter(0.14f));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO5:
                ToneCurveFilter filterl5 = FilterTextureLoader.load(context, "filter/lomo/l5.acv");
                filterl5.setIntensity(0.9F);
                filters.add(filterl5);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO6:
                filters.add(new SaturationFilter(0.75F));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l6.acv"));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO7:
                // LOMO7 has no curve. It is one colour matrix with a three-value shadow setting
                // and a five-value midtone setting, followed by the vignette.
                ColorMatrixFilter colorMatrixFilterl7 = new ColorMatrixFilter();
                colorMatrixFilterl7.setShadows(0.f, 0.42f, 0.92156863f);
                colorMatrixFilterl7.setMidtones(0.f, 1.56f, 0.7019608f, 0.39215687f, 0.48235294f);
                filters.add(colorMatrixFilterl7);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO8:
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l8.acv"));
                ShadowHighlightTintFilter shadowHighlightTintFilterl8 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl8.setShadowTint(new float[]{-0.1f, -.135f, 0f});
                // The tint stage gets setEnabled(false) before it is added. LOMO12 and LOMO21 do
                // the same. How a disabled stage behaves inside the group is decided by the filter
                // classes, not by this method.
                shadowHighlightTintFilterl8.setEnabled(false);
                filters.add(shadowHighlightTintFilterl8);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO9:
                ToneCurveFilter filterl9 = FilterTextureLoader.load(context, "filter/lomo/l9.acv");
                filterl9.setIntensity(0.6F);
                filters.add(filterl9);
                ColorMatrixFilter colorMatrixFilterl9 = new ColorMatrixFilter();
                colorMatrixFilterl9.setShadows(0.f, 0.8f, 1f, 0.13333334f, 0.8627451f);
                filters.add(colorMatrixFilterl9);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO10:
                filters.add(new SaturationFilter(0.85F));
                ToneCurveFilter filterl10 = FilterTextureLoader.load(context, "filter/lomo/l10.acv");
                filterl10.setIntensity(0.55F);
                filters.add(filterl10);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO11:
                // The tint is built from three literal arrays in shadow, midtone, highlight order,
                // so it does not use the shared shift arrays.
                filters.add(new ShadowHighlightTintFilter(new float[]{0.f, -0.05f, 0.f}
                        , new float[]{-0.12f, 0.09f, -.03f}, new float[]{0f, -0.065f, 0.13f}));
                // This overload pairs an int with a blend class. This method passes the number
                // straight to FilterTextureLoader, which alone decides what it becomes.
                filters.add(FilterTextureLoader.load(context, 863504640, BlendExclusionFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l11.acv"));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Opacity overlay 0.6, a disabled tint with shadow and highlight values, soft-light
            // and lighten blends from the int overload, then the vignette.
            case LOMO12:
                filters.add(new OpacityOverlayFilter(0.6f));
                ShadowHighlightTintFilter shadowHighlightTintFilterl12 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl12.setShadowTint(new float[]{0f, 0f, 0.105f});
                shadowHighlightTintFilterl12.setHighlightTint(new float[]{-0.23f, 0.01f, -0.16f});
                shadowHighlightTintFilterl12.setEnabled(false);
                filters.add(shadowHighlightTintFilterl12);
                filters.add(FilterTextureLoader.load(context, -5456156, BlendSoftLightFilter.class));
                filters.add(FilterTextureLoader.load(context, -16767389, BlendLightenFilter.class));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO13:
                filters.add(FilterTextureLoader.load(context, -9652759, BlendSoftLightFilter.class));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO14:
                filters.add(new SaturationFilter(1.21f));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l14.acv"));
                filters.add(FilterTextureLoader.load(context, -16185051, BlendExclusionFilter.class));
                filters.add(new SharpenFilter());
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO15:
                ColorMatrixFilter colorMatrixFilterl15 = new ColorMatrixFilter();
                colorMatrixFilterl15.setShadows(0f, 1f, 1f, 0.11372549f, 0.8745098f);
                filters.add(colorMatrixFilterl15);
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l15.acv"));
                colorMatrixFilterl15 = new ColorMatrixFilter();
                colorMatrixFilterl15.setShadows(0.1764706f, 1.16f, 0.8784314f, 0.08627451f, 0.85882354f);
                filters.add(colorMatrixFilterl15);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // A shadow matrix, then two stages from the same l16.acv: the first at intensity 0.6,
            // the second at the loader's default. The curve is therefore applied twice in a row.
            case LOMO16:
                ColorMatrixFilter colorMatrixFilterl16 = new ColorMatrixFilter();
                colorMatrixFilterl16.setShadows(0.11764706f, 0.7f, 1f, 0.19215687f, 1f);
                filters.add(colorMatrixFilterl16);
                ToneCurveFilter filterl16 = FilterTextureLoader.load(context, "filter/lomo/l16.acv");
                filterl16.setIntensity(0.6f);
                filters.add(filterl16);
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l16.acv"));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // A tint from literal arrays, a colour matrix with five shadow values, opacity overlay
            // 0.6, then the vignette.
            case LOMO17:
                filters.add(new ShadowHighlightTintFilter(new float[]{-0.21f, -.04f, 0.365f}
                        , new float[]{-0.115f, 0.065f, 0.15f}, new float[]{0.21f, -0.01f, -0.335f}));
                ColorMatrixFilter colorMatrixFilterl17 = new ColorMatrixFilter();
                colorMatrixFilterl17.setShadows(0.03529412f, 1.74f, 0.80784315f, 0.09803922f, 0.8980392f);
                filters.add(colorMatrixFilterl17);
                filters.add(new OpacityOverlayFilter(0.6f));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO18:
                ColorMatrixFilter colorMatrixFilterl18 = new ColorMatrixFilter();
                colorMatrixFilterl18.setShadows(0f, 0.6f, 1f);
                filters.add(colorMatrixFilterl18);
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l18.acv"));
                filters.add(new HueFilter());
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Brightness −0.25 and contrast 2, a curve, then a tint built with the four-argument
            // constructor and false.
            case LOMO19:
                filters.add(new BrightnessFilter(-.25f));
                filters.add(new ContrastFilter(2f));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l19.acv"));
                filters.add(new ShadowHighlightTintFilter(new float[]{0f, -0.025f, 0.12f}
                        , new float[]{0f, 0f, 0.31f}
                        , new float[]{0f, -0.015f, -0.065f}, false));
                // The trailing brightness/contrast pairs (0.27 then 0.76, then 0.03 then 1.11)
                // each act on the previous stage's result. Swapping any two of them changes the
                // output.
                filters.add(new BrightnessFilter(0.27f));
                filters.add(new ContrastFilter(0.76f));
                filters.add(new BrightnessFilter(0.03f));
                filters.add(new ContrastFilter(1.11f));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO20:
                filters.add(new ContrastFilter(1.25f));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l20.acv"));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // LOMO21 is only a disabled highlight tint followed by the vignette.
            case LOMO21:
                ShadowHighlightTintFilter shadowHighlightTintFilterl21 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl21.setHighlightTint(new float[]{-0.125f, 0.f, 0.135f});
                shadowHighlightTintFilterl21.setEnabled(false);
                filters.add(shadowHighlightTintFilterl21);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Two highlight tints around a multiply blend. The second is a new instance rather
            // than a change to the first, so each stage keeps its own highlight array.
            case LOMO22:
                ShadowHighlightTintFilter shadowHighlightTintFilterl221 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl221.setHighlightTint(new float[]{0.195f, 0f, -0.37f});
                filters.add(shadowHighlightTintFilterl221);

                filters.add(FilterTextureLoader.load(context, -2613, BlendMultiplyFilter.class));

                ShadowHighlightTintFilter shadowHighlightTintFilterl222 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl222.setHighlightTint(new float[]{0.315f, 0f, 0f});
                filters.add(shadowHighlightTintFilterl222);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            case LOMO23:
                ShadowHighlightTintFilter shadowHighlightTintFilterl231 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl231.setHighlightTint(new float[]{0.415f, 0f, 0f});
                filters.add(shadowHighlightTintFilterl231);

                filters.add(FilterTextureLoader.load(context, -2613, BlendMultiplyFilter.class));

                ShadowHighlightTintFilter shadowHighlightTintFilterl232 = new ShadowHighlightTintFilter();
                shadowHighlightTintFilterl232.setHighlightTint(new float[]{-0.24f, 0f, 0.11f});
                filters.add(shadowHighlightTintFilterl232);
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // The shared arrays are rewritten between four tint stages. At each constructor call
            // they hold: midtones [−0.315, −0.085, 0.23] with highlight blue −0.5; then midtones
            // [0.125, 0, 0.185] with all-zero highlight; then [−0.19, 0, 0.22]; then [−0.305,
            // −0.095, −0.105]. Shadows stay zero throughout.
            case LOMO24:
                midtones_shift[0] = -0.315f;
                midtones_shift[1] = -0.085f;
                midtones_shift[2] = 0.23f;
                highlight_shift[2] = -0.5f;
                // The only tint in LOMO24 built with the three-argument constructor. The later
                // three pass false as a fourth argument.
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                ColorMatrixFilter colorMatrixFilterl24 = new ColorMatrixFilter();
                colorMatrixFilterl24.setShadows(0f, 1.23f, 0.7647059f);
                filters.add(colorMatrixFilterl24);

                // All three midtone entries are overwritten and highlight_shift[2] is reset to 0.
                // This tint is therefore built while the arrays hold midtones [0.125, 0, 0.185]
                // and an all-zero highlight.
                midtones_shift[0] = 0.125f;
                midtones_shift[1] = 0f;
                midtones_shift[2] = 0.185f;
                highlight_shift[2] = 0f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));

                // Only entries 0 and 2 change here. midtones_shift[1] is still 0 from the previous
                // step, so this tint gets [−0.19, 0, 0.22].
                midtones_shift[0] = -0.19f;
                midtones_shift[2] = 0.22f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));

                filters.add(FilterTextureLoader.load(context, -2104, BlendMultiplyFilter.class));

                // All three midtone entries are overwritten again. The highlight stays at zero
                // from the earlier reset.
                midtones_shift[0] = -0.305f;
                midtones_shift[1] = -0.095f;
                midtones_shift[2] = -0.105f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Two tints. At the first call the arrays hold midtones [0, 0, −0.195], highlight [0,
            // 0.145, 0] and shadow [0, 0, 0.33]. The second rewrites them to midtones [−0.45,
            // −0.32, −0.45], highlight [−0.085, 0, 0] and an all-zero shadow.
            case LOMO25:
                midtones_shift[2] = -0.195f;
                highlight_shift[1] = 0.145f;
                shadow_shift[2] = 0.33f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));

                // Shadow blue is reset to 0 and highlight green to 0, so the first tint's 0.33 and
                // 0.145 do not carry into the second tint.
                midtones_shift[0] = -0.45f;
                midtones_shift[1] = -0.32f;
                midtones_shift[2] = -0.45f;
                highlight_shift[0] = -0.085f;
                highlight_shift[1] = 0f;
                shadow_shift[2] = 0f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // A single tint (shadow red −0.49, midtones [0, −0.29, −0.145], highlight blue 0.175),
            // then a multiply blend from the int overload and the vignette.
            case LOMO26:
                midtones_shift[1] = -0.29f;
                midtones_shift[2] = -0.145f;
                highlight_shift[2] = 0.175f;
                shadow_shift[0] = -0.49f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                filters.add(FilterTextureLoader.load(context, -2063609232, BlendMultiplyFilter.class));

                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // The first tint has shadow red −0.49, midtone blue −0.125 and highlight blue 0.13.
            case LOMO27:
                midtones_shift[2] = -0.125f;
                highlight_shift[2] = 0.13f;
                shadow_shift[0] = -0.49f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                // Zeroing these three entries isolates the second tint, which then carries only
                // shadow blue 0.34. Without the resets it would combine both settings.
                midtones_shift[2] = 0f;
                highlight_shift[2] = 0f;
                shadow_shift[0] = 0f;
                shadow_shift[2] = 0.34f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                filters.add(FilterTextureLoader.load(context, -9559, BlendMultiplyFilter.class));
                filters.add(new OpacityOverlayFilter(0.55f));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Saturation 0, the l28 curve, a tint (midtones [−0.055, 0, 0.08], shadow [0.145, 0,
            // 0.085]), a multiply blend, opacity overlay 0.09, then the vignette.
            case LOMO28:
                filters.add(new SaturationFilter(0f));
                filters.add(FilterTextureLoader.load(context, "filter/lomo/l28.acv"));

                midtones_shift[0] = -0.055f;
                midtones_shift[2] = 0.08f;
                shadow_shift[0] = 0.145f;
                shadow_shift[2] = 0.085f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                filters.add(FilterTextureLoader.load(context, 0xFFFFB400, BlendMultiplyFilter.class));

                filters.add(new OpacityOverlayFilter(0.09f));
                filters.add(new VignetteFilter2());
                return new FilterGroup(filters);
            // Every shift entry except highlight red is set before the single tint is built.
            case LOMO29:
                midtones_shift[0] = 0.315f;
                midtones_shift[1] = 0.3f;
                midtones_shift[2] = 0.345f;
                shadow_shift[0] = 0.055f;
                shadow_shift[1] = -0.245f;
                shadow_shift[2] = -0.27f;
                highlight_shift[1] = 0.12f;
                highlight_shift[2] = 0.26f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                // The same int value goes to ColorTintFilter and to the multiply blend two lines
                // below, so both stages start from one number.
                filters.add(new ColorTintFilter(-3417159));

                filters.add(FilterTextureLoader.load(context, -3417159, BlendMultiplyFilter.class));

                filters.add(new VignetteFilter2());

                return new FilterGroup(filters);
            // Tint, exclusion blend, opacity overlay 0.51, a second tint, then the vignette.
            // shadow_shift is never touched here, so both tints get zero shadows.
            case LOMO30:
                midtones_shift[0] = 0.23f;
                midtones_shift[1] = -0.145f;
                midtones_shift[2] = 0.03f;
                highlight_shift[0] = -0.25f;
                highlight_shift[1] = 0.05f;
                highlight_shift[2] = -0.15f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));

                filters.add(FilterTextureLoader.load(context, -16763238, BlendExclusionFilter.class));

                filters.add(new OpacityOverlayFilter(0.51f));

                // Rewrites every midtone and highlight entry, giving the second tint midtones [0,
                // −0.17, −0.01] and an all-zero highlight.
                midtones_shift[0] = 0f;
                midtones_shift[1] = -0.17f;
                midtones_shift[2] = -0.010f;
                highlight_shift[0] = 0f;
                highlight_shift[1] = 0f;
                highlight_shift[2] = 0f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(new VignetteFilter2());

                return new FilterGroup(filters);
            // Every HALO case starts with filter/softlight.acv and ends with a SplitToneFilter.
            // They differ in an optional warmth stage (two ints), an optional saturation stage and
            // the split-tone strength. HALO1 and HALO3 differ only in that strength: 0.8 against
            // 0.4.
            case HALO1:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new WarmthFilter(4850, 40));
                filters.add(new SplitToneFilter(0.8f));
                return new FilterGroup(filters);
            case HALO2:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new WarmthFilter(4490, 0));
                // The saturation value comes from FilterMathUtil.convertAngle applied to an
                // integer, so the stage receives that function's result, not 42 itself.
                filters.add(new SaturationFilter(FilterMathUtil.convertAngle(42)));
                filters.add(new SplitToneFilter(0.4f));
                return new FilterGroup(filters);
            case HALO3:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new WarmthFilter(4850, 40));
                filters.add(new SplitToneFilter(0.4f));
                return new FilterGroup(filters);
            case HALO4:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new WarmthFilter(7900, 0));
                filters.add(new SaturationFilter(FilterMathUtil.convertAngle(34)));
                filters.add(new SplitToneFilter(0.4f));
                return new FilterGroup(filters);
            case HALO5:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new SaturationFilter(FilterMathUtil.convertAngle(36)));
                filters.add(new SplitToneFilter(0.2f));
                return new FilterGroup(filters);
            case HALO6:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new SaturationFilter(FilterMathUtil.convertAngle(25)));
                filters.add(new WarmthFilter(6300, 0));
                filters.add(new SplitToneFilter(0.4f));
                return new FilterGroup(filters);
            case HALO7:
                filters.add(FilterTextureLoader.load(context, "filter/softlight.acv"));
                filters.add(new SaturationFilter(FilterMathUtil.convertAngle(40)));
                filters.add(new WarmthFilter(4300, 90));
                filters.add(new SplitToneFilter(0.64f));
                return new FilterGroup(filters);

            // The season cases either return a dedicated filter class bare or build a chain
            // inline.
            case SEASON_SPRING_GLORIOUS_BABY:
                return new SeasonGloriousBabyFilter();
            case SEASON_SPRING_BLOSSOM:
                return new SeasonBlossomFilter();
            case SEASON_SPRING_LIGHT:
                return new SeasonSpringLightFilter();

            // Brightness is raised twice: 0.04 before the first curve and 0.13 after it. A colour
            // matrix with midtone, highlight and white settings follows, then a second curve.
            case SEASON_SUMMER_CLASSIC:
                filters.add(new BrightnessFilter(0.04f));
                filters.add(FilterTextureLoader.load(context, "filter/season/summer/classic_1.acv"));
                filters.add(new BrightnessFilter(0.13f));
                ColorMatrixFilter colorMatrixFilterls1 = new ColorMatrixFilter();
                colorMatrixFilterls1.setMidtones(0.f, 0.94f, 1.f);
                colorMatrixFilterls1.setHighlights(0.f, 0.96f, 1.f);
                colorMatrixFilterls1.setWhites(0.05490196f, 0.89f, 0.96862745f);
                filters.add(colorMatrixFilterls1);
                filters.add(FilterTextureLoader.load(context, "filter/season/summer/classic_2.acv"));
                return new FilterGroup(filters);
            case SEASON_SUMMER_INDIAN:
                return new SeasonSummerIndianFilter();
            case SEASON_SUMMER_DAY:
                return new SeasonSummerDayFilter();

            // A shadow-only colour matrix, exposure 0.355, saturation 1.1, then a curve.
            case SEASON_AUTUMN_DAWOOD_HAMADA:
                ColorMatrixFilter colorMatrixFilteras4 = new ColorMatrixFilter();
                colorMatrixFilteras4.setShadows(0.078431375f, 1.f, 1.f);
                filters.add(colorMatrixFilteras4);
                filters.add(new ExposureFilter(0.355f));
                filters.add(new SaturationFilter(1.1f));
                filters.add(FilterTextureLoader.load(context, "filter/season/autumn/dawood_hamada.acv"));
                return new FilterGroup(filters);
            case SEASON_AUTUMN_GENTLE:
                return new SeasonAutumnGentleFilter();

            case SEASON_AUTUMN_PREMIUM:
                return new SeasonAutumnPremiumFilter();

            // Saturation 1.3 and a five-value shadow matrix, with the class-taking loadLut stage
            // last. That stage is given an .acv path and IcedWinterFilter.
            case SEASON_WINTER_ICED:
                filters.add(new SaturationFilter(1.3f));
                ColorMatrixFilter colorMatrixFilterwi = new ColorMatrixFilter();
                colorMatrixFilterwi.setShadows(0.09019608f, 1.16f, 0.88235295f, 0.07058824f, 0.9607843f);
                filters.add(colorMatrixFilterwi);

                filters.add(FilterTextureLoader.loadLut(context, "filter/season/winter/iced.acv", IcedWinterFilter.class));
                return new FilterGroup(filters);
            case SEASON_WINTER_SNAPPY_BABY:
                return new SeasonWinterSnappyFilter();

            // The class-taking loadLut overload's result is returned bare here, not in a group.
            case SEASON_WINTER_SOFT_BROWN:
                return FilterTextureLoader.loadLut(context, "filter/season/winter/soft_brown.acv", SeasonWinterSoftBrownFilter.class);

            // Two curves, then SweetPremiumFilter.
            case SWEET_PREMIUM:
                filters.add(FilterTextureLoader.load(context, "filter/sweet/premium_1.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/sweet/premium_2.acv"));
                filters.add(new SweetPremiumFilter());
                return new FilterGroup(filters);
            // SWEET_ACTION is a lone OpacityFilter with −1. FADE_WHITE_WASH also passes a negative
            // opacity, −0.30.
            case SWEET_ACTION:
                return new OpacityFilter(-1f);
            // Two colour matrices: the first sets shadows only, the second sets midtones,
            // highlights and whites. As separate stages, the second matrix works on the first's
            // output.
            case SWEET_CERULEAN_BLUE:
                ColorMatrixFilter colorMatrixFiltersw1 = new ColorMatrixFilter();
                colorMatrixFiltersw1.setShadows(0f, 1.23f, 1f);
                filters.add(colorMatrixFiltersw1);

                ColorMatrixFilter colorMatrixFiltersw2 = new ColorMatrixFilter();
                colorMatrixFiltersw2.setMidtones(0f, 1.1f, 1f, 0f, 0.827451f);
                colorMatrixFiltersw2.setHighlights(0f, 1f, 0.98039216f);
                colorMatrixFiltersw2.setWhites(0f, 1f, 0.85490197f);
                filters.add(colorMatrixFiltersw2);

                return new FilterGroup(filters);
            case SWEET_DEEP_PURPLE:
                ColorMatrixFilter colorMatrixFiltersw5 = new ColorMatrixFilter();
                colorMatrixFiltersw5.setShadows(0f, 0.81f, 1f);
                filters.add(colorMatrixFiltersw5);

                ColorMatrixFilter colorMatrixFiltersw6 = new ColorMatrixFilter();
                colorMatrixFiltersw6.setMidtones(0f, 1f, 1f, 0.11764706f, 1f);
                colorMatrixFiltersw6.setHighlights(0f, 1f, 1f, 0f, 0.95686275f);
                colorMatrixFiltersw6.setWhites(0f, 1.11f, 1f, 0.078431375f, 1f);
                filters.add(colorMatrixFiltersw6);

                return new FilterGroup(filters);
            case SWEET_HAZY_TEAL:
                ColorMatrixFilter colorMatrixFiltersw7 = new ColorMatrixFilter();
                colorMatrixFiltersw7.setShadows(0.09803922f, 1.29f, 1f, 0.25490198f, 1f);
                filters.add(colorMatrixFiltersw7);

                ColorMatrixFilter colorMatrixFiltersw8 = new ColorMatrixFilter();
                colorMatrixFiltersw8.setMidtones(0.17254902f, 1.1f, 0.95686275f);
                colorMatrixFiltersw8.setHighlights(0f, 1.14f, 1f, 0.023529412f, 1f);
                colorMatrixFiltersw8.setWhites(0f, 1f, 1f, 0.06666667f, 0.9372549f);
                filters.add(colorMatrixFiltersw8);

                filters.add(new OpacityOverlayFilter(0.65f));

                return new FilterGroup(filters);
            case SWEET_LAVENDER_HAZE:
                ColorMatrixFilter colorMatrixFiltersw11 = new ColorMatrixFilter();
                colorMatrixFiltersw11.setShadows(0.07450981f, 1.24f, 1f, 0.1882353f, 1f);
                filters.add(colorMatrixFiltersw11);

                ColorMatrixFilter colorMatrixFiltersw12 = new ColorMatrixFilter();
                colorMatrixFiltersw12.setMidtones(0.11372549f, 1.08f, 0.99215686f, 0.2901961f, 0.98039216f);
                colorMatrixFiltersw12.setWhites(0.10980392f, 1.07f, 1f, 0.2901961f, 0.93333334f);
                filters.add(colorMatrixFiltersw12);

                return new FilterGroup(filters);
            // One bare colour matrix with midtone, highlight and white settings, returned without
            // a group. SWEET_MORNING_GLOW does the same with whites only.
            case SWEET_MAGENTA:
                ColorMatrixFilter colorMatrixFiltersw13 = new ColorMatrixFilter();
                colorMatrixFiltersw13.setMidtones(0f, 1f, 1f, 0.10980392f, 1f);
                colorMatrixFiltersw13.setHighlights(0f, 1f, 1f, 0f, 0.95686275f);
                colorMatrixFiltersw13.setWhites(0f, 1f, 1f, 0.078431375f, 1f);
                return colorMatrixFiltersw13;
            case SWEET_MORNING_GLOW:
                ColorMatrixFilter colorMatrixFiltersw14 = new ColorMatrixFilter();
                colorMatrixFiltersw14.setWhites(0f, 1.3f, 1f);
                return colorMatrixFiltersw14;
            // Curve, soft-light blend, a tint (midtones [−0.06, −0.03, 0.115], shadow [0, −0.06,
            // −0.06], highlight [−0.06, 0, 0.025]), a screen blend, a colour matrix, a second
            // curve, then opacity 0.05.
            case SWEET_PRIMUEM:
                filters.add(FilterTextureLoader.load(context, "filter/sweet/primuem_1.acv"));
                filters.add(FilterTextureLoader.load(context, 142677526, BlendSoftLightFilter.class));
                midtones_shift[0] = -0.06f;
                midtones_shift[1] = -0.03f;
                midtones_shift[2] = 0.115f;
                shadow_shift[1] = -0.06f;
                shadow_shift[2] = -0.06f;
                highlight_shift[0] = -0.06f;
                highlight_shift[2] = 0.025f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, 993300109, BlendScreenFilter.class));

                ColorMatrixFilter coprimuem1 = new ColorMatrixFilter();
                coprimuem1.setShadows(0.08235294f, 0.77f, 1f, 0.12941177f, 1f);
                filters.add(coprimuem1);
                filters.add(FilterTextureLoader.load(context, "filter/sweet/primuem_2.acv"));
                filters.add(new OpacityFilter(0.05f));
                return new FilterGroup(filters);
            // SWEET_ROMANCE and SWEET_RUSTY_TINT each return their class-specific loadLut result
            // bare.
            case SWEET_ROMANCE:
                return FilterTextureLoader.loadLut(context, "filter/sweet/romance.acv", SweetRomanceFilter.class);
            case SWEET_RUSTY_TINT:
                return FilterTextureLoader.loadLut(context, "filter/sweet/rusty_tint.acv", SweetRustyTintFilter.class);
            case SWEET_SO_COOL:
                return new SweetSoCoolFilter();

            // A five-value shadow matrix, then a curve.
            case SWEET_SWEET:
                ColorMatrixFilter colorMatrixFiltersw15 = new ColorMatrixFilter();
                colorMatrixFiltersw15.setShadows(0f, 1.5f, 1f, 0.078431375f, 1f);
                filters.add(colorMatrixFiltersw15);
                filters.add(FilterTextureLoader.load(context, "filter/sweet/sweet.acv"));
                return new FilterGroup(filters);
            case SWEET_SWEETFALLEMBRACE:
                return FilterTextureLoader.load(context, "filter/sweet/sweet_fall_embrace.acv");

            // One local variable holds three separate ColorMatrixFilter objects in turn. Each
            // reassignment creates a new object after the previous one has been added, so the list
            // holds three distinct matrices.
            case SWEET_WAKE_UP:
                filters.add(FilterTextureLoader.load(context, "filter/sweet/wake_up_1.acv"));
                ColorMatrixFilter colorMatrixFiltersw16 = new ColorMatrixFilter();
                colorMatrixFiltersw16.setShadows(0.050980393f, 1.13f, 1f, 0.13725491f, 0.9529412f);
                filters.add(colorMatrixFiltersw16);
                colorMatrixFiltersw16 = new ColorMatrixFilter();
                colorMatrixFiltersw16.setShadows(0f, 1f, 1f, 0f, 1f);
                colorMatrixFiltersw16.setWhites(0f, 1f, 1f, 0.20784314f, 0.89411765f);
                filters.add(colorMatrixFiltersw16);
                // This second curve is read from filter/fresh, while the first comes from
                // filter/sweet.
                filters.add(FilterTextureLoader.load(context, "filter/fresh/wake_up_2.acv"));
                colorMatrixFiltersw16 = new ColorMatrixFilter();
                colorMatrixFiltersw16.setWhites(0f, 1f, 1f, 0f, 1f);
                colorMatrixFiltersw16.setHighlights(0f, 1.11f, 1f);
                filters.add(colorMatrixFiltersw16);
                return new FilterGroup(filters);

            // The FADE cases mix bare class filters, bare loaded filters and chains.
            case FADE_BEAUTIFULLY:
                return FilterTextureLoader.loadLut(context, "filter/fade/beautifully.acv", FadeBeautifullyFilter.class);

            case FADE_COOL_HAZE:
                return new FadeCoolHazeFilter();

            // A soft-light blend from the int overload, returned bare. SWEET_CUSTOM_CLEAN_LIGHT
            // makes the identical call.
            case FADE_CUSTOM_CLEAN_LIGHT:
                return FilterTextureLoader.load(context, 0xFFFEFEFE, BlendSoftLightFilter.class);

            // Shadow matrix, contrast 0.8, opacity 0.25, saturation 0.45, exposure 0.06, then a
            // soft-light blend.
            case FADE_DARK_DESATURATE:
                ColorMatrixFilter colorMatrixFilter1 = new ColorMatrixFilter();
                colorMatrixFilter1.setShadows(0.039215688f, 1f, 1f);
                filters.add(colorMatrixFilter1);
                filters.add(new ContrastFilter(0.8f));
                filters.add(new OpacityFilter(0.25f));
                filters.add(new SaturationFilter(0.45f));
                filters.add(new ExposureFilter(0.06f));
                filters.add(FilterTextureLoader.load(context, 450746289, BlendSoftLightFilter.class));
                return new FilterGroup(filters);

            // The exclusion blend comes first, then a matrix adjusting midtones and whites.
            case FADE_DIFFUSED_MATTE:
                filters.add(FilterTextureLoader.load(context, -620159955, BlendExclusionFilter.class));
                ColorMatrixFilter colorMatrixFilter2 = new ColorMatrixFilter();
                colorMatrixFilter2.setMidtones(0f, 1.03f, 0.99607843f);
                colorMatrixFilter2.setWhites(0f, 0.97f, 1f);
                filters.add(colorMatrixFilter2);
                return new FilterGroup(filters);

            case FADE_EVERYDAY:
                filters.add(FilterTextureLoader.load(context, "filter/fade/everyday.acv"));
                ColorMatrixFilter colorMatrixFilter3 = new ColorMatrixFilter();
                colorMatrixFilter3.setShadows(0.039215688f, 1.1f, 0.9607843f);
                filters.add(colorMatrixFilter3);
                filters.add(new OpacityFilter(0.12f));
                filters.add(new SaturationFilter(0.88f));
                filters.add(new ContrastFilter(0.96f));
                filters.add(new ExposureFilter(0.03f));
                return new FilterGroup(filters);

            // Brightness 0.07 is applied on both sides of the lime curve, so the curve sees a
            // brightened input and its output is lifted again.
            case FADE_LIME:
                filters.add(new BrightnessFilter(0.07f));
                filters.add(FilterTextureLoader.load(context, "filter/fade/lime.acv"));
                filters.add(new BrightnessFilter(0.07f));
                return new FilterGroup(filters);

            // Contrast 1.34 and saturation 0.81, then normal, screen and lighten blends from the
            // int overload, in that order.
            case FADE_LUCID:
                filters.add(new ContrastFilter(1.34f));
                filters.add(new SaturationFilter(0.81f));
                filters.add(FilterTextureLoader.load(context, 704643071, BlendNormalFilter.class));
                filters.add(FilterTextureLoader.load(context, 451103820, BlendScreenFilter.class));
                filters.add(FilterTextureLoader.load(context, 447183225, BlendLightenFilter.class));
                return new FilterGroup(filters);

            // Saturation is lowered twice: 0.55 before an add blend and 0.7 after it, followed by
            // a curve.
            case FADE_RETRO:
                filters.add(new SaturationFilter(0.55f));
                filters.add(FilterTextureLoader.load(context, 862786269, BlendAddFilter.class));
                filters.add(new SaturationFilter(0.7f));
                filters.add(FilterTextureLoader.load(context, "filter/fade/retro.acv"));
                return new FilterGroup(filters);

            // A curve followed by an opacity stage with −0.30.
            case FADE_WHITE_WASH:
                filters.add(FilterTextureLoader.load(context, "filter/fade/white_wash.acv"));
                filters.add(new OpacityFilter(-0.30f));
                return new FilterGroup(filters);

            case SWEET_CUSTOM_CLEAN_LIGHT:
                return FilterTextureLoader.load(context, 0xFFFEFEFE, BlendSoftLightFilter.class);

            // Curve, hue 12, saturation 0.83, a normal blend, a shadow matrix, then contrast 1.08.
            case RETRO_PS:
                filters.add(FilterTextureLoader.load(context, "filter/retro/ps.acv"));
                filters.add(new HueFilter(12f));
                filters.add(new SaturationFilter(0.83f));
                filters.add(FilterTextureLoader.load(context, 301989888, BlendNormalFilter.class));
                ColorMatrixFilter colorMatrixFilterrt1 = new ColorMatrixFilter();
                colorMatrixFilterrt1.setShadows(0.12941177f, 1f, 1f);
                filters.add(colorMatrixFilterrt1);
                filters.add(new ContrastFilter(1.08f));
                return new FilterGroup(filters);

            // Two curves chained, then hue 1 and saturation 0.52.
            case RETRO_A_VOL_1:
                filters.add(FilterTextureLoader.load(context, "filter/retro/a_vol_1_1.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/retro/a_vol_1_2.acv"));
                filters.add(new HueFilter(1f));
                filters.add(new SaturationFilter(0.52f));
                return new FilterGroup(filters);

            // RETRO_A_VOL_2 wraps its curve in a group, while A_VOL_3, 4, 12 and 22 return their
            // curve bare.
            case RETRO_A_VOL_2:
                filters.add(FilterTextureLoader.load(context, "filter/retro/a_vol_2_1.acv"));
                return new FilterGroup(filters);

            case RETRO_A_VOL_3:
                return FilterTextureLoader.load(context, "filter/retro/a_vol_3_1.acv");

            case RETRO_A_VOL_4:
                return FilterTextureLoader.load(context, "filter/retro/a_vol_4_1.acv");

            case RETRO_A_VOL_12:
                return FilterTextureLoader.load(context, "filter/retro/a_vol_12_1.acv");

            case RETRO_A_VOL_20:
                filters.add(new SaturationFilter(0.75f));
                filters.add(FilterTextureLoader.load(context, "filter/retro/a_vol_20_1.acv"));
                return new FilterGroup(filters);
            case RETRO_A_VOL_22:
                return FilterTextureLoader.load(context, "filter/retro/a_vol_22_1.acv");

            // Curve, opacity 0.39, saturation 0.9, an exclusion blend, then a second curve.
            case RETRO_AMBITIOUS:
                filters.add(FilterTextureLoader.load(context, "filter/retro/ambitious_1.acv"));
                filters.add(new OpacityFilter(0.39f));
                filters.add(new SaturationFilter(0.90f));
                filters.add(FilterTextureLoader.load(context, 452954624, BlendExclusionFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/retro/ambitious_2.acv"));
                return new FilterGroup(filters);

            // Three-curve sandwich: the first and third curves load with 0.5 through the float
            // overload, the middle one at default. RETRO_FLASH_BACK, RETRO_SPIRITED and FILM_LUST
            // use the same shape but load the third curve through FadeMaskFilter.
            case RETRO_BRISK:
                filters.add(FilterTextureLoader.load(context, "filter/retro/brisk_1.acv", 0.5f));
                filters.add(FilterTextureLoader.load(context, "filter/retro/brisk_2.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/retro/brisk_3.acv", 0.5f));
                return new FilterGroup(filters);

            case RETRO_C_VOL_2:
                return FilterTextureLoader.load(context, "filter/retro/c_vol_2_1.acv");

            case RETRO_C_VOL_8:
                return FilterTextureLoader.loadLut(context, "filter/retro/c_vol_8_1.acv", RetroCVol8Filter.class);

            // A curve, then a tint with midtones [0.1, −0.215, −0.26] and zero shadows and
            // highlights, then saturation 0.85.
            case RETRO_C_VOL_13:
                filters.add(FilterTextureLoader.load(context, "filter/retro/c_vol_13_1.acv"));
                midtones_shift[0] = 0.100f;
                midtones_shift[1] = -0.215f;
                midtones_shift[2] = -0.26f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(new SaturationFilter(0.85f));
                return new FilterGroup(filters);

            case RETRO_CHESTNUT_BROWN:
                return FilterTextureLoader.loadLut(context, "filter/retro/chestnut_brown_1.acv", RetroChestnutBrownFilter.class);

            // A luminosity blend, a curve, then an exclusion blend, with both blends from the int
            // overload.
            case RETRO_CP_24:
                filters.add(FilterTextureLoader.load(context, 1506150620, BlendLuminosityFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/retro/cp_24.acv"));
                filters.add(FilterTextureLoader.load(context, 452393048, BlendExclusionFilter.class));
                return new FilterGroup(filters);

            case RETRO_DELICATE_BROWN:
                return FilterTextureLoader.loadLut(context, "filter/retro/delicate_brown.acv", RetroDelicateBrownFilter.class);
            case RETRO_FLASH_BACK:
                filters.add(FilterTextureLoader.load(context, "filter/retro/flash_back_1.acv", 0.5f));
                filters.add(FilterTextureLoader.load(context, "filter/retro/flash_back_2.acv"));
                // Path, float and class overload: the third curve goes through FadeMaskFilter with
                // 0.5.
                filters.add(FilterTextureLoader.load(context, "filter/retro/flash_back_3.acv", 0.5f, FadeMaskFilter.class));
                return new FilterGroup(filters);

            case RETRO_PREMIUM:
                return FilterTextureLoader.loadLut(context, "filter/retro/premium_1.acv", RetroPremiumFilter.class);
            // Saturation 0.8, a curve, a five-value shadow matrix, then a hard-light blend.
            case RETRO_3:
                filters.add(new SaturationFilter(0.8f));
                filters.add(FilterTextureLoader.load(context, "filter/retro/3.acv"));
                ColorMatrixFilter colorMatrixFilterrt2 = new ColorMatrixFilter();
                colorMatrixFilterrt2.setShadows(0f, 1f, 1f, 0.05882353f, 0.93333334f);
                filters.add(colorMatrixFilterrt2);
                filters.add(FilterTextureLoader.load(context, 1303359540, BlendHardLightFilter.class));
                return new FilterGroup(filters);

            case RETRO_17:
                return new Retro17Filter();
            // A curve followed by opacity 0.3.
            case RETRO_ROYAL:
                filters.add(FilterTextureLoader.load(context, "filter/retro/royal_1.acv"));
                filters.add(new OpacityFilter(0.30f));
                return new FilterGroup(filters);

            // Grayscale, two exclusion blends, a tint whose only nonzero entries are shadow red
            // and shadow blue at 0.055, then a curve.
            case RETRO_NIGHT_FATE:
                filters.add(new GrayscaleFilter());
                filters.add(FilterTextureLoader.load(context, -15526634, BlendExclusionFilter.class));
                filters.add(FilterTextureLoader.load(context, -1558043296, BlendExclusionFilter.class));
                shadow_shift[0] = 0.055f;
                shadow_shift[2] = 0.055f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/retro/night_fate.acv"));
                return new FilterGroup(filters);

            case RETRO_SPIRITED:
                filters.add(FilterTextureLoader.load(context, "filter/retro/spirited_1.acv", 0.5f));
                filters.add(FilterTextureLoader.load(context, "filter/retro/spirited_2.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/retro/spirited_3.acv", 0.5f, FadeMaskFilter.class));
                return new FilterGroup(filters);
            case RETRO_VINTAGE:
                return new RetroVintageFilter();

            // FILM_16 is a bare curve. FILM_3 puts a colour matrix with midtone, highlight and
            // white settings before its curve.
            case FILM_16:
                return FilterTextureLoader.load(context, "filter/Film/16.acv");
            case FILM_3:
                ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();
                colorMatrixFilter.setMidtones(0.003921569f, 1f, 1f);
                colorMatrixFilter.setHighlights(0.003921569f, 1f, 1f);
                colorMatrixFilter.setWhites(0.003921569f, 1f, 0.99607843f);
                filters.add(colorMatrixFilter);
                filters.add(FilterTextureLoader.load(context, "filter/Film/3.acv"));
                return new FilterGroup(filters);

            // Curve, soft-light blend, a tint (midtones [−0.105, −0.145, 0.205], highlight blue
            // −0.065), multiply blend, curve, exclusion blend, opacity 0.08, then FilmBVolFilter.
            case FILM_B_VOL:
                filters.add(FilterTextureLoader.load(context, "filter/Film/b_vol_1.acv"));
                filters.add(FilterTextureLoader.load(context, -8938919, BlendSoftLightFilter.class));
                midtones_shift[0] = -0.105f;
                midtones_shift[1] = -0.145f;
                midtones_shift[2] = 0.205f;
                highlight_shift[2] = -0.065f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, -2020108894, BlendMultiplyFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/Film/b_vol_2.acv"));
                filters.add(FilterTextureLoader.load(context, 1208420126, BlendExclusionFilter.class));
                filters.add(new OpacityFilter(0.08f));
                filters.add(new FilmBVolFilter());
                return new FilterGroup(filters);

            // The film cases that name their own class are built through loadLut with that class
            // and returned bare.
            case FILM_CARINA:
                return FilterTextureLoader.loadLut(context, "filter/Film/carina.acv", FilmCarinaFilter.class);

            case FILM_CLASSIC_BLUE:
                return FilterTextureLoader.loadLut(context, "filter/Film/classic_blue.acv", FilmClassicBlueFilter.class);
            case FILM_COOL_BREEZE:
                return FilterTextureLoader.loadLut(context, "filter/Film/cool_breeze.acv", FilmCoolBreezeFilter.class);

            case FILM_COOLER:
                return FilterTextureLoader.loadLut(context, "filter/Film/cooler.acv", FilmCoolerFilter.class);

            case FILM_CP_12:
                return FilterTextureLoader.loadLut(context, "filter/Film/cp_12.acv", FilmCp12Filter.class);

            // The first stage comes from loadLut with FilmFreeSpiritFilter. A plain curve, a tint
            // (midtones [−0.035, 0, 0.02], highlight [0.015, 0, −0.085]) and a final curve follow.
            case FILM_FREE_SPIRIT:
                filters.add(FilterTextureLoader.loadLut(context, "filter/Film/free_spirit_1.acv", FilmFreeSpiritFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/Film/free_spirit_2.acv"));
                midtones_shift[0] = -0.035f;
                midtones_shift[2] = 0.020f;
                highlight_shift[0] = 0.015f;
                highlight_shift[2] = -0.085f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/free_spirit_3.acv"));
                return new FilterGroup(filters);

            // Exclusion and darken blends, a curve, a tint with midtones [0.035, −0.05, −0.08],
            // then an overlay blend.
            case FILM_GREY_LIGHT:
                filters.add(FilterTextureLoader.load(context, 436247807, BlendExclusionFilter.class));
                filters.add(FilterTextureLoader.load(context, 872403601, BlendDarkenFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/Film/grey_light.acv"));
                midtones_shift[0] = 0.035f;
                midtones_shift[1] = -0.05f;
                midtones_shift[2] = -0.080f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, -1027423550, BlendOverlayFilter.class));
                return new FilterGroup(filters);

            case FILM_LUST:
                filters.add(FilterTextureLoader.load(context, "filter/Film/lust_1.acv", 0.5f));
                filters.add(FilterTextureLoader.load(context, "filter/Film/lust_2.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/Film/lust_3.acv", 0.5f, FadeMaskFilter.class));
                return new FilterGroup(filters);

            case FILM_PAPRIKA:
                return new FilmPaprikaFilter();

            case FILM_PREMIUM_6:
                return FilterTextureLoader.load(context, "filter/Film/premium_6.acv");

            // A matrix with five-value midtone, highlight and white settings, then a tint whose
            // only nonzero entry is midtone green 0.025.
            case FILM_PREMIUM_19:
                ColorMatrixFilter colorMatrixFilterfl19 = new ColorMatrixFilter();
                colorMatrixFilterfl19.setMidtones(0f, 1f, 1f, 0.22745098f, 0.91764706f);
                colorMatrixFilterfl19.setHighlights(0f, 1f, 1f, 0.03137255f, 0.9019608f);
                colorMatrixFilterfl19.setWhites(0f, 1f, 1f, 0.31764707f, 0.7490196f);
                filters.add(colorMatrixFilterfl19);
                midtones_shift[1] = 0.025f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                return new FilterGroup(filters);

            case FILM_PREMIUM_31:
                return new FilmPremium31Filter();
            // FilmRendezvousFilter comes first, then two curves, a tint (midtones [−0.045, 0.005,
            // 0], highlight [−0.06, 0.035, 0]), then a curve at 0.5.
            case FILM_RENDEZVOUS:
                filters.add(new FilmRendezvousFilter());
                filters.add(FilterTextureLoader.load(context, "filter/Film/rendezvous_1.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/Film/rendezvous_2.acv"));
                midtones_shift[0] = -0.045f;
                midtones_shift[1] = 0.005f;
                highlight_shift[0] = -0.060f;
                highlight_shift[1] = 0.035f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/rendezvous_3.acv", 0.5f));
                return new FilterGroup(filters);

            case FILM_18:
                return FilterTextureLoader.loadLut(context, "filter/Film/18.acv", Film18Filter.class);
            // Saturation 0.45, a curve, then a tint with midtones [0.15, 0, −0.25].
            case FILM_NIGHT_FATE_2:
                filters.add(new SaturationFilter(0.45f));
                filters.add(FilterTextureLoader.load(context, "filter/Film/night_fate_2.acv"));
                midtones_shift[0] = 0.150f;
                midtones_shift[2] = -0.25f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                return new FilterGroup(filters);
            // Three tints, with the midtone array rewritten between them: [−0.235, 0, 0] for the
            // first (built with false), [0.2, 0, 0.03] for the second and [−0.105, 0, 0.11] for
            // the third. Midtone green, shadows and highlights stay 0.
            case FILM_NIGHT_FATE_6:
                midtones_shift[0] = -0.235f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift, false));
                filters.add(new SaturationFilter(0.550f));

                filters.add(FilterTextureLoader.load(context, "filter/Film/night_fate_6_1.acv"));
                filters.add(FilterTextureLoader.load(context, -15855326, BlendDifferenceFilter.class));
                filters.add(FilterTextureLoader.load(context, -2059065023, BlendExclusionFilter.class));

                midtones_shift[0] = 0.200f;
                midtones_shift[2] = 0.03f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/night_fate_6_2.acv"));

                midtones_shift[0] = -0.105f;
                midtones_shift[2] = 0.110f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                return new FilterGroup(filters);
            // Saturation 1.3, a lighten blend, a tint (midtones [−0.185, 0, 0.22]),
            // FilmNightFate3Filter, a curve, a normal blend, then a second curve.
            case FILM_NIGHT_FATE_3:
                filters.add(new SaturationFilter(1.3f));
                filters.add(FilterTextureLoader.load(context, 1505957186, BlendLightenFilter.class));

                midtones_shift[0] = -0.185f;
                midtones_shift[2] = 0.22f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(new FilmNightFate3Filter());
                filters.add(FilterTextureLoader.load(context, "filter/Film/night_fate_3_1.acv"));
                filters.add(FilterTextureLoader.load(context, 536857607, BlendNormalFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/Film/night_fate_3_2.acv"));
                return new FilterGroup(filters);

            // All nine shift entries are set for one tint placed before the curve.
            // FILM_TONING_HAZARD follows the same layout with its own values.
            case FILM_TONING_EVOLUTION:
                midtones_shift[0] = 0.045f;
                midtones_shift[1] = -0.085f;
                midtones_shift[2] = -0.115f;
                shadow_shift[0] = -0.035f;
                shadow_shift[1] = -0.03f;
                shadow_shift[2] = -0.005f;
                highlight_shift[0] = -0.035f;
                highlight_shift[1] = -0.055f;
                highlight_shift[2] = -0.155f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/toning_evolution.acv"));
                return new FilterGroup(filters);

            case FILM_TONING_HAZARD:
                midtones_shift[0] = -0.015f;
                midtones_shift[1] = 0.13f;
                midtones_shift[2] = -0.045f;
                shadow_shift[0] = 0.020f;
                shadow_shift[1] = -0.005f;
                shadow_shift[2] = 0.05f;
                highlight_shift[0] = -0.115f;
                highlight_shift[1] = 0.07f;
                highlight_shift[2] = 0.045f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/toning_hazard.acv"));
                return new FilterGroup(filters);

            // A hue blend, two colour matrices, then a tint with midtones [−0.07, −0.015, 0],
            // shadow [−0.04, −0.015, 0] and highlight [−0.04, 0.005, 0]. Blue stays 0 in all three
            // arrays.
            case FILM_TONING_RUST:
                filters.add(FilterTextureLoader.load(context, 0xFFFF6C00, BlendHueFilter.class));
                ColorMatrixFilter colorMatrixFilterft1 = new ColorMatrixFilter();
                colorMatrixFilterft1.setShadows(0.043137256f, 1f, 1f, 0.039215688f, 1f);
                filters.add(colorMatrixFilterft1);
                // A new object is assigned here, so the first matrix, already added, keeps only
                // its shadow setting.
                colorMatrixFilterft1 = new ColorMatrixFilter();
                colorMatrixFilterft1.setMidtones(0.039215688f, 1f, 1f, 0.08627451f, 0.9607843f);
                colorMatrixFilterft1.setHighlights(0f, 1f, 1f, 0f, 1f);
                colorMatrixFilterft1.setWhites(0f, 1f, 1f, 0.015686275f, 0.96862745f);
                filters.add(colorMatrixFilterft1);

                midtones_shift[0] = -0.070f;
                midtones_shift[1] = -0.015f;
                shadow_shift[0] = -0.040f;
                shadow_shift[1] = -0.015f;
                highlight_shift[0] = -0.040f;
                highlight_shift[1] = 0.005f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                return new FilterGroup(filters);

            // A tint with every entry set except highlight red, then a curve.
            case FILM_TONING_URBAN_CRIMINAL:
                midtones_shift[0] = -0.185f;
                midtones_shift[1] = 0.04f;
                midtones_shift[2] = 0.015f;
                shadow_shift[0] = -0.045f;
                shadow_shift[1] = -0.070f;
                shadow_shift[2] = 0.01f;
                highlight_shift[1] = 0.025f;
                highlight_shift[2] = -0.095f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/Film/toning_urban_criminal.acv"));
                return new FilterGroup(filters);

            // A shadow matrix, two curves, then a normal blend.
            case FILM_VINTAGE_MADE_SIMPLE:
                ColorMatrixFilter colorMatrixFiltervm1 = new ColorMatrixFilter();
                colorMatrixFiltervm1.setShadows(0.05882353f, 1.27f, 1f);
                filters.add(colorMatrixFiltervm1);
                filters.add(FilterTextureLoader.load(context, "filter/Film/vintage_made_simple_1.acv"));
                filters.add(FilterTextureLoader.load(context, "filter/Film/vintage_made_simple_2.acv"));
                filters.add(FilterTextureLoader.load(context, 449676912, BlendNormalFilter.class));
                return new FilterGroup(filters);

            // A curve, a matrix, brightness 0.04, then a tint with all nine entries set.
            case FILM_WARM_TONES:
                filters.add(FilterTextureLoader.load(context, "filter/Film/warm_tones.acv"));
                ColorMatrixFilter colorMatrixFilterwt1 = new ColorMatrixFilter();
                colorMatrixFilterwt1.setMidtones(0f, 1.14f, 1f);
                colorMatrixFilterwt1.setHighlights(0f, 1.1f, 1f);
                colorMatrixFilterwt1.setWhites(0f, 0.84f, 1f);
                filters.add(colorMatrixFilterwt1);
                filters.add(new BrightnessFilter(0.04f));

                midtones_shift[0] = 0.05f;
                midtones_shift[1] = 0.01f;
                midtones_shift[2] = -0.01f;
                shadow_shift[0] = -0.015f;
                shadow_shift[1] = 0.01f;
                shadow_shift[2] = -0.030f;
                highlight_shift[0] = 0.040f;
                highlight_shift[1] = -0.01f;
                highlight_shift[2] = -0.05f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                return new FilterGroup(filters);

            // The FOOD cases mix bare class filters, bare colour matrices, a bare saturation stage
            // and chains.
            case FOOD_ADJUST_TONE_COOL_SHADOWS:
                return new FoodCoolShadowsFilter();
            // A bare matrix with only a three-value shadow setting. FOOD_CONTRAST_HIGH_KEY has the
            // same shape with other values.
            case FOOD_BRIGHTEN_MIDTONES:
                ColorMatrixFilter colorMatrixfb = new ColorMatrixFilter();
                colorMatrixfb.setShadows(0.019607844f, 1.18f, 0.9882353f);
                return colorMatrixfb;

            case FOOD_CALI:
                return new FoodCaliFilter();

            case FOOD_CONTRAST_HIGH_KEY:
                ColorMatrixFilter colorMatrixFilterfc = new ColorMatrixFilter();
                colorMatrixFilterfc.setShadows(0.11764706f, 1.28f, 0.9254902f);
                return colorMatrixFilterfc;
            // A bare SaturationFilter at 1.3, the same value FOOD_PRETTY_PEEPERS and
            // FOOD_RESTORE_COLOR use.
            case FOOD_DETAILS_PAINT_IN_SATURATION:
                return new SaturationFilter(1.3f);

            // Curve, screen blend, multiply blend, a tint (only midtone blue 0.095), curve,
            // exclusion blend, brightness 0.05, then contrast 1.08.
            case FOOD_FIRST_CLASS:
                filters.add(FilterTextureLoader.load(context, "filter/food/first_class_1.acv"));
                filters.add(FilterTextureLoader.load(context, 450154641, BlendScreenFilter.class));
                filters.add(FilterTextureLoader.load(context, 452971520, BlendMultiplyFilter.class));
                midtones_shift[2] = 0.095f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, "filter/food/first_class_2.acv"));
                filters.add(FilterTextureLoader.load(context, 1110847565, BlendExclusionFilter.class));
                filters.add(new BrightnessFilter(0.05f));
                filters.add(new ContrastFilter(1.08f));
                return new FilterGroup(filters);

            // Curve, saturation 1.22, a tint (midtones [−0.085, −0.01, 0.08], shadow [−0.12,
            // 0.045, 0.105], highlight blue −0.06), soft-light blend, exposure −0.06, then a
            // curve.
            case FOOD_GEMMA:
                filters.add(FilterTextureLoader.load(context, "filter/food/gemma_1.acv"));
                filters.add(new SaturationFilter(1.22f));

                midtones_shift[0] = -0.085f;
                midtones_shift[1] = -0.01f;
                midtones_shift[2] = 0.08f;
                shadow_shift[0] = -0.12f;
                shadow_shift[1] = 0.045f;
                shadow_shift[2] = 0.105f;
                highlight_shift[2] = -0.060f;
                filters.add(new ShadowHighlightTintFilter(shadow_shift, midtones_shift, highlight_shift));
                filters.add(FilterTextureLoader.load(context, -3170897, BlendSoftLightFilter.class));
                filters.add(new ExposureFilter(-0.06f));
                filters.add(FilterTextureLoader.load(context, "filter/food/gemma_2.acv"));
                return new FilterGroup(filters);

            case FOOD_ICE:
                return new FoodIceFilter();

            // Two curves, each followed by blends: a difference blend after the first, and
            // soft-light and screen blends after the second.
            case FOOD_LUCIANA:
                filters.add(FilterTextureLoader.load(context, "filter/food/luciana_1.acv"));
                filters.add(FilterTextureLoader.load(context, 444612473, BlendDifferenceFilter.class));
                filters.add(FilterTextureLoader.load(context, "filter/food/luciana_2.acv"));
                filters.add(FilterTextureLoader.load(context, 729739007, BlendSoftLightFilter.class));
                filters.add(FilterTextureLoader.load(context, 906761779, BlendScreenFilter.class));
                return new FilterGroup(filters);

            // A curve, brightness 0.12, then a matrix with midtone and white settings.
            case FOOD_ORTON:
                filters.add(FilterTextureLoader.load(context, "filter/food/orton.acv"));
                filters.add(new BrightnessFilter(0.12f));
                ColorMatrixFilter colorMatrixFilterfo = new ColorMatrixFilter();
                colorMatrixFilterfo.setMidtones(0.078431375f, 0.91f, 0.94509804f);
                colorMatrixFilterfo.setWhites(0f, 0.94f, 1f);
                filters.add(colorMatrixFilterfo);
                return new FilterGroup(filters);

            // Three plain adjustments and no asset.
            case FOOD_PRETTY_PEEPERS:
                filters.add(new BrightnessFilter(0.04f));
                filters.add(new ContrastFilter(1.41f));
                filters.add(new SaturationFilter(1.3f));
                return new FilterGroup(filters);

            // A curve, a shadow matrix, then saturation 1.3.
            case FOOD_RESTORE_COLOR:
                filters.add(FilterTextureLoader.load(context, "filter/food/restore_color.acv"));
                ColorMatrixFilter colorMatrixFilterfor = new ColorMatrixFilter();
                colorMatrixFilterfor.setShadows(0f, 1.1f, 1f);
                filters.add(colorMatrixFilterfor);
                filters.add(new SaturationFilter(1.3f));
                return new FilterGroup(filters);

            // Each LS case returns one bare curve from filter/ls.
            case LS_ROMANCE:
                return FilterTextureLoader.load(context, "filter/ls/6romance.acv");
            case LS_MEMORY:
                return FilterTextureLoader.load(context, "filter/ls/1memory.acv");
            case LS_PINK:
                return FilterTextureLoader.load(context, "filter/ls/3pink.acv");
            case LS_CHOCOLATE:
                return FilterTextureLoader.load(context, "filter/ls/4chocolate.acv");
            case LS_PRINCESS:
                return FilterTextureLoader.load(context, "filter/ls/8princess.acv");
            case LS_ICE:
                return FilterTextureLoader.load(context, "filter/ls/15ice.acv");
            case LS_SUNSHINE:
                return FilterTextureLoader.load(context, "filter/ls/17sunshine.acv");
            case LS_BABY:
                return FilterTextureLoader.load(context, "filter/ls/18baby.acv");
            case LS_LOVE:
                return FilterTextureLoader.load(context, "filter/ls/21love.acv");
            case LS_ANGEL:
                return FilterTextureLoader.load(context, "filter/ls/11angel.acv");

            // Each SIP case screen-blends one PNG from filter/sip through the class-before-path
            // overload and wraps it in a group.
            case SIP_LIGHT:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/sip/Light.png"));
                return new FilterGroup(filters);
            case SIP_WARM:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/sip/Warm.png"));
                return new FilterGroup(filters);
            case SIP_DAZZLE:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/sip/Dazzle.png"));
                return new FilterGroup(filters);
            case SIP_FLARE:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/sip/Flare.png"));
                return new FilterGroup(filters);

            // LS_CHOCOLATES is a bare curve, like the earlier LS cases.
            case LS_CHOCOLATES:
                return FilterTextureLoader.load(context, "filter/ls/chocolates.acv");
            // Each IS case screen-blends one PNG from filter/ls. IS_L10 loads leak_12.png and
            // IS_L12 loads leak_14.png.
            case IS_H9:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/ls/halo_9.png"));
                return new FilterGroup(filters);
            case IS_H12:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/ls/halo_12.png"));
                return new FilterGroup(filters);
            case IS_L10:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/ls/leak_12.png"));
                return new FilterGroup(filters);
            case IS_L12:
                filters.add(FilterTextureLoader.load(context, BlendScreenFilter.class, "filter/ls/leak_14.png"));
                return new FilterGroup(filters);
            // Reached by any GPUFilterType constant without a case above. A newly added constant
            // throws IllegalStateException here until it gets its own label.
            default:
                throw new IllegalStateException("No filter of that type!");
        }
        // F50 and F51 end up here and get the default lookup table
        return FilterTextureLoader.loadLut(context, "filter/d1.dat");
    }

}
