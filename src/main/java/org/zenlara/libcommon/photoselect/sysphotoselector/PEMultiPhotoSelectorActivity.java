/*
 * Full-screen photo picker that loads the device's media folders in the background, lists them as
 * albums, and opens a tapped album's images in a grid fragment placed in the container. Tapped
 * images are added to a choose bar. A header counter shows the bar's item count against a fixed
 * cap and is refreshed after each add or removal. The back button hides the grid and shows the
 * album list again, and closes the activity only when the list is already visible. Media observer
 * registration happens in onCreate and onStart and is undone in onStop and onDestroy.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.baseutils.task.TaskManager;
import blur.background.squareblur.blurphoto.baseutils.task.media.DefaultMediaSource;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaFolderSet;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaLoadCallback;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.StarPhotoChooseBarView;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected.OnChooseClickListener;

import java.util.List;

import org.zenlara.libcommon.photoselect.service.MediaObserverManager;
import org.zenlara.libcommon.photoselect.view.AlbumAdapter;

public class PEMultiPhotoSelectorActivity extends PEFragmentActivityTemplate implements PhotoGridFragment.ItemClickListener, OnChooseClickListener {

    StarPhotoChooseBarView photoChooseBar;
    ListView listView;
    PhotoGridFragment photoPickerFragment;
    TextView titleText;
    ImageView backButton;
    Button okButton;
    TextView selectedCountText;
    /**
     * Cap shown as the second number in the header counter; in this class it only feeds the
     * counter text.
     */
    int maxSelectCount = 9;
    int minSelectCount = 1;
    String selectedFormat;
    AlbumAdapter albumAdapter;
    /**
     * Grid layout settings, applied only when the grid fragment is first created.
     */
    private int pickerColumns = 4;
    private int pickerPaddingX = 0;
    private int pickerPaddingY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bm_ps_multi_selector);
        MediaObserverManager.register();
        listView = ((ListView) findViewById(R.id.listView1));
        okButton = (Button)findViewById(R.id.btOK);
        selectedFormat = getResources().getString(R.string.photo_selected);
        selectedCountText = ((TextView) findViewById(R.id.tx_middle));
        // The counter starts at zero chosen, before any album has loaded.
        selectedCountText.setText(String.format(selectedFormat, 0, maxSelectCount));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves finishing the selection to the choose bar's own confirm step.
                photoChooseBar.confirm();
            }
        });
        // Very old API levels use the legacy loader
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // This loader is a local instance, and initExecutor must run before runLoadTask.
            TaskManager loader = new TaskManager(asContext(), new DefaultMediaSource());
            loader.setListener(new MediaLoadCallback() {
                @Override
                public void onLoaded(MediaFolderSet albumListResult) {
                    PEMultiPhotoSelectorActivity.this.showAlbums(albumListResult);
                    dismissProgressDialog();
                }
            });
            loader.initExecutor();
            loader.runLoadTask();
        } else {
            // Newer devices use the shared TaskManager instance that is started here; the callback
            // stops it once the albums have been handed to showAlbums.
            TaskManager.start(this, new DefaultMediaSource());
            TaskManager loader = TaskManager.getInstance();
            loader.setListener(new MediaLoadCallback() {

                @Override
                public void onLoaded(MediaFolderSet albumListResult) {
                    PEMultiPhotoSelectorActivity.this.showAlbums(albumListResult);
                    TaskManager.stop();
                    dismissProgressDialog();
                }
            });
            loader.runLoadTask();
        }
        titleText = ((TextView) findViewById(R.id.tx_title));
        backButton = ((ImageView) findViewById(R.id.btBack));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album list and the grid fragment take turns being visible, so the list's
                // visibility tells which screen the user is on.
                if (listView.getVisibility() == View.VISIBLE) {
                    closeActivity();
                } else if (!photoPickerFragment.isHidden()) {
                    titleText.setText(getResources().getString(R.string.lib_album));
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // The grid's views are paused before the fragment is hidden, and the context
                    // is set again so the fragment keeps pointing at this activity.
                    photoPickerFragment.pauseViews();
                    photoPickerFragment.setContext(PEMultiPhotoSelectorActivity.this);
                    ft.hide(photoPickerFragment);
                    ft.commit();
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        photoChooseBar = ((StarPhotoChooseBarView) findViewById(R.id.photoChooseBarView1));
        photoChooseBar.setOnChooseClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter item is the list of images belonging to the album at that position.
                List<StarImageMediaItem> images = (List<StarImageMediaItem>) PEMultiPhotoSelectorActivity.this.albumAdapter.getItem(position);
                // The fragment is created lazily on the first album tap and reused for later taps,
                // which swap in new images with the flag set to true instead of adding another
                // fragment. The size argument is a quarter of the screen width (1080 px gives 270)
                // and does not change with pickerColumns.
                if (photoPickerFragment == null) {
                    photoPickerFragment = PhotoGridFragment.newInstance(ScreenUtils.getScreenWidth(PEMultiPhotoSelectorActivity.this) / 4);
                    photoPickerFragment.setSpacing(pickerPaddingX, pickerPaddingY);
                    photoPickerFragment.setColumnCount(pickerColumns);
                    photoPickerFragment.setContext(PEMultiPhotoSelectorActivity.this);
                    photoPickerFragment.setItemClickListener(PEMultiPhotoSelectorActivity.this);
                    photoPickerFragment.setImages(images, false);
                    getSupportFragmentManager().beginTransaction().add(R.id.container, photoPickerFragment).commit();
                } else {
                    photoPickerFragment.pauseViews();
                    photoPickerFragment.setContext(PEMultiPhotoSelectorActivity.this);
                    photoPickerFragment.setImages(images, true);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(photoPickerFragment);
                    ft.commit();
                }
                PEMultiPhotoSelectorActivity.this.titleText.setText(PEMultiPhotoSelectorActivity.this.albumAdapter.getTitle(position));
                // INVISIBLE keeps the list's layout space, and the list stays hidden until the
                // back button shows it again.
                listView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showAlbums(MediaFolderSet result) {
        // A null result only shows a toast, so albumAdapter stays null and no album list is shown.
        if (result == null) {
            Toast.makeText(PEMultiPhotoSelectorActivity.this, "No picture!", Toast.LENGTH_LONG).show();
        } else {
            List<List<StarImageMediaItem>> albums = result.getFolders();
            // Logs the number of albums found.
            Log.v("lb", String.valueOf(albums.size()));
            PEMultiPhotoSelectorActivity.this.albumAdapter = new AlbumAdapter(PEMultiPhotoSelectorActivity.this);
            if (listView != null) {
                // The adapter is given the list view before its data and before it is attached.
                albumAdapter.setListView(listView);
            }
            albumAdapter.setData(result, albums);
            PEMultiPhotoSelectorActivity.this.listView.setAdapter(PEMultiPhotoSelectorActivity.this.albumAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing added keeps the options menu empty.
        return true;
    }


    @Override
    protected void onDestroy() {
        // Teardown unregisters the observer, releases the adapter, grid and choose bar, and clears
        // their fields before the superclass runs last; the null checks cover components that were
        // never created.
        MediaObserverManager.unregister();
        if (albumAdapter != null) {
            albumAdapter.release();
        }
        albumAdapter = null;
        if (photoPickerFragment != null) {
            photoPickerFragment.pauseViews();
        }
        photoPickerFragment = null;
        if(photoChooseBar != null)
        {
            photoChooseBar.release();
        }
        photoChooseBar = null;
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        // Registration happens before super.onStart, mirroring onStop.
        MediaObserverManager.register();
        super.onStart();
    }


    @Override
    protected void onStop() {
        MediaObserverManager.unregister();
        super.onStop();
    }

    @Override
    public void onUrisChosen(List<Uri> uris) {

    }

    @Override
    public void onItemsChosen(List<Uri> uris, List<StarImageMediaItem> items) {

    }

    public void closeActivity() {
        finish();
    }


    /**
     * The grid calls this when an image is tapped.
     */
    @Override
    public void onImageClick(StarImageMediaItem item, View view) {
        // The counter reads its number back from the bar after the add, so the bar's item count is
        // what the header shows.
        this.photoChooseBar.addItem(item);
        selectedCountText.setText(String.format(selectedFormat, this.photoChooseBar.getItemCount(), maxSelectCount));
    }


    @Override
    public void onItemRemoved(StarImageMediaItem item) {
        // Called by the choose bar after it drops an item; the counter is recomputed from the
        // bar's remaining item count.
        selectedCountText.setText(String.format(selectedFormat, this.photoChooseBar.getItemCount(), maxSelectCount));
    }

    /**
     * Gives the legacy loader path this activity as its Context.
     */
    public Context asContext() {
        return this;
    }


}
