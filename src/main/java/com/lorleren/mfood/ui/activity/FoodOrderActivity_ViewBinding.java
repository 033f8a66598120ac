/*
 * Wires the views of FoodOrderActivity's layout into that activity's fields and sends taps on five
 * row containers (all, pay, send, finish, refund) to its onViewClicked method, then undoes all of
 * it on unbind. The constructor looks up each view by id under the given root and casts it to the
 * field's type. It also keeps its own reference to every clickable container so unbind can detach
 * the listeners later. unbind may be called at most once after construction, and it clears the
 * activity's fields before the listeners.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import food.module.app.R;

/**
 * Holds the activity until unbind. A null value marks the binding as already released.
 */
public class FoodOrderActivity_ViewBinding implements Unbinder {
  private FoodOrderActivity target;

  /**
   * Each clickable row is kept here as well as in the activity, because unbind nulls the
   * activity's field first and still needs the view to remove its listener.
   */
  private View viewRlAll;

  private View viewRlPay;

  private View viewRlSend;

  private View viewRlFinish;

  private View viewRlRefund;

  /**
   * Any id missing from the layout, or any view of the wrong class, makes the lookup throw. The
   * layout must therefore contain every id listed here, with the expected view types.
   */
  public FoodOrderActivity_ViewBinding(final FoodOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    // One lookup serves both the rlAll field and the click hook, which is why the description
    // names both. castView then checks the result is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    viewRlAll = view;
    // Debounced listener: a tap arriving in the same frame as an earlier one is ignored. Every row
    // forwards the tapped view itself, so onViewClicked has to tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.viewPay = Utils.findRequiredView(source, R.id.view_pay, "field 'viewPay'");
    view = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onViewClicked'");
    target.rlPay = Utils.castView(view, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    viewRlPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.viewSend = Utils.findRequiredView(source, R.id.view_send, "field 'viewSend'");
    view = Utils.findRequiredView(source, R.id.rl_send, "field 'rlSend' and method 'onViewClicked'");
    target.rlSend = Utils.castView(view, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    viewRlSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.viewFinish = Utils.findRequiredView(source, R.id.view_finish, "field 'viewFinish'");
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.viewRefund = Utils.findRequiredView(source, R.id.view_refund, "field 'viewRefund'");
    view = Utils.findRequiredView(source, R.id.rl_refund, "field 'rlRefund' and method 'onViewClicked'");
    target.rlRefund = Utils.castView(view, R.id.rl_refund, "field 'rlRefund'", RelativeLayout.class);
    viewRlRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two lists and the empty-state label are plain lookups with no click handling.
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.rcData2 = Utils.findRequiredViewAsType(source, R.id.rc_data2, "field 'rcData2'", RecyclerView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodOrderActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips on any later call, even if a step below throws.
    this.target = null;

    target.tvAll = null;
    target.viewAll = null;
    target.rlAll = null;
    target.tvPay = null;
    target.viewPay = null;
    target.rlPay = null;
    target.tvSend = null;
    target.viewSend = null;
    target.rlSend = null;
    target.tvFinish = null;
    target.viewFinish = null;
    target.rlFinish = null;
    target.tvRefund = null;
    target.viewRefund = null;
    target.rlRefund = null;
    target.rcData = null;
    target.rcData2 = null;
    target.tvNone = null;

    // The listeners are anonymous classes that capture the activity, so removing them stops the
    // views from referencing it.
    viewRlAll.setOnClickListener(null);
    viewRlAll = null;
    viewRlPay.setOnClickListener(null);
    viewRlPay = null;
    viewRlSend.setOnClickListener(null);
    viewRlSend = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewRlRefund.setOnClickListener(null);
    viewRlRefund = null;
  }
}
