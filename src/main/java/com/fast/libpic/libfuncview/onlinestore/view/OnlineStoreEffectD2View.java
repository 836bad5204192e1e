/*
 * Shows one effect group full-screen: a cover image scaled to the screen width, the first effect's
 * name as the title, and a two-column grid of the group's effects. The on-screen back button and
 * the hardware back key both only call the OnBackListener set through
 * setOnOnlineStoreEffectD2ViewCallBack, and closing the view is left to that listener.
 */
package com.fast.libpic.libfuncview.onlinestore.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.onlinestore.adapter.StoreStyle2Adapter;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;

public class OnlineStoreEffectD2View extends FrameLayout {
    private Context context;
    private EffectGroup group;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ImageView coverImage;
    private OnBackListener callback;
    public OnlineStoreEffectD2View(Context context, EffectGroup group) {
        super(context);
        this.context = context;
        this.group = group;
        // With a null group nothing is inflated and focus is never requested, so the view stays
        // empty.
        if (this.group != null) initViews();

    }

    private void initViews() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_onlinestore_download_effectd2, this, true);
        // Focus is taken so that hardware key events, including back, are delivered to onKeyDown
        // below.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
        coverImage = (ImageView) this.findViewById(R.id.img_main);
        titleView = (TextView) this.findViewById(R.id.txt_title);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        this.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onBack();
            }
        });

        FrameLayout.LayoutParams coverParams = (LayoutParams) coverImage.getLayoutParams();
        float heightRatio = 0.6944444444444444445f;
        // The height follows the screen width: on a 720-pixel-wide screen it comes to about 500
        // pixels, the same shape as the 720 by 500 image request below.
        coverParams.height = (int) (ScreenUtils.getScreenWidth(context) * heightRatio);
        // The group must hold at least one effect, and only the first one supplies the title and
        // the cover.
        EffectInfo firstEffect = group.getEffects().get(0);
        titleView.setText(firstEffect.getName());
        Glide.with(context).load(firstEffect.getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_500).override(720, 500))
                .into(coverImage);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(new StoreStyle2Adapter(context, group));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed. With no callback set, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) callback.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnOnlineStoreEffectD2ViewCallBack(OnBackListener callback) {
        this.callback = callback;
    }

    public interface OnBackListener {
        public void onBack();
    }
}
