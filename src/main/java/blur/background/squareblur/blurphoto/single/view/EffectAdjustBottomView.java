package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.single.blur.EfffectAdjustSeekbarView;

import com.google.android.material.tabs.TabLayout;

import g.a.i.c.a;
import g.a.j.b;

import java.util.ArrayList;

/**
 * Bottom panel with a single Adjust tab that holds the rotation and strength sliders.
 */
public class EffectAdjustBottomView extends BottomView {
    private EffectAdjustSeekbarListener adjustSeekbarListener;
    private EfffectAdjustSeekbarView seekbarView;

    public interface EffectAdjustSeekbarListener {
        void onRotationProgress(SeekBar seekBar, int i2);
        void onStrengthProgress(SeekBar seekBar, int i2);
        void onStrengthStopTracking(SeekBar seekBar);
        void onRotationStopTracking(SeekBar seekBar);
    }

    public interface EffectBarClickListener {
    }

    public EffectAdjustBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EffectAdjustBottomView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<BottomView.TabItem> arrayList = new ArrayList<>();
        // The only tab, at position 0, so setSelectedPos is useful only with 0.
        arrayList.add(new BottomView.TabItem(this.seekbarView, "Adjust"));
        setAdapterData(arrayList);
        // Assigned after super.initDefaults(), so this method leaves the panel height at 205 dp.
        this.viewHeight = ScreenUtils.dp2px(getContext(), 205.0f);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.seekbarView = new EfffectAdjustSeekbarView(getContext());
        // Each slider event is passed on one-to-one to adjustSeekbarListener. Events that arrive
        // while no listener is set are dropped.
        this.seekbarView.setAdjustSeekbarListener(new EfffectAdjustSeekbarView.EffectAdjustListener() {
            @Override
            public void onRotationProgress(SeekBar seekBar, int i2) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onRotationProgress(seekBar, i2);
                }
            }
            @Override
            public void onStrengthProgress(SeekBar seekBar, int i2) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onStrengthProgress(seekBar, i2);
                }
            }
            @Override
            public void onStrengthStopTracking(SeekBar seekBar) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onStrengthStopTracking(seekBar);
                }
            }
            @Override
            public void onRotationStopTracking(SeekBar seekBar) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onRotationStopTracking(seekBar);
                }
            }
        });
        // This panel keeps the built-in close button and only changes its image.
        this.close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    public void setOnBarClickListener(EffectBarClickListener effectBarClickListener) {
    }

    public void setAdjustSeekbarListener(EffectAdjustSeekbarListener effectAdjustSeekbarListener) {
        this.adjustSeekbarListener = effectAdjustSeekbarListener;
    }

    public void setSelectedPos(int i2) {
        // Select the tab on the main thread
        g.a.c_2.g(i2).i(a.a()).b(new g.a.g_2<Integer>() {
            @Override
            public void a(Integer num) {
                // If no tab comes back for this position, nothing is selected.
                TabLayout.g_2 v = EffectAdjustBottomView.this.bottomViewAction.v(num.intValue());
                if (v != null) {
                    v.k();
                }
            }

            @Override
            public void c(b bVar) {
            }

            @Override
            public void d(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
