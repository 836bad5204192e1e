/*
 * Builds a horizontally scrolling strip of six action buttons and reports each tap to a registered
 * listener as an ActionType. initDefaults creates the item views, initViews builds a scroll view
 * wrapping an empty horizontal container, and onAttachedToWindow moves the items into that
 * container. The items are created separately from the container and are inserted only once the
 * view is attached.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import java.util.ArrayList;

public class BackgroundBlurActionRootView extends BaseView {

    /**
     * Each constant matches one button created in initDefaults. The constant is passed to the
     * listener unchanged.
     */
    public enum ActionType {
        BLUR,
        UNBLUR,
        INVERT,
        EFFECT,
        BRUSH,
        COLOR,
    }

    public interface ActionListener {
        void onActionSelected(ActionType actionType);
    }

    private ActionListener actionListener;

    private LinearLayout actionContainer;

    // Filled by initDefaults() during the super constructor, so it must not have an initializer.
    private ArrayList<View> actionViews;

    /**
     * The item is inflated against this view with attachToRoot false, so it is not added here. Its
     * layout params are then replaced with LinearLayout params (wrap width, match height) to suit
     * the container. The minimum width is one sixth of the screen, so six items span a full
     * screen; a 1080px screen gives each a 180px minimum.
     */
    private View createActionItem(String actionName, int iconResId, ActionType actionType) {
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.cs_collage_action_item, BackgroundBlurActionRootView.this, false);
        ImageView actionBg = childView.findViewById(R.id.icon);

        actionBg.setImageResource(iconResId);
        TextView actionTitle = childView.findViewById(R.id.title);
        actionTitle.setText(actionName);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childView.setLayoutParams(layoutParams);
        childView.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()) / 6);
        // Each item's click captures its own ActionType, so the handler needs no lookup.
        childView.setOnClickListener((actionViw) -> {
            onActionItemClick(actionType, actionViw);
        });
        return childView;
    }

    /**
     * The clicked view is not used. A tap does nothing while no listener is set.
     */
    private void onActionItemClick(ActionType actionType, View actionView) {
        if (actionListener != null) {
            actionListener.onActionSelected(actionType);
        }
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        actionViews = new ArrayList<>();
        // The order of these adds sets the left-to-right order of the buttons in the strip.
        actionViews.add(createActionItem("Blur", R.drawable.btn_square_bottom_icon_square, ActionType.BLUR));
        actionViews.add(createActionItem("UnBlur", R.drawable.btn_square_bottom_icon_crop, ActionType.UNBLUR));
        actionViews.add(createActionItem("Invert", R.drawable.btn_square_bottom_icon_filter, ActionType.INVERT));
        actionViews.add(createActionItem("Effect", R.drawable.btn_collage_action_background, ActionType.EFFECT));
        actionViews.add(createActionItem("Brush", R.drawable.btn_square_bottom_icon_text, ActionType.BRUSH));
        actionViews.add(createActionItem("Color", R.drawable.btn_square_bottom_icon_sticker, ActionType.COLOR));
    }

    @Override
    protected void initViews() {
        super.initViews();


        // The scroll view fills this view and lets the row scroll sideways. Its scrollbar is
        // hidden.
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        scrollView.setHorizontalScrollBarEnabled(false);


        actionContainer = new LinearLayout(getContext());
        // The container's width wraps its content, so the row can grow wider than the screen and
        // be scrolled.
        ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionContainer.setLayoutParams(containerLayoutParams);
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(actionContainer);
        addView(scrollView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (View actionView : actionViews) {
            // Adding a view that already has a parent throws IllegalStateException. This check
            // keeps a detach and re-attach from adding the items twice.
            if (actionView.getParent() == null) {
                actionContainer.addView(actionView);
            }
        }
    }


    /**
     * Replaces any earlier listener. Passing null turns tap reporting off.
     */
    public void setOnActionClickListener(ActionListener actionClickListener) {
        this.actionListener = actionClickListener;
    }

    public BackgroundBlurActionRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundBlurActionRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
