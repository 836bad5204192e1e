/*
 * Builds a bottom panel with a single "Adjust" tab holding a rotation seekbar and a strength
 * seekbar. Each progress and stop event from that page is forwarded one-to-one to an outer
 * EffectAdjustSeekbarListener when one is set. initViews creates the seekbar page and swaps the
 * close icon. initDefaults then wraps the page as the only tab and sets the panel height, so it
 * needs initViews to have run first. setSelectedPos selects a tab by index on the main thread.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.single.blur.EfffectAdjustSeekbarView;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class EffectAdjustBottomView extends BottomView {
    /**
     * Null until setAdjustSeekbarListener is called, and each forwarding callback skips the call
     * while it is null.
     */
    private EffectAdjustSeekbarListener adjustSeekbarListener;
    private EfffectAdjustSeekbarView seekbarView;

    /**
     * Progress callbacks fire while a bar moves, and the stop callbacks fire once when a drag on
     * that bar ends.
     */
    public interface EffectAdjustSeekbarListener {
        void onRotationProgress(SeekBar seekBar, int progress);
        void onStrengthProgress(SeekBar seekBar, int progress);
        void onStrengthStopTracking(SeekBar seekBar);
        void onRotationStopTracking(SeekBar seekBar);
    }

    public interface EffectBarClickListener {
    }

    public EffectAdjustBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EffectAdjustBottomView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<BottomView.TabItem> arrayList = new ArrayList<>();
        // This single tab is at position 0, the only index setSelectedPos can select. seekbarView
        // is null here unless initViews has already run.
        arrayList.add(new BottomView.TabItem(this.seekbarView, "Adjust"));
        setAdapterData(arrayList);
        // Assigned after super.initDefaults so this height replaces any value the base sets. For
        // example, 205dp becomes 615px at density 3.
        this.viewHeight = ScreenUtils.dp2px(getContext(), 205.0f);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.seekbarView = new EfffectAdjustSeekbarView(getContext());
        // Each method forwards to the method of the same name, so the two interfaces have to stay
        // in step.
        this.seekbarView.setAdjustSeekbarListener(new EfffectAdjustSeekbarView.EffectAdjustListener() {
            @Override
            public void onRotationProgress(SeekBar seekBar, int progress) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onRotationProgress(seekBar, progress);
                }
            }
            @Override
            public void onStrengthProgress(SeekBar seekBar, int progress) {
                if (EffectAdjustBottomView.this.adjustSeekbarListener != null) {
                    EffectAdjustBottomView.this.adjustSeekbarListener.onStrengthProgress(seekBar, progress);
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
        // Keeps the base close control but gives it a different image, unlike the blur panel,
        // which hides it.
        this.close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    public void setOnBarClickListener(EffectBarClickListener effectBarClickListener) {
    }

    public void setAdjustSeekbarListener(EffectAdjustSeekbarListener effectAdjustSeekbarListener) {
        this.adjustSeekbarListener = effectAdjustSeekbarListener;
    }

    public void setSelectedPos(int position) {
        // Select the tab on the main thread
        Observable.just(position).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer tabPosition) {
                TabLayout.Tab tab = EffectAdjustBottomView.this.bottomViewAction.getTabAt(tabPosition.intValue());
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
