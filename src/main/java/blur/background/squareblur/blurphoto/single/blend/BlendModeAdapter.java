/*
 * Feeds a list widget one row per BlendMode constant, in declaration order, each showing the
 * mode's label and an icon decoded from a bundled asset. getView clears every row's selection
 * marker and background, then sets them again only on the row whose position matches
 * selectedIndex, because a recycled row may still show the marker from another position.
 * setModeIcon reads the context field that getView stores, so it relies on getView having run
 * first.
 */
package blur.background.squareblur.blurphoto.single.blend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

public class BlendModeAdapter extends BaseAdapter {

    /**
     * Pairs each display label with the PorterDuff mode for that blend; the order of values() sets
     * the order of the rows.
     */
    public enum BlendMode {
        Normal("Normal", PorterDuff.Mode.SRC_OVER),
        Screen("Screen", PorterDuff.Mode.SCREEN),
        Multiply("Multiply", PorterDuff.Mode.MULTIPLY),
        Overlay("Overlay", PorterDuff.Mode.OVERLAY),
        Softlight("Softlight", PorterDuff.Mode.ADD),
        Hardlight("Hardlight", PorterDuff.Mode.DARKEN);

        String label;
        PorterDuff.Mode porterDuffMode;

        BlendMode(String label, PorterDuff.Mode porterDuffMode) {
            this.label = label;
            this.porterDuffMode = porterDuffMode;
        }
    }

    /**
     * The adapter reads this array once, so a given position always maps to the same mode in
     * getCount, getItem and getView.
     */
    private BlendMode[] modes = BlendMode.values();
    /**
     * Starts at 0, which marks the first row, Normal, as selected.
     */
    private int selectedIndex;
    private Context context;

    @Override
    public int getCount() {
        return modes.length;
    }

    @Override
    public Object getItem(int position) {
        return modes[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Stored on every call so that setModeIcon, which reads this field, has a context even
        // when binding the very first row.
        context = viewGroup.getContext();

        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // when a row is first inflated.
        if (view != null)
            holder = (ViewHolder) view.getTag();
        else {
            view = View.inflate(context, R.layout.item_mode_blend, null);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.mode_blend_name);
            holder.icon = view.findViewById(R.id.duff_iv);
            holder.selectIcon = view.findViewById(R.id.chose_icon);
            holder.container = view.findViewById(R.id.blend_mode_container);
            view.setTag(holder);
        }

        holder.name.setText(modes[position].label);

        setModeIcon(modes[position], holder);

        // The marker is hidden first because a recycled row may have been the selected one at
        // another position.
        if (holder.selectIcon.getVisibility() == View.VISIBLE) {
            holder.selectIcon.setVisibility(View.GONE);
        }

        holder.container.setBackgroundColor(Color.TRANSPARENT);

        // For example, with selectedIndex 2 only the Multiply row gets the marker and the selected
        // background, and every other row keeps the cleared state set above.
        if (selectedIndex == position) {
            // slide the selection marker up from below
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            // The marker starts one full height below its place and slides up to it over 350 ms;
            // this replays whenever the selected row is bound again.
            translateAnimation.setDuration(350);
            holder.selectIcon.startAnimation(translateAnimation);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.blend_mode_select_bg);
        }

        return view;
    }

    /**
     * Calls decodeAsset with the matching file under blend/ on every bind, so each rebind during
     * scrolling decodes the icon again.
     */
    private void setModeIcon(BlendMode mode, ViewHolder holder) {
        switch (mode) {
            case Normal:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/normal.png"));
                break;
            case Screen:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/screen.png"));
                break;
            case Multiply:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/multiply.png"));
                break;
            case Overlay:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/overlay.png"));
                break;
            case Softlight:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/softlight.png"));
                break;
            case Hardlight:
                holder.icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), "blend/hardlight.png"));
                break;
            default:
                break;
        }
    }

    public class ViewHolder {
        ImageView icon;
        TextView name;
        View selectIcon;
        RelativeLayout container;
    }
}
