/*
 * Binds the tvMore, rcLabel and rcData views of a SciencePartActivity from a root view. Clicks on
 * tvMore are sent to the activity's no-argument onViewClicked. unbind clears those three fields,
 * removes the click listener and clears its target, so a second call throws.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class SciencePartActivity_ViewBinding implements Unbinder {
  private SciencePartActivity target;

  /**
   * Holds the tvMore view apart from the activity field so that unbind can remove its listener
   * after that field is nulled.
   */
  private View viewTvMore;

  public SciencePartActivity_ViewBinding(final SciencePartActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id or wrong view type here makes the lookup throw, using the quoted description
    // in the message.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rcLabel = Utils.findRequiredViewAsType(source, R.id.rc_label, "field 'rcLabel'", RecyclerView.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SciencePartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.rcLabel = null;
    target.rcData = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
