/*
 * Shows the photo with a sticker layer sized to fit the screen, lets the user pick stickers from
 * groups held by the StickerResManager singleton, and on save merges that layer onto the full-size
 * photo and hands the result to the BarViewControlListener. A horizontal group list and a
 * ViewPager with one 4-column grid page per group are kept in step: tapping a group turns the
 * pager, and turning the pager scrolls the group list. Tapping an online sticker that is not yet
 * downloaded downloads it first, then adds it to the layer, up to 10 stickers. The view observes
 * the manager and rebuilds all pages on the UI thread when notified; detaching removes it as
 * observer and disposes the adapters.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.fast.libpic.libfuncview.effect.res.EffectRes;
import com.fast.libpic.libfuncview.res.BarViewControlListener;

import app.common.AnalyticsEvents;
import app.common.FlurryEvents;

import netlib.transfer.core.model.DownloadProgress;
import netlib.transfer.server.download.DownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenlavo.libtext.instatextview.textview.ISShowTextStickerView;

public class StickerEditorView extends FrameLayout implements Observer {
  private BarViewControlListener mListener;
  private RecyclerView recyclerGroupView;
  StickerViewGroupAdapter groupadapter;
  private ViewPager viewpager;
  MyPagerAdapter vpadapter;
  /**
   * Full-resolution source photo; the saved bitmap always has exactly its width and height.
   */
  private Bitmap bmpOri;
  private ISShowTextStickerView showTextStickerView;
  /**
   * One adapter per pager page, in the same order as manager.resList, so a group index picks the
   * adapter to refresh after a download.
   */
  private List<StickerRecyclerItemAdapter> itemAdapters = new ArrayList<>();
  /**
   * One group name per sticker click, duplicates included, replayed as analytics events on save.
   */
  private List<String> stickerUseName = new ArrayList<>();
  private Context context;

  public void setBarViewControlListener(BarViewControlListener listener) {
    this.mListener = listener;
  }

  public StickerEditorView(Context context, Bitmap bmpOri) {
    super(context);
    this.context = context;
    this.bmpOri = bmpOri;
    initView(context);
  }

  private void initView(final Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_sticker_editor, this, true);
    ((ImageView) findViewById(R.id.img_stickerview_main)).setImageBitmap(bmpOri);
    int bfHeight = bmpOri.getHeight();
    int bfWidth = bmpOri.getWidth();
    int afHeight;
    int afWidth;
    int screenWidth = ScreenUtils.getScreenWidth(context);
    // Height available below the 50dp strip that is subtracted here.
    float screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 50.0F);
    final float picRatio = 1.0f * bfWidth / bfHeight;
    // The image area is this height minus 10/19 of the screen width. Wide pictures fill the width
    // and narrow ones fill that height. Example: width 1080 and 2000 left gives an area 1431.6
    // high and a threshold of about 0.754; a 1000x1000 photo (ratio 1) becomes 1080x1080, a
    // 600x1200 photo (ratio 0.5) becomes 357 wide by 715 high.
    if (picRatio >= screenWidth / (screenHeight - screenWidth * 10f / 19)) {
      afWidth = screenWidth;
      afHeight = (int) (screenWidth * 1.0f / picRatio);
    } else {
      afHeight = (int) (screenHeight - screenWidth * 10f / 19);
      afWidth = (int) (afHeight * picRatio);
    }
    showTextStickerView = new ISShowTextStickerView(context);
    // The sticker layer is centred and given the computed size, so it covers the same aspect ratio
    // as the displayed photo.
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(afWidth, afHeight, Gravity.CENTER);
    ((FrameLayout) findViewById(R.id.ly_stickerview_container)).addView(showTextStickerView, layoutParams);
    findViewById(R.id.sticker_save_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bitmap stickerBitmap = showTextStickerView.getResultBitmap();
        // No result bitmap from the layer is handled the same as pressing close.
        if (stickerBitmap == null) {
          if (mListener != null) {
            mListener.onCancel();
          }
        } else {
          for (String s : stickerUseName) {
            FlurryEvents.logEventWithKeyValue("StickerSave", "df", s, true);
          }
          // The original photo is drawn unscaled, then the display-sized sticker layer is
          // stretched over the whole bitmap through the destination Rect. Example: a 1080x1080
          // layer on a 3000x3000 photo is scaled by about 2.78 on each axis.
          Bitmap tempBitmap = Bitmap.createBitmap(bmpOri.getWidth(), bmpOri.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(tempBitmap);
          Matrix matrix = new Matrix();
          canvas.drawBitmap(bmpOri, matrix, null);
          canvas.drawBitmap(stickerBitmap, new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()), new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight()), null);
          if(showTextStickerView.getStickerCount()>0){
            AnalyticsEvents.logEvent(context,"bgblur_sticker_save");
          }
          if (mListener != null) {
            mListener.onOk(tempBitmap);
          }
        }
      }
    });
    findViewById(R.id.sticker_close_btn).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mListener != null) {
          mListener.onCancel();
        }
      }
    });

    setupListView();
  }

  private void setupListView() {
    StickerResManager manager = StickerResManager.getInstance();
    // Registration comes before getOnlineRes, so any notification raised afterwards reaches update
    // and rebuilds the pages.
    manager.addObserver(this);
    manager.getOnlineRes();
    // Checked straight after the call, so the event is logged only if online groups are already
    // present at this moment.
    if (manager.onlineResList.size() > 0) {
      AnalyticsEvents.logEvent(context,"StickerLoaded");
    }
    recyclerGroupView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerGroupView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    groupadapter = new StickerViewGroupAdapter(context);
    recyclerGroupView.setAdapter(groupadapter);
    groupadapter.setSpiralRecyclerAdapterListener(new StickerViewGroupAdapter.SpiralRecyclerAdapterListener() {
      @Override
      public void onRecyclerItemClicked(EffectRes effectRes, int index) {
        try {
          // Relies on the group position matching the page position; any exception from the pager
          // is caught and only logged.
          viewpager.setCurrentItem(index);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Assigned after the group listener is installed; that listener runs only on user taps, by
    // which time the pager is set.
    viewpager = (ViewPager) findViewById(R.id.view_pager);
    setupViewpagerAdapter(manager);

    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        try {
          recyclerGroupView.scrollToPosition(position);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void setupViewpagerAdapter(StickerResManager manager) {
    List<View> listViews = new ArrayList<>();
    // Old adapters stop observing the manager before being replaced, so discarded pages are no
    // longer refreshed.
    for (StickerRecyclerItemAdapter old : itemAdapters) {
      old.dispose();
    }
    itemAdapters.clear();
    // Builds one grid page per group in resList order, which keeps page index, group index and
    // itemAdapters index equal.
    for (int i = 0; i < manager.resList.size(); i++) {
      RecyclerView recyclerview = new RecyclerView(context);
      recyclerview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      recyclerview.setLayoutManager(new GridLayoutManager(context, 4));
      StickerRecyclerItemAdapter adapter = new StickerRecyclerItemAdapter(context, i);
      itemAdapters.add(adapter);
      adapter.setSpiralRecyclerAdapterListener(new StickerRecyclerItemAdapter.SpiralRecyclerAdapterListener() {
        @Override public void onRecyclerItemClicked(StickerSelectItemRes res, int index, int groupIndex) {
          Log.d("xlbtest", "onRecyclerItemClicked: ");
          if (res instanceof StickerSelectItemOnlineRes) {
            // Undownloaded online items are fetched first; the early return means the sticker is
            // added only from onFinish, never before the file exists.
            if (!((StickerSelectItemOnlineRes) res).isDownloaded()) {
              ((StickerSelectItemOnlineRes) res).downloadRes(context, new DownloadCallback(res) {
                @Override
                public void onError(DownloadProgress progress) {
                  onStickerItemEndDownload();
                }

                @Override
                public void onStart(DownloadProgress progress) {
                  onStickerItemStartDownload();
                }

                @Override
                public void onProgress(DownloadProgress progress) {
                }

                @Override
                public void onFinish(File downloadFile, DownloadProgress progress) {
                  // Hides the progress overlay, adds the sticker, then refreshes the item's own
                  // group so its download badge is cleared.
                  onStickerItemEndDownload();
                  try {
                    onStickerItemClick(res.getResBitmap(context), res);
                    itemAdapters.get(groupIndex).notifyDataSetChanged();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                @Override public void onRemove(DownloadProgress progress) {
                }
              });
              return;
            }
          }

          onStickerItemClick(res.getResBitmap(context), res);
        }
      });
      recyclerview.setAdapter(adapter);
      listViews.add(recyclerview);
    }
    vpadapter = new MyPagerAdapter(context, listViews);
    viewpager.setAdapter(vpadapter);
  }

  public void onStickerItemClick(Bitmap stickerBm, StickerSelectItemRes res) {
    // Count taken before adding: with 10 stickers already on the layer the tap shows a toast and
    // nothing is added.
    int bitmapStickerCount = showTextStickerView.getStickerCount();
    AnalyticsEvents.logEvent(context,"StickerClick");
    String groupName = "local";
    if (res instanceof StickerSelectItemOnlineRes) {
      groupName = ((StickerSelectItemOnlineRes) res).getGroupName();
    }
    FlurryEvents.logEventWithKeyValue("StickerUse", "df", groupName, true);
    // Recorded before the limit check, so refused clicks are counted for the save events too.
    stickerUseName.add(groupName);
    if (bitmapStickerCount >= 10) {
      Toast.makeText(context, "You can add at most 10 stickers", Toast.LENGTH_SHORT).show();
    } else {
      showTextStickerView.addBitmapSticker(stickerBm);
    }
  }

  public void onStickerItemStartDownload() {
    findViewById(R.id.download_view).setVisibility(VISIBLE);
  }

  public void onStickerItemEndDownload() {
    findViewById(R.id.download_view).setVisibility(GONE);
  }

  @Override public void update(Observable o, Object arg) {
    // Observable calls update on the notifying thread; posting to a view moves the page rebuild
    // onto the UI thread.
    findViewById(R.id.sticker_save_btn).post(new Runnable() {
      @Override public void run() {
        setupViewpagerAdapter(StickerResManager.getInstance());
      }
    });
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    StickerResManager manager = StickerResManager.getInstance();
    // java.util.Observable adds an observer only once, so re-registering on every attach restores
    // updates after a detach without duplicating the ones made in constructors.
    manager.addObserver(this);
    // The adapters watch the manager too; they hold this view through their listeners.
    if (groupadapter != null) {
      manager.addObserver(groupadapter);
    }
    for (StickerRecyclerItemAdapter adapter : itemAdapters) {
      manager.addObserver(adapter);
    }
  }

  @Override protected void onDetachedFromWindow() {
    // Balances the attach registrations; StickerRecyclerItemAdapter.dispose removes that adapter
    // from the manager's observers.
    StickerResManager.getInstance().deleteObserver(this);
    if (groupadapter != null) {
      groupadapter.dispose();
    }
    for (StickerRecyclerItemAdapter adapter : itemAdapters) {
      adapter.dispose();
    }
    super.onDetachedFromWindow();
  }

  /**
   * Serves the pre-built grid pages: each page view is its own key object, added to the container
   * when shown and removed when the pager drops it, while staying in the list for reuse.
   */
  class MyPagerAdapter extends PagerAdapter {
    private List<View> mItemViewList;
    private Context mContext;

    @Override
    public int getCount() {
      return mItemViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The view added must be the one returned, because isViewFromObject matches pages by
      // identity.
      container.addView(mItemViewList.get(position));
      return mItemViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(mItemViewList.get(position));
    }

    public MyPagerAdapter(Context context, List<View> itemViews) {
      super();
      mContext = context;
      mItemViewList = itemViews;
    }
  }
}
