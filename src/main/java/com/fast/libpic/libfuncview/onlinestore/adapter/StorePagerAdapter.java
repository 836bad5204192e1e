/*
 * Supplies a fixed list of prebuilt page views to a ViewPager and adds or removes each one from
 * the container as pages are created and destroyed. Each view is its own page key, so
 * isViewFromObject compares by identity. Page titles come from a separate list of effect groups
 * set through setStores. They are shown in upper case.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;

import java.util.List;

public class StorePagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    // Data source
    private List<EffectGroup> stores;

    /**
     * Public constructor for this class
     *
     * @param views List of views in the viewpager
     */
    public StorePagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count follows the views list only, so stores may be shorter, longer or unset.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int index) {
        // A missing list, a short list or a null entry gives an empty title rather than an
        // exception; e.g. 3 views with 2 groups give an empty title at index 2.
        if (stores == null ||
                stores.size() <= index ||
                stores.get(index) == null) {
            return "";
        }

        return stores.get(index).getGroupName().toUpperCase();
    }

    /**
     * Public setter
     *
     * @param stores Data source
     */
    public void setStores(List<EffectGroup> stores) {
        this.stores = stores;
    }

}
