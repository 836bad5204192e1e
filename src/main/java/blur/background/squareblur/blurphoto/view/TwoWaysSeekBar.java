/*
 * A horizontal slider whose value runs from -100 on the left, through 0 at the center, to 100 on
 * the right. onMeasure fixes the width, the height, the thumb's top edge and maxTravel, which is
 * the width minus the thumb width. Touches turn x into a clamped thumb center, map it to a
 * progress value, report it to SeekBarListener and redraw. onDraw paints the track, a band from
 * the center to the thumb, and the thumb. setProgress maps a value back to a position without
 * notifying the listener.
 */
package blur.background.squareblur.blurphoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.math.BigDecimal;

public class TwoWaysSeekBar extends View {

    /**
     * Drawable states for the thumb: EMPTY_STATE when idle, PRESSED_STATE while pressed.
     */
    private static final int[] EMPTY_STATE = new int[0];
    private static final int[] PRESSED_STATE = {
            android.R.attr.state_pressed,
            android.R.attr.state_window_focused,
    };

    /**
     * 1 when the last ACTION_DOWN landed in the hit band, 0 otherwise. Only the next ACTION_DOWN
     * resets it.
     */
    private int pressedState = 0;

    private double thumbX = 0;

    private int thumbTop = 0;

    private int thumbWidth, thumbHeight;
    /**
     * viewWidth starts at 300 dp from initResources and is replaced in onMeasure. maxTravel stays
     * 0 until measured, so an earlier setProgress puts the thumb at thumbWidth/2.
     */
    private int viewWidth, viewHeight, maxTravel = 0, lineHeight;

    private Drawable thumbDrawable, progressDrawable, trackDrawable;

    private SeekBarListener listener;

    private Context context;

    public void initResources() {
        Resources res = getResources();
        this.trackDrawable = res.getDrawable(R.drawable.seekbar_twoway_not_srcoll_bg);
        this.progressDrawable = res.getDrawable(R.drawable.seekbar_twoway_has_srcoll_bg);
        this.thumbDrawable = res.getDrawable(R.drawable.seekbar_thumb);

        this.viewWidth = ScreenUtils.dp2px(context, 300);

        this.lineHeight = ScreenUtils.dp2px(context, 2);
        this.thumbWidth = thumbDrawable.getIntrinsicWidth();
        this.thumbHeight = thumbDrawable.getIntrinsicHeight();
    }

