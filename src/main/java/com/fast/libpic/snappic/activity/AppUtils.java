/*
 * Picks a maximum image side in pixels from the app's heap class and the device's total RAM, keeps
 * ad unit ID strings that useTestAds can overwrite, shows styled snackbars and shows a
 * back-confirmation dialog. The three size methods use one formula, the square root of a tenth of
 * the heap class divided by four, times 1024. They then cap that value by a RAM tier read through
 * getTotalMemory. The dialog keeps its listener in a static field that the button and dismiss
 * handlers read and clear.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import blur.background.squareblur.blurphoto.R;

import com.google.android.material.snackbar.Snackbar;

public class AppUtils {
  public static int codeOne = 1;
  public static int codeTwo = 2;
  public static int codeThree = 3;

  public static int[] presetSizes = {23, 20, 33, 24};

  public static String adUnitIdOne = "YOUR_AD_UNIT_ID_1";
  public static String adUnitIdTwo = "YOUR_AD_UNIT_ID_2";
  public static String adUnitIdThree = "YOUR_AD_UNIT_ID_3";
  public static String adUnitIdFour = "YOUR_AD_UNIT_ID_4";
  public static String adUnitIdFive = "YOUR_AD_UNIT_ID_5";

  /**
   * The five IDs are overwritten only when debug is true, and the second and fourth then take the
   * values of the first and third. With false, the fields keep whatever they held.
   */
  public static void useTestAds(boolean debug) {
    if (debug) {
      adUnitIdOne = "ca-app-pub-3940256099942544/6300978111";
      adUnitIdTwo = adUnitIdOne;
      adUnitIdThree = "ca-app-pub-3940256099942544/1033173712";
      adUnitIdFour = adUnitIdThree;
      adUnitIdFive = "ca-app-pub-3940256099942544/2247696110";
    }
  }

  /**
   * Works in two steps: a heap-based size, then a cap by total RAM. Heap class 64 gives
   * sqrt(64*0.1/4)=1.265, times 1024 is about 1295. On a 4 GB device the cap is 1080, so 1080 is
   * returned.
   */
  public static int getImageMaxSize(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    int heapSize = activityManager.getMemoryClass();
    // Heaps of 48 MB or less skip both the formula and the RAM check and get 864 directly.
    if (heapSize <= 48) return 864;

    Log.i("memsize", "heapSize heapSize heapSize heapSize :" + heapSize);
    float cacheRation = 0.1f;
    double cacheSize = Math.sqrt(heapSize * cacheRation / 4.0f) * 1024.0;
    Log.i("memsize", "imgMaxSize imgMaxSize imgMaxSize imgMaxSize :" + cacheSize);

    long totalMemory = getTotalMemory(context);
    Log.i("memsize", "totalMemory totalMemory totalMemory totalMemory :" + totalMemory);

    // Devices between 1.8 GB and 3.8 GB keep the default limit
    int max = 864;
    // Thresholds are in bytes. If getTotalMemory returned -1, the last branch applies and the cap
    // is 960.
    if (totalMemory > 7800000000L) {
      max = 1580;
    } else if (totalMemory > 5800000000L) {
      max = 1280;
    } else if (totalMemory > 3800000000L) {
      max = 1080;
    } else if (totalMemory <= 1800000000L) {
      max = 960;
    }

    if (cacheSize > max) {
      cacheSize = max;
    }

    // The cast truncates, so 1295.3 becomes 1295.
    return (int) cacheSize;
  }

  /**
   * Uses the same formula with higher caps and one more tier. If no ActivityManager is returned,
   * heapSize stays 0, the formula yields 0, and the method returns 0 whatever the RAM tier.
   */
  public static int getImageMaxSizeFallback(Context context) {
    int heapSize = 0;
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    if (null != activityManager) {
      heapSize = activityManager.getMemoryClass();
      if (heapSize <= 48) {
        return 864;
      }
    }
    float cacheRation = 0.1f;
    double cacheSize = Math.sqrt(heapSize * cacheRation / 4.0f) * 1024.0;

    long totalMemory = getTotalMemory(context);

    int max = 960;
    // Each lower bound is exclusive, so exactly 2800000000 bytes falls into the 1080 tier.
    if (totalMemory > 7800000000L) {
      max = 1980;
    } else if (totalMemory > 5800000000L) {
      max = 1580;
    } else if (totalMemory > 3800000000L) {
      max = 1480;
    } else if (totalMemory > 2800000000L) {
      max = 1280;
    } else if (totalMemory > 1800000000L) {
      max = 1080;
    } else {
      max = 960;
    }

    if (cacheSize > max) {
      cacheSize = max;
    }

    return (int) cacheSize;
  }

  /**
   * Heap class 256 gives about 2590 before the cap. With more than 3.8 GB of RAM the cap is 1980,
   * so 1980 is returned. Small heaps get 800 here rather than 864.
   */
  public static int getImageMaxSizeWithTag(Context context, String tag) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    int heapSize = activityManager.getMemoryClass();
    if (heapSize <= 48) {
      return 800;
    }

    Log.i("memsize", "heapSize heapSize heapSize heapSize :" + heapSize);
    float cacheRation = 0.1f;
    double cacheSize = Math.sqrt(heapSize * cacheRation / 4.0f) * 1024.0;
    Log.i("memsize", "imgMaxSize imgMaxSize imgMaxSize imgMaxSize :" + cacheSize);
    long totalMemory = getTotalMemory(context);
    Log.i("memsize", "totalMemory totalMemory totalMemory totalMemory :" + totalMemory);

    int max;
    if (totalMemory > 3800000000L) {
      max = 1980;
    } else if (totalMemory > 2800000000L) {
      max = 1580;
    } else if (totalMemory > 1800000000L) {
      max = 1280;
    } else {
      max = 960;
    }

    if (cacheSize > max) {
      cacheSize = max;
    }

    return (int) cacheSize;
  }

  /**
   * Returns total RAM in bytes from MemoryInfo. Below Jelly Bean, or when any exception is thrown
   * during the query, it returns -1, which the size methods treat as the lowest tier.
   */
  public static long getTotalMemory(Context context) {
    long totalMemorySize = -1;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        totalMemorySize = info.totalMem;
      } catch (Exception e) {

      }
    }
    return totalMemorySize;
  }

  public static void showSnackbar(View view, int resId, int length) {
    showSnackbarWithCallback(view, resId, length, null);
  }

  /**
   * A null callback is simply not attached, and the snackbar goes to styleSnackbar either way.
   */
  public static void showSnackbarWithCallback(View view, int resId, int length,
                                              Snackbar.Callback callback) {
    Snackbar snackbar = Snackbar.make(view, resId, length);
    if (callback != null) {
      snackbar.a(callback);
    }
    styleSnackbar(snackbar);
  }

  private static void styleSnackbar(Snackbar snackbar) {
    // The cast to SnackbarLayout throws ClassCastException if d() returns a different view type.
    Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.d();
    layout.setBackgroundResource(R.drawable.bg_gradient_bar);
    TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
    textView.setTextColor(Color.parseColor("#FFFFFF"));
    snackbar.e();
  }

  /**
   * Shared by every dialog from showBackConfirmDialog; it holds only the most recently passed
   * listener.
   */
  private static BackConfirmListener pendingCallback;

  public interface BackConfirmListener {
    void onConfirm();
    void onCancel();
  }

  /**
   * Only one listener is held at a time in a static field. A second call replaces the first. The
   * field is cleared when the dialog closes, so each listener fires at most once.
   */
  public static void showBackConfirmDialog(Activity activity, BackConfirmListener listener) {
    pendingCallback = listener;

    AlertDialog dialog = new AlertDialog.Builder(activity)
        .a(R.string.com_back_title)
        .b(R.string.com_back_message)
        .a(R.string.com_back_yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Reads the static field rather than the listener argument, so it calls whichever
            // listener was installed last. The field is cleared after the callback returns.
            if (pendingCallback != null) {
              pendingCallback.onConfirm();
            }
            pendingCallback = null;
          }
        })
        .b(R.string.com_back_canel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            if (pendingCallback != null) {
              pendingCallback.onCancel();
            }
            pendingCallback = null;
          }
        })
        .b();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // The identity check stops this dialog's dismissal from clearing a listener that a later
        // call installed.
        if (pendingCallback == listener) {
          pendingCallback = null;
        }
      }
    });
    dialog.show();
  }
}
