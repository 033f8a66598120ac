/*
 * Binds the order-detail screen's image, text and layout views into the activity's fields by
 * resource ID, and clears those fields again on unbind. The constructor needs the inflated view
 * tree, because every lookup is required, and unbind may be called only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.main.R;

public class ExChangeOrderDeActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; null means the bindings were already released.
   */
  private ExChangeOrderDeActivity activity;

  public ExChangeOrderDeActivity_ViewBinding(ExChangeOrderDeActivity activity, View view) {
    this.activity = activity;
    // Each lookup throws if the ID is missing from the given tree or has a different type; the
    // quoted text names the field in that error.
    activity.ivQrcode = Utils.findRequiredViewAsType(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    activity.ivDe = Utils.findRequiredViewAsType(view, R.id.iv_de, "field 'ivDe'", ImageView.class);
    activity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.tvStar = Utils.findRequiredViewAsType(view, R.id.tv_star, "field 'tvStar'", TextView.class);
    activity.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    activity.tvPatName = Utils.findRequiredViewAsType(view, R.id.tv_pat_name, "field 'tvPatName'", TextView.class);
    activity.tvPatPhone = Utils.findRequiredViewAsType(view, R.id.tv_pat_phone, "field 'tvPatPhone'", TextView.class);
    activity.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_createTime, "field 'tvCreateTime'", TextView.class);
    activity.tvOrderNum = Utils.findRequiredViewAsType(view, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    activity.tvDep = Utils.findRequiredViewAsType(view, R.id.tv_dep, "field 'tvDep'", TextView.class);
    activity.tvOrderStatus = Utils.findRequiredViewAsType(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    activity.tvReason = Utils.findRequiredViewAsType(view, R.id.tv_reason, "field 'tvReason'", TextView.class);
    activity.llReason = Utils.findRequiredViewAsType(view, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExChangeOrderDeActivity activity = this.activity;
    // A second unbind throws instead of silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the check above catches every later call.
    this.activity = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    activity.ivQrcode = null;
    activity.ivDe = null;
    activity.tvName = null;
    activity.tvStar = null;
    activity.tvTime = null;
    activity.tvPatName = null;
    activity.tvPatPhone = null;
    activity.tvCreateTime = null;
    activity.tvOrderNum = null;
    activity.tvDep = null;
    activity.tvOrderStatus = null;
    activity.tvReason = null;
    activity.llReason = null;
  }
}
