/*
 * Binds StarExchangeActivity's fields to views found in the inflated layout by id. It also routes
 * clicks on the back, order and search views to the activity's onViewClicked. The constructor does
 * all lookups at once, so the layout must already be set. unbind clears the activity's fields and
 * detaches the listeners, and it may run only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the null check there makes a second unbind throw.
   */
  private StarExchangeActivity target;

  /**
   * The clickable views are kept separately so unbind can still detach their listeners after the
   * activity's fields are cleared.
   */
  private View ivBackView;

  private View ivOrderView;

  private View etSearchView;

  public StarExchangeActivity_ViewBinding(final StarExchangeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when the id is absent or the view has another
    // type.
    target.rcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'rcTitle'", RecyclerView.class);
    target.rcService = Utils.findRequiredViewAsType(source, R.id.rc_service, "field 'rcService'", RecyclerView.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debouncing listener ignores rapid repeat taps, so one tap cannot start the same screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order, "field 'ivOrder' and method 'onViewClicked'");
    target.ivOrder = Utils.castView(view, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    ivOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", TextView.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StarExchangeActivity target = this.target;
    // Guards against a double unbind, which would otherwise hit null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcTitle = null;
    target.rcService = null;
    target.viewBottom = null;
    target.ivBack = null;
    target.ivOrder = null;
    target.etSearch = null;

    // Detaching the listener drops the reference each anonymous listener holds to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivOrderView.setOnClickListener(null);
    ivOrderView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
  }
}
