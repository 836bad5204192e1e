/*
 * Holds a curve preset as four CurveChannels in the fixed order RGB, red, green, blue, each
 * starting as the identity line. buildFilter copies the channels' current points into a
 * ToneCurveFilter, and loadFilteredBitmap uses that filter to make a preview and cache it. Channel
 * edits made after buildFilter do not reach the filter until buildFilter runs again.
 */
package com.fast.libpic.libfuncview.curve;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.gpu.FilterApplier;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;
import blur.background.squareblur.blurphoto.filter.listener.OnFilterFinishedListener;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import image.loader.BitmapCallback;

import com.fast.libpic.libfuncview.curve.CurveGraphView.CurveType;

import java.util.ArrayList;
import java.util.List;

public class CurveItem extends ResItem {
  private Bitmap filteredBitmap;
  /**
   * The order here is the contract CurveEditorView.applyPreset relies on when it reads indices 0
   * to 3.
   */
  private List<CurveChannel> channels = new ArrayList(4);
  private CurveChannel rgbChannel;
  private CurveChannel redChannel;
  private CurveChannel greenChannel;
  private CurveChannel blueChannel;
  private ToneCurveFilter curveFilter;

  public CurveItem() {
    this.rgbChannel = new CurveChannel(CurveType.RGB);
    this.redChannel = new CurveChannel(CurveType.Red);
    this.greenChannel = new CurveChannel(CurveType.Green);
    this.blueChannel = new CurveChannel(CurveType.Blue);
    this.channels.clear();
    this.channels.add(this.rgbChannel);
    this.channels.add(this.redChannel);
    this.channels.add(this.greenChannel);
    this.channels.add(this.blueChannel);
  }

  /**
   * Must run before loadFilteredBitmap, which produces nothing while the filter is null.
   */
  public void buildFilter() {
    this.curveFilter = new ToneCurveFilter();
    this.curveFilter.setRgbCompositeControlPoints(this.rgbChannel.toPointArray());
    this.curveFilter.setRedControlPoints(this.redChannel.toPointArray());
    this.curveFilter.setGreenControlPoints(this.greenChannel.toPointArray());
    this.curveFilter.setBlueControlPoints(this.blueChannel.toPointArray());
  }

  public List<CurveChannel> getChannels() {
    return this.channels;
  }

  // Returns the cached preview, or filters the given bitmap once the filter has been built
  public void loadFilteredBitmap(Bitmap bitmap, BitmapCallback bitmapCallback) {
    // The cache is set only when filtering finishes, and a recycled cached bitmap is treated as
    // missing and rebuilt.
    if (this.filteredBitmap == null || this.filteredBitmap.isRecycled()) {
      try {
        // Locks on the source bitmap so items sharing one thumbnail, like the adapter's rows, do
        // not start filtering it at the same time.
        synchronized (bitmap) {
          // Without a built filter the method returns without ever calling the callback.
          if (this.curveFilter != null) {
            FilterApplier.applyFilter(bitmap, this.curveFilter, new OnFilterFinishedListener() {
              @Override
              public void onFilterFinished(Bitmap bitmap) {
                filteredBitmap = bitmap;
                bitmapCallback.onBitmapReady(filteredBitmap);
              }
            });
          }
        }
        return;
      } catch (Exception e) {
        return;
      } catch (Throwable th) {
        return;
      }
    }
    // On a cache hit the callback runs straight away, on the caller's thread.
    bitmapCallback.onBitmapReady(this.filteredBitmap);
  }
}
