/*
 * Lets the user choose one image in three ways, all of which end in onPhotoPicked with a Uri. On
 * create, a background load of the device's media folders fills a tabbed ViewPager, and tapping an
 * item picks that file. The camera button launches a capture with request code 1 into a new file,
 * and the gallery button launches a system pick with request code 2. cameraPhotoUri is set before
 * the camera starts and is kept across recreation through the saved-instance Bundle. The shared
 * thread pool is ensured in onCreate and onStart and released in onStop and onDestroy.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.common.AnalyticsEvents;
import app.photo.choose.adapter.PhotoPagerAdapter;
import model.catalog.UsageCounter;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.baseutils.task.TaskManager;
import blur.background.squareblur.blurphoto.baseutils.task.ThreadPoolHelper;
import blur.background.squareblur.blurphoto.baseutils.task.media.DefaultMediaSource;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaFolderSet;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaLoadCallback;
import blur.background.squareblur.blurphoto.photochoose.view.slidingtab.StarPagerSlidingTabStrip;

import java.io.File;
import java.util.List;

public class PECommonSinglePhotoSelectorActivity extends PEFragmentActivityTemplate
{

    StarPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    private Uri cameraPhotoUri;

    /**
     * Builds one pager page per folder list and attaches the adapter to both the pager and the tab
     * strip. A null or empty set, or any exception while building, only shows a toast and leaves
     * the pager without an adapter.
     */
    private void showImageList(MediaFolderSet set)
    {
        try
        {
            if ((set == null) || (set.getFolders().isEmpty()))
            {
                Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
                return;
            }
            List<List<StarImageMediaItem>> folders = set.getFolders();
            this.adapter = new PhotoPagerAdapter(getSupportFragmentManager(), getApplicationContext());

            this.adapter.setPages(folders);
            this.adapter.setSelectMode(2);
            this.adapter.setListener(new PhotoPagerAdapter.PagerItemListener()
            {
                public void onSelected(StarImageMediaItem item, View view)
                {
                    // The item's path becomes a file Uri, so grid picks reach onPhotoPicked in the
                    // same form as camera picks.
                    onPhotoPicked(Uri.fromFile(new File(item.getPath())));
                }

                public void onPreview()
                {
                }
            });
            this.viewPager.setAdapter(this.adapter);
            this.tabStrip.setViewPager(this.viewPager);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 2 is the gallery pick and 1 is the camera capture, both launched from the
     * buttons set up in onCreate.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 2)
            {
                if (data != null)
                {
                    Uri uri = data.getData();
                    Log.e(getClass().getSimpleName(), "onActivityResult: " + uri);
                    onPhotoPicked(uri);
                }
            }
            else if (requestCode == 1 && cameraPhotoUri != null)
            {
                // The camera result's Intent is not read, because the image was written to the
                // EXTRA_OUTPUT file whose Uri was stored before launch.
                onPhotoPicked(cameraPhotoUri);
            }

        }
    }

    /**
     * Every chosen image from all three paths arrives here, but this body is empty, so a pick has
     * no effect unless a subclass overrides it.
     */
    public void onPhotoPicked(Uri uri){

    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // The Uri is restored so that a camera result arriving after the activity was
            // recreated still points at the file the camera wrote.
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bm_common_single_photo_selector);
        this.tabStrip = ((StarPagerSlidingTabStrip) findViewById(R.id.tabs));
        this.tabStrip.setIndicatorColor(getResources().getColor(R.color.photoselector_common_main_color));
        this.tabStrip.setDividerColor(getResources().getColor(R.color.photoselector_common_main_color));

        viewPager = ((ViewPager) findViewById(R.id.pager));

        // The pool must exist before the load task runs, and the listener is registered before
        // runLoadTask is called.
        ThreadPoolHelper.ensurePool();
        TaskManager.start(this, new DefaultMediaSource());
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.setListener(new MediaLoadCallback()
        {
            public void onLoaded(MediaFolderSet set)
            {
                showImageList(set);
                // The manager is stopped once the loaded set has been handed to showImageList.
                TaskManager.stop();
            }
        });
        taskManager.runLoadTask();

        this.findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsEvents.logGalleryCameraClick(getApplicationContext());

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The name comes from the current time in milliseconds, so 1234567890123 gives
                // "1234567890123.jpg".
                String fileName = System.currentTimeMillis() + ".jpg";
                // The target is the "Blur_Photo" subfolder of the public Pictures directory, and
                // missing parent folders are created first.
                File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blur_Photo"), fileName);
                if(!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    Log.e(getClass().getSimpleName(), "onClick: " + file.getPath()+"不存在" );
                }else{
                    Log.e(getClass().getSimpleName(), "onClick: " + file.getPath());
                }

                Uri uri = Uri.fromFile(file);
                // The field is set before launch so that onActivityResult can find the output file
                // for request code 1.
                cameraPhotoUri = uri;
                // The camera writes the full-size image to the EXTRA_OUTPUT Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                try {
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                }
            }
        });
        this.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsEvents.logGalleryGalleryClick(getApplicationContext());

                // The system picker is limited to external images of any image MIME type.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in onCreate so the pending camera output Uri survives
        // recreation.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);
    }

    @Override
    protected void onDestroy() {
        // The pool is released here as well as in onStop, then the adapter is reset and dropped
        // and the UsageCounter singleton is cleared before the base teardown.
        ThreadPoolHelper.release();

        if (adapter != null) {
            adapter.reset();
            adapter = null;
        }

        UsageCounter.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The pool is ensured before the activity becomes visible again, which matches the release
        // in onStop.
        ThreadPoolHelper.ensurePool();
        super.onStart();
    }
    @Override
    protected void onStop() {
        ThreadPoolHelper.release();
        super.onStop();
    }

}
