/*
 * Binds the activity's layout views to its fields and sends clicks on the back, reset, undo,
 * align-center and next buttons to onViewClicked, where the view id picks the action. The
 * constructor does all lookups against the given root view, and a required view missing from the
 * layout makes the lookup fail with a message naming the field. unbind reverses this by nulling
 * the activity's fields and detaching the click listeners. It can run once per binding, and a
 * second call throws.
 */
package blur.background.squareblur.blurphoto.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.maskview.BlurEffectRenderView;
import blur.background.squareblur.blurphoto.view.bottom.NormalBottomBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackgroundBlurActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private BackgroundBlurActivity target;
    /**
     * These five click targets are kept only so unbind can detach their listeners.
     */
    private View lyBackView;
    private View lyResetView;
    private View lyUndoView;
    private View lyAlignCenterView;
    private View lyNextView;

    public BackgroundBlurActivity_ViewBinding(final BackgroundBlurActivity target, View view) {
        this.target = target;
        // The description string names both the field and the click method, so a failed lookup
        // says what needed the view.
        View backView = Utils.findRequiredView(view, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
        target.lyBack = Utils.castView(backView, R.id.ly_back, "field 'lyBack'", FrameLayout.class);
        this.lyBackView = backView;
        // Each click is wrapped in a DebouncingOnClickListener and passed to onViewClicked with
        // the clicked view.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Views without click handlers are looked up and cast in one step.
        target.blurEffectRenderView = Utils.findRequiredViewAsType(view, R.id.blurEffectRenderView, "field 'blurEffectRenderView'", BlurEffectRenderView.class);
        target.actionRootView = Utils.findRequiredViewAsType(view, R.id.actionRootView, "field 'actionRootView'", NormalBottomBar.class);
        target.ly_bottom_pop_view = Utils.findRequiredViewAsType(view, R.id.ly_bottom_pop_view, "field 'ly_bottom_pop_view'", FrameLayout.class);
        View resetView = Utils.findRequiredView(view, R.id.ly_reset, "field 'lyReset' and method 'onViewClicked'");
        target.lyReset = Utils.castView(resetView, R.id.ly_reset, "field 'lyReset'", FrameLayout.class);
        this.lyResetView = resetView;
        this.lyResetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View undoView = Utils.findRequiredView(view, R.id.ly_undo, "field 'lyUndo' and method 'onViewClicked'");
        target.lyUndo = Utils.castView(undoView, R.id.ly_undo, "field 'lyUndo'", FrameLayout.class);
        this.lyUndoView = undoView;
        this.lyUndoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View alignCenterView = Utils.findRequiredView(view, R.id.ly_align_center, "field 'lyAlignCenter' and method 'onViewClicked'");
        target.lyAlignCenter = Utils.castView(alignCenterView, R.id.ly_align_center, "field 'lyAlignCenter'", FrameLayout.class);
        this.lyAlignCenterView = alignCenterView;
        this.lyAlignCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View nextView = Utils.findRequiredView(view, R.id.ly_next, "field 'lyNext' and method 'onViewClicked'");
        target.lyNext = Utils.castView(nextView, R.id.ly_next, "field 'lyNext'", FrameLayout.class);
        this.lyNextView = nextView;
        this.lyNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.lyBlurrenderview = Utils.findRequiredViewAsType(view, R.id.ly_blurrenderview, "field 'lyBlurrenderview'", FrameLayout.class);
        target.bottomViewRoot = Utils.findRequiredViewAsType(view, R.id.bottomViewRoot, "field 'bottomViewRoot'", FrameLayout.class);
        target.lyCompare = Utils.findRequiredViewAsType(view, R.id.ly_compare, "field 'lyCompare'", ImageView.class);
    }

    @Override
    public void unbind() {
        BackgroundBlurActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.lyBack = null;
        target.blurEffectRenderView = null;
        target.actionRootView = null;
        target.ly_bottom_pop_view = null;
        target.lyReset = null;
        target.lyUndo = null;
        target.lyAlignCenter = null;
        target.lyNext = null;
        target.lyBlurrenderview = null;
        target.bottomViewRoot = null;
        target.lyCompare = null;

        // Listeners are removed so these views no longer hold callbacks into the activity after
        // unbinding.
        lyBackView.setOnClickListener(null);
        lyBackView = null;
        lyResetView.setOnClickListener(null);
        lyResetView = null;
        lyUndoView.setOnClickListener(null);
        lyUndoView = null;
        lyAlignCenterView.setOnClickListener(null);
        lyAlignCenterView = null;
        lyNextView.setOnClickListener(null);
        lyNextView = null;
    }
}
