/*
 * Binds a PaySuccessActivity to its layout. The constructor finds four views and stores them in
 * the activity's fields. Clicks on the finish and order texts go to onViewClicked through
 * debouncing listeners. unbind, allowed only once, clears the fields and removes both listeners.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import food.module.app.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Kept so unbind can still reach the view and remove its listener after target.tvFinish has been
   * nulled.
   */
  private View viewTvFinish;

  private View viewTvOrder;

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // These two views get no listener and are just stored; a missing id throws with the field name
    // in the message.
    target.ivSucc = Utils.findRequiredViewAsType(source, R.id.iv_succ, "field 'ivSucc'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewTvFinish = view;
    // Both listeners call the same handler, which tells them apart by the clicked view's id:
    // tv_finish finishes the screen and tv_order starts FoodOrderActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onViewClicked'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    viewTvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSucc = null;
    target.tvPrice = null;
    target.tvFinish = null;
    target.tvOrder = null;

    // Removing the listeners drops their captured reference to the activity, so these views no
    // longer keep it reachable.
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewTvOrder.setOnClickListener(null);
    viewTvOrder = null;
  }
}
