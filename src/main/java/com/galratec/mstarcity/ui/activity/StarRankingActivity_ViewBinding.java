/*
 * Binds a StarRankingActivity to its layout. It looks up the summary texts, tab views, rank text,
 * list and tip text by id and stores them in the activity's fields. The total and year tab
 * containers get debounced listeners that call the activity's onViewClicked(View), which switches
 * on the clicked id. unbind() nulls those twelve fields and removes both listeners, and it throws
 * if the bindings were already cleared.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarRankingActivity_ViewBinding implements Unbinder {
  private StarRankingActivity target;

  private View totalRankingClickView;

  private View yearRankingClickView;

  /**
   * Each lookup throws if its id is missing from source or its view has the wrong class, and the
   * message names the field. rl_total_ranking and rl_year_ranking must be RelativeLayout views for
   * the casts to pass.
   */
  public StarRankingActivity_ViewBinding(final StarRankingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvTotalRanking = Utils.findRequiredViewAsType(source, R.id.tv_total_ranking, "field 'tvTotalRanking'", TextView.class);
    target.viewTotalRanking = Utils.findRequiredView(source, R.id.view_total_ranking, "field 'viewTotalRanking'");
    view = Utils.findRequiredView(source, R.id.rl_total_ranking, "field 'rlTotalRanking' and method 'onViewClicked'");
    target.rlTotalRanking = Utils.castView(view, R.id.rl_total_ranking, "field 'rlTotalRanking'", RelativeLayout.class);
    totalRankingClickView = view;
    // The listener passes the clicked view through, and onViewClicked's switch matches it against
    // rl_total_ranking or rl_year_ranking. Any other id falls through both cases and does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvYearRanking = Utils.findRequiredViewAsType(source, R.id.tv_year_ranking, "field 'tvYearRanking'", TextView.class);
    target.viewYearRanking = Utils.findRequiredView(source, R.id.view_year_ranking, "field 'viewYearRanking'");
    view = Utils.findRequiredView(source, R.id.rl_year_ranking, "field 'rlYearRanking' and method 'onViewClicked'");
    target.rlYearRanking = Utils.castView(view, R.id.rl_year_ranking, "field 'rlYearRanking'", RelativeLayout.class);
    yearRankingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_mine_ranking, "field 'tvMineRanking'", TextView.class);
    target.rcRanking = Utils.findRequiredViewAsType(source, R.id.rc_ranking, "field 'rcRanking'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    StarRankingActivity target = this.target;
    // Nulling this.target right after the check makes any second unbind() call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvDes = null;
    target.tvToday = null;
    target.tvTotalRanking = null;
    target.viewTotalRanking = null;
    target.rlTotalRanking = null;
    target.tvYearRanking = null;
    target.viewYearRanking = null;
    target.rlYearRanking = null;
    target.tvMineRanking = null;
    target.rcRanking = null;
    target.tvTips = null;

    // The saved click views are needed because rlTotalRanking and rlYearRanking were already
    // nulled on the activity. Removing the listeners drops the activity reference each one
    // captured.
    totalRankingClickView.setOnClickListener(null);
    totalRankingClickView = null;
    yearRankingClickView.setOnClickListener(null);
    yearRankingClickView = null;
  }
}
