/*
 * Links the activity's view fields to the inflated layout by resource id. Clicks on the review,
 * cancel and refund views are routed to onViewClicked through debouncing listeners. The
 * constructor must receive a view tree that holds every listed id. ButterKnife's findRequired
 * helpers throw when a view is missing or has the wrong type, naming the field in the message.
 * unbind reverses the work once: it clears the fields and detaches the three listeners.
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

public class FoodOrderDetailsSendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null marks the bindings as cleared.
   */
  private FoodOrderDetailsSendActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View judgeView;

  private View cancelView;

  private View refundView;

  public FoodOrderDetailsSendActivity_ViewBinding(final FoodOrderDetailsSendActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and appears in the exception if the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.tv_judge, "field 'tvJudge' and method 'onViewClicked'");
    target.tvJudge = Utils.castView(view, R.id.tv_judge, "field 'tvJudge'", TextView.class);
    judgeView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onViewClicked picks the action from its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views have no click handling; each is found and cast to the declared type in
    // one call.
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
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FoodOrderDetailsSendActivity target = this.target;
    // A second call to unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    // Setting every field to null drops the activity's references to the views.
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
    target.rlAddress = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    judgeView.setOnClickListener(null);
    judgeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    refundView.setOnClickListener(null);
    refundView = null;
  }
}
