/*
 * Feeds a list view that shows font preview icons two per row and lets the user download online
 * fonts by tapping them. Fonts and their Typefaces come from the lists returned by
 * Tx_OnlineInstaTextView, and both lists use the same index for a font. Row r shows fonts 2r and
 * 2r+1. getView decodes each icon from assets, records the row's ViewHolder and wires
 * ItemClickListener. A tap on an online font that is not yet downloaded shows a spinner and starts
 * OnlineFontRes.download, whose callbacks update the holder and both lists.
 */
package org.fenlavo.libtext.instatextview.online;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter to populate list of fonts.
 */
public class FontListAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance sees the list assigned by the most recently constructed
     * one.
     */
    private static List<OnlineFontRes> fonts;

    private Context context;
    /**
     * Indexed like fonts. getCount sizes the list from this, and a finished download replaces the
     * entry at the font's index.
     */
    private List<Typeface> typefaces;
    /**
     * Every icon decoded by getView, kept here until releaseBitmap or recycleBitmaps recycles it.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Maps row number to the holder that last bound that row. A reused holder can stay listed
     * under older rows, so its position field tells which row it shows now.
     */
    HashMap<Integer, ViewHolder> viewHolders = new HashMap();


    public FontListAdapter(Context context) {
        this.context = context;
        this.typefaces = Tx_OnlineInstaTextView.getTfList();
        this.fonts = Tx_OnlineInstaTextView.getResList();
    }


    /**
     * True when Wi-Fi or mobile data is connected or connecting. False for a null context or when
     * the system gives no ConnectivityManager.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isNetworkAvaliable = false;
        if (mWiFiNetworkInfo != null)
            isNetworkAvaliable |= mWiFiNetworkInfo.isConnectedOrConnecting();
        if (mMobileNetworkInfo != null) {
            isNetworkAvaliable |= mMobileNetworkInfo.isConnectedOrConnecting();
        }
        return isNetworkAvaliable;
    }

    public int dpToPx(Context context, float dp) {
        Resources r = context.getResources();

        // Adding 0.5 before the int cast rounds to nearest, e.g. 25 dp at density 2.75 gives 68.75
        // + 0.5 = 69.25, so 69 px.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public void recycleBitmaps() {
        // Rounding an odd font count up makes the loop visit every row, e.g. 5 fonts become 6, and
        // i = 0, 2, 4 gives rows 0, 1, 2.
        int count = fonts.size();
        if (count % 2 == 1) count++;
        for (int i = 0; i < count; i += 2) {
            int position = i / 2;
            ViewHolder viewHolder = viewHolders.get(position);
            if (viewHolder != null) {
                viewHolder.image1.setImageBitmap(null);
                if (fonts.size() % 2 == 0) {
                    viewHolder.image2.setImageBitmap(null);
                }
            }
        }

        int index;
        // count is reread as the list size, and each pass takes and removes the head, so the loop
        // empties the list while recycling any bitmap not yet recycled.
        for (index = 0, count = bitmaps.size(); index < count; index++) {
            Bitmap bitmap = bitmaps.get(0);
            bitmaps.remove(0);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        bitmaps.clear();

        System.gc();
    }

    public void refresh(int position) {
        notifyDataSetChanged();
    }

    // Each row shows two fonts.
    @Override
    public int getCount() {
        // Rows needed at two fonts per row, rounding up, e.g. 5 typefaces give 5 / 2 + 1 = 3 rows.
        return (typefaces.size() % 2 == 0) ? typefaces.size() / 2 : (typefaces.size() / 2 + 1);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ImageView imageView1;
        ImageView imageView2;
        ViewHolder viewHolder = null;
        ProgressBar progressBar1, progressBar2;
        ImageView downloadView1, downloadView2;
        // A new row view is inflated and its child views are cached in a ViewHolder stored as the
        // view's tag. A recycled view gets them back from that tag.
        if (view == null) {
            LayoutInflater li
                    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout) li.inflate(R.layout.tx_text_online_text_font_item_view, null);
            imageView1 = view.findViewById(R.id.font_name1);
            imageView2 = view.findViewById(R.id.font_name2);
            progressBar1 = view.findViewById(R.id.progressBar1);
            progressBar2 = view.findViewById(R.id.progressBar2);
            downloadView1 = view.findViewById(R.id.font_download1);
            downloadView2 = view.findViewById(R.id.font_download2);

            viewHolder = new ViewHolder();
            viewHolder.image1 = imageView1;
            viewHolder.image2 = imageView2;
            viewHolder.progress1 = progressBar1;
            viewHolder.progress2 = progressBar2;
            viewHolder.download1 = downloadView1;
            viewHolder.download2 = downloadView2;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            imageView1 = viewHolder.image1;
            imageView2 = viewHolder.image2;
            progressBar1 = viewHolder.progress1;
            progressBar2 = viewHolder.progress2;
        }

        //Define layout height
        imageView1.getLayoutParams().height = dpToPx(context, 25);
        imageView2.getLayoutParams().height = dpToPx(context, 25);

        // The left slot shows font 2*position and the right slot the next one, e.g. row 2 shows
        // fonts 4 and 5.
        int index = position * 2;
        if (fonts.size() > index) {

            // Icons are decoded on every bind. The holder's previous bitmap is recycled only after
            // the new one is set, so the ImageView never shows a recycled bitmap.
            Bitmap bitmap = BitmapUtils.decodeAsset(context.getResources(), fonts.get(index).getIconFileName());
            imageView1.setImageBitmap(bitmap);
            releaseBitmap(viewHolder.bitmap1);
            viewHolder.bitmap1 = bitmap;
            bitmaps.add(bitmap);

            // The download mark shows only for online fonts not yet downloaded. It is hidden first
            // because the row view may be recycled.
            view.findViewById(R.id.font_download1).setVisibility(View.INVISIBLE);
            if (fonts.get(index).getFontSource() == ResItem.FontSource.ONLINE && !fonts.get(index).isDownloaded()) {
                view.findViewById(R.id.font_download1).setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.view1).setTag(index);
            view.findViewById(R.id.view1).setOnClickListener((new ItemClickListener()));

            view.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
        }
        if (fonts.size() > index + 1) {
            int i = index + 1;

            Bitmap bitmap = BitmapUtils.decodeAsset(context.getResources(), fonts.get(i).getIconFileName());
            imageView2.setImageBitmap(bitmap);
            releaseBitmap(viewHolder.bitmap2);
            viewHolder.bitmap2 = bitmap;
            bitmaps.add(bitmap);

            view.findViewById(R.id.font_download2).setVisibility(View.INVISIBLE);
            if (fonts.get(i).getFontSource() == ResItem.FontSource.ONLINE && !fonts.get(i).isDownloaded()) {
                view.findViewById(R.id.font_download2).setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.view2).setTag(i);
            view.findViewById(R.id.view2).setOnClickListener(new ItemClickListener());
            view.findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);
        } else {
            imageView2.setImageBitmap(null);
            releaseBitmap(viewHolder.bitmap2);
            viewHolder.bitmap2 = null;
            view.findViewById(R.id.font_download2).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.view2).setTag(null);
            view.findViewById(R.id.view2).setOnClickListener(null);
            view.findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);
        }

        // Recording the row in both the holder and the map lets download callbacks find the slot
        // later and check that it still shows the same row.
        viewHolder.position = position;
        viewHolders.put(position, viewHolder);

        return view;
    }

    /**
     * Removes bitmap from the tracking list and recycles it; a null bitmap is ignored.
     */
    private void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmaps.remove(bitmap);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Child views and current bitmaps of one two-slot row; position is the row it was last bound
     * to.
     */
    private static class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public ProgressBar progress1;
        public ProgressBar progress2;
        public ImageView download1;
        public ImageView download2;
        public Bitmap bitmap1;
        public Bitmap bitmap2;
        public int position;
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the font index set in getView, and its parity picks the slot, e.g. font 5
            // is row 2, right slot.
            final int position = (int) v.getTag();
            final OnlineFontRes font = fonts.get(position);
            if (font.getFontSource() == ResItem.FontSource.ONLINE) {
                if (!font.isDownloaded()) {
                    // Without Wi-Fi or mobile data a toast is shown and no download starts.
                    if (!isNetworkAvailable(context)) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.no_network),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The spinner replaces the download mark in the tapped slot while the download
                    // runs.
                    ViewHolder viewHolder = viewHolders.get(position / 2);
                    if (position % 2 == 0) {
                        viewHolder.progress1.setVisibility(View.VISIBLE);
                        viewHolder.download1.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.progress2.setVisibility(View.VISIBLE);
                        viewHolder.download2.setVisibility(View.INVISIBLE);
                    }

                    font.download(context, new DownloadListener() {
                        @Override
                        public void onSuccess(String url) {
                            ViewHolder viewHolder = viewHolders.get(position / 2);
                            // The slot is updated only if the holder still shows this row, since a
                            // scrolled list may have reused it for another row.
                            boolean shown = viewHolder != null && viewHolder.position == position / 2;
                            if (shown && position % 2 == 0) {
                                viewHolder.progress1.setVisibility(View.INVISIBLE);
                            } else if (shown) {
                                viewHolder.progress2.setVisibility(View.INVISIBLE);
                            }

                            // Marking the font downloaded and swapping in its Typeface at the same
                            // index keeps both lists aligned.
                            OnlineFontRes item = fonts.get(position);
                            item.setDownloaded(true);
                            fonts.set(position, item);
                            typefaces.set(position, fonts.get(position).getTypeface(context));
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // On failure the spinner goes away and the download mark comes back so
                            // the user can tap again, again only if the row is still shown.
                            ViewHolder viewHolder = viewHolders.get(position / 2);
                            boolean shown = viewHolder != null && viewHolder.position == position / 2;
                            if (shown && position % 2 == 0) {
                                viewHolder.progress1.setVisibility(View.INVISIBLE);
                                viewHolder.download1.setVisibility(View.VISIBLE);
                            } else if (shown) {
                                viewHolder.progress2.setVisibility(View.INVISIBLE);
                                viewHolder.download2.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else {
                    // A downloaded online font, like a local one below, only makes the list rebind
                    // its rows.
                    refresh(position);
                }
            } else {
                refresh(position);
            }
        }
    }
}
