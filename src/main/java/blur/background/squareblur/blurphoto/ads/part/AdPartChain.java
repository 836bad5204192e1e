/*
 * Runs a fallback chain of ad parts for one config key. At construction it asks AdLevelPicker for
 * a randomly chosen group and creates one part per level, in order. showNext loads parts one at a
 * time with a timeout. A failure or timeout moves on to the next part. A success detaches the
 * listener, registers this chain as the show callback and calls ChainCallback. A dismissal
 * restarts from the first part.
 */
package blur.background.squareblur.blurphoto.ads.part;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.ads.config.AdLevelPicker;

public class AdPartChain implements AdPart.LoadListener, AdPart.ShowCallback
{
    private String key;
    private Context context;
    private ViewGroup container;

    private int index = 0;
    private boolean loaded = false;
    private boolean active = false;

    private List<AdPart> parts = new ArrayList<>();
    private AdPart current;
    private ChainCallback callback;

    public AdPartChain(String configKey, Context appContext, ViewGroup container)
    {
        this.key = configKey;
        this.context = appContext;
        this.container = container;
        loadParts();
    }

    private void loadParts()
    {
        // A picker with no groups makes pickLevel return null, leaving the chain empty so that
        // showNext does nothing.
        AdLevelPicker picker = AdLevelPicker.load(context, key);
        List<AdLevelPicker.AdLevel> levels = picker.pickLevel();

        if (levels == null || levels.size() <= 0)
        {
            return;
        }

        for (AdLevelPicker.AdLevel level : levels)
        {
            AdPart part = AdPartFactory.create(context, level.getNetwork(), level.getUnitId(), container);
            // Both part types mark themselves enabled in their constructors, so each level in the
            // picked group is kept.
            if (part.isEnabled())
            {
                parts.add(part);
            }
        }
    }

    // Loads the next part in the chain, falling through disabled ones
    public void showNext()
    {
        // Past the end of the list nothing happens, and no callback reports that every part
        // failed.
        if (index >= parts.size())
            return;
        if (current != null)
        {
            // The listener is cleared before destroy so a late timeout or load callback from the
            // old part cannot advance the chain.
            current.setLoadListener(null);
            current.destroy();
        }
        current = parts.get(index);
        index++;
        if (current.isEnabled())
        {
            current.setLoadListener(this);
            active = true;
            current.load();
            // The timer starts after load is requested; whichever of it and the part's own
            // callback reports first wins, because the handlers below clear the listener.
            current.startTimeout();
        }
        else
        {
            // Recursion skips disabled parts until an enabled one loads or the list runs out.
            showNext();
        }
    }

    @Override
    public void onFailed()
    {
        // Clearing the listener first stops the other report (timer or callback) from calling
        // showNext a second time.
        current.setLoadListener(null);
        active = false;
        showNext();
    }

    @Override
    public void onLoaded()
    {
        // Clearing the listener stops the still-running timer from calling onFailed after a
        // successful load.
        current.setLoadListener(null);
        current.setShowCallback(this);
        loaded = true;
        active = false;
        if (callback != null)
        {
            callback.onChainReady();
        }
    }

    @Override
    public void onDismissed()
    {
        // Resetting to 0 reloads from the first part; showNext destroys the current part before
        // loading it.
        index = 0;
        showNext();
    }

    public void setCallback(ChainCallback callback)
    {
        this.callback = callback;
    }

    public interface ChainCallback
    {
        void onChainReady();
    }
}
