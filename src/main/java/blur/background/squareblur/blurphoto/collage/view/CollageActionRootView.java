/*
 * Builds the collage screen's horizontal action bar, a scrollable row of icon-and-title buttons
 * that each report their ActionType to one registered listener. initDefaults creates the item
 * views and initViews builds the scroll view and its row container. The items are only placed into
 * the container in onAttachedToWindow, so both init steps must have run before the view is
 * attached. Items are inflated without a parent, and each is at least a sixth of the screen width
 * wide.
 */
package blur.background.squareblur.blurphoto.collage.view;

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
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import java.util.ArrayList;

public class CollageActionRootView extends BaseView {
    public enum ActionType {COLLAGE, BORDER, BACKGROUND, FILTER, STICKER, TEXT, SNAP};

    /**
     * Horizontal row inside the scroll view that holds the action items once the view is attached.
     */
    private LinearLayout container;

    private OnActionClickListener listener;

    /**
     * Item views built in initDefaults; they wait here until onAttachedToWindow adds them to
     * container.
     */
    private ArrayList<View> actionViews;

    public CollageActionRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageActionRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot false, so the item is not added to this view. Its params are then
     * replaced with LinearLayout params that fit the container: wrap width and full height. The
     * minimum width of screen width / 6 gives a 1080-pixel screen items at least 180 pixels wide,
     * so about six fit before scrolling starts.
     */
    private View createActionItem(String title, int imgRes, ActionType actionType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_collage_action_item, this, false);
        ImageView img = view.findViewById(R.id.icon);
        img.setImageResource(imgRes);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()) / 6);
        // The lambda captures actionType, so each item reports its own type.
        view.setOnClickListener(clickedView -> onActionItemClick(actionType, clickedView));
        return view;
    }

    /**
     * Only the type is forwarded; with no listener set, the click is dropped.
     */
    private void onActionItemClick(ActionType actionType, View view) {
        if (listener != null) {
            listener.onActionSelected(actionType);
        }
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // The order of the additions is the left-to-right order in the bar.
        actionViews = new ArrayList<>();
        actionViews.add(createActionItem("Collage", R.drawable.btn_collage_action_collage, ActionType.COLLAGE));
        actionViews.add(createActionItem("Border", R.drawable.btn_collage_action_border, ActionType.BORDER));
        actionViews.add(createActionItem("Filter", R.drawable.btn_collage_action_filter, ActionType.FILTER));
        actionViews.add(createActionItem("STICKER", R.drawable.btn_square_bottom_icon_sticker, ActionType.STICKER));
        actionViews.add(createActionItem("TEXT", R.drawable.btn_square_bottom_icon_text, ActionType.TEXT));
        actionViews.add(createActionItem("Background", R.drawable.btn_collage_action_background, ActionType.BACKGROUND));
    }

    @Override
    protected void initViews() {
        super.initViews();
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        // The row scrolls sideways without showing a scroll bar.
        scrollView.setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(getContext());
        // The container wraps its width, so the scroll view can scroll once the items are wider
        // than the screen.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(container);
        addView(scrollView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (View view: actionViews) {
            // A view can only have one parent and addView throws otherwise, so this check keeps a
            // second attach from re-adding items.
            if (view.getParent() == null) {
                container.addView(view);
            }
        }
    }

    public interface OnActionClickListener {
        void onActionSelected(ActionType actionType);
    }

    /**
     * Replaces any earlier listener; null turns click reporting off.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.listener = onActionClickListener;
    }
}
