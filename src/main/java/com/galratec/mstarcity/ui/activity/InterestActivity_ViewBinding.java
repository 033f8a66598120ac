/*
 * Wires InterestActivity's confirm view and grid to their bound fields. Debounced clicks on the
 * confirm view go to onViewClicked together with the clicked view, which that method compares by
 * id. unbind clears the fields and the listener, and throws if called a second time.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import star.city.app.R;

public class InterestActivity_ViewBinding implements Unbinder {
  private InterestActivity target;

  private View confirmView;

  public InterestActivity_ViewBinding(final InterestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InterestActivity target = this.target;
    // The cleared target marks this binding as spent, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.rcData = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
