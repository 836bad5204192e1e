package app.background.res;

import android.widget.FrameLayout;

/**
 * Placeholder store view: its setters ignore their arguments and it holds no items.
 */
public class OnlineStoreView extends FrameLayout {

    public static int defaultCount = 10;

    // Placeholder view: it is created without a context and does nothing.
    protected OnlineStoreView() {
        super(null);
    }

    public void setItemClickListener(ItemClickListener listener){

    }

    public void setOnlineStoreActivity(Class activityClass){

    }

    public void setRequestAppName(String appName){

    }

    public interface ItemClickListener{
    }
}
