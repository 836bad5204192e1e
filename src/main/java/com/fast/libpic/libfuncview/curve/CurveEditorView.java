/*
 * Builds the curve editing panel: the bitmap is drawn in a GPUImageView through a ToneCurveFilter,
 * with a square CurveGraphView laid over it and a horizontal preset strip. Edits in the graph come
 * back through CurveTouchCallback and replace one channel's control points on the filter; picking
 * a preset replaces all four channels. Both paths then redraw the image. Cancel and the back key
 * call onCancel, while confirm runs the same filter over the full bitmap and passes the result to
 * onOk. All views, the filter and the graph exist only after initViews, which the constructor
 * skips for a null or recycled bitmap.
 */
package com.fast.libpic.libfuncview.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import app.common.FlurryEvents;
import blur.background.squareblur.blurphoto.filter.gpu.FilterApplier;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;
import blur.background.squareblur.blurphoto.filter.listener.OnFilterFinishedListener;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import com.fast.libpic.libfuncview.curve.CurveAdapter.ItemClickListener;
import com.fast.libpic.libfuncview.curve.CurveGraphView.CurveTouchCallback;
import com.fast.libpic.libfuncview.curve.CurveGraphView.CurveType;
import com.fast.libpic.libfuncview.res.BarViewControlListener;

import java.util.ArrayList;
import java.util.List;

public class CurveEditorView extends FrameLayout implements View.OnClickListener {
  private Context context;
  private FrameLayout imageContainer;
  private GPUImageView gpuImageView;
  private BarViewControlListener barViewControlListener;
  private ToneCurveFilter curveFilter;
  private List<PointF[]> defaultCurves;
  private RecyclerView recyclerView;
  private CurveAdapter curveAdapter;
  /**
   * Stays -1 until a preset is tapped, and is logged as-is on confirm.
   */
  private int selectedPresetIndex = -1;
  private CurvePresetProvider presetProvider;
  private CurveGraphView curveGraphView;
  private View rgbSelectView;
  private View redSelectView;
  private View greenSelectView;
  private View blueSelectView;
  private View graphVisibleToggle;
  private Bitmap bitmap;

  public CurveEditorView(Context context, Bitmap bitmap) {
    super(context);
    this.context = context;
    this.bitmap = bitmap;
    // With no usable bitmap nothing is inflated, so the panel stays empty and every view and
    // filter field stays null.
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    initViews();
  }

  public void setBarViewControlListener(BarViewControlListener barViewControlListener) {
    this.barViewControlListener = barViewControlListener;
  }

