/*
 * Connects ExchangeSubmitActivity's bound fields and its confirm click handler to views in a
 * source hierarchy, and undoes that in unbind. The constructor looks up each id and fails, with
 * the given description, if a view is missing or has the wrong type. unbind clears every reference
 * and may run only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import star.city.app.R;

public class ExchangeSubmitActivity_ViewBinding implements Unbinder {
  private ExchangeSubmitActivity target;

  private View confirmView;

  public ExchangeSubmitActivity_ViewBinding(final ExchangeSubmitActivity target, View source) {
    this.target = target;

    View view;
    // The confirm view is kept in confirmView so that unbind can detach its listener.
    // DebouncingOnClickListener passes clicks to onViewClicked and drops rapid repeats.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", EditText.class);
    target.rcPat = Utils.findRequiredViewAsType(source, R.id.rc_pat, "field 'rcPat'", RecyclerView.class);
    target.rcTime = Utils.findRequiredViewAsType(source, R.id.rc_time, "field 'rcTime'", RecyclerView.class);
    target.rbSelf = Utils.findRequiredViewAsType(source, R.id.rb_self, "field 'rbSelf'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rbOther'", RadioButton.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeSubmitActivity target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvIdcard = null;
    target.rcPat = null;
    target.rcTime = null;
    target.rbSelf = null;
    target.rbOther = null;
    target.llOther = null;
    target.tvNone = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
