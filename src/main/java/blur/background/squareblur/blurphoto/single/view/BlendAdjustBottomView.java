/*
 * Provides a bottom panel with two tabs, "Blend" for a BlendSelectorView and "Adjust" for an
 * AdjustSeekbarView. The base close controls are hidden and replaced by cancel and ok image
 * buttons. Seek bar events from the adjust view are passed on to `adjustSeekbarListener`, and ok
 * or cancel closes the panel before telling `barClickListener`. Most public setters forward to
 * `blendSelectorView` and do nothing until `initViews` has created it; `setAdjustSeekbarListener`,
 * `setOnBarClickListener` and `setSelectedPos` are the exceptions.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.single.blend2.AdjustSeekbarView;
import blur.background.squareblur.blurphoto.single.blend2.BlendEffectBarOld;
import blur.background.squareblur.blurphoto.single.blend2.BlendSelectorView;

import com.google.android.material.tabs.TabLayout;

import frame.app.core.main.callback.MainViewInterface;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BlendAdjustBottomView extends BottomView {
    public BlendAdjustBottomView.BarClickListener barClickListener;
    private AdjustSeekbarView adjustSeekbarView;
    private BlendSelectorView blendSelectorView;
    private BlendAdjustBottomView.BlendSeekbarListener adjustSeekbarListener;


    public BlendAdjustBottomView(Context context) {
        super(context);
    }

    public BlendAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlendAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdjustSeekbarListener(BlendAdjustBottomView.BlendSeekbarListener adjustSeekbarListener) {
        this.adjustSeekbarListener = adjustSeekbarListener;
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // Tab order fixes the indices used by setSelectedPos: 0 is Blend and 1 is Adjust.
        List<BottomView.TabItem> list = new ArrayList<>();

        list.add(new BottomView.TabItem(blendSelectorView, "Blend"));
        list.add(new BottomView.TabItem(adjustSeekbarView, "Adjust"));
        setAdapterData(list);
    }

    @Override
    protected void initViews() {
        super.initViews();

        blendSelectorView = new BlendSelectorView(getContext());
        adjustSeekbarView = new AdjustSeekbarView(getContext());
        // Secondary progress changes are forwarded as onProgressChanged and primary ones as
        // onProgressReleased. adjustSeekbarListener must be set before the user moves a bar.
        adjustSeekbarView.setAdjustSeekbarListener(new AdjustSeekbarView.SeekbarChangeListener() {
            @Override
            public void onSecondaryProgressChanged(SeekBar seekBar, int progress) {
                adjustSeekbarListener.onProgressChanged(seekBar,progress);
            }

            @Override
            public void onPrimaryProgressChanged(SeekBar seekBar, int progress) {
                adjustSeekbarListener.onProgressReleased(seekBar,progress);
            }
        });

        // cancel and ok buttons replace the default close controls
        close.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        ImageView cancel = new ImageView(getContext());
        cancel.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancel.setImageResource(R.drawable.img_single_cancel);
        cancel.setOnClickListener(v -> {
            onCancelClicked(v);
        });
        // Both buttons are square, 60 dp converted to pixels for this screen density.
        int size = ScreenUtils.dpToPx(getContext(), 60);
        cancel.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Cancel goes at the start of the bar and ok at the end.
        startLayout.addView(cancel);


        ImageView ok = new ImageView(getContext());
        ok.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ok.setImageResource(R.drawable.img_single_ok);
        ok.setOnClickListener(v -> {
            onOkClicked(v);
        });

        ok.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        endLayout.addView(ok);
    }


    /**
     * Closes the panel first, then notifies the listener if one is set.
     */
    private void onOkClicked(View v) {
        close();
        if (barClickListener != null) {
            barClickListener.onOk();
        }
    }


    /**
     * Same order as ok: the panel closes before onCancel runs.
     */
    private void onCancelClicked(View v) {
        close();
        if (barClickListener != null) {
            barClickListener.onCancel();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        blendSelectorView.refresh();
        adjustSeekbarView.refresh();
    }

    public void setBlendOperationListener(BlendEffectBarOld.BlendOperationListener blendOperationListener) {
        if (blendSelectorView != null) {
            blendSelectorView.setBlendOperationListener(blendOperationListener);
        }
    }

    public void setOnBarClickListener(BlendAdjustBottomView.BarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    public void setImg_icon(Bitmap img_icon) {
        if (blendSelectorView != null) {
            blendSelectorView.setImg_icon(img_icon);
        }
    }

    /**
     * Delivers the index on the main thread; an out-of-range index gives a null tab and is
     * ignored.
     */
    public void setSelectedPos(final int index) {
        io.reactivex.Observable.just(index)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        TabLayout.Tab tab = bottomViewAction.getTabAt(integer);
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

    public void setMainViewInterface(MainViewInterface mainInterface) {
        if (blendSelectorView != null) {
            blendSelectorView.setMainViewInterface(mainInterface);
        }
    }

    /**
     * Treats the given number as an item position in the blend selector, not a seek bar value.
     */
    public void setBlendValue(int progress) {
        if (blendSelectorView != null) {
            blendSelectorView.selectItem(progress);
        }
    }

    public interface BarClickListener {
        void onOk();

        void onCancel();
    }

    public interface BlendSeekbarListener {
        void onProgressChanged(SeekBar seekBar,int progress);

        void onProgressReleased(SeekBar seekBar,int progress);
    }

}
