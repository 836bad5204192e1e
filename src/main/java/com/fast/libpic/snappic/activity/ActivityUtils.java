/*
 * Static helpers for an image editor. They pick a maximum image edge length in pixels from the app
 * heap class and the device's total RAM. They also show a back-confirmation dialog that reports
 * the user's choice through ConfirmCallback, and show snackbars with a gradient background and
 * white text. The three size methods use one formula, a square-root curve on the heap class, and
 * differ only in their RAM tiers and their low-heap floor. Each returns the smaller of the curve
 * value and the tier cap, and getTotalMemory supplies the RAM figure for the tiers.
 */
package com.fast.libpic.snappic.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;

import com.google.android.material.snackbar.Snackbar;

public class ActivityUtils {
    /**
     * Holds the callback of the dialog on screen. The dialog's listeners read this field, not
     * their captured argument.
     */
    private static ConfirmCallback pendingCallback;

    public ActivityUtils() {
    }

    /**
     * Returns 864 for a heap class of 48 MB or less. Example: heap class 256 gives 1024 × sqrt(0.1
     * × 256 / 4) = 1024 × sqrt(6.4) ≈ 2590. With 4 GB of RAM the 1080 cap is smaller, so the
     * result is 1080.
     */
    public static int getMaxImageSize(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        if(memoryClass <= 48) {
            return 864;
        } else {
            Log.i("lucasize", "heapSize heapSize heapSize heapSize :" + memoryClass);
            // 0.1 × heapClass / 4 is computed in float and then widened to double for sqrt. Heap
            // class 64 gives about 1295.
            double heapBasedSize = 1024.0D * Math.sqrt(0.1F * (float)memoryClass / 4.0F);
            Log.i("lucasize", "imgMaxSize imgMaxSize imgMaxSize imgMaxSize :" + heapBasedSize);
            long totalMemory = getTotalMemory(context);
            Log.i("lucasize", "totalMemory totalMemory totalMemory totalMemory :" + totalMemory);
            short maxSize;
            // Thresholds are bytes of total RAM. The -1 from a failed read falls through to the
            // final 960 cap.
            if(totalMemory > 7800000000L) {
                maxSize = 1580;
            } else if(totalMemory > 5800000000L) {
                maxSize = 1280;
            } else if(totalMemory > 3800000000L) {
                maxSize = 1080;
            } else if(totalMemory > 2800000000L) {
                maxSize = 864;
            } else if(totalMemory > 1800000000L) {
                maxSize = 864;
            } else {
                maxSize = 960;
            }

            // The int cast truncates, so a curve value of about 1295.3 under a 1580 cap returns
            // 1295.
            return heapBasedSize > (double)maxSize?maxSize:(int)heapBasedSize;
        }
    }

    /**
     * The image size the square-blur editor loads at: the same cap as getMaxImageSize.
     */
    public static int getImageQuality(Context context) {
        return getMaxImageSize(context);
    }

