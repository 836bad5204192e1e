package blur.background.squareblur.blurphoto.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.maskview.BlurEffectRenderView;
import blur.background.squareblur.blurphoto.view.bottom.NormalBottomBar;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

public class BackgroundBlurActivity_ViewBinding implements Unbinder {
    private View lyBackView;
    private View lyResetView;
    private View lyUndoView;
    private View lyAlignCenterView;
    private View lyNextView;

    public BackgroundBlurActivity_ViewBinding(final BackgroundBlurActivity target, View view) {
        // Each clickable control is looked up, cast, kept in a field and given a listener. All of
        // these listeners forward to onViewClicked, which switches on the view id. Ids wired here
        // decide which controls reach that switch.
        View view2 = c_2.b(view, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
        target.lyBack = c_2.a(view2, R.id.ly_back, "field 'lyBack'", FrameLayout.class);
        this.lyBackView = view2;
        view2.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        target.blurEffectRenderView = c_2.c(view, R.id.blurEffectRenderView, "field 'blurEffectRenderView'", BlurEffectRenderView.class);
        target.actionRootView = c_2.c(view, R.id.actionRootView, "field 'actionRootView'", NormalBottomBar.class);
        target.ly_bottom_pop_view = c_2.c(view, R.id.ly_bottom_pop_view, "field 'ly_bottom_pop_view'", FrameLayout.class);
        View view3 = c_2.b(view, R.id.ly_reset, "field 'lyReset' and method 'onViewClicked'");
        target.lyReset = c_2.a(view3, R.id.ly_reset, "field 'lyReset'", FrameLayout.class);
        this.lyResetView = view3;
        this.lyResetView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View view4 = c_2.b(view, R.id.ly_undo, "field 'lyUndo' and method 'onViewClicked'");
        target.lyUndo = c_2.a(view4, R.id.ly_undo, "field 'lyUndo'", FrameLayout.class);
        this.lyUndoView = view4;
        this.lyUndoView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View view5 = c_2.b(view, R.id.ly_align_center, "field 'lyAlignCenter' and method 'onViewClicked'");
        target.lyAlignCenter = c_2.a(view5, R.id.ly_align_center, "field 'lyAlignCenter'", FrameLayout.class);
        this.lyAlignCenterView = view5;
        this.lyAlignCenterView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        View view6 = c_2.b(view, R.id.ly_next, "field 'lyNext' and method 'onViewClicked'");
        target.lyNext = c_2.a(view6, R.id.ly_next, "field 'lyNext'", FrameLayout.class);
        this.lyNextView = view6;
        this.lyNextView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        // Plain lookups with no listener. lyCompare gets its touch handling in bindData.
        target.lyBlurrenderview = c_2.c(view, R.id.ly_blurrenderview, "field 'lyBlurrenderview'", FrameLayout.class);
        target.bottomViewRoot = c_2.c(view, R.id.bottomViewRoot, "field 'bottomViewRoot'", FrameLayout.class);
        target.lyCompare = c_2.c(view, R.id.ly_compare, "field 'lyCompare'", ImageView.class);
    }
}
