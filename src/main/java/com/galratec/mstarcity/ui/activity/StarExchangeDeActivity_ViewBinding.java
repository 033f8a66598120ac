/*
 * Binds StarExchangeDeActivity's fields to views looked up by id in the inflated layout. Taps on
 * the back and exchange views are forwarded to the activity's onViewClicked through debouncing
 * listeners. unbind nulls every field and detaches both listeners, and it throws if bindings were
 * already cleared.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarExchangeDeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a second unbind finds it null and throws.
   */
  private StarExchangeDeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity field is nulled.
   */
  private View ivBackView;

  private View tvExchangeView;

  public StarExchangeDeActivity_ViewBinding(final StarExchangeDeActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks this id or the view is not an
    // ImageView.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debouncing suppresses quick repeat taps, so one tap opens the submit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The WebView must exist before onCreate calls setupWebView, which this binding ensures by
    // running during ButterKnife.bind.
    target.wbService = Utils.findRequiredViewAsType(source, R.id.wb_service, "field 'wbService'", WebView.class);
    target.tvDe = Utils.findRequiredViewAsType(source, R.id.tv_de, "field 'tvDe'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    StarExchangeDeActivity target = this.target;
    // Prevents clearing twice, which would dereference already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.ivBack = null;
    target.tvName = null;
    target.tvStar = null;
    target.tvExchange = null;
    target.wbService = null;
    target.tvDe = null;
    target.tvTime = null;

    // Removing listeners releases the activity reference they capture.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
