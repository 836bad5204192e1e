/*
 * Lets the user pick a glitch effect for one bitmap, preview it live on a GL surface, tune it with
 * a slider, and return the result through GlitchCache. The input comes from the cache's pending
 * slot. applyBitmap sizes the preview to the image and preselects the first real effect; the
 * adapter's selection then calls selectEffect, which builds a new filter and installs it in the
 * renderer. The slider feeds a 0–1 level into the current filter. Saving either reads the frame
 * from the renderer or re-renders the source off screen; it then stores the result, sets RESULT_OK
 * and finishes.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.common.FlurryEvents;
import image.loader.BitmapCallback;
import image.loader.BitmapLoader;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.glitch.effect.CrossHatchFilter;
import blur.background.squareblur.blurphoto.glitch.effect.EdgeFilter;
import blur.background.squareblur.blurphoto.glitch.effect.HalftoneCmykFilter;
import blur.background.squareblur.blurphoto.glitch.effect.MeltingFilter;
import blur.background.squareblur.blurphoto.glitch.effect.DefaultSizeAwareFilter;
import blur.background.squareblur.blurphoto.glitch.effect.PresentFilter;
import blur.background.squareblur.blurphoto.glitch.effect.RgbScanFilter;
import blur.background.squareblur.blurphoto.glitch.effect.RgbShiftFilter;
import blur.background.squareblur.blurphoto.glitch.effect.SlicerFilter;

import org.zenlara.libcommon.photoselect.sysphotoselector.PEFragmentActivityTemplate;

public class GlitchActivity extends PEFragmentActivityTemplate implements GlitchRenderer.OnSaveListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitch);

        // takeBitmap returns a mutable copy and clears the pending slot. If the screen is opened
        // again without new input it finds nothing and finishes at once.
        sourceBitmap = GlitchCache.takeBitmap(true);
        if(sourceBitmap == null || sourceBitmap.isRecycled()) {
            finish();
            return;
        }

        this.progressBar = (SeekBar) this.findViewById(R.id.glitch_progress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Normalizes against the bar's max: 45 of 100 gives 0.45. Filters that are not
                // size-aware never receive the level.
                float level = (float)seekBar.getProgress() / seekBar.getMax();
                if(currentFilter instanceof SizeAwareFilter) {
                    ((SizeAwareFilter)currentFilter).setProgress(level);
                    requestRenders(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this.glView = (GLSurfaceView)this.findViewById(R.id.glitch_main);
        // The renderer gets an OpenGL ES 2.0 context. With RENDERMODE_WHEN_DIRTY, frames are drawn
        // only when requestRenders asks for them.
        glView.setEGLContextClientVersion(2);

        renderer = new GlitchRenderer(false);
        glView.setRenderer(renderer);
        renderer.setOnSaveListener(this);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.glitch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectAdapter = new GlitchAdapter();
        recyclerView.setAdapter(effectAdapter);
        // Runs after the adapter is created, because applyBitmap preselects an effect through it.
        applyBitmap(sourceBitmap, false);

        this.findViewById(R.id.glitch_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the renderer reports needsResize, the saved image is captured from the
                // renderer itself. Otherwise the source is filtered again off screen, or, when no
                // usable source exists, the pending uri is decoded and then filtered.
                if(renderer != null && renderer.needsResize()) {
                    GlitchActivity.this.saveGlitchRender();
                } else {
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        GlitchActivity.this.processAndFinish();
                    } else if(GlitchCache.pendingUri != null) {
                        GlitchActivity.this.loadImageFromUri(GlitchCache.pendingUri);
                    }
                }
            }
        });

        this.findViewById(R.id.glitch_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlitchActivity.this.finish();
            }
        });
    }

    /**
     * Each effect carries a list label, an icon and a default strength. selectEffect turns the
     * strength into slider progress by multiplying it by 100, so 0.45 becomes 45.
     */
    enum GlitchEffect{
        NONE("NONE", "None", R.drawable.icon_glitch_none, 0.2f),

        RGBSHIFT("RGBSHIFT", "E1", R.drawable.icon_glitch_rgbshift, 0.45f),

        CROSSHATCH("CROSSHATCH", "E2", R.drawable.icon_glitch_cross, 0.45f),

        SLICER("SLICER", "E3", R.drawable.icon_glitch_slicer, 0.2f),

        RGBSCAN("RGBSCAN", "E4", R.drawable.icon_glitch_rgbscan, 0.4f),

        EDGE("EDGE", "E5", R.drawable.icon_glitch_edge, 0.2f),

        HALFTONECMYK("HALFTONECMYK", "E6", R.drawable.icon_glitch_half, 0f),

        PRESENT("PRESENT", "E7", R.drawable.icon_glitch_present, 0f),

        MELTING("MELTING", "E8", R.drawable.icon_glitch_melting, 0.47f);

        String label;
        int iconRes;
        float strength;

        GlitchEffect(String name, String label, int iconRes, float strength) {
            this.label = label;
            this.iconRes = iconRes;
            this.strength = strength;
        }
    }

    /**
     * Lists every effect in declaration order, so list positions match enum ordinals and position
     * 1 is RGBSHIFT.
     */
    class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchViewHolder> {
        GlitchEffect effects[] = GlitchEffect.values();
        private int iconMargin;
        private int selectedIndex;

        @NonNull
        @Override
        public GlitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GlitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.glitch_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return effects.length;
        }

        /**
         * Out-of-range indexes are ignored, including -1 from a holder that is not bound to a
         * position. The old row and the new row are both refreshed so the highlight moves, and
         * only then is the effect applied.
         */
        private void updateSelection(int index) {
            if(index >= 0 && index < effects.length) {
                int oldSelection = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(oldSelection);
                notifyItemChanged(selectedIndex);
                selectEffect(effects[index]);
            }
        }

        public void selectIndex(int index) {
            this.updateSelection(index);
        }

        @Override
        public void onBindViewHolder(GlitchViewHolder holder, int position) {
            GlitchEffect e = this.effects[position];
            holder.nameView.setText(e.label);
            if(this.iconMargin <= 0) {
                this.iconMargin = ScreenUtils.dpToPx(holder.itemView.getContext(), 4);
            }

            Glide.with(holder.itemView.getContext())
                    .load(e.iconRes)
                    .into(holder.iconView);
            // The None entry at position 0 is never highlighted, even while it is selected.
            holder.itemView.setSelected(position == selectedIndex && position != 0);
        }

        class GlitchViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView nameView;
            GlitchViewHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView)itemView.findViewById(R.id.glitch_item_icon);
                this.nameView = (TextView)itemView.findViewById(R.id.glitch_item_name);
                itemView.setOnClickListener((v)->onItemClicked(v));
            }

            private void onItemClicked(View v) {
                int index = this.getAdapterPosition();
                GlitchAdapter.this.updateSelection(index);
            }
        }
    }

    /**
     * Each requestRender marks the surface dirty for the render thread. Callers pass true after a
     * new image or filter and false for slider moves.
     */
    private void requestRenders(boolean alot) {
        if(glView != null) {
            int count = alot ? 10 : 1;
            for(int i = 0; i < count; ++i) {
                glView.requestRender();
            }
        }
    }

    /**
     * A fresh single-thread task runs the filter away from the UI thread. A filter is created here
     * only when the current filter is size-aware, through createFilter; otherwise filter stays
     * null and the helper returns the source unchanged. The callback is posted to the thread that
     * created the task, which is the UI thread when this runs from the save button.
     */
    private void processAndFinish() {
        GlitchRenderTask task = new GlitchRenderTask();
        task.startExecutor();
        GPUImageFilter filter = null;
        if(currentFilter instanceof SizeAwareFilter) {
            filter = ((SizeAwareFilter) currentFilter).createFilter();
        }
        task.setRenderInput(sourceBitmap, filter, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                task.release();
                GlitchCache.resultBitmap = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
        task.renderAsync();
    }

    private void loadImageFromUri(Uri uri) {
        // Decodes with maxTextureSize as the size limit passed to the loader, then goes straight
        // to processing and finishing instead of showing a preview.
        BitmapLoader.loadBitmap(this, uri, this.maxTextureSize(), new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bmp) {
                applyBitmap(bmp, true);
            }
        });
    }

    private void applyBitmap(Bitmap input, boolean process) {
        if(input == null || input.isRecycled()) {
            return;
        }
        sourceBitmap = input;
        if(process) {
            this.processAndFinish();
        } else {
            // Fits the image, keeping its aspect ratio, into a box of screen width by screen
            // height minus 250dp. Example: on a 1080x2340 screen at 3x density the box is
            // 1080x1590, ratio about 0.68. A 1200x800 image (ratio 1.5) is wider, so it fills the
            // width and gets 1080x720. A 600x1200 image (ratio 0.5) fills the height and gets
            // 795x1590.
            int height = ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPx(this, 250);
            int width = ScreenUtils.getScreenWidth(this);
            float holderRatio;
            float bmpRatio = (float)input.getWidth() / input.getHeight();
            if((float) width / (float) height <= bmpRatio) {
                holderRatio = (float) width;
                width = ScreenUtils.getScreenWidth(this);
                height = (int)(width / bmpRatio);
            } else {
                holderRatio = (float)height;
                width = (int)(holderRatio * bmpRatio);
            }

            if(glView != null) {
                ViewGroup.LayoutParams p = glView.getLayoutParams();
                if (p != null) {
                    p.width = width;
                    p.height = height;
                    glView.setLayoutParams(p);
                }
            }
            if(renderer != null) {
                // The renderer is given the bitmap's own pixel size, not the view size computed
                // above.
                renderer.setOutputSize(input.getWidth(), input.getHeight());
                renderer.loadBitmap(input);
                requestRenders(true);
            }
            if(effectAdapter != null) {
                // Preselects RGBSHIFT, which also installs its filter and sets the slider.
                effectAdapter.selectIndex(1);
            }
        }
    }

    // Maximum decode size derived from the app's memory class, between 800 and 1400
    private int maxTextureSize() {
        // The memory class is in megabytes. The formula takes 5% of it, divides by 4 bytes per
        // ARGB pixel and takes the square root to get a side length. Example: 64 gives
        // sqrt(800000), about 894; 256 gives about 1789, which is capped at 1400. Any failure
        // falls back to 800.
        try {
            int memClass = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            if(memClass <= 48) return 800;
            double result = Math.sqrt((((float)memClass * 0.05f) / 4.0f) * 1000000.0f);
            return (int)(result > 1400 ? 1400 : result);
        } catch (Exception e) {
            e.printStackTrace();
            return 800;
        }
    }

    private void selectEffect(GlitchEffect effect) {
        if(effect != null) {
            currentEffect = effect;
            FlurryEvents.logEventWithKeyValue("GlitchClick", "df", currentEffect.label, true);
            // Each selection builds a new filter instance, and currentFilter is replaced only when
            // a renderer exists.
            switch (effect) {
                case NONE:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new DefaultSizeAwareFilter());
                    }
                    break;
                case RGBSHIFT:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new RgbShiftFilter());
                    }
                    break;
                case SLICER:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new SlicerFilter());
                    }
                    break;
                case RGBSCAN:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new RgbScanFilter());
                    }
                    break;
                case CROSSHATCH:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new CrossHatchFilter());
                    }
                    break;
                case EDGE:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new EdgeFilter());
                    }
                    break;
                case HALFTONECMYK:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new HalftoneCmykFilter());
                    }
                    break;
                case PRESENT:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new PresentFilter());
                    }
                    break;
                case MELTING:
                    if (renderer != null) {
                        renderer.setFilter(currentFilter = new MeltingFilter());
                    }
                    break;
            }
            // Runs after the new filter is installed, so the slider listener pushes this strength
            // into the new filter and not the old one.
            if(progressBar != null) {
                progressBar.setProgress((int)(effect.strength * 100));
            }
        }

        requestRenders(true);
    }

    private void saveGlitchRender() {
        if(glView != null) {
            if(renderer != null) {
                if(currentEffect != null) {
                    FlurryEvents.logEventWithKeyValue("GlitchSave", "df", currentEffect.label, true);
                }
                // The save flag is set between two render requests so that a following frame is
                // drawn with the save request set. The renderer then reports through
                // onBitmapReady.
                glView.requestRender();
                renderer.setSaveRequested(true);
                glView.requestRender();
            }
        }
    }

    @Override
    public void onBitmapReady(Bitmap result) {
        // Stores the result and finishes on the UI thread. A null or recycled result falls back to
        // the unfiltered source bitmap.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(result == null || result.isRecycled()) {
                    GlitchCache.resultBitmap = GlitchActivity.this.sourceBitmap;
                } else {
                    GlitchCache.resultBitmap = result;
                }
                GlitchActivity.this.setResult(RESULT_OK);
                GlitchActivity.this.finish();
            }
        });
    }
    private Bitmap sourceBitmap;
    private GLSurfaceView glView;
    private GlitchRenderer renderer;
    /**
     * Starts as a plain filter, which is not size-aware, so the slider does nothing until an
     * effect is selected.
     */
    private GPUImageFilter currentFilter = new GPUImageFilter();
    private SeekBar progressBar;
    private GlitchEffect currentEffect;
    private GlitchAdapter effectAdapter;
}
