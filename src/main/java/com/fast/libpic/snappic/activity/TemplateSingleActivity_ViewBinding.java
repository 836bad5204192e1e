package com.fast.libpic.snappic.activity;

import android.view.View;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

/**
 * Binds only bottomViewRoot. The activity looks up its other views by id.
 */
public class TemplateSingleActivity_ViewBinding implements Unbinder {
  public TemplateSingleActivity_ViewBinding(TemplateSingleActivity target, View source) {
    target.bottomViewRoot = c_2.c(source, R.id.bottomViewRoot, "field 'bottomViewRoot'", FrameLayout.class);
  }

}
