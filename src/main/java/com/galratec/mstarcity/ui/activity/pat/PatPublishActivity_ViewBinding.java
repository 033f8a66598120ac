/*
 * ButterKnife binding that assigns tv_confirm and rc_data to PatPublishActivity and routes
 * debounced clicks on tv_confirm to onViewClicked. The confirm view is kept so unbind can clear
 * its listener after nulling both fields, and a second unbind throws IllegalStateException.
 */
package com.galratec.mstarcity.ui.activity.pat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.star.main.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatPublishActivity_ViewBinding implements Unbinder {
  private PatPublishActivity target;

  private View tvConfirmView;

  public PatPublishActivity_ViewBinding(final PatPublishActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with a message naming both the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debounced listener lets a fast double tap on confirm start one save request.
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
    PatPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.rcData = null;

    // The listener is detached through the kept view, because target.tvConfirm has just been set
    // to null.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
