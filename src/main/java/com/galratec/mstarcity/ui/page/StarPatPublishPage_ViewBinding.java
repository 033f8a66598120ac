/*
 * Binds StarPatPublishPage's five views from its content view and wires tv_more to the page's
 * no-argument onViewClicked(), matching its @OnClick handler. unbind() may run once: it nulls the
 * five page fields and removes the single click listener kept in tvMoreView.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarPatPublishPage_ViewBinding implements Unbinder {
  private StarPatPublishPage target;

  private View tvMoreView;

  public StarPatPublishPage_ViewBinding(final StarPatPublishPage target, View source) {
    this.target = target;

    View view;
    // A missing tv_more, or one that is not a TextView, throws here, naming the field and the
    // method in the message.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These four views need only lookups; the page configures rcLabel, rcData and etSearch itself
    // after binding.
    target.rcLabel = Utils.findRequiredViewAsType(source, R.id.rc_label, "field 'rcLabel'", RecyclerView.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  public void unbind() {
    StarPatPublishPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.rcLabel = null;
    target.rcData = null;
    target.etSearch = null;
    target.tvNone = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
