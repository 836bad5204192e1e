/*
 * Puts a fixed gap of spacing pixels to the left of every RecyclerView item; the other three
 * offsets in outRect are left unchanged.
 */
package blur.background.squareblur.blurphoto.k;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
    }
}
