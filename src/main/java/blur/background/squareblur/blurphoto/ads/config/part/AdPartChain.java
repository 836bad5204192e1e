/*
 * Tries ad parts one at a time, in the order AdLevelPicker returns for a placement. It moves on
 * when the current part fails or its timeout fires, and stops at the first success. The chain is
 * the load listener only of the current part and clears it on every outcome, so a late timeout
 * from a part that finished or was replaced finds no listener and is dropped. A click on a shown
 * ad restarts from the first part.
 */
package blur.background.squareblur.blurphoto.ads.config.part;

import android.content.Context;
import android.view.ViewGroup;

import blur.background.squareblur.blurphoto.ads.config.AdLevelPicker;

import java.util.ArrayList;
import java.util.List;

public class AdPartChain implements AdPart.LoadListener, AdPart.ClickListener {

    private List<AdPart> parts = new ArrayList<>();
    private Context context;
    /**
     * Index of the next part to try; reset to 0 by onClick.
     */
    private int nextIndex = 0;
    private ViewGroup container;
    private boolean succeeded = false;
    private boolean loading = false;
    private String placementKey;
    private AdPart currentPart;
    private ChainListener listener;
    private boolean stopped;

    public AdPartChain(String placementKey, Context context, ViewGroup container) {
        this.placementKey = placementKey;
        this.context = context;
        this.container = container;
        buildParts();
    }

    public void setListener(ChainListener listener) {
        this.listener = listener;
    }

    private void buildParts() {
        stopped = false;
        AdLevelPicker levelPicker = AdLevelPicker.load(context, placementKey);
        List<AdLevelPicker.AdLevel> levels = levelPicker.pickLevel();
        // A null or empty level list leaves parts empty, so loadNext does nothing.
        if (levels != null && levels.size() > 0) {
            for (AdLevelPicker.AdLevel level : levels) {
                AdPart part = AdPartFactory.create(context, level.getNetwork(), level.getUnitId(), container);
                if (part.isEnabled()) {
                    parts.add(part);
                }
            }
        }
    }

    public void loadNext() {
        if (stopped) {
            return;
        }
        // Once every part has been tried, nothing more happens and the ChainListener is never
        // called.
        if (nextIndex >= parts.size()) {
            return;
        }

        // The previous part is detached before it is destroyed, so its pending callbacks can no
        // longer reach the chain.
        if (currentPart != null) {
            currentPart.setLoadListener(null);
            currentPart.destroy();
        }

        currentPart = parts.get(nextIndex);
        nextIndex++;
        if (currentPart.isEnabled()) {
            currentPart.setLoadListener(this);
            loading = true;
            currentPart.load();
            currentPart.startTimeout();
        } else {
            loadNext();
        }
    }

    @Override
    public void onFailed() {
        // Detaching first keeps a second failure report from the same part, such as its timeout,
        // from skipping a further part.
        currentPart.setLoadListener(null);
        loading = false;
        loadNext();
    }

    @Override
    public void onLoaded() {
        currentPart.setLoadListener(null);
        currentPart.setClickListener(this);
        succeeded = true;
        loading = false;
        if (listener != null) {
            listener.onChainLoaded();
        }
    }

    @Override
    public void onClick() {
        // For example, with parts [admob, facebook] and facebook showing, a click destroys
        // facebook and loads admob again.
        nextIndex = 0;
        loadNext();
    }

    public interface ChainListener {
        void onChainLoaded();
    }
}
