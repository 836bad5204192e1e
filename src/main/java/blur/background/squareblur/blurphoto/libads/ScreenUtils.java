package blur.background.squareblur.blurphoto.libads;

import android.content.Context;

/**
 * 屏幕相关的辅助类
 */
public class ScreenUtils {

    /**
     * 获取当前屏幕的宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Comes from the resources' display metrics, so the value follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels, from the same display metrics as the width.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Screen width in dp, the width an adaptive banner is sized to.
     */
    public static int getAdWidth(Context context) {
        return (int) (getScreenWidth(context) / context.getResources().getDisplayMetrics().density);
    }
}
