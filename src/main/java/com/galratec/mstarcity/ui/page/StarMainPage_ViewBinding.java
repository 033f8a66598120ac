/*
 * Looks up the views of a StarMainPage layout by id, stores them in the page's fields, and wires
 * seven clickable views to the page's single onViewClicked(View) method. The constructor does
 * every lookup at once. unbind() undoes the work: it nulls the page fields, then removes the
 * listeners through view references this class keeps for that purpose. A binding instance can be
 * unbound only once.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

/**
 * Writes StarMainPage's fields directly, so that class must keep them accessible within this
 * package and of the classes they are cast to here.
 */
public class StarMainPage_ViewBinding implements Unbinder {
  private StarMainPage target;

  /**
   * Kept apart from target.rlStarRuler so unbind() can still reach the view after the page field
   * is nulled; the six view fields below serve the same purpose.
   */
  private View rlStarRulerView;

  private View rlStarReportView;

  private View tvMoreView;

  private View rlCheckView;

  private View rlWriteOffView;

  private View rlFinishView;

  private View rlAllView;

  /**
   * source must contain every id below. A failed lookup throws at once rather than leaving a field
   * null, and the description string names the field and method in that exception.
   */
  public StarMainPage_ViewBinding(final StarMainPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_star_ruler, "field 'rlStarRuler' and method 'onViewClicked'");
    target.rlStarRuler = Utils.castView(view, R.id.rl_star_ruler, "field 'rlStarRuler'", RelativeLayout.class);
    rlStarRulerView = view;
    // All seven listeners forward the clicked view to the same onViewClicked(View), so the page
    // tells them apart by p0's id; the debouncing listener can drop a rapid repeated click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_star_report, "field 'rlStarReport' and method 'onViewClicked'");
    target.rlStarReport = Utils.castView(view, R.id.rl_star_report, "field 'rlStarReport'", RelativeLayout.class);
    rlStarReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These eight views, and tvWriteOffCount below, get no listener, so a single typed lookup is
    // enough and no field is kept here.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvHas = Utils.findRequiredViewAsType(source, R.id.tv_has, "field 'tvHas'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.tvCountCheck = Utils.findRequiredViewAsType(source, R.id.tv_count_check, "field 'tvCountCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
    target.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    rlCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWriteOffCount = Utils.findRequiredViewAsType(source, R.id.tv_write_off_count, "field 'tvWriteOffCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_write_off, "field 'rlWriteOff' and method 'onViewClicked'");
    target.rlWriteOff = Utils.castView(view, R.id.rl_write_off, "field 'rlWriteOff'", RelativeLayout.class);
    rlWriteOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls this.target first, so a second call throws IllegalStateException; then it releases the
   * page's view fields, then the click listeners.
   */
  @Override
  public void unbind() {
    StarMainPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStarRuler = null;
    target.rlStarReport = null;
    target.tvMore = null;
    target.tvTotal = null;
    target.tvHas = null;
    target.tvDay = null;
    target.tvAll = null;
    target.tvUsed = null;
    target.tvRank = null;
    target.rcData = null;
    target.tvCountCheck = null;
    target.rlCheck = null;
    target.tvWriteOffCount = null;
    target.rlWriteOff = null;
    target.rlFinish = null;
    target.rlAll = null;

    // Listeners are removed through the fields kept here, because the matching target fields were
    // nulled just above; this also drops the anonymous listeners' references to the page.
    rlStarRulerView.setOnClickListener(null);
    rlStarRulerView = null;
    rlStarReportView.setOnClickListener(null);
    rlStarReportView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlCheckView.setOnClickListener(null);
    rlCheckView = null;
    rlWriteOffView.setOnClickListener(null);
    rlWriteOffView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlAllView.setOnClickListener(null);
    rlAllView = null;
  }
}