    /**
     * Rounds half-up to two decimals, for example 12.5678 to 12.57.
     */
    public static double round2(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Only the y coordinate is tested, from thumbTop down to thumbTop plus viewHeight, so any x
     * counts as a hit.
     */
    public int hitTest(MotionEvent event) {
        int top = thumbTop;
        int bottom = top + viewHeight;

        if (event.getY() >= top && event.getY() <= bottom) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns the spec size whatever the mode is.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        return specSize;
    }

    private void redraw() {
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#4e8795"));
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setTextSize(40);

        // A line lineHeight pixels thick, centered vertically. The track and the progress band
        // share it.
        int top = (int) (viewHeight / 2f - (float) lineHeight / 2), bottom = top + lineHeight;

        // draw track
        trackDrawable.setBounds(thumbWidth / 2, top, viewWidth - thumbWidth / 2, bottom);
        // The track is inset by half a thumb at each end, so its ends match where the thumb center
        // can reach.
        trackDrawable.draw(canvas);

        // draw progress
        if (thumbX > viewWidth / 2) {
            // The band always runs from the center to the thumb, so it grows right for positive
            // values and left for negative ones.
            progressDrawable.setBounds(viewWidth / 2, top, (int) thumbX, bottom);
        } else if (thumbX < viewWidth / 2) {
            progressDrawable.setBounds((int) thumbX, top, viewWidth / 2, bottom);
        } else{
            progressDrawable.setBounds((int) thumbX, top, viewWidth / 2, bottom);
        }
        progressDrawable.draw(canvas);

        Log.i("nilotwoseek", "left:" + ((int) thumbX - thumbWidth / 2));
        // draw thumb
        thumbDrawable.setBounds((int) thumbX - thumbWidth / 2, thumbTop, (int) thumbX + thumbWidth / 2, thumbTop + thumbHeight);
        // The thumb is centered on thumbX and starts at thumbTop.
        thumbDrawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int w = measureSize(widthMeasureSpec);

        final int h = this.getMeasuredHeight();

        this.viewWidth = w;
        this.viewHeight = h;

        // For example, a width of 600 and a thumb 40 wide give 560 pixels of travel.
        this.maxTravel = w - thumbWidth;

        // Centers the thumb vertically in the measured height.
        this.thumbTop = (int) (viewHeight / 2f - (float) thumbHeight / 2);

        setMeasuredDimension(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressedState = hitTest(event);

                if (pressedState == 1) {
                    thumbDrawable.setState(PRESSED_STATE);
                    if (listener != null) {
                        listener.onPressed();
                    }

                    // Clamps the thumb center to between half a thumb and maxTravel plus half a
                    // thumb. With a thumb 40 wide, x 10 becomes 20.
                    if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                        thumbX = thumbWidth / 2;
                    } else if (event.getX() >= viewWidth - thumbWidth / 2) {
                        thumbX = maxTravel + thumbWidth / 2;
                    } else{
                        thumbX = round2(event.getX());
                    }

                    // Maps the center to 0..200 and then shifts it. With maxTravel 560 and a thumb
                    // 40 wide, thumbX 440 gives 150, so 50. thumbX 20 gives -100. Any value whose
                    // integer part is 100, such as 100.4, snaps to 0.
                    double progress = round2((thumbX - (double)(thumbWidth / 2)) * 200 / (double) maxTravel);
                    if ((int) progress == 100)
                        progress = 0;
                    else if ((int) progress > 100 || (int)progress < 100) {
                        progress -= 100;
                    }

                    if (listener != null) {
                        Log.d("nilosek", "progress:" + progress);
                        listener.onProgressChanged(this, progress);
                    }

                    redraw();
                }
                    break;
                }

            // The thumb moves only if the press began on the hit band. The progress is still
            // recomputed, reported and redrawn on every move.
            case MotionEvent.ACTION_MOVE: {
                if (pressedState == 1) {// 按下状态

                    if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                        thumbX = thumbWidth / 2;
                    } else if (event.getX() >= viewWidth - thumbWidth / 2) {
                        thumbX = maxTravel + thumbWidth / 2;
                    } else{
                        thumbX = round2(event.getX());
                    }
                }

                double progress = round2((thumbX - (double)(thumbWidth / 2)) * 200 / (double) maxTravel);

                if ((int) progress == 100) {// 最中间的值为0
                    progress = 0;
                } else if ((int)progress > 100 || (int)progress < 100) {
                    progress -= 100;
                }

                if (listener != null) {
                    Log.d("nilosek", "progress:" + progress);
                    listener.onProgressChanged(this, progress);
                }

                redraw();
                break;
            }

            // Runs even if the press missed the thumb. pressedState is left as is until the next
            // ACTION_DOWN. ACTION_CANCEL is handled the same way.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                this.thumbDrawable.setState(EMPTY_STATE);
                if (listener != null) {
                    listener.onReleased();
                }
                break;
            }

            default:
                break;
        }
        return true;
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Both branches use the same inverse mapping, and the value is not clamped. With maxTravel 560
     * and a thumb 40 wide, 50 gives 150/200*560 + 20 = 440. The listener is not called.
     */
    public void setProgress(double progress) {
        Log.i("nilotwoseek", "setProgress progress:" + progress);
        // 进度（-100到100，通过百分比方式转换成像素）
        if (progress >= 0) {
            thumbX = round2((progress + 100) / 200 * maxTravel) + (float) thumbWidth / 2;
        } else if (progress < 0) {
            thumbX = round2((progress + 100) / 200 * maxTravel) + (float) thumbWidth / 2;
        }

        // 更新UI
        redraw();
    }

    public TwoWaysSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWaysSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // context must be assigned before this call, because initResources uses it for the dp
        // conversions.
        this.initResources();
    }

    /**
     * onPressed fires only when an ACTION_DOWN hits the band. onReleased fires on every ACTION_UP
     * or ACTION_CANCEL.
     */
    public interface SeekBarListener {

        void onPressed();

        void onProgressChanged(TwoWaysSeekBar seekBar, double progress);

        void onReleased();
    }
}
