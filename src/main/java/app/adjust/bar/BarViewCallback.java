/*
 * Adapter bar listener that holds the AdjustBarView it was created for and declares no methods of
 * its own.
 */
package app.adjust.bar;

import app.ui.adapter.AdjustBarAdapter;

public final class BarViewCallback implements AdjustBarAdapter.BarListener {

    public final AdjustBarView view;

    public BarViewCallback(AdjustBarView view) {
        this.view = view;
    }
}
