/*
 * Puts an SgImageView from view_mosaic under a touch layer: two-finger gestures pan and zoom the
 * picture, while single-finger down, move, up and cancel events go to a MosaicTouchListener with
 * mapped coordinates and the current zoom. Because onInterceptTouchEvent always returns true,
 * every touch reaches this class's onTouchEvent, which passes events on to the default handling
 * unless setTouchable(true) was called. The ImageLocation and Matrix kept here are the image
 * view's own objects, so they reflect its latest pan and zoom.
 */
package com.fast.libpic.libfuncview.masicview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;

public class MasicView extends FrameLayout {
    private Context context;
    private SgImageView imageView;
    private boolean touchable;
    private Matrix transformMatrix;
    private PointRatio pointMap;
    private SgImageView.ImageLocation imageLocation;
    private boolean multiTouchActive = false;
    private MosaicTouchListener touchListener;

    public MasicView(Context context) {
        super(context);
        initView(context);
    }

    public MasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_mosaic, this, true);
        imageView = (SgImageView) findViewById(R.id.img_mosaic);
        imageLocation = imageView.getImageLocation();
        // getImageMatrix returns the image view's field, which that view only ever changes in
        // place, so this reference keeps tracking every pan and zoom.
        transformMatrix = imageView.getImageMatrix();
    }


    public void setImageBitmap(Bitmap bitmap) {
        imageView.setBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageView.getBitmap();
    }

    public void setTouchable(boolean touchEnable) {
        this.touchable = touchEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Single-finger moves are reported but not forwarded, so one finger never pans the
                // image; only moves with two or more pointers reach the image view.
                if (event.getPointerCount() > 1) {
                    imageView.onTouchEvent(event);
                    multiTouchActive = true;
                } else {
                    notifyTouch(event);
                    multiTouchActive = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                imageView.onTouchEvent(event);
                // Refreshes the current bounds from the live matrix so that notifyTouch maps this
                // point against the image's present position; move events reuse whatever bounds
                // were last computed.
                imageLocation.applyMatrix(transformMatrix);
                notifyTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                imageView.onTouchEvent(event);
                notifyTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                imageView.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:

                imageView.onTouchEvent(event);
                break;
            default:
                break;
        }
        return true;
    }


    private void notifyTouch(MotionEvent event) {
        if (touchListener != null) {
            pointMap = getPointMap();
            // This is current width over fitted width: a 500 px fitted image zoomed to 1000 px
            // gives 2.0. Before any bitmap is laid out, both widths are 0 and the float division
            // gives NaN.
            float imageScalingXY = imageLocation.getCurrentWidth() / imageLocation.getBaseWidth();
            float[] map = pointMap.computeRatios(event.getX(), event.getY(),
                    imageLocation);
            if (touchListener != null) {
                touchListener.onMosaicTouch(event, map[0], map[1], imageScalingXY);
            }
        }
    }

    public void setTouchListener(MosaicTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private PointRatio getPointMap() {
        // Built at first use from the view size and the image's corner points; later touches reuse
        // this instance with the size it was built with.
        if (pointMap == null) {
            pointMap = new PointRatio.Builder()
                    .withViewWidth(getWidth())
                    .withViewHeight(getHeight())
                    .withOriginalPoint(imageLocation.getOriginalPoint())
                    .withExtentPoint(imageLocation.getExtentPoint())
                    .build();
        }
        return pointMap;
    }

    public interface MosaicTouchListener {
        void onMosaicTouch(MotionEvent event, float rangeX, float rangeY, float imageScalingXY);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
