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
}
