/*
 * Builds a bottom panel with two tabs, a blur-shape selector ("Blur") and a pair of seekbars
 * ("Adjust"), plus a cancel image at the start and an OK image at the end. Seekbar events from the
 * Adjust page are relayed to one outer AdjustSeekbarListener, and the two images close the panel
 * before telling the BarClickListener. initViews creates both page views and the buttons, and
 * initDefaults then wraps those views as tab items, so initDefaults depends on initViews having
 * already run. The public setters pass calls straight to the pages and do nothing while those
 * pages are still null.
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
import blur.background.squareblur.blurphoto.single.blur.BlurAdjustSeekbarView;
import blur.background.squareblur.blurphoto.single.blur.BlurSelectorView;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class BlurAdjustBottomView extends BottomView {
    /**
     * Stays null until setAdjustSeekbarListener is called. Every relay in initViews checks it, so
     * seekbar events that happen before a listener is set are dropped.
     */
    private AdjustSeekbarListener adjustSeekbarListener;
    public BarClickListener barClickListener;
    private BlurSelectorView selectorView;
    private BlurAdjustSeekbarView seekbarView;

    /**
     * Receives events relayed from BlurAdjustSeekbarView. The first bar's progress arrives as
     * onProgressPreview and its stop as onStartTracking. The second bar's progress arrives as
     * onProgressChanged and its stop as onStopTracking.
     */
    public interface AdjustSeekbarListener {
        void onProgressChanged(SeekBar seekBar, int progress);

        void onProgressPreview(SeekBar seekBar, int progress);

        void onStartTracking(SeekBar seekBar);

        void onStopTracking(SeekBar seekBar);
    }

    /**
     * Both callbacks run only after close() has been called on this panel.
     */
    public interface BarClickListener {
        void onConfirm();

        void onCancel();
    }

    public BlurAdjustBottomView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Refreshes the base panel first, then both tab pages. It assumes initViews has already
        // created the two pages.
        this.selectorView.refresh();
        this.seekbarView.refresh();
    }

    public BlurAdjustBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BlurAdjustBottomView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // List order sets the tab positions: 0 is Blur and 1 is Adjust. setSelectedPos uses these
        // indices. If initViews has not run yet, both views here are null.
        ArrayList<BottomView.TabItem> arrayList = new ArrayList<>();
        arrayList.add(new BottomView.TabItem(this.selectorView, "Blur"));
        arrayList.add(new BottomView.TabItem(this.seekbarView, "Adjust"));
        setAdapterData(arrayList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.selectorView = new BlurSelectorView(getContext());
        this.seekbarView = new BlurAdjustSeekbarView(getContext());
        // Each callback is renamed on the way out instead of passed through unchanged, so a change
        // to the outer interface must keep this mapping in step.
        this.seekbarView.setAdjustSeekbarListener(new BlurAdjustSeekbarView.AdjustSeekbarListener() {
            @Override
            public void onSecondProgressChanged(SeekBar seekBar, int progress) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onProgressChanged(seekBar, progress);
                }
            }

            @Override
            public void onFirstProgressChanged(SeekBar seekBar, int progress) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onProgressPreview(seekBar, progress);
                }
            }

            @Override
            public void onFirstStopTracking(SeekBar seekBar) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onStartTracking(seekBar);
                }
            }

            @Override
            public void onSecondStopTracking(SeekBar seekBar) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onStopTracking(seekBar);
                }
            }
        });
        // Hidden with GONE, so the built-in close controls take no space and the cancel and OK
        // images replace them.
        this.close.setVisibility(View.GONE);
        this.closeBtn.setVisibility(View.GONE);
        ImageView cancelButton = new ImageView(getContext());
        cancelButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancelButton.setImageResource(R.drawable.img_single_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlurAdjustBottomView.this.onCancelClicked(view);
            }
        });
        // 60dp becomes pixels for the current density, for example 180px at density 3. Both
        // buttons use it as a square size.
        int buttonSize = ScreenUtils.dp2px(getContext(), 60.0f);
        cancelButton.setLayoutParams(new ViewGroup.LayoutParams(buttonSize, buttonSize));
        // The cancel button goes in the start container and the OK button in the end container.
        this.startLayout.addView(cancelButton);
        ImageView okButton = new ImageView(getContext());
        okButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        okButton.setImageResource(R.drawable.img_single_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlurAdjustBottomView.this.onOkClicked(view);
            }
        });
        okButton.setLayoutParams(new ViewGroup.LayoutParams(buttonSize, buttonSize));
        this.endLayout.addView(okButton);
    }

    public void setAllshapeViewEnabled(boolean enabled) {
        // Null until initViews runs, so a call made before then has no effect.
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setAllshapeViewEnabled(enabled);
        }
    }

    public void setImg_icon(Bitmap bitmap) {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setImg_icon(bitmap);
        }
    }

    private void onCancelClicked(View view) {
        // The panel closes before the listener runs, so a listener that reopens or replaces it
        // acts on a panel that is already closing.
        close();
        BarClickListener listener = this.barClickListener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onOkClicked(View view) {
        // Uses the same close-then-notify order as cancel.
        close();
        BarClickListener listener = this.barClickListener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setAdjustSeekbarListener(AdjustSeekbarListener adjustSeekbarListener) {
        this.adjustSeekbarListener = adjustSeekbarListener;
    }

    public void setOnBarClickListener(BarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    public void setSelectListener(BlurSelectorView.OnSelectViewListener onSelectViewListener) {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setOnSelectViewEvent(onSelectViewListener);
        }
    }

    public void setSelectedPos(int position) {
        // Select the tab on the main thread
        Observable.just(position).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer tabPosition) {
                // TabLayout.getTabAt returns null for an index outside the tab range, so for
                // example position 5 with two tabs selects nothing.
                TabLayout.Tab tab = BlurAdjustBottomView.this.bottomViewAction.getTabAt(tabPosition.intValue());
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

    public void clearSelection() {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setDefaultImages();
        }
    }

    /**
     * first and second are passed to the seekbar page in that order; before initViews this call
     * does nothing.
     */
    public void updateSeekbar(int first, int second) {
        BlurAdjustSeekbarView adjustSeekbarView = this.seekbarView;
        if (adjustSeekbarView != null) {
            adjustSeekbarView.setProgresses(first, second);
        }
    }
}
