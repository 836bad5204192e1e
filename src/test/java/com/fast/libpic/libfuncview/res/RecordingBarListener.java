package com.fast.libpic.libfuncview.res;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Keeps what an editor bar hands back, in the place of the single editor. */
public class RecordingBarListener implements BarViewControlListener {

    public final List<Bitmap> oks = new ArrayList<>();
    public int cancels;

    @Override
    public void onOk(Bitmap bitmap) {
        oks.add(bitmap);
    }

    @Override
    public void onCancel() {
        cancels++;
    }
}
