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

import g.a.i.c.a;
import g.a.j.b;

import java.util.ArrayList;

/**
 * Bottom panel with two tabs, the blur selector and the adjust sliders, with its own cancel and OK
 * buttons in place of the built-in close controls.
 */
public class BlurAdjustBottomView extends BottomView {
    private AdjustSeekbarListener adjustSeekbarListener;
    public BarClickListener barClickListener;
    private BlurSelectorView selectorView;
    private BlurAdjustSeekbarView seekbarView;

    public interface AdjustSeekbarListener {
        void onProgressChanged(SeekBar seekBar, int i);

        void onProgressPreview(SeekBar seekBar, int i);

        void onStartTracking(SeekBar seekBar);

        void onStopTracking(SeekBar seekBar);
    }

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
        this.selectorView.refresh();
        this.seekbarView.refresh();
    }

    public BlurAdjustBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BlurAdjustBottomView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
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
        // Forwards seek bar events to adjustSeekbarListener. Any event that arrives while no
        // listener is set is dropped.
        this.seekbarView.setAdjustSeekbarListener(new BlurAdjustSeekbarView.AdjustSeekbarListener() {
            @Override
            public void onSecondProgressChanged(SeekBar seekBar, int i) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onProgressChanged(seekBar, i);
                }
            }

            @Override
            public void onFirstProgressChanged(SeekBar seekBar, int i) {
                if (BlurAdjustBottomView.this.adjustSeekbarListener != null) {
                    BlurAdjustBottomView.this.adjustSeekbarListener.onProgressPreview(seekBar, i);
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
        // 8 is View.GONE, so the built-in close controls take no space and the cancel and OK
        // images replace them.
        this.close.setVisibility(8);
        this.closeBtn.setVisibility(8);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.img_single_cancel);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlurAdjustBottomView.this.onCancelClicked(view);
            }
        });
        // Both buttons are square, 60 dp on each side, converted to pixels for the current screen.
        int a2 = ScreenUtils.dp2px(getContext(), 60.0f);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(a2, a2));
        this.startLayout.addView(imageView);
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView2.setImageResource(R.drawable.img_single_ok);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlurAdjustBottomView.this.onOkClicked(view);
            }
        });
        imageView2.setLayoutParams(new ViewGroup.LayoutParams(a2, a2));
        this.endLayout.addView(imageView2);
    }

    /**
     * This setter and the ones below do nothing until initViews has created the child views.
     */
    public void setAllshapeViewEnabled(boolean z) {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setAllshapeViewEnabled(z);
        }
    }

    public void setImg_icon(Bitmap bitmap) {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setImg_icon(bitmap);
        }
    }

    private void onCancelClicked(View view) {
        // The panel is closed before the listener hears of it. With no listener set, cancel still
        // closes the panel.
        close();
        BarClickListener barClickListener2 = this.barClickListener;
        if (barClickListener2 != null) {
            barClickListener2.onCancel();
        }
    }

    private void onOkClicked(View view) {
        // As with cancel, the panel closes before onConfirm is called and closes even without a
        // listener.
        close();
        BarClickListener barClickListener2 = this.barClickListener;
        if (barClickListener2 != null) {
            barClickListener2.onConfirm();
        }
    }

    public void setAdjustSeekbarListener(AdjustSeekbarListener adjustSeekbarListener2) {
        this.adjustSeekbarListener = adjustSeekbarListener2;
    }

    public void setOnBarClickListener(BarClickListener barClickListener2) {
        this.barClickListener = barClickListener2;
    }

    public void setSelectListener(BlurSelectorView.OnSelectViewListener onSelectViewListener) {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            blurSelectorView.setOnSelectViewEvent(onSelectViewListener);
        }
    }

    public void setSelectedPos(int i) {
        // Select the tab on the main thread
        g.a.c_2.g(i).i(a.a()).b(new g.a.g_2<Integer>() {
            @Override
            public void a(Integer num) {
                // If no tab comes back for this position, nothing is selected.
                TabLayout.g_2 v = BlurAdjustBottomView.this.bottomViewAction.v(num.intValue());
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

    public void clearSelection() {
        BlurSelectorView blurSelectorView = this.selectorView;
        if (blurSelectorView != null) {
            // Puts the selector back to its default images.
            blurSelectorView.setDefaultImages();
        }
    }

    public void updateSeekbar(int i, int i2) {
        BlurAdjustSeekbarView adjustSeekbarView = this.seekbarView;
        if (adjustSeekbarView != null) {
            // Both values are passed to the seek bar view in this order.
            adjustSeekbarView.setProgresses(i, i2);
        }
    }
}
