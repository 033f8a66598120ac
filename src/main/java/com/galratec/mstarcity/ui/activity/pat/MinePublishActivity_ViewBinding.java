/*
 * ButterKnife binding for MinePublishActivity. It assigns the tab texts, tab indicators, tab
 * containers, the ll_ss layout and the list recycler from the source view, and gives each of the
 * three tab containers a debounced click listener that forwards to onViewClicked. The container
 * views are also kept in fields of their own, so unbind can remove those listeners after nulling
 * every bound field. unbind may run only once.
 */
package com.galratec.mstarcity.ui.activity.pat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.star.main.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MinePublishActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the binding as unbound and is the state checked by unbind.
   */
  private MinePublishActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View rlAllView;
  private View rlPublishView;
  private View rlCheckView;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public MinePublishActivity_ViewBinding(final MinePublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    // One lookup serves both the field cast and the listener. The message names the field and the
    // method for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    rlAllView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap on a tab starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.viewPublish = Utils.findRequiredView(source, R.id.view_publish, "field 'viewPublish'");
    // Same pattern as the rl_all tab, for the published tab.
    view = Utils.findRequiredView(source, R.id.rl_publish, "field 'rlPublish' and method 'onViewClicked'");
    target.rlPublish = Utils.castView(view, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    rlPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.viewCheck = Utils.findRequiredView(source, R.id.view_check, "field 'viewCheck'");
    // Same pattern for the pending-review tab.
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
    target.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    rlCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSs = Utils.findRequiredViewAsType(source, R.id.ll_ss, "field 'llSs'", LinearLayout.class);
    // The recycler must exist in the layout, or the constructor throws before the activity sets
    // its adapter.
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MinePublishActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.viewAll = null;
    target.rlAll = null;
    target.tvPublish = null;
    target.viewPublish = null;
    target.rlPublish = null;
    target.tvCheck = null;
    target.viewCheck = null;
    target.rlCheck = null;
    target.llSs = null;
    target.rcData = null;

    // Listeners are removed from the kept container views, since the activity's fields were
    // already nulled above.
    rlAllView.setOnClickListener(null);
    rlAllView = null;
    rlPublishView.setOnClickListener(null);
    rlPublishView = null;
    rlCheckView.setOnClickListener(null);
    rlCheckView = null;
  }
}