    /**
     * Uses the same curve as getMaxImageSize, but with an 800 floor for small heaps and higher
     * caps that reach 1980 above 3.8 GB. The path argument is not read.
     */
    public static int getMaxImageSizeForPath(Context context, String path) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        if(memoryClass <= 48) {
            return 800;
        } else {
            Log.i("lucasize", "heapSize heapSize heapSize heapSize :" + memoryClass);
            double heapBasedSize = 1024.0D * Math.sqrt(0.1F * (float)memoryClass / 4.0F);
            Log.i("lucasize", "imgMaxSize imgMaxSize imgMaxSize imgMaxSize :" + heapBasedSize);
            long totalMemory = getTotalMemory(context);
            Log.i("lucasize", "totalMemory totalMemory totalMemory totalMemory :" + totalMemory);
            short maxSize;
            if(totalMemory > 3800000000L) {
                maxSize = 1980;
            } else if(totalMemory > 2800000000L) {
                maxSize = 1580;
            } else if(totalMemory > 1800000000L) {
                maxSize = 1280;
            } else {
                maxSize = 960;
            }

            return heapBasedSize > (double)maxSize?maxSize:(int)heapBasedSize;
        }
    }

    /**
     * Unlike the other two, this method tolerates a null ActivityManager. memoryClass then stays
     * 0, the curve gives 0, and the method returns 0 whatever the RAM tier.
     */
    public static int getEstimatedMaxImageSize(Context context) {
        int memoryClass = 0;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            memoryClass = activityManager.getMemoryClass();
            if(memoryClass <= 48) {
                return 864;
            }
        }

        double heapBasedSize = 1024.0D * Math.sqrt(0.1F * (float)memoryClass / 4.0F);
        long totalMemory = getTotalMemory(context);
        short maxSize;
        if(totalMemory > 7800000000L) {
            maxSize = 1980;
        } else if(totalMemory > 5800000000L) {
            maxSize = 1580;
        } else if(totalMemory > 3800000000L) {
            maxSize = 1480;
        } else if(totalMemory > 2800000000L) {
            maxSize = 1280;
        } else if(totalMemory > 1800000000L) {
            maxSize = 1080;
        } else {
            maxSize = 960;
        }

        return heapBasedSize > (double)maxSize?maxSize:(int)heapBasedSize;
    }

    /**
     * Returns total device RAM in bytes from ActivityManager.MemoryInfo. Returns -1 below Jelly
     * Bean or when the lookup throws, for example on a null service.
     */
    public static long getTotalMemory(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.totalMem;
            } catch (Exception e) {
                return -1L;
            }
        } else {
            return -1L;
        }
    }

    /**
     * The callback is kept in one static field. Opening a second dialog before the first is
     * answered replaces it, so the first dialog's buttons then call the newer callback. Either
     * button, or cancelling the dialog, clears it after use.
     */
    public static void showBackConfirmDialog(Activity activity, final ConfirmCallback callback) {
        pendingCallback = callback;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.com_back_title);
        builder.setMessage(R.string.com_back_message);
        builder.setPositiveButton(R.string.com_back_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss failures are ignored so the callback below still runs.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                if(ActivityUtils.pendingCallback != null) {
                    ActivityUtils.pendingCallback.onConfirm();
                }

                ActivityUtils.pendingCallback = null;
            }
        });
        builder.setNegativeButton(R.string.com_back_canel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                if(ActivityUtils.pendingCallback != null) {
                    ActivityUtils.pendingCallback.cancel();
                }

                ActivityUtils.pendingCallback = null;
            }
        });
        // A back press or an outside touch cancels the dialog and reports cancel(), the same as
        // the negative button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(ActivityUtils.pendingCallback != null) {
                    ActivityUtils.pendingCallback.cancel();
                }

                ActivityUtils.pendingCallback = null;
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog and callback handling as showBackConfirmDialog.
     */
    public static void showExitDialog(Activity activity, ConfirmCallback callback) {
        showBackConfirmDialog(activity, callback);
    }

    public static void setDebug(boolean debug) {
    }

    /**
     * duration is a Snackbar length constant, passed straight to Snackbar.make.
     */
    public static void showSnackbar(View view, int textRes, int duration) {
        showSnackbarWithCallback(view, textRes, duration, null);
    }

    public static void showSnackbarWithCallback(View view, int textRes, int duration, Snackbar.Callback callback) {
        Snackbar snackbar = Snackbar.make(view, textRes, duration);
        if(callback != null) {
            snackbar.addCallback(callback);
        }

        // styleSnackbar also calls show(), so this call is what displays the snackbar.
        styleSnackbar(snackbar);
    }

    private static void styleSnackbar(Snackbar snackbar) {
        // Restyles the material snackbar's own layout and its message TextView,
        // R.id.snackbar_text, before showing it.
        FrameLayout layout = (Snackbar.SnackbarLayout)snackbar.getView();
        layout.setBackgroundResource(R.drawable.bg_gradient_bar);
        TextView textView = (TextView)layout.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }

    /**
     * onConfirm follows the positive button. cancel follows the negative button or a cancelled
     * dialog.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void cancel();
    }
}
