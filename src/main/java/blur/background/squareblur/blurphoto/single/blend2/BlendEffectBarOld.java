/*
 * A bar that shows a horizontal list of blend items, an alpha slider, a radius slider and an icon.
 * It reports everything through one BlendOperationListener. init fills the list from BlendCatalog.
 * A tap on an item marks that row as selected and asks its FilterResource for a full bitmap. The
 * bitmap arrives later through onBitmapReady, or failure is reported through onLoadFailed. The
 * alpha slider reports through onProgressChanged and the radius slider through onRadiusChanged.
 * When no listener is set, both slider changes and load results are dropped.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.single.blend.BlendItem;
import blur.background.squareblur.blurphoto.single.blend.BlendItemAdapter;
import blur.background.squareblur.blurphoto.single.view.BMWBHorizontalListView;

import java.util.List;

public class BlendEffectBarOld extends LinearLayout implements
        SeekBar.OnSeekBarChangeListener {
    private Context context;

    private BMWBHorizontalListView listView;
    private BlendItemAdapter adapter;
    private ImageView iconView;

    /**
     * This may be null; every use checks it first.
     */
    private BlendOperationListener operationListener;



    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


            loadImageAt(position);



        }
    };

    /**
     * The flow is onLoadStarted, then the image request, then the selection change. The loaded
     * bitmap is handed over with its position, so the receiver can tell which item it belongs to.
     */
    private void loadImageAt(final int position) {
        if (operationListener != null) {
            operationListener.onLoadStarted();
        }

        List<BlendItem> items = adapter.getItems();


        // Every item the adapter holds must be a FilterResource, or this cast throws when the item
        // is tapped.
        final FilterResource item = (FilterResource) items.get(position);
        item.getImageBitmap(context, new FilterResource.ImageLoadCallback() {
            @Override
            public void onImageReady(Bitmap image) {

                if (operationListener != null) {
                    operationListener.onBitmapReady(image, position);
                }

                // The list is refreshed after each result so rows redraw, for example so a
                // download badge can drop once the item is stored locally.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onImageFailed() {
                if (operationListener != null) {
                    // The toast and the failure callback both run only when a listener is set.
                    Toast.makeText(context,"picture load failed",Toast.LENGTH_SHORT).show();
                    operationListener.onLoadFailed();
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onImageStarted() {

            }

            @Override
            public void onImageFinished() {
            }
        });


        // The row is marked as selected as soon as the load is requested, whatever its outcome. It
        // is done here because setSelectedPosition does not redraw by itself.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    public BlendEffectBarOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BlendEffectBarOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The adapter must exist before setAdapter below, and the catalog items are added last, so the
     * list fills only after all of its views are wired up.
     */
    private void init(Context context) {
        this.context = context;
        createAdapter();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.blend_effect_bar_view, this, true);
        LinearLayout blendModeDst =(LinearLayout) findViewById(R.id.blend_mode_dst);



        listView = (BMWBHorizontalListView) findViewById(R.id.img_2_blend_list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        SeekBar alphaSeekBar = (SeekBar) findViewById(R.id.selector_alpha_seek_bar);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        SeekBar radiusSeekbar = (SeekBar) findViewById(R.id.selector_radius_seek_bar);
        // The radius slider has its own listener, while the alpha slider reports through this
        // class's onProgressChanged, so the two values reach different callbacks.
        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (operationListener != null) {
                    operationListener.onRadiusChanged(seekBar,progress,fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iconView = (ImageView) findViewById(R.id.img_icon);

        initPlaceholder();


        BlendCatalog catalog = new BlendCatalog(context);
        adapter.addItems(catalog.getBlends());


    }

    private void createAdapter() {
        adapter = new BlendItemAdapter(context);
    }

    private void initPlaceholder(){

    }

    /**
     * Forwards the alpha slider's changes, with fromUser passed on, so the listener can tell user
     * drags from changes made in code.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (operationListener != null) {
            operationListener.onProgressChanged(seekBar,progress,fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



    public interface BlendOperationListener {


        void onLoadStarted();

        void onLoadFailed();

        void onBitmapReady( Bitmap bitmap, int position);

        void onRadiusChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    }

    public void setBlendOperationListener(BlendOperationListener listener) {
        this.operationListener = listener;
    }






    /**
     * Only valid after init, since iconView is assigned there from the inflated layout.
     */
    public void setImg_icon(Bitmap bitmap){
        iconView.setImageBitmap(bitmap);


    }
}
