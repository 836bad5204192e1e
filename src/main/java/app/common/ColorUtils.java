/*
 * Converts colors to uppercase hex strings and collects up to three dominant colors of a bitmap.
 * toHexColor drops alpha and joins two-digit red, green and blue parts. percentToHex maps a 0 to
 * 100 percentage to a two-digit alpha byte. initMostColors runs Palette generation in the
 * background and fills the caller's list from its callback, using toHexColor.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.palette.graphics.Palette;

public class ColorUtils {
    /**
     * Alpha is dropped: 0x800A80FF gives 0A80FF.
     */
    public static String toHexColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        String resultColor = toHexComponent(r) + toHexComponent(g) + toHexComponent(b);

        Log.i("lucacolor","resultColor:" + resultColor);
        return resultColor;
    }

    /**
     * Pads to two digits, so 10 becomes 0A rather than A.
     */
    private static String toHexComponent(int value) {
        String result = Integer.toHexString(value & 0xFF);
        while (result.length() < 2) {
            result = "0" + result;
        }
        return result.toUpperCase();
    }

    /**
     * Scales 0 to 100 onto 0 to 255 with rounding. For example, 50 gives 127.5, which rounds to
     * 128 and becomes 80, while 100 gives FF. Values above 100 produce more than two digits.
     */
    public static String percentToHex(int v) {
        double percent = v / 100.0;
        int alphaValue = (int)Math.round(percent * 255);
        String alphaHex = Integer.toHexString(alphaValue).toUpperCase();
        if (alphaHex.length() == 1) {
            alphaHex = "0" + alphaHex;
        }

        return alphaHex ;
    }

    /**
     * Returns before any color is added, because the palette is generated asynchronously and the
     * list is filled from the callback.
     */
    public static void initMostColors(Bitmap bitmap,final CopyOnWriteArrayList<String> colors) {
        Palette.Builder builder = Palette.from(bitmap);

        Log.i("luca","initMostColor begin");

        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    Palette.Swatch vibrant = palette.getVibrantSwatch();
                    Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                    Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                    Palette.Swatch muted = palette.getMutedSwatch();
                    Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                    Palette.Swatch lightMuted = palette.getLightMutedSwatch();

                    // Swatches are tried in the order vibrant, muted, dark muted, dark vibrant,
                    // light vibrant, light muted. The size check counts entries already in the
                    // list, so a list that starts with three entries gets nothing, and missing
                    // swatches let later ones in.
                    if (vibrant != null && colors.size() < 3) {
                        Log.i("lucacolor","有活力的");
                        colors.add(toHexColor(vibrant.getRgb()));
                    }
                    if (muted != null  && colors.size() < 3) {
                        Log.i("lucacolor","柔和的");
                        colors.add(toHexColor(muted.getRgb()));
                    }
                    if (darkMuted != null  && colors.size() < 3) {
                        Log.i("lucacolor","柔和的，暗色");
                        colors.add(toHexColor(darkMuted.getRgb()));
                    }
                    if (darkVibrant != null  && colors.size() < 3) {
                        Log.i("lucacolor","有活力的,暗色");
                        colors.add(toHexColor(darkVibrant.getRgb()));
                    }
                    if (lightVibrant != null  && colors.size() < 3) {
                        Log.i("lucacolor","有活力的，亮色");
                        colors.add(toHexColor(lightVibrant.getRgb()));
                    }
                    if (lightMuted != null && colors.size() < 3) {
                        Log.i("lucacolor","柔和的,亮色");
                        colors.add(toHexColor(lightMuted.getRgb()));
                    }

                }
            }
        });

    }
}
