/*
 * ButterKnife binding that finds the required FrameLayout R.id.bottomViewRoot in the source view
 * and assigns it to the activity's field. unbind leaves the field set.
 */
package com.fast.libpic.snappic.activity;

import android.view.View;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TemplateSingleActivity_ViewBinding implements Unbinder {
  public TemplateSingleActivity_ViewBinding(TemplateSingleActivity target, View source) {
    target.bottomViewRoot = Utils.findRequiredViewAsType(source, R.id.bottomViewRoot, "field 'bottomViewRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }

}
