/*
 * Shows a blend editor for one source bitmap: a square BlendEffectView sized to the screen, with a
 * BlendAdjustBottomView added into a container below it. The bottom view's seekbar drives the
 * effect view's gradient location while dragging and its source alpha on release. Its blend
 * operation callbacks supply the background bitmap and the same two values. OK hands the listener
 * the effect view's result bitmap, while cancel and the back key report onCancel. Only the
 * (Context, Bitmap) constructor sets the source; with the XML constructors it stays null, so OK
 * then delivers null.
 */
package com.fast.libpic.snappic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.single.blend2.BlendEffectBarOld;
import blur.background.squareblur.blurphoto.single.blend2.BlendEffectView;
import blur.background.squareblur.blurphoto.single.view.BlendAdjustBottomView;

import lib.photo.editor.ui.main.MainViewInterface;

public class BlendBar extends FrameLayout {
    private BlendEffectView blendEffectView;
    private Bitmap sourceBitmap;

    
    private MainViewInterface mainViewInterface;

    private Context context;

    private FrameLayout barContainer;
    
    private BlendAdjustBottomView adjustBottomView;
    
    public interface BlendBarListener {
        void onOk(Bitmap bitmap);

        void onCancel();
    }

    /**
     * Null until setOnBarClickListner is called; every callback checks it, so events before that
     * are dropped.
     */
    private BlendBarListener barListener;

    public BlendBar(Context context, Bitmap sourceBitmap) {
        super(context);
        // Must be set before init, because init hands sourceBitmap to the effect view.
        this.sourceBitmap = sourceBitmap;
        init(context);
    }

    public BlendBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlendBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_blendbar, this, true);

        // Focus is requested so that key events, including back in onKeyDown, reach this view.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        barContainer = (FrameLayout) findViewById(R.id.blend_effect_bar_container);
        blendEffectView = (BlendEffectView) findViewById(R.id.effect_blend);
        
        // Fit the square effect view into the screen area left above the bottom bar
        int width_size;
        float height_size, scale;
        width_size = ScreenUtils.getScreenWidth(this.context);
        height_size = ScreenUtils.getScreenHeight(this.context) - ScreenUtils.dip2px(this.context, 185f);
        
        // If the free area is taller than square (ratio above 960/960, that is 1), the scale comes
        // from the width, otherwise from the height. 960/scale then gives back that dimension, so
        // the side is the smaller of the two: a width of 1080 with 1600 px left gives scale
        // 960/1080 and a side of about 1080.
        if ((height_size / (float) width_size) > (960 / (float) 960)) {
            scale = 960 / (float) width_size;
        } else {
            scale = 960 / (float) height_size;
        }

        blendEffectView.getLayoutParams().width = (int) (960 / scale);
        // Height is copied from width to keep the view square.
        blendEffectView.getLayoutParams().height = blendEffectView.getLayoutParams().width;
        
        adjustBottomView = new BlendAdjustBottomView(this.context);
        adjustBottomView.setAdjustSeekbarListener(new BlendAdjustBottomView.BlendSeekbarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress) {
                if (blendEffectView != null) blendEffectView.setGradientLocation(progress);
            }

            @Override
            public void onProgressReleased(SeekBar seekBar, int progress) {
                if (blendEffectView != null) blendEffectView.setSrcAlpha(progress);
            }
        });
        
        adjustBottomView.refresh();
        adjustBottomView.setBlendOperationListener(blendOperationListener);

        blendEffectView.setSrcBitmap(sourceBitmap);
        adjustBottomView.setImg_icon(sourceBitmap);
        if (null != adjustBottomView) adjustBottomView.setMainViewInterface(mainViewInterface);
        adjustBottomView.setBlendValue(0);
        barContainer.addView(adjustBottomView);
        adjustBottomView.bringToFront();
        
        adjustBottomView.setSelectedPos(0);
        adjustBottomView.applySelection();

        adjustBottomView.setOnBarClickListener(new BlendAdjustBottomView.BarClickListener() {
            @Override
            public void onOk() {
                // The result of getBlendBitmap may be null, and the listener receives it as is.
                if (barListener != null) {
                    barListener.onOk(getBlendBitmap());
                }
            }

            @Override
            public void onCancel() {
                if (barListener != null) {
                    barListener.onCancel();
                }
            }
        });
    }

    /**
     * Returns the effect view's result only if it is a live bitmap distinct from the source. It
     * returns null if the source is missing or recycled, or if the result is null, recycled or the
     * source object itself.
     */
    private Bitmap getBlendBitmap() {
        if (blendEffectView == null || sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        Bitmap result = blendEffectView.getResultBitmap();
        if (result == sourceBitmap
                || result == null || result.isRecycled()) {
            return null;
        }
        return result;
    }


    /**
     * Every key is consumed, since true is returned for all codes; only back has an effect,
     * reporting a cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (barListener != null) barListener.onCancel();
        }
        return true;
    }

    public void setOnBarClickListner(BlendBarListener listener) {
        this.barListener = listener;
    }

    /**
     * As a field initializer this runs right after super() in each constructor, so it is already
     * set when init passes it to the bottom view.
     */
    BlendEffectBarOld.BlendOperationListener blendOperationListener = new BlendEffectBarOld.BlendOperationListener() {
        @Override
        public void onLoadStarted() {
            
        }

        @Override
        public void onBitmapReady(Bitmap bitmap, int blendMode) {
            blendEffectView.setBgBitmap(bitmap);
        }

        @Override
        public void onLoadFailed() {
            
        }

        @Override
        public void onRadiusChanged(SeekBar seekBar, int blurRadius, boolean fromUser) {
            blendEffectView.setGradientLocation(blurRadius);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {
            blendEffectView.setSrcAlpha(alpha);
        }
    };
}
