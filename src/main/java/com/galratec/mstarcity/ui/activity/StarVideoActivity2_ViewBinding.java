/*
 * ButterKnife binding that looks up the required video and rl_stop views in the source view and
 * assigns them to the activity. unbind nulls both fields and may run only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.star.main.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StarVideoActivity2_ViewBinding implements Unbinder {
  private StarVideoActivity2 target;

  public StarVideoActivity2_ViewBinding(StarVideoActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
    target.rlStop = Utils.findRequiredViewAsType(source, R.id.rl_stop, "field 'rlStop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StarVideoActivity2 target = this.target;
    // A cleared target marks the binding as already unbound, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
    target.rlStop = null;
  }
}
