/*
 * Binds the exchange order list screen. It fills the activity's list, tab label, underline and tab
 * container fields by resource ID, and routes clicks on the five tab containers to onViewClicked,
 * which tells them apart by view ID. The tab containers are also kept here so that unbind can
 * remove their listeners after it clears the activity's fields.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.main.R;

public class ExchangeOrderActivity_ViewBinding implements Unbinder {
  private ExchangeOrderActivity activity;

  /**
   * Kept apart from the activity's fields because those are nulled on unbind while the listeners
   * still need removing.
   */
  private View rlAllView;
  private View rlCheckView;
  private View rlConfirmView;
  private View rlFinishView;
  private View rlOverTimeView;

  public ExchangeOrderActivity_ViewBinding(final ExchangeOrderActivity activity, View source) {
    this.activity = activity;

    View view;
    // A missing or wrongly typed view throws at bind time; the quoted text names the field and,
    // for the tab containers, the click method in that error.
    activity.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    activity.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    activity.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    // The view is looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    activity.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    rlAllView = view;
    // The debouncing listener ignores further clicks on any such listener until a reset posted to
    // the main thread runs, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    activity.viewCheck = Utils.findRequiredView(source, R.id.view_check, "field 'viewCheck'");
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
    activity.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    rlCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    activity.viewConfirm = Utils.findRequiredView(source, R.id.view_confirm, "field 'viewConfirm'");
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'onViewClicked'");
    activity.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    activity.viewFinish = Utils.findRequiredView(source, R.id.view_finish, "field 'viewFinish'");
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    activity.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tvOverTime'", TextView.class);
    activity.viewOverTime = Utils.findRequiredView(source, R.id.view_over_time, "field 'viewOverTime'");
    view = Utils.findRequiredView(source, R.id.rl_over_time, "field 'rlOverTime' and method 'onViewClicked'");
    activity.rlOverTime = Utils.castView(view, R.id.rl_over_time, "field 'rlOverTime'", RelativeLayout.class);
    rlOverTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Plain lookups with no click handling.
    activity.llSs = Utils.findRequiredViewAsType(source, R.id.ll_ss, "field 'llSs'", LinearLayout.class);
    activity.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    ExchangeOrderActivity activity = this.activity;
    // Calling unbind a second time throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the check above catches any later call.
    this.activity = null;

    activity.rcData = null;
    activity.tvAll = null;
    activity.viewAll = null;
    activity.rlAll = null;
    activity.tvCheck = null;
    activity.viewCheck = null;
    activity.rlCheck = null;
    activity.tvConfirm = null;
    activity.viewConfirm = null;
    activity.rlConfirm = null;
    activity.tvFinish = null;
    activity.viewFinish = null;
    activity.rlFinish = null;
    activity.tvOverTime = null;
    activity.viewOverTime = null;
    activity.rlOverTime = null;
    activity.llSs = null;
    activity.viewLine = null;

    // Listeners are removed through the saved views, and each saved view is then dropped as well.
    rlAllView.setOnClickListener(null);
    rlAllView = null;
    rlCheckView.setOnClickListener(null);
    rlCheckView = null;
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlOverTimeView.setOnClickListener(null);
    rlOverTimeView = null;
  }
}
