/*
 * A single-photo picker that routes the chosen image by the "function" intent extra. Type 1, the
 * default, opens TemplateSingleActivity with the uri and finishes. Type 2 returns the uri under
 * result code 2 and finishes. A null pick shows a storage warning toast instead. The tab strip is
 * recolored on create, and the shared TempBitmapManager cache is cleared on destroy.
 */
package com.fast.libpic.snappic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.photochoose.view.slidingtab.StarPagerSlidingTabStrip;

import lib.image.core.util.cache.TempBitmapManager;

import org.zenlara.libcommon.photoselect.sysphotoselector.PECommonSinglePhotoSelectorActivity;

public class SquarePhotoSelectorActivity extends PECommonSinglePhotoSelectorActivity {
    /**
     * Set from the intent in onCreate and read in handleSelectedPhoto. Values other than 1 and 2
     * leave the selector open after a pick.
     */
    protected int functionType = 1;

    public SquarePhotoSelectorActivity() {
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        if(uri == null) {
            Toast.makeText(this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
        } else {
            this.handleSelectedPhoto(uri);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        this.functionType = intent.getIntExtra("function", 1);
        intent.getIntExtra("sketchpos", 0);
        StarPagerSlidingTabStrip tabStrip = (StarPagerSlidingTabStrip)this.findViewById(R.id.tabs);
        tabStrip.setIndicatorColor(this.getResources().getColor(R.color.photoselector_common_main_color));
        tabStrip.setDividerColor(this.getResources().getColor(R.color.photoselector_common_main_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the process-wide temp bitmap cache when the picker goes away.
        TempBitmapManager.getInstance().clear();
    }

    protected void handleSelectedPhoto(Uri uri) {
        if(uri != null) {
            Intent intent;
            if(this.functionType == 1) {
                intent = new Intent(this, TemplateSingleActivity.class);
                intent.putExtra("uri", uri);
                this.startActivity(intent);
                this.finish();
            } else if(this.functionType == 2) {
                intent = new Intent();
                intent.putExtra("uri", uri);
                // Result code 2 is what TemplateSingleActivity.onActivityResult checks for a
                // returned uri.
                this.setResult(2, intent);
                this.finish();
            }
        }

    }
}
