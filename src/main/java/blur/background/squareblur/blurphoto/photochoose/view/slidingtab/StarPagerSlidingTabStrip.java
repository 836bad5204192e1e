package blur.background.squareblur.blurphoto.photochoose.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Album tab strip of the photo selector: one scrollable tab per pager page, titled with the
 * adapter's page title; a tap switches the page and the indicator follows the pager. Needs an
 * AppCompat (MaterialComponents) theme. The strip draws no dividers between tabs, so
 * setDividerColor has nothing to colour.
 */
public class StarPagerSlidingTabStrip extends TabLayout {

    public StarPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    public void setIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
    }

    public void setDividerColor(int color) {
    }

    /**
     * Builds the tabs from the pager's current adapter, which must be set first.
     */
    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
