/*
 * Connects FoodOrderDeAllActivity's annotated view fields to the views in its layout and sends
 * taps on the pay, judge, cancel and refund buttons to its onViewClicked. These are the same four
 * ids listed in that method's @OnClick. The constructor, reached through ButterKnife.bind in
 * onCreate, looks each id up under the given root, casts it to the field's type and keeps a
 * private reference to each clickable view. unbind releases the fields and listeners and may run
 * only once.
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

public class FoodOrderDeAllActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and used as the marker that the bindings were released.
   */
  private FoodOrderDeAllActivity target;

  /**
   * The four clickable views are kept separately from the activity's fields, because unbind clears
   * those fields before it removes the listeners.
   */
  private View viewTvPay;

  private View viewTvJudge;

  private View viewTvCancel;

  private View viewTvRefund;

  /**
   * If any listed id is missing from the layout, or a view is of another class than its field, the
   * lookup throws and the activity cannot be bound.
   */
  public FoodOrderDeAllActivity_ViewBinding(final FoodOrderDeAllActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvPay field and the click hook; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    // Debounced: a tap arriving in the same frame as an earlier one is ignored. The tapped view is
    // passed on, and onViewClicked chooses the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_judge, "field 'tvJudge' and method 'onViewClicked'");
    target.tvJudge = Utils.castView(view, R.id.tv_judge, "field 'tvJudge'", TextView.class);
    viewTvJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    viewTvRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound for display only; refreshOrderDetails fills them and shows or
    // hides them.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tv111 = Utils.findRequiredViewAsType(source, R.id.tv111, "field 'tv111'", TextView.class);
    target.tvPackageMoney = Utils.findRequiredViewAsType(source, R.id.tv_package_money, "field 'tvPackageMoney'", TextView.class);
    target.rlPackage = Utils.findRequiredViewAsType(source, R.id.rl_package, "field 'rlPackage'", RelativeLayout.class);
    target.tv112 = Utils.findRequiredViewAsType(source, R.id.tv112, "field 'tv112'", TextView.class);
    target.tvTransportMoney = Utils.findRequiredViewAsType(source, R.id.tv_transport_money, "field 'tvTransportMoney'", TextView.class);
    target.rlTransport = Utils.findRequiredViewAsType(source, R.id.rl_transport, "field 'rlTransport'", RelativeLayout.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tvActualMoney = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMoney'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTimeTransport = Utils.findRequiredViewAsType(source, R.id.tv_time_transport, "field 'tvTimeTransport'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.rlRemark = Utils.findRequiredViewAsType(source, R.id.rl_remark, "field 'rlRemark'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodOrderDeAllActivity target = this.target;
    // Calling unbind a second time throws here, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners are removed, which is why the listener views are
    // read from this object rather than from the activity.
    target.tvPay = null;
    target.tvJudge = null;
    target.tvCancel = null;
    target.tvRefund = null;
    target.rlBottom = null;
    target.tvStatus = null;
    target.rcData = null;
    target.tv7 = null;
    target.tvTotalMoney = null;
    target.tv111 = null;
    target.tvPackageMoney = null;
    target.rlPackage = null;
    target.tv112 = null;
    target.tvTransportMoney = null;
    target.rlTransport = null;
    target.tvDiscountMoney = null;
    target.tvActualMoney = null;
    target.tvType = null;
    target.tvTimeTransport = null;
    target.tvAddress = null;
    target.tvRemark = null;
    target.rlRemark = null;
    target.tvNum = null;
    target.tvTime = null;

    // Each anonymous listener captures the activity, so removing it drops that reference from the
    // view.
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTvJudge.setOnClickListener(null);
    viewTvJudge = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvRefund.setOnClickListener(null);
    viewTvRefund = null;
  }
}
