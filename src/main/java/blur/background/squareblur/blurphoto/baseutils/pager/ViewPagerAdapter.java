/*
 * Pages a fixed list of prebuilt views. instantiateItem attaches the view for a position,
 * destroyItem detaches it, and each view is its own page key.
 */
package blur.background.squareblur.blurphoto.baseutils.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = this.views.get(position);
        // Adding a view that already has a parent throws. A view still attached here, for example
        // one instantiated again before its removal, is therefore removed first.
        if (container.indexOfChild(view) != -1) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