  private void initViews() {
    ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_bar_curve, this, true);
    // Focus is taken so this view receives key events, which onKeyDown needs to catch the back
    // key.
    setFocusableInTouchMode(true);
    requestFocusFromTouch();
    findViewById(R.id.ly_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (barViewControlListener != null) {
          barViewControlListener.onCancel();
        }
      }
    });
    findViewById(R.id.ly_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (barViewControlListener != null) {
          // The full-size bitmap is filtered here, not the preview, and onOk is only reached from
          // the filter-finished callback.
          FilterApplier.applyFilter(bitmap, curveFilter, new OnFilterFinishedListener() {
            @Override
            public void onFilterFinished(Bitmap bitmap) {
              barViewControlListener.onOk(bitmap);
              FlurryEvents.logEventWithParam("curve", "" + selectedPresetIndex);
            }
          });
        }
      }
    });
    // The preset strip is set up before the filter and graph exist, so its click handler checks
    // curveGraphView for null.
    initRecyclerView();
    this.imageContainer = (FrameLayout) findViewById(R.id.ly_img_container);
    this.gpuImageView = (GPUImageView) findViewById(R.id.gpu_imageview);
    this.gpuImageView.setImage(this.bitmap);
    this.gpuImageView.setBackgroundColor(this.context.getResources().getColor(R.color.mainbg_dark));
    this.curveFilter = new ToneCurveFilter();
    // The four identity curves follow the order RGB, red, green, blue, matching the get(0) to
    // get(3) calls below.
    this.defaultCurves = createDefaultCurves();
    this.curveFilter.setRgbCompositeControlPoints(this.defaultCurves.get(0));
    this.curveFilter.setRedControlPoints(this.defaultCurves.get(1));
    this.curveFilter.setGreenControlPoints(this.defaultCurves.get(2));
    this.curveFilter.setBlueControlPoints(this.defaultCurves.get(3));
    this.gpuImageView.setFilter(this.curveFilter);
    // Square graph: screen width minus 40dp
    int size = ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dip2px(this.context, 40.0f);
    this.curveGraphView = new CurveGraphView(this.context, size);
    this.curveGraphView.setBitmap(this.bitmap);
    this.curveGraphView.setCurveTouchEventCallBack(new CurveTouchCallback() {
      @Override
      public void onCurveTouched(CurveChannel curveChannel) {
        // Only the touched channel's points go to the filter; the other three keep their last
        // values.
        CurveType type = curveChannel.getType();
        if (type == CurveType.RGB) {
          curveFilter.setRgbCompositeControlPoints(curveChannel.toPointArray());
        } else if (type == CurveType.Red) {
          curveFilter.setRedControlPoints(curveChannel.toPointArray());
        } else if (type == CurveType.Green) {
          curveFilter.setGreenControlPoints(curveChannel.toPointArray());
        } else if (type == CurveType.Blue) {
          curveFilter.setBlueControlPoints(curveChannel.toPointArray());
        }
        // Redraws the preview after the filter's points change.
        gpuImageView.requestRender();
      }
    });
    // The graph is centred over the image.
    this.imageContainer.addView(this.curveGraphView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    findViewById(R.id.ly_cRgb).setOnClickListener(this);
    findViewById(R.id.ly_cRed).setOnClickListener(this);
    findViewById(R.id.ly_cGreen).setOnClickListener(this);
    findViewById(R.id.ly_cBlue).setOnClickListener(this);
    this.rgbSelectView = findViewById(R.id.ly_cRgb_select);
    this.redSelectView = findViewById(R.id.ly_cRed_select);
    this.greenSelectView = findViewById(R.id.ly_cGreen_select);
    this.blueSelectView = findViewById(R.id.ly_cBlue_select);
    this.graphVisibleToggle = findViewById(R.id.ly_visablecm);
    this.graphVisibleToggle.setOnClickListener(this);
    // The toggle starts selected because the graph starts visible, and onClick keeps the two in
    // step.
    this.graphVisibleToggle.setSelected(true);
  }

  private void initRecyclerView() {
    this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    this.presetProvider = new CurvePresetProvider(this.context);
    this.curveAdapter = new CurveAdapter(this.context, this.presetProvider.getPresets(), this.bitmap);
    this.recyclerView.setAdapter(this.curveAdapter);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
    this.curveAdapter.setItemClickListener(new ItemClickListener() {
      @Override
      public void onClick(int position, ResItem resourceItem) {
        // Items that are not CurveItem are ignored, and selectedPresetIndex then keeps its old
        // value.
        if (curveGraphView != null && (resourceItem instanceof CurveItem)) {
          CurveItem curve = (CurveItem) resourceItem;
          // The graph gets the preset first, and then the filter gets the same channels through
          // applyPreset.
          curveGraphView.setCurveItem(curve);
          applyPreset(curve);
          selectedPresetIndex = position;
        }
      }
    });
  }

  private void applyPreset(CurveItem curveItem) {
    // Only the RGB marker is shown after a preset is applied, whatever channel was marked before.
    setSelect(this.rgbSelectView);
    // Channels are read by index in CurveItem's order (RGB, red, green, blue), so a preset needs
    // at least four channels.
    this.curveFilter.setRgbCompositeControlPoints(curveItem.getChannels().get(0).toPointArray());
    this.curveFilter.setRedControlPoints(curveItem.getChannels().get(1).toPointArray());
    this.curveFilter.setGreenControlPoints(curveItem.getChannels().get(2).toPointArray());
    this.curveFilter.setBlueControlPoints(curveItem.getChannels().get(3).toPointArray());
    this.gpuImageView.requestRender();
  }

  private static List<PointF[]> createDefaultCurves() {
    List<PointF[]> curves = new ArrayList<PointF[]>();
    curves.add(makeCurve(0.0f, 0.0f, 1.0f, 1.0f));
    curves.add(makeCurve(0.0f, 0.0f, 1.0f, 1.0f));
    curves.add(makeCurve(0.0f, 0.0f, 1.0f, 1.0f));
    curves.add(makeCurve(0.0f, 0.0f, 1.0f, 1.0f));
    return curves;
  }

  /**
   * Builds a two-point curve; with (0,0) and (1,1) it is the identity line that leaves a channel
   * unchanged.
   */
  private static PointF[] makeCurve(float startX, float startY, float endX, float endY) {
    return new PointF[]{new PointF(startX, startY), new PointF(endX, endY)};
  }

  @Override
  public void onClick(View view) {
    // The channel buttons mark their own select view and switch the graph's current curve; the
    // visibility toggle only shows or hides the graph.
    int id = view.getId();
    if (id == R.id.ly_cRgb) {
      setSelect(this.rgbSelectView);
      this.curveGraphView.setCurveCurrent(CurveType.RGB);
    } else if (id == R.id.ly_cRed) {
      setSelect(this.redSelectView);
      this.curveGraphView.setCurveCurrent(CurveType.Red);
    } else if (id == R.id.ly_cGreen) {
      setSelect(this.greenSelectView);
      this.curveGraphView.setCurveCurrent(CurveType.Green);
    } else if (id == R.id.ly_cBlue) {
      setSelect(this.blueSelectView);
      this.curveGraphView.setCurveCurrent(CurveType.Blue);
    } else if (id == R.id.ly_visablecm) {
      // INVISIBLE hides the graph but keeps its space, so the layout does not shift.
      if (this.curveGraphView.getVisibility() == VISIBLE) {
        this.curveGraphView.setVisibility(INVISIBLE);
        view.setSelected(false);
        return;
      }
      this.curveGraphView.setVisibility(VISIBLE);
      view.setSelected(true);
    }
  }

  /**
   * Clears all four markers and then shows the given one, so exactly one is visible when the
   * argument is one of these four views.
   */
  private void setSelect(View view) {
    this.rgbSelectView.setVisibility(INVISIBLE);
    this.redSelectView.setVisibility(INVISIBLE);
    this.greenSelectView.setVisibility(INVISIBLE);
    this.blueSelectView.setVisibility(INVISIBLE);
    view.setVisibility(VISIBLE);
  }

  // Back key cancels the editor; only back is consumed
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.barViewControlListener != null) {
        this.barViewControlListener.onCancel();
      }
      // Back is consumed even when no listener is set; other keys go on to the superclass.
      return true;
    }
    return super.onKeyDown(keyCode, keyEvent);
  }
}
