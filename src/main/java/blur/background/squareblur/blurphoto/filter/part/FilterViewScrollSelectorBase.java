/*
 * A frame layout that fills a horizontal list with resource items taken from an item provider. It
 * shows them through one list adapter at a fixed item size and registers itself as the list's
 * click handler.
 */
package blur.background.squareblur.blurphoto.filter.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.media.provider.ItemProvider;
import lib.photo.common.base.widget.list.ResItemListAdapter;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.single.view.BMWBHorizontalListView;

public class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener{

    private ItemProvider dataSource;
    protected ResItemListAdapter adapter;
    protected BMWBHorizontalListView listView;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Copies the provider's items into an array in index order and gives that array to a new
     * adapter, so a provider count of zero gives an empty list. listView must already be set,
     * because it is used without a check.
     */
    public void setDataAdapter(ItemProvider dataSource) {
        this.dataSource = dataSource;
        int n = dataSource.getCount();
        ResItem items [] = new ResItem[n];
        for (int i = 0; i < n; ++i) {
            items[i] = this.dataSource.getItem(i);
        }
        adapter = new ResItemListAdapter(getContext(), items);
        adapter.setItemSize(40, 40);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setWBOnResourceChangedListener(WBResourceChangedListener listener) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
