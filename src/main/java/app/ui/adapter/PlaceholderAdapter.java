/*
 * Adapter that reports zero items, creates no view holders and binds nothing; its reset and
 * removeItem throw a NullPointerException, because `throw null` raises one.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderAdapter extends RecyclerView.Adapter {

    public interface Tag {
    }

    public void reset() {
        throw null;
    }

    public void removeItem(int position) {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
